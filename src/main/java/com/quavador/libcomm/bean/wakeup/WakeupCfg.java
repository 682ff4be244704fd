/*
 * Gathers the wakeup engine settings into one object. It holds a kernel type, hw and two flags at
 * the top level, plus seven nested config objects covering wake words, incremental wakeup, noise
 * reduction, echo cancellation, the dual-microphone front end, near wakeup and runtime parameters.
 * Each nested object is created together with the outer one, so its getter returns a ready
 * instance that callers change in place. The KEY_ constants give string names for several of these
 * settings, but this class never reads them itself. toString chains each nested object's own
 * toString into one log line.
 */
package com.quavador.libcomm.bean.wakeup;

import java.util.Collection;

import org.json.JSONArray;

/**
 * kws model related
 */
public class WakeupCfg {
    /**
     * The keys are plain string constants. Code that builds or reads key-value settings must use
     * these exact spellings, such as "continusWakeupEnable" as written, or the lookup will not
     * match.
     */
    public static final String KEY_MIC_NUM = "micNum";//阵列内部使用的mic的数量
    public static final String KEY_RES_BIN_PATH = "resBinPath";
    public static final String KEY_CHANNELS = "channels";
    public static final String KEY_USE_OUT_PUT_BOUNDARY = "useOutputBoundary";
    public static final String KEY_CONTINUS_WAKEUP_ENABLE = "continusWakeupEnable";
    public static final String KEY_AEC_BIN_PTAH = "aecBinPath";
    public static final String KEY_WAKUP_BIN_PATH = "wakeupBinPath";
    public static final String KEY_BEAMFORMING_BIN_PATH = "beamformingBinPath";
    public static final String KEY_ROLLBACK = "rollBack";
    public static final String KEY_ENV = "env";
    public static final String KEY_SAMPLE_FORMAT = "sampleFormat";
    public static final String KEY_MAX_VOLUME = "maxVolume";
    /**
     * Starts as TYPE_WAKEUP. setKernelType returns this, so a call like new
     * WakeupCfg().setKernelType(...) can continue straight into further calls on the result.
     */
    public KernelType kernelType = KernelType.TYPE_WAKEUP;
    /**
     * hw starts at 0, and setHw stores any int without checking it.
     */
    public int hw = 0;
    //使用最佳唤醒
    public boolean useNearWakeup;
    //source separation
    public boolean sspe;
    //唤醒词配置
    public WakeupConfig wakeupConfig = new WakeupConfig();
    //增量唤醒词配置
    public WakeupIncrementConfig wakeupIncrementConfig = new WakeupIncrementConfig();
    //降噪配置
    public NRConfig nrConfig = new NRConfig();
    //回声消除配置
    public EchoConfig echoConfig = new EchoConfig();
    //双麦相关配置
    public FespxConfig fespxConfig = new FespxConfig();
    //近场唤醒配置
    public NearWakeupConfig nearWakeupConfig = new NearWakeupConfig();
    // 唤醒相关参数
    public WakeupParam wakeupParam = new WakeupParam();

    /**
     * These getters return the live nested objects, not copies. Setting fields on the returned
     * EchoConfig, for example, changes this WakeupCfg directly.
     */
    public EchoConfig getEchoConfig() {
        return echoConfig;
    }

    public FespxConfig getFespxConfig() {
        return fespxConfig;
    }

    public int getHw() {
        return hw;
    }

    public KernelType getKernelType() {
        return kernelType;
    }

    public NearWakeupConfig getNearWakeupConfig() {
        return nearWakeupConfig;
    }

    public NRConfig getNrConfig() {
        return nrConfig;
    }

    public WakeupConfig getWakeupConfig() {
        return wakeupConfig;
    }

    public WakeupIncrementConfig getWakeupIncrementConfig() {
        return wakeupIncrementConfig;
    }

    public WakeupParam getWakeupParam() {
        return wakeupParam;
    }

    public boolean isSspe() {
        return sspe;
    }

    public boolean isUseNearWakeup() {
        return useNearWakeup;
    }

    /**
     * setHw, setSspe and setUseNearWakeup return void, so unlike setKernelType they cannot be
     * chained.
     */
    public void setHw(int hw) {
        this.hw = hw;
    }

    public WakeupCfg setKernelType(KernelType kernelType) {
        this.kernelType = kernelType;
        return this;
    }

    public void setSspe(boolean sspe) {
        this.sspe = sspe;
    }

    public void setUseNearWakeup(boolean useNearWakeup) {
        this.useNearWakeup = useNearWakeup;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("WakeupCfg{");
        sb.append("kernelType=").append(kernelType);
        sb.append(", hw=").append(hw);
        sb.append(", useNearWakeup=").append(useNearWakeup);
        sb.append(", sspe=").append(sspe);
        sb.append(", wakeupConfig=").append(wakeupConfig);
        sb.append(", wakeupIncrementConfig=").append(wakeupIncrementConfig);
        sb.append(", nrConfig=").append(nrConfig);
        sb.append(", echoConfig=").append(echoConfig);
        sb.append(", fespxConfig=").append(fespxConfig);
        sb.append(", nearWakeupConfig=").append(nearWakeupConfig);
        sb.append(", wakeupParam=").append(wakeupParam);
        sb.append('}');
        return sb.toString();
    }

    /**
     * 唤醒相关参数
     */
    public static class WakeupParam {

        /**
         * words is null until setWords is called. It holds whatever collection the caller passed
         * in.
         */
        public Collection<WordBean> words;
        public boolean inputContinuousAudio = true;
        /**
         * Null until setBlackWordsList is called. The array is stored by reference, and it is not
         * included in this class's toString output.
         */
        public String[] blackWordsList;

        public String[] getBlackWordsList() {
            return blackWordsList;
        }

        public Collection<WordBean> getWords() {
            return words;
        }

        public boolean isInputContinuousAudio() {
            return inputContinuousAudio;
        }

        public void setBlackWordsList(String[] blackWordsList) {
            this.blackWordsList = blackWordsList;
        }

        /**
         * 设置是否输入的连续的音频数据,默认传true
         * @param continuousAudio 是否是连续的音频数据
         * @return this
         */
        public WakeupParam setInputContinuousAudio(boolean continuousAudio) {
            inputContinuousAudio = continuousAudio;
            return this;
        }

        /**
         * 设置动态唤醒词
         *
         * @param words 唤醒词配置
         */
        public WakeupParam setWords(final Collection<WordBean> words) {
            // Keeps the caller's collection itself, so later additions or removals by the caller
            // show up here. Passing null clears the words.
            this.words = words;
            return this;
        }

        @Override
        public String toString() {
            // Prints words through the collection's own toString. blackWordsList is left out of
            // this output.
            final StringBuilder sb = new StringBuilder("WakeupParam{");
            sb.append("words=").append(words);
            sb.append(", inputContinuousAudio=").append(inputContinuousAudio);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * 双麦算法配置参数
     */
    public static class FespxConfig {

        /**
         * The defaults differ: wakeupBinPath starts as an empty string, while aecBinPath,
         * beamformingBinPath and sspeBin start null. A null check tells the three null ones apart
         * from set values, but it cannot tell an unset wakeupBinPath from a set one.
         */
        public String aecBinPath = null;
        public String wakeupBinPath = "";
        public String beamformingBinPath = null;
        public String sspeBin = null;
        // 设置回退策略，0表示不回退，1表示回退
        public int rollBack = 0;
        public Collection<WordBean> words;
        /**
         * maxVolume starts at -1 and micType at 2. Neither value is checked when it is set.
         */
        public int maxVolume = -1;
        public int micType = 2;

        public String getAecBinPath() {
            return aecBinPath;
        }

        public String getBeamformingBinPath() {
            return beamformingBinPath;
        }

        public int getMaxVolume() {
            return maxVolume;
        }

        public int getMicType() {
            return micType;
        }

        public int getRollBack() {
            return rollBack;
        }

        public String getSspeBin() {
            return sspeBin;
        }

        public String getWakeupBinPath() {
            return wakeupBinPath;
        }

        public Collection<WordBean> getWords() {
            return words;
        }

        public FespxConfig setAecBinPath(String aecBinPath) {
            this.aecBinPath = aecBinPath;
            return this;
        }

        public FespxConfig setBeamformingBinPath(String beamformingBinPath) {
            this.beamformingBinPath = beamformingBinPath;
            return this;
        }

        /**
         * setMaxVolume and setSspeBin return void, so they cannot appear inside a chain of the
         * other FespxConfig setters, which all return this.
         */
        public void setMaxVolume(int maxVolume) {
            this.maxVolume = maxVolume;
        }

        public FespxConfig setMicType(int micType) {
            this.micType = micType;
            return this;
        }

        public FespxConfig setRollBack(int rollBack) {
            this.rollBack = rollBack;
            return this;
        }

        public void setSspeBin(String sspeBin) {
            this.sspeBin = sspeBin;
        }

        public FespxConfig setWakeupBinPath(String wakeupBinPath) {
            this.wakeupBinPath = wakeupBinPath;
            return this;
        }

        /**
         * 设置动态唤醒词
         *
         * @param _words words
         */
        public FespxConfig setWords(final Collection<WordBean> _words) {
            // Stores the caller's collection by reference, so it is shared with the caller and
            // null is accepted. It is kept separately from WakeupParam.words; nothing here copies
            // between the two.
            words = _words;
            return this;
        }

        @Override
        public String toString() {
            // Prints every FespxConfig field, including the shared words collection through its
            // own toString.
            final StringBuilder sb = new StringBuilder("FespxConfig{");
            sb.append("aecBinPath='").append(aecBinPath).append('\'');
            sb.append(", wakeupBinPath='").append(wakeupBinPath).append('\'');
            sb.append(", beamformingBinPath='").append(beamformingBinPath).append('\'');
            sb.append(", sspeBin='").append(sspeBin).append('\'');
            sb.append(", rollBack=").append(rollBack);
            sb.append(", words=").append(words);
            sb.append(", maxVolume=").append(maxVolume);
            sb.append(", micType=").append(micType);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * 近场唤醒配置
     */
    public static class NearWakeupConfig {
        /**
         * Near wakeup is off until setEnable(true). Until set, channels, wkpWnd and debounceWnd
         * are 0, the strings are null and audioAdoptAEC is false. Every setter here returns void,
         * so none of them chain.
         */
        public boolean enable;//开启最佳唤醒
        public String mdsRes;
        public int channels;//最佳唤醒输入的通道数
        public int wkpWnd;//最佳唤醒时间窗口大小,单位毫秒
        public int debounceWnd;//去抖动窗口大小,单位毫秒
        public boolean audioAdoptAEC;//用于最佳唤醒的数据，是否已经使用aec处理
        public String serverName;
        public String nearWakeupWord;//近场唤醒词

        public int getChannels() {
            return channels;
        }

        public int getDebounceWnd() {
            return debounceWnd;
        }

        public String getMdsRes() {
            return mdsRes;
        }

        public String getNearWakeupWord() {
            return nearWakeupWord;
        }

        public String getServerName() {
            return serverName;
        }

        public int getWkpWnd() {
            return wkpWnd;
        }

        public boolean isAudioAdoptAEC() {
            return audioAdoptAEC;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setAudioAdoptAEC(boolean audioAdoptAEC) {
            this.audioAdoptAEC = audioAdoptAEC;
        }

        public void setChannels(int channels) {
            this.channels = channels;
        }

        public void setDebounceWnd(int debounceWnd) {
            this.debounceWnd = debounceWnd;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setMdsRes(String mdsRes) {
            this.mdsRes = mdsRes;
        }

        public void setNearWakeupWord(String nearWakeupWord) {
            this.nearWakeupWord = nearWakeupWord;
        }

        public void setServerName(String serverName) {
            this.serverName = serverName;
        }

        public void setWkpWnd(int wkpWnd) {
            this.wkpWnd = wkpWnd;
        }

        @Override
        public String toString() {
            // serverName is the one field not printed here, so a log line does not show which
            // server name was configured.
            final StringBuilder sb = new StringBuilder("NearWakeupConfig{");
            sb.append("enable=").append(enable);
            sb.append(", mdsRes='").append(mdsRes).append('\'');
            sb.append(", channels=").append(channels);
            sb.append(", wkpWnd=").append(wkpWnd);
            sb.append(", debounceWnd=").append(debounceWnd);
            sb.append(", audioAdoptAEC=").append(audioAdoptAEC);
            sb.append(", nearWakeupWord=").append(nearWakeupWord);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * 回声消除配置参数
     */
    public static class EchoConfig {
        public String resBinPath;
        /**
         * The defaults describe two input channels, a mic count of 1 and a sampleFormat of 16,
         * with echo processing off. channels and micNum are independent fields; nothing here keeps
         * them consistent with each other.
         */
        public int channels = 2;//输入通道数
        public int micNum = 1;//实际是mic数量(单麦1双麦2)
        public boolean enable = false;//是否启用回声处理
        public int sampleFormat = 16;

        public int getChannels() {
            return channels;
        }

        public int getMicNum() {
            return micNum;
        }

        public String getResBinPath() {
            return resBinPath;
        }

        public int getSampleFormat() {
            return sampleFormat;
        }

        public boolean isEnable() {
            return enable;
        }

        /**
         * These setters return this, so several can be chained on the instance returned by
         * getEchoConfig, for example setEnable(true).setMicNum(2).
         */
        public EchoConfig setChannels(int channels) {
            this.channels = channels;
            return this;
        }

        public EchoConfig setEnable(boolean enable) {
            this.enable = enable;
            return this;
        }

        public EchoConfig setMicNum(int micNum) {
            this.micNum = micNum;
            return this;
        }

        public EchoConfig setResBinPath(String resBinPath) {
            this.resBinPath = resBinPath;
            return this;
        }

        public EchoConfig setSampleFormat(int sampleFormat) {
            this.sampleFormat = sampleFormat;
            return this;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("EchoConfig{");
            sb.append("resBinPath='").append(resBinPath).append('\'');
            sb.append(", channels=").append(channels);
            sb.append(", micNum=").append(micNum);
            sb.append(", sampleFormat=").append(sampleFormat);
            sb.append(", enable=").append(enable);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * 降噪配置参数
     */
    public static class NRConfig {
        /**
         * Noise reduction stays off until setEnable(true), and resBinPath stays null until set.
         * Both setters return this for chaining.
         */
        public String resBinPath;
        //是否启用降噪能力
        public boolean enable = false;

        public String getResBinPath() {
            return resBinPath;
        }

        public boolean isEnable() {
            return enable;
        }

        public NRConfig setEnable(boolean enable) {
            this.enable = enable;
            return this;
        }

        public NRConfig setResBinPath(String resBinPath) {
            this.resBinPath = resBinPath;
            return this;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("NRConfig{");
            sb.append("resBinPath='").append(resBinPath).append('\'');
            sb.append(", enable=").append(enable);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * 增量唤醒配置参数
     */
    public static class WakeupIncrementConfig {
        public String vadRes;
        public String acousticRes;
        public String gramRes;
        /**
         * The JSONArray is stored by reference, so later edits through the caller's array change
         * this config too. It is null until setSceneList is called.
         */
        public JSONArray sceneList;//场景列表
        public String arbitrationType;//仲裁类型

        public String getAcousticRes() {
            return acousticRes;
        }

        public String getArbitrationType() {
            return arbitrationType;
        }

        public String getGramRes() {
            return gramRes;
        }

        public JSONArray getSceneList() {
            return sceneList;
        }

        public String getVadRes() {
            return vadRes;
        }

        public void setAcousticRes(String acousticRes) {
            this.acousticRes = acousticRes;
        }

        public void setArbitrationType(String arbitrationType) {
            this.arbitrationType = arbitrationType;
        }

        public void setGramRes(String gramRes) {
            this.gramRes = gramRes;
        }

        public void setSceneList(JSONArray sceneList) {
            this.sceneList = sceneList;
        }

        public void setVadRes(String vadRes) {
            this.vadRes = vadRes;
        }

        @Override
        public String toString() {
            // Only vadRes and acousticRes are printed. gramRes, sceneList and arbitrationType do
            // not appear in the log line, so a log alone cannot confirm they were set.
            final StringBuilder sb = new StringBuilder("WakeupIncrementConfig{");
            sb.append("vadRes='").append(vadRes).append('\'');
            sb.append(", acousticRes='").append(acousticRes).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * 唤醒词配置参数
     */
    public static class WakeupConfig {
        public String resBinPath;

        /**
         * Both flags are ints starting at 0 rather than booleans, and they are stored exactly as
         * given; nothing restricts them to 0 and 1.
         */
        public int useOutputBoundary = 0;

        public int continuousWakeupEnable = 0;

        public int getContinuousWakeupEnable() {
            return continuousWakeupEnable;
        }

        public String getResBinPath() {
            return resBinPath;
        }

        public int getUseOutputBoundary() {
            return useOutputBoundary;
        }

        /**
         * The setters return this, so calls can be chained on the instance returned by
         * getWakeupConfig, for example setResBinPath(path).setUseOutputBoundary(1).
         */
        public WakeupConfig setContinuousWakeupEnable(int continuousWakeupEnable) {
            this.continuousWakeupEnable = continuousWakeupEnable;
            return this;
        }

        public WakeupConfig setResBinPath(String resBinPath) {
            this.resBinPath = resBinPath;
            return this;
        }

        public WakeupConfig setUseOutputBoundary(int useOutputBoundary) {
            this.useOutputBoundary = useOutputBoundary;
            return this;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("WakeupConfig{");
            sb.append("resBinPath='").append(resBinPath).append('\'');
            sb.append(", useOutputBoundary=").append(useOutputBoundary);
            sb.append(", continuousWakeupEnable=").append(continuousWakeupEnable);
            sb.append('}');
            return sb.toString();
        }
    }
}
