/*
 * Backs a spinner of ABCLevel entries. The closed view shows only the level text. Each drop-down
 * row shows the text and a circle, both in the level's color, with divider lines hidden above the
 * first row and below the last. isEnabled disables every position at or after the index given to
 * setValidItemPosition. That field starts at 0, so every row is disabled until the method is
 * called. getCount refreshes mSize, which bindViewHolder then uses to find the last row.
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
import com.garrora.sylanix.widget.CircleButton;
import com.garrora.abctimesdk.utils.LogUtils;

import java.util.List;

public class LevelSpinnerAdapter extends BaseAdapter implements View.OnClickListener {

    private List<ABCLevel> mList;
    private Context mContext;
    OnItemClickListener mOnItemClickListener;
    /**
     * Refreshed only in getCount. bindViewHolder's last-row check uses the count from the most
     * recent getCount call.
     */
    private int mSize;
    /**
     * Exclusive upper bound of enabled rows, used by isEnabled.
     */
    private int mValiadPosition;

    public LevelSpinnerAdapter(Context context, List<ABCLevel> dataSource) {
        mList = dataSource;
        mContext = context;
    }

    @Override
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, LevelSpinnerAdapter.class);
        if (mOnItemClickListener != null && v != null) {
            // Forwards the position stored as an Integer tag on the clicked view. Sensors tracking
            // and the MethodInfo end call run even without a listener.
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @Override
    public int getCount() {
        mSize = mList.size();
        return mSize;
    }

    @Override
    public ABCLevel getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The closed view reuses convertView without a holder and looks the text view up on each
        // call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.spinner_layout, parent, false);
        }
        TextView tv = convertView.findViewById(R.id.spinner_layout_tv);
        tv.setText(getItem(position).getLevel());
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Drop-down rows keep a ViewHolder in the view's tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.spinner_dropdown_layout_back, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindViewHolder(holder, position);
        return convertView;
    }

    /**
     * 设置可用的项目位置，该位置及之后的项目都不可用
     *
     * @param position 可用的项目位置
     */
    public void setValidItemPosition(int position) {
        mValiadPosition = position;
        LogUtils.d("mValiadPosition:" + mValiadPosition);
    }

    @Override
    public boolean isEnabled(int position) {
        // For example, with a valid position of 3, rows 0 to 2 fall through to the default check,
        // and rows 3 and above are disabled.
        if (position >= mValiadPosition) {
            return false;
        }
        return super.isEnabled(position);
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        ABCLevel abcLevel = mList.get(position);
        holder.getTvSpinner().setText(abcLevel.getLevel());
        holder.getTvSpinner().setTextColor(abcLevel.getColor());
        holder.getCircleButton().setColor(abcLevel.getColor());
        // The first row hides its top divider and the last hides its bottom one. With 4 levels,
        // row 0 has no top line and row 3 has no bottom line. Both are reset to VISIBLE otherwise
        // because rows are recycled.
        if (position == 0) {
            holder.getSplitTopView().setVisibility(View.GONE);
        } else {
            holder.getSplitTopView().setVisibility(View.VISIBLE);
        }
        if (position == mSize - 1) {
            holder.getSplitBottomView().setVisibility(View.GONE);
        }else {
            holder.getSplitBottomView().setVisibility(View.VISIBLE);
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

    /**
     * Caches the drop-down row's views. The root view lookup uses the drop-down layout's root id.
     */
    class ViewHolder {
        private final View mRootView;
        private final CircleButton mCircleButton;
        private final TextView mTvSpinner;
        private final ImageView mSplitViewBottom;
        private final ImageView mSplitViewTop;

        public ViewHolder(View v) {
            mRootView = v.findViewById(R.id.spinner_dropdown_rootView);
            mCircleButton = v.findViewById(R.id.spinner_dropdown_icon);
            mTvSpinner = v.findViewById(R.id.spinner_dropdown_tv);
            mSplitViewBottom = v.findViewById(R.id.spinner_dropdown_split_bottom);
            mSplitViewTop = v.findViewById(R.id.spinner_dropdown_split_top);
        }

        public View getRootView() {
            return mRootView;
        }

        public CircleButton getCircleButton() {
            return mCircleButton;
        }

        public TextView getTvSpinner() {
            return mTvSpinner;
        }

        public ImageView getSplitTopView() {
            return mSplitViewTop;
        }

        public ImageView getSplitBottomView() {
            return mSplitViewBottom;
        }
    }
}
