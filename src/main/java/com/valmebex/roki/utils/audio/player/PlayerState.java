/*
 * The three playback states a player can report: playing, paused or stopped.
 */
package com.valmebex.roki.utils.audio.player;

public enum PlayerState {

    Playing,
    Paused,
    Stoped;
}
