/*
 * Shows menu levels as buttons, one per ReadMenuMapBean, drawing the selected entry with its own
 * background and selected state. The list arrives by reference through setReadTopTypeList, and
 * clicks go to the registered OnMenuItemClickListener with the bound position. clear empties that
 * same list and refreshes the view.
 */
package com.garrora.sylanix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrora.sylanix.R;
import com.garrora.sylanix.bean.ReadMenuMapBean;

import java.util.List;

public class ReadMenuAdapter extends RecyclerView.Adapter<ReadMenuAdapter.ViewHolder> {

    private List<ReadMenuMapBean> mDataSet;
    OnMenuItemClickListener mOnItemClickListener;

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.read_menu_list_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ReadMenuMapBean topBean = mDataSet.get(position);
        holder.getMenuTitle().setText(topBean.getLevel_name());
        // Both branches set a background, so a recycled row never keeps the previous entry's look;
        // setSelected below keeps selector-based drawable states in step with the explicit
        // background.
        if (topBean.isSelected()){
            holder.getMenuTitle().setBackgroundResource(R.drawable.btn_bg_read_menu_selected);
        } else {
            holder.getMenuTitle().setBackgroundResource(R.drawable.btn_bg_read_menu_unselected);
        }
       holder.getMenuTitle().setSelected(topBean.isSelected());

        // Reports the position captured at bind time together with the item view.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(holder.itemView, position);
            }
        });
    }

    /**
     * Stores the list by reference without notifying, so the caller must refresh the adapter
     * afterwards.
     */
    public void setReadTopTypeList(List<ReadMenuMapBean> dataSet) {
        this.mDataSet = dataSet;
    }

    @Override
    public int getItemCount() {
        return mDataSet == null ? 0 : mDataSet.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final View mRootView;
        private final Button mMenuTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            mRootView = itemView.findViewById(R.id.read_menu_item_rootView);
            mMenuTitle = (Button) itemView.findViewById(R.id.read_menu_item_btn);

        }

        View getRootView() {
            return mRootView;
        }

        /**
         * The Button is returned as a TextView, which works because Button extends TextView.
         */
        TextView getMenuTitle() {
            return mMenuTitle;
        }
    }

    public interface OnMenuItemClickListener {
        /**
         * item 点击事件
         * @param itemView 当前view
         * @param pos 当前位置
         */
        void onItemClick(View itemView, int pos);
    }

    public void setOnItemClickListener(OnMenuItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * A list must have been set first; because the list is held by reference, this also empties
     * the caller's list before refreshing.
     */
    public void clear() {
        mDataSet.clear();
        notifyDataSetChanged();
    }
}
