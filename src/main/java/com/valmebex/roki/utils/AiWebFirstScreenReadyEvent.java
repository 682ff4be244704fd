package com.valmebex.roki.utils;

/** Posted when the AI tab has drawn its first screen; the home page then loads the other tabs. */
public class AiWebFirstScreenReadyEvent {
}
