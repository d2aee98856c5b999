/*
 * Caches the row's title, mark image, schedule and two price views when the holder is built. A
 * recycled row can then be filled through the getters without searching its layout again. The root
 * view is exposed too, so the whole row can be reached as well as its parts. All fields are final,
 * so each holder stays tied to the one row view it was built with.
 */
package com.garrora.sylanix.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrora.sylanix.R;

/**
 * One purchased course row (purchased_list_item).
 */
public class ItemHolder extends RecyclerView.ViewHolder {

    private final View mRootView;
    private final TextView mCourseTitle;
    private final ImageView mCourseMark;
    private final TextView mCourseSchedule;
    private final TextView mCourseOriPrice;
    private final TextView mCourseCurrentPrice;

    public ItemHolder(View itemView) {
        super(itemView);
        // Same object as the inherited itemView, exposed through its own getter.
        mRootView = itemView;
        // Each lookup returns null if the item layout has no view with that id.
        mCourseTitle = itemView.findViewById(R.id.purchased_item_title);
        mCourseMark = itemView.findViewById(R.id.purchased_item_mark);
        mCourseSchedule = itemView.findViewById(R.id.purchased_item_schedule);
        mCourseOriPrice = itemView.findViewById(R.id.purchased_item_ori_price);
        mCourseCurrentPrice = itemView.findViewById(R.id.purchased_item_current_price);
    }

    public View getRootView() {
        return mRootView;
    }

    public TextView getCourseTitle() {
        return mCourseTitle;
    }

    public ImageView getCourseMark() {
        return mCourseMark;
    }

    public TextView getCourseSchedule() {
        return mCourseSchedule;
    }

    public TextView getCourseOriPrice() {
        return mCourseOriPrice;
    }

    public TextView getCourseCurrentPrice() {
        return mCourseCurrentPrice;
    }
}
