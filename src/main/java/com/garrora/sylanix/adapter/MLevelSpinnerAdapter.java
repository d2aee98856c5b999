/*
 * Backs a spinner of ABCLevel entries where each row shows the level number over a background
 * image whose selected state follows the entry. The text color and background resource are
 * adapter-wide settings that callers supply through setTextColor and setItemSelectorBg. These
 * should be set before rows are drawn, since bindViewHolder reads them on every bind. setData
 * copies new entries into the list given at construction instead of replacing it.
 */
package com.garrora.sylanix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.sylanix.R;
import com.garrora.sylanix.bean.ABCLevel;
import com.garrora.abctimesdk.utils.LogUtils;

import java.util.List;

public class MLevelSpinnerAdapter extends BaseAdapter implements View.OnClickListener {

    private List<ABCLevel> mLevelList;
    private Context mContext;
    OnItemClickListener mOnItemClickListener;
    private int mSize;
    private int mValiadPosition;
    /**
     * A color resource id, not a color value, because bindViewHolder resolves it with
     * getResources().getColor.
     */
    private int mColorPrimary;
    /**
     * A drawable resource id applied to every row's background image.
     */
    private int mItemSelectorBg;

    public MLevelSpinnerAdapter(Context context, List<ABCLevel> dataSource) {
        mLevelList = dataSource;
        mContext = context;
    }

    @Override
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, MLevelSpinnerAdapter.class);
        if (mOnItemClickListener != null && v != null) {
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @Override
    public int getCount() {
        // Cached in mSize whenever the count is read.
        mSize = mLevelList.size();
        return mSize;
    }

    public void setData(List<ABCLevel> list) {
        // Mutates the constructor's list in place, so the caller's list changes too. Passing that
        // same list instance empties it, because clear runs before addAll.
        mLevelList.clear();
        mLevelList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ABCLevel getItem(int position) {
        return mLevelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows keep a ViewHolder in the view's tag, so recycled rows skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.widget_layout_level_spinner_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindViewHolder(holder, position);
        return convertView;
    }

    /**
     * 设置可用的项目位置
     *
     * @param position 可用的项目位置
     */
    public void setValidItemPosition(int position) {
        mValiadPosition = position;
        LogUtils.d("mValiadPosition:" + mValiadPosition);
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        ABCLevel abcLevel = mLevelList.get(position);
        // String.valueOf turns the level into text whatever its type.
        holder.getTvLevel().setText(String.valueOf(abcLevel.getLevel()));
        // Selected state is set on every bind because recycled rows keep the previous entry's
        // state. A state-list drawable from setItemSelectorBg can pick its image from this state.
        holder.getItemBg().setSelected(abcLevel.isSelected());
        holder.getItemBg().setImageResource(mItemSelectorBg);
        holder.getTvLevel().setTextColor(mContext.getResources().getColor(mColorPrimary));
    }

    public void setTextColor(int color){
        mColorPrimary = color;
    }

    public void setItemSelectorBg(int bg){
        mItemSelectorBg = bg;
    }

    /**
     * The interface Item click listener.
     */
    public interface OnItemClickListener {
        /**
         * On item click.
         *
         * @param view     the view
         * @param position the position
         */
        void onItemClick(View view, int position);
    }

    /**
     * Sets on item click listener.
     *
     * @param listener the listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    class ViewHolder {
        private final View mRootView;
        private final ImageView mItemBg;
        private final TextView mTvLevel;

        public ViewHolder(View v) {
            mRootView = v.findViewById(R.id.level_spinner_item_rootview);
            mItemBg = v.findViewById(R.id.level_spinner_item_bg);
            mTvLevel = v.findViewById(R.id.level_spinner_item_tv_level_num);
        }

        public View getRootView() {
            return mRootView;
        }

        public ImageView getItemBg() {
            return mItemBg;
        }

        public TextView getTvLevel() {
            return mTvLevel;
        }
    }
}
