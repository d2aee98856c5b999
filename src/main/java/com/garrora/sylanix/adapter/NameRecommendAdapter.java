/*
 * Shows name records grouped under tag headers in a sectioned RecyclerView, with a letter index
 * and text filtering. setData stores one list as both the full source (mAllList) and the shown
 * list (mFilterList). The Filter rebuilds mFilterList from mAllList, and every count, header and
 * row binding reads mFilterList, so filtering changes the layout directly. getSections fills
 * mSectionPositions, so it must run before getPositionForSection. Row clicks reach onClick
 * carrying a "section_row" tag, which is passed on to the registered listener.
 */
package com.garrora.sylanix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.sylanix.R;
import com.garrora.sylanix.bean.RecNameBean;
import com.garrora.sylanix.bean.SecNameBean;
import com.garrora.sylanix.holder.NameHeaderHolder;
import com.garrora.sylanix.holder.NameItemHolder;
import com.garrora.sylanix.utils.BeanUtils;
import com.garrora.sylanix.utils.MLogUtils;
import com.truizlop.sectionedrecyclerview.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class NameRecommendAdapter extends SectionedRecyclerViewAdapter<NameHeaderHolder, NameItemHolder, RecyclerView.ViewHolder> implements View.OnClickListener, SectionIndexer, Filterable {

    /**
     * Keyed by tag name and filled by setData. setData only adds to it, so entries from earlier
     * calls remain, and a repeated tag name replaces the earlier list.
     */
    TreeMap<String, List<RecNameBean.NameBean>> mNameMap = new TreeMap<>();

    /**
     * Flat adapter positions of each index letter's header, in the same order as the array from
     * getSections. It stays null until getSections runs, and it is not rebuilt when the filter
     * changes.
     */
    private ArrayList<Integer> mSectionPositions;

    /**
     * mFilterList is what the adapter displays and mAllList is what filtering searches; right
     * after setData both refer to the same list object.
     */
    public ArrayList<SecNameBean.TagsEntity> mFilterList;
    public ArrayList<SecNameBean.TagsEntity> mAllList;

    protected Context mContext;

    OnItemClickListener mOnItemClickListener;


    public NameRecommendAdapter(Context context) {
        mContext = context;
    }

    /**
     * The tag is the "section_row" string set in onBindItemViewHolder, e.g. "2_5", and the
     * listener receives it unparsed. Click tracking runs even when no listener is set.
     */
    @Override
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, NameRecommendAdapter.class);
        if (mOnItemClickListener != null && v != null) {
            mOnItemClickListener.onItemClick(v, (String) v.getTag());
            MLogUtils.d("v.getTag(): " + (String) v.getTag());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * A section's header position is the previous header's position plus that section's rows plus
     * one for the header itself; there are no footers. Example: sections of 3 and 2 rows put
     * headers at 0, 4 and 4+2+1=7. Recommend sections get no letter but still advance the
     * position, and a repeated uppercased name keeps only its first position.
     */
    @Override
    public Object[] getSections() {
        List<String> sections = new ArrayList<>(26);
        mSectionPositions = new ArrayList<>(26);

        int sectionPosition = 0;
        for (int i = 0, size = mFilterList.size(); i < size; i++) {
            if (i >= 1) {
                sectionPosition = sectionPosition + getItemCountForSection(i - 1) + 1;
            } else {
                sectionPosition = 0;
            }
            if (!mFilterList.get(i).isRecommendTag) {
                String section = mFilterList.get(i).getTagsName().toUpperCase();
                if (!sections.contains(section)) {
                    sections.add(section);
                    mSectionPositions.add(sectionPosition);
                }
            }
        }
        return sections.toArray(new String[0]);
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;//现在没有根据position获取到指定的section
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Only valid after getSections; an index past the recorded letters throws
        // IndexOutOfBoundsException.
        return mSectionPositions.get(sectionIndex);
    }

    @Override
    public Filter getFilter() {
        // performFiltering only builds the new list into results.values. publishResults replaces
        // mFilterList with it on the UI thread and redraws.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // constraint is dereferenced here, before the emptiness check, so it has to be
                // non-null.
                String charString = constraint.toString().toLowerCase();
                MLogUtils.d("performFiltering： charString=" + charString);
                ArrayList<SecNameBean.TagsEntity> filtered;
                if (TextUtils.isEmpty(constraint)) {
                    // An empty query restores the original list object itself, not a copy.
                    filtered = mAllList;
                } else {
                    ArrayList<SecNameBean.TagsEntity> filterList = new ArrayList<>();
                    for (SecNameBean.TagsEntity entity : mAllList) {//二级结构数据源查询
                        // The whole tag name is compared with the first typed character, so only a
                        // tag whose lowercased name is exactly that character matches. For example
                        // "li" matches tag "L".
                        if (entity.getTagsName().toLowerCase().equals(charString.substring(0, 1))) {
                            MLogUtils.d("entity： entity.getTagsName()=" + entity.getTagsName().toLowerCase() + "， constraint.charAt(0)：" + charString.charAt(0));
                            // Longer input keeps only names containing the whole query. Under "L",
                            // "li" keeps "Lily" but drops "Laura". The copy leaves the mAllList
                            // entries unchanged, and isRecommendTag is not set on it.
                            if (charString.length() > 1) {//输入字符大于1的时候，查询二级数据，并只更新二级数据
                                SecNameBean.TagsEntity newEntity = new SecNameBean.TagsEntity();
                                List<RecNameBean.NameBean> nameSecList = new ArrayList<>();
                                for (RecNameBean.NameBean data : entity.getNameInfoList()) {
                                    if (data.getName().toLowerCase().contains(charString)) {//名字包含输入字符串
                                        nameSecList.add(data);
                                    }
                                }
                                newEntity.setTagsName(entity.getTagsName());
                                newEntity.setNameInfoList(nameSecList);
                                // A matching tag is added even when no names match, so it can
                                // appear as a section with an empty list.
                                filterList.add(newEntity);
                            } else {//输入字符首次，直接赋值
                                filterList.add(entity);
                            }

                        }
                    }
                    filtered = filterList;
                }
                FilterResults results = new FilterResults();
                results.values = filtered;
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // mSectionPositions still describes the previous list until getSections runs
                // again.
                mFilterList = (ArrayList<SecNameBean.TagsEntity>) results.values;
                notifyDataSetChanged();
                MLogUtils.d("results:" + results);
            }
        };
    }

    public ArrayList<SecNameBean.TagsEntity> getFilterList() {
        return mFilterList;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String tag);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Both fields keep the caller's list reference, so later changes the caller makes to that list
     * show up in the adapter.
     */
    public void setData(ArrayList<SecNameBean.TagsEntity> list) {
        mFilterList = list;
        mAllList = list;
        for (SecNameBean.TagsEntity entity : list) {
            mNameMap.put(entity.getTagsName(), entity.getNameInfoList());
        }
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
        return BeanUtils.isEmpty(mFilterList) ? 0 : mFilterList.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        // The size is read before the isEmpty check, so nameInfoList must be non-null for every
        // shown section.
        int itemCount = mFilterList.get(section).nameInfoList.size();
        return BeanUtils.isEmpty(mFilterList.get(section).nameInfoList) ? 0 : itemCount;
    }

    @Override
    protected NameHeaderHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View v = getLayoutInflater().inflate(R.layout.name_classify_header_item, parent, false);
        return new NameHeaderHolder(v);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }


    @Override
    protected NameItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = getLayoutInflater().inflate(R.layout.baby_name_list_item, parent, false);
        return new NameItemHolder(v);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(NameHeaderHolder holder, int section) {
        // Both branches set the icon visibility explicitly because header holders are recycled
        // between sections.
        if (mFilterList.get(section).isRecommendTag) {
            holder.getClassifyRecIv().setVisibility(View.VISIBLE);
            holder.getClassifyTitle().setText(mFilterList.get(section).tagsName);
        } else {
            holder.getClassifyTitle().setText(mFilterList.get(section).tagsName);
            holder.getClassifyRecIv().setVisibility(View.GONE);
        }
    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int section) {

    }


    @Override
    protected void onBindItemViewHolder(NameItemHolder holder, int section, int row) {
        // Any exception in lookup or binding is printed, and the row keeps whatever a recycled
        // holder last showed.
        try {
            RecNameBean.NameBean result = mFilterList.get(section).nameInfoList.get(row);

            // onClick hands this tag to the listener, so the format has to stay in step with how
            // the listener parses it.
            holder.getRootView().setTag(section + "_" + row);
            holder.getRootView().setOnClickListener(this);
            holder.getName().setText(result.getName());
            // The selected state is set in both cases so that a recycled holder does not carry
            // over another row's selection.
            if (result.isSelected()) {
                holder.getName().setSelected(true);
            } else {
                holder.getName().setSelected(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private String getRes(int resId) {
        return mContext.getResources().getString(resId);
    }

}
