/*
 * Drives a download end to end: search, play a result, choose audio or video in the download
 * dialog, then check what reached the DownloadManager shadow and how the app answers its
 * completion broadcast. download() fills main and search, which later assertions read, so it must
 * run first in each test. Which source holds a result's id is decided by the backend, and the
 * fallback tests depend on that.
 */
package com.ixtanix.daa.longm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** Downloading a result, and a finished download. */
public class DownloadTest extends AppTest {

    /**
     * Both are set by download() and stay valid for the rest of the test.
     */
    private MainActivity main;
    private SearchActivity search;

    /** Searches, plays a result, presses download and picks audio (msg12) or video (msg13). */
    private void download(String query, int row, boolean audio) {
        main = startMain();
        search = openSearch(main, query);
        shadowOf(results(search)).performItemClick(row);
        search.findViewById(R.id.downloadBtn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's message and both button labels are checked before choosing, so swapped
        // buttons fail here instead of downloading the wrong kind.
        assertEquals(search.getString(R.string.msg6), shadowOf(dialog).getMessage());
        assertEquals(search.getString(R.string.msg12), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        assertEquals(search.getString(R.string.msg13), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        dialog.getButton(audio ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the click's posted work; the real-time wait then lasts until loadingDialog
        // closes, which marks the end of the source lookup.
        shadowOf(search.getMainLooper()).idle();
        waitUntil(() -> !search.loadingDialog.isShowing());
    }

    private static ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    private static void assertRequest(String url, String title, String mimeType) {
        // Exactly one request is expected, so a test must not download twice.
        assertEquals(1, downloads().getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads().getRequest(0));
        assertEquals(url, request.getUri().toString());
        assertEquals(title, request.getTitle());
        assertEquals(mimeType, request.getMimeType());
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        // The file must land in the public Music directory under its title, so the title is also
        // the file name.
        assertEquals(new File(music, title).getPath(), request.getDestination().getPath());
    }

    @Test
    public void audioDownloadsTheFirstSourcesMp3() {
        download("Yuki", 0, true);
        assertEquals("SakuraWind", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Row 0 for Yuki is SakuraWind; the title is that name plus .mp3, and the URL comes from
        // source 1, the first that has the id.
        assertRequest("http://127.0.0.1/files/1/mN9oP1qR3s7.mp3", "SakuraWind.mp3", "audio/*");
        assertEquals(search.getString(R.string.msg14), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoFallsBackToTheSecondSourceWhenTheFirstLacksTheId() {
        download("Paper Boats", 0, false);
        assertRequest("http://127.0.0.1/files/2/eF5gH7iJ9k3.mp4", "PaperBoats.mp4", "video/*");
    }

    @Test
    public void nothingIsEnqueuedWhenNoSourceHasTheId() {
        download("Rock", 0, true);
        assertEquals(0, downloads().getRequestCount());
        // With no source holding the id, nothing is enqueued and the search screen stays open
        // rather than finishing.
        assertFalse(search.isFinishing());
    }

    @Test
    public void aFinishedDownloadIsAnnouncedAndListed() throws IOException {
        // Prepared before download so external storage already points at the directory the
        // downloads tab lists.
        File music = musicDirectory();
        download("Yuki", 0, true);
        // The shadow writes no file, so the finished file is created by hand before completion is
        // announced.
        new File(music, "SakuraWind.mp3").createNewFile();
        // The status must be set before the broadcast, because it is read when the broadcast
        // arrives; id 0 matches getRequest(0).
        shadowOf(downloads().getRequest(0)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        complete(0);
        assertEquals(main.getString(R.string.msg17), ShadowToast.getTextOfLatestToast());
        // After a success the downloads tab (tab 2) is refreshed and lists the new file.
        assertEquals(Collections.singletonList("SakuraWind.mp3"), rowTexts(tabList(main, 2, R.id.downListView), R.id.firstLine));
    }

    @Test
    public void aFailedDownloadIsAnnounced() {
        download("Yuki", 0, true);
        shadowOf(downloads().getRequest(0)).setStatus(DownloadManager.STATUS_FAILED);
        complete(0);
        assertEquals(main.getString(R.string.msg18), ShadowToast.getTextOfLatestToast());
    }

    private void complete(long id) {
        // Sent through main so the receiver registered by the app gets it; idling then runs
        // onReceive and whatever it posts.
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(main.getMainLooper()).idle();
    }
}
