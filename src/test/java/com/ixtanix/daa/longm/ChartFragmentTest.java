/*
 * Checks the chart tabs against the chart data BackendServer serves: which list fills which tab
 * for a Korean device, and that tapping a row starts a search for it unless config's apptest flag
 * is set.
 */
package com.ixtanix.daa.longm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The chart tabs and a tap on a chart row. */
public class ChartFragmentTest extends AppTest {

    @Test
    @Config(qualifiers = "ko")
    public void koreanDeviceGetsTheKoreanChartAndTheSecondTabTheGlobalOne() {
        MainActivity activity = startMain();
        assertEquals(Arrays.asList("Midnight Drive", "Blue Hour", "Seoul Night"),
                rowTexts(tabList(activity, 0, R.id.chartListView), R.id.firstLine));
        ListView global = tabList(activity, 1, R.id.chartListView);
        assertEquals(Arrays.asList("Midnight Drive", "Summer Lights", "Rock & Roll: Live", "Seoul Night", "Sakura Wind"),
                rowTexts(global, R.id.firstLine));
        // The second line of each row shows the singer.
        assertEquals("Neon Rivers", rowTexts(global, R.id.secondLine).get(0));
    }

    @Test
    public void tapOnARowSearchesForSingerAndSong() {
        ListView chart = tabList(startMain(), 0, R.id.chartListView);
        // Row 1 of the default chart is Summer Lights by Neon Rivers; the search text puts the
        // singer first, then one space, then the song.
        shadowOf(chart).performItemClick(1);
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("Neon Rivers Summer Lights", search.getStringExtra("SEARCH_NAME"));
    }

    @Test
    public void tapStartsNothingInTestMode() {
        ListView chart = tabList(startMain(), 0, R.id.chartListView);
        // config exists only once startMain has loaded it, so the flag can be set only afterwards.
        MainActivity.config.setApptest(true);
        shadowOf(chart).performItemClick(1);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
