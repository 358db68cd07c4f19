/*
 * Caches the icon, name label and clickable container of one inflated row, found once per view, so
 * the adapter's bindHolder can fill them on each reuse.
 */
package com.elrivik.pro.photo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrivik.pro.photo.R;

class CategoryViewHolder extends RecyclerView.ViewHolder {

    ImageView image;
    TextView name;
    LinearLayout item;

    CategoryViewHolder(View view) {
        super(view);
        image = view.findViewById(R.id.catImage);
        name = view.findViewById(R.id.catName);
        item = view.findViewById(R.id.catItem);

    }
}
