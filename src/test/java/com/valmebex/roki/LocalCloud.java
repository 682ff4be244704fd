package com.valmebex.roki;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elsaria.plat.ServerOpt;
import com.elsaria.safe.HttpEncryptUtil;
import com.elsaria.safe.signv2.SignV2RsaKeys;
import com.sun.net.httpserver.HttpServer;
import com.valmebex.roki.jetpack.model.RetrofitManager;

import butterknife.internal.DebouncingOnClickListener;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.spec.MGF1ParameterSpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedMessageQueue;

/**
 * Stand-in for the vendor's cloud (its REST API, which can't be had): served on 127.0.0.1 for tests. One server per JVM, its state held in JDK types only:
 * answers by path, and the requests it got. The app keeps its first base URL in statics, so a test class
 * that uses it runs in a sandbox of its own, {@code @Config(instrumentedPackages = LocalCloud.SANDBOX)},
 * and calls {@link #start} in {@code @BeforeClass} and {@link #stop} in {@code @AfterClass}.
 */
public final class LocalCloud implements TestEnvironmentLifecyclePlugin {

    /** A package with no classes: naming it gives the cloud tests their own Robolectric sandbox. */
    public static final String SANDBOX = "com.valmebex.roki.localcloud";

    /**
     * Path (after the app's /appclient rewrite) → JSON answer, optionally led by an HTTP status ("401 {...}");
     * answers on several lines are given one per request, the last one for good. Unknown paths get 404.
     */
    public static Map<String, String> answers;
    /** Each request: "method", "path", "query", "body" and its headers by lower-case name. */
    public static List<Map<String, String>> calls;
    /** The RSA pair whose private half the app is given (SignV2RsaKeys.PROP_KEY), and the sign keys issued: keyId → appSecret. */
    private static KeyPair signPair;
    private static final Map<String, String> signSecrets = new ConcurrentHashMap<>();

    /** Starts the server once and points the app at it (before the app is built); clears answers and calls. */
    public static void start() throws Exception {
        serve();
        answers.clear();
        calls.clear();
    }

    /**
     * Robolectric calls this before it builds each test's app, when named in
     * META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin: every app then talks to this server.
     */
    /** Whether this sandbox (which loads its own LocalCloud) has built an app before. */
    private static boolean appBuilt;

    @Override
    public void onSetupApplicationState() {
        try {
            LocalBroker.closeAppLink();
            serve();
            if (appBuilt) { // (the first app of a sandbox has no main looper yet when this runs)
                endLateWork();
                com.hjq.toast.ToastUtils.init(null); // a toast that the last test's app posts late is not shown before the next app
            }
            calls.clear(); // each test reads the requests of its own app only
            appBuilt = true;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * What the last test left running in this sandbox can't reach the next one: its app's cloud calls still in flight
     * are ended and what they posted to the main thread since the test ended is dropped; ButterKnife's clicks, which
     * it re-arms by a post that the test's end dropped, are armed again.
     */
    private static void endLateWork() throws Exception {
        for (OkHttpClient client : new OkHttpClient[] {RetrofitManager.INSTANCE.getOkHttpClient(), RetrofitManager.INSTANCE.getAuthAwareOkHttpClient()}) {
            client.dispatcher().cancelAll();
            for (int i = 0; i < 250 && client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() > 0; i++) {
                Thread.sleep(20);
            }
        }
        ((ShadowPausedMessageQueue) Shadow.extract(Looper.getMainLooper().getQueue())).reset();
        Field armed = DebouncingOnClickListener.class.getDeclaredField("enabled");
        armed.setAccessible(true);
        armed.setBoolean(null, true);
    }

    @SuppressWarnings("unchecked")
    private static void serve() throws Exception {
        // blankj's Utils (set up on a device by the library's manifest provider, which Robolectric does not
        // install) builds a stub Activity where it is first used; the app's first OkHttp call has no Looper.
        Thread t = new Thread(() -> {
            Looper.prepare();
            try {
                Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl");
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        t.start();
        t.join();
        // Retrofit hands answers to the main thread only on Android, which it knows by the VM's name.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        Class.forName("retrofit2.Platform");
        System.setProperty("java.vm.name", vm);
        Object[] state = (Object[]) System.getProperties().get("LocalCloud");
        if (state == null) {
            Map<String, String> a = new ConcurrentHashMap<>();
            List<Map<String, String>> c = new CopyOnWriteArrayList<>();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", ex -> {
                Map<String, String> call = new HashMap<>();
                ex.getRequestHeaders().forEach((k, v) -> call.put(k.toLowerCase(), v.get(0)));
                call.put("method", ex.getRequestMethod());
                call.put("path", ex.getRequestURI().getRawPath());
                call.put("query", ex.getRequestURI().getRawQuery());
                call.put("body", new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                c.add(call);
                String json = a.get(call.get("path"));
                int status = json == null ? 404 : 200;
                if (json != null && json.contains("\n")) {
                    a.put(call.get("path"), json.substring(json.indexOf('\n') + 1));
                    json = json.substring(0, json.indexOf('\n'));
                }
                if (json != null && json.matches("\\d{3} .*")) {
                    status = Integer.parseInt(json.substring(0, 3));
                    json = json.substring(4);
                }
                byte[] out = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out);
                }
            });
            server.setExecutor(null);
            server.start();
            KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
            rsa.initialize(2048);
            state = new Object[] {a, c, "http://127.0.0.1:" + server.getAddress().getPort(), rsa.generateKeyPair()};
            System.getProperties().put("LocalCloud", state);
        }
        System.setProperty(ServerOpt.PROP_SERVER, (String) state[2]);
        signPair = (KeyPair) state[3];
        System.setProperty(SignV2RsaKeys.PROP_KEY, Base64.getEncoder().encodeToString(signPair.getPrivate().getEncoded()));
        LocalBroker.serve();
        answers = (Map<String, String>) state[0];
        calls = (List<Map<String, String>>) state[1];
    }

    /** Points apps built later (other test classes, other sandboxes) at no server again. */
    public static void stop() {
        System.clearProperty(ServerOpt.PROP_SERVER);
    }

    /** Runs the main looper until a request for path has come (at most 10 s); null when none did. */
    public static Map<String, String> await(String path) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Map<String, String> call : calls) {
                if (path.equals(call.get("path"))) {
                    return call;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** The plain body of a request the app encrypted with its AES key (as the "secret" header hands it over). */
    public static String plainBody(Map<String, String> call) {
        String plain = HttpEncryptUtil.decryptContent(call.get("body"), HttpEncryptUtil.aesSecret);
        return plain != null ? plain : call.get("body");
    }

    /** Runs the main looper while cond is false (at most 10 s). */
    public static boolean idleUntil(java.util.function.BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 200 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return cond.getAsBoolean();
    }

    /** Answers the sign-key fetch with a key whose appSecret is sealed (RSA-OAEP, SHA-256) by the public half of the app's pair. */
    public static void signKey(String keyId, String appSecret) throws Exception {
        Cipher seal = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
        seal.init(Cipher.ENCRYPT_MODE, signPair.getPublic(), new OAEPParameterSpec("SHA-256", "MGF1",
                MGF1ParameterSpec.SHA256, PSource.PSpecified.DEFAULT));
        signSecrets.put(keyId, appSecret);
        answers.put("/rest/ums/api/sign-key/get", "{\"code\":200,\"data\":{\"keyId\":\"" + keyId + "\",\"appSecret\":\""
                + Base64.getEncoder().encodeToString(seal.doFinal(appSecret.getBytes(StandardCharsets.UTF_8)))
                + "\",\"rsaKeyId\":\"rsa-1\",\"appId\":\"roki-android-app\"}}");
    }

    /**
     * The cloud's check of a request's v2 signature: lower-case hex HMAC-SHA256, under the appSecret issued for
     * X-Sign-Key-Id, of method, path, the query (each part RFC 3986 encoded, sorted), the body's SHA-256 hex, timestamp,
     * nonce, app-platform and the key id, one per line.
     */
    public static boolean signed(Map<String, String> call) throws Exception {
        String secret = signSecrets.get(String.valueOf(call.get("x-sign-key-id")));
        if (secret == null || call.get("signature") == null || !"v2".equals(call.get("x-sign-version"))) {
            return false;
        }
        List<String[]> query = new ArrayList<>();
        for (String part : call.get("query") == null ? new String[0] : call.get("query").split("&")) {
            int eq = part.indexOf('=');
            if (!part.isEmpty()) query.add(new String[] {rfc3986(eq < 0 ? part : part.substring(0, eq)), rfc3986(eq < 0 ? "" : part.substring(eq + 1))});
        }
        query.sort(Comparator.<String[], String>comparing(kv -> kv[0]).thenComparing(kv -> kv[1]));
        String text = String.join("\n", call.get("method"), call.get("path"),
                query.stream().map(kv -> kv[0] + "=" + kv[1]).collect(Collectors.joining("&")),
                hex(MessageDigest.getInstance("SHA-256").digest(call.get("body").getBytes(StandardCharsets.UTF_8))),
                call.get("timestamp"), call.get("nonce"), call.get("app-platform"), call.get("x-sign-key-id"));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return MessageDigest.isEqual(hex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8))).getBytes(StandardCharsets.UTF_8),
                call.get("signature").getBytes(StandardCharsets.UTF_8));
    }

    private static String rfc3986(String s) {
        return URLEncoder.encode(URLDecoder.decode(s, StandardCharsets.UTF_8), StandardCharsets.UTF_8)
                .replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    private static String hex(byte[] b) {
        return String.format("%064x", new BigInteger(1, b));
    }
}
