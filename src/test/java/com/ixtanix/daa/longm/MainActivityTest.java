/*
 * Exercises MainActivity against BackendServer, whose served config tests edit through
 * backend.config before launch to force an upgrade, remove the banner or switch off the
 * recommendation. The app needs storage permission and an init answer of true before it loads its
 * config, and the pager gets its adapter only after that; each failure path asserts the adapter
 * stays null. The later tests cover searching from the SearchView, the Back dialog that offers a
 * recommended app, and the rate and share menu items.
 */
package com.ixtanix.daa.longm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start, the forced upgrade, search from the main screen, Back, the menu and the banner there.
 */
public class MainActivityTest extends AppTest {

    @Test
    public void startLoadsTheConfigAndShowsTabsChartAndBanner() {
        MainActivity activity = startMain();

        // interstitial-main is the initAd value of the served config, so this proves the config
        // was parsed, not just fetched.
        assertEquals("interstitial-main", MainActivity.config.getInitAd());
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        // Tabs 0 and 1 hold charts and tab 2 the downloads list.
        assertEquals(3, tabs.getTabCount());
        assertEquals(activity.getString(R.string.msg4), tabs.getTabAt(0).getText());
        assertEquals(activity.getString(R.string.msg5), tabs.getTabAt(1).getText());
        assertEquals(activity.getString(R.string.msg6), tabs.getTabAt(2).getText());
        assertEquals(Arrays.asList("Midnight Drive", "Summer Lights", "Paper Boats"),
                rowTexts(tabList(activity, 0, R.id.chartListView), R.id.firstLine));
        LinearLayout adLayout = activity.findViewById(R.id.adLayout);
        // The banner AdView is added in code as adLayout's first child when the config has a
        // banner id.
        assertTrue(adLayout.getChildAt(0) instanceof AdView);
    }

    @Test
    public void deniedStorageLoadsAndSearchesNothingUntilGranted() throws InterruptedException {
        MainActivity activity = launchMain(false);
        // A real sleep and then an idle give any background loading time to finish and post;
        // config staying null shows none ran.
        Thread.sleep(300);
        shadowOf(activity.getMainLooper()).idle();
        assertNull(MainActivity.config);
        assertNull(pager(activity).getAdapter());
        // The permission request shows up as a started activity with the REQUEST_PERMISSIONS
        // action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStartedActivity().getAction());
        searchView(activity).setQuery("Yuki", true);
        // Search also waits for the permission: submitting starts nothing.
        assertNull(nextStartedActivity());

        // The grant is delivered by hand with request code 0, and loading still resumes.
        activity.onRequestPermissionsResult(0, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        waitUntil(() -> pager(activity).getAdapter() != null);
        assertEquals(3, pager(activity).getAdapter().getCount());
    }

    @Test
    public void noServerShowsTheConnectionDialog() {
        // With the server stopped, the app's requests fail outright.
        backend.stop();
        assertFailureDialog(launchMain(true));
    }

    @Test
    public void initAnsweringOtherThanTrueShowsTheConnectionDialog() throws IOException {
        backend.stop();
        // Binds the host and port that backend.stop just freed, and answers /init.do with
        // maintenance instead of true.
        HttpServer init = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        init.createContext("/init.do", exchange -> {
            byte[] body = "maintenance".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        init.start();
        try {
            assertFailureDialog(launchMain(true));
        } finally {
            // Stopped in finally so the port is free for the next test even when the assertion
            // fails.
            init.stop(0);
        }
    }

    private static void assertFailureDialog(MainActivity activity) {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Both failures end in the same dialog: message msg10, positive button msg7, and no tabs.
        assertEquals(activity.getString(R.string.msg10), shadowOf(dialog).getMessage());
        assertEquals(activity.getString(R.string.msg7), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        assertNull(pager(activity).getAdapter());
    }

    @Test
    public void newerAppVersionForcesTheUpgrade() {
        // appVersion 2 in the served config is newer than the app's own version, which triggers
        // the upgrade dialog before any tab is built.
        backend.config.addProperty("appVersion", 2);
        MainActivity activity = launchMain(true);
        AlertDialog dialog = clickUpgrade(activity, activity.getString(R.string.msg9));
        // The dialog cannot be cancelled; its button opens the app's own store page and finishes
        // the activity.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("market://details?id=com.ixtanix.daa.longm", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newPackageVersionOpensItsMarketPage() {
        backend.config.addProperty("isNewPakageVersion", true);
        MainActivity activity = launchMain(true);
        clickUpgrade(activity, "A new edition of this app is out. Please install it.");
        // isNewPakageVersion leads to the store page of a different package than the app's own.
        assertEquals("market://details?id=com.example.longm.next", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private static AlertDialog clickUpgrade(MainActivity activity, String message) {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage());
        assertNull(pager(activity).getAdapter());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the button's posted work, the store intent and finish, before the caller
        // asserts.
        shadowOf(activity.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void searchFromTheMainScreenOpensTheResultsForTheQuery() {
        searchView(startMain()).setQuery("Yuki Mori", true);
        Intent search = nextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("Yuki Mori", search.getStringExtra("SEARCH_NAME"));
    }

    @Test
    public void anEmptySearchShowsTheNoticeAndStartsNothing() {
        MainActivity activity = startMain();
        // SearchView does not submit an empty query, so the listener is read from its field by
        // reflection and called directly.
        SearchView.OnQueryTextListener listener = ReflectionHelpers.getField(searchView(activity), "mOnQueryChangeListener");
        listener.onQueryTextSubmit("");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.msg19), shadowOf(dialog).getTitle());
        assertEquals(activity.getString(R.string.msg20), shadowOf(dialog).getMessage());
        // An empty query shows the msg19 and msg20 notice and starts no search.
        assertNull(nextStartedActivity());
    }

    @Test
    public void searchDoesNothingInTestMode() {
        MainActivity activity = startMain();
        // apptest on the shared static config turns a submit into a no-op.
        MainActivity.config.setApptest(true);
        searchView(activity).setQuery("Yuki", true);
        assertNull(nextStartedActivity());
    }

    @Test
    public void noBannerWithoutABannerId() {
        // An empty banAd leaves adLayout with no children, so no AdView is created.
        backend.config.addProperty("banAd", "");
        LinearLayout adLayout = startMain().findViewById(R.id.adLayout);
        assertEquals(0, adLayout.getChildCount());
    }

    private static AlertDialog pressBack(MainActivity activity) {
        // Back does not finish at once while a recommended app is configured and not installed; it
        // shows this dialog instead.
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.msg19), shadowOf(dialog).getTitle());
        assertEquals("Before you go, try our recommended app.", shadowOf(dialog).getMessage());
        return dialog;
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs the work the button click posts.
        shadowOf(dialog.getContext().getMainLooper()).idle();
    }

    @Test
    public void backOffersTheMissingRecommendedApp() {
        MainActivity activity = startMain();
        AlertDialog dialog = pressBack(activity);
        assertEquals(activity.getString(R.string.msg8), dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
        // The neutral button (msg8) only closes the dialog, so a second Back shows it again.
        click(dialog, AlertDialog.BUTTON_NEUTRAL);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        dialog = pressBack(activity);
        assertEquals(activity.getString(R.string.msg6), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        // The positive button (msg6) opens the recommended package's store page and finishes.
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.example.recommended", nextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backExitsFromTheRecommendation() {
        MainActivity activity = startMain();
        AlertDialog dialog = pressBack(activity);
        assertEquals(activity.getString(R.string.msg22), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        // The negative button (msg22) finishes without starting anything.
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertNull(nextStartedActivity());
    }

    private static void assertBackFinishesAtOnce() {
        MainActivity activity = startMain();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Finishing at once means no dialog was ever created.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backFinishesAtOnceWhenTheRecommendedAppIsInstalled() {
        // A launch intent for the recommended package makes it count as installed.
        installLauncher("com.example.recommended");
        assertBackFinishesAtOnce();
    }

    @Test
    public void backFinishesAtOnceWithoutARecommendation() {
        // With isRecomend false there is nothing to offer, so Back skips the dialog.
        backend.config.addProperty("isRecomend", false);
        assertBackFinishesAtOnce();
    }

    @Test
    public void rateOpensTheAppsStorePage() {
        MainActivity activity = startMain();
        // clickMenuItem runs the activity's option handling for the rate item.
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        Intent rate = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.ixtanix.daa.longm", rate.getDataString());
    }

    @Test
    public void shareOffersTheStoreLinkInAChooser() {
        MainActivity activity = startMain();
        shadowOf(activity).clickMenuItem(R.id.action_share_app);
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in its EXTRA_INTENT; the subject is
        // app_name and the text the app's store page.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(activity.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://play.google.com/store/apps/details?id=com.ixtanix.daa.longm", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
