/*
 * Draws an index bar over the right edge of the list and turns touches on it into jumps to
 * sections. The sections come from the adapter each time they are needed, so a new or changed
 * SectionIndexer adapter shows up on the next draw. draw splits the bar into equal slots, one per
 * section. A down inside the bar starts tracking, every move while tracking keeps jumping, and up
 * or cancel ends it. scrollToSection maps the finger's y to a slot, asks the adapter for that
 * section's first position and scrolls there. Each setter stores its value and invalidates, so the
 * bar is redrawn with it.
 */
package com.pelmebex.scroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView with an index bar on its right edge. The sections come from the adapter when it is
 * a SectionIndexer; touching or dragging over the bar jumps to the section under the finger.
 */
public class IndexFastScrollRecyclerView extends RecyclerView {

    /**
     * When false, nothing is drawn and isInIndexBar returns false, so touches pass through to the
     * list.
     */
    private boolean mIndexBarVisible = true;
    /**
     * Margin and width are in pixels; init sets them to 5 dp and 20 dp, but their setters take raw
     * pixels.
     */
    private float mIndexbarMargin;
    private float mIndexbarWidth;
    /**
     * In pixels; setIndexBarCornerRadius converts from dp.
     */
    private int mCornerRadius;
    private int mBarColor = Color.BLACK;
    /**
     * 153 out of 255, which is 60% opacity.
     */
    private int mBarAlpha = 153;
    private int mTextColor = Color.WHITE;
    private boolean mHighlightVisible;
    private int mHighlightBgColor = Color.GRAY;
    private int mHighlightTextColor = Color.WHITE;
    /**
     * Stays -1 until the first touch, and keeps its value after lifting; the highlight also needs
     * mIsTouching, so it shows only while a finger is down.
     */
    private int mCurrentSection = -1;
    /**
     * True from a down inside the bar until up or cancel.
     */
    private boolean mIsTouching;

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBarRect = new RectF();

    public IndexFastScrollRecyclerView(Context context) {
        super(context);
        init();
    }

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        mIndexbarMargin = 5 * density;
        mIndexbarWidth = 20 * density;
        // The text uses scaledDensity, so the letters follow the user's font size while the bar
        // width follows plain density.
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    private Object[] getSections() {
        Adapter adapter = getAdapter();
        return adapter instanceof SectionIndexer ? ((SectionIndexer) adapter).getSections() : null;
    }

    @Override
    public void draw(Canvas canvas) {
        // The list is drawn first so the bar lies on top of its items.
        super.draw(canvas);
        Object[] sections = getSections();
        if (!mIndexBarVisible || sections == null || sections.length == 0) {
            return;
        }
        // For example, with a width of 1080 and density 3, the margin is 15 and the bar width is
        // 60, so the bar spans x from 1005 to 1065.
        mBarRect.set(getWidth() - mIndexbarMargin - mIndexbarWidth, mIndexbarMargin,
                getWidth() - mIndexbarMargin, getHeight() - mIndexbarMargin);
        mBarPaint.setColor(mBarColor);
        mBarPaint.setAlpha(mBarAlpha);
        canvas.drawRoundRect(mBarRect, mCornerRadius, mCornerRadius, mBarPaint);
        // For example, a height of 1000 leaves 970 after both margins, so 26 sections get about
        // 37.3 pixels each.
        float sectionHeight = mBarRect.height() / sections.length;
        for (int i = 0; i < sections.length; i++) {
            float top = mBarRect.top + i * sectionHeight;
            boolean highlighted = mHighlightVisible && mIsTouching && i == mCurrentSection;
            if (highlighted) {
                mBarPaint.setColor(mHighlightBgColor);
                // The highlight is a separate rounded rectangle covering just that section's slot,
                // drawn under its letter.
                canvas.drawRoundRect(new RectF(mBarRect.left, top, mBarRect.right, top + sectionHeight),
                        mCornerRadius, mCornerRadius, mBarPaint);
            }
            mTextPaint.setColor(highlighted ? mHighlightTextColor : mTextColor);
            // ascent is negative, so minus ascent minus descent is the glyph height, and this
            // baseline centres the letter vertically in its slot.
            float baseline = top + (sectionHeight - mTextPaint.ascent() - mTextPaint.descent()) / 2;
            canvas.drawText(String.valueOf(sections[i]), mBarRect.centerX(), baseline, mTextPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Taking the event here keeps children from getting touches in the bar and sends the
        // gesture to onTouchEvent.
        if (isInIndexBar(e)) {
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down outside the bar falls through to normal list scrolling.
                if (isInIndexBar(e)) {
                    mIsTouching = true;
                    scrollToSection(e.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A move keeps jumping even after the finger leaves the bar sideways, because only
                // mIsTouching is checked; scrollToSection clamps y.
                if (mIsTouching) {
                    scrollToSection(e.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsTouching) {
                    mIsTouching = false;
                    // Redraws so the highlight goes away.
                    invalidate();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    private boolean isInIndexBar(MotionEvent e) {
        Object[] sections = getSections();
        // Only the bar's left edge is checked for x, so the right margin beside the bar also
        // counts as the bar.
        return mIndexBarVisible && sections != null && sections.length > 0
                && e.getX() >= getWidth() - mIndexbarMargin - mIndexbarWidth
                && e.getY() >= mIndexbarMargin && e.getY() <= getHeight() - mIndexbarMargin;
    }

    private void scrollToSection(float y) {
        Object[] sections = getSections();
        if (sections == null || sections.length == 0) {
            return;
        }
        float barHeight = getHeight() - 2 * mIndexbarMargin;
        // For example, with a margin of 15, a height of 1000 and 26 sections, each slot is about
        // 37.3 pixels, so y = 400 gives 385 / 37.3 = 10.3, which is section 10.
        int section = (int) ((y - mIndexbarMargin) / (barHeight / sections.length));
        // Clamping maps a finger above or below the bar to the first or last section.
        section = Math.max(0, Math.min(sections.length - 1, section));
        mCurrentSection = section;
        // getSections returned non-null, so the adapter here is a SectionIndexer.
        int position = ((SectionIndexer) getAdapter()).getPositionForSection(section);
        LayoutManager layoutManager = getLayoutManager();
        // An offset of 0 puts the section's first item at the top. Other layout managers only
        // scroll until it is visible.
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else if (layoutManager != null) {
            layoutManager.scrollToPosition(position);
        }
        invalidate();
    }

    public void setIndexBarVisibility(boolean shown) {
        mIndexBarVisible = shown;
        invalidate();
    }

    public void setIndexbarMargin(float margin) {
        mIndexbarMargin = margin;
        invalidate();
    }

    public void setIndexbarWidth(float width) {
        mIndexbarWidth = width;
        invalidate();
    }

    public void setIndexBarCornerRadius(int radius) {
        // Takes dp; for example, 4 at density 3 becomes 12 pixels.
        mCornerRadius = (int) (radius * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public void setIndexBarTextColor(String color) {
        // Takes a colour string such as "#FFFFFF"; Color.parseColor throws
        // IllegalArgumentException for one it cannot read.
        mTextColor = Color.parseColor(color);
        invalidate();
    }

    /**
     * value is the bar's opacity from 0 (clear) to 1 (solid).
     */
    public void setIndexBarTransparentValue(float value) {
        // For example, 0.6 gives 153.
        mBarAlpha = (int) (255 * value);
        invalidate();
    }

    public void setIndexBarColor(int colorRes) {
        // Takes a colour resource id, not a colour value.
        mBarColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    public void setIndexBarHighLateTextVisibility(boolean shown) {
        mHighlightVisible = shown;
        invalidate();
    }

    public void setIndexHightlightBgColor(String color) {
        mHighlightBgColor = Color.parseColor(color);
        invalidate();
    }

    public void setIndexbarHighLateTextColor(int colorRes) {
        mHighlightTextColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        // Applies only to the index letters.
        mTextPaint.setTypeface(typeface);
        invalidate();
    }
}
