/*
 * Checks SearchActivity against the backend's search pages: the first page fills the list,
 * scrolling to the end loads more behind a footer until no page remains, and which parser fills
 * the list depends on config fields that tests change after startMain. Tapping a row plays it in
 * the player view and reveals the download button. Two tests pause the AsyncTask executor so they
 * can act while a page is still loading.
 */
package com.ixtanix.daa.longm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.google.android.gms.ads.AdView;
import com.ixtanix.daa.longm.model.SearchModel;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/** Search results, playing a result, and the banner on the search screen. */
public class SearchActivityTest extends AppTest {

    @Test
    public void listsTheMatchesAndLoadsTheNextPagesToTheEnd() throws InterruptedException {
        SearchActivity activity = openSearch(startMain(), "Neon Rivers");
        ListView list = results(activity);
        LinearLayout adLayout = activity.findViewById(R.id.adLayout);
        // The search screen builds its banner the same way as the main screen.
        assertTrue(adLayout.getChildAt(0) instanceof AdView);

        // Pages keep loading until four rows show; names appear with spaces and symbols removed,
        // so Rock & Roll: Live becomes RockRollLive.
        waitUntil(() -> rowTexts(list, R.id.firstLine).size() == 4);
        assertEquals(Arrays.asList("MidnightDrive", "SummerLights", "PaperBoats", "RockRollLive"), rowTexts(list, R.id.firstLine));
        // The second line is a relative age, such as 2 years ago.
        assertEquals("2 years ago", rowTexts(list, R.id.secondLine).get(0));
        // The footer, added while the next page loaded, wrapped the list's adapter.
        assertTrue(list.getAdapter() instanceof HeaderViewListAdapter);
        // The sleep and wait give a further page request time to show up; the footer being gone
        // and the count staying at 4 prove that none arrived after the last page.
        Thread.sleep(300);
        waitUntil(() -> list.getFooterViewsCount() == 0);
        assertEquals(4, rowTexts(list, R.id.firstLine).size());
    }

    @Test
    public void whileTheNextPageLoadsScrollingStartsNoOtherAndTheFooterPlaysNothing() {
        MainActivity main = startMain();
        PausedExecutorService background = new PausedExecutorService();
        // Background tasks are queued instead of run, until runAll runs them.
        ShadowPausedAsyncTask.overrideExecutor(background);
        SearchActivity activity = openSearch(main, "Neon Rivers");
        // Runs the first page's task so results() can see the adapter.
        background.runAll();
        ListView list = results(activity);
        // first 1 plus visible 3 reaches the total of 4, the last row, which asks for the next
        // page.
        activity.onScroll(list, 1, 3, 4);
        // Exactly one page task runs, so the scroll leads to a single request.
        assertEquals(1, background.runAll());
        // Position 3 is the loading footer; tapping it plays nothing, so the player view stays
        // GONE.
        shadowOf(list).performItemClick(3);
        assertEquals(View.GONE, activity.findViewById(R.id.youtube_player_view).getVisibility());
    }

    @Test
    public void aQueryThatMatchesNothingLeavesTheListEmpty() {
        SearchActivity activity = openSearch(startMain(), "zzzz");
        // The progress view hiding marks the end of the search; with no matches the adapter is
        // never set.
        waitUntil(() -> activity.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertNull(((ListView) activity.findViewById(R.id.listView)).getAdapter());
    }

    @Test
    public void parserTwoFillsTheListWhenParserOneFindsNothing() {
        MainActivity main = startMain();
        // With parsingSearchOne1 set to ol.none, parser one finds nothing, so parser two supplies
        // the rows and marks them searchType 2.
        MainActivity.config.setParsingSearchOne1("ol.none");
        ListView list = results(openSearch(main, "Yuki"));
        assertEquals(Arrays.asList("SakuraWind", "TokyoRain"), rowTexts(list, R.id.firstLine));
        assertEquals(2, ((SearchModel) list.getAdapter().getItem(0)).getSearchType());
    }

    @Test
    public void parsingTypeTwoAsksParserTwoFirstAndANewQueryReplacesTheResults() {
        MainActivity main = startMain();
        // parsingType 2 makes parser two run first, so the first row has searchType 2.
        MainActivity.config.setParsingType(2);
        SearchActivity activity = openSearch(main, "Yuki");
        assertEquals(2, ((SearchModel) results(activity).getAdapter().getItem(0)).getSearchType());

        // Parser two is now made to find nothing, so the new query falls back to parser one, whose
        // rows have searchType 1.
        MainActivity.config.setParsingSearchTwo1("ol.none");
        searchView(activity).setQuery("Hana", true);
        ListView list = activity.findViewById(R.id.listView);
        // A row of the old results, tapped while the new ones load, plays that row.
        shadowOf(list).performItemClick(1);
        // The old adapter stays until the new results arrive, so this tap plays old row 1.
        assertEquals("oP0qR2sT4u8", ((TextView) activity.findViewById(R.id.youtube_player_view)).getText().toString());
        waitUntil(() -> rowTexts(list, R.id.firstLine).equals(Arrays.asList("BlueHour", "SeoulNight")));
        assertEquals(1, ((SearchModel) list.getAdapter().getItem(0)).getSearchType());
        // The activity title follows the latest query.
        assertEquals("Hana", activity.getTitle().toString());
    }

    @Test
    public void upFinishesTheSearch() {
        SearchActivity activity = openSearch(startMain(), "Yuki");
        // The Up item finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapOnAResultPlaysItAndShowsTheDownloadButton() {
        SearchActivity activity = openSearch(startMain(), "Yuki");
        // Row 1's video id goes into the player view, and the download button becomes visible.
        shadowOf(results(activity)).performItemClick(1);
        TextView player = activity.findViewById(R.id.youtube_player_view);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals("oP0qR2sT4u8", player.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.downloadBtn).getVisibility());
    }

    @Test
    public void okOnTheEmptySearchNoticeDownloadsNothing() {
        SearchActivity activity = openSearch(startMain(), "Yuki");
        SearchView.OnQueryTextListener listener = ReflectionHelpers.getField(searchView(activity), "mOnQueryChangeListener");
        // An empty submit on the search screen shows the msg20 notice.
        listener.onQueryTextSubmit("");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.msg20), shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        // Its OK button must not enqueue a download.
        assertEquals(0, shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }
}
