/*
 * Only onReady is offered.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners;

/**
 * Stand-in for the old android-youtube-player API: told when the player is ready for a video.
 */
public abstract class AbstractYouTubePlayerListener {
    public void onReady() {
    }
}
