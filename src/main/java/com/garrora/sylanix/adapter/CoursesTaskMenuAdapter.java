/*
 * Shows course units as a RecyclerView list of menu buttons whose text, colors, background and
 * status icon come from each unit's selected, bought, locked and status flags. onCreateViewHolder
 * inflates each row and makes the adapter itself the row's click listener, onBindViewHolder stores
 * the row position as the root view's tag and styles the row, and onClick reads that tag back to
 * report the position to the OnMenuItemClickListener. The adapter keeps the caller's list rather
 * than a copy, so clear() empties that list too.
 */
package com.garrora.sylanix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.sylanix.R;
import com.garrora.sylanix.bean.CoursesMenuBean;
import com.garrora.sylanix.utils.SAStaticUtils;

import java.util.List;

public class CoursesTaskMenuAdapter extends RecyclerView.Adapter<CoursesTaskMenuAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Shared with the caller that built the adapter; bindings read it by position and getItemCount
     * returns its size.
     */
    private List<CoursesMenuBean.UnitListBean.UnitsBean> mDataSet;
    OnMenuItemClickListener mOnItemClickListener;
    Context mContext;

    public CoursesTaskMenuAdapter(Context context, List<CoursesMenuBean.UnitListBean.UnitsBean> dataSet) {
        mContext = context;
        mDataSet = dataSet;
    }

    /**
     * Caches the three views found in the row layout so binding does not search the view tree each
     * time.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final View mRootView;
        private final Button mMenuTitle;
        private final ImageView mMenuStatus;

        public ViewHolder(View v) {
            super(v);
            mRootView = v.findViewById(R.id.course_menu_item_rootView);
            mMenuTitle = v.findViewById(R.id.course_menu_item_btn);
            mMenuStatus = v.findViewById(R.id.course_menu_item_iv_status);
        }

        View getRootView() {
            return mRootView;
        }

        /**
         * The field is a Button, returned as its TextView supertype since binding only needs text,
         * color, selection and background.
         */
        TextView getMenuTitle() {
            return mMenuTitle;
        }

        public ImageView getMenuStatus() {
            return mMenuStatus;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.courses_menu_list_item, parent, false);
        // One adapter-wide listener serves every row; rows are told apart by the tag set at bind
        // time, not by a captured position.
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        CoursesMenuBean.UnitListBean.UnitsBean item = mDataSet.get(position);
        // Rewritten on every bind because recycled rows move to new positions; onClick casts this
        // tag to int.
        holder.getRootView().setTag(position);
        holder.getMenuTitle().setSelected(item.isSelected());
        SAStaticUtils.makeSAViewContent(item.getUnit_select_remark(), holder.getRootView());

        // Each branch sets the status icon's visibility and the text color explicitly, since a
        // recycled row would otherwise keep the previous unit's look.
        if (item.isSelected()) {
            holder.getMenuStatus().setVisibility(View.GONE);
            holder.getMenuTitle().setTextColor(mContext.getResources().getColor(R.color.colorWhite));
            if (!item.isBought()) {
                holder.getMenuTitle().setBackgroundResource(R.drawable.bg_course_unit_menu_buy_selected);
            } else if (item.isUnit_lock()) {
                holder.getMenuTitle().setBackgroundResource(R.drawable.bg_course_unit_menu_normal_selected);
            } else {
                holder.getMenuTitle().setBackgroundResource(R.drawable.bg_course_unit_menu_normal_selected);
            }
            holder.getMenuTitle().setText(item.getUnit_select_remark());
        } else {
            // Checks run in priority order: an unbought unit shows the buy icon even if it is also
            // locked, and the finished icon appears only for bought, unlocked units; e.g. bought,
            // unlocked, unit_status 1 gives the normal color plus the finish icon.
            if (!item.isBought()) {
                holder.getMenuTitle().setTextColor(mContext.getResources().getColor(R.color.colorTaskMenuNeedBuy));
                holder.getMenuStatus().setVisibility(View.VISIBLE);
                holder.getMenuStatus().setImageResource(R.drawable.course_unit_icon_buy);
            } else if (item.isUnit_lock()) {
                holder.getMenuTitle().setTextColor(mContext.getResources().getColor(R.color.colorTaskMenuLock));
                holder.getMenuStatus().setVisibility(View.GONE);
            } else if (item.getUnit_status() == 1) {//任务状态 1:完成
                holder.getMenuTitle().setTextColor(mContext.getResources().getColor(R.color.colorTaskMenuNormal));
                holder.getMenuStatus().setVisibility(View.VISIBLE);
                holder.getMenuStatus().setImageResource(R.drawable.course_unit_icon_finish);
            } else {
                holder.getMenuStatus().setVisibility(View.GONE);
                holder.getMenuTitle().setTextColor(mContext.getResources().getColor(R.color.colorTaskMenuNormal));
            }
            holder.getMenuTitle().setBackgroundResource(R.drawable.btn_bg_courses_menu_unselected);
            holder.getMenuTitle().setText(item.getUnit_remark());
        }

    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }


    @Override
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, CoursesTaskMenuAdapter.class);
        //利用tag切换不同的项
        if (mOnItemClickListener != null && v != null) {
            // Without a listener or view the click only reaches the tracking calls below.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    public void setOnItemClickListener(OnMenuItemClickListener itemClickListener) {
        mOnItemClickListener = itemClickListener;
    }

    public interface OnMenuItemClickListener {

        public void onItemClick(View view, int position);

    }

    /**
     * Empties the shared list, then notifies so the RecyclerView drops every row.
     */
    public void clear() {
        mDataSet.clear();
        notifyDataSetChanged();
    }

}
