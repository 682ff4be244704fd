package com.valmebex.roki.utils.blue.otalib.entry;

/** The firmware image a connected device runs, as the OTA engine reports it. */
public class CurrentImageInfo {
}
