/*
 * Holds the title text and badge image of one header row. Both are looked up by id once, when the
 * holder is made, so binding code can set them through the two getters without searching the view
 * tree again.
 */
package com.garrora.sylanix.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrora.sylanix.R;

/**
 * Section header of the recommended-names list (name_classify_header_item), with a "recommended"
 * badge.
 */
public class NameHeaderHolder extends RecyclerView.ViewHolder {

    private final TextView mClassifyTitle;
    private final ImageView mClassifyRecIv;

    public NameHeaderHolder(View itemView) {
        super(itemView);
        mClassifyTitle = itemView.findViewById(R.id.name_classify_title);
        mClassifyRecIv = itemView.findViewById(R.id.name_classify_rec_iv);
    }

    public TextView getClassifyTitle() {
        return mClassifyTitle;
    }

    public ImageView getClassifyRecIv() {
        return mClassifyRecIv;
    }
}
