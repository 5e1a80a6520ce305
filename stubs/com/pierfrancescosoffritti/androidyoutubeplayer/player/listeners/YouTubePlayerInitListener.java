/*
 * Called synchronously here, from initialize.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer;

/**
 * Stand-in for the old android-youtube-player API (the served releases have another API): told
 * once the player exists.
 */
public interface YouTubePlayerInitListener {
    void onInitSuccess(YouTubePlayer youTubePlayer);
}
