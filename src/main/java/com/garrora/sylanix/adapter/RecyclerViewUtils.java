/*
 * Attaches a single header or footer view to a RecyclerView whose adapter is a
 * HeaderAndFooterAdapter. If there is no adapter or the adapter is of another type, the call does
 * nothing.
 */
package com.garrora.sylanix.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewUtils {


    public static void setHeaderView(RecyclerView recyclerView, View view){
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if(adapter!=null&&adapter instanceof HeaderAndFooterAdapter){
            HeaderAndFooterAdapter header = (HeaderAndFooterAdapter) adapter;
            // Adds only when no header exists yet, so repeated calls never stack headers and a
            // later view is ignored.
            if(header.getHeaderViewsCount()==0){
                header.addHeaderView(view);
            }
        }
    }



    public static void setFooterView(RecyclerView recyclerView, View view ){
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if(adapter!=null&&adapter instanceof HeaderAndFooterAdapter){
            HeaderAndFooterAdapter footer = (HeaderAndFooterAdapter) adapter;
            // Same rule for footers: a view is added only when none exists yet.
            if(footer.getFooterViewsCount()==0){
                footer.addFooterView(view);
            }

        }
    }



}
