package com.valmebex.roki.CustomMedia;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * The player engine of the network-guide videos. ExoPlayer is not in the build, so it plays
 * through Android's MediaPlayer, as the player library's own JZMediaSystem does.
 */
public class JZMediaExo extends JZMediaSystem {

    public JZMediaExo(Jzvd jzvd) {
        super(jzvd);
    }
}
