// Stand-in for SectionedRecyclerView: an adapter whose flat positions run, per section, header, items, then an optional footer.
package com.truizlop.sectionedrecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are 1, 2 and 3 here, whereas the library uses -1, -2 and -3.
     */
    protected static final int TYPE_SECTION_HEADER = 1;
    protected static final int TYPE_SECTION_FOOTER = 2;
    protected static final int TYPE_ITEM = 3;

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract boolean hasFooterInSection(int section);

    protected abstract H onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract F onCreateSectionFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindSectionHeaderViewHolder(H holder, int section);

    protected abstract void onBindSectionFooterViewHolder(F holder, int section);

    protected abstract void onBindItemViewHolder(VH holder, int section, int position);

    /** Returns {type, section, position in section} for a flat adapter position. */
    private int[] locate(int position) {
        // Walks the sections anew on every call, whereas the library caches position tables and
        // rebuilds them when the data changes; a position past the end throws.
        int start = 0;
        for (int s = 0, n = getSectionCount(); s < n; s++) {
            int items = getItemCountForSection(s);
            int end = start + 1 + items + (hasFooterInSection(s) ? 1 : 0);
            if (position < end) {
                if (position == start) {
                    return new int[]{TYPE_SECTION_HEADER, s, -1};
                }
                int row = position - start - 1;
                return row < items ? new int[]{TYPE_ITEM, s, row} : new int[]{TYPE_SECTION_FOOTER, s, -1};
            }
            start = end;
        }
        throw new IndexOutOfBoundsException("position " + position + " of " + start);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int s = 0, n = getSectionCount(); s < n; s++) {
            count += 1 + getItemCountForSection(s) + (hasFooterInSection(s) ? 1 : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[0];
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION_HEADER) {
            return onCreateSectionHeaderViewHolder(parent, viewType);
        } else if (viewType == TYPE_SECTION_FOOTER) {
            return onCreateSectionFooterViewHolder(parent, viewType);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[0] == TYPE_SECTION_HEADER) {
            onBindSectionHeaderViewHolder((H) holder, at[1]);
        } else if (at[0] == TYPE_SECTION_FOOTER) {
            onBindSectionFooterViewHolder((F) holder, at[1]);
        } else {
            onBindItemViewHolder((VH) holder, at[1], at[2]);
        }
    }
}
