package com.elrivik.pro.photo.security;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Leaves the same gap, read from a dimension resource, on every side of each grid item. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int offset;

    public GridSpacingDecoration(Context context, @DimenRes int offsetRes) {
        this.offset = context.getResources().getDimensionPixelSize(offsetRes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(offset, offset, offset, offset);
    }
}
