/*
 * Keeps the row's root view and its name text, both found once when the holder is built, so
 * binding code can reach the whole row as well as the name.
 */
package com.garrora.sylanix.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrora.sylanix.R;

/**
 * One recommended name (baby_name_list_item).
 */
public class NameItemHolder extends RecyclerView.ViewHolder {

    private final View mRootView;
    private final TextView mName;

    public NameItemHolder(View itemView) {
        super(itemView);
        mRootView = itemView;
        mName = itemView.findViewById(R.id.baby_name_item_name);
    }

    public View getRootView() {
        return mRootView;
    }

    public TextView getName() {
        return mName;
    }
}
