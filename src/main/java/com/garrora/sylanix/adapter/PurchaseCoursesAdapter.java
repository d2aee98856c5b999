/*
 * Lists purchased course orders grouped under category headers in a sectioned RecyclerView.
 * setData replaces allTagList, which drives section counts, header titles and row binding. Each
 * row shows a title, a schedule, a struck-through original price and a discount price coloured by
 * level. Each row also carries a "section_position" tag, which onClick passes to the registered
 * listener.
 */
package com.garrora.sylanix.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.sylanix.R;
import com.garrora.sylanix.bean.OrderBean;
import com.garrora.sylanix.bean.PurchaseBean;
import com.garrora.sylanix.holder.HeaderHolder;
import com.garrora.sylanix.holder.ItemHolder;
import com.garrora.sylanix.utils.BeanUtils;
import com.truizlop.sectionedrecyclerview.SectionedRecyclerViewAdapter;

import java.util.ArrayList;

public class PurchaseCoursesAdapter extends SectionedRecyclerViewAdapter<HeaderHolder, ItemHolder, RecyclerView.ViewHolder> implements View.OnClickListener {

    public ArrayList<PurchaseBean.TagsEntity> allTagList;
    protected Context mContext;
    /**
     * Colour resource ids chosen by getColor: levels 0 to 3 map to their own index, and any higher
     * level uses the last entry.
     */
    int mTextCoursesColor[] = {R.color.colorCourseDesTrail, R.color.colorCourseDesLevel1, R.color.colorCourseDesLevel2, R.color.colorCourseDesLevel3};
    OnItemClickListener mOnItemClickListener;

    public PurchaseCoursesAdapter(Context context) {
        mContext = context;
    }

    /**
     * The tag comes from onBindItemViewHolder in the form "section_position", e.g. "0_3". Click
     * tracking runs whether or not a listener is set.
     */
    @Override
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, PurchaseCoursesAdapter.class);
        if (mOnItemClickListener != null && v != null) {
            mOnItemClickListener.onItemClick(v, (String) v.getTag());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String tag);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Keeps the caller's list reference rather than copying it, then redraws every section.
     */
    public void setData(ArrayList<PurchaseBean.TagsEntity> list) {
        allTagList = list;
        notifyDataSetChanged();
    }


    protected LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(mContext);
    }


    @Override
    protected boolean hasFooterInSection(int section) {
        return false;
    }

    @Override
    protected int getSectionCount() {
        return BeanUtils.isEmpty(allTagList) ? 0 : allTagList.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        // The size is read before the isEmpty check, so orderInfoList must be non-null for every
        // section.
        int itemCount = allTagList.get(section).orderInfoList.size();
        return BeanUtils.isEmpty(allTagList.get(section).orderInfoList) ? 0 : itemCount;
    }

    @Override
    protected HeaderHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View v = getLayoutInflater().inflate(R.layout.purchase_classify_header_item, parent, false);
        return new HeaderHolder(v);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }


    @Override
    protected ItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = getLayoutInflater().inflate(R.layout.purchased_list_item, parent, false);
        return new ItemHolder(v);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(HeaderHolder holder, int section) {
        holder.getClassifyTitle().setText(allTagList.get(section).tagsName);
    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int section) {

    }


    @Override
    protected void onBindItemViewHolder(ItemHolder holder, int section, int position) {
        OrderBean result = allTagList.get(section).orderInfoList.get(position);

        // onClick passes this string unparsed, so listeners rely on this exact format.
        holder.getRootView().setTag(section + "_" + position);
        holder.getRootView().setOnClickListener(this);

        holder.getCourseTitle().setText(result.getName());
        int level = result.getLevel();
        int priceColor;
        // Sales lessons always use colour index 0 and hide the badge, whatever their level. Other
        // categories show the badge, unless the check below hides it.
        if (BeanUtils.isSalesLesson(result.getCategory())) {
            priceColor = mContext.getResources().getColor(getColor(0));
            holder.getCourseMark().setVisibility(View.GONE);
        } else if (BeanUtils.isFormatLesson(result.getCategory())) {
            priceColor = mContext.getResources().getColor(getColor(level));
            holder.getCourseMark().setVisibility(View.VISIBLE);
        } else {
            priceColor = mContext.getResources().getColor(getColor(level));
            holder.getCourseMark().setVisibility(View.VISIBLE);
        }
        // This only changes the image, so a badge already hidden by the sales branch stays hidden.
        // Any level outside 1 to 6 hides the badge for every category; for example a regular
        // lesson at level 7 shows no badge.
        if (level >= 1 && level <= 6) {//1-6级显示等级角标
            holder.getCourseMark().setImageResource(getTagImage(level));
        } else {
            holder.getCourseMark().setVisibility(View.GONE);
        }

        String courseSchedule = getRes(R.string.courses_center_description);

        // The string resource is used as a format pattern, filled with the start time converted to
        // a date string by BeanUtils.
        holder.getCourseSchedule().setText(String.format(courseSchedule, BeanUtils.transStartToDateString(result.getStart_at())));
        holder.getCourseOriPrice().setText(String.format(getRes(R.string.courses_center_price_format), BeanUtils.formatPrice(result.getPrice())));

        holder.getCourseCurrentPrice().setTextColor(priceColor);
        // setFlags replaces the paint's whole flag set with only the strike-through flag.
        holder.getCourseOriPrice().getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);   //中划线
        // The discount is shown with the same price format as the original price, in the level
        // colour chosen above.
        holder.getCourseCurrentPrice().setText(String.format(getRes(R.string.courses_center_price_format), BeanUtils.formatPrice(result.getDiscount())));


    }

    private String getRes(int resId) {
        return mContext.getResources().getString(resId);
    }

    /**
     * Levels above 3 clamp to index 3: level 2 gives index 2 and level 5 gives index 3. A negative
     * level throws ArrayIndexOutOfBoundsException.
     */
    private int getColor(int level) {
        if (level <= 3) {
            return mTextCoursesColor[level];
        } else {
            return mTextCoursesColor[3];
        }
    }

    /**
     * Level 1 and every value not listed fall to the default first-level drawable. The caller only
     * asks for levels 1 to 6.
     */
    private int getTagImage(int level) {
        switch (level) {
            case 2:
                return R.drawable.cour_center_item_mark_l2;
            case 3:
                return R.drawable.cour_center_item_mark_l3;
            case 4:
                return R.drawable.cour_center_item_mark_l4;
            case 5:
                return R.drawable.cour_center_item_mark_l5;
            case 6:
                return R.drawable.cour_center_item_mark_l6;
            default:
                return R.drawable.cour_center_item_mark_l1;
        }
    }
}
