/*
 * A horizontal scroll view that lets the user pull its content past either end, then springs it
 * back. While a finger moves and the view already sits at the left or right end, onTouchEvent
 * shifts the whole view sideways by a third of the drag distance and consumes the event. On
 * release or cancel, a spring animation returns the shift to zero. Scroll changes are also passed
 * on to an optional listener.
 */
package com.garrora.sylanix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import androidx.dynamicanimation.animation.SpringAnimation;

import com.garrora.sylanix.utils.MLogUtils;

/**
 * 回弹效果横向ScrollView
 */
public class SpringHoriScrollView extends HorizontalScrollView {
    private ScrollViewListener scrollViewListener = null;
    /**
     * Animates translationX toward a final position of 0, undoing any shift left by a pull.
     */
    private SpringAnimation springAnim = new SpringAnimation(this,SpringAnimation.TRANSLATION_X, 0);

    public SpringHoriScrollView(Context context) {
        this(context, null);
    }

    public SpringHoriScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpringHoriScrollView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        // A damping ratio of 1 is critical damping, so the view returns without overshooting.
        springAnim.getSpring().setStiffness(600f);
        springAnim.getSpring().setDampingRatio(1f);
    }

    /**
     * Raw X where the current edge pull began; 0 also means that no pull has started.
     */
    private float startDragX;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getTranslationX()!=0){
                    springAnim.start();
                }
                // Clearing the anchor lets the next gesture pick a fresh starting point.
                startDragX = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                if (this.getScrollX() <= 0) {
                    if (startDragX == 0) {
                        startDragX = ev.getRawX();
                    }
                    MLogUtils.d("e.getRawY():" + ev.getRawX() + ", startDragX:" + startDragX);
                    if (ev.getRawX() - startDragX > 0) {
                        // Only a third of the distance is applied: a finger moving from raw X 100
                        // to 160 shifts the view 20 pixels right. Returning true stops the scroll
                        // view from handling the move.
                        this.setTranslationX((ev.getRawX() - startDragX) / 3);
                        return true;
                    }else {
                        springAnim.cancel();
                        this.setTranslationX(0);
                    }
                } else if (this.getScrollX() + this.getWidth() >= this
                        .getChildAt(0).getMeasuredWidth()) {

                    // At the right end the pull works the other way round: only leftward movement
                    // counts, and it gives a negative shift.
                    if (startDragX == 0) {
                        startDragX = ev.getRawX();
                    }

                    if (ev.getRawX() - startDragX < 0) {

                        this.setTranslationX((ev.getRawX() - startDragX) / 3);
                        return true;
                    }else {
                        springAnim.cancel();
                        this.setTranslationX(0);
                    }
                } else {
                    // Away from both ends the anchor is dropped, so a later pull starts from where
                    // the end is reached.
                    startDragX = 0;
                }
            default:
                break;
        }

        return super.onTouchEvent(ev);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    public interface ScrollViewListener {
        void onScrollChanged(SpringHoriScrollView scrollView, int x, int y,
                             int oldx, int oldy);
    }
}
