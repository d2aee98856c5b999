/*
 * Shows a horizontally scrolling, two-row grid of watch videos in one of three modes: a
 * recommended package passed as "thirdData", entry from a lesson (from equals "lesson"), or a
 * common page with a type spinner. totalRequestNetWork picks the mode. Each request callback fills
 * mWatchList and then calls buildAdapter to show it. dealVipWatchList serializes the playable
 * items into mWatchData, and an item click hands that JSON to SimpleManager before it enters the
 * chosen video. The selected type and item id are kept in fields so onPause can report them as a
 * learn report.
 */
package com.garrora.sylanix.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bonree.agent.android.engine.external.ActivityInfo;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.sylanix.SylaNixApplication;
import com.garrora.sylanix.R;
import com.garrora.sylanix.adapter.MangoSpinnerAdapter;
import com.garrora.sylanix.adapter.WatchContentAdapter;
import com.garrora.sylanix.bean.SessionDbBean;
import com.garrora.sylanix.bean.SessionInfo;
import com.garrora.sylanix.bean.SpinnerContentBean;
import com.garrora.sylanix.bean.ThirdPlayVideoBean;
import com.garrora.sylanix.bean.ThirdRecommendBean;
import com.garrora.sylanix.bean.WatchDetailBean;
import com.garrora.sylanix.bean.WatchMenuBean;
import com.garrora.sylanix.bean.WatchMenuMapBean;
import com.garrora.sylanix.callback.OnRequestListener;
import com.garrora.sylanix.callback.OnRequestStrictListener;
import com.garrora.sylanix.event.VipActivateResultEvent;
import com.garrora.sylanix.fail_upload.FailedUploadUtils;
import com.garrora.sylanix.presenter.CoursesPresenter;
import com.garrora.sylanix.presenter.IPSThirdPresenter;
import com.garrora.sylanix.presenter.UserInfoPresenter;
import com.garrora.sylanix.presenter.view.IPSThirdView;
import com.garrora.sylanix.utils.AlarmManagerUtil;
import com.garrora.sylanix.utils.BeanUtils;
import com.garrora.sylanix.utils.DialogUtils;
import com.garrora.sylanix.utils.LoganStaticUtils;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.NetSpeedUtil;
import com.garrora.sylanix.utils.SAStaticUtils;
import com.garrora.sylanix.utils.ToastUtils;
import com.garrora.sylanix.view.IUserInfoView;
import com.garrora.sylanix.widget.MangoSpinner;
import com.garrora.abctimesdk.utils.JsonUtils;
import com.garrora.abctimesdk.utils.LogUtils;
import com.garrora.simpleplayer.simpleplayer.IPlayer;
import com.garrora.simpleplayer.simpleplayer.SimpleManager;
import com.garrora.simpleplayer.simpleplayer.VideoStatus;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The IPSThirdPresenter from createPresenter is reached as mPresenter and serves the
 * recommended-package mode. The CoursesPresenter and UserInfoPresenter built in onCreate serve the
 * menu, list, session and login calls.
 */
public class WatchContentActivity extends DialogBaseActivity<IPSThirdPresenter> implements IUserInfoView, IPSThirdView {
    @BindView(R.id.watch_type_spinner)
    MangoSpinner mWatchTypeSpinner;
    @BindView(R.id.watch_rootview)
    ViewGroup mRootview;
    @BindView(R.id.watch_content1_recyclerView)
    RecyclerView mRvWatch;
    @BindView(R.id.watch_content_list_return)
    ImageView mBtnFastReturn;
    @BindView(R.id.page_btn_back)
    ImageButton mBtnBack;
    @BindView(R.id.watch_content_empty_tip_panel)
    View mEmptyPanel;
    @BindView(R.id.watch_content_loading_anim)
    ProgressBar mTvLoading;
    @BindView(R.id.activity_watch_content_top_image)
    ImageView topImageView;

    private Context mContext;
    /**
     * Spinner entries, rebuilt by buildTypeSpinner. The position given to the spinner click
     * listener indexes into this list.
     */
    ArrayList<SpinnerContentBean> mTypeList;//Spinner数据
    List<WatchMenuMapBean.WatchTypesBean> mMenuList;
    /**
     * The adapter is built on this list. The request callbacks clear and refill it in place.
     * dealThirdSuccess replaces the reference, and buildAdapter then passes the new list through
     * setData.
     */
    List<WatchDetailBean> mWatchList;//用于观察内容列表数据
    WatchContentAdapter mWatchContentAdapter;

    CoursesPresenter mCoursesPresenter;//复习内容Presenter
    UserInfoPresenter mUserInfoPresenter;

    //关卡进入
    int mLessonId;
    /**
     * Like mLessonId, these come from the intent extras with 0 as the default. They only feed the
     * SessionInfo uploaded after a lesson-mode video.
     */
    int mSkuId;
    int mUnitId;

    /**
     * Stays "" when the intent has no extras and becomes "common" when extras lack "from". Only
     * the value "lesson" is ever compared.
     */
    String mFrom = "";
    /**
     * An empty string means an item click selects nothing to play, because both playback branches
     * require this JSON to be non-empty.
     */
    String mWatchData = ""; //动画播放列表

    List<WatchMenuMapBean> mWatchMenuMapList;
    /**
     * Set only when a requestWatchList call succeeds. The spinner compares against it to skip
     * reloading the current type, and onPause reports it.
     */
    int mCurrentType;
    /**
     * Stays -1 until buildAdapter finds a highlighted item or the user clicks one. It is sent with
     * each learn report.
     */
    private int mCurrentSelectId = -1;
    private ThirdRecommendBean recommendBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace start here and the end at the bottom of onCreate bracket the whole creation
        // work.
        ActivityInfo.startTraceActivity(getClass().getName());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_content);
        // Binding must come before initRecyclerView, which uses the bound mBtnFastReturn and
        // mRootview.
        ButterKnife.bind(this);
        mContext = this;
        Bundle marks = this.getIntent().getExtras();
        // Without extras, every entry field keeps its default and the page opens in common mode.
        if (marks != null) {
            //一种是独立页面使用Watch
            //一种是关卡进入，需要显示动画数据，不显示切换分类
            mFrom = marks.getString("from", "common");
            mLessonId = marks.getInt("watchLessonId", 0);

            // 添加学习数据所需的 sku 和 unit id
            mSkuId = marks.getInt("sessionSku", 0);
            mUnitId = marks.getInt("sessionUnit", 0);
            recommendBean = (ThirdRecommendBean) getIntent().getSerializableExtra("thirdData");
            MLogUtils.d("mFrom:" + mFrom);
        }

        mCoursesPresenter = new CoursesPresenter(this);
        mUserInfoPresenter = new UserInfoPresenter(this);
        mTypeList = new ArrayList<>();
        mMenuList = new ArrayList<>();
        mWatchList = new ArrayList<>();
        mWatchMenuMapList = new ArrayList<>();
        // Must run before totalRequestNetWork, because the recommended mode calls
        // mWatchContentAdapter.setWatchType, and the adapter is only created here.
        initRecyclerView(mRootview);
        totalRequestNetWork();
        // In this horizontal two-row grid, even positions fill the first row and odd positions the
        // second. In recommended mode, position 0 gets a 12dp bottom gap and odd positions get a
        // 17dp top gap, so position 3 gets 17dp and position 4 gets 0. In other modes, even
        // positions get a 15dp top gap, so position 4 gets 15dp.
        mRvWatch.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildLayoutPosition(view);
                if (recommendBean != null) {
                    if (position == 0) {
                        outRect.bottom = BeanUtils.getDimens(R.dimen.dp_12);
                    } else {
                        outRect.top = parent.getChildLayoutPosition(view) % 2 != 0 ? BeanUtils.getDimens(R.dimen.dp_17) : 0;
                    }
                } else {
                    if (position % 2 == 0) {
                        outRect.top = BeanUtils.getDimens(R.dimen.dp_15);
                    }
                }
            }
        });
        makeSAProperty();
        ARouter.getInstance().inject(this);
        // Runs on every creation, independent of which mode the page opens in.
        FailedUploadUtils.Companion.uploadFailureRecords();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    /**
     * Picks the mode and starts its request. It runs again after a VIP activation in the item
     * click handler, so every path here must be safe to repeat. buildTypeSpinner clears its
     * entries and the list callbacks clear mWatchList first.
     */
    private void totalRequestNetWork() {
        if (recommendBean != null) {
            // Recommended mode hides the spinner and sets the title from the package. Its data
            // arrives later through dealThirdSuccess rather than through the CoursesPresenter
            // callbacks.
            mWatchContentAdapter.setWatchType(1);
            mWatchTypeSpinner.setVisibility(View.GONE);
            TextView bar_title = findViewById(R.id.activity_ips_third_title);
            bar_title.setText(recommendBean.getAllTitle());
            mPresenter.requestThirdPageData(recommendBean);
        } else {
            // Lesson mode loads only the lesson's animation list and hides the spinner. Common
            // mode loads the menu first, and the menu callback then requests the default type's
            // list.
            if (mFrom.equals("lesson")) {
                // 如果是关卡进入,直接展开动画
                initLessonPage();
                mWatchTypeSpinner.setVisibility(View.GONE);
                mRootview.setBackgroundResource(R.drawable.watch_bg);
            } else {
                // 默认展开视频
                initCommonPage();

                // 如果是普通进入 ， 需要显示动画列表
                mWatchTypeSpinner.setVisibility(View.VISIBLE);
                mRootview.setBackgroundResource(R.drawable.watch_bg);
            }
        }
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        // Runs after super.onPause on every pause, reporting the type and item selected at that
        // moment. All three callbacks are empty, so the outcome is ignored.
        submitUserLearnReport();
        ActivityInfo.endPauseActivity(getClass().getName());
    }

    private void submitUserLearnReport() {
        if (mCoursesPresenter != null) {

            mCoursesPresenter.submitLearnReport("watch", mCurrentType, mCurrentSelectId, -1, new OnRequestStrictListener() {
                @Override
                public void requestSuccess(String origData) {

                }

                @Override
                public void requestFailed(int errCode, String errMsg) {

                }

                @Override
                public void requestBusinessFailed(int errorCode, String errMsg) {
                }
            });
        }
    }

    private void makeSAProperty() {
        SAStaticUtils.makeBackProperty(mBtnBack);
        // Keeps ViewPager views out of the analytics auto-tracking.
        SensorsDataAPI.sharedInstance().ignoreViewType(ViewPager.class);
    }

    private void initLessonPage() {
        requestWatchLessonList();
    }

    private void initCommonPage() {
        requestWatchMenu();
    }

    /**
     * Replaces the bound mRvWatch with the view found under contentView. It also sets up a two-row
     * horizontal grid and creates the adapter only if none exists yet.
     */
    void initRecyclerView(View contentView) {
        mRvWatch = contentView.findViewById(R.id.watch_content1_recyclerView);
        mRvWatch.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false));
        if (mWatchContentAdapter == null) {
            mWatchContentAdapter = new WatchContentAdapter(mWatchList);
            mRvWatch.setAdapter(mWatchContentAdapter);
        }
        mBtnFastReturn.setOnClickListener(v -> {
            mRvWatch.smoothScrollToPosition(0);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mRvWatch.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = mRvWatch.getLayoutManager();
                // GridLayoutManager extends LinearLayoutManager, so this check passes for the grid
                // set above. The return button hides when item 0 is visible and shows once the
                // last visible index reaches 10. Between those, it keeps its current state: for
                // example, items 4 to 11 on screen shows it, and scrolling back to item 0 hides
                // it.
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    int first = linearManager.findFirstVisibleItemPosition();
                    int last = linearManager.findLastVisibleItemPosition();
                    if (first == 0) {
                        mBtnFastReturn.setVisibility(View.INVISIBLE);
                    } else if (last >= 10) {
                        mBtnFastReturn.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void buildAdapter() {
        MLogUtils.d("buildAdapter:mWatchContentAdapter = " + mWatchContentAdapter);
        // An empty list refreshes the adapter, shows the empty panel and returns before the
        // click listener is attached or any scroll happens.
        if (mWatchList != null && mWatchList.size() == 0) {
            if (mWatchContentAdapter != null) {
                mWatchContentAdapter.setData(mWatchList);
                mWatchContentAdapter.notifyDataSetChanged();
            }
            mEmptyPanel.setVisibility(View.VISIBLE);
            return;
        } else
            mEmptyPanel.setVisibility(View.GONE);

        // The adapter is normally created by initRecyclerView, so this branch usually refreshes
        // the existing adapter with the current list.
        if (mWatchContentAdapter == null) {
            mWatchContentAdapter = new WatchContentAdapter(mWatchList);
            mRvWatch.setAdapter(mWatchContentAdapter);
        } else {
            mWatchContentAdapter.setData(mWatchList);
            mWatchContentAdapter.notifyDataSetChanged();
        }

        // Only the first item whose highlight is 1 counts. It also becomes the current selection.
        // Worked example: a highlight at index 7 scrolls to position 5 and takes item 7's id. With
        // no highlight, the list scrolls to position 0.
        int tempPosition = 0;

        for (int i = 0; i < mWatchList.size(); i++) {
            if (mWatchList.get(i).getHighlight() == 1) {
                tempPosition = i - 2;
                MLogUtils.d("highlight tempPosition---->" + tempPosition);
                mCurrentSelectId = mWatchList.get(i).getId();
                break;
            }
        }
        // The click listener is attached only when the list is non-empty, after the data has been
        // set.
        mWatchContentAdapter.setOnItemClickListener(mItemClickListener);
        mRvWatch.scrollToPosition(tempPosition);

    }

    WatchContentAdapter.OnItemClickListener mItemClickListener = new WatchContentAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Ignores clicks on positions beyond the current list, for example from a click that
            // arrives after the list shrank.
            if (position > mWatchList.size() - 1)
                return;

            // Lesson mode requires login. It then passes the playable-list JSON to SimpleManager,
            // enters the clicked item, and registers callbacks that upload watch sessions.
            if (mFrom.equals("lesson")) {
                if (mUserInfoPresenter != null) {
                    if (!mUserInfoPresenter.isUserLogined()) {
                        showLoginRequestDialog();
                        return;
                    }
                }
                WatchDetailBean bean = mWatchList.get(position);

                mCurrentSelectId = bean.getId();

                // Nothing plays while mWatchData is empty, that is, before dealVipWatchList has
                // produced JSON for this list.
                if (!mWatchData.isEmpty()) {

                    SimpleManager.getInstance().setWatchData(mWatchData);

                    SimpleManager.getInstance().enterWatchLesson(mContext, bean.getId());

                    // This VideoStatus stays registered with SimpleManager until another click
                    // replaces it or onDestroy sets it to null.
                    SimpleManager.getInstance().setLessonStatus(new VideoStatus() {

                        @Override
                        public void watchDuration(int duration, int watchCourseId) {
                            MLogUtils.d("Watch: duration:" + duration + ", id:" + watchCourseId);
                            // Builds the session from the entry ids, the course id and duration
                            // reported by the player, and a fixed type value.
                            SessionInfo sessionInfo = BeanUtils.makeSessionBean(mSkuId, mUnitId, mLessonId, 4, watchCourseId, duration);
                            if (mCoursesPresenter != null) {
                                mCoursesPresenter.requestUploadSessionInfo(sessionInfo, new OnRequestListener() {
                                    @Override
                                    public void requestSuccess(String origData) {
                                        MLogUtils.d("upload seesion success");
                                    }

                                    @Override
                                    public void requestFailed(String errMsg) {
                                        MLogUtils.d("upload seesion failed");
                                        // A failed upload, or an upload with no presenter, is
                                        // stored in the local session table instead.
                                        // uploadFailureRecords later reads that table and removes
                                        // rows that upload successfully.
                                        BeanUtils.saveSessionToDb(sessionInfo);
                                        ToastUtils.getInstance().showToastShort("学习数据上传失败，请检查网络是否通畅");
                                    }
                                });
                            } else {
                                LogUtils.d("mCoursesPresenter is null, so save data in db");
                                BeanUtils.saveSessionToDb(sessionInfo);
                            }
                        }

                        @Override
                        public void onPause() {
                            MLogUtils.d("onPause called");
                            // The pause and resume callbacks pause and resume the alarm to follow
                            // playback.
                            AlarmManagerUtil.getInstance().pauseAlarm(mContext);
                        }

                        @Override
                        public void onResume() {
                            MLogUtils.d("onResume called");
                            AlarmManagerUtil.getInstance().resumeAlarm(mContext);
                        }

                        @Override
                        public void onError(IPlayer player, int what, int extra, Object userData) {
                            // On a player error, this starts a network ping log under a tag naming
                            // this class and writes a web log line.
                            NetSpeedUtil.getInstance().pingNetStartToLogDefault(WatchContentActivity.class.getSimpleName() + " -> onError", "");
                            LoganStaticUtils.writeWebLog(WatchContentActivity.class.getSimpleName() + "course play error");
                        }

                        @Override
                        public void onHandControlPlay(boolean isPlay) {
                            LoganStaticUtils.writeWebLog(WatchContentActivity.class.getSimpleName() + "user click to play or stop:isplaying" + isPlay);
                        }

                        @Override
                        public void onChangeSeekBar(int visibleTime) {
                            LoganStaticUtils.writeWebLog(WatchContentActivity.class.getSimpleName() + "user change progress:time" + visibleTime);
                        }

                        @Override
                        public void onAnimError() {
                            LoganStaticUtils.writeWebLog(WatchContentActivity.class.getSimpleName() + "play watch anim error");
                        }

                        @Override
                        public void onNativeInvoke(String result) {
                            LoganStaticUtils.writeWebLog(WatchContentActivity.class.getSimpleName() + "onNativeInvoke info:" + result);
                        }
                    });
                }

            } else {
                // This branch covers the common and recommended modes and also requires login
                // before anything else.
                if (mUserInfoPresenter != null) {
                    if (!mUserInfoPresenter.isUserLogined()) {
                        showLoginRequestDialog();
                        return;
                    }
                }
                WatchDetailBean watchDetail = mWatchList.get(position);
                // A VIP item whose vip_status the presenter flags opens a popup web view instead
                // of playing. When activation is reported, the whole page reloads through
                // totalRequestNetWork.
                if (watchDetail.vip && mPresenter.isShowVipStatusDialog(watchDetail.vip_status)) {
                    MLogUtils.d("popup_url=" + watchDetail.popup_url);
                    makeSummaryWebview(mRootview, watchDetail.popup_url, "");
                    mNotifyWebview.setOnVipActivateResultListener(() -> {
                        totalRequestNetWork();
                    });
                    return;
                }

                // Only items with video_type 1 in recommended mode open the separate player page.
                // Lists from requestWatchList and requestWatchLessonList have every video_type set
                // to 2 by makeViewTypeInfo, so this path is reached only with data from
                // dealThirdSuccess.
                if (watchDetail.getVideo_type() == 1 && recommendBean != null) {
                    mPresenter.openPlayVideoPage(new ThirdPlayVideoBean(watchDetail.getVideo_url(),
                            watchDetail.getWatermark(), watchDetail.getWatermark_config(), watchDetail.getName(), watchDetail.level,recommendBean.getType()));
                    return;

                }
                mCurrentSelectId = watchDetail.getId();

                if (!mWatchData.isEmpty()) {

                    SimpleManager.getInstance().setWatchData(mWatchData);

                    // A watermark config is passed to SimpleManager only when the item's watermark
                    // flag is 1.
                    if (watchDetail.getWatermark() == 1){
                        MLogUtils.d("lessons.getWatermark():"+watchDetail.getWatermark()+", lessons.getWatermark_config() = "+watchDetail.getWatermark_config());
                        SimpleManager.getInstance().setWatermarkInfo(watchDetail.getWatermark_config());
                    }
                    SimpleManager.getInstance().enterWatchLesson(WatchContentActivity.this, watchDetail.getId());

                    SimpleManager.getInstance().setLessonStatus(new VideoStatus() {
                        @Override
                        public void watchDuration(int duration, int watchCourseId) {
                            MLogUtils.d("Watch: duration:" + duration + ", id:" + watchCourseId);
                        }

                        @Override
                        public void onPause() {
                            MLogUtils.d("onPause called");
                            AlarmManagerUtil.getInstance().pauseAlarm(mContext);
                        }

                        @Override
                        public void onResume() {
                            MLogUtils.d("onResume called");
                            AlarmManagerUtil.getInstance().resumeAlarm(mContext);
                        }

                        @Override
                        public void onError(IPlayer player, int what, int extra, Object userData) {
                            NetSpeedUtil.getInstance().pingNetStartToLogDefault(WatchContentActivity.class.getSimpleName() + " -> onError", "");
                            LoganStaticUtils.writeWebLog(WatchContentActivity.class.getSimpleName() + "course play error");
                        }

                        @Override
                        public void onHandControlPlay(boolean isPlay) {
                            LoganStaticUtils.writeWebLog(WatchContentActivity.class.getSimpleName() + "user click to play or stop:isplaying" + isPlay);
                        }

                        @Override
                        public void onChangeSeekBar(int visibleTime) {
                            LoganStaticUtils.writeWebLog(WatchContentActivity.class.getSimpleName() + "user change progress:time" + visibleTime);

                        }

                        @Override
                        public void onAnimError() {
                            LoganStaticUtils.writeWebLog(WatchContentActivity.class.getSimpleName() + "play watch anim error");

                        }

                        @Override
                        public void onNativeInvoke(String result) {
                            LoganStaticUtils.writeWebLog(WatchContentActivity.class.getSimpleName() + "onNativeInvoke info:" + result);
                        }
                    });
                }
            }

        }
    };

    /**
     * Marks every item as video_type 2. This keeps dealVipWatchList from skipping index 0 and
     * keeps item clicks from opening the separate player page.
     */
    private void makeViewTypeInfo() {
        for (int i = 0; i < mWatchList.size(); i++) {
            WatchDetailBean biz = mWatchList.get(i);
            biz.setVideo_type(2);
        }
    }

    /**
     * mTypeList is cleared first, so rebuilding replaces the old entries. An option is preselected
     * when its video_type equals defaultShowType; if none match, none is preselected.
     */
    private void buildTypeSpinner(List<WatchMenuBean.OptionList> menuList, int defaultShowType) {
        // mTypeList is cleared first, so calling this again rebuilds the entries. The option
        // whose video_type equals defaultShowType is marked selected.
        mTypeList.clear();
        for (int i = 0; i < menuList.size(); i++) {
            SpinnerContentBean lesson = new SpinnerContentBean();
            WatchMenuBean.OptionList menuBean = menuList.get(i);
            lesson.setContent(menuBean.getType_name());
            lesson.setWatchMenuBean(menuBean);
            lesson.setTitleIconUrl(menuBean.getIcon());
            if (defaultShowType == menuBean.getVideo_type()) {
                lesson.setSelected(true);
            } else {
                lesson.setSelected(false);
            }
            mTypeList.add(lesson);

        }
        mWatchTypeSpinner.setHasTitleDrawable(true);
        mWatchTypeSpinner.setData(mTypeList);
        mWatchTypeSpinner.setTitleBackgroundRes(R.drawable.bg_spinner_light);
        mWatchTypeSpinner.setPopupBackgroundRes(R.drawable.bg_spinner_light);
        MangoSpinnerAdapter adapter = new MangoSpinnerAdapter(this, mTypeList);
        mWatchTypeSpinner.setSpinnerAdapter(adapter);
        // Picking the type already shown does nothing. Picking another type first reports the old
        // type, then loads the new one. mCurrentType changes only when that load succeeds, so
        // after a failed load, picking the same type again retries.
        mWatchTypeSpinner.setOnSpinnerClickListener((position) -> {
            WatchMenuBean.OptionList option = mTypeList.get(position).getWatchMenuBean();
            int watchListIndex = option.getVideo_type();
            if (mCurrentType != watchListIndex) {
                // 提交上个获取的列表数据
                submitUserLearnReport();
                requestWatchList(watchListIndex);
            }
            MLogUtils.d("onListItemClick pos:" + position + ",content:" + mTypeList.get(position).getContent());

        });

    }

    @OnClick(R.id.page_btn_back)
    void back() {
        onBackPressed();
    }

    /**
     * Drops the response when it is empty JSON, when the activity is finishing, or when data or
     * its option list is missing. Otherwise it builds the spinner and loads the default type's
     * list.
     */
    private void requestWatchMenu() {

        MLogUtils.d("requestWatchMenu");
        if (mCoursesPresenter != null) {
            mCoursesPresenter.requestWatchMenu(new OnRequestStrictListener() {
                @Override
                public void requestSuccess(String origData) {
                    if (BeanUtils.isJsonEmptyString(origData))
                        return;
                    if (isFinishing())
                        return;

                    // 组装数据
                    WatchMenuBean bean = new Gson().fromJson(origData, WatchMenuBean.class);
                    if (bean.getData() == null || bean.getData().getOption_list() == null)
                        return;

                    List<WatchMenuBean.OptionList> optionList = bean.getData().getOption_list();

                    // An empty option list leaves the spinner unbuilt and requests no list.
                    if (optionList != null && optionList.size() > 0) {

                        // 构建
                        buildTypeSpinner(optionList, bean.getData().getDefault_type());

                        requestWatchList(bean.getData().getDefault_type());
                    }
                }

                @Override
                public void requestBusinessFailed(int errorCode, String errMsg) {
                    ToastUtils.getInstance().showToastShort(errMsg);
                }

                @Override
                public void requestFailed(int errCode, String errMsg) {
                    ToastUtils.getInstance().showNetworkError();
                }

            });
        }
    }

    @Override
    public void startLoginPage(boolean isMjx) {

        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Shows the loading bar until the response arrives. On success it records type as current
     * before parsing. Empty JSON clears the list, and buildAdapter then shows the empty panel.
     */
    private void requestWatchList(final int type) {

        mTvLoading.setVisibility(View.VISIBLE);
        MLogUtils.td("call requestWatchList: mType=" + type);
        if (mCoursesPresenter != null) {
            mCoursesPresenter.requestWatchDetail(type, new OnRequestListener() {
                @Override
                public void requestSuccess(String origData) {
                    mCurrentType = type;
                    mTvLoading.setVisibility(View.GONE);
                    if (BeanUtils.isJsonEmptyString(origData)) {
                        LogUtils.d("no watch");
                        mEmptyPanel.setVisibility(View.VISIBLE);
                        mWatchList.clear();
                        buildAdapter();
                        return;
                    }
                    try {
                        mWatchList.clear();
                        List<WatchDetailBean> tsub = JsonUtils.parseDataToList(origData, WatchDetailBean.class);
                        mWatchList.addAll(tsub);

                        // The order matters: makeViewTypeInfo must run before dealVipWatchList,
                        // which checks the first item's video_type to decide where to start.
                        if (mWatchList != null) {
                            makeViewTypeInfo();
                            buildAdapter();
                            dealVipWatchList();
                        }

                    } catch (Exception ex) {
                        // A parse failure is reported to the crash reporter and logged. mWatchList
                        // was already cleared at this point, and the adapter is not refreshed.
                        CrashReport.postCatchedException(ex);
                        LogUtils.e("Watch", "Exception :" + ex);
                    }
                }

                @Override
                public void requestFailed(String errMsg) {
                    mTvLoading.setVisibility(View.GONE);
                    ToastUtils.getInstance().showServerError();
                }
            });
        }

    }

    /**
     * Loads the list for mLessonId and hides the loading bar on any response. Empty JSON shows the
     * empty panel but leaves mWatchList and the adapter unchanged.
     */
    private void requestWatchLessonList() {

        MLogUtils.td("call requestWatchLessonList: mSessionId=" + mLessonId);
        if (mCoursesPresenter != null) {
            mCoursesPresenter.requestLessonWatchDetail(mLessonId, new OnRequestListener() {
                @Override
                public void requestSuccess(String origData) {

                    mTvLoading.setVisibility(View.GONE);
                    if (BeanUtils.isJsonEmptyString(origData)) {
                        LogUtils.d("no watch");
                        mEmptyPanel.setVisibility(View.VISIBLE);
                        return;
                    }
                    try {
                        mWatchList.clear();

                        List<WatchDetailBean> tsub = JsonUtils.parseDataToList(origData, WatchDetailBean.class);
                        mWatchList.addAll(tsub);

                        if (mWatchList != null) {
                            makeViewTypeInfo();
                            buildAdapter();
                            dealVipWatchList();
                        }

                    } catch (Exception ex) {
                        CrashReport.postCatchedException(ex);
                        LogUtils.e("Watch", "Exception :" + ex);
                    }
                }

                @Override
                public void requestFailed(String errMsg) {
                    mTvLoading.setVisibility(View.GONE);
                    ToastUtils.getInstance().showServerError();
                }
            });
        }

    }

    private void showLoginRequestDialog() {

        DialogUtils.makeLoginDialog(this, this);
    }

    private void StartPage(Class des, Bundle mCount) {
        if (mContext != null) {
            Intent intent = new Intent(mContext, des);
            if (mCount != null)
                intent.putExtras(mCount);
            startActivityForResult(intent, 4);
        }
    }

    /**
     * Loads every stored session, re-parses it from JSON, and uploads it. Each row is removed by
     * its id only when its own upload succeeds, so failed rows stay for a later attempt.
     */
    private void uploadFailureRecords() {

        List<SessionDbBean> products = SylaNixApplication.getDaoInstant().getSessionDbBeanDao().loadAll();
        if (products != null && products.size() > 0) {
            for (SessionDbBean bean : products) {
                MLogUtils.d("session in db:" + bean);

                SessionInfo info = new Gson().fromJson(bean.getSession_info(), SessionInfo.class);
                final Long idKey = bean.getId();

                if (mCoursesPresenter != null) {
                    mCoursesPresenter.requestUploadSessionInfo(info, new OnRequestListener() {
                        @Override
                        public void requestSuccess(String origData) {
                            BeanUtils.removeSessionFromDb(idKey);
                            MLogUtils.d("home upload seesion success and remove it:" + String.valueOf(idKey));
                        }

                        @Override
                        public void requestFailed(String errMsg) {
                            MLogUtils.d("home upload seesion failed");
                        }
                    });
                }
            }
        }
    }

    /**
     * In lesson mode, any returning activity reloads the lesson list, whatever the request or
     * result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MLogUtils.d("Read Content onActivityResult");
        if (mFrom.equals("lesson")) {
            requestWatchLessonList();
        }

    }

    @Override
    public void dealThirdSuccess(Object o) {
        if (o != null) {
            mWatchList = (List<WatchDetailBean>) o;
            if (mWatchList.size() > 1) {
                String bgUrl = mWatchList.get(0).pkg_bg_img;
                mPresenter.loadBackgroundIcon(bgUrl, mWatchList.get(0).pkg_top_img, mWatchList.get(0).pkg_bg_color, mRootview, topImageView);

                dealVipWatchList();
            }
            buildAdapter();
        }
    }

    /**
     * Builds the JSON of items handed to the player. It skips index 0 when that item is video_type
     * 1, and drops items that are both vip and locked (lock 1). Worked example: [header of type 1,
     * A vip with lock 1, B not vip] gives JSON for [B] only.
     */
    private void dealVipWatchList() {
        if (mWatchList.size() <= 0)
            return;
        List<WatchDetailBean> mTempList = new ArrayList<>();
        int index = 0;
        if (mWatchList.get(0).getVideo_type() == 1) {
            index = 1;
        }

        for (int i = index; i < mWatchList.size(); i++) {
            WatchDetailBean bean = mWatchList.get(i);
            if (!bean.vip || bean.lock != 1) {
                mTempList.add(bean);
            }
        }

        // Serialized with Gson. An empty result becomes "[]", which is not empty, so clicks still
        // reach SimpleManager.
        mWatchData = new Gson().toJson(mTempList);
        MLogUtils.d("mWatchData=" + mWatchData);
    }

    @Override
    public IPSThirdPresenter createPresenter() {
        return new IPSThirdPresenter(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().post(new VipActivateResultEvent());

        SimpleManager.getInstance().setLessonStatus(null);

        // Detaches and destroys the popup web view and nulls it before the base class is
        // destroyed.
        if (mNotifyWebview != null) {
            ViewParent parent = mNotifyWebview.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeAllViews();
            }
            mNotifyWebview.destroyWeb();
            mNotifyWebview = null;
        }

        super.onDestroy();
        if (mRvWatch != null) {
            mRvWatch.clearOnScrollListeners();
        }

        // Both presenters are destroyed and set to null. submitUserLearnReport and the request
        // methods check for null before using them.
        if (mCoursesPresenter != null) {
            mCoursesPresenter.destory();
            mCoursesPresenter = null;
        }

        if (mUserInfoPresenter != null) {
            mUserInfoPresenter.destory();
            mUserInfoPresenter = null;
        }
    }


}
