/*
 * Lists downloaded files, each row showing the file name, an audio or video label and an icon.
 * Files whose extension is exactly mp3 get the mp3 drawable. All others are treated as video and
 * get a thumbnail made from the file, falling back to the mp4 drawable. setItems swaps the backing
 * list, and a notifyDataSetChanged call is then needed to redraw.
 */
package com.ixtanix.daa.longm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtanix.daa.longm.R;
import com.ixtanix.daa.longm.model.DownloadedModel;

import java.util.ArrayList;

public class DownloadedAdapter extends BaseAdapter {

    ArrayList<DownloadedModel> items;
    private Context context;

    public DownloadedAdapter(Context context, ArrayList<DownloadedModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public DownloadedModel getItem(int position) {
        return items.get(position);
    }

    /**
     * Replaces the list reference only; rows refresh after notifyDataSetChanged.
     */
    public void setItems(ArrayList<DownloadedModel> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int index) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.download_element, null);
            viewHolder = new ViewHolder();
            viewHolder.titleView = view.findViewById(R.id.firstLine);
            viewHolder.subtitleView = view.findViewById(R.id.secondLine);
            viewHolder.iconView = view.findViewById(R.id.icon);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        DownloadedModel item = getItem(position);
        if (item != null) {
            viewHolder.titleView.setText(item.getFileName());
            // The comparison is case-sensitive and has no dot, so "MP3" or ".mp3" would take the
            // video branch.
            if ("mp3".equals(item.getExtenstion())) {
                viewHolder.subtitleView.setText(context.getText(R.string.msg15));
                viewHolder.iconView.setImageResource(R.drawable.mp3);
            } else {
                viewHolder.subtitleView.setText(context.getText(R.string.msg16));

                // The thumbnail is decoded from the file on every getView call, on the UI thread,
                // and is not cached.
                Bitmap thumb = ThumbnailUtils.createVideoThumbnail(item.getFile().getPath(), MediaStore.Images.Thumbnails.MICRO_KIND);
                // createVideoThumbnail returns null when the file cannot be decoded as a video,
                // which shows the mp4 drawable instead.
                if (thumb != null) {
                    viewHolder.iconView.setImageBitmap(thumb);
                } else {
                    viewHolder.iconView.setImageResource(R.drawable.mp4);
                }
            }
        }
        return view;
    }

    static class ViewHolder {
        TextView titleView;
        TextView subtitleView;
        ImageView iconView;
    }
}
