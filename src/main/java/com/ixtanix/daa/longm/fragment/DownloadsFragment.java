/*
 * Lists the mp3 and mp4 files in the app's music directory, opens a tapped file in a player app or
 * any viewer, and deletes a long-pressed file after confirmation. loadDownloads rebuilds the
 * downloads list from disk. That list is the one the adapter shows and the one the click handlers
 * index by position, so every rebuild has to go through it. Opening a file first resolves a
 * MediaStore content URI for it. On newer Android versions the code switches to a FileProvider URI
 * and grants read and write access to the apps that can handle the view intent.
 */
package com.ixtanix.daa.longm.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import androidx.fragment.app.Fragment;

import com.ixtanix.daa.longm.MainActivity;
import com.ixtanix.daa.longm.R;
import com.ixtanix.daa.longm.adapter.DownloadedAdapter;
import com.ixtanix.daa.longm.config.AppConfig;
import com.ixtanix.daa.longm.config.Helpers;
import com.ixtanix.daa.longm.model.DownloadedModel;

import d.a.a.a.h.c_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadsFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, c_2, d.a.a.a.h.a, d.a.a.a.h.b_2 {
    /**
     * Row positions from the ListView index straight into this list, so it must hold the same
     * items in the same order as the adapter.
     */
    private ArrayList<DownloadedModel> downloads;
    private DownloadedAdapter downloadAdapter;
    private ListView downloadListView;
    private TextView emptyView;

    public DownloadsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_contacts, container, false);
        downloadListView = view.findViewById(R.id.downListView);
        emptyView = view.findViewById(R.id.empty_text);
        downloadListView.setOnItemClickListener(this);
        downloadListView.setOnItemLongClickListener(this);
        loadDownloads();
        return view;
    }

    /**
     * Rebuilds the list from scratch in the order Helpers.listFilesNewestFirst returns the files.
     * It is called on view creation and again after each delete.
     */
    public void loadDownloads(){
        File[] files = Helpers.listFilesNewestFirst(AppConfig.musicDirectory);
        downloads = new ArrayList<>();
        List<DownloadedModel> filterDownloads = new ArrayList<>();
        if((files != null) && (files.length>0)) {
            for (File file : files) {
                if(!file.isDirectory()){
                    String fileName = file.getName();
                    // The suffix is the text after the last dot, so "song.mp3" gives "mp3". The
                    // match is case-sensitive, so "SONG.MP3" is skipped. A name with no dot yields
                    // the whole name, because lastIndexOf returns -1 and adding 1 gives 0.
                    String suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
                    if("mp3".equals(suffix) || "mp4".equals(suffix)) {
                        DownloadedModel downloadedModel = new DownloadedModel();
                        downloadedModel.setFile(file);
                        downloadedModel.setFileName(file.getName());
                        downloadedModel.setFilePath(file.getPath());
                        int index = file.getName().lastIndexOf(".");
                        String extensions = file.getName().substring(index + 1, file.getName().length());
                        MimeTypeMap mime = MimeTypeMap.getSingleton();
                        // The extension is looked up in Android's MimeTypeMap. The MIME type
                        // stored here becomes the data type of the generic view intent in
                        // onItemClick.
                        String mimeType = mime.getMimeTypeFromExtension(extensions);
                        downloadedModel.setMimeType(mimeType);
                        downloadedModel.setExtenstion(extensions);
                        downloads.add(downloadedModel);
                        filterDownloads.add(downloadedModel);
                    }
                }
            }
            // filterDownloads holds the same items as downloads and is only used to decide whether
            // any file matched. When none did, the list is hidden but the adapter keeps its
            // previous items.
            if(filterDownloads.size()>0){
                downloadListView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                refreshAdapter();
            }else {
                downloadListView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }else {
            downloadListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The adapter is created once. Later reloads swap in the new list and notify, so the ListView
     * keeps the same adapter instance.
     */
    private void refreshAdapter(){
        if(downloadAdapter == null) {
            downloadAdapter = new DownloadedAdapter(getContext(), downloads);
            downloadListView.setAdapter(downloadAdapter);
        }else {
            downloadAdapter.setItems(downloads);
            downloadAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Read and write grants travel with the intent, so the receiving app can open the content
        // URI set below.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        DownloadedModel downloadedModel = downloads.get(position);
        boolean playerAble = false;
        Uri uri = null;
        try {
            if ("mp3".equals(downloadedModel.getExtenstion())) {
                uri = findAudioUri(getContext(), downloadedModel.getFile());
                if (!isPlayerMissing()) {
                    playerAble = true;
                    // The package name comes from config.getPlayerUrl(). isPlayerMissing has
                    // already checked that this lookup returns non-null.
                    Intent intentPlayer = getContext().getPackageManager().getLaunchIntentForPackage(MainActivity.config.getPlayerUrl());
                    intentPlayer.setAction(Intent.ACTION_VIEW);
                    intentPlayer.setDataAndType(uri, "audio/*");
                    startActivity(intentPlayer);
                }
            } else if ("mp4".equals(downloadedModel.getExtenstion())) {
                uri = findVideoUri(getContext(), downloadedModel.getFile());
            }
            if (uri != null && !uri.equals("")) {
                // Only on SDK levels above R. The player above has already been started with the
                // MediaStore URI, and this replacement affects only the generic intent.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                    //路徑不同在uri不同(FileProvider)
                    uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", downloadedModel.getFile());
                    // The intent has no data yet, so the query matches on the ACTION_VIEW action
                    // alone. Every resolving package gets the grant.
                    List<ResolveInfo> resInfoList = getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        getContext().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                }
                if (!playerAble) {
                    intent.setDataAndType(uri, downloadedModel.getMimeType());
                    startActivity(intent);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    //找影片的Uri
    private Uri findVideoUri(Context context,File file) {
        String fileName = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media._ID}, MediaStore.Video.Media.DATA + "=? ", new String[]{fileName}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri videoUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + id);
            return videoUri;
        } else if (file.exists() ) {
            if (cursor != null) cursor.close();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, fileName);
            return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            if (cursor != null) cursor.close();
            return null;
        }
    }
    //找音檔的Uri
    private Uri findAudioUri(Context context,File file) {
        String fileName = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.DATA + "=? ", new String[]{fileName}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri audioUri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "" + id);
            return audioUri;
        } else if (file.exists() ) {
            if (cursor != null) cursor.close();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.DATA, fileName);
            return context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            if (cursor != null) cursor.close();
            return null;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        DownloadedModel delModel = downloads.get(position);
        // The file name is formatted into the msg23 string to build the confirmation text.
        String message = String.format(getString(R.string.msg23),delModel.getFileName());
        AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        dialog.setTitle(getResources().getString(R.string.msg19));
        dialog.setMessage(message);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE,getResources().getString(R.string.msg7), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // delModel is captured when the long-press happens, so the confirmed file is the
                // one that was pressed, even if the list changes while the dialog is open. After
                // the delete, the list is reloaded from disk, not patched in place.
                delModel.getFile().delete();

                loadDownloads();
            }
        });
        dialog.setButton(AlertDialog.BUTTON_NEUTRAL,getResources().getString(R.string.msg8),new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });
        dialog.show();
        // Returning true consumes the long-press, so onItemClick does not also fire for the same
        // touch.
        return true;
    }

    @Override
    public void e(int requestCode) {

    }


    @Override
    public void h(int requestCode) {
    }

    @Override
    public void f(int requestCode) {

    }

    /**
     * True when the package named by config.getPlayerUrl() has no launch intent on this device,
     * for example when it is not installed.
     */
    private boolean isPlayerMissing(){
        return  getContext().getPackageManager().getLaunchIntentForPackage(MainActivity.config.getPlayerUrl()) == null;
    }
}
