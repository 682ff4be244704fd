// Stand-in for the speech SDK's com.quavador.dui.dds.agent.ASREngine. It carries no
// recognizer: a listening session ends with endOfSpeech and an error; results would reach the Callback as
// partialResults/finalResults.
package com.quavador.dui.dds.agent;

import com.quavador.dui.dds.exceptions.DDSNotInitCompleteException;

public class ASREngine {
    public boolean vadEnabled = true;
    private Callback callback;

    public static class ListeningParams {
        public boolean vadEnable = true;
    }

    public abstract static class Callback {
        public abstract void beginningOfSpeech();

        public abstract void endOfSpeech();

        public abstract void bufferReceived(byte[] buffer);

        public abstract void rmsChanged(float rmsdB);

        public abstract void partialResults(String asrResult);

        public abstract void finalResults(String asrResults);

        public abstract void error(String error);
    }

    public void disableVad() throws DDSNotInitCompleteException {
        vadEnabled = false;
    }

    public void startListening(ListeningParams params, Callback callback) throws DDSNotInitCompleteException {
        stopListening();
        this.callback = callback;
    }

    public void stopListening() throws DDSNotInitCompleteException {
        Callback cb = callback;
        callback = null;
        if (cb == null) return;
        cb.endOfSpeech();
        cb.error("{\"errId\":-1,\"error\":\"no speech recognizer in this build\"}");
    }
}
