/*
 * Builds one Retrofit instance lazily on first use and serves NCMApiService through it. The
 * instance has its own OkHttp client with 15-second timeouts and a Gson converter that writes
 * nulls. It adds no common parameters, unlike NCMHttpClient.
 */
package com.valmebex.roki.ncm.music.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 客户端封装
 * 统一管理OkHttpClient和Retrofit实例，提供api()方法供业务层调用
 */
public class RetrofitClient {
    
    private static final String BASE_URL = "https://api-test.music-backend.example";
    
    /**
     * volatile makes sure other threads see a fully built instance when the lock is skipped.
     */
    private static volatile Retrofit sInstance;
    
    /**
     * 获取Retrofit实例（单例）
     */
    public static Retrofit getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each building one.
        if (sInstance == null) {
            synchronized (RetrofitClient.class) {
                if (sInstance == null) {
                    OkHttpClient okHttpClient = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(15, TimeUnit.SECONDS)
                            .writeTimeout(15, TimeUnit.SECONDS)
                            .build();
                    
                    Gson gson = new GsonBuilder()
                            .serializeNulls()
                            .create();
                    
                    sInstance = new Retrofit.Builder()
                            .baseUrl(BASE_URL)
                            .client(okHttpClient)
                            .addConverterFactory(GsonConverterFactory.create(gson))
                            .build();
                }
            }
        }
        return sInstance;
    }
    
    /**
     * 获取API接口实例
     */
    public static NCMApiService api() {
        // The interface paths begin with "/", so Retrofit resolves them from the host root of
        // BASE_URL.
        return getInstance().create(NCMApiService.class);
    }
}
