package com.pelmebex.banner;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * Pager adapter for an endless banner: it reports count pages and shows views.get(position % size)
 * on each, so the same few views are reused as the pager moves on. Each page is a frame of its own,
 * and a shared view moves into the frame of a page that comes on screen.
 */
public class DecentBannerAdapter extends PagerAdapter {

    private final int mCount;
    private final List<View> mViews;
    private final SparseArray<ViewGroup> mPages = new SparseArray<>();
    private boolean mFollowsScroll;

    public DecentBannerAdapter(int count, List<View> views) {
        mCount = count;
        mViews = views;
    }

    /** A single view can't fill the two pages seen while swiping, so it gets one page. */
    @Override
    public int getCount() {
        return mViews.size() > 1 ? mCount : mViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        if (!mFollowsScroll && container instanceof ViewPager) {
            mFollowsScroll = true;
            ((ViewPager) container).addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    show(position);
                    show(position + 1);
                }
            });
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        FrameLayout page = new FrameLayout(container.getContext());
        mPages.put(position, page);
        container.addView(page);
        show(position);
        return page;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        show(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        if (mPages.get(position) == object) {
            mPages.remove(position);
        }
    }

    /** Moves the position's view into its page, when that page is alive. */
    private void show(int position) {
        ViewGroup page = mPages.get(position);
        View view = mViews.get(position % mViews.size());
        ViewParent parent = view.getParent();
        if (page == null || parent == page) {
            return;
        }
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        page.addView(view);
    }
}
