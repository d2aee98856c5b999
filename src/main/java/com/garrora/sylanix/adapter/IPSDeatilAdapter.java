/*
 * Binds a list of question beans to RecyclerView rows, each showing a cover image loaded with
 * Glide, up to three score stars and a background tinted from a color array. Row 0 gets a shadowed
 * background instead and, when its bean asks for it, a breathing animation. onBindViewHolder
 * stores each row's position as the root view's tag, and onClick and onViewRecycled read it back.
 * One breath animator and the isBreathAnimating flag are shared by all holders. clear() empties
 * the data and drops both listeners, so they must be set again before the adapter is reused.
 */
package com.garrora.sylanix.adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.sylanix.R;
import com.garrora.sylanix.bean.IPSDetailBean;
import com.garrora.abctimesdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter is the click listener of every row it inflates, so one onClick serves all items.
 */
public class IPSDeatilAdapter extends RecyclerView.Adapter<IPSDeatilAdapter.ViewHolder> implements
        View.OnClickListener {

    private final Context mContext;
    private OnItemClickListener mOnItemClickListener;

    private List<IPSDetailBean.QuestionsBean> mDataSet;
    private SpringAnimation mAnimationX;
    private SpringAnimation mAnimationY;
    /**
     * Loaded once from an array resource and indexed by position modulo its length, so rows cycle
     * through the colors.
     */
    private int colors[];

    /**
     * Set when row 0 starts breathing and checked in onViewRecycled. Nothing in this class sets it
     * back to false.
     */
    private boolean isBreathAnimating;
    /**
     * A single animator shared by all holders. setTarget points it at whichever holder is bound to
     * position 0.
     */
    private Animator mBreathAnimator;

    public IPSDeatilAdapter(Context context, List<IPSDetailBean.QuestionsBean> dataSet) {
        this.mContext = context;
        this.mDataSet = dataSet;

        colors = mContext.getResources().getIntArray(R.array.ips_color);
        isBreathAnimating = false;
        mBreathAnimator = makeBreathAnimator();
    }

    @Override
    public void onClick(View v) {
        // The MethodInfo enter and end calls bracket the handler, and the Sensors click tracking
        // runs whether or not a listener is set.
        MethodInfo.onClickEventEnter(v, IPSDeatilAdapter.class);
        // The tag is the position written in onBindViewHolder. The null tag check skips a view
        // that has not been bound yet.
        if (mOnItemClickListener != null && v != null && v.getTag() != null) {
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    public void setData(ArrayList<IPSDetailBean.QuestionsBean> list) {
        mDataSet = list;
        notifyDataSetChanged();
    }

    /**
     * Appends to whichever list was last given, so that list must support addAll. A full refresh
     * follows instead of a ranged insert notification.
     */
    public void addDatas(ArrayList<IPSDetailBean.QuestionsBean> list) {
        mDataSet.addAll(list);
        notifyDataSetChanged();
    }

    public List<IPSDetailBean.QuestionsBean> getDatas(){
        return mDataSet;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mConvertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ips_detail_list_item, parent, false);
        mConvertView.setOnClickListener(this);
        return new ViewHolder(mConvertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        IPSDetailBean.QuestionsBean detailBean = mDataSet.get(position);
        // Written on every bind because recycled views change position. onClick and onViewRecycled
        // depend on this tag.
        holder.getRootView().setTag(position);

        if (mOnOtherPageVisibleListener != null) {
            // Positions 19 and above report true, and 0 to 18 report false. For example, 18 gives
            // false and 19 gives true. The listener fires on every bind, so it is called
            // repeatedly while scrolling.
            if (position > 18) {
                mOnOtherPageVisibleListener.onOtherPageShowed(true, position);
            } else {
                mOnOtherPageVisibleListener.onOtherPageShowed(false, position);
            }
        }

        // Row 0 swaps in the shadow background and a transparent content background, and shows the
        // image captured when the holder was created. The breath animator starts only if the
        // bean's flag is set.
        if (position == 0) {
            holder.getContainerView().setBackgroundResource(R.drawable.bg_ips_detail_item_breath_shadow);
            holder.getContentBg().setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            holder.getContentBg().setImageDrawable(holder.mDefaultContentImage);
            if (detailBean.isShouldBreath()){
                isBreathAnimating = true;
                mBreathAnimator.setTarget(holder.getRootView());
                mBreathAnimator.start();
            }
        } else {
            // Restores the drawables the ViewHolder captured at inflation. This matters because a
            // holder that last showed row 0 still carries its shadow background. Tint example:
            // with 4 colors, position 6 uses colors[6 % 4] = colors[2].
            holder.getContainerView().setBackground(holder.mDefaultContainerBackground);
            holder.getContentBg().setBackground(holder.mDefaultContentBackground);
            Drawable background = ContextCompat.getDrawable(mContext, R.drawable.bg_ips_detail_item);
            // DrawableCompat.wrap lets setTint apply tinting on API levels without native drawable
            // tint support.
            Drawable wrappedDrawable = DrawableCompat.wrap(background);
            DrawableCompat.setTint(wrappedDrawable, colors[position % colors.length]);
            holder.getContentBg().setImageDrawable(wrappedDrawable);
            // Clears any view animation left on a recycled root that previously held another row.
            holder.getRootView().clearAnimation();
        }

        // DiskCacheStrategy.RESOURCE writes the decoded result to the disk cache rather than the
        // original data.
        Glide.with(mContext)
                .load(detailBean.getCover())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(holder.getContentView());

        // A non-star item hides all three stars. Otherwise gain_star picks how many are lit.
        if (detailBean.isNon_star()) {
            setStarsVisibility(holder, View.GONE);
        } else {
            setStarsVisibility(holder, View.VISIBLE);
            int score = detailBean.getGain_star();
            setScore(score, holder);
        }

        // Attaches the item title as $element_content to the root view, so Sensors analytics
        // reports it with this view's events.
        JSONObject properties = new JSONObject();
        try {
            properties.put("$element_content", mDataSet.get(position).getTitle());
            SensorsDataAPI.sharedInstance(mContext).setViewProperties(holder.getRootView(), properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
        // Assumes the holder was bound before being recycled, since the tag is cast to Integer.
        int position =(Integer) holder.getRootView().getTag();
        // Ends the shared animator only when the recycled holder last showed row 0, so recycling
        // other rows leaves the breathing running.
        if (isBreathAnimating && position == 0) {
            mBreathAnimator.end();
            holder.getRootView().clearAnimation();
        }
    }

    private Animator makeBreathAnimator() {
        // Inflates the animator from R.animator.breath and then replaces its interpolator with the
        // custom curve below.
        Animator animator = AnimatorInflater.loadAnimator(mContext,R.animator.breath);
        animator.setInterpolator(new BraetheInterpolator());
        return animator;
    }

    /**
     * 示例心跳效果的插值器
     */
    public class BraetheInterpolator implements TimeInterpolator {
        /**
         * Scales input 0..1 to 0..6 and splits it at about 2.0 (6 × (1 − 0.6666666)). The value
         * rises from 0 to 1 over the first third and falls back to 0 over the remaining two
         * thirds, so the inhale is faster than the exhale.
         */
        @Override
        public float getInterpolation(float input) {
            float fRatio = 6.0f;
            input = input * fRatio;
            float fx1 = 0.0f;
            float fx2 = fRatio * (1 - 0.6666666f);
            float result = 0.0f;
            if ((input >= fx1) && (input < fx2)) {
                float fWidth = fRatio * 0.33333334f;
                // Half of a sine wave with width 2.0, so sin(π/2 × (x − 1)) × 0.5 + 0.5 gives 0 at
                // x=0, 0.5 at x=1 and 1 at x=2.
                result = (float) (Math.sin(3.1416f / fWidth * (input - fWidth / 2f - fx1)) * 0.5 + 0.5);
            } else if ((input >= fx2) && (input < fRatio)) {
                // The offset 2.6666667 × 6 / 2 is 8. At x=2, sin(π/4 × −6) = 1, giving 1. At x=4
                // the result is 0.5² = 0.25. At x=6 it is 0. Squaring makes the fall slow down
                // near the end.
                result = (float) Math.pow(Math.sin(3.1416f / (0.6666666f * fRatio)
                        * (input - 2.6666667f * fRatio / 2f - fx1)) * 0.5 + 0.5, 2);
            }
            // An input of exactly 1.0 scales to 6, matches neither range and returns 0, matching
            // the end of the second segment.
            return result;
        }
    }

    private OnOtherPageVisibleListener mOnOtherPageVisibleListener;

    public interface OnOtherPageVisibleListener {
        void onOtherPageShowed(boolean isVisible, int position);
    }

    private void setStarsVisibility(ViewHolder holder, int visiblity) {
        holder.getIvStars1().setVisibility(visiblity);
        holder.getIvStars2().setVisibility(visiblity);
        holder.getIvStars3().setVisibility(visiblity);
    }

    /**
     * Scores 3, 2 and 1 light that many stars from the first one. Any other value, such as 0, a
     * negative number or more than 3, leaves all three dark.
     */
    private void setScore(int score, ViewHolder holder) {
        switch (score) {
            case 3:
                holder.getIvStars1().setImageResource(R.drawable.ic_ips_star_light);
                holder.getIvStars2().setImageResource(R.drawable.ic_ips_star_light);
                holder.getIvStars3().setImageResource(R.drawable.ic_ips_star_light);
                break;
            case 2:
                holder.getIvStars1().setImageResource(R.drawable.ic_ips_star_light);
                holder.getIvStars2().setImageResource(R.drawable.ic_ips_star_light);
                holder.getIvStars3().setImageResource(R.drawable.ic_ips_star_dark);
                break;
            case 1:
                holder.getIvStars1().setImageResource(R.drawable.ic_ips_star_light);
                holder.getIvStars2().setImageResource(R.drawable.ic_ips_star_dark);
                holder.getIvStars3().setImageResource(R.drawable.ic_ips_star_dark);
                break;
            default:
                holder.getIvStars1().setImageResource(R.drawable.ic_ips_star_dark);
                holder.getIvStars2().setImageResource(R.drawable.ic_ips_star_dark);
                holder.getIvStars3().setImageResource(R.drawable.ic_ips_star_dark);
                break;
        }
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Clears view animations when a row leaves the window. The shared property animator is
        // left running.
        holder.getRootView().clearAnimation();
    }

    /**
     * 缩放回弹的弹性动画
     *
     * @param view ：执行动画的View视图
     */
    private void onScaleAnimationUp(View view) {
        // Each call builds a new pair of springs and overwrites both fields, so only the latest
        // pair stays referenced. Both axes use the same stiffness and damping so they settle
        // together.
        mAnimationX = new SpringAnimation(view, SpringAnimation.SCALE_X, 1.0f);
        mAnimationY = new SpringAnimation(view, SpringAnimation.SCALE_Y, 1.0f);
        //设置刚度，值越小，效果越震荡
        mAnimationX.getSpring().setStiffness(50);
        //设置弹性阻力
        mAnimationX.getSpring().setDampingRatio(0.5f);
        mAnimationX.setStartValue(1);

        mAnimationY.getSpring().setStiffness(50);
        mAnimationY.getSpring().setDampingRatio(0.5f);
        mAnimationY.setStartValue(1);

        mAnimationX.start();
        mAnimationY.start();
    }

    public void clear() {
        LogUtils.d("IPSDetailAdapter clear");
        // Clears the list in place, so the caller's list is emptied too. Glide's memory cache is
        // dropped before the refresh, then both listeners are removed.
        mDataSet.clear();
        Glide.get(mContext).clearMemory();
        notifyDataSetChanged();
        removeItemClickListener();
        removeOtherPageListener();
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }


    /**
     * The interface Item click listener.
     */
    public interface OnItemClickListener {
        /**
         * On item click.
         *
         * @param view     the view
         * @param position the position
         */
        void onItemClick(View view, int position);
    }

    /**
     * Sets on item click listener.
     *
     * @param listener the listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void removeItemClickListener(){
        mOnItemClickListener = null;
    }

    public void setOtherPageListener(OnOtherPageVisibleListener listener) {
        mOnOtherPageVisibleListener = listener;
    }

    public void removeOtherPageListener(){
        mOnOtherPageVisibleListener = null;
    }

    /**
     * Looks up the row's views once. It also saves their inflated backgrounds and image so
     * onBindViewHolder can restore them for rows other than 0.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final View mRootView;
        private final View mContainerView;
        private final ImageView mContentBg;
        private final ImageView mContentView;
        private final ImageView mIvStars1;
        private final ImageView mIvStars2;
        private final ImageView mIvStars3;
        private final Drawable mDefaultContainerBackground;
        private final Drawable mDefaultContentBackground;
        private final Drawable mDefaultContentImage;

        public ViewHolder(View v) {
            super(v);
            mRootView = v.findViewById(R.id.ips_detail_item_rootView);
            mContainerView = v.findViewById(R.id.ips_detail_unit_container);
            mContentBg = (ImageView) v.findViewById(R.id.ips_unit_detail_bg);
            mContentView = (ImageView) v.findViewById(R.id.ips_detail_item_iv_content);
            mIvStars1 = (ImageView) v.findViewById(R.id.ips_detail_item_iv_star1);
            mIvStars2 = (ImageView) v.findViewById(R.id.ips_detail_item_iv_star2);
            mIvStars3 = (ImageView) v.findViewById(R.id.ips_detail_item_iv_star3);
            // Captured before any bind changes them. These are the layout's own drawables.
            mDefaultContainerBackground = mContainerView.getBackground();
            mDefaultContentBackground = mContentBg.getBackground();
            mDefaultContentImage = mContentBg.getDrawable();
        }

        public View getRootView() {
            return mRootView;
        }

        public View getContainerView() {
            return mContainerView;
        }

        public ImageView getContentBg() {
            return mContentBg;
        }

        public ImageView getContentView() {
            return mContentView;
        }

        public ImageView getIvStars1() {
            return mIvStars1;
        }

        public ImageView getIvStars2() {
            return mIvStars2;
        }

        public ImageView getIvStars3() {
            return mIvStars3;
        }
    }


}
