/*
 * Shows level options as image cards in a RecyclerView, choosing between two row layouts and
 * placeholders with the isGeneralCourse flag. Binding stores the row position as the root view's
 * tag, tags the view with the level for click analytics, loads the cover image into both the
 * normal and the selected preview views, and shows one or the other according to the option's
 * selected flag. Clicks go through the adapter's single onClick, which reads the tag and passes
 * the position to OnItemClickListener. setGeneralCourse must be called before rows are created,
 * because onCreateViewHolder reads the flag only when it inflates.
 */
package com.garrora.sylanix.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.sylanix.R;
import com.garrora.sylanix.bean.ABCHoursBean;
import com.garrora.sylanix.utils.MLogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HourLevelAdapter extends RecyclerView.Adapter<HourLevelAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Replaced by setData and appended to by addDatas; getDatas returns this same list, not a
     * copy.
     */
    private List<ABCHoursBean.DataBean.LevelOptionsBean> mDataSet;
    private Context mContext;

    public HourLevelAdapter(Context context, List<ABCHoursBean.DataBean.LevelOptionsBean> dataSet) {
        mContext = context;
        mDataSet = dataSet;
        MLogUtils.d("HourLevelAdapter: datas:" + dataSet);
    }


    @Override
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, HourLevelAdapter.class);
        // The tag check guards the int cast, so a click on a view without a position tag is only
        // tracked.
        if (mOnItemClickListener != null && v != null && v.getTag() != null) {
            //利用tag切换不同的项
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    private boolean isGeneralCourse;

    public boolean isGeneralCourse() {
        return isGeneralCourse;
    }

    public void setGeneralCourse(boolean generalCourse) {
        isGeneralCourse = generalCourse;
    }

    /**
     * Swaps in the given list and rebinds everything; later addDatas calls append to this new
     * list.
     */
    public void setData(ArrayList<ABCHoursBean.DataBean.LevelOptionsBean> beans) {
        this.mDataSet = beans;
        notifyDataSetChanged();
    }

    public void addDatas(ArrayList<ABCHoursBean.DataBean.LevelOptionsBean> beans) {
        this.mDataSet.addAll(beans);
        notifyDataSetChanged();
    }

    public List<ABCHoursBean.DataBean.LevelOptionsBean> getDatas() {
        return mDataSet;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Rows created before the flag changes keep their layout, while the placeholder chosen in
        // onBindViewHolder follows the current flag.
        if (isGeneralCourse) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.courses_general_level_item, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.courses_hour_level_item, parent, false);
        }
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ABCHoursBean.DataBean.LevelOptionsBean levelOptionsBean = mDataSet.get(position);
        holder.getRootView().setTag(position);
        // The item view already got this listener in onCreateViewHolder; here it is set on the
        // root view, which carries the position tag.
        holder.getRootView().setOnClickListener(this);
        JSONObject jsonObject = new JSONObject();
        try {
            // The level text becomes the element content property that the analytics click
            // tracking records for this view.
            jsonObject.put("$element_content", levelOptionsBean.getLevel());
            SensorsDataAPI.sharedInstance(mContext).setViewProperties(holder.getRootView(), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int placeholder = isGeneralCourse ? R.drawable.placeholder_general_level : R.drawable.hour_level_placeholder;
        loadPreview(holder, levelOptionsBean.getDesc_cover(), placeholder);

        // A selected card hides the plain preview and shows the selected preview and status icon;
        // unselected hides the status icon with INVISIBLE so it keeps its space and the card does
        // not shift.
        if (levelOptionsBean.isSelected()) {
            holder.getIvStatus().setVisibility(View.VISIBLE);
            holder.getIvDetailSelected().setVisibility(View.VISIBLE);
            holder.getIvDetail().setVisibility(View.GONE);
        } else {
            holder.getIvStatus().setVisibility(View.INVISIBLE);
            holder.getIvDetailSelected().setVisibility(View.GONE);
            holder.getIvDetail().setVisibility(View.VISIBLE);
        }

        // With no icon URL nothing is loaded, so the status view keeps whatever drawable it
        // already had.
        if (levelOptionsBean.getCurrent_ic() != null && !levelOptionsBean.getCurrent_ic().isEmpty()) {
            Glide.with(mContext).load(levelOptionsBean.getCurrent_ic())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .dontAnimate().into(holder.getIvStatus());
        }
    }

    /**
     * Cancels the holder's two earlier requests first, so on a recycled row a slow load for the
     * previous option cannot set its image after this bind. Both requests use the same source and
     * the same drawable as placeholder and error image, and store their targets in the holder so
     * the next bind can cancel them.
     */
    private void loadPreview(@NonNull final ViewHolder holder, Object o, int placeholder) {
        Glide.with(mContext).clear(holder.mDetailTarget);
        Glide.with(mContext).clear(holder.mDetailSelectedTarget);
        holder.mDetailTarget = Glide.with(mContext).load(o)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(placeholder)
                .error(placeholder)
                .dontAnimate()
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // Sets the drawable as the view's background rather than its image
                        // content.
                        holder.getIvDetail().setBackground(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
        holder.mDetailSelectedTarget = Glide.with(mContext).load(o)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .dontAnimate()
                .placeholder(placeholder)
                .error(placeholder)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        holder.getIvDetailSelected().setBackground(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    private View mCurrentScaleView;
    private SpringAnimation mAnimationX;
    SpringAnimation mAnimationY;

    /**
     * Empties the shared list, drops the spring animations and clears Glide's memory cache before
     * the RecyclerView is told to remove every row; Glide's clearMemory must be called on the main
     * thread.
     */
    public void clear() {
        mDataSet.clear();
        if (null != mAnimationX) mAnimationX = null;
        if (null != mAnimationY) mAnimationY = null;
        Glide.get(mContext).clearMemory();
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final View mRootView;
        private final ImageView mIvDetail;
        private final ImageView mIvStatus;
        private final ImageView mIvDetailSelected;
        /**
         * Kept so loadPreview can cancel the previous request when the holder is rebound.
         */
        private CustomTarget<Drawable> mDetailTarget;
        private CustomTarget<Drawable> mDetailSelectedTarget;

        public ViewHolder(View v) {
            super(v);
            mRootView = v.findViewById(R.id.hour_level_item_rootview);
            mIvDetail = v.findViewById(R.id.hour_level_item_iv_detail);
            mIvDetailSelected = v.findViewById(R.id.hour_level_item_iv_detail_selected);
            mIvStatus = v.findViewById(R.id.hour_level_item_iv_status);
        }

        public View getRootView() {
            return mRootView;
        }

        public ImageView getIvDetail() {
            return mIvDetail;
        }

        public ImageView getIvStatus() {
            return mIvStatus;
        }

        public ImageView getIvDetailSelected() {
            return mIvDetailSelected;
        }
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mOnItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);

    }

    /**
     * Sets the scale to 1.08 at once with no animation, so a 100 pixel wide card becomes 108
     * pixels wide.
     */
    private void onScaleUpView(View view) {
        view.setScaleX(1.08f);
        view.setScaleY(1.08f);
    }

    /**
     * Drops references to the previous springs and starts two new ones on the given view that pull
     * scale X and Y from 1 toward 1.08. A damping ratio of 0.5 is below 1, so the card overshoots
     * past 1.08 and settles after a few bounces, and a stiffness of 50 makes the motion slow.
     */
    private void onScaleAnimationUp(View view) {
        if (null != mCurrentScaleView) mCurrentScaleView.clearAnimation();
        if (null != mAnimationX) mAnimationX = null;
        if (null != mAnimationY) mAnimationY = null;
        mAnimationX = new SpringAnimation(view, SpringAnimation.SCALE_X, 1.08f);
        mAnimationY = new SpringAnimation(view, SpringAnimation.SCALE_Y, 1.08f);
        mCurrentScaleView = view;

        mAnimationX.getSpring().setStiffness(50f);
        mAnimationX.getSpring().setDampingRatio(0.5f);
        float valueX = 1f;
        mAnimationX.setStartValue(valueX);

        mAnimationY.getSpring().setStiffness(50f);
        mAnimationY.getSpring().setDampingRatio(0.5f);
        float valueY = 1f;
        mAnimationY.setStartValue(valueY);
        mAnimationX.start();
        mAnimationY.start();
    }

}
