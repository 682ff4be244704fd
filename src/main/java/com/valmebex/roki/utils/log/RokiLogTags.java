package com.valmebex.roki.utils.log;

/**
 * Roki 业务 Logger TAG 集中常量。
 *
 * <p>调试时按 TAG 过滤。新增业务 TAG 优先加到这里。
 */
public final class RokiLogTags {

    /** 默认业务 tag。 */
    public static final String ROKI = "Roki";

    /**
     * Tag value for the MobApp log output.
     */
    public static final String MOB_APP = "MobApp";

    /** AI 摄像头。 */
    public static final String AI_CAMERA = "AiCamera";

    /** 菜谱搜索知识库。 */
    public static final String RECIPE_SEARCH_KB = "RecipeSearchKB";

    /**
     * Tag values are matched exactly when filtering, so case matters: RECIPE_ESTIMATE uses a
     * lowercase first letter, unlike most tags here.
     */
    public static final String RECIPE_RECOGNIZE="RecipeRecognize";


    public static final String RECIPE_ESTIMATE="recipeEstimate";
    /** 语音 / ASR 工具。 */
    public static final String ASR_UTILS = "DemoUtils";

    public static final String SPEECH_MANAGER = "lgSpeech";

    /**
     * Tag for the roki_log output.
     */
    public static final String ROKI_LOG = "roki_log";

    /** OKHttp 日志前缀。 */
    public static final String OKHTTP_PREFIX = "okhttp";

    /** MQTT 通道。 */
    public static final String MQTT = "mqtt";

    /** 通道类日志前缀。 */
    public static final String ABS_CHANNEL_PREFIX = "AbsChannel";

    /** iot 报警。 */
    public static final String IOT_ALARM = "iot报警";

    /** RokiRestHelper 日志。 */
    public static final String ROKI_REST = "RokiRestHelper";

    /** HTTP 409 调试 tag。 */
    public static final String HTTP_409 = "Http409";

    /** Session 校验日志。 */
    public static final String SESSION_AUTH = "SessionAuth";

    /**
     * Tag for calls from Flutter to native code.
     */
    public static final String FLUTTER_TO_NATIVE = "FLUTTER_TO_NATIVE";

    // ── H5 / WebView bridge ──
    /** H5 离线。 */
    public static final String H5_OFFLINE = "H5Offline";
    /** H5 → Native JS Bridge 调用入口。 */
    public static final String H5_BRIDGE = "H5->Native";
    /** H5 唤起原生 ASR 入口。 */
    public static final String H5_NATIVE_ALI_ASR = "H5NativeAliAsr";
    /** H5 唤起原生声纹录制。 */
    public static final String H5_VOICEPRINT = "H5VoiceprintRecord";
    /** H5 烹饪恢复入口。 */
    public static final String H5_RECIPE_RESTORE = "H5RecipeRestore";

    // ── auth / signV2 ──
    /** 签名 key 管理。 */
    public static final String SIGN_KEY_MANAGER = "SignKeyManager";
    /** signV2 signer。 */
    public static final String SIGN_V2_SIGNER = "SignV2Signer";
    /** signV2 Http 辅助。 */
    public static final String SIGN_V2_HTTP_HELPER = "SignV2HttpHelper";
    /** signV2 重试。 */
    public static final String SIGN_V2_RETRY = "SignV2Retry";
    /** RSA 工具 / RSA KeyStore。 */
    public static final String RSA_UTIL = "RSAUtil";
    /**
     * Tag for the RSA key store used in signing.
     */
    public static final String SIGN_RSA_KEY_STORE = "SignRsaKeyStore";

    /** 用户状态诊断。 */
    public static final String USER_STATE_DIAG = "UserStateDiag";

    /** 弱网日志。 */
    public static final String WEAK_NETWORK = "WeakNetwork";
    /** 设备轮询 receiver。 */
    public static final String DEVICE_POLLING = "DevicePollingReceiver";
    public static final String CLOUD_HELPER = "CloudHelper";
    /** 推送报警。 */
    public static final String PUSH_ALARM = "PushAlarm";

    /** SSE 客户端调试。 */
    public static final String SSE_CLIENT = "SSEClientDbg";

    /** 视频下载。 */
    public static final String VIDEO_DOWNLOADER = "VideoDownloader";

    /**
     * Tag for NcmAuth logging.
     */
    public static final String NCM_AUTH = "NcmAuth";

    /** 推送。 */
    public static final String PUSH = "PushHelper";

    /** 厂商消息 Activity。 */
    public static final String MFR_MESSAGE = "MfrMessageActivity";

    /**
     * Holds constants only and cannot be instantiated.
     */
    private RokiLogTags() {

    }
}
