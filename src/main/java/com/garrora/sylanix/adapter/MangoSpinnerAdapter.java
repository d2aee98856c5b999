/*
 * Backs a spinner of SpinnerContentBean entries. Each row shows the entry's text and, when its
 * menu bean has an icon URL, that image loaded with Glide as a left compound drawable with 4dp
 * padding. Every holder keeps its pending Glide target, so a recycled row cancels the old load
 * before starting a new one. setData refills the list given at construction in place instead of
 * replacing it.
 */
package com.garrora.sylanix.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garrora.sylanix.R;
import com.garrora.sylanix.bean.SpinnerContentBean;
import com.garrora.sylanix.utils.DisplayUtils;
import com.garrora.abctimesdk.utils.LogUtils;

import java.util.List;

public class MangoSpinnerAdapter extends BaseAdapter {

    private List<SpinnerContentBean> mLevelList;
    private Context mContext;
    OnItemClickListener mOnItemClickListener;
    private int mSize;
    /**
     * Stored and logged by setValidItemPosition.
     */
    private int mValiadPosition;

    public MangoSpinnerAdapter(Context context, List<SpinnerContentBean> dataSource) {
        mLevelList = dataSource;
        mContext = context;
    }

    @Override
    public int getCount() {
        mSize = mLevelList.size();
        return mSize;
    }

    public void setData(List<SpinnerContentBean> list) {
        // Mutates the constructor's list in place. Passing that same list instance empties it,
        // because clear runs before addAll.
        mLevelList.clear();
        mLevelList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public SpinnerContentBean getItem(int position) {
        return mLevelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows keep a ViewHolder in the view's tag, so recycled rows reuse their views and their
        // stored icon target.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.widget_layout_mango_spinner_item, parent, false);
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

    public void bindViewHolder(final ViewHolder holder, int position) {
        SpinnerContentBean abcLevel = mLevelList.get(position);
        holder.getTvContent().setText(abcLevel.getContent());
        // Selected state drives the text view's drawable and color states, and it is reset on
        // every bind for recycled rows.
        holder.getTvContent().setSelected(abcLevel.isSelected());
        // getWatchMenuBean() must be non-null for every entry, since its icon is read without a
        // check.
        String menuBean = abcLevel.getWatchMenuBean().getIcon();
        if (mContext != null) {
            // Cancels the previous request for this holder so a slow load from an earlier row
            // cannot set its icon on this row.
            Glide.with(mContext).clear(holder.mIconTarget);
        }
        if (mContext != null && menuBean != null && !menuBean.isEmpty()) {
            // The target returned by into is kept on the holder so the next bind can clear it.
            holder.mIconTarget = Glide.with(mContext)
                    .load(menuBean)
                    .dontAnimate()
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            // Places the icon on the left at its intrinsic size. The padding is
                            // converted from 4dp to pixels for the current display.
                            holder.getTvContent().setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null);
                            holder.getTvContent().setCompoundDrawablePadding(DisplayUtils.dp2px(mContext, 4.0f));
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });

        } else {
            // With no icon URL or no context, any icon left from a recycled row is removed.
            holder.getTvContent().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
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
        private final TextView mTvContent;
        /**
         * Holds the last icon request started for this row, or null before the first load.
         */
        private CustomTarget<Drawable> mIconTarget;

        public ViewHolder(View v) {
            mRootView = v.findViewById(R.id.mango_spinner_item_rootview);
            mTvContent = v.findViewById(R.id.mango_spinner_item_tv_content);
        }

        public View getRootView() {
            return mRootView;
        }

        public TextView getTvContent() {
            return mTvContent;
        }

    }
}
