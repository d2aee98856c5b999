package com.pelmebex.banner;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pager adapter for an endless banner: it reports count pages and shows views.get(position % size)
 * on each, so the same few views are reused as the pager moves on.
 */
public class DecentBannerAdapter extends PagerAdapter {

    private final int mCount;
    private final List<View> mViews;

    public DecentBannerAdapter(int count, List<View> views) {
        mCount = count;
        mViews = views;
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mViews.get(position % mViews.size());
        // A view still shown for another page position is moved here.
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        container.addView(view);
        return view;
    }

    /**
     * Views are shared between positions, so nothing is detached here: instantiateItem moves a view
     * to the position that needs it next.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }
}
