/*
 * Adds extra space before the first RecyclerView item and after the last one. The space goes left
 * and right when dir is 0, and top and bottom for any other value. All other items keep whatever
 * the superclass call leaves in outRect.
 */
package com.garrora.sylanix.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HeadTailSpaceDecoration extends RecyclerView.ItemDecoration {
    // 水平方向的=0
    int mDir;
    int mHeadSpace;
    int mTailSpace;

    public HeadTailSpaceDecoration(int headSpace, int tailSpace, int dir) {
        mHeadSpace = headSpace;
        mTailSpace = tailSpace;
        mDir = dir;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The last position comes from the layout manager's item count. With a single item,
        // position 0 satisfies the first branch and receives only the head space.
        if (parent.getChildAdapterPosition(view) == 0 || parent.getChildAdapterPosition(view) == parent.getLayoutManager().getItemCount() - 1) {
            // A dir of 0 selects horizontal offsets; every other value is treated as vertical.
            if (mDir == 0) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = mHeadSpace;
                } else {
                    outRect.right = mTailSpace;
                }
            } else {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = mHeadSpace;
                } else {
                    outRect.bottom = mTailSpace;
                }
            }
        }
    }
}
