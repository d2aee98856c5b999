/*
 * Feeds a RecyclerView of reading entries from a list of ReadMainBean, choosing between a wide
 * header card and regular grid cards by each bean's view type. onCreateViewHolder picks the holder
 * class from the view type and from the readType set earlier. onBindViewHolder fills whichever
 * holder it receives with Glide images, badges and click callbacks, then tags every item view with
 * the entry name for SensorsData analytics. onAttachedToRecyclerView installs a span lookup so
 * type-1 rows take two spans in a grid. The list is held by reference and setData does not notify,
 * so the caller must trigger the refresh.
 */
package com.garrora.sylanix.adapter;

import android.content.Context;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.garrora.sylanix.SylaNixApplication;
import com.garrora.sylanix.R;
import com.garrora.sylanix.bean.ReadMainBean;
import com.garrora.sylanix.holder.IPSThirdContentHeadViewHolder;
import com.garrora.sylanix.utils.BeanUtils;
import com.garrora.sylanix.widget.GlideReadTransform;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for dimension resources, the Glide requests of regular cards, and the SensorsData
     * instance.
     */
    private Context mContext;
    /**
     * Stored by reference from setData; while null, getItemCount reports zero and getItemViewType
     * falls back to 2.
     */
    private List<ReadMainBean> mDataSet;
    private OnItemClickListener mOnItemClickListener;
    private OnOtherPageVisibleListener mOnOtherPageVisibleListener;
    /**
     * When 1, type-1 rows use the IPS third header layout instead of the quality header; it is
     * read only in onCreateViewHolder, so set it before the list first creates holders, because
     * existing holders keep their class.
     */
    private int readType;

    public void setReadType(int readType) {
        this.readType = readType;
    }

    public ReadContentAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Replaces the list without notifying the RecyclerView, so the caller must call
     * notifyDataSetChanged or a similar method afterwards.
     */
    public void setData(List<ReadMainBean> list) {
        this.mDataSet = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType; 1 gives a header holder, and 2 or any other value
        // gives a regular read card.
        switch (viewType) {
            case 1:
                if (readType == 1) {
                    return new IPSThirdContentHeadViewHolder(
                            LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ipsthird_content_head, parent, false));
                }
                return new ViewHolderHeader(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_read_content_quality, parent, false));
            case 2:
                return new ViewHolderRead(LayoutInflater.from(parent.getContext()).inflate(R.layout.read_main_list_item, parent, false));
            default:
                return new ViewHolderRead(LayoutInflater.from(parent.getContext()).inflate(R.layout.read_main_list_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // Indexes the list directly, so the list must still hold position+1 elements when binding,
        // which holds while getItemCount matches its size.
        final ReadMainBean data = mDataSet.get(position);

        if (holder instanceof ViewHolderRead) {
            // Corner radii in pixels from dimension resources; CenterCrop fills the target first,
            // then GlideReadTransform is applied to the cropped bitmap with these two radii.
            float left = mContext.getResources().getDimension(R.dimen.read_item_border_radiusLeft);
            float right = mContext.getResources().getDimension(R.dimen.read_item_border_radiusRight);
            // RESOURCE caches the transformed bitmap on disk, so a rebind reuses the cropped
            // result instead of redoing the transformation; the same placeholder shows while
            // loading and on failure.
            Glide.with(mContext).asBitmap()
                    .load(data.getCover_url_v())
                    .placeholder(R.drawable.read_default_item_placeholder)
                    .error(R.drawable.read_default_item_placeholder)
                    .transform(new CenterCrop(), new GlideReadTransform(mContext, left, right))
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(((ViewHolderRead) holder).getReadPreview());
            ViewHolderRead mHolder = (ViewHolderRead) holder;

            // INVISIBLE rather than GONE keeps the tip's space, so the card layout does not shift
            // between read and unread entries.
            if (data.isHave_read()) {
                mHolder.getIvReadTip().setVisibility(View.VISIBLE);
            } else {
                mHolder.getIvReadTip().setVisibility(View.INVISIBLE);
            }
            mHolder.getReadNum().setText(BeanUtils.getReadNumStamp(data.getRead_count()));
            mHolder.getReadWords().setText(BeanUtils.getReadNumStamp(data.getWord_count()));
            // VIP takes precedence: an entry that is both vip and share shows only the VIP badge,
            // and one that is neither hides the badge with GONE.
            if (data.isVip()) {
                mHolder.getIvReadVip().setVisibility(View.VISIBLE);
                mHolder.getIvReadVip().setImageResource(R.drawable.read_ic_vip);
            } else {
                if (data.isShare()) {
                    mHolder.getIvReadVip().setVisibility(View.VISIBLE);
                    mHolder.getIvReadVip().setImageResource(R.drawable.tip_share);
                } else {
                    mHolder.getIvReadVip().setVisibility(View.GONE);
                }
            }
            // The watermark icon shows only for entries whose type is 2.
            mHolder.getmWaterMarkIcon().setVisibility(data.getType() == 2 ? View.VISIBLE : View.GONE);
            // The lambda captures the position passed to this bind and reports the item view with
            // it.
            holder.itemView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        } else if (holder instanceof ViewHolderHeader) {
           ViewHolderHeader header = (ViewHolderHeader) holder;
           // Resets to 16 before setting the text, because a recycled holder may still be at 12
           // and the line count must be measured at full size.
           header.descTextView.setTextSize(16);
           header.descTextView.setText(data.getName());
           // getLineCount is only valid after layout, so the check is posted; for example, a name
           // that wraps to two lines at 16 is shrunk to 12, while a one-line name stays at 16.
           header.descTextView.post(()->{
                int linCount = header.descTextView.getLineCount();
                float textSize;
                if (linCount > 1) {
                    textSize = 12;
                } else {
                    textSize = 16;
                }
                header.descTextView.setTextSize(textSize);
            });
            // Header images use Glide with the application instance, so these requests follow the
            // application's lifecycle rather than an activity's.
            Glide.with(SylaNixApplication.getInstance())
                    .load(data.getBackground_img())
                    .into(header.topImageView);
            // The cover and the shade drawable both get RoundedCorners(30), so the shade overlay
            // has the same 30-pixel rounded outline as the cover under it.
            Glide.with(SylaNixApplication.getInstance()).load(data.getCover_url())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(30))).into(header.coverImage);
           Glide.with(SylaNixApplication.getInstance()).load(R.drawable.item_read_content_quality_shade_bg)
                   .apply(RequestOptions.bitmapTransform(new RoundedCorners(30))).into(header.shadeView);

           // In this header only the cover image is clickable, and it reports the header's item
           // view.
           header.coverImage.setOnClickListener(v -> {
               if (mOnItemClickListener != null) {
                   mOnItemClickListener.onItemClick(header.itemView, position);
               }
           });
        } else if (holder instanceof IPSThirdContentHeadViewHolder) {
            IPSThirdContentHeadViewHolder rvHolder = (IPSThirdContentHeadViewHolder) holder;
            rvHolder.setTopImage(data.video_bg_img);
            rvHolder.setBottomImage(data.album_img);
            rvHolder.setCoverImage(data.video_cover_img);

            // In the IPS third header only the top image is clickable.
            rvHolder.getTopImage().setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(rvHolder.itemView, position);
                }
            });
        }
        // Runs for every holder type after the type-specific binding: the entry name is attached
        // to the item view under "$element_content" through SensorsData; a JSON failure is only
        // logged and the bind still completes.
        String title;
        JSONObject properties = new JSONObject();
        try {
            title = mDataSet.get(position).getName();
            properties.put("$element_content", title);
            SensorsDataAPI.sharedInstance(mContext).setViewProperties(holder.itemView, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mDataSet == null ? 0 : mDataSet.size();
    }

    @Override
    public int getItemViewType(int position) {
        try {
            // A null list gives 2, and any exception during the lookup, for example a position
            // past the end, is caught and also gives 2, so a bad position renders as a regular
            // card instead of crashing.
            return mDataSet != null && mDataSet.size() >= position
                    ? mDataSet.get(position).getViewType()
                    : 2;
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only grid layouts get the span lookup; other layout managers do not use span sizes.
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType;
                    try {
                        viewType = getItemViewType(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return 1;
                    }
                    // Type 1 (header) takes two spans; every other value, including the fallback
                    // 2, takes one. For example, a header bean at position 0 returns 1, so it
                    // spans 2.
                    if (viewType == 1) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOtherPageListener(OnOtherPageVisibleListener listener) {
        this.mOnOtherPageVisibleListener = listener;
    }

    /**
     * pos is the adapter position captured when the row was bound.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, int pos);
    }

    public interface OnOtherPageVisibleListener {

        void onOtherPageShowed(boolean isShow, int leftPosition);
    }

    /**
     * Springs for the view currently being scaled; both are replaced each time onScaleAnimationUp
     * runs.
     */
    private SpringAnimation mAnimationX;
    SpringAnimation mAnimationY;

    private View mCurrentScaleView;

    /**
     * 放大过程
     */
    private void onScaleAnimationUp(View scalingView) {
        // Clears the previous view's animation and drops the old spring references before building
        // new ones, so only the latest scaled view is tracked.
        if (mCurrentScaleView != null) {
            mCurrentScaleView.clearAnimation();
        }
        if (null != mAnimationX) {
            mAnimationX = null;
        }
        if (null != mAnimationY) {
            mAnimationY = null;
        }
        // Both axes spring from 1.0 to 1.08, that is 8% larger, with very low stiffness and
        // low-bouncy damping, giving a slow grow with a slight overshoot; the start value is set
        // explicitly so each run begins at normal size.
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

    /**
     * Base holder that requires getRootView; ViewHolderHeader returns null from it, so callers
     * must handle a null root.
     */
    public abstract class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract View getRootView();
    }

    /**
     * Looks up the views of read_main_list_item once at construction, and onBindViewHolder reaches
     * them through the getters.
     */
    public class ViewHolderRead extends ViewHolder {

        private final View mRootView;
        private final ImageView mReadPreview;
        private final ImageView mIvReadTip;
        private final TextView mReadNum;
        private final TextView mReadWords;
        private final ImageView mIvReadVip;
        private final ImageView mWaterMarkIcon;

        public ViewHolderRead(View itemView) {
            super(itemView);
            mRootView = itemView.findViewById(R.id.read_main_item_rootview);
            mReadPreview = (ImageView) itemView.findViewById(R.id.read_main_item_iv_preview);
            mIvReadTip = (ImageView) itemView.findViewById(R.id.read_main_item_iv_tip);
            mReadNum = (TextView) itemView.findViewById(R.id.read_main_item_tv_number);
            mReadWords = (TextView) itemView.findViewById(R.id.read_main_item_tv_words);
            mIvReadVip = (ImageView) itemView.findViewById(R.id.read_main_item_iv_vip);
            mWaterMarkIcon = (ImageView) itemView.findViewById(R.id.read_main_item_water_mark_icon);
        }

        @Override
        public View getRootView() {
            return mRootView;
        }

        public ImageView getReadPreview() {
            return mReadPreview;
        }

        public TextView getReadNum() {
            return mReadNum;
        }

        public TextView getReadWords() {
            return mReadWords;
        }

        public ImageView getIvReadTip() {
            return mIvReadTip;
        }

        public ImageView getIvReadVip() {
            return mIvReadVip;
        }

        public ImageView getmWaterMarkIcon() {
            return mWaterMarkIcon;
        }
    }

    /**
     * Fields are public and are written to directly by onBindViewHolder.
     */
    public class ViewHolderHeader extends ViewHolder {

        public ImageView topImageView;
        public ImageView coverImage;
        public ImageView playButton;
        public TextView descTextView;
        public ImageView shadeView;

        public ViewHolderHeader(View view) {
            super(view);
            topImageView = view.findViewById(R.id.item_read_content_quality_top_picture);
            coverImage = view.findViewById(R.id.item_read_content_quality_cover_image);
            playButton = view.findViewById(R.id.item_read_content_quality_play_button);
            descTextView = view.findViewById(R.id.item_read_content_quality_desc);
            shadeView = view.findViewById(R.id.item_read_content_quality_cover_shade_image);
        }

        /**
         * Returns null instead of a root view, so any caller of getRootView must check for null.
         */
        @Override
        public View getRootView() {
            return null;
        }
    }

}
