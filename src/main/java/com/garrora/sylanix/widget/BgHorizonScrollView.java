/*
 * A horizontal scroll view for a background image that ignores its own touches and scrolls only
 * when outside code calls one of the mock methods. onMockTouchEvent turns finger moves into
 * scrolls scaled by the background width over a given text width. onMockTouchScroll scrolls by a
 * share of the total offset, and onMockNormalScroll scrolls by a raw distance. mLastX carries the
 * last finger x between move events.
 */
package com.garrora.sylanix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * @Description: Bg背景 水平滚动控件
 */
public class BgHorizonScrollView extends HorizontalScrollView {

  /**
   * Finger moves of 10 pixels or less between two events are ignored.
   */
  private final int mTouchSlop;//自定义最小移动值
  private int mLastX = 0;//上一次绝对坐标值

  public BgHorizonScrollView(Context context) {
    this(context, null);
  }

  public BgHorizonScrollView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BgHorizonScrollView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    mTouchSlop = 10;
    setOverScrollMode(OVER_SCROLL_NEVER);
  }

  /**
   * Returning false means the view never consumes real touches, so scrolling happens only through
   * the mock methods.
   */
  @Override public boolean onTouchEvent(MotionEvent ev) {
    return false;
  }

  public boolean onMockTouchEvent(MotionEvent ev, int textWidth) {
    int x = (int) ev.getX();
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        mLastX = (int) ev.getX();
        break;
      case MotionEvent.ACTION_MOVE:
        int dx = mLastX - x;
        boolean fabs = Math.abs(dx) > mTouchSlop;
        if (fabs) {
          int rangeWidth = getScrollRange();
          int bgWidth = getChildAt(0).getWidth();
          int maxWidth = bgWidth - rangeWidth;
          int xScrollVal = maxWidth < 0 ? 0 : maxWidth;
          // Scales finger travel by background width over text width; for example, a background
          // 2000 wide, text 500 wide and dx 20 scrolls by 80.
          smoothScrollBy(bgWidth * dx / textWidth, 0);
        }
        // Updated on every move, even one under the slop, so small moves do not add up into one
        // scroll.
        mLastX = x;
        break;
      case MotionEvent.ACTION_UP:
        break;
      default:
        break;
    }
    return true;
  }

  /**
   * Mock滚动,滚动范围0-1
   * @param dx 当前x轴偏移量
   * @param deltaX 总的偏移量
   */
  public boolean onMockTouchScroll(int dx, int deltaX) {
    int rangeWidth = getScrollRange();
    // Needs at least one child, because the first child is read directly.
    int bgWidth = getChildAt(0).getWidth();
    int maxWidth = bgWidth - rangeWidth;
    int xScrollVal = maxWidth < 0 ? 0 : maxWidth;
    if (deltaX != 0) {
      // For example, a child 2000 wide in a view 800 wide gives range 1200 and xScrollVal 800, so
      // dx 50 of deltaX 200 scrolls by 200; a deltaX of 0 scrolls nothing.
      smoothScrollBy(xScrollVal * dx / deltaX, 0);
    }
    return true;
  }

  /**
   * 正常滚动距离
   * @param distanceScroll 总共需要滚动距离
   */
  public boolean onMockNormalScroll(int distanceScroll) {
    smoothScrollBy(distanceScroll, 0);
    return true;
  }

  /**
   * 获取可滚动范围
   */
  public int getScrollRange() {
    int scrollRange = 0;
    if (getChildCount() > 0) {
      View child = getChildAt(0);
      // Clamped to 0 so that a child narrower than the view gives no negative range.
      scrollRange = Math.max(0,
          child.getWidth() - (getWidth()));
    }
    return scrollRange;
  }
}
