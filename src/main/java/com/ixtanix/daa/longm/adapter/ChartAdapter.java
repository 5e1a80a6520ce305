/*
 * Binds a list of chart entries to rows showing the song name, the singer and an icon loaded from
 * the entry's image URL. The adapter stores the caller's list reference rather than a copy. It
 * reuses row views through a ViewHolder kept as the view tag.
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

import com.ixtanix.daa.longm.R;
import com.ixtanix.daa.longm.model.ChartItemModel;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ChartAdapter extends BaseAdapter {

    ArrayList<ChartItemModel> items;
    private Context context;
    private DisplayImageOptions imageOptions;

    public ChartAdapter(Context context, ArrayList<ChartItemModel> items) {
        // One options object serves all rows. Images are cached in memory and on disk, EXIF
        // orientation is applied, and RGB_565 uses two bytes per pixel instead of four.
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
    public ChartItemModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int index) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        View view = convertView;
        // A recycled view already carries its holder as its tag, so findViewById runs only when a
        // row is first inflated.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.chart_element, null);
            viewHolder = new ViewHolder();
            viewHolder.titleView = view.findViewById(R.id.firstLine);
            viewHolder.subtitleView = view.findViewById(R.id.secondLine);
            viewHolder.iconView = view.findViewById(R.id.icon);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        ChartItemModel item = getItem(position);
        // A null entry leaves a recycled row showing whatever it displayed before.
        if (item != null) {
            viewHolder.titleView.setText(item.getSongName());
            viewHolder.subtitleView.setText(item.getSinger());
            loadImage(viewHolder.iconView, item.getImg());
        }
        return view;
    }

    private void loadImage(ImageView iconView, String img) {
        // displayImage loads the image asynchronously into the view using the options built in the
        // constructor.
        ImageLoader.getInstance().displayImage(img, iconView, imageOptions);
    }

    static class ViewHolder {
        TextView titleView;
        TextView subtitleView;
        ImageView iconView;
    }
}
