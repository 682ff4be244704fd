package com.valmebex.common.events;

/** A WeChat share finished. */
public class WxCodeShareEvent {
}
