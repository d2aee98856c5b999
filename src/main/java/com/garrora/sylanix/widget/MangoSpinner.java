/*
 * Shows a clickable title row that opens a popup list of SpinnerContentBean choices and keeps the
 * title in step with the chosen one. setData stores the list, records the selected bean's index in
 * mCurContentPos, writes its text and icon into the title through setTitleText, and installs the
 * click listener that opens the popup. Each open inflates a fresh popup whose header copies the
 * title's text, size, icon and background, and whose list is fed by the caller's adapter. A row
 * click moves the selected flag between beans, updates the title, reports the new index to the
 * item listener and dismisses the popup.
 */
package com.garrora.sylanix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.sylanix.R;
import com.garrora.sylanix.bean.SpinnerContentBean;
import com.garrora.sylanix.utils.DisplayUtils;
import com.garrora.sylanix.utils.MLogUtils;

import java.util.ArrayList;
import java.util.List;

public class MangoSpinner extends LinearLayout {
    /**
     * Upper bound in pixels for the popup height when the list has more than 6 items; read from
     * resources once per instance, after the LinearLayout constructor has run.
     */
    final float POPUP_MAX_HEIGHT = getResources().getDimension(R.dimen.spinner_max_height);

    private Context mContext;

    private View mSpinnerRoot;

    private TextView mSpinnerTitle;

    private ImageView mSpinnerIcon;

    private ListView mPopListView;

    private PopupWindow mPopupWindow;

    private LinearLayout mPopContainer;

    private List<SpinnerContentBean> mContentList = new ArrayList<>();

    /**
     * Receives the new index after a row click changes the selection; when null, the click still
     * updates the title and selection.
     */
    onSpinnerItemCLickListner mSpinnerItemCLickListner;

    private BaseAdapter mSpinnerAdapter;

    /**
     * Index into mContentList of the selected bean; used to clear that bean's flag on the next
     * change and to scroll the popup list to it.
     */
    private int mCurContentPos = 0;

    /**
     * Title text and icon URL last passed to setTitleText; the popup header copies them each time
     * it opens.
     */
    private String mCurrentContent;

    private String mCurrentTitleIcon;

    /**
     * Read by setTitleText and by the popup header when they run, so it must be set before setData
     * for the initial title to get its icon.
     */
    private boolean hasTitleDrawable = false;

    private TextView mHeadViewTitle;

    /**
     * Title text size in pixels; 0 means the popup header keeps the size from its layout.
     */
    private float mTitleSize;
    float mDensity;

    /**
     * 0 means no resource was set, and the popup container or header keeps its layout background.
     */
    private int mBgPopupRes = 0;
    private int mBgHeaderRes = 0;

    public interface onSpinnerItemCLickListner {
        void onListItemClick(int position);
    }

    public MangoSpinner(Context context) {
        this(context, null);
    }

    public MangoSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MangoSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.widget_layout_mango_spinner, this);

        mSpinnerRoot = findViewById(R.id.mango_spinner_root);
        mSpinnerTitle = findViewById(R.id.mango_spinner_tv_content);
        mSpinnerIcon = findViewById(R.id.mango_spinner_iv_fold_icon);

        mDensity = mContext.getResources().getDisplayMetrics().density;

        TypedArray mArray = context.obtainStyledAttributes(attrs, R.styleable.MangoSpinner);
        mArray.recycle();
    }

    /**
     * Keeps the caller's list reference, so later selection changes write the selected flags into
     * the caller's beans.
     */
    public void setData(List<SpinnerContentBean> contentList) {
        mContentList = contentList;
        // If several beans are selected, the last one wins. If none is, mCurContentPos falls back
        // to 0 and the title is not changed.
        mCurContentPos = 0;
        for (SpinnerContentBean content : mContentList) {
            if (content.isSelected()) {
                mCurContentPos = mContentList.indexOf(content);
                setTitleText(content.getContent(), content.getTitleIconUrl());
            }
        }

        // The dropdown can only open after setData has run, because the root's click listener is
        // installed here and not in the constructor; each call replaces the earlier listener.
        mSpinnerRoot.setOnClickListener(v -> {
            showDropdownWindow(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void setOnSpinnerClickListener(onSpinnerItemCLickListner listner) {
        mSpinnerItemCLickListner = listner;
    }

    public boolean isHasTitleDrawable() {
        return hasTitleDrawable;
    }

    public void setHasTitleDrawable(boolean hasTitleDrawable) {
        this.hasTitleDrawable = hasTitleDrawable;
    }

    /**
     * The size is in pixels, not sp, and it also reaches the popup header on its next open.
     */
    public void setTitleSize(float size) {
        mTitleSize = size;
        mSpinnerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize);
    }

    public void setSpinnerAdapter(BaseAdapter adapter) {
        mSpinnerAdapter = adapter;
    }

    /**
     * Text is set at once, while the icon loads through Glide and is drawn left of the text with
     * 4dp padding when ready. With hasTitleDrawable true and a null or empty icon, any earlier
     * left drawable stays; with it false, all compound drawables are cleared.
     */
    public void setTitleText(String content, String icon){
        this.mCurrentContent = content;
        this.mCurrentTitleIcon = icon;

        if (hasTitleDrawable) { //如果需要图标，则加载
            if (icon != null && !icon.isEmpty()) {
                Glide.with(getContext()).load(icon).
                        dontAnimate().
                        into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                mSpinnerTitle.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null);
                                mSpinnerTitle.setCompoundDrawablePadding(DisplayUtils.dp2px(mContext, 4));
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
            }

        } else {
            mSpinnerTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        mSpinnerTitle.setText(content);
    }

    /**
     * Applies at once to the title row and, on the next open, to the popup header.
     */
    public void setTitleBackgroundRes(int resId){
        mBgHeaderRes = resId;
        mSpinnerRoot.setBackgroundResource(mBgHeaderRes);
    }

    /**
     * Only stored; it takes effect the next time showDropdownWindow builds the popup container.
     */
    public void setPopupBackgroundRes(int resId){
        mBgPopupRes = resId;
    }

    public void removeSpinnerClickListener() {
        mSpinnerItemCLickListner = null;
    }

    /**
     * Builds a new popup view, header and list on every call, replacing mPopListView and
     * mHeadViewTitle, while the adapter is shared across opens; with no adapter set the list stays
     * empty.
     */
    public void showDropdownWindow(View v) {
        //  显示下拉列表
        View popView = LayoutInflater.from(mContext).
                inflate(R.layout.widget_popup_mango_spinner, null);

        mPopListView = popView.findViewById(R.id.mango_spinner_popup_listView);
        mPopContainer = popView.findViewById(R.id.mango_spinner_popup_container);

        if (mBgPopupRes != 0){

            mPopContainer.setBackgroundResource(mBgPopupRes);
        }

        makeFixedPopupHeader(popView);

        if (mSpinnerAdapter != null) {

            mPopListView.setAdapter(mSpinnerAdapter);
        }

        mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true );

        //当列表大于6项添加滑动模式
        if (mContentList.size() > 6) {
            // measure(0, 0) passes UNSPECIFIED specs of size 0, which gives the list a measured
            // height without a parent.
            popView.measure(0, 0);

            // Example: 8 items, a list measured at 40px and a bias of 10px give (8 + 2) * 40 - 10
            // = 390px, which the next line then caps at POPUP_MAX_HEIGHT.
            float height =  (mContentList.size() + 2) * mPopListView.getMeasuredHeight() - getResources().getDimension(R.dimen.mango_spinner_item_tv_content_y_bias);

            MLogUtils.d("maxHeight:" + POPUP_MAX_HEIGHT + "， height：" + height);
            mPopupWindow.setHeight( (int) (height > POPUP_MAX_HEIGHT ? POPUP_MAX_HEIGHT : height));
        }

        makePopupParam( v, popView);
    }

    private void makePopupHeader() {
        View headerView = LayoutInflater.from(mContext).
                inflate(R.layout.widget_layout_mango_spinner, null);

        mPopListView.addHeaderView(headerView);

        mHeadViewTitle = headerView.findViewById(R.id.mango_spinner_tv_content);
        ConstraintLayout mHeadViewContainer = headerView.findViewById(R.id.mango_spinner_root);

        if (mBgHeaderRes != 0){

            mHeadViewContainer.setBackgroundResource(mBgHeaderRes);
        }

        ImageView mHeadViewIcon = headerView.findViewById(R.id.mango_spinner_iv_fold_icon);

        mHeadViewTitle.setText(mCurrentContent);

        if (mTitleSize != 0)
            mHeadViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize);

        if (hasTitleDrawable) {
            if (mCurrentTitleIcon != null && !mCurrentTitleIcon.isEmpty()) {
                Glide.with(getContext()).load(mCurrentTitleIcon).
                        dontAnimate().
                        into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                mHeadViewTitle.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null);
                                mHeadViewTitle.setCompoundDrawablePadding(DisplayUtils.dp2px(mContext, 4));
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
            }

        } else {
            mHeadViewTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        mHeadViewIcon.setImageResource(R.drawable.watch_icon_fold);
    }

    /**
     * Fills the header built into the popup layout outside the ListView, so list positions need no
     * header offset to match mContentList indices. Tapping the header dismisses the popup and
     * clears mPopupWindow.
     */
    private void makeFixedPopupHeader(View popView) {
        mHeadViewTitle = popView.findViewById(R.id.mango_spinner_header_tv_content);
        ConstraintLayout mHeadViewContainer = popView.findViewById(R.id.mango_spinner_header);
        if (mBgHeaderRes != 0){
            mHeadViewContainer.setBackgroundResource(mBgHeaderRes);
        }

        mHeadViewContainer.setOnClickListener(v -> {
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
                mPopupWindow = null;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        ImageView mHeadViewIcon = popView.findViewById(R.id.mango_spinner_header_iv_fold_icon);

        mHeadViewTitle.setText(mCurrentContent);

        if (mTitleSize != 0){
            mHeadViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize);
        }

        // Same icon rule as setTitleText, applied to the header: an asynchronous load with 4dp
        // padding, or all drawables cleared when hasTitleDrawable is false.
        if (hasTitleDrawable) {
            if (mCurrentTitleIcon != null && !mCurrentTitleIcon.isEmpty()) {
                Glide.with(getContext()).load(mCurrentTitleIcon).
                        dontAnimate().
                        into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                mHeadViewTitle.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null);
                                mHeadViewTitle.setCompoundDrawablePadding(DisplayUtils.dp2px(mContext, 4));
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
            }

        } else {
            mHeadViewTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        mHeadViewIcon.setImageResource(R.drawable.watch_icon_fold);
    }

    /**
     * Must run after mPopupWindow and mPopListView are built for this open, since it shows the one
     * and wires the other.
     */
    private void makePopupParam(View v, View popupView) {
        // 设置点击窗口外边窗口消失
        mPopupWindow.setOutsideTouchable( true );

        mPopupWindow.setFocusable( true );

        mPopupWindow.setContentView( popupView );

        // Anchored below v, shifted left by the x offset dimension and down by the y offset minus
        // the dimen_common_8 dimension.
        mPopupWindow.showAsDropDown( v,
                -(int) getResources().getDimension(R.dimen.watch_spinner_popup_x_offset),
                (int) (getResources().getDimension(R.dimen.watch_spinner_popup_y_offset) - getResources().getDimension(R.dimen.dimen_common_8)));

        MLogUtils.d("mCurContentPos = " + mCurContentPos);

        //滚动到当前选中项
        if (mCurContentPos != 0) {
            mPopListView.setSelectionFromTop(mCurContentPos,
                    (int) getResources().getDimension(R.dimen.spinner_max_default_offset));
        }

        mPopListView.setOnItemClickListener( (parent, view, position, id) -> {

            // Clicking the row already selected, or position -1, changes nothing and only
            // dismisses. The position indexes mContentList directly, so the adapter must show
            // mContentList's rows in the same order.
            if(position != -1 && mCurContentPos != position){
                // The old flag is cleared before the new one is set, so just one bean stays
                // selected, and the adapter is then refreshed to redraw both rows.
                mContentList.get(mCurContentPos).setSelected(false);
                mCurContentPos = position;
                mContentList.get(position).setSelected(true);
                mSpinnerAdapter.notifyDataSetChanged();
                setTitleText(mContentList.get(position).getContent(), mContentList.get(position).getTitleIconUrl());
                if (mSpinnerItemCLickListner != null) {
                    mSpinnerItemCLickListner.onListItemClick(mCurContentPos);
                }
            }

            // The null check and reset match the header's click handler, so whichever closes the
            // popup first leaves mPopupWindow null.
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
                mPopupWindow = null;
            }
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        });
    }
}
