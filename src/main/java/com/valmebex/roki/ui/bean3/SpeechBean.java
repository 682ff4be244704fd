package com.valmebex.roki.ui.bean3;

/**
 * Partial ASR result: the text recognised so far.
 */
public class SpeechBean {
    public String text;
}
