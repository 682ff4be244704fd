package com.valmebex.roki.ui.dialog;

/** Posted when a share image was saved to the album; path is the saved file. */
public class FreshAlbum {
    public final String path;

    public FreshAlbum(String path) {
        this.path = path;
    }
}
