/*
 * Gives callers Retrofit API objects and a file download. createApi builds one Retrofit on its
 * first call, using the base URL from SignFeatureSwitch and the shared OkHttpClient from
 * RetrofitManager. Later calls reuse that instance, so the base URL is read only once. downFile
 * uses a separate plain OkHttpClient, streams the response body into the download folder and
 * reports the file's Uri or the error through Helper. The service is an eagerly built singleton;
 * its context comes from init, with ContextIniter.cx as fallback.
 */
package com.elsaria.services;

import android.content.Context;
import android.net.Uri;

import com.elsaria.ContextIniter;
import com.elsaria.Callback;
import com.elsaria.Helper;
import com.elsaria.safe.signv2.SignFeatureSwitch;
import com.valmebex.roki.jetpack.model.RetrofitManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Cloud REST access: Retrofit APIs on the app-client base URL over the app's shared client
 * (session, signing and encryption interceptors), and plain file downloads.
 */
public class RestfulService extends AbsService {

    private static final RestfulService instance = new RestfulService();

    public static RestfulService getInstance() {
        return instance;
    }

    private Retrofit retrofit;
    private OkHttpClient downloadClient;

    private RestfulService() {
    }

    /**
     * Synchronized so concurrent first calls build a single Retrofit. retrofit.create still makes
     * a new API proxy on each call.
     */
    public synchronized <T> T createApi(Class<T> apiClass) {
        if (retrofit == null) {
            // Retrofit rejects a base URL whose path doesn't end in a slash. The URL is resolved
            // only here, at first use.
            retrofit = new Retrofit.Builder()
                    .baseUrl(SignFeatureSwitch.resolveBusinessBaseUrlWithSlash())
                    .client(RetrofitManager.INSTANCE.getOkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit.create(apiClass);
    }

    /** Downloads url into the app's download folder as fileName; callback (UI thread) gets its Uri. */
    public void downFile(String url, String fileName, Callback<Uri> callback) {
        Request request;
        try {
            // A malformed or non-HTTP(S) url makes the builder throw. The error then goes to the
            // callback instead of propagating to the caller.
            request = new Request.Builder().url(url).build();
        } catch (Exception e) {
            Helper.onFailure(callback, e);
            return;
        }
        // Lazy creation under the lock gives one download client. It is a plain client without the
        // shared API client's interceptors.
        synchronized (this) {
            if (downloadClient == null) {
                downloadClient = new OkHttpClient();
            }
        }
        // enqueue returns at once; the callback below runs on OkHttp's worker threads, not on the
        // caller's thread.
        downloadClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Helper.onFailure(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, which releases the connection.
                try (ResponseBody body = response.body()) {
                    // A non-2xx status is turned into an exception, so it reaches onFailure
                    // through the catch below. A 404, for example, reports "download failed: HTTP
                    // 404".
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("download failed: HTTP " + response.code());
                    }
                    // An existing file with the same name is overwritten, because FileOutputStream
                    // truncates it.
                    File file = new File(downloadDir(), fileName);
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        int n;
                        // read returns -1 at end of stream, and the loop stops there.
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                        }
                    }
                    // Reported only after both streams are closed, so the file is complete when
                    // the callback sees it.
                    Helper.onSuccess(callback, Uri.fromFile(file));
                } catch (Exception e) {
                    Helper.onFailure(callback, e);
                }
            }
        });
    }

    private File downloadDir() {
        Context context = cx != null ? cx : ContextIniter.cx;
        // App-specific external storage is preferred. It is null when that storage isn't
        // available, and then internal files/download is used instead.
        File dir = context.getExternalFilesDir("download");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
