/*
 * Bottom-anchored banner widget whose nub, a tappable image with a title and an optional close
 * icon, slides a translucent panel into and out of view with a Rebound spring. The constructor
 * reads the styled attributes, builds the hierarchy with generateHierarchy and starts the spring.
 * A touch on the nub calls togglePosition, which flips the spring's end value between 0 and 1 and
 * notifies an OnPanelStateListener. RevealerSpringListener turns each spring value into a vertical
 * translation of the whole view, so the spring's end value is the only record of whether the panel
 * is expanded.
 */
package com.garrora.sylanix.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfigRegistry;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.ui.Util;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.sylanix.R;

public class SpringNubPanel extends FrameLayout {

    /**
     * Single spring that drives the slide. Its end value 1 means expanded (translation mStashPx)
     * and 0 means shrunk (translation mRevealPx), and togglePosition and shrinkPanel read this end
     * value as the panel state.
     */
    private final Spring mRevealerSpring;
    private final SpringConfigRegistry springConfigRegistry = SpringConfigRegistry.getInstance();
    /**
     * Translation for spring value 0. At -124dp it moves the view up by the panel's own height
     * (the 192dp root minus the panel's 68dp bottom margin), so only the nub band stays in its
     * place.
     */
    private final float mRevealPx;
    /**
     * Translation for spring value 1: the view at its laid-out position with the panel showing.
     */
    private final float mStashPx;
    private final int mNubRes;
    private final int mBtnCloseRes;
    /**
     * When false, the nub still reacts to touch and still reports clicks, but it never toggles the
     * spring.
     */
    final boolean mHasPanel;
    /**
     * When false, the close icon is set to GONE once, while the hierarchy is built.
     */
    final boolean mHasCloseBtn;

    private ImageView mNubView;
    private ImageView mBtnClose;

    // 标题
    private TextView mNubTitle;
    private final int mTextColor = Color.argb(255, 225, 225, 225);

    // 提示文字距离左边、顶部、底部距离
    private final int mTitleMarginLeft;
    private final int mTitleMarginBottom;
    private final int mTitleMarginTop;

    // 提示文字颜色
    private final int mTitleColor;

    public SpringNubPanel(Context context) {
        this(context, null);
    }

    public SpringNubPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpringNubPanel(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);

        SpringSystem springSystem = SpringSystem.create();

        // Attributes are read by their position in the SpringDrawer styleable array, so each
        // number here must match that array's order. Each read falls back to a resource default
        // when the attribute is absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SpringDrawer);
        mNubRes = ta.getResourceId(3, R.drawable.courses_banner_caterpillar);
        mBtnCloseRes = ta.getResourceId(0, R.drawable.courses_banner_add);

        // 点击时是否显示下层面板
        mHasPanel = ta.getBoolean(2, true);
        // 显示下层面板时，关闭图标是否显示
        mHasCloseBtn = ta.getBoolean(1, true);
        // 标题距离左侧距离
        mTitleMarginLeft = (int) ta.getDimension(7,
                context.getResources().getDimension(R.dimen.banner_title_margin_left));
        // 标题距离底部距离
        mTitleMarginBottom = (int) ta.getDimension(6,
                context.getResources().getDimension(R.dimen.banner_title_margin_bottom));
        mTitleMarginTop = (int) ta.getDimension(8,
                context.getResources().getDimension(R.dimen.banner_title_margin_top));
        mTitleColor = ta.getColor(9,
                context.getResources().getColor(R.color.nub_banner_default_color));
        // Recycled only after every attribute is read; the TypedArray must not be used after this
        // line.
        ta.recycle();

        // calculate some pixel thresholds that will not change for
        // various dpi devices. These will be used to calculate "target"
        // values for the springs to escape toward in order to hide / reveal
        // their respective views.
        Resources res = getResources();
        // dpToPx converts for the current density; for example, -124dp becomes -248px at density
        // 2.0.
        mRevealPx = Util.dpToPx(-124, res);
        mStashPx = Util.dpToPx(0, res);

        // initialize the springs
        mRevealerSpring = springSystem.createSpring();

        RevealerSpringListener revealListener = new RevealerSpringListener();

        // Starting at 1 with end value 0 makes the spring run at once, so the view slides from
        // mStashPx up to mRevealPx and first appears shrunk. The close icon starts with the
        // drawable from the attributes, not one chosen by togglePosition.
        mRevealerSpring.setCurrentValue(1)
                .setEndValue(0)
                .addListener(revealListener);

        // need view structure ready before running updates
        addView(generateHierarchy(context));

        // Places the view at the position that matches spring value 1 until the first spring
        // update moves it.
        setTranslationY(mStashPx);
    }

    /**
     * The listener may be null; togglePosition checks for null before each call.
     */
    public void setPanelStateListener(OnPanelStateListener panelStateListener) {
        this.mPanelStateListener = panelStateListener;
    }

    OnPanelStateListener mPanelStateListener;

    /**
     * Builds the view hierarchy: a translucent panel plus the inflated nub
     * (banner image, title and close button) anchored at the bottom right.
     *
     * @return FrameLayout The constructed hierarchy.
     */
    private View generateHierarchy(Context context) {

        // Get dimensions
        Resources res = getResources();
        final int dp5 = Util.dpToPx(5, res);
        final int dp20 = Util.dpToPx(20, res);
        final int dp68 = Util.dpToPx(68, res);
        final int dp58 = Util.dpToPx(58, res);

        TableLayout.LayoutParams panelItemParams = new TableLayout.LayoutParams(
                0,
                TableLayout.LayoutParams.WRAP_CONTENT,
                1);
        panelItemParams.setMargins(0, 0, dp5, 0);

        // root view
        final FrameLayout root = new FrameLayout(context);
        // The root is 192dp tall: its bottom 68dp holds the nub, and the rest holds the panel.
        FrameLayout.LayoutParams rootParams = Util.createLayoutParams(
                LayoutParams.MATCH_PARENT, Util.dpToPx(192, res));
        root.setLayoutParams(rootParams);

        // panel container, added to the root
        FrameLayout panelRoot = new FrameLayout(context);
        FrameLayout.LayoutParams panelParams = Util.createMatchParams();
        // The 68dp bottom margin equals the nub height set below, so the panel ends where the nub
        // band begins and is 124dp tall, the same distance that mRevealPx moves the view.
        panelParams.setMargins(0, 0, 0, dp68);
        panelRoot.setLayoutParams(panelParams);
        // Alpha 153 of 255 gives a 60% opaque black overlay.
        panelRoot.setBackgroundColor(Color.argb(153, 0, 0, 0));
        root.addView(panelRoot);

        // Nub: the toggle piece shown below the panel
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The root is passed but the view is not attached, so the nub is added only once,
        // explicitly, after its own layout params are set.
        View nub = inflater.inflate(R.layout.layout_spring_nub_panel, root, false);

        mNubTitle = (TextView) nub.findViewById(R.id.spring_panel_tv_banner_title);
        mNubView = (ImageView) nub.findViewById(R.id.spring_panel_iv_banner);
        mBtnClose = (ImageView) nub.findViewById(R.id.spring_panel_btn_close);
        // The banner drawable is set as the background, while the close drawable is set as the
        // image source.
        mNubView.setBackgroundResource(mNubRes);
        mBtnClose.setImageResource(mBtnCloseRes);
        // 提示文字
        margin(mNubTitle, mTitleMarginLeft, mTitleMarginTop, 0, mTitleMarginBottom);
        mNubTitle.setTextColor(mTitleColor);

        if (!mHasCloseBtn) mBtnClose.setVisibility(GONE);

        // 按钮
        FrameLayout.LayoutParams nubParams = Util.createLayoutParams(
                LayoutParams.WRAP_CONTENT, Util.dpToPx(68, res));
        // Bottom-right gravity with a 12dp right margin keeps the nub inside the bottom 68dp band,
        // under the panel.
        nubParams.gravity = (Gravity.BOTTOM | Gravity.RIGHT);
        nubParams.setMargins(0, 0, Util.dpToPx(12, res), 0);
        nub.setLayoutParams(nubParams);

        // A touch listener rather than a click listener, so the pressed state and the toggle are
        // handled by hand.
        nub.setOnTouchListener(new OnNubTouchListener());
        root.addView(nub);

        return root;
    }

    /**
     * 设置view的margin值
     *
     * @param v      v
     * @param left   left
     * @param top    top
     * @param right  right
     * @param bottom bottom
     */
    public void margin(View v, int left, int top, int right, int bottom) {
        // Only layout params that support margins are changed; for any other params the call does
        // nothing and requests no layout.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            // Changing the params object in place does not trigger a relayout by itself, so
            // requestLayout is needed.
            v.requestLayout();
        }
    }

    /**
     * Detaches the view from its parent, if it has one, and then destroys the spring so it stops
     * driving this view.
     */
    public void destroy() {
        ViewGroup vg = (ViewGroup) getParent();
        if (vg != null) {
            vg.removeView(this);
        }
        mRevealerSpring.destroy();
    }

    /**
     * mNubTitle is assigned while the constructor builds the hierarchy, so this works on any
     * constructed instance.
     */
    public void setNubTitle(String nubTitle) {
        mNubTitle.setText(nubTitle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    private class OnNubTouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Because onTouch returns true for every action, the nub keeps the whole gesture and
            // receives ACTION_UP after ACTION_DOWN.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mNubView.setPressed(true);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                // A cancelled gesture clears the pressed look without toggling or tracking a
                // click.
                mNubView.setPressed(false);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (mHasPanel) {
                    togglePosition();
                }
                // The click is reported to analytics on every ACTION_UP, even when mHasPanel is
                // false and nothing toggles.
                SensorsDataAutoTrackHelper.trackViewOnClick(mNubTitle);
                mNubView.setPressed(false);
            }
            return true;
        }

    }

    private class RevealerSpringListener implements SpringListener {

        @Override
        public void onSpringUpdate(Spring spring) {
            // Worked example with the values above: 0.5 gives 0.5 * 124dp - 124dp = -62dp. A
            // spring can overshoot past 0 or 1, so the view may briefly move beyond either end.
            float currentValue = (float) spring.getCurrentValue();
            // map spring value 0..1 onto mRevealPx..mStashPx
            float elemYTension = currentValue * (mStashPx - mRevealPx) + mRevealPx;
            setTranslationY(elemYTension);
        }

        /**
         * Rest, activation and end-state events need no handling; all movement happens in
         * onSpringUpdate.
         */
        @Override
        public void onSpringAtRest(Spring spring) {
        }

        @Override
        public void onSpringActivate(Spring spring) {
        }

        @Override
        public void onSpringEndStateChange(Spring spring) {
        }

    }

    /**
     * Uses the spring's end value as the state rather than its current value, so a tap during an
     * animation at once reverses it toward the other end. Here the close icon switches to fixed
     * drawables, whatever drawable the attributes set at construction.
     */
    private void togglePosition() {
        if (mRevealerSpring.getEndValue() == 1) {
            mRevealerSpring.setEndValue(0);
            mBtnClose.setImageResource(R.drawable.courses_banner_add);
            if (mPanelStateListener != null) {
                mPanelStateListener.onPanelShrink();
            }
        } else {
            mRevealerSpring.setEndValue(1);
            mBtnClose.setImageResource(R.drawable.courses_banner_close);
            if (mPanelStateListener != null) {
                mPanelStateListener.onPanelExpand();
            }
        }
    }

    /**
     * Delegates to togglePosition only when the end value is 1, so this shrinks an expanded panel
     * and leaves a shrunk one as it is.
     */
    public void shrinkPanel() {
        if (mRevealerSpring.getEndValue() == 1) {
            togglePosition();
        }
    }

    /**
     * Both callbacks fire from togglePosition as soon as the target changes, before the slide
     * finishes.
     */
    public interface OnPanelStateListener {
        public void onPanelExpand();

        public void onPanelShrink();
    }
}
