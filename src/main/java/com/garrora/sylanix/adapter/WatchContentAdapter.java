/*
 * Feeds a RecyclerView of watch entries from a list of WatchDetailBean, using each bean's
 * video_type as the view type: 1 becomes an IPS third header and every other value a video card.
 * setWatchType switches the cards to an alternate layout and corner radius.
 * onAttachedToRecyclerView makes every row except type 2 take two grid spans. setData, addDatas
 * and clear each notify the whole list after changing it, and clicks go to an OnItemClickListener
 * with the bound position.
 */
package com.garrora.sylanix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.garrora.sylanix.R;
import com.garrora.sylanix.bean.WatchDetailBean;
import com.garrora.sylanix.holder.IPSThirdContentHeadViewHolder;
import com.garrora.sylanix.utils.BeanUtils;

import java.util.ArrayList;
import java.util.List;

public class WatchContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<WatchDetailBean> mDataSet;
    private int watchType;
    /**
     * Layout used for non-header cards; it is read only in onCreateViewHolder.
     */
    private int listItem = R.layout.watch_content_list_item;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Corner radius applied to covers through RoundedCorners; setWatchType replaces it.
     */
    private int pictureRadius = BeanUtils.getDimens(R.dimen.home_item_watch_border_radius);

    public WatchContentAdapter(List<WatchDetailBean> dataSet) {
        this.mDataSet = dataSet;
    }

    public void setData(List<WatchDetailBean> dataSet) {
        this.mDataSet = dataSet;
        notifyDataSetChanged();
    }

    /**
     * Appends to the list currently held, which is the caller's own list, so it must be non-null
     * and mutable.
     */
    public void addDatas(ArrayList<WatchDetailBean> datas) {
        mDataSet.addAll(datas);
        notifyDataSetChanged();
    }

    public List<WatchDetailBean> getDatas(){
        return mDataSet;
    }

    public int getWatchType() {
        return watchType;
    }

    /**
     * Any call, whatever value it passes, switches to the third layout and the dp_20 radius;
     * holders already created keep the old layout, so call it before the first bind.
     */
    public void setWatchType(int watchType) {
        this.watchType = watchType;
        listItem = R.layout.watch_content_list_item_third;
        pictureRadius = BeanUtils.getDimens(R.dimen.dp_20);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only view type 1 gets the header holder; every other video_type is inflated from
        // listItem as a watch card.
        if (viewType == 1) {
            return new IPSThirdContentHeadViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_ipsthird_content_head, parent, false));
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(listItem, parent, false);
        return new ViewHolderWatch(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        WatchDetailBean watchBean = mDataSet.get(position);
        if (holder instanceof ViewHolderWatch) {
            ViewHolderWatch watchHolder = (ViewHolderWatch) holder;
            // Uses the item view's context; the cover is rounded by pictureRadius, and the
            // placeholder shows while loading and on failure.
            Glide.with(holder.itemView.getContext())
                    .asBitmap()
                    .load(watchBean.getVideo_cover())
                    .placeholder(R.drawable.home_item_watch_cover)
                    .error(R.drawable.home_item_watch_cover)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(pictureRadius)))
                    .into(watchHolder.mWatchPreview);
            watchHolder.getWatchTitle().setText(watchBean.getName());
            watchHolder.getVipIcon().setVisibility(watchBean.vip ? View.VISIBLE : View.GONE);
            // v is the clicked item view; position is the value captured at bind time.
            watchHolder.itemView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            });
        } else if (holder instanceof IPSThirdContentHeadViewHolder) {
            IPSThirdContentHeadViewHolder rvHolder = (IPSThirdContentHeadViewHolder) holder;
            rvHolder.setTopImage(watchBean.getVideo_bg_img());
            rvHolder.setBottomImage(watchBean.album_img);
            rvHolder.setCoverImage(watchBean.video_cover_img);

            rvHolder.getTopImage().setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(rvHolder.itemView, position);
                }
            });
        }
    }

    /**
     * Besides emptying the caller's list, drops the spring references before notifying.
     */
    public void clear() {

        mDataSet.clear();

        if (null != mAnimationX) {
            mAnimationX = null;
        }
        if (null != mAnimationY) {
            mAnimationY = null;
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataSet == null ? 0 : mDataSet.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Unlike ReadContentAdapter there is no fallback here, so the list must be non-null and
        // the position within range.
        return mDataSet.get(position).getVideo_type();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Only type 2 takes one span; everything else takes two. For example,
                    // video_type 1 (header) spans 2, and video_type 3 is bound as a regular card
                    // but still spans 2.
                    int viewType = getItemViewType(position);
                    if (viewType == 2) {
                        return 1;
                    } else {
                        return 2;
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int pos);
    }

    public class ViewHolderWatch extends RecyclerView.ViewHolder {

        private final ImageView mWatchPreview;
        private final TextView mWatchTitle;
        private final ImageView vipIcon;

        public ViewHolderWatch(View itemView) {
            super(itemView);
            mWatchPreview = (ImageView) itemView.findViewById(R.id.watch_content_item_iv_preview);
            mWatchTitle = (TextView) itemView.findViewById(R.id.watch_content_item_tv_title);
            vipIcon = (ImageView) itemView.findViewById(R.id.item_watch_content_vip_icon);
        }

        public ImageView getWatchPreview() {
            return mWatchPreview;
        }

        public TextView getWatchTitle() {
            return mWatchTitle;
        }

        public ImageView getVipIcon() {
            return vipIcon;
        }
    }

    /**
     * Springs for the view currently being scaled; both are replaced on each call to
     * onScaleAnimationUp and dropped by clear.
     */
    private SpringAnimation mAnimationX;
    SpringAnimation mAnimationY;

    private View mCurrentScaleView;

    /**
     * 放大过程
     */
    private void onScaleAnimationUp(View scalingView) {
        // Clears the previous view's animation and drops the old springs, so only the latest view
        // is tracked.
        if (mCurrentScaleView != null) {
            mCurrentScaleView.clearAnimation();
        }
        if (null != mAnimationX) {
            mAnimationX = null;
        }
        if (null != mAnimationY) {
            mAnimationY = null;
        }
        // Both axes spring from 1.0 to 1.08 with very low stiffness and low-bouncy damping, giving
        // a slow grow with a slight overshoot; start values are set explicitly to 1.
        mAnimationX = new SpringAnimation(scalingView, DynamicAnimation.SCALE_X, 1.08f);
        mAnimationY = new SpringAnimation(scalingView, DynamicAnimation.SCALE_Y, 1.08f);
        this.mCurrentScaleView = scalingView;
        mAnimationX.getSpring().setStiffness(SpringForce.STIFFNESS_VERY_LOW);
        mAnimationX.getSpring().setDampingRatio(SpringForce.DAMPING_RATIO_LOW_BOUNCY);
        mAnimationX.setStartValue(1f);
        mAnimationY.getSpring().setStiffness(SpringForce.STIFFNESS_VERY_LOW);
        mAnimationY.getSpring().setDampingRatio(SpringForce.DAMPING_RATIO_LOW_BOUNCY);
        mAnimationY.setStartValue(1f);

        mAnimationX.start();
        mAnimationY.start();
    }

}
