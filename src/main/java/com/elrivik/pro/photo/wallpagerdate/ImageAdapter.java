/*
 * Feeds a list of ImageItem entries to an Android adapter view, one row per item showing an image
 * background and a title. getView reuses recycled rows through a ViewHolder stored as the view's
 * tag, so findViewById runs only when a row is first inflated.
 */
package com.elrivik.pro.photo.wallpagerdate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrivik.pro.photo.R;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ImageItem> items = new ArrayList<>();

    public ImageAdapter(Context context, ArrayList<ImageItem> list) {

        this.context = context;
        // The passed list replaces the initial empty one and is shared rather than copied, so
        // later changes to it show after notifyDataSetChanged.
        items = list;

    }

    public int getCount() {

        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {

        // Ids are just positions, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    static class ViewHolder {
        SquareImageView image;
        TextView label;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {
            // Inflating with a null parent means the parent does not supply layout params to the
            // row root.
            convertView = LayoutInflater.from(context).inflate(R.layout.imgete_item, null);
            viewHolder = new ViewHolder();
            viewHolder.image = convertView.findViewById(R.id.image_list);
            viewHolder.label = convertView.findViewById(R.id.textview_list);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // This guards only the empty list; otherwise position must lie below the size that
        // getCount reported.
        if (items.size() > 0){

            viewHolder.image.setBackgroundResource(items.get(position).getImageResId());
            viewHolder.label.setText(items.get(position).getTitle());

        }

        return convertView;
    }


}
