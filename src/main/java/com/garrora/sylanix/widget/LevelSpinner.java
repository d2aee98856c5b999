/*
 * Compound view that shows the selected ABCLevel's number on a styled button and opens a popup
 * list of all levels when tapped. setData must run before the first tap, since it creates the
 * adapter, finds the selected level and installs the click handler. showDropdownWindow builds a
 * new popup on each call, with a copy of the button layout as the header row. Picking a different
 * row moves the selected flag inside the shared level list, updates the title and reports the new
 * list index to the registered listener. Analytics hooks wrap both click paths.
 */
package com.garrora.sylanix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.sylanix.R;
import com.garrora.sylanix.adapter.MLevelSpinnerAdapter;
import com.garrora.sylanix.bean.ABCLevel;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.SAStaticUtils;

import java.util.ArrayList;
import java.util.List;

public class LevelSpinner extends LinearLayout {
    private Context mContext;
    /**
     * mSpinnerTitle shows the level number and mSpinnerDes shows free description text.
     */
    private TextView mSpinnerTitle, mSpinnerDes;
    private ImageView mSpinnerTitleBg;

    private MLevelSpinnerAdapter mSpinnerAdapter;
    private List<ABCLevel> mLevelList = new ArrayList<>();
    /**
     * Number of the selected level as text, shown on the button and in the popup header; it stays
     * null until setData finds a selected level.
     */
    private String mCurrentLevel;

    private ListView mLevelListView;

    private PopupWindow mPopupWindow;
    private TextView mHeadViewTitle;
    /**
     * Index into mLevelList, not a ListView position; the popup position is this value plus one
     * because of the header row.
     */
    private int mCurLevelPos = 0;
    /**
     * Resource ids read from the LevelSpinner styleable; mColorPrimary holds a color resource id,
     * not a resolved color.
     */
    private int mBtnBgRes, mItemSelectorBgRes, mColorPrimary;
    private View mSpinnerRoot;

    public interface onSpinnerItemCLickListner {
        /**
         * pos is an index into the level list.
         */
        void onListItemClick(int pos);
    }

    onSpinnerItemCLickListner mSpinnerItemCLickListner;

    public LevelSpinner(Context context) {
        this(context, null);
    }

    public LevelSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated directly into this LinearLayout, so the ids below are found among
        // its children.
        mLayoutInflater.inflate(R.layout.widget_layout_level_spinner, this);
        mSpinnerRoot = findViewById(R.id.level_spinner_root);
        mSpinnerTitle = (TextView) findViewById(R.id.level_spinner_tv_level_num);
        mSpinnerDes = (TextView) findViewById(R.id.level_spinner_tv_level);
        mSpinnerTitleBg = (ImageView) findViewById(R.id.level_spinner_bg);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LevelSpinner);
        // 属性下标依次为：按钮背景、列表项背景、文字颜色
        mBtnBgRes = ta.getResourceId(0, R.drawable.bg_level_spinner_item_selected);
        // Each attribute falls back to its default drawable or color resource when it is not set
        // in XML.
        mItemSelectorBgRes = ta.getResourceId(1, R.drawable.bg_level_spinner_item_selector);
        mColorPrimary = ta.getResourceId(2, R.color.colorReadSpinnerItemText);
        mSpinnerTitleBg.setImageResource(mBtnBgRes);
        // The TypedArray is recycled only after all three ids have been read; it must not be
        // touched afterwards.
        ta.recycle();
    }

    /**
     * The adapter is created on the first call and whenever a different list object is passed;
     * otherwise it is only notified. The click listener is replaced on every call.
     */
    public void setData(List<ABCLevel> levelList) {
        // The check is by identity: passing the same list object again, even after mutating it,
        // only notifies the adapter, while any other list object replaces the adapter.
        if (mSpinnerAdapter == null || mLevelList != levelList) {
            mLevelList = levelList;
            mSpinnerAdapter = new MLevelSpinnerAdapter(mContext, mLevelList);
        } else {
            mSpinnerAdapter.notifyDataSetChanged();
        }
        // If several levels are flagged selected, the last one wins. If none is, mCurrentLevel and
        // mCurLevelPos keep their previous values (initially null and 0).
        for (ABCLevel level : levelList) {
            if (level.isSelected()) {
                mCurrentLevel = String.valueOf(level.getLevel());
                // indexOf relies on equals and returns the first matching element.
                mCurLevelPos = mLevelList.indexOf(level);
                mSpinnerTitle.setText(mCurrentLevel);
            }
        }
        // Tags the root for analytics, e.g. "Level-3", or "Level-null" before any level has been
        // selected.
        SAStaticUtils.makeSAViewContent("Level-" + mCurrentLevel, mSpinnerRoot);
        // The previous click listener is replaced on every setData call.
        mSpinnerRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, LevelSpinner.class);
                showDropdownWindow(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

    }


    public void setOnSpinnerClickListener(onSpinnerItemCLickListner itemCLickListner) {
        mSpinnerItemCLickListner = itemCLickListner;
    }

    public void setCurrentLevelText(int levelID) {
        mSpinnerTitle.setText(String.valueOf(levelID));
    }

    public void setCurrentLevelDes(String des) {
        mSpinnerDes.setText(des);
    }

    public void removeSpinnerClickListener() {
        mSpinnerItemCLickListner = null;
    }

    public void showDropdownWindow(View parent) {
        // A new content view and popup are built on every open; the header reuses the button
        // layout, so the top row mirrors the button with the current level.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.widget_popup_level_spinner, null);
        mLevelListView = contentView.findViewById(R.id.level_spinner_popup_listView);
        View headView = LayoutInflater.from(mContext).inflate(R.layout.widget_layout_level_spinner, null);
        // The header is added before setAdapter, so it occupies ListView position 0 and the levels
        // start at 1.
        mLevelListView.addHeaderView(headView);
        mHeadViewTitle=((TextView) headView.findViewById(R.id.level_spinner_tv_level_num));
        ImageView spinnerTitleBg = headView.findViewById(R.id.level_spinner_bg);
        spinnerTitleBg.setImageResource(mBtnBgRes);
        mHeadViewTitle.setText(mCurrentLevel);

        // The adapter instance is shared with setData, so styling is reapplied on each open.
        mSpinnerAdapter.setTextColor(mColorPrimary);
        mSpinnerAdapter.setItemSelectorBg(mItemSelectorBgRes);
        mLevelListView.setAdapter(mSpinnerAdapter);

        mPopupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

        MLogUtils.d("before measure:");
        MLogUtils.d("getWidth():" + getWidth() + ", getHeight():" + getHeight());
        MLogUtils.d("contentView.getMeasuredWidth():" + contentView.getMeasuredWidth());
        // Measures with an unspecified size of 0 so the list reports its natural size, which the
        // width and height below depend on.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Width is the list's measured width plus dimen_common_8 on each side.
        mPopupWindow.setWidth((int) (mLevelListView.getMeasuredWidth()+ 2* getResources().getDimension(R.dimen.dimen_common_8)));
        // The height is (measured height + d8) × (levels + 1 for the header) + d8; e.g. with 3
        // levels, a measured height of 40 and d8 of 8, it gives 48 × 4 + 8 = 200.
        mPopupWindow.setHeight((int) ((mLevelListView.getMeasuredHeight()+ getResources().getDimension(R.dimen.dimen_common_8))*(mLevelList.size()+1)+getResources().getDimension(R.dimen.dimen_common_8)));

        MLogUtils.d("after measure:");
        MLogUtils.d("getWidth():" + getWidth() + ", getHeight():" + getHeight());
        MLogUtils.d("contentView.getMeasuredWidth():" + contentView.getMeasuredWidth());

        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setContentView(contentView);
        // Shifting left by d8 offsets the side padding added to the width; the vertical offset is
        // read_spinner_popup_y_offset minus d8.
        mPopupWindow.showAsDropDown(parent, -(int) (getResources().getDimension(R.dimen.dimen_common_8)), (int) (getResources().getDimension(R.dimen.read_spinner_popup_y_offset)- getResources().getDimension(R.dimen.dimen_common_8)));
        mLevelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                MethodInfo.onItemClickEnter(view, pos, LevelSpinner.class);
                MLogUtils.d("mCurLevelPos:" + mCurLevelPos + ",pos:" + pos);
                // Position 0 is the header; tapping it only dismisses the popup.
                if (pos != 0) {
                    if (mCurLevelPos != pos - 1) {//选中项已改变
                        // Clearing the old flag is skipped when the stored index lies beyond the
                        // current list, for example after setData with a shorter list and no
                        // selected item.
                        if (mCurLevelPos < mLevelList.size()) {
                            mLevelList.get(mCurLevelPos).setSelected(false);
                        }
                        // Converts the ListView position to a level index; tapping the third level
                        // row (pos 3) selects index 2.
                        mCurLevelPos = pos - 1;
                        mLevelList.get(mCurLevelPos).setSelected(true);
                        mSpinnerAdapter.notifyDataSetChanged();
                        mCurrentLevel = String.valueOf(mLevelList.get(mCurLevelPos).getLevel());
                        mSpinnerTitle.setText(mCurrentLevel);
                        // The listener fires only when the selection actually changes, never for
                        // the header or a re-tap of the current level.
                        if (mSpinnerItemCLickListner != null) {
                            mSpinnerItemCLickListner.onListItemClick(mCurLevelPos);
                        }
                    }
                }
                // Every tap closes the popup and drops the reference; the next tap on the button
                // builds a new one.
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                    mPopupWindow = null;
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, pos);
                MethodInfo.onItemClickEnd();
            }
        });

    }
}
