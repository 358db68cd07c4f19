/*
 * Shows a list of LockItem records in a RecyclerView, with each row holding the item's name and an
 * icon. The icon is a drawable looked up by the item's image string. The framework callbacks
 * onCreateViewHolder and onBindViewHolder forward to createHolder and bindHolder. These two share
 * the iconSize field, which createHolder sets before any bind uses it. Tapping a row requests read
 * access to external storage, then opens WebActivity with the item's website and name and asks the
 * ad dispatcher to show an ad.
 */
package com.elrivik.pro.photo.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.elrivik.pro.photo.R;
import com.elrivik.pro.photo.notify.WebActivity;
import com.elrivik.pro.photo.security.LockItem;
import com.elrivik.pro.photo.security.PermissionHelper;
import com.renveren.msg.StickersApplication;
import com.renveren.msg.adcache.AdDispatcher;
import com.renveren.msg.adcache.AdEventLabels;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter {

    private List<LockItem> items;
    int iconSize;
    private Activity activity;
    View itemView;

    public CategoryAdapter(Activity activity, List<LockItem> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Swaps the list reference without notifying the RecyclerView, so the visible rows stay stale
     * until a refresh is triggered; replaceItems does both.
     */
    public void setItems(List<LockItem> items) {
        this.items = items;
    }

    public CategoryViewHolder createHolder(ViewGroup viewGroup, int viewType) {

        itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_right_list, viewGroup, false);
        // Bind resizes every icon to this square size, so it has to be read here before the first
        // bind.
        iconSize = (int) activity.getResources().getDimension(R.dimen.iconSize);
        return new CategoryViewHolder(itemView);
    }

    public void bindHolder(CategoryViewHolder holder, int position) {
        final LockItem item = items.get(position);
        holder.name.setText(item.getName());

        // getIdentifier returns 0 when no drawable matches the image name.
        Picasso.with(activity).load(activity.getResources().getIdentifier(item.getImage(), "drawable", activity.getPackageName()))
                .resize(iconSize, iconSize).into(holder.image);

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionHelper.Builder.create(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onFinished() {
                        Intent i = new Intent(activity, WebActivity.class);
                        i.putExtra(activity.getString(R.string.website), item.getWebsite());
                        i.putExtra(activity.getString(R.string.name), item.getName());
                        activity.startActivity(i);
                        activity.overridePendingTransition(R.anim.slide_in, R.anim.right_in);
                        AdDispatcher.getInstance().showAd(StickersApplication.appContext, 1, AdEventLabels.webInLabel);
                    }
                }).start();
            }
        });

    }

    /**
     * Copies the given items into a fresh list, so later changes to the caller's list do not reach
     * the adapter, then redraws all rows.
     */
    public void replaceItems(List<LockItem> lockItems) {
        items = new ArrayList<>();
        items.addAll(lockItems);
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CategoryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


}
