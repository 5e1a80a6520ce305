/*
 * Base for the Robolectric app tests: each test gets a freshly started BackendServer and a cleared
 * MainActivity.config, and static helpers drive the app through its UI. Helpers that wait on
 * background work all go through waitUntil, which alternates real sleeps with idling the main
 * looper so results posted back from worker threads get delivered. The usual order is startMain,
 * then tabList or openSearch with results, then rowTexts to read what the adapters draw.
 */
package com.ixtanix.daa.longm;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.viewpager.widget.ViewPager;

import backend.BackendServer;

import com.ixtanix.daa.longm.adapter.TabPagerAdapter;
import com.ixtanix.daa.longm.config.AppConfig;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Runs the app as a user would, against the backend stand-in started for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected BackendServer backend;

    @Before
    public void startBackend() throws IOException {
        // config is a static field, so a value left by an earlier test would otherwise still be
        // present and hide whether this test's launch loaded its own.
        MainActivity.config = null;
        // Started before any activity is built, because the app contacts the server during launch.
        backend = new BackendServer().start();
    }

    @After
    public void stopBackend() {
        // Stopping after every test frees the port, so the next test, or one that binds its own
        // HttpServer there, can use it.
        backend.stop();
    }

    /** Lets background tasks run and the main looper handle what they post, until done holds. */
    static void waitUntil(BooleanSupplier done) {
        // The 20-second limit turns a hung wait into a failure; the condition is checked before
        // any sleep, so one that already holds returns at once.
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            try {
                // The real sleep gives worker threads time to finish, and idleFor then runs
                // main-looper tasks due within 10 ms of simulated time, such as callbacks those
                // threads posted.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed, so the loop cannot keep
                // spinning past it.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    static MainActivity launchMain(boolean storageGranted) {
        if (storageGranted) {
            // Must be granted before the activity is built; without it the app asks for the
            // permission and loads nothing.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // setup() takes the activity through create, start, resume and visible, but its background
        // loading may still be running when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the app and waits for its tabs. */
    static MainActivity startMain() {
        MainActivity activity = launchMain(true);
        // The pager adapter is set once loading has succeeded, and every failure test asserts it
        // stays null, so its presence marks the app as ready.
        waitUntil(() -> pager(activity).getAdapter() != null);
        return activity;
    }

    /** The SearchView of an activity's action bar. */
    static SearchView searchView(Activity activity) {
        return activity.findViewById(R.id.action_search);
    }

    static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Searches from the main screen's SearchView and starts the SearchActivity that it asks for. */
    static SearchActivity openSearch(MainActivity main, String query) {
        // Submitting fires the app's submit listener, which starts SearchActivity; Robolectric
        // only records that start, so the next line builds the activity from the recorded Intent
        // with its SEARCH_NAME extra.
        searchView(main).setQuery(query, true);
        return Robolectric.buildActivity(SearchActivity.class, nextStartedActivity()).setup().get();
    }

    /** The result list of a search, once its first page is shown. */
    static ListView results(SearchActivity activity) {
        ListView list = activity.findViewById(R.id.listView);
        // The adapter appears once the first page has arrived, so reading before that would see no
        // list at all.
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    /** Installs a package that has a launch intent. */
    static void installLauncher(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        // The package manager answers a launch-intent lookup for this package with the ResolveInfo
        // registered here, so the package counts as installed without any real package being
        // added.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, info);
    }

    /** The app's Music directory, empty, under this test's external storage. */
    static File musicDirectory() {
        File music = AppConfig.musicDirectory;
        // External storage is pointed at the parent of the music directory so the app's public
        // storage and this directory agree.
        ShadowEnvironment.setExternalStorageDirectory(music.getParentFile().toPath());
        music.mkdirs();
        // Only direct children are deleted; delete fails on a non-empty subdirectory, which then
        // stays.
        for (File file : music.listFiles()) {
            file.delete();
        }
        return music;
    }

    static ViewPager pager(MainActivity activity) {
        return activity.findViewById(R.id.viewpager);
    }

    /** The list of a tab, once its adapter is set. */
    static ListView tabList(MainActivity activity, int tab, int listId) {
        // Needs getItem to return a fragment whose view already exists, so call it after
        // startMain; the list's adapter itself arrives later, once its data loads.
        ListView list = ((TabPagerAdapter) pager(activity).getAdapter()).getItem(tab).getView().findViewById(listId);
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    /** The text of one view in each row of a list, as the list's adapter draws it. */
    static List<String> rowTexts(ListView list, int viewId) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // Each row is inflated fresh with a null convertView.
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows whose item is null are skipped, so a footer added to the list and wrapped by
            // HeaderViewListAdapter is not counted: four results plus a loading footer give four
            // texts.
            if (adapter.getItem(i) != null) {
                texts.add(((TextView) adapter.getView(i, null, list).findViewById(viewId)).getText().toString());
            }
        }
        return texts;
    }
}
