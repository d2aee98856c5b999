/*
 * Sets item offsets in a RecyclerView. By default every item gets the same top, left, bottom and
 * right space. After setSpecialPosition, only one adapter position gets it, or that position and
 * the next one for a 2-span grid. setHeadAndBottomSpace then overrides the leading or trailing
 * side of the first and last items. That override runs last, so it wins over the four-sided
 * spacing on those two items.
 */
package com.garrora.sylanix.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ListItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * A value of -1 means every item receives the four spaces; any other value restricts them to
     * that position.
     */
    int mSpecialPosition = -1;
    int mTopSpace;
    int mLeftSpace;
    int mBottomSpace;
    int mRightSpace;
    /**
     * Used only when mSpecialPosition is not -1.
     */
    boolean mIsGridLayoutWith2Span;
    // 水平方向的=0
    int mDir;
    int mHeadSpace;

    public ListItemDecoration(int topSpace, int leftSpace, int bottomSpace, int rightSpace) {
        mTopSpace = topSpace;
        mLeftSpace = leftSpace;
        mBottomSpace = bottomSpace;
        mRightSpace = rightSpace;
        // Setting -1 keeps head and tail spacing off until setHeadAndBottomSpace is called.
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
        } else if (mIsGridLayoutWith2Span) {
            // For a 2-span grid, a special position of 4 pads items 4 and 5 and leaves every other
            // item without offsets.
            if (parent.getChildAdapterPosition(view) == mSpecialPosition
                    || parent.getChildAdapterPosition(view) == mSpecialPosition + 1) {
                outRect.top = mTopSpace;
                outRect.bottom = mBottomSpace;
                outRect.left = mLeftSpace;
                outRect.right = mRightSpace;
            }
        } else {
            if (parent.getChildAdapterPosition(view) == mSpecialPosition) {
                outRect.top = mTopSpace;
                outRect.bottom = mBottomSpace;
                outRect.left = mLeftSpace;
                outRect.right = mRightSpace;
            }
        }
        if (mHeadSpace != -1) {
            // The last item is found through the RecyclerView state's item count.
            if (parent.getChildAdapterPosition(view) == 0 || parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                // A dir of 0 applies horizontally; any other value applies vertically.
                if (mDir == 0) {
                    if (parent.getChildAdapterPosition(view) == 0) {
                        // The same head value is used at both ends; e.g. dir 0 with head 16 gives
                        // the first item left = 16 and the last item right = 16, replacing
                        // mLeftSpace and mRightSpace for them.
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
    }

    public void setSpecialPosition(int position, boolean isGridLayoutWith2Span) {
        // Passing -1 restores spacing on every item.
        mSpecialPosition = position;
        mIsGridLayoutWith2Span = isGridLayoutWith2Span;
    }

    public void setHeadAndBottomSpace(int dir, int head) {
        // Passing a head of -1 turns the first and last item override off again.
        mDir = dir;
        mHeadSpace = head;
    }

}
