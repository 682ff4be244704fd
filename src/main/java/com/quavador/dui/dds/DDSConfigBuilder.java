/*
 * Collects the settings of the DDS SDK as key/value pairs in one DDSConfig. The constructor
 * creates that DDSConfig and fills six keys from its arguments. Each create method hands the same
 * instance to a new sub-builder, so TTS, recorder, node, dialog, ASR, wakeup and common settings
 * written through any builder all end up in the object build() returns. Every setter writes
 * exactly one key through DDSConfig.addConfig and returns its own builder, so calls chain.
 * DDSConfig decides what a second write to the same key does. Several boolean setters store the
 * negation of their argument because their key names describe turning something off.
 */
package com.quavador.dui.dds;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The outer builder owns the shared DDSConfig. The nested static builders only write keys into
 * whatever instance they are given.
 */
public class DDSConfigBuilder {

    /**
     * Public and not final: if a caller assigns a new DDSConfig here, build() and builders created
     * afterwards see it, but sub-builders created earlier keep writing to the instance they
     * received.
     */
    public DDSConfig config;

    /**
     * Arguments go by position to keys whose names differ from the parameter names: licence is
     * stored as PRODUCT_KEY, userId as PRODUCT_SECRET, clientId as API_KEY and devId as
     * DUICORE_ZIP. Only productId and aliasKey match their keys. Callers must order their
     * arguments with this mapping in mind.
     */
    public DDSConfigBuilder(String productId, String aliasKey, String clientId, String licence, String userId, String devId) {
        // Each outer builder makes its own DDSConfig, so two DDSConfigBuilder instances never
        // share settings.
        config = new DDSConfig();

        // These Strings are passed through without String.valueOf, so a null argument reaches
        // DDSConfig as null rather than as the text "null".
        config.addConfig("PRODUCT_ID", productId);
        config.addConfig("PRODUCT_KEY", licence);
        config.addConfig("PRODUCT_SECRET", userId);
        config.addConfig("API_KEY", clientId);
        config.addConfig("ALIAS_KEY", aliasKey);
        config.addConfig("DUICORE_ZIP", devId);
    }

    /**
     * Generic escape hatch for keys that no typed setter covers. String.valueOf turns any value
     * into text: Integer 5 becomes "5", Boolean true becomes "true", and a null value becomes the
     * four-letter string "null", not a missing entry.
     */
    public DDSConfigBuilder addConfig(String key, Object value) {
        config.addConfig(key, String.valueOf(value));
        return this;
    }

    /**
     * Returns the live instance held in the field, not a copy, so setters called on any builder
     * after build() still change the returned object.
     */
    public DDSConfig build() {
        return config;
    }

    /**
     * Every create call builds a fresh sub-builder around the same config. Calling it twice gives
     * two builders that write into one set of keys.
     */
    public TtsBuilder createTtsBuilder() {
        return new TtsBuilder(config);
    }

    public AsrBuilder createAsrBuilder() {
        return new AsrBuilder(config);
    }

    public NodeBuilder createNodeBuilder() {
        return new NodeBuilder(config);
    }

    public DmBuilder createDmBuilder() {
        return new DmBuilder(config);
    }

    public RecorderBuilder createRecorderBuilder() {
        return new RecorderBuilder(config);
    }

    public CommonBuilder createCommonBuilder() {
        return new CommonBuilder(config);
    }

    public WakeupBuilder createWakeupBuilder() {
        return new WakeupBuilder(config);
    }

    ////////////////////////////////////子dds配置///////////////////////////////

    public static class BaseBuilder{
        /**
         * Set once by the constructor. Every subclass setter writes through this reference, which
         * is why all sub-builders of one DDSConfigBuilder affect the same object.
         */
        public DDSConfig config;
        /**
         * The argument is not checked. A null config is accepted here, and the first setter call
         * then throws NullPointerException.
         */
        public BaseBuilder(DDSConfig config){
            this.config = config;
        }
    }

    /**
     * TTS配置
     */
    public static class TtsBuilder extends BaseBuilder{
        public TtsBuilder(DDSConfig config) {
            super(config);
        }

        /**
         * 设置tts合成类型
         */
        public TtsBuilder setTtsMode(String ttsMode) {
            // The mode string is stored as given, and null is not converted, unlike the setters
            // that go through String.valueOf.
            config.addConfig("TTS_MODE", ttsMode);
            return this;
        }

        /**
         * 是否使用cache
         */
        public TtsBuilder useCache(boolean useCache) {
            // Booleans are stored as the text "true" or "false" by String.valueOf.
            config.addConfig("TTS_CACHE", String.valueOf(useCache));
            return this;
        }

        /**
         * 是否开启优化配置<br/>
         */
        public TtsBuilder enableOptmization(boolean enable) {
            config.addConfig("TTS_OPTIMIZATION", String.valueOf(enable));
            return this;
        }

        /**
         * 是否使用Exo播放器播放speakUrl
         */
        public TtsBuilder enableExoPlaySpeakUrl(boolean enable) {
            config.addConfig("USE_EXO_PLAY_SPEAKURL", String.valueOf(enable));
            return this;
        }

        /**
         * StreamType
         */
        public TtsBuilder setStreamType(int streamType) {
            // The int is stored as decimal text, for example 3 becomes "3".
            config.addConfig("STREAM_TYPE", String.valueOf(streamType));
            return this;
        }

        /**
         * AudioFocusMode
         */
        public TtsBuilder setAudioFocusMode(String audioFocusMode) {
            config.addConfig("AUDIO_FOCUS_MODE", audioFocusMode);
            return this;
        }

        /**
         * ContentType
         */
        public TtsBuilder setContentType(int contentType) {
            config.addConfig("CONTENT_TYPE", String.valueOf(contentType));
            return this;
        }

        /**
         * AudioUsage
         */
        public TtsBuilder setAudioUsage(int audioUsage) {
            config.addConfig("AUDIO_USAGE", String.valueOf(audioUsage));
            return this;
        }

        public TtsBuilder setAudioTrackWriteOnceSize(int size) {
            // The int goes to DDSConfig without conversion, unlike setStreamType and the other int
            // setters, which convert to a String first.
            config.addConfig("PLAYER_AUDIO_TRACK_WRITE_ONCE_SIZE", size);
            return this;
        }
    }

    /**
     * MIC配置
     */
    public static class RecorderBuilder extends BaseBuilder{
        public RecorderBuilder(DDSConfig config) {
            super(config);
        }

        /**
         * 设置audio channel count
         *
         * @param channel 输入声道数
         */
        public RecorderBuilder setAudioChannelCount(int channel) {
            // Passes the int straight to DDSConfig, while setAudioSource converts to text first.
            // Any change here should keep the stored type consistent with what the readers of
            // AUDIO_CHANNEL_COUNT expect.
            config.addConfig("AUDIO_CHANNEL_COUNT", channel);
            return this;
        }

        /**
         * 设置audio channel configuration
         */
        public RecorderBuilder setAudioChannelConf(int channelConfig) {
            // Like setAudioChannelCount, the int goes to DDSConfig without String.valueOf.
            config.addConfig("AUDIO_CHANNEL_CONF", channelConfig);
            return this;
        }

        /**
         * 是否启用音频输入声道（左右声道）逆置功能
         */
        public RecorderBuilder setReversAudioChannel(boolean isEnable) {
            // Stores "true" or "false" under IS_REVERSE_AUDIO_CHANNEL. The method name is spelled
            // differently from the key.
            config.addConfig("IS_REVERSE_AUDIO_CHANNEL", String.valueOf(isEnable));
            return this;
        }

        /**
         * 设置audio source
         */
        public RecorderBuilder setAudioSource(int audioSource) {
            config.addConfig("AUDIO_SOURCE", String.valueOf(audioSource));
            return this;
        }

        /**
         * 设置audio sampleRate
         */
        public RecorderBuilder setAudioSamplerate(long sampleRate) {
            // Takes a long, so values above the int range survive. For example, 16000 is stored as
            // "16000".
            config.addConfig("AUDIO_SAMPLERATE", String.valueOf(sampleRate));
            return this;
        }

        /**
         * 设置audio format
         */
        public RecorderBuilder setAudioFormat(int audioFormat) {
            // The int is passed through unconverted, like the channel setters.
            config.addConfig("AUDIO_FORMAT", audioFormat);
            return this;
        }

        /**
         * 设置recorder 模式（RECORDER_MODE）
         */
        public RecorderBuilder setRecorderMode(String recorderMode) {
            config.addConfig("RECORDER_MODE", recorderMode);
            return this;
        }

        /**
         * 录音buffer大小
         */
        public RecorderBuilder setAudioBufferSize(long bufferSize) {
            // AUDIO_BUFFER_SIZE and AUDIO_BUFFER_SIZE_IN_BYTE are separate keys. Setting one
            // through this method leaves the other untouched.
            config.addConfig("AUDIO_BUFFER_SIZE", String.valueOf(bufferSize));
            return this;
        }

        /**
         * 录音buffer大小（字节）
         */
        public RecorderBuilder setAudioBufferSizeInByte(long bufferSizeInByte) {
            // Stored as decimal text under its own key, independent of setAudioBufferSize.
            config.addConfig("AUDIO_BUFFER_SIZE_IN_BYTE", String.valueOf(bufferSizeInByte));
            return this;
        }

        /**
         * 是否开启MIC音量过大检测
         */
        public RecorderBuilder enableHighVolume(boolean enable) {
            config.addConfig("HIGH_VOLUME_CHECK", String.valueOf(enable));
            return this;
        }
    }

    /**
     * 设备节点配置
     */
    public static class NodeBuilder extends BaseBuilder{
        public NodeBuilder(DDSConfig config) {
            super(config);
        }

        /**
         * 是否启用Websocket node
         */
        public NodeBuilder enableSocket(boolean enable){
            // Each node flag is its own key. This builder writes nothing for flags whose setter is
            // never called.
            config.addConfig("SOCKET_NODE_ENABLE", String.valueOf(enable));
            return this;
        }

        /**
         * 是否启用Vad node
         */
        public NodeBuilder enableVad(boolean enable){
            config.addConfig("VAD_NODE_ENABLE", String.valueOf(enable));
            return this;
        }

        /**
         * 是否开启本地声纹识别
         */
        public NodeBuilder enableVprint(boolean enable){
            config.addConfig("VPRINT_ENABLE", String.valueOf(enable));
            return this;
        }

        /**
         * 是否开启本地唤醒功能
         */
        public NodeBuilder enableWakeup(boolean enable){
            config.addConfig("WAKEUP_NODE_ENABLE", String.valueOf(enable));
            return this;
        }

        /**
         * 是否开启推送功能
         */
        public NodeBuilder enablePush(boolean enable){
            // The key is USE_PUSH rather than a *_NODE_ENABLE name, although the method sits among
            // the node switches.
            config.addConfig("USE_PUSH", String.valueOf(enable));
            return this;
        }

        /**
         * 是否开启升级功能
         */
        public NodeBuilder enableUpdate(boolean enable){
            config.addConfig("USE_UPDATE", String.valueOf(enable));
            return this;
        }

        /**
         * 是否开启日志上传功能
         */
        public NodeBuilder enableUpload(boolean enable){
            config.addConfig("USE_UPLOAD", String.valueOf(enable));
            return this;
        }

        /**
         * 是否启用H5 node
         */
        public NodeBuilder enableH5(boolean enable){
            config.addConfig("H5_NODE_ENABLE", String.valueOf(enable));
            return this;
        }


        /**
         * 是否支持增量唤醒
         */
        public NodeBuilder enableIncrementWakeup(boolean enable){
            // Stores "true" or "false" under SUPPORT_INCREMENT_WAKEUP.
            // WakeupBuilder.setIncrementWakeupBin and setFarNearPickupMicType write the related
            // resource and mic settings.
            config.addConfig("SUPPORT_INCREMENT_WAKEUP", String.valueOf(enable));
            return this;
        }
    }

    /**
     * 对话管理配置
     */
    public static class DmBuilder extends BaseBuilder{
        public DmBuilder(DDSConfig config) {
            super(config);
        }


        /**
         *  dialog timeout
         */
        public DmBuilder setDmTimeout(int timeout){
            // The timeout is stored as decimal text. No unit or range is checked here, so 0 and
            // negative values are written as given.
            config.addConfig("TIMEOUT_DM", String.valueOf(timeout));
            return this;
        }

        /**
         * NativeApi timeout
         */
        public DmBuilder setNativeApiTimeout(int timeout){
            // Same handling as setDmTimeout, under a separate key.
            config.addConfig("TIMEOUT_NATIVEAPI", String.valueOf(timeout));
            return this;
        }

        /**
         * 设置点击模式
         */
        public DmBuilder setClickMode(int clickMode){
            // The click mode int is stored as text without any check on its range.
            config.addConfig("CLICK_MODE", String.valueOf(clickMode));
            return this;
        }

        /**
         * 播放tips自定义配置
         */
        public DmBuilder setCustomTips(String customTips){
            // The tips configuration text is stored as given. Its format is not checked here.
            config.addConfig("CUSTOM_TIPS", customTips);
            return this;
        }

        /**
         * 设置对话中asr音频类型
         */
        public DmBuilder setDmAsrAudioType(String dmAsrAudioType){
            config.addConfig("DM_ASR_AUDIO_TYPE", dmAsrAudioType);
            return this;
        }

        /**
         * 是否启用本地dds
         */
        public DmBuilder enableLocalDDS(boolean enable){
            // Stores "true" or "false" under ENABLE_LOCAL_DDS.
            config.addConfig("ENABLE_LOCAL_DDS", String.valueOf(enable));
            return this;
        }

        /**
         * 全双工模式下是否播放tips（写入的是取反后的值）
         */
        public DmBuilder enableTipsInFullduplex(boolean enable){
            // The key is named for closing tip discarding, so it is inverted: enable=true writes
            // "false", and enable=false writes "true".
            config.addConfig("FULLDUPLEX_CLOSE_DISCARD_TIPS", String.valueOf(!enable));
            return this;
        }

        /**
         * 全双工模式下是否启用vad
         */
        public DmBuilder enableVadInFullduplex(boolean enable){
            // Not inverted, unlike enableTipsInFullduplex: enable=true writes "true".
            config.addConfig("USE_VAD_IN_FULLDUPLEX", String.valueOf(enable));
            return this;
        }

    }

    /**
     * 语音识别配置
     */
    public static class AsrBuilder extends BaseBuilder{
        public AsrBuilder(DDSConfig config) {
            super(config);
        }

        /**
         * 设置自定义asr配置
         *
         * @param asrTips 配置内容
         */
        public AsrBuilder setCustomAsrConf(String asrTips) {
            // String.valueOf on a String argument resolves to valueOf(Object), so null is stored
            // as the text "null". By contrast, setVadBin and the other String setters pass null
            // through unchanged.
            config.addConfig("ASR_CUSTOM_CONF", String.valueOf(asrTips));
            return this;
        }

        /**
         * 是否启用语法构建优化
         */
        public AsrBuilder enableOptGramBuild(boolean enable) {
            // Stores the flag as "true" or "false" under OPT_GRAM_BUILD.
            config.addConfig("OPT_GRAM_BUILD", String.valueOf(enable));
            return this;
        }

        /**
         * 是否启用asr tips
         */
        public AsrBuilder enableAsrTips(boolean enable) {
            config.addConfig("ASR_TIPS", String.valueOf(enable));
            return this;
        }

        /**
         * 是否启用听音提示
         */
        public AsrBuilder enableTipsBeforeAsr(boolean enable) {
            config.addConfig("ASR_BEFORE_TIPS", String.valueOf(enable));
            return this;
        }

        /**
         * 识别过程中是否不丢弃唤醒词
         */
        public AsrBuilder setNotDropWakeupInAsr(boolean enable) {
            config.addConfig("ASR_NOT_DROP_WAKEUP", String.valueOf(enable));
            return this;
        }

        /**
         * 是否启用tone
         */
        public AsrBuilder enableTone(boolean enable) {
            config.addConfig("ENABLE_TONE", String.valueOf(enable));
            return this;
        }

        /**
         * 设置自定义的唤醒打分
         */
        public AsrBuilder setCustomWakeupScore(String customWakeupScore) {
            // The score text is stored verbatim. No parsing or validation happens here.
            config.addConfig("CUSTOM_WAKEUP_SCORE", customWakeupScore);
            return this;
        }

        /**
         * 设置常驻技能
         *
         * @param permanentSkill 技能
         */
        public AsrBuilder setAsrPermanentSkill(String permanentSkill) {
            config.addConfig("PERMANENT_SKILL", permanentSkill);
            return this;
        }

        /**
         * 自定义vad资源
         */
        public AsrBuilder setVadBin(String vadBin) {
            // The resource path or name is passed through as is, including null.
            config.addConfig("VAD_BIN", vadBin);
            return this;
        }

        /**
         * 自定义asr网络资源
         */
        public AsrBuilder setCustomAsrBin(String asrBin) {
            config.addConfig("CUSTOM_ASR_NETBIN", asrBin);
            return this;
        }

        /**
         * 是否启用音频检测
         */
        public AsrBuilder enableAudioDetection(boolean enable) {
            config.addConfig("ENABLE_AUDIO_DETECTION", String.valueOf(enable));
            return this;
        }

        /**
         * 是否启用信号vad（写入的是取反后的值）
         */
        public AsrBuilder enableSignalVad(boolean enable) {
            // VAD_DISABLE_SIGNAL holds the opposite of the argument: enableSignalVad(true) writes
            // "false".
            config.addConfig("VAD_DISABLE_SIGNAL", String.valueOf(!enable));
            return this;
        }

        /**
         * 是否启用流式 URL
         */
        public AsrBuilder enableStreamUrl(boolean enable) {
            config.addConfig("ENABLE_STREAM_URL", String.valueOf(enable));
            return this;
        }

        /**
         * 是否启用弱网络模式
         */
        public AsrBuilder enableWakeNetwork(boolean enable) {
            // Writes the key USE_WEAK_NETWORK, although the method name reads differently.
            config.addConfig("USE_WEAK_NETWORK", String.valueOf(enable));
            return this;
        }

        /**
         * 设置丢弃词，以逗号拼接后写入配置
         */
        public AsrBuilder setAsrDropWords(String[] dropWords) {
            // A null or empty array returns before any write, so any ASR_DROP_WORDS value written
            // earlier stays in place. An empty array does not clear it.
            if (dropWords == null || dropWords.length == 0) {
                return this;
            }

            // Builds one comma-separated string. For example, {"a","b","c"} becomes "a,b,c", and a
            // single-element array {"a"} becomes "a" with no comma.
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < dropWords.length; i++) {
                // A null element is appended by StringBuffer as the text "null". Elements are not
                // trimmed or escaped.
                sb.append(dropWords[i]);
                // The separator is added only between elements, so the result never has a trailing
                // comma.
                if (i < dropWords.length - 1) {
                    sb.append(",");
                }
            }
            config.addConfig("ASR_DROP_WORDS", sb.toString());
            return this;
        }

        /**
         * 配置云端VAD判停时长
         */
        public AsrBuilder setCloudVadPauseTime(int pauseTime) {
            // The pause time is stored as decimal text, for example 500 becomes "500". The value
            // is not range-checked.
            config.addConfig("CLOUD_VAD_PAUSE_TIME", String.valueOf(pauseTime));
            return this;
        }

        /**
         * 是否开启云端asrpp
         */
        public AsrBuilder enableCloudAsrpp(boolean enable) {
            config.addConfig("ENABLE_CLOUD_ASRPP", String.valueOf(enable));
            return this;
        }

        /**
         * 是否开启标点符号功能
         */
        public AsrBuilder enablePunctuation(boolean enable) {
            config.addConfig("ENABLE_PUNCTUATION", String.valueOf(enable));
            return this;
        }

        /**
         * 是否开启数字转换功能
         */
        public AsrBuilder enableNumberConvert(boolean enable) {
            config.addConfig("ENABLE_NUMBER_CONVERT", String.valueOf(enable));
            return this;
        }

        /**
         * 设置asr路由
         */
        public AsrBuilder setAsrRouter(String route) {
            // The route string is stored as given. WakeupBuilder.setWakeupRouter writes a separate
            // key for wakeup.
            config.addConfig("ASR_ROUTER", route);
            return this;
        }

        /**
         * 是否开启对于ASR空识别结果的过滤。<br/>
         */
        public AsrBuilder enableIgnoreEmptyResult(boolean enable) {
            // Stores "true" or "false" under ASR_IGNORE_EMPTY_RESULT.
            config.addConfig("ASR_IGNORE_EMPTY_RESULT", String.valueOf(enable));
            return this;
        }

    }

    /**
     * 语音唤醒配置
     */
    public static class WakeupBuilder extends BaseBuilder{
        public WakeupBuilder(DDSConfig config) {
            super(config);
        }

        /**
         * 空实现，不写入任何配置
         */
        public WakeupBuilder enableSspe(boolean enable) {
            return this;
        }

        /**
         * 识别过程中是否允许唤醒（写入的是取反后的值）
         */
        public WakeupBuilder enableWakeupInAsr(boolean enable) {
            // NOWAKEUP_WHEN_ASR is the inverse of the argument: allowing wakeup during recognition
            // (true) writes "false".
            config.addConfig("NOWAKEUP_WHEN_ASR", String.valueOf(!enable));
            return this;
        }

        /**
         * 唤醒时是否启用声纹
         */
        public WakeupBuilder enableVprintInWakeup(boolean enable) {
            config.addConfig("USE_VPRINT_IN_WAKEUP", String.valueOf(enable));
            return this;
        }

        /**
         * 是否启用自定义唤醒问候语（写入的是取反后的值）
         */
        public WakeupBuilder enableCustomGreeting(boolean enable) {
            // WAKEUP_DISABLE_CUSTOM_GREETING is the inverse: enableCustomGreeting(false) writes
            // "true".
            config.addConfig("WAKEUP_DISABLE_CUSTOM_GREETING", String.valueOf(!enable));
            return this;
        }

        /**
         * 唤醒间隔时间
         */
        public WakeupBuilder setSpaceTime(int time) {
            // The interval is stored as decimal text. No unit or minimum is enforced here.
            config.addConfig("WAKEUP_SPACE_TIME", String.valueOf(time));
            return this;
        }

        /**
         * oneshot 中间时间
         */
        public WakeupBuilder setOneshotMidTime(int time) {
            // ONESHOT_MIDTIME and ONESHOT_ENDTIME are written independently. Nothing here checks
            // how one relates to the other.
            config.addConfig("ONESHOT_MIDTIME", String.valueOf(time));
            return this;
        }

        /**
         * oneshot 结束时间
         */
        public WakeupBuilder setOneshotEndTime(int time) {
            config.addConfig("ONESHOT_ENDTIME", String.valueOf(time));
            return this;
        }

        /**
         * NETWORKMANAGER_DELAY
         */
        public WakeupBuilder setNearWakeupNetChangeDelay(int time) {
            // The int is passed to DDSConfig unconverted, and the key is NETWORKMANAGER_DELAY
            // rather than a NEAR_WAKEUP_* name.
            config.addConfig("NETWORKMANAGER_DELAY", time);
            return this;
        }

        /**
         * 设置近唤醒词
         */
        public WakeupBuilder setNearWakeupWord(String word) {
            // The near-wakeup word is stored as one string as given. No list joining is done here,
            // unlike setAsrDropWords.
            config.addConfig("NEAR_WAKEUP_WORD", word);
            return this;
        }

        /**
         * 设置近唤醒服务器名称
         */
        public WakeupBuilder setNearWakeupServerName(String serviceName) {
            config.addConfig("NEAR_WAKEUP_SERVER_NAME", serviceName);
            return this;
        }

        /**
         * 自定义唤醒音频存储路径<br/>
         */
        public WakeupBuilder setAudioSavePath(String audioSavePath) {
            config.addConfig("WAKEUP_AUDIO_SAVE_PATH", audioSavePath);
            return this;
        }

        public WakeupBuilder setNearWakeupWkpWnd(int wkpWnd) {
            // The window size is stored as decimal text without range checks.
            config.addConfig("NEAR_WAKEUP_WKP_WND", String.valueOf(wkpWnd));
            return this;
        }

        public WakeupBuilder setNearWakeupDebounceWnd(int debounceWnd) {
            // Same handling as setNearWakeupWkpWnd, under its own key.
            config.addConfig("NEAR_WAKEUP_DEBOUNCE_WND", String.valueOf(debounceWnd));
            return this;
        }

        public WakeupBuilder setNearWakeupMdsBin(String mdsBin) {
            config.addConfig("NEAR_WAKEUP_MDS_BIN", mdsBin);
            return this;
        }

        /**
         * 近唤醒过程中，是否使用AEC处理后的音频
         */
        public WakeupBuilder setNearWakeupAudioAdoptAEC(boolean adoptAec) {
            // Stores "true" or "false" under NEAR_WAKEUP_AUDIO_ADOPT_AEC.
            config.addConfig("NEAR_WAKEUP_AUDIO_ADOPT_AEC", String.valueOf(adoptAec));
            return this;
        }


        public WakeupBuilder enableNearWakeup(boolean enable) {
            // Only switches near wakeup on or off. The word, server name, windows and resource are
            // set by the other NEAR_WAKEUP_* setters.
            config.addConfig("USE_NEAR_WAKEUP", String.valueOf(enable));
            return this;
        }

        /** 唤醒bin文件**/
        public WakeupBuilder setWakeupBin(String wakeupBin) {
            config.addConfig("WAKEUP_BIN", wakeupBin);
            return this;
        }

        public WakeupBuilder enableAge(boolean enable){
            // The age, emotion and gender switches each have a separate *_BIN setter for their
            // resource, and the two are written independently.
            config.addConfig("USE_AGE", String.valueOf(enable));
            return this;
        }

        public WakeupBuilder setAgeBin(String bin){
            config.addConfig("AGE_BIN", bin);
            return this;
        }

        public WakeupBuilder enableEmotion(boolean enable){
            config.addConfig("USE_EMOTION", String.valueOf(enable));
            return this;
        }

        public WakeupBuilder setEmotion(String bin){
            // Writes EMOTION_BIN. Despite the method name, the argument is the resource string,
            // not a switch.
            config.addConfig("EMOTION_BIN", bin);
            return this;
        }

        public WakeupBuilder enableGender(boolean enable){
            config.addConfig("USE_GENDER", String.valueOf(enable));
            return this;
        }

        public WakeupBuilder setGenderBin(String bin){
            config.addConfig("GENDER_BIN", bin);
            return this;
        }

        public WakeupBuilder setVprintBin(String bin){
            config.addConfig("VPRINT_BIN", bin);
            return this;
        }

        public WakeupBuilder setAecMode(String mode){
            config.addConfig("AEC_MODE", mode);
            return this;
        }

        public WakeupBuilder setAecBin(String bin){
            // The AEC resource goes under MIC_ARRAY_AEC_CFG, while setAecMode writes AEC_MODE.
            // These are separate keys.
            config.addConfig("MIC_ARRAY_AEC_CFG", bin);
            return this;
        }

        public WakeupBuilder setSspeBin(String bin){
            // Writes the MIC_ARRAY_SSPE_BIN resource key on its own.
            config.addConfig("MIC_ARRAY_SSPE_BIN", bin);
            return this;
        }

        public WakeupBuilder setBeamformingBin(String bin){
            // Stores the beamforming resource under MIC_ARRAY_BEAMFORMING_CFG.
            config.addConfig("MIC_ARRAY_BEAMFORMING_CFG", bin);
            return this;
        }

        public WakeupBuilder setMicEchoChannelNum(int num){
            // Negative counts are ignored silently, and any earlier value is kept. 0 and positive
            // values are written, for example 2 becomes "2".
            if(num >= 0)
                config.addConfig("MIC_ECHO_CHANNEL_NUM", String.valueOf(num));
            return this;
        }

        public WakeupBuilder setMicType(int type){
            // The mic type int is stored as text with no range check, unlike setMicEchoChannelNum.
            config.addConfig("MIC_TYPE", String.valueOf(type));
            return this;
        }

        public WakeupBuilder setWakeupRouter(String route) {
            config.addConfig("WAKEUP_ROUTER", route);
            return this;
        }


        public WakeupBuilder setIncrementWakeupBin(String incrementBin){
            // Resource for increment wakeup. NodeBuilder.enableIncrementWakeup writes the on/off
            // switch under a different key.
            config.addConfig("INCREMENT_WAKEUP_BIN", incrementBin);
            return this;
        }

        /**
         * 增量唤醒下的远近场mic类型配置
         */
        public WakeupBuilder setFarNearPickupMicType(int farMicType, int nearMicType){
            // Packs both mic types into one JSON object so they travel under a single key.
            JSONObject object = new JSONObject();
            try {
                // Values are stored as JSON strings, not numbers. For example, far 2 and near 1
                // give {"far":"2","near":"1"}.
                object.put("far", String.valueOf(farMicType));
                object.put("near", String.valueOf(nearMicType));
            } catch (JSONException e) {
                // JSONException is checked, so it must be caught. If it were thrown, the partly
                // filled object would still be written below.
                e.printStackTrace();
            }
            // The whole object is stored as its JSON text under PICKUP_MIC_TYPE.
            config.addConfig("PICKUP_MIC_TYPE", object.toString());
            return this;
        }




    }

    /**
     * 公共配置
     */
    public static class CommonBuilder extends BaseBuilder{
        public CommonBuilder(DDSConfig config) {
            super(config);
        }

        /**
         * DUIConfig: DeviceName
         */
        public CommonBuilder setDeviceName(String devicename) {
            // The device name is stored as given, including null.
            config.addConfig("DEVICE_NAME", devicename);
            return this;
        }

        /**
         * sdk 初始化超时时间
         */
        public CommonBuilder setInitTimeout(int timeout) {
            // The timeout is stored as decimal text. Its unit is not defined here, and it is not
            // range-checked.
            config.addConfig("INIT_TIMEOUT", String.valueOf(timeout));
            return this;
        }

        /**
         * DUIConfig: ProductVersion
         */
        public CommonBuilder setProductVersion(String productVersion) {
            config.addConfig("PRODUCT_VERSION", productVersion);
            return this;
        }

        /**
         * 设置DUICore安装文件夹路径。<br/>
         */
        public CommonBuilder setDuicoreHome(String duicoreHome) {
            // DUICORE_HOME sets the install folder. The constructor's devId goes to DUICORE_ZIP, a
            // different key.
            config.addConfig("DUICORE_HOME", duicoreHome);
            return this;
        }

        /**
         * 设置资源包安装到的文件夹路径。<br/>
         */
        public CommonBuilder setCustomHome(String customHome) {
            config.addConfig("CUSTOM_HOME", customHome);
            return this;
        }

        /**
         * 设置资源包zip名称。<br/>
         */
        public CommonBuilder setCustomZip(String customZip) {
            config.addConfig("CUSTOM_ZIP", customZip);
            return this;
        }

        /**
         * 设置资源包的SHA256。<br/>
         */
        public CommonBuilder setCustomSha256(String customSha256) {
            // The hash text is stored verbatim. It is not checked against CUSTOM_ZIP here.
            config.addConfig("CUSTOM_SHA256", customSha256);
            return this;
        }

        /**
         * 设置自定义的duicore备用zip包名<br/>
         */
        public CommonBuilder setDuicoreBackupZipUserDefined(String duicoreBackupZip) {
            // The DUICore and resource backup zip names are separate keys, set by this method and
            // the next.
            config.addConfig("DUICORE_BACKUP_ZIP_USER_DEFINED", duicoreBackupZip);
            return this;
        }

        /**
         * 设置自定义的资源备用zip包名<br/>
         */
        public CommonBuilder setCustomBackupZipUserDefined(String customBackupZip) {
            config.addConfig("CUSTOM_BACKUP_ZIP_USER_DEFINED", customBackupZip);
            return this;
        }

        /**
         * 是否开启升级duicore功能
         */
        public CommonBuilder enableUpdateDuicore(boolean enable){
            // Stores the flag as "true" or "false" under USE_UPDATE_DUICORE.
            config.addConfig("USE_UPDATE_DUICORE", String.valueOf(enable));
            return this;
        }

        /**
         * 设置离线使用的profile名称<br/>
         */
        public CommonBuilder setOfflineProfileName(String name) {
            config.addConfig("OFFLINE_PROFILE_NAME", name);
            return this;
        }

        /**
         * DUIConfig: ProductLicenseId
         */
        public CommonBuilder setProductLicenseId(String productLicenseId) {
            config.addConfig("PRODUCT_LICENSE_ID", productLicenseId);
            return this;
        }

        /**
         * 指定与server通信时使用access-token
         */
        public CommonBuilder setAccessToken(String accessToken) {
            // The token is stored as plain text in the shared config, like every other value.
            config.addConfig("ACCESS_TOKEN", accessToken);
            return this;
        }

        /**
         * Voip类型
         */
        public CommonBuilder setVoipType(String voipType) {
            config.addConfig("VOIP_TYPE", voipType);
            return this;
        }

        /**
         * 设置voip资源（VOIP_AGC_BIN）
         */
        public CommonBuilder setVoipResBin(String voipResBin) {
            // The key written is VOIP_AGC_BIN, although the method name refers to a general VoIP
            // resource.
            config.addConfig("VOIP_AGC_BIN", voipResBin);
            return this;
        }

        /**
         * 是否使用设备上的dns服务<br/>
         */
        public CommonBuilder setUseSystemDns(boolean systemDns) {
            // Stores "true" or "false" under USE_SYSTEM_DNS.
            config.addConfig("USE_SYSTEM_DNS", String.valueOf(systemDns));
            return this;
        }

        public CommonBuilder setMessageQueueMaxSize(int queueSize) {
            // The queue size int goes to DDSConfig unconverted, unlike setCacheSize just below.
            config.addConfig("MESSAGE_QUEUE_MAX_SIZE", queueSize);
            return this;
        }

        public CommonBuilder setCacheSize(int size) {
            // The size is stored as decimal text. Zero and negative values are not rejected here.
            config.addConfig("CACHE_SIZE", String.valueOf(size));
            return this;
        }

        public CommonBuilder setCachePath(String path) {
            config.addConfig("CACHE_PATH", path);
            return this;
        }

        public CommonBuilder setDeviceId(String deviceId) {
            // DEVICE_ID is independent of the constructor arguments. devId from the constructor
            // was stored as DUICORE_ZIP.
            config.addConfig("DEVICE_ID", deviceId);
            return this;
        }

        public CommonBuilder setUserId(String userId) {
            // USER_ID is a separate key from PRODUCT_SECRET, where the constructor stored its
            // userId argument. Setting one does not change the other.
            config.addConfig("USER_ID", userId);
            return this;
        }

        /**
         * 是否开启升级提示<br/>
         */
        public CommonBuilder enableUpdateNotification(boolean enable) {
            config.addConfig("USE_UPDATE_NOTIFICATION", String.valueOf(enable));
            return this;
        }

        /**
         * 是否替换profile
         */
        public CommonBuilder enableReplaceProfile(boolean enable){
            // Stores "true" or "false" under NEED_REPLACE_PROFILE.
            config.addConfig("NEED_REPLACE_PROFILE", String.valueOf(enable));
            return this;
        }

        /**
         * 是否启用动态uiagent端口
         */
        public CommonBuilder enableDynamicUiAgentPort(boolean enable){
            // Stores the flag as "true" or "false" under ENABLE_DYNAMIC_UIAGENT_PORT.
            config.addConfig("ENABLE_DYNAMIC_UIAGENT_PORT", String.valueOf(enable));
            return this;
        }
    }

}
