/*
 * Plays a single video whose id arrives in the launching intent's Y_VIDEO_ID extra. onCreate
 * stores that id and then sets up the player view, which calls back into onInitSuccess. The
 * listener added there loads the stored id once the player reports ready, so videoId must be
 * assigned before initPlayer runs.
 */
package com.ixtanix.daa.longm;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;

public class DetailActivity extends AppCompatActivity implements YouTubePlayerInitListener {

	private String videoId = "";

	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);       
		
		setContentView(R.layout.activity_detail);
		
		// getStringExtra yields null when the extra is absent, so videoId can be null from here
		// on.
		videoId = getIntent().getStringExtra("Y_VIDEO_ID");
		
		initPlayer();
    }
	
		
	private void initPlayer(){
		YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_player_view);
		youTubePlayerView.getPlayerUIController().showFullscreenButton(true);
		youTubePlayerView.getPlayerUIController().enableLiveVideoUI(false);
		youTubePlayerView.getPlayerUIController().showBufferingProgress(true);
		// Registering the view as a lifecycle observer lets it react to this activity's lifecycle
		// changes.
		getLifecycle().addObserver(youTubePlayerView);
		youTubePlayerView.initialize(this,true);		
	}
	
	@Override
	public void onInitSuccess(final YouTubePlayer youTubePlayer) {
		youTubePlayer.addListener(new AbstractYouTubePlayerListener() {
		    @Override
		    public void onReady() {
		        // Starts playback at second 0.
		        youTubePlayer.loadVideo(videoId, 0);
		    }
		});
	}
}
