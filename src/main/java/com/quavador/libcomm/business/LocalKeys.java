/*
 * Defines string constants that name entries in a path-like key space under "/local_keys/",
 * grouped by feature into nested interfaces. Interface fields are implicitly public static final
 * and nested interfaces are implicitly static, so callers use a key such as
 * LocalKeys.Tts.LOCAL_KEY_TTS_SPEED without any instance. Nothing here reads or writes a value; a
 * key only takes effect where other code uses it, and two constants with equal text address the
 * same entry.
 */
package com.quavador.libcomm.business;

public interface  LocalKeys {
    String LOCAL_KEY_LUA2JAVA="/local_keys/lua2java";
    interface Tts {
        String LOCAL_KEY_TTS_STYLE="/local_keys/tts/style";
        String LOCAL_KEY_TTS_SPEAKER = "/local_keys/tts/speaker";
        String LOCAL_KEY_TTS_SPEED = "/local_keys/tts/speed";
        String LOCAL_KEY_TTS_MODE = "/local_keys/tts/mode";
        String LOCAL_KEY_TTS_VOLUME="/local_keys/tts/volume";
        String LOCAL_KEY_TTS_CUSTOMAUDIO="/local_keys/tts/customaudio";//true使用自定义音频  false 不使用
        /**
         * Although declared in Tts, this key's path is not under "/local_keys/tts/".
         */
        String LOCAL_KEY_SYNC_CONFIG="/local_keys/sync_config"; //同步配置
        /**
         * The cloud TTS keys match the local TTS keys above but live under
         * "/local_keys/cloudtts/", so the two sets of settings are stored separately.
         */
        String LOCAL_KEY_CLOUD_TTS_STYLE="/local_keys/cloudtts/style";
        String LOCAL_KEY_CLOUD_TTS_SPEAKER = "/local_keys/cloudtts/speaker";
        String LOCAL_KEY_CLOUD_TTS_SPEED = "/local_keys/cloudtts/speed";
        String LOCAL_KEY_CLOUD_TTS_MODE = "/local_keys/cloudtts/mode";
        String LOCAL_KEY_CLOUD_TTS_VOLUME="/local_keys/cloudtts/volume";
        String LOCAL_KEY_CLOUD_TTS_PHONE_RETURN="/local_keys/cloudtts/phonereturn";//合成音频式返回音素
    }

    interface Asr {
        String LOCAL_KEY_ASR_NET_BIN_NAME = "/local_keys/asr/netBinName";
        String LOCAL_KEY_ASR_SECONDROUND = "/local_keys/asr/secondround"; //二轮识别
        String LOCAL_KEY_ASR_ASRPLUS = "/local_keys/asr/AsrPlus";//增量
        /**
         * These VAD keys sit in the Asr group, but their paths use the "/local_keys/vad/" prefix.
         */
        String LOCAL_KEY_VAD_PAUSETIME = "/local_keys/vad/pausetime";
        String LOCAL_KEY_VAD_TIMEOUT = "/local_keys/vad/timeout";
        String LOCAL_KEY_VAD_ENABLE = "/local_keys/vad/enable";

    }

    interface Player {
        String LOCAL_KEY_SPEAKING_TTSID = "/local_keys/speaking_ttsid";//用户最后一次播放的ttsid
    }

    interface Dms {
        String LOCAL_KEY_UPLOAD_CDMREQUESTTYPE="/local_keys/upload/cdmrequestType";
        /**
         * Has the same text as LOCAL_KEY_UPLOAD_DMMODE below, so both constants address one entry.
         */
        String LOCAL_KEYS_UPLOAD_DM_MODE="/local_keys/upload/dmmode";

        /**
         * Differs from LOCAL_KEY_SYSTEM_SETTINGS further down, which has no "dms" segment, so the
         * two name separate entries.
         */
        String LOCAL_KEY_DM_SYSTEM_SETTINGS = "/local_keys/dms/system_settings";
        /**
         * 用于获取asr自定义热词整句功能。
         */
        String LOCAL_KEY_PHRASEHINTS = "/local_keys/dms/phrasehints";
        String LOCAL_KEY_PROCESSOR_POLICY = "/local_keys/processor/policy";
        /**
         * 该key下包括业务层当前app所有系统级设置，以json格式进行存储
         */
        String LOCAL_KEY_SYSTEM_SETTINGS = "/local_keys/system_settings";
        /**
         * 透传到给DM的请求模式
         */
        String LOCAL_KEY_UPLOAD_DMMODE = "/local_keys/upload/dmmode";
        String LOCAL_KEY_ASR_MODEL = "/local_keys/dms/asrModel";
    }

    interface OAuth{
        /**
         * The path segment is spelled cliendId, so any stored entry must use exactly that text.
         */
        String LOCAL_AUTH_TYPE_CLIEND_ID = "/local_keys/oauth/auth_type_cliendId";
        String LOCAL_EXPIRE_TIME = "/local_keys/oauth/expire_time";
        String LOCAL_REFRESH_TIME = "/local_keys/oauth/refresh_time";
    }

    interface Auth{
        String LOCAL_KEY_USER_ID="/local_keys/quavador_user_id";//用户id
        String LOCAL_KEY_AUTH_TYPE="/local_keys/auth_type";
        String LOCAL_KEY_AUTH_ACCESS_TOKEN = "/local_keys/auth/access_token";
        /**
         * Sits directly under "/local_keys/" and not under "/local_keys/oauth/" like the OAuth
         * group keys.
         */
        String LOCAL_KEY_OAUTH_INFO = "/local_keys/oauth_info";

    }

    interface Upload {//上报使用的key
        String LOCAL_KEYS_UPLOAD_CONFIG ="/local_keys/upload_config";//上游config
        String LOCAL_KEYS_UPLOAD_SESSION_ID = "/local_keys/upload/session_id";//上游sessionID
        String LOCAL_KEYS_DEVICE_INFO = "/local_keys/device_info";
    }

    interface Update{
        /**
         * The path places this key under "/local_keys/upload/", even though it belongs to the
         * Update group.
         */
        String LOCAL_KEYS_UPLOAD_PRODUCT_VERSION = "/local_keys/upload/productVersion";//上游product_version
        String LOCAL_KEYS_AVAILABLE_STORAGE = "/local_keys/available_storage";//可用存储空间
    }

    interface Wakeup{
        String LOCAL_KEY_WAKEUP_WORD = "/local_keys/wakeup_word";  //唤醒词列表
        String LOCAL_KEY_COMMAND = "/local_keys/wakeup_cmdword";  //唤醒后对应命令词列表
        String LOCAL_KEY_ONESHOT = "/local_keys/oneshot";//唤醒模式二合一
        String LOCAL_KEY_FIX = "/local_keys/wakeup_cmd_fixword"; //唤醒词表
        String LOCAL_KEY_QUICKSTART = "/local_keys/wakeup_quickstart"; //唤醒起始点
        String LOCAL_KEY_MINOR="/local_keys/wakeup_minorword" ; //唤醒词次词
        String LOCAL_KEY_MAIN="/local_keys/wakeup_mainword" ; //唤醒词主词
        String LOCAL_KEYS_FDM_MODE = "/local_keys/fdm_mode";  //远场模式
    }

    interface BA{
        String LOCAL_KEY_BA_EXT_INFO="/local_keys/BA/extInfo";
    }
    interface Daemon{
        String LOCAL_KEYS_GLOBAL_CONFIG = "/local_keys/global_config";
        String LOCAL_KEY_CUSTOM_BACKUP_ZIP_PATH="/local_keys/custom_backup_zip_path";//custom备份路径
        String LOCAL_KEY_DUICORE_BACKUP_ZIP_PATH="/local_keys/duicore_backup_zip_path";//duicore备份路径

        String LOCAL_KEY_CUSTOM_HOME="/local_keys/custom_home";//custom资源路径
        String LOCAL_KEY_DUICORE_HOME="/local_keys/duicore_home";//duicore资源路径
        String LOCAL_KEY_USER_DEFINED_DUICORE_HOME = "/local_keys/user_defined_duicore_home";//若用户在配置中指定，则优先给用户指定的
        String LOCAL_KEY_USER_DEFINED_CUSTOM_HOME = "/local_keys/user_defined_custom_home";// 若用户在配置中指定，则优先给用户指定的

        //duicore内置 res的有效性
        String LOCAL_KEY_DUICORE_BUILTIN_RES_EFFECTIVE="/local_keys/duicore_builtin_res_effective";

    }

}
