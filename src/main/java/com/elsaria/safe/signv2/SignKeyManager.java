/*
 * Keeps the current signing credentials, a key id plus the decrypted app secret, in memory and in
 * encrypted storage, and fetches them from the server's sign-key endpoint when needed. init builds
 * the singleton, loads any stored pair and schedules a six-hourly refresh; it adds two startup
 * fetches only when privacy consent is already recorded. getInstance throws until init has run.
 * The blocking ensureReady paths, ensureReadyAsync, the scheduled refresh and invalidateAndRefresh
 * share fetchLock and fetchInFlight, so only one fetch runs at a time. fetchAndStore checks the
 * app id and the validity window, decrypts the secret with a locally held RSA key, and stores it
 * unless an environment switch has bumped the generation in the meantime.
 */
package com.elsaria.safe.signv2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.elsaria.plat.Plat;
import com.elsaria.safe.RSAUtil;
import com.elsaria.utils.api.VersionUtils;

import java.io.IOException;
import java.security.PrivateKey;
import java.time.Instant;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SignKeyManager {

    private static final String TAG = "SignKeyManager";

    /** 请求头 app-id */
    private static final String SIGN_APP_ID = "roki_app";

    /** 请求头 app-platform，也是拉取参数 appId 及服务端返回 appId 的期望值 */
    private static final String SIGN_APP_PLATFORM = "roki-android-app";

    /**
     * Total time that ensureReady keeps retrying with backoff.
     */
    private static final long BOOTSTRAP_TIMEOUT_MS = 15_000L;
    /**
     * After a failed fetch, request-path callers return false for this long instead of starting
     * another fetch.
     */
    private static final long FAIL_COOLDOWN_MS = 5_000L;
    /**
     * Wait budget for the request path and for scheduled refreshes that find no cached key.
     */
    private static final long REQUEST_WAIT_MS = 3_000L;

    /**
     * Assigned once under the class lock in init; volatile so that getInstance sees the fully
     * built instance.
     */
    private static volatile SignKeyManager instance;
    /**
     * Every fetch path starts no network call while this is false. init sets it from stored prefs
     * and refreshAfterPolicyGrant sets it to true.
     */
    private static volatile boolean privacyGranted;

    private static final Gson GSON = new Gson();

    private final SignKeyStorage storage;

    /**
     * Null means not ready. Each read path checks this first, so a non-null value skips fetching
     * entirely.
     */
    private final AtomicReference<Credentials> memoryCache = new AtomicReference<>();

    /**
     * Incremented on each environment switch. fetchAndStore compares it before and after its
     * network call and drops the result if it changed.
     */
    private final AtomicInteger credentialsGeneration = new AtomicInteger();

    private final OkHttpClient signKeyClient;

    private final ScheduledExecutorService scheduler;

    /**
     * Guards fetchInFlight, the generation check followed by the store, and the wait/notify
     * handoff between threads that want a fetch.
     */
    private final Object fetchLock = new Object();

    /**
     * True while one thread owns the network fetch; other threads either wait on fetchLock or skip
     * their own fetch.
     */
    private volatile boolean fetchInFlight;

    /**
     * Wall-clock time of the last failed fetch, or 0 when there was none or the last fetch
     * succeeded; it drives the request-path cooldown.
     */
    private volatile long lastFailAtMs;

    private Context appContext;

    /**
     * Only the application context is kept. A SignKeyStorage creation failure throws
     * IllegalStateException out of init, and the stored pair is loaded before init schedules any
     * work.
     */
    private SignKeyManager(Context context) {
        this.appContext = context.getApplicationContext();
        this.storage = new SignKeyStorage(appContext);
        // A dedicated client whose 5-second connect, read and write timeouts bound each fetch.
        this.signKeyClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .build();
        // A single thread runs the scheduled refreshes and the ensureReadyAsync work one after
        // another; as a daemon it does not keep the process alive.
        this.scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "SignKeyRefresh");
            t.setDaemon(true);
            return t;
        });
        loadFromStorage();
    }

    public static SignKeyManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SignKeyManager.init(context) must be called first");
        }
        return instance;
    }

    /**
     * Double-checked locking: consent is read before construction, so the startup fetches are
     * scheduled only when consent was already stored.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (SignKeyManager.class) {
                if (instance == null) {
                    privacyGranted = isPrivacyGranted(context);
                    instance = new SignKeyManager(context);
                    // 定时刷新恒启用；启动首次拉取仅在已隐私授权后
                    instance.scheduler.scheduleWithFixedDelay(
                            instance::refreshSilently,
                            6 * 60 * 60 * 1000L,
                            6 * 60 * 60 * 1000L,
                            TimeUnit.MILLISECONDS);
                    if (privacyGranted) {
                        // Two startup attempts at 2 s and 8 s. The second one only refreshes if
                        // the first already produced a key, or retries through the request path if
                        // it did not.
                        instance.scheduler.schedule(instance::refreshSilently, 2, TimeUnit.SECONDS);
                        instance.scheduler.schedule(instance::refreshSilently, 8, TimeUnit.SECONDS);
                    }
                }
            }
        }
    }

    /**
     * 隐私同意后触发拉取 sign key。
     */
    public static void refreshAfterPolicyGrant() {
        // Clearing lastFailAtMs keeps the cooldown from suppressing this first fetch, which is
        // queued on the scheduler thread. Before init, only the flag is set.
        privacyGranted = true;
        if (instance != null) {
            instance.lastFailAtMs = 0L;
            instance.scheduler.execute(instance::refreshSilently);
        }
    }

    /**
     * Consent is read from the first-use flag: a stored false means the user is past first use. A
     * missing flag, a null context or any read error counts as no consent.
     */
    private static boolean isPrivacyGranted(Context context) {
        if (context == null) {
            return false;
        }
        boolean isFirstUse = true;
        try {
            isFirstUse = context.getApplicationContext()
                    .getSharedPreferences("roki_sp", Context.MODE_PRIVATE)
                    .getBoolean("IsFirstUse1", true);
        } catch (Exception ignored) {
            return false;
        }
        return !isFirstUse;
    }

    /**
     * With a live manager, the generation bump, cache and storage clear and cooldown reset all
     * happen under fetchLock. A fetch already running therefore fails its generation check and
     * cannot write the old environment's key back. Without a manager, storage is cleared directly,
     * using Utils.getApp() when no context is given. In both cases the Flutter-side copies are
     * removed as well.
     */
    public static void clearCachedCredentialsForEnvSwitch(Context context) {
        if (instance != null) {
            synchronized (instance.fetchLock) {
                instance.credentialsGeneration.incrementAndGet();
                instance.memoryCache.set(null);
                instance.storage.clear();
                instance.lastFailAtMs = 0L;
            }
            clearFlutterSignKeyPrefs(instance.appContext);
            SignLog.i(TAG, "Cleared cached sign key for env switch");
            return;
        }
        if (context == null) {
            try {
                context = Utils.getApp();
            } catch (Exception ignored) {
                return;
            }
        }
        if (context == null) {
            return;
        }
        try {
            new SignKeyStorage(context.getApplicationContext()).clear();
            clearFlutterSignKeyPrefs(context.getApplicationContext());
            SignLog.i(TAG, "Cleared sign key storage for env switch (manager not inited)");
        } catch (Exception e) {
            SignLog.w(TAG, "Failed to clear sign key storage: " + e.getMessage());
        }
    }

    /** 同步清除 Flutter 侧缓存的 sign key。 */
    private static void clearFlutterSignKeyPrefs(Context context) {
        // Errors are only logged, so a failed clear here never stops the native-side clear.
        if (context == null) {
            return;
        }
        try {
            context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
                    .edit()
                    .remove("flutter.sign_v2_key_id")
                    .remove("flutter.sign_v2_app_secret")
                    .apply();
        } catch (Exception e) {
            SignLog.w(TAG, "Failed to clear Flutter sign key prefs: " + e.getMessage());
        }
    }

    /**
     * Only a pair with both values non-empty is cached; a missing or empty value leaves the
     * manager not ready until a fetch succeeds.
     */
    private void loadFromStorage() {
        String keyId = storage.getKeyId();
        String appSecret = storage.getAppSecret();
        if (!TextUtils.isEmpty(keyId) && !TextUtils.isEmpty(appSecret)) {
            memoryCache.set(new Credentials(keyId, appSecret));
            SignLog.i(TAG, "Loaded sign key from storage, keyId=" + keyId);
        }
    }

    /**
     * Null before the first successful load or fetch, and after any clear.
     */
    public Credentials getCredentials() {
        return memoryCache.get();
    }

    public boolean isReady() {
        return memoryCache.get() != null;
    }

    /**
     * When a key is cached, the callback runs at once on the caller's thread. Otherwise it runs on
     * the scheduler thread after one request-path attempt, and it may receive null if that attempt
     * failed, hit the cooldown or lacked consent.
     */
    public void ensureReadyAsync(Consumer<Credentials> callback) {
        Credentials credentials = memoryCache.get();
        if (credentials != null) {
            callback.accept(credentials);
            return;
        }
        scheduler.execute(() -> {
            ensureReadyForRequest();
            callback.accept(memoryCache.get());
        });
    }

    /**
     * Blocks for up to 15 s with growing backoff and ignores the cooldown. It does network I/O, so
     * it must not run on the main thread, where Android rejects network calls.
     */
    public boolean ensureReady() {
        return ensureReadyInternal(BOOTSTRAP_TIMEOUT_MS, true);
    }

    /**
     * 请求路径：快速等待/失败，不重试。
     */
    public boolean ensureReadyForRequest() {
        // Makes at most one fetch attempt within 3 s, and returns false at once during the 5 s
        // cooldown unless a running fetch can be waited on.
        return ensureReadyInternal(REQUEST_WAIT_MS, false);
    }

    /**
     * Each loop pass returns once the cache is filled. Under fetchLock it either waits in 200 ms
     * slices for another thread's fetch or claims fetchInFlight and fetches outside the lock, so
     * the network call never holds the lock. The finally block always releases the claim and wakes
     * waiters.
     */
    private boolean ensureReadyInternal(long timeoutMs, boolean allowRetry) {
        if (memoryCache.get() != null) {
            return true;
        }
        if (!privacyGranted) {
            SignLog.i(TAG, "Skip sign key fetch before privacy grant");
            return false;
        }
        long now = System.currentTimeMillis();
        // A lock-free early check. It is skipped while a fetch is running so the caller can still
        // wait for that result. Example: a failure at t=10,000 ms makes request-path calls return
        // false until t=15,000 ms.
        if (!allowRetry && lastFailAtMs > 0 && (now - lastFailAtMs) < FAIL_COOLDOWN_MS && !fetchInFlight) {
            return false;
        }

        long deadline = now + timeoutMs;
        int attempt = 0;
        while (System.currentTimeMillis() < deadline) {
            if (memoryCache.get() != null) {
                return true;
            }
            synchronized (fetchLock) {
                if (memoryCache.get() != null) {
                    return true;
                }
                if (fetchInFlight) {
                    long wait = deadline - System.currentTimeMillis();
                    if (wait <= 0) {
                        break;
                    }
                    try {
                        fetchLock.wait(Math.min(200, wait));
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                    continue;
                }
                // The cooldown is checked again under the lock, because a fetch that another
                // thread finished while this one waited may just have failed.
                if (!allowRetry && lastFailAtMs > 0 && (System.currentTimeMillis() - lastFailAtMs) < FAIL_COOLDOWN_MS) {
                    return false;
                }
                fetchInFlight = true;
            }

            attempt++;
            boolean fetched = false;
            try {
                fetched = fetchAndStore(false);
            } finally {
                synchronized (fetchLock) {
                    fetchInFlight = false;
                    // A failure time is recorded only when nothing is cached; a success clears it.
                    if (!fetched && memoryCache.get() == null) {
                        lastFailAtMs = System.currentTimeMillis();
                    } else if (fetched) {
                        lastFailAtMs = 0L;
                    }
                    fetchLock.notifyAll();
                }
            }
            // fetchAndStore also returns true when another path filled the cache meanwhile, so
            // true here means credentials exist, not that this attempt fetched them.
            if (fetched || memoryCache.get() != null) {
                SignLog.i(TAG, "Sign key ready after attempt " + attempt);
                return true;
            }
            if (!allowRetry) {
                SignLog.e(TAG, "Sign key not ready (request path, fail-fast)");
                return false;
            }
            long remaining = deadline - System.currentTimeMillis();
            if (remaining <= 0) {
                break;
            }
            // Linear backoff capped by the remaining time: attempt 1 sleeps 500 ms, attempt 2
            // sleeps 1,000 ms, attempt 3 sleeps 1,500 ms.
            long sleepMs = Math.min(attempt * 500L, remaining);
            try {
                Thread.sleep(sleepMs);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        // Read once more to cover exits by deadline or interrupt.
        boolean ready = memoryCache.get() != null;
        if (!ready) {
            SignLog.e(TAG, "Sign key not ready after " + attempt + " attempts");
        }
        return ready;
    }

    /**
     * 清空缓存并强制向服务端重拉密钥。
     */
    public void invalidateAndRefresh() {
        // Cache and storage are dropped first, so readers see not-ready at once. The call then
        // waits with no deadline for a running fetch before forcing its own fetch on the caller's
        // thread. If interrupted while waiting, it returns with the cache cleared and no fetch
        // started.
        memoryCache.set(null);
        storage.clear();
        lastFailAtMs = 0L;
        synchronized (fetchLock) {
            while (fetchInFlight) {
                try {
                    fetchLock.wait(200);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            fetchInFlight = true;
        }
        try {
            fetchAndStore(true);
        } finally {
            synchronized (fetchLock) {
                fetchInFlight = false;
                if (memoryCache.get() == null) {
                    lastFailAtMs = System.currentTimeMillis();
                } else {
                    lastFailAtMs = 0L;
                }
                fetchLock.notifyAll();
            }
        }
    }

    /**
     * With a key cached and consent given, it refetches once unless a fetch is running; the result
     * is ignored because a failure keeps the old key, and the cooldown is not touched. Otherwise
     * it takes the request path. All exceptions are swallowed, since a throw would cancel later
     * runs of scheduleWithFixedDelay.
     */
    private void refreshSilently() {
        try {
            if (memoryCache.get() != null && privacyGranted) {
                synchronized (fetchLock) {
                    if (fetchInFlight) {
                        return;
                    }
                    fetchInFlight = true;
                }
                try {
                    fetchAndStore(false);
                } finally {
                    synchronized (fetchLock) {
                        fetchInFlight = false;
                        fetchLock.notifyAll();
                    }
                }
                return;
            }
            ensureReadyInternal(REQUEST_WAIT_MS, false);
        } catch (Exception e) {
            SignLog.w(TAG, "Silent sign key refresh failed: " + e.getMessage());
        }
    }

    /**
     * Returns whether credentials exist after the call, not whether this call fetched them: every
     * rejection path returns true while an older key is still cached.
     */
    private boolean fetchAndStore(boolean force) {
        try {
            // Captured before the network call so that a clear made during the call is detected at
            // the store step.
            int generation = credentialsGeneration.get();
            SignKeyData data = requestSignKey();
            if (data == null) {
                return memoryCache.get() != null;
            }
            if (!SIGN_APP_PLATFORM.equals(data.appId)) {
                SignLog.e(TAG, "Sign key appId mismatch: " + data.appId);
                return memoryCache.get() != null;
            }
            if (!isEffective(data)) {
                SignLog.e(TAG, "Sign key not effective yet or expired");
                return memoryCache.get() != null;
            }

            String currentKeyId = storage.getKeyId();
            // When the stored key id equals the fetched one and a key is cached, nothing is
            // decrypted; force always decrypts and stores.
            if (!force && currentKeyId != null && currentKeyId.equals(data.keyId) && memoryCache.get() != null) {
                return true;
            }

            // Decoded here only to measure the ciphertext length used to pick the RSA key;
            // decryption below takes the Base64 string directly.
            byte[] cipherBytes = Base64.decode(data.appSecret, Base64.NO_WRAP);
            PrivateKey privateKey = SignRsaKeyStore.resolvePrivateKey(data.rsaKeyId, cipherBytes.length);
            if (privateKey == null) {
                SignLog.e(TAG, "No matching RSA private key for rsaKeyId=" + data.rsaKeyId
                        + ", cipherBytes=" + cipherBytes.length
                        + ". Configure SignV2RsaKeys PRIVATE_KEY_TEST / PRIVATE_KEY_PROD.");
                return memoryCache.get() != null;
            }

            String appSecret = RSAUtil.decryptOaepSha256FromBase64(data.appSecret, privateKey);
            if (TextUtils.isEmpty(appSecret)) {
                SignLog.e(TAG, "Failed to decrypt appSecret for rsaKeyId=" + data.rsaKeyId
                        + ", check private key matches server public key");
                return memoryCache.get() != null;
            }

            // Holding fetchLock, as clearCachedCredentialsForEnvSwitch does, keeps a clear from
            // landing between the generation check and the two writes.
            synchronized (fetchLock) {
                if (generation != credentialsGeneration.get()) {
                    SignLog.w(TAG, "Discarded sign key fetched before env switch");
                    return memoryCache.get() != null;
                }
                storage.save(data.keyId, appSecret);
                memoryCache.set(new Credentials(data.keyId, appSecret));
            }
            SignLog.i(TAG, "Sign key updated, keyId=" + data.keyId);
            return true;
        } catch (Exception e) {
            SignLog.e(TAG, "fetchAndStore failed: " + e.getMessage(), e);
            return memoryCache.get() != null;
        }
    }

    /**
     * Uses the RESTful base URL, not the business one. It returns null on a non-2xx status, an
     * empty body or an envelope that isSuccess rejects; IOException and Gson parse errors
     * propagate to fetchAndStore.
     */
    private SignKeyData requestSignKey() throws IOException {
        String baseUrl = Plat.serverOpt.getRestfulBaseUrl();
        HttpUrl url = HttpUrl.parse(baseUrl + "/rest/ums/api/sign-key/get")
                .newBuilder()
                .addQueryParameter("appId", SIGN_APP_PLATFORM)
                .build();

        Request.Builder builder = new Request.Builder()
                .url(url)
                .get()
                .header("app-id", SIGN_APP_ID)
                .header("app-platform", SIGN_APP_PLATFORM)
                .header("User-Agent", VersionUtils.buildRokiUserAgent(
                        AppUtils.getAppVersionName(), Build.MANUFACTURER, Build.MODEL));

        String deviceId = Plat.appGuid;
        if (!TextUtils.isEmpty(deviceId)) {
            builder.header("X-Device-Id", deviceId);
        }

        SignLog.d(TAG, "Fetching sign key: " + url + " app-id=" + SIGN_APP_ID);
        try (Response response = signKeyClient.newCall(builder.build()).execute()) {
            // The body is read before the status check so that error bodies can be logged, and
            // try-with-resources closes the response on every path.
            String body = response.body() != null ? response.body().string() : "";
            if (!response.isSuccessful()) {
                SignLog.w(TAG, "Sign key HTTP error: " + response.code() + " url=" + url + " body=" + body);
                return null;
            }
            if (TextUtils.isEmpty(body)) {
                SignLog.w(TAG, "Sign key empty response body");
                return null;
            }
            SignKeyApiResponse apiResponse = GSON.fromJson(body, SignKeyApiResponse.class);
            if (apiResponse == null || !apiResponse.isSuccess()) {
                SignLog.w(TAG, "Sign key API error: " + body);
                return null;
            }
            return apiResponse.data;
        }
    }

    /**
     * The key is valid from effectiveAt inclusive to expireAt exclusive, and a missing bound is
     * open. Example: an expireAt equal to now fails. Any parse error makes the key count as
     * effective.
     */
    private boolean isEffective(SignKeyData data) {
        try {
            Instant now = Instant.now();
            Instant effectiveAt = parseInstant(data.effectiveAt);
            if (effectiveAt != null && now.isBefore(effectiveAt)) {
                return false;
            }
            Instant expireAt = parseInstant(data.expireAt);
            return expireAt == null || now.isBefore(expireAt);
        } catch (Exception e) {
            SignLog.w(TAG, "Failed to parse sign key effective window: " + e.getMessage());
            return true;
        }
    }

    /**
     * An all-digit string is epoch milliseconds, so "1000" is one second after the epoch. Anything
     * else must be an ISO-8601 instant with a zone such as Z, or Instant.parse throws.
     */
    private static Instant parseInstant(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        String trimmed = value.trim();
        if (trimmed.matches("\\d+")) {
            return Instant.ofEpochMilli(Long.parseLong(trimmed));
        }
        return Instant.parse(trimmed);
    }

    /**
     * An immutable pair; its package-private constructor limits creation to this package.
     */
    public static final class Credentials {
        public final String keyId;
        public final String appSecret;

        Credentials(String keyId, String appSecret) {
            this.keyId = keyId;
            this.appSecret = appSecret;
        }
    }
}
