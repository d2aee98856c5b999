/*
 * A self-contained image carousel. start() inflates the banner layout and hands the views to a
 * ViewPager through an adapter with a very large item count, so paging forward practically never
 * reaches an end. It also builds one indicator dot per view along the bottom edge. A Handler
 * message loop advances one page per interval; touch pauses it, and window detach and attach
 * suspend and resume it. Page changes go to animateCursor, which maps the large adapter position
 * back to a dot index and lays out all dots again with the selected one wider. A Scroller swapped
 * in by reflection gives every page animation the configured duration.
 */
package com.pelmebex.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import com.bonree.agent.android.engine.external.BitmapFactoryInstrumentation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class NoTitleBanner extends RelativeLayout {

	/**
	 * Null until init runs; the handler checks it, so a scroll message before start does nothing.
	 */
	ViewPager viewPager;
	private DecentBannerAdapter decentBannerAdapter;
	/**
	 * Adapter item count; the pager starts near the middle, so either direction has about 100000
	 * pages to travel.
	 */
	private static final int ITEM_MAX_NUM = 200000;
	private static final int MESSAGE_SCROLL = 123;
	/**
	 * Seconds between automatic page turns; startAutoPlay multiplies it by 1000 for the Handler
	 * delay.
	 */
	private int homeColumnScrollInterval = 4;

	private List<View> tabs;
	private static final int CURSOR_HEIGHT_DP = 2;
	/**
	 * Number of indicator dots, and the modulus used to turn a pager position into a dot index.
	 */
	private int tabNum = 0;//目前的viewpagerm总数
	private int viewNum = 0;//本身viewpager的所有子页面数
	private int animationDuration = 300;
	private boolean enableGradient = true;

	private int cursorSize, cursorSelectedWidth;
	/**
	 * Index of the highlighted dot, in 0..tabNum-1 once animateCursor has set it.
	 */
	private int selectedPos = 0;

	View cursor, gradientCover;
	ImageView logo;

	public NoTitleBanner(Context context) {
		super(context);
	}

	public NoTitleBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoTitleBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 启动定时自动任务
	 */
	public void startAutoPlay(){
		// Clearing any pending message first keeps at most one scroll timer queued, even when this
		// is called repeatedly from touch-up or from the handler itself.
		stopAutoPlay();
		handler.sendEmptyMessageDelayed(MESSAGE_SCROLL, homeColumnScrollInterval * 1000);
	}

	/**
	 * 停止定时自动任务
	 */
	public void stopAutoPlay(){
		handler.removeMessages(MESSAGE_SCROLL);
	}

	/**
	 * 开始Banner
	 *
	 * @param list                 数据集合(ImageView)
	 * @param scrollInterval       页面切换时间
	 * @param animationDuration    翻页动画时间
	 */
	public void start(List<View> list,int scrollInterval,int animationDuration) {
		init(list,scrollInterval, animationDuration, 0);
	}

	/**
	 * 开始Banner
	 *
	 * @param list						数据集合(ImageView)
	 * @param scrollInterval			页面切换时间
	 * @param animationDuration		翻页动画时间
	 * @param logoID						logo图
	 */
	public void start(List<View> list,int scrollInterval,int animationDuration,int logoID) {
		init(list,scrollInterval, animationDuration, logoID);
	}


	public void start(List<View> list,int scrollInterval,int animationDuration,Bitmap logoBitmap) {
		init(list,scrollInterval, animationDuration, logoBitmap);
	}


	/**
	 * Can be called before start, because init reads the flag when it sets up the cover; after
	 * start it toggles the existing cover directly.
	 */
	public void setGradientEnabled(boolean enabled) {
		enableGradient = enabled;

		if (gradientCover != null) {
			if (enabled) {
				gradientCover.setVisibility(VISIBLE);
			} else {
				gradientCover.setVisibility(GONE);
			}
		}
	}

	public boolean isGradientEnabled() {
		return enableGradient;
	}

	private void init(List<View> list,int scrollInterval ,int animeDuration,int logoID) {
		Bitmap bitmap = null;
		// Only positive resource ids are decoded; 0, which the three-argument start passes, means
		// no logo.
		if (logoID > 0){
			bitmap = BitmapFactoryInstrumentation.decodeResource (getResources(), logoID);
		}
		init(list, scrollInterval, animeDuration, bitmap);
    }

    private  void init(List<View> list,int scrollInterval ,int animeDuration, Bitmap bitmap){
		inflate(getContext(), R.layout.decent_banner_layout, this);

		cursor = findViewById(R.id.cursor_view);
		logo = (ImageView) findViewById(R.id.logo_image);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		gradientCover = findViewById(R.id.gradient_cover);

		cursorSize = dip2px(getContext(), 6);
		cursorSelectedWidth = dip2px(getContext(), 12);


		if (enableGradient) {
			gradientCover.setVisibility(View.VISIBLE);
		} else {
			gradientCover.setVisibility(View.GONE);
		}

		if (bitmap != null){
			logo.setVisibility(VISIBLE);
			logo.setImageBitmap(bitmap);
		} else {
			logo.setVisibility(GONE);
		}

		homeColumnScrollInterval = scrollInterval;
		this.animationDuration = animeDuration;

        // An empty list leaves viewNum at 0, and the modulo below then throws ArithmeticException.
        viewNum = list.size();
		tabNum = list.size();

		//游标配置
		tabs = new ArrayList<>(tabNum);
		for (int i = 0; i < tabNum; i++) {
			View cursorView = new View(getContext());
			// Temporary 20x20 pixel size; the first pre-draw pass replaces each dot's layout
			// params once the banner has a measured width.
			LayoutParams cursorLayouts = new LayoutParams(20,20);
			cursorView.setLayoutParams(cursorLayouts);
			cursorView.setBackgroundResource(R.drawable.cursor_view_selected);
			addView(cursorView);
			tabs.add(cursorView);
		}
		ViewTreeObserver vto = getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			public boolean onPreDraw() {
				// Removing the listener first makes the dot layout run once, at the first draw,
				// when getMeasuredWidth is known.
				getViewTreeObserver().removeOnPreDrawListener(this);
				upadteTabsLayout();
				return true;
			}
		});

		decentBannerAdapter = new DecentBannerAdapter(ITEM_MAX_NUM, list);
		viewPager.setAdapter(decentBannerAdapter);
		int counter = ITEM_MAX_NUM / 2;
		// Rounds the start down to a multiple of the page count so the first page shown is list
		// item 0: with 3 views, 100000 % 3 = 1, giving position 99999.
		counter = counter - (counter % viewNum);
		viewPager.setCurrentItem(counter);

		//下面为通过反射重新定义ViewPager官方默认的mScroller成员;
		try {
			Field mField;
			// mScroller is ViewPager's private scroller; if the field is absent or inaccessible,
			// the exception is only printed and the default page animation speed stays.
			mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			FixedSpeedScroller mScroller = new FixedSpeedScroller(viewPager.getContext(), new AccelerateDecelerateInterpolator(), animationDuration);
			mField.set(viewPager,mScroller);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		startAutoPlay();

		//触摸时暂停自动轮播
		viewPager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent currentEvent) {
				switch (currentEvent.getAction()){
					case MotionEvent.ACTION_DOWN:{
						stopAutoPlay();//按下就停止自动效果，抬起继续自动效果
						break;
					}

					case MotionEvent.ACTION_MOVE:{
						break;
					}

					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:{
						startAutoPlay();
						break;
					}
				}
				// Returning false lets the ViewPager still receive the gesture, so swipes keep
				// working while autoplay is paused.
				return false;
			}
		});


		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {
			}

			@Override
			public void onPageSelected(int i) {
				animateCursor(i);
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});
    }

	/**
	 * 游标动画效果
	 *
	 * @param nextPosition          辉放的下标
	 **/
	public void animateCursor(int nextPosition) {
		int dex = nextPosition;

		if (tabNum > 1) {
			// With 3 dots, pager position 100001 gives 100001 % 3 = 2; a single-dot banner skips
			// the relayout entirely.
			int target = dex % tabNum;

			if (selectedPos != target) {
				selectedPos = target;
				upadteTabsLayout();
			}
		}
	}

	/**
	 * update cursor trs layout position
	 */
	private void upadteTabsLayout(){
		// Dots are placed by leftMargin in a centred row along the bottom; the selected dot is
		// cursorSelectedWidth wide and the others cursorSize.
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		int cursorMargin = dip2px(getContext(), 8);
		//EB EB EB EB
		int baseMargin = (width - cursorSelectedWidth - (tabNum - 1) * (cursorSize + cursorMargin)) / 2;

		for (int i = 0; i < tabs.size(); i++){
			View cursor = tabs.get(i);
			int w = i == selectedPos ? cursorSelectedWidth : cursorSize;

			RelativeLayout.LayoutParams cursorLay = new LayoutParams(w, cursorSize);
			cursorLay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			if (i != 0) {

				//1:EB EB
				if (selectedPos < i) {
					// Dots after the selected one shift right by the wide dot's extra width: with
					// selectedPos 0, dot 1 sits at 320 + 40 = 360 and dot 2 at 320 + 40 + 28 =
					// 388.
					cursorLay.leftMargin = baseMargin + ((cursorSelectedWidth + cursorMargin) + (cursorSize + cursorMargin) * (i - 1));
				}
				//2:BE EB
				else {
					// Dots up to and including the selected index use only narrow steps, e.g. with
					// selectedPos 2, dot 1 is at 320 + 28 = 348 and dot 2 at 376.
					cursorLay.leftMargin = baseMargin + (cursorSize + cursorMargin) * i;
				}
			} else {
				cursorLay.leftMargin = baseMargin;
			}
			cursorLay.bottomMargin = dip2px(getContext(), 12);

			cursor.setLayoutParams(cursorLay);
			if (i != selectedPos){
				cursor.setBackgroundResource(R.drawable.cursor_view_normal);
			} else {
				cursor.setBackgroundResource(R.drawable.cursor_view_selected);
			}
		}
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest: 6 dp at density 2.625 is 15.75 + 0.5 =
		// 16.25, giving 16 px.
		return (int) (dpValue * scale + 0.5f);
	}


	/**
	 * Remembers across a detach whether a scroll was pending, so reattaching resumes autoplay only
	 * if it had been running.
	 */
	private boolean resumeAutoPlayOnAttach = false;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (resumeAutoPlayOnAttach) {
			resumeAutoPlayOnAttach = false;
			startAutoPlay();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Must be read before stopAutoPlay clears the queue, or it would always be false.
		resumeAutoPlayOnAttach = handler.hasMessages(MESSAGE_SCROLL);
		stopAutoPlay();
		super.onDetachedFromWindow();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MESSAGE_SCROLL && viewPager != null){
				viewPager.setCurrentItem(viewPager.getCurrentItem() +1 );
				startAutoPlay();
			}
		};
	};

	/**
	 * 向后/前一步
	 * @param pos
	 * @return 获得下一步轨迹的点，没有就返回首点
	 */
	private int getNextPos(int pos) {
		if (pos < tabNum - 1){
			return pos + 1;
		} else {
			return 0;
		}
	}

	private int getForePos(int pos) {
		if (pos > 0){
			return pos - 1;
		} else {
			return tabNum - 1;
		}
	}

	// 设定滚动速度
	class FixedSpeedScroller extends Scroller{

		int duration;

		public FixedSpeedScroller(Context context, int duration) {
			super(context);
			this.duration = duration;
		}

		public FixedSpeedScroller(Context context, Interpolator interpolator, int duration) {
			super(context, interpolator);
			this.duration = duration;
		}

		public FixedSpeedScroller(Context context, Interpolator interpolator, boolean flywheel, int duration) {
			super(context, interpolator, flywheel);
			this.duration = duration;
		}



		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			super.startScroll(startX, startY, dx, dy, this.duration);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy) {
			super.startScroll(startX, startY, dx, dy, duration);
		}
	}

}
