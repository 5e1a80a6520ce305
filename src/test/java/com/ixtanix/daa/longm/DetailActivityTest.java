/*
 * Starts DetailActivity with a Y_VIDEO_ID extra and checks that the player view, read here as a
 * TextView, carries exactly that id, so the activity passes the extra through unchanged.
 */
package com.ixtanix.daa.longm;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    @Test
    public void playsTheVideoIdItWasStartedWith() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("Y_VIDEO_ID", "abc123");
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();

        TextView player = activity.findViewById(R.id.youtube_player_view);
        assertEquals("abc123", player.getText().toString());
    }
}
