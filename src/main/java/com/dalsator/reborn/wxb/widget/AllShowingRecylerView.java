/*
 * RecyclerView that measures its height with effectively no limit, so it lays out every item
 * instead of scrolling by itself.
 */
package com.dalsator.reborn.wxb.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class AllShowingRecylerView extends RecyclerView {
    public AllShowingRecylerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public AllShowingRecylerView(@NonNull Context context) {
        super(context);
    }
    public AllShowingRecylerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // MeasureSpec packs the mode into the top two bits, so the size must fit in the low 30
        // bits; MAX_VALUE >> 2 is the largest size that fits. AT_MOST lets the height shrink to
        // fit the content.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,MeasureSpec.AT_MOST));
    }
}
