/*
 * Looks up the title view once, when the holder is created. Each later bind then reuses the cached
 * view instead of searching the layout again.
 */
package com.garrora.sylanix.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrora.sylanix.R;

/**
 * Section header of the purchased-courses list (purchase_classify_header_item).
 */
public class HeaderHolder extends RecyclerView.ViewHolder {

    private final TextView mClassifyTitle;

    public HeaderHolder(View itemView) {
        super(itemView);
        // Null if the inflated layout has no view with this id.
        mClassifyTitle = itemView.findViewById(R.id.purchase_classify_title);
    }

    public TextView getClassifyTitle() {
        return mClassifyTitle;
    }
}
