/*
 * Binds search results to rows showing the title, the upload text and a thumbnail. The thumbnail
 * URL is built by formatting the image URL template from MainActivity.config with the row's video
 * id. The shared ImageLoader then loads it with memory and disk caching. SearchActivity passes in
 * its results list and later passes the same list to setItems after appending a page.
 */
package com.ixtanix.daa.longm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtanix.daa.longm.MainActivity;
import com.ixtanix.daa.longm.R;
import com.ixtanix.daa.longm.model.SearchModel;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SearchAdapter extends BaseAdapter {

    ArrayList<SearchModel> items;
    private Context context;
    private DisplayImageOptions imageOptions;

    public SearchAdapter(Context context, ArrayList<SearchModel> items) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        imageOptions = builder.build();
        this.context = context;
        this.items = items;
    }

    @Override
    public SearchModel getItem(int position) {
        return items.get(position);
    }

    /**
     * Only swaps the reference; the caller must then call notifyDataSetChanged.
     */
    public void setItems(ArrayList<SearchModel> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int index) {
        // Every id is 0, so SearchActivity's click handler reads the item by position instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        View view = convertView;
        // Recycled views reuse the holder kept in their tag, so lookups happen only on first
        // inflation.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.search_element, null);
            viewHolder = new ViewHolder();
            viewHolder.titleView = view.findViewById(R.id.firstLine);
            viewHolder.subtitleView = view.findViewById(R.id.secondLine);
            viewHolder.iconView = view.findViewById(R.id.icon);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        SearchModel item = getItem(position);
        // A null item leaves a recycled row showing its previous content.
        if (item != null) {
            viewHolder.titleView.setText(item.getTitle());
            viewHolder.subtitleView.setText(item.getUploadData());
            // String.format puts the video id where the template has its format specifier. Extra
            // arguments are ignored, so a template without a specifier gives every row the same
            // URL.
            String imgUrl = MainActivity.config.getTubeImgUrl();
            String video_id = item.getVideoId();
            String path = String.format(imgUrl, video_id);
            loadImage(viewHolder.iconView, path);
        }
        return view;
    }

    private void loadImage(ImageView iconView, String img) {
        ImageLoader.getInstance().displayImage(img, iconView, imageOptions);
    }

    static class ViewHolder {
        TextView titleView;
        TextView subtitleView;
        ImageView iconView;
    }
}
