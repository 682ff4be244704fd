/*
 * Declares a text-to-speech engine contract: init takes a TtsConfig and an ITtsCb, start submits
 * text, and results return through the callback as audio buffers, phoneme strings or error codes.
 */
package com.quavador.libcomm.abslite;

import com.quavador.libcomm.bean.tts.TtsConfig;

public interface ITtsEngine {
    interface ITtsCb {
        void onInit(int type);
        void onBufferReceived(byte[] buffer, int length);
        void onPhonemesDataReceived(String phonemes);
        void onError(int error, String msg);
    }
    void init(TtsConfig config, ITtsCb callback);
    int start(String wText, String userData, String assistData);
    void stop();
    void release();
    void resetConfig(TtsConfig ttsconfig);
    void setServer(String mServer);
}
