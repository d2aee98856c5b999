/*
 * Builds the course task cards from a list of TaskBean.DataBean. Each bind attaches analytics
 * properties, chooses the module icon and banners by type, shows the cover through Glide, then
 * decides the status text, mask and corner marker. setSessionStatus runs after the buy/lock step,
 * so its markers override that step's. The adapter is the click listener for the card and the
 * marker, and reads the clicked position from the view tag. One breath Animator, built from a
 * resource with BraetheInterpolator, is attached to whichever bound card's bean asks to breathe;
 * that card stays non-recyclable and is tracked until it is rebound without the flag. destory
 * releases the animator, so no breathing card may be bound after it.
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
import android.widget.TextView;

import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.recyclerview.widget.RecyclerView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.sylanix.R;
import com.garrora.sylanix.bean.TaskBean;
import com.garrora.sylanix.utils.BeanUtils;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.SAStaticUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CoursesTaskAdapter extends RecyclerView.Adapter<CoursesTaskAdapter.ViewHolder> implements View.OnClickListener {
    private List<TaskBean.DataBean> mDataSet;
    private OnItemClickListener mOnItemClickListener;
    private OnOtherPageVisibleListener mOnOtherPageVisibleListener;
    private Context mContext;
    private SpringAnimation mAnimationX;
    SpringAnimation mAnimationY;
    /**
     * Only one instance exists, so only one card breathes at a time; binding a second breathing
     * card moves the animation to that card.
     */
    private Animator mBreathAnimator;
    /**
     * The card the breath animation was last attached to, so its scale can be reset to 1 when it
     * is rebound without the flag.
     */
    private View mCurrentScaleView;
    /**
     * Position of the breathing card, compared against the tag of recycled cards in
     * onViewRecycled.
     */
    private int mBreathId;
    private boolean isBreathAnimating;

    /**
     * Cancels the animator, detaches it from its target and drops it, then clears any view
     * animation on the tracked card. onBindViewHolder uses mBreathAnimator without a null check,
     * so call this only once the list will not be bound again.
     */
    public void destory() {
        if (mBreathAnimator != null) {
            mBreathAnimator.cancel();
            MLogUtils.d("mBreathAnimator destory");
            mBreathAnimator.setTarget(null);
            mBreathAnimator.cancel();
            mBreathAnimator = null;
        }
        if (mCurrentScaleView != null) {
            mCurrentScaleView.clearAnimation();
            mCurrentScaleView = null;
        }
    }

    /**
     * 呼吸动画插值器：前段正弦起伏，后段正弦平方衰减
     */
    public static class BraetheInterpolator implements TimeInterpolator {
        /**
         * Fraction of each cycle spent fading out; the first 1 − 0.6666666, about a third, is the
         * rise.
         */
        private static final float DAMPING = 0.6666666F;

        /**
         * x is stretched from 0–1 to 0–6. On 0 to 2 it rises as 0.5·sin(π/2·(x−1))+0.5, giving 0
         * at x=0, 0.5 at x=1 and 1 at x=2. On 2 to 6 the squared term 0.5·sin(π/4·(x−8))+0.5 goes
         * from 1 at x=2 through 0.25 at x=4 down towards 0 near x=6. An input of 1, where x is 6,
         * takes neither branch and returns 0, so the cycle ends where it started.
         */
        @Override
        public float getInterpolation(float x) {
            x *= 3 * 2;
            float I = 0;
            if (x >= I && x < (1 - DAMPING) * 6) {
                float T = 6 * 0.33333334F;
                return (float) (0.5 * Math.sin(3.1416F / T * (x - T / 2 - I)) + 0.5);
            }
            if (x >= (1 - DAMPING) * 6 && x < 3 * 2) {
                float T = DAMPING * 6;
                return (float) Math.pow(0.5 * Math.sin(3.1416F / T * (x - 2.6666667F * 6 / 2 - I)) + 0.5, 2);
            }
            return 0;
        }
    }

    /**
     * The animator is built here, so the context must be able to load R.animator.breath from the
     * moment the adapter exists.
     */
    public CoursesTaskAdapter(Context context, List<TaskBean.DataBean> dataSet) {
        mContext = context;
        mDataSet = dataSet;
        isBreathAnimating = false;
        //生成呼吸动画
        mBreathAnimator = makeBreathAnimator();
    }

    /**
     * item点击监听
     */
    @Override
    public void onClick(View v) {
        // Clicks whose view has no tag are ignored. A marker click on a type that has a study
        // report goes to onStatusBtnClick; every other tagged click, including marker clicks on
        // other types, goes to onItemClick with the tagged position.
        MethodInfo.onClickEventEnter(v, CoursesTaskAdapter.class);
        if (mOnItemClickListener != null) {
            if (v != null && v.getTag() != null) {

                if (v.getId() == R.id.courses_task_item_iv_buy_or_lock && BeanUtils.isHasStudyReport(mDataSet.get((int) v.getTag()).getType())) {
                    mOnItemClickListener.onStatusBtnClick(v, (int) v.getTag());
                } else
                    mOnItemClickListener.onItemClick(v, (int) v.getTag());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    public void setData(ArrayList<TaskBean.DataBean> dataBeanList) {
        mDataSet = dataBeanList;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, which is the list given to the constructor or setData, so the
     * caller's list grows too.
     */
    public void addDatas(ArrayList<TaskBean.DataBean> dataBeanList) {
        mDataSet.addAll(dataBeanList);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<TaskBean.DataBean> getDatas() {
        return mDataSet;
    }


    // 创建新视图（被布局管理器调用）
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 创建新视图
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.courses_task_item, parent, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        //将数据绑定到ViewHolder上
        TaskBean.DataBean bean = mDataSet.get(position);
        // The position tag is read back by onClick and onViewRecycled, so it must be set on every
        // bind.
        holder.getRootView().setTag(position);
        holder.getRootView().setOnClickListener(this);
        try {
            // Attaches course id and type as strings to the card for the analytics library's
            // auto-tracked clicks; a JSONException is only printed, and binding goes on.
            JSONObject obj = new JSONObject();
            obj.put("course_id", String.valueOf(mDataSet.get(position).getId()));
            obj.put("type", String.valueOf(mDataSet.get(position).getType()));
            SensorsDataAPI.sharedInstance(mContext).setViewProperties(holder.getRootView(), obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SAStaticUtils.makeSAViewContent("互动课-学习报告", holder.getTaskBuyOrLockMark());
        // A breathing card is made non-recyclable, so its view is not handed to another position
        // while the shared animator drives it.
        if (bean.isShouldBreath()) {
            //开启呼吸动画
            mBreathAnimator.setTarget(holder.getRootView());
            mBreathAnimator.start();
            isBreathAnimating = true;
            mBreathId = position;
            holder.setIsRecyclable(false);
            mCurrentScaleView = holder.getRootView();
        } else {
            holder.setIsRecyclable(true);
            holder.getRootView().clearAnimation();
            // Only the card that was breathing has the animator cancelled and its scale set back
            // to 1, so it does not stay at whatever size the cancelled animation left.
            if (holder.getRootView() == mCurrentScaleView) {
                mBreathAnimator.cancel();
                holder.getRootView().setScaleX(1f);
                holder.getRootView().setScaleY(1f);
                mCurrentScaleView = null;
                isBreathAnimating = false;
            }
        }


        //判断是否禁用其他页
        if (mOnOtherPageVisibleListener != null) {
            // Fires on every bind: positions 11 and above report true, positions 0 to 10 report
            // false.
            if (position > 10) {
                mOnOtherPageVisibleListener.onOtherPageShowed(true, position);
            } else
                mOnOtherPageVisibleListener.onOtherPageShowed(false, position);
        }


        holder.getTvModule().setText(bean.getSubject());
        holder.getTvDetail().setText(bean.getName());

        // The cover is loaded first; setSessionStatus may then replace it with the upload
        // placeholder, and Glide drops the earlier request for the same view.
        loadPreview(holder, bean.getCover());
        // Hidden first because views are reused; only a locked session of a type that is neither
        // tutor 1v4 nor tutor shows it again.
        holder.getTaskMask().setVisibility(View.GONE);
        // Only decides the buy marker and mask; setSessionStatus runs next and can show the marker
        // again. For example, a bought card with status 2 whose type has a study report and a
        // non-empty learn_report ends with the study-report marker, and an unbought card with
        // status 4 ends with the live marker.
        if (!bean.isBought()) {
            //未购买，显示购买按钮
            setBuyOrLockStatus(holder, true, 1);
        } else if (BeanUtils.isSessionLocked(bean.getStatus())) {
            //是1v4课或者互动课，不显示蒙版
            if (BeanUtils.isTutor1v4Lesson(bean.getType()) || BeanUtils.isTutorLesson(bean.getType())) {
                setBuyOrLockStatus(holder, false, 0);
            } else {
                //课禁，显示蒙版
                holder.getTaskMask().setVisibility(View.VISIBLE);
                setBuyOrLockStatus(holder, false, 0);
            }
        } else {
            //不显示Marker
            setBuyOrLockStatus(holder, false, 0);
        }

        setSessionStatus(holder, bean);
        // Set after setSessionStatus, because status 4 clears the marker's tag; this puts the
        // position back so marker clicks still resolve.
        holder.getTaskBuyOrLockMark().setTag(position);
        holder.getTaskBuyOrLockMark().setOnClickListener(this);

        //判断课程类型设置Drawable
        switch (bean.getType()) {
            case 1:
                setModuleDrawable(holder, R.drawable.course_item_ic_courses);
                holder.getTaskBannerBack().setImageResource(R.drawable.course_item_banner_back);
                holder.getTaskBannerFront().setImageResource(R.drawable.course_item_banner_front);
                break;
            case 7:
                setModuleDrawable(holder, R.drawable.course_item_ic_ai1v1);
                holder.getTaskBannerBack().setImageResource(R.drawable.course_item_banner_ai_back);
                holder.getTaskBannerFront().setImageResource(R.drawable.course_item_banner_ai_front);
                break;
            case 3:
            case 5:
                setModuleDrawable(holder, R.drawable.course_icon_teacher);
                holder.getTaskBannerBack().setImageResource(R.drawable.course_item_banner_teacher_back);
                holder.getTaskBannerFront().setImageResource(R.drawable.course_item_banner_teacher_front);
                break;
            case 4:
                setModuleDrawable(holder, R.drawable.course_icon_watch);
                holder.getTaskBannerBack().setImageResource(R.drawable.course_item_banner_watch_back);
                holder.getTaskBannerFront().setImageResource(R.drawable.course_item_banner_watch_front);
                break;
            case 6:
                setModuleDrawable(holder, R.drawable.course_icon_read);
                holder.getTaskBannerBack().setImageResource(R.drawable.course_item_banner_read_back);
                holder.getTaskBannerFront().setImageResource(R.drawable.course_item_banner_read_front);
                break;
            case 2:
                setModuleDrawable(holder, R.drawable.course_icon_play);
                holder.getTaskBannerBack().setImageResource(R.drawable.course_item_banner_play_back);
                holder.getTaskBannerFront().setImageResource(R.drawable.course_item_banner_play_front);
                break;
            default:
                setModuleDrawable(holder, R.drawable.course_item_ic_courses);
                holder.getTaskBannerBack().setImageResource(R.drawable.course_item_banner_back);
                holder.getTaskBannerFront().setImageResource(R.drawable.course_item_banner_front);
                break;
        }

        // Only the last card hides the gap, so a single-item list shows no gap at all.
        if (position == mDataSet.size() - 1) {
            holder.getTaskGap().setVisibility(View.GONE);
        } else {
            holder.getTaskGap().setVisibility(View.VISIBLE);
        }

    }

    /**
     * 设置Module的Drawable
     */
    private void setModuleDrawable(ViewHolder holder, int idDrawable) {
        // Placed on the left of the module text, with bounds taken from the drawable's own size.
        Drawable leftDrawable = mContext.getResources().getDrawable(idDrawable);
        holder.getTvModule().setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);

    }

    /**
     * 设置状态显示
     */
    private void setSessionStatus(ViewHolder holder, TaskBean.DataBean bean) {
        // Status text is hidden first so a recycled card never keeps an old label. Status 0 shows
        // "开始学习" for VOD lessons; 1 and 2 show the upload placeholder for tutor lessons that
        // cannot be reviewed; 2 also shows the study-report or finished marker; 3 shows the start
        // time for tutor lessons; 4 shows the live marker. Any other status leaves the text
        // hidden.
        boolean isTutorActive = BeanUtils.isTutor1v4Lesson(bean.getType()) || BeanUtils.isTutorLesson(bean.getType());
        setTaskFinished(holder, 1, "", false);
        if (bean.getStatus() == 0) {
            if (BeanUtils.isVODLesson(bean.getType()))
                setTaskFinished(holder, 2, "开始学习", true);
        } else if (bean.getStatus() == 1) {
            if (isTutorActive)
                if (!BeanUtils.isTutorCanReview(bean.getReplay_url()))
                    loadPreview(holder, R.drawable.course_item_banner_teacher_uploadholder);
        } else if (bean.getStatus() == 2) {
            if (isTutorActive)
                if (!BeanUtils.isTutorCanReview(bean.getReplay_url()))
                    loadPreview(holder, R.drawable.course_item_banner_teacher_uploadholder);
            //是否显示学习报告
            if (BeanUtils.isHasStudyReport(bean.getType())) {
                // A non-empty report gives marker 5, study report; otherwise marker 6, finished.
                if(!bean.getLearn_report().isEmpty()){
                    setBuyOrLockStatus(holder, true, 5);
                }else{
                    setBuyOrLockStatus(holder, true, 6);
                }
            } else
                setBuyOrLockStatus(holder, true, 6);


        } else if (bean.getStatus() == 3) {
            if (isTutorActive)
                setTaskFinished(holder, 0, BeanUtils.getLessonTime(bean.getStart_at()) + "开始", true);
        } else if (bean.getStatus() == 4) {
            setBuyOrLockStatus(holder, true, 4);
        }
    }

    /**
     * 设置状态文字
     */
    private void setTaskFinished(ViewHolder holder, int type, String content, boolean show) {
        // type picks only the colour: 1 finished, 2 no status, 3 needs purchase, and any other
        // value (status 3 passes 0) the not-finished colour. With show false the view is hidden
        // and both type and content are ignored.
        TextView finishTextView = holder.getTvStatus();
        if (show) {
            finishTextView.setVisibility(View.VISIBLE);
            finishTextView.setText(content);
            switch (type) {
                case 1:
                    finishTextView.setTextColor(mContext.getResources().getColor(R.color.colorCoursesTextFinish));
                    break;
                case 2:
                    finishTextView.setTextColor(mContext.getResources().getColor(R.color.colorCoursesNonStatus));
                    break;
                case 3:
                    finishTextView.setTextColor(mContext.getResources().getColor(R.color.colorTaskMenuNeedBuy));
                    break;
                default:
                    finishTextView.setTextColor(mContext.getResources().getColor(R.color.colorCoursesTextNotFinish));
                    break;
            }
        } else {
            finishTextView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置Preview图片
     */
    private void loadPreview(ViewHolder holder, Object res) {
        // res may be a cover URL or a drawable id; the placeholder is shown while loading and also
        // when loading fails.
        Glide.with(mContext)
                .load(res)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)//用于设置硬盘缓存策略,RESOURCE代表原始数据缓存
                .dontAnimate()    //去除Glide加载动画
                .placeholder(R.drawable.course_item_banner_placeholder)
                .error(R.drawable.course_item_banner_placeholder)
                .into(holder.getTaskPreview());
    }

    /**
     * 设置购买marker
     */
    private void setBuyOrLockStatus(ViewHolder holder, boolean show, int type) {
        // The shadow is always shown or hidden together with the marker. Types 1, 2, 3, 5 and 6
        // set a fixed image, type 4 loads its image through Glide, and any other value falls back
        // to the buy image.
        if (show) {
            holder.getTaskBuyOrLockMark().setVisibility(View.VISIBLE);
            holder.getTaskBuyOrLockShadow().setVisibility(View.VISIBLE);
            switch (type) {
                case 1:
                    //未购买
                    holder.getTaskBuyOrLockMark().setImageResource(R.drawable.course_item_ic_buy);
                    break;
                case 2:
                    //锁住
                    holder.getTaskBuyOrLockMark().setImageResource(R.drawable.course_item_ic_lock);
                    break;
                case 3:
                    holder.getTaskBuyOrLockMark().setImageResource(R.drawable.course_item_ic_upload);
                    break;

                case 4:
                    //1v4课直播标记
                    holder.getTaskBuyOrLockMark().setTag(null);
                    Glide.with(mContext).load(R.drawable.course_item_ic_iv4_live)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.getTaskBuyOrLockMark());
                    break;
                case 5:
                    //有学习报告
                    holder.getTaskBuyOrLockMark().setImageResource(R.drawable.course_item_ic_study_report);
                    break;
                case 6:
                    //无学习报告
                    holder.getTaskBuyOrLockMark().setImageResource(R.drawable.course_item_ic_finish);
                    break;

                default:
                    holder.getTaskBuyOrLockMark().setImageResource(R.drawable.course_item_ic_buy);
                    break;

            }
        } else {
            holder.getTaskBuyOrLockMark().setVisibility(View.GONE);
            holder.getTaskBuyOrLockShadow().setVisibility(View.GONE);
        }
    }


    /**
     * Empties the shared list, drops the two spring references, clears Glide's memory cache and
     * rebinds. Glide requires clearMemory to run on the main thread.
     */
    public void clear() {
        mDataSet.clear();
        if (mAnimationX != null)
            mAnimationX = null;
        if (mAnimationY != null)
            mAnimationY = null;
        Glide.get(mContext).clearMemory();
        notifyDataSetChanged();
    }

    //返回数据总个数（被布局管理器调用）
    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final View mRootView;
        private final ImageView mTaskBannerBack;
        private final ImageView mTaskBannerFront;
        private final ImageView mTaskPreview;
        private final ImageView mTaskMask;
        private final ImageView mTaskBuyOrLockMark;
        private final ImageView mTaskBuyOrLockShadow;
        private final TextView mTvModule;
        private final TextView mTvDetail;
        private final TextView mTvStatus;
        private final ImageView mTaskGap;

        public ViewHolder(View view) {
            super(view);
            mRootView = view.findViewById(R.id.courses_task_item_rootview);
            mTaskBannerBack = (ImageView) view.findViewById(R.id.courses_task_item_iv_banner_back);
            mTaskBannerFront = (ImageView) view.findViewById(R.id.courses_task_item_iv_banner_front);
            mTaskPreview = (ImageView) view.findViewById(R.id.courses_task_item_iv_preview);
            mTaskMask = (ImageView) view.findViewById(R.id.courses_task_item_mask);
            mTaskBuyOrLockMark = (ImageView) view.findViewById(R.id.courses_task_item_iv_buy_or_lock);
            mTaskBuyOrLockShadow = (ImageView) view.findViewById(R.id.courses_task_item_iv_ic_shadow);
            mTvModule = (TextView) view.findViewById(R.id.courses_task_item_tv_module);
            mTvDetail = (TextView) view.findViewById(R.id.courses_task_item_tv_detail);
            mTvStatus = (TextView) view.findViewById(R.id.courses_task_item_btn_status);
            mTaskGap = (ImageView) view.findViewById(R.id.courses_task_item_iv_gap);
        }

        public View getRootView() {
            return mRootView;
        }

        public ImageView getTaskBannerBack() {
            return mTaskBannerBack;
        }

        public ImageView getTaskBannerFront() {
            return mTaskBannerFront;
        }

        public TextView getTvModule() {
            return mTvModule;
        }

        public TextView getTvDetail() {
            return mTvDetail;
        }

        public TextView getTvStatus() {
            return mTvStatus;
        }

        public ImageView getTaskBuyOrLockMark() {
            return mTaskBuyOrLockMark;
        }

        public ImageView getTaskBuyOrLockShadow() {
            return mTaskBuyOrLockShadow;
        }

        public ImageView getTaskPreview() {
            return mTaskPreview;
        }

        public ImageView getTaskMask() {
            return mTaskMask;
        }

        public ImageView getTaskGap() { return mTaskGap; }
    }

    /**
     * 接口定义
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        /**
         * Called only for marker clicks on types that have a study report.
         */
        void onStatusBtnClick(View view, int position);
    }

    public interface OnOtherPageVisibleListener {
        /**
         * disable is true when position is above 10.
         */
        void onOtherPageShowed(boolean disable, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOtherPageListener(OnOtherPageVisibleListener listener) {
        this.mOnOtherPageVisibleListener = listener;
    }

    /**
     * 回收item
     *
     */
    @Override
    public void onViewRecycled(ViewHolder holder) {
        // While a breath is active, every other recycled card has its view animation cleared. The
        // breathing card is itself non-recyclable, so it does not normally reach this point.
        super.onViewRecycled(holder);
        int position = (int) holder.getRootView().getTag();
        if (isBreathAnimating) {
            if (position != mBreathId)
                holder.getRootView().clearAnimation();
        }


    }

    /**
     * Replaces the interpolator from the resource with BraetheInterpolator, so each cycle rises
     * over its first third and fades out over the rest.
     */
    private Animator makeBreathAnimator() {
        Animator animator = AnimatorInflater.loadAnimator(mContext, R.animator.breath);
        animator.setInterpolator(new BraetheInterpolator());
        return animator;
    }
}
