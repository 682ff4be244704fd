// Stand-in for the speech SDK's TTS engine settings com.quavador.dui.dds.agent.TTSEngine.
package com.quavador.dui.dds.agent;

public class TTSEngine {
    public int mode;
    private int volume = 100;
    public String speaker;
    public float speed = 1f;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
