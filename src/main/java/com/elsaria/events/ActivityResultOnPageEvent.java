package com.elsaria.events;

import android.content.Intent;

/**
 * Hands an activity's onActivityResult on to the pages it hosts.
 */
public class ActivityResultOnPageEvent {
    public int requestCode;
    public int resultCode;
    public Intent data;

    public ActivityResultOnPageEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }
}
