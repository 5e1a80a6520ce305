/*
 * initialize reports init and readiness at once on the calling thread and ignores
 * handleNetworkEvents; the library reports them later, after its player loads.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.lifecycle.LifecycleObserver;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;

/**
 * Stand-in for the old android-youtube-player API's view, a plain stand-in of a video renderer: it
 * shows the id of the video that it was asked to play. initialize hands a new player to the
 * listener and then reports it ready.
 */
public class YouTubePlayerView extends TextView implements LifecycleObserver {

    private final PlayerUIController uiController = new PlayerUIController();

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public PlayerUIController getPlayerUIController() {
        return uiController;
    }

    public void initialize(YouTubePlayerInitListener initListener, boolean handleNetworkEvents) {
        YouTubePlayer player = new YouTubePlayer(this);
        initListener.onInitSuccess(player);
        player.ready();
    }

    /**
     * The player's controls; the stand-in draws none, so these settings change nothing.
     */
    public static class PlayerUIController {
        public void showFullscreenButton(boolean show) {
        }

        public void enableLiveVideoUI(boolean enable) {
        }

        public void showBufferingProgress(boolean show) {
        }
    }
}
