/*
 * Adds spacing around RecyclerView items. By default every item gets the same four margins. Once a
 * special position is set, only that item gets them and the others keep the zero offsets left by
 * super. An optional head space then replaces a single edge of the first and last items.
 */
package com.garrora.simpleplayer.simpleplayer;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ListItemDecoration extends RecyclerView.ItemDecoration {

    int mTopSpace;
    int mLeftSpace;
    int mBottomSpace;
    int mRightSpace;
    /**
     * -1 means the margins apply to every item.
     */
    int mSpecialPosition = -1;
    int mHeadSpace;
    int mDir ;

    public ListItemDecoration(int mTopSpace, int mLeftSpace, int mBottomSpace, int mRightSpace) {
        this.mTopSpace = mTopSpace;
        this.mLeftSpace = mLeftSpace;
        this.mBottomSpace = mBottomSpace;
        this.mRightSpace = mRightSpace;
        // -1 keeps head space off until setHeadAndBottomSpace is called.
        mHeadSpace = -1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (mSpecialPosition == -1) {
            outRect.top = mTopSpace;
            outRect.bottom = mBottomSpace;
            outRect.left = mLeftSpace;
            outRect.right = mRightSpace;
        } else if (parent.getChildAdapterPosition(view) == mSpecialPosition) {
            outRect.top = mTopSpace;
            outRect.bottom = mBottomSpace;
            outRect.left = mLeftSpace;
            outRect.right = mRightSpace;
        }
        // Only one edge is replaced. For example, with dir 0, headSpace 40 and left 10, item 0
        // gets left 40 and keeps right 10. With a single item, position 0 is also the last, but
        // the first-item branch wins, so only the leading edge changes.
        if (mHeadSpace != -1 && (parent.getChildAdapterPosition(view) == 0 || parent.getChildAdapterPosition(view) == state.getItemCount() - 1)) {
            // dir 0 targets left and right. Any other value targets top and bottom.
            if (mDir == 0) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = mHeadSpace;
                } else {
                    outRect.right = mHeadSpace;
                }
            } else {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = mHeadSpace;
                } else {
                    outRect.bottom = mHeadSpace;
                }
            }
        }

    }



    /**
     * Passing -1 restores margins on all items.
     */
    public void setSpecialPosition(int specialPosition) {
        this.mSpecialPosition = specialPosition;
    }

    /**
     * A headSpace of -1 switches the head space off again.
     */
    public void setHeadAndBottomSpace(int dir , int headSpace) {
        this.mDir = dir;
        this.mHeadSpace = headSpace;
    }
}
