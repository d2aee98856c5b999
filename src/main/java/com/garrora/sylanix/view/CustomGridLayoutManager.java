package com.garrora.sylanix.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrora.sylanix.utils.MLogUtils;

/**
 * GridLayoutManager that survives a layout pass racing a data change (the list is replaced while a
 * layout is pending) instead of crashing with "Inconsistency detected".
 */
public class CustomGridLayoutManager extends GridLayoutManager {

    public CustomGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            MLogUtils.e("CustomGridLayoutManager onLayoutChildren: " + e);
        }
    }
}
