package com.valmebex.roki.ui.page;

/**
 * Inherits everything from ChatPage and overrides or adds nothing.
 */
public class OnLineChat extends ChatPage {
}
