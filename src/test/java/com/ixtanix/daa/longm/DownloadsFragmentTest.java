/*
 * Checks the downloads tab against files placed in an emptied music directory: which files are
 * listed and in what order, their labels and icons, how a tap opens a file and how a long press
 * deletes one. Before any launch, each test registers LegacyMediaStore under the media store
 * authority, so any media store query or insert by the app reaches this provider. Files get chosen
 * modification times because the list is ordered by them.
 */
package com.ixtanix.daa.longm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixtanix.daa.longm.adapter.TabPagerAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The downloads tab. */
public class DownloadsFragmentTest extends AppTest {

    private File music;

    /**
     * The device's media store as an app with legacy storage (target 28) sees it: files are indexed
     * by their path. Robolectric's own media store refuses paths.
     */
    public static class LegacyMediaStore extends ContentProvider {
        /**
         * A path's index in this list is its row id; entries are keyed by the table URI followed
         * by the file path, so the same path under another table URI is a different entry.
         */
        private final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only the first selection argument is used, as the path; the selection text itself is
            // ignored.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns._ID});
            // A known path yields one row with its index as _ID; an unknown one yields an empty
            // cursor, never null.
            if (paths.contains(uri + selectionArgs[0])) {
                cursor.addRow(new Object[] {paths.indexOf(uri + selectionArgs[0])});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Duplicates are appended again: inserting path a twice gives ids 0 and 1, while query
            // keeps returning 0 through indexOf.
            paths.add(uri + values.getAsString(MediaStore.MediaColumns.DATA));
            return ContentUris.withAppendedId(uri, paths.size() - 1);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void emptyMusicDirectory() {
        // The directory is emptied and the provider registered before any test launches the
        // activity, since the tab reads both when it is built.
        music = musicDirectory();
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    }

    private void file(String name, long modified) throws IOException {
        File file = new File(music, name);
        file.createNewFile();
        // Times are in milliseconds and fix the sort order: 1_000_000 is older than 3_000_000.
        file.setLastModified(modified);
    }

    private static ListView downloadsTab() {
        // Each call launches a new MainActivity, so files must exist before it is called to be in
        // the first listing.
        return tabList(startMain(), 2, R.id.downListView);
    }

    private static int iconOf(ListView list, int row) {
        ImageView icon = list.getAdapter().getView(row, null, list).findViewById(R.id.icon);
        // getCreatedFromResId returns the resource the icon drawable was created from, so it can
        // be compared with R.drawable ids.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsMp3AndMp4NewestFirstLeavingOtherFilesOut() throws IOException {
        // notes.txt is left out, and so is LOUD.MP3, so the extension match is case-sensitive; the
        // rest sort newest first, new.mp4 (3,000,000) before old.mp3 (1,000,000).
        file("old.mp3", 1_000_000L);
        file("notes.txt", 2_000_000L);
        file("LOUD.MP3", 2_500_000L);
        file("new.mp4", 3_000_000L);
        ListView list = downloadsTab();
        assertEquals(Arrays.asList("new.mp4", "old.mp3"), rowTexts(list, R.id.firstLine));
        // The second line depends on the type: msg16 for the mp4 row, msg15 for the mp3 row.
        assertEquals(Arrays.asList(list.getContext().getString(R.string.msg16), list.getContext().getString(R.string.msg15)),
                rowTexts(list, R.id.secondLine));
        assertEquals(R.drawable.mp4, iconOf(list, 0));
        assertEquals(R.drawable.mp3, iconOf(list, 1));
    }

    @Test
    public void showsTheEmptyTextWithoutDownloads() {
        MainActivity main = startMain();
        View tab = ((TabPagerAdapter) pager(main).getAdapter()).getItem(2).getView();
        // With no files the empty text shows and the list is hidden.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.empty_text).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.downListView).getVisibility());
    }

    @Test
    public void tapOpensTheFileThroughTheFileProvider() throws IOException {
        file("clip.mp4", 1_000_000L);
        file("song.mp3", 2_000_000L);
        ListView list = downloadsTab();
        // song.mp3 is newer, so it is row 0 and its audio intent is started first.
        shadowOf(list).performItemClick(0);
        Intent audio = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, audio.getAction());
        // The file is shared through the app's FileProvider authority, with audio/mpeg or
        // video/mp4 chosen by extension.
        assertEquals("com.ixtanix.daa.longm.provider", audio.getData().getAuthority());
        assertEquals("audio/mpeg", audio.getType());
        shadowOf(list).performItemClick(1);
        Intent video = nextStartedActivity();
        assertEquals("com.ixtanix.daa.longm.provider", video.getData().getAuthority());
        assertEquals("video/mp4", video.getType());
    }

    @Test
    public void tapOnAnMp3GoesToThePlayerAppWhenInstalled() throws IOException {
        installLauncher("com.example.musicplayer");
        file("song.mp3", 1_000_000L);
        shadowOf(downloadsTab()).performItemClick(0);
        Intent player = nextStartedActivity();
        assertEquals("com.example.musicplayer", player.getPackage());
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals("audio/*", player.getType());
        // Only the one activity is started.
        assertNull(nextStartedActivity());
    }

    @Test
    public void longPressAsksBeforeDeleting() throws IOException {
        file("keep.mp3", 1_000_000L);
        file("gone.mp3", 2_000_000L);
        ListView list = downloadsTab();
        // Called directly with a null view, so the listener may depend only on the position; row 0
        // is gone.mp3, the newer file.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // msg23 is formatted with the file's name.
        assertEquals(list.getContext().getString(R.string.msg23, "gone.mp3"),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The neutral button only closes the dialog; the file stays.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(list.getContext().getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(new File(music, "gone.mp3").exists());

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(list.getContext().getMainLooper()).idle();
        // The positive button deletes the file, and the same list drops its row without a
        // relaunch, leaving keep.mp3.
        assertFalse(new File(music, "gone.mp3").exists());
        assertEquals(Collections.singletonList("keep.mp3"), rowTexts(list, R.id.firstLine));
    }
}
