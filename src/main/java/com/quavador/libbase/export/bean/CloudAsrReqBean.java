/*
 * Describes one cloud speech-recognition request: identifiers and topic, ASR switches, audio
 * format, dispatch, TTS, response-template and skill-context parts, plus a wake word and a oneshot
 * simulation flag. Every nested part is built along with the object. A fresh request can therefore
 * be filled through chained calls such as getAudio().setSampleRate(...) without null checks,
 * unless a setter has put null in a part. Defaults sit in the field initializers: 16000 / 2 / 1
 * audio and widget on, with every other flag false.
 */
package com.quavador.libbase.export.bean;

import com.quavador.Ra.do_;

import java.util.List;

public class CloudAsrReqBean {

    /**
     * aiType, recordId, sessionId, topic and wakeupWord have no initializer, so they stay null
     * until set.
     */
    public String aiType;
    /**
     * Each part is created eagerly here. Replacing one through its setter swaps in a different
     * object, so changes made earlier on the object a getter returned no longer belong to this
     * request.
     */
    public AsrParamsBean asrParams = new AsrParamsBean();
    public AudioBean audio = new AudioBean();
    public DispatchParamsBean dispatchParams = new DispatchParamsBean();
    public String recordId;
    public String sessionId;
    public String topic;
    public TtsParamsBean ttsParams = new TtsParamsBean();
    public ResponseTemplateBean responseTemplate = new ResponseTemplateBean();
    public ContextBean context = new ContextBean();
    public String wakeupWord;

    public boolean simulateOneshot;

    public ContextBean getContext() {
        return context;
    }

    public void setContext(ContextBean context) {
        this.context = context;
    }

    public String getAiType() {
        return aiType;
    }

    public AsrParamsBean getAsrParams() {
        return asrParams;
    }

    public AudioBean getAudio() {
        return audio;
    }

    public DispatchParamsBean getDispatchParams() {
        return dispatchParams;
    }

    public String getRecordId() {
        return recordId;
    }

    public ResponseTemplateBean getResponseTemplate() {
        return responseTemplate;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getTopic() {
        return topic;
    }

    public TtsParamsBean getTtsParams() {
        return ttsParams;
    }

    public boolean isSimulateOneshot() {
        return simulateOneshot;
    }

    public void setAiType(String aiType) {
        this.aiType = aiType;
    }

    public void setAsrParams(AsrParamsBean asrParams) {
        this.asrParams = asrParams;
    }

    public void setAudio(AudioBean audio) {
        this.audio = audio;
    }

    public void setDispatchParams(DispatchParamsBean dispatchParams) {
        this.dispatchParams = dispatchParams;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setResponseTemplate(ResponseTemplateBean responseTemplate) {
        this.responseTemplate = responseTemplate;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSimulateOneshot(boolean simulateOneshot) {
        this.simulateOneshot = simulateOneshot;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setTtsParams(TtsParamsBean ttsParams) {
        this.ttsParams = ttsParams;
    }

    public String getWakeupWord() {
        return wakeupWord;
    }

    public void setWakeupWord(String wakeupWord) {
        this.wakeupWord = wakeupWord;
    }

    /**
     * Recognition switches for the request. All booleans start false, vadPauseTime starts at 0,
     * and customWakeupScore, res and phraseHints start null, so only what a caller sets differs
     * from those values.
     */
    public static class AsrParamsBean {

        public boolean realBack;
        public boolean enableEmotion;
        public boolean enablePunctuation;
        public boolean enableCloudVAD;
        public boolean enableConfidence;
        public boolean enableNumberConvert;
        public boolean enableAudioDetection;
        /**
         * Kept as a String, so no numeric check or conversion happens in this class.
         */
        public String customWakeupScore;
        public String res;
        public boolean toneEnable;
        public boolean vadEnable;
        public int vadPauseTime;

        /**
         * Null until setPhraseHints runs. The field is public, so a list assigned to it directly
         * skips the conversion that the setter performs.
         */
        public List<PhraseHint> phraseHints;


        public void setRealBack(boolean realBack) {
            this.realBack = realBack;
        }

        public void setEnableEmotion(boolean enableEmotion) {
            this.enableEmotion = enableEmotion;
        }

        public void setEnablePunctuation(boolean enablePunctuation) {
            this.enablePunctuation = enablePunctuation;
        }

        public void setEnableCloudVAD(boolean enableCloudVAD) {
            this.enableCloudVAD = enableCloudVAD;
        }

        public void setEnableConfidence(boolean enableConfidence) {
            this.enableConfidence = enableConfidence;
        }

        public void setEnableNumberConvert(boolean enableNumberConvert) {
            this.enableNumberConvert = enableNumberConvert;
        }

        public boolean isEnableAudioDetection() {
            return enableAudioDetection;
        }

        public void setEnableAudioDetection(boolean enableAudioDetection) {
            this.enableAudioDetection = enableAudioDetection;
        }

        public String getCustomWakeupScore() {
            return customWakeupScore;
        }

        public void setCustomWakeupScore(String customWakeupScore) {
            this.customWakeupScore = customWakeupScore;
        }

        public boolean isRealBack() {
            return realBack;
        }

        public boolean isEnableEmotion() {
            return enableEmotion;
        }

        public boolean isEnablePunctuation() {
            return enablePunctuation;
        }

        public boolean isEnableCloudVAD() {
            return enableCloudVAD;
        }

        public boolean isEnableConfidence() {
            return enableConfidence;
        }

        public List<PhraseHint> getPhraseHints() {
            return phraseHints;
        }

        /**
         * Unlike the other setters, this one takes a String. It stores whatever do_.a().b returns
         * for that string and PhraseHint.class, and replaces any earlier list outright rather than
         * adding to it. As a result the getter returns List<PhraseHint> while the setter accepts
         * String.
         */
        public void setPhraseHints(String phraseHints) {
            this.phraseHints = do_.a().b(phraseHints, PhraseHint.class);
        }

        public boolean isEnableNumberConvert() {
            return enableNumberConvert;
        }

        public String getRes() {
            return res;
        }

        public void setRes(String res) {
            this.res = res;
        }

        public boolean isToneEnable() {
            return toneEnable;
        }

        public void setToneEnable(boolean toneEnable) {
            this.toneEnable = toneEnable;
        }

        public boolean isVadEnable() {
            return vadEnable;
        }

        public void setVadEnable(boolean vadEnable) {
            this.vadEnable = vadEnable;
        }

        public int getVadPauseTime() {
            return vadPauseTime;
        }

        public void setVadPauseTime(int vadPauseTime) {
            this.vadPauseTime = vadPauseTime;
        }
    }

    /**
     * One hint entry holding a type, a name and a list of strings. Its instances arrive in the
     * list through setPhraseHints or by direct assignment to phraseHints.
     */
    public static class PhraseHint {
        public String type;
        public List<String> data;
        public String name;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<String> getData() {
            return data;
        }

        public void setData(List<String> data) {
            this.data = data;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Audio format that defaults to 16000 samples per second, 2 bytes per sample and 1 channel. At
     * these values one second of audio is 16000 × 2 × 1 = 32000 bytes. audioType has no default
     * and stays null until set.
     */
    public static class AudioBean {

        public String audioType;
        public int sampleRate = 16000;
        public int sampleBytes = 2;
        public int channel = 1;

        public String getAudioType() {
            return audioType;
        }

        public int getChannel() {
            return channel;
        }

        public int getSampleBytes() {
            return sampleBytes;
        }

        public int getSampleRate() {
            return sampleRate;
        }

        public void setAudioType(String audioType) {
            this.audioType = audioType;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public void setSampleBytes(int sampleBytes) {
            this.sampleBytes = sampleBytes;
        }

        public void setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
        }
    }

    /**
     * Holds the single flag fullDuplexNear, which starts false.
     */
    public static class DispatchParamsBean {

        public boolean fullDuplexNear;

        public boolean isFullDuplexNear() {
            return fullDuplexNear;
        }

        public void setFullDuplexNear(boolean fullDuplexNear) {
            this.fullDuplexNear = fullDuplexNear;
        }
    }

    /**
     * Holds the single flag enableStreamURL, which starts false.
     */
    public static class TtsParamsBean {

        public boolean enableStreamURL;

        public boolean isEnableStreamURL() {
            return enableStreamURL;
        }

        public void setEnableStreamURL(boolean enableStreamURL) {
            this.enableStreamURL = enableStreamURL;
        }
    }

    /**
     * Starts with a DmBean whose widget flag is true. getResponseTemplate().getDm().isWidget() is
     * therefore true on a fresh request, unless setWidget(false) is called or dm is replaced.
     */
    public static class ResponseTemplateBean {
        public DmBean dm = new DmBean();

        public DmBean getDm() {
            return dm;
        }

        public void setDm(DmBean dm) {
            this.dm = dm;
        }

        public static class DmBean {
            public boolean widget = true;

            public boolean isWidget() {
                return widget;
            }

            public void setWidget(boolean widget) {
                this.widget = widget;
            }
        }
    }

    /**
     * Wraps a SkillBean that is created eagerly. On a fresh request
     * getContext().getSkill().getSkillId() returns null rather than throwing, because only skillId
     * itself is unset.
     */
    public static class ContextBean {
        public SkillBean skill = new SkillBean();

        public SkillBean getSkill() {
            return skill;
        }

        public void setSkill(SkillBean skill) {
            this.skill = skill;
        }

        public static class SkillBean {
            public String skillId;

            public String getSkillId() {
                return skillId;
            }

            public void setSkillId(String skillId) {
                this.skillId = skillId;
            }
        }
    }

}
