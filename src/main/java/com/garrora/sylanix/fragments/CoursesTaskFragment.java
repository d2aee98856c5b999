/*
 * Shows a course level picker, a horizontal strip of units for the chosen level and a horizontal
 * list of lesson tasks for the chosen unit, and starts the matching lesson screen when a task is
 * tapped. On each resume it either reloads the whole tree (requestUnit, then makeUnitDatas, then
 * requestTaskList) or reloads only the task list of a unit already known from the launching
 * intent. Lesson SDK listeners report watch durations, which are uploaded and then trigger a task
 * list refresh. Uploads that fail are saved to a local database and retried when the fragment is
 * next created. Flags such as waitingActivityGap, waitingResp, waitingTutorResp and isToCourses
 * block double launches and skip reloads that would be redundant across lifecycle callbacks.
 */
package com.garrora.sylanix.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataTrackViewOnClick;
import com.garrora.sylanix.SylaNixApplication;
import com.garrora.sylanix.R;
import com.garrora.sylanix.activity.IPSDetailActivity;
import com.garrora.sylanix.activity.LoginActivity;
import com.garrora.sylanix.activity.ReadContentActivity;
import com.garrora.sylanix.activity.WatchContentActivity;
import com.garrora.sylanix.activity.WebHorizonActivity;
import com.garrora.sylanix.activity.WebVertiActivity;
import com.garrora.sylanix.adapter.CoursesTaskAdapter;
import com.garrora.sylanix.adapter.CoursesTaskMenuAdapter;
import com.garrora.sylanix.bean.ABCLessonBean;
import com.garrora.sylanix.bean.ABCLevel;
import com.garrora.sylanix.bean.ABCUserBean;
import com.garrora.sylanix.bean.CoursesMenuBean;
import com.garrora.sylanix.bean.NotificationBean;
import com.garrora.sylanix.bean.SessionDbBean;
import com.garrora.sylanix.bean.SessionInfo;
import com.garrora.sylanix.bean.TaskBean;
import com.garrora.sylanix.callback.OnCoursesTokenListener;
import com.garrora.sylanix.callback.OnRequestListener;
import com.garrora.sylanix.callback.OnRequestStrictListener;
import com.garrora.sylanix.inter.OnDialogButtonClickListener;
import com.garrora.sylanix.presenter.CoursesPresenter;
import com.garrora.sylanix.presenter.UserInfoPresenter;
import com.garrora.sylanix.utils.AlarmManagerUtil;
import com.garrora.sylanix.utils.BeanUtils;
import com.garrora.sylanix.utils.Constant;
import com.garrora.sylanix.utils.CoursesUtils;
import com.garrora.sylanix.utils.DialogUtils;
import com.garrora.sylanix.utils.DisplayUtils;
import com.garrora.sylanix.utils.InfoException;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.NetSpeedUtil;
import com.garrora.sylanix.utils.PermissionUtils;
import com.garrora.sylanix.utils.RxPermissionUtils;
import com.garrora.sylanix.utils.ShareUtils;
import com.garrora.sylanix.utils.SharedPreferencesUtils;
import com.garrora.sylanix.utils.SoundPlayUtils;
import com.garrora.sylanix.utils.StaticUtils;
import com.garrora.sylanix.utils.ToastUtils;
import com.garrora.sylanix.utils.Utils;
import com.garrora.sylanix.widget.HeadTailSpaceDecoration;
import com.garrora.sylanix.widget.LevelSpinner;
import com.garrora.sylanix.widget.TitleMsgButtonsDialog;
import com.garrora.sylanix.widget.VerifyHorizonDialog;
import com.garrora.abctimesdk.bean.TokenInfo;
import com.garrora.abctimesdk.impl.LessonStatus;
import com.garrora.abctimesdk.impl.LiveRoom;
import com.garrora.abctimesdk.utils.LogUtils;
import com.garrora.faceroom.impl.FaceRoomManager;
import com.garrora.faceroom.impl.LoadStatusListener;
import com.garrora.faceroom.partnerclass.utils.PreloadResourceUtil;
import com.garrora.faceroom.player.IPlayer;
import com.garrora.tutorroom.impl.ReplayStatus;
import com.garrora.tutorroom.impl.TutorRoom;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class CoursesTaskFragment extends BaseFragment {


    /**
     * Request codes for startActivityForResult. onActivityResult shows the parent check for
     * REQUEST_POP_NOT_LOGIN and REQUEST_POP_BUY. For any other code that returns RESULT_OK it
     * resets mCurrentUnit to 0, so the next resume reloads the whole unit tree.
     */
    final int REQUEST_POP_NOT_LOGIN = 1;
    final int REQUEST_POP_BUY = 3;
    final int REQUEST_TO_COURSE = 4;
    final int REQUEST_POP_SALES = 5;

    /**
     * Views bound by ButterKnife in onCreateView; they are valid only between onCreateView and
     * onDestroyView, so callbacks that touch them run in that window or check isAdded first.
     */
    @BindView(R.id.courses_task_recyclerView)
    RecyclerView mRvTask;
    @BindView(R.id.courses_task_menu_recyclerView)
    RecyclerView mRvCoursesMenu;
    @BindView(R.id.courses_task_rootview)
    ViewGroup mRootview;
    @BindView(R.id.courses_task_level_spinner)
    LevelSpinner mLevelSpinner;
    @BindView(R.id.courses_task_btn_sales)
    ImageButton mBtnCourseMall;
    @BindView(R.id.courses_task_btn_back)
    ImageButton mBtnBack;
    @BindView(R.id.courses_task_list_return)
    ImageView mBtnFastReturn;
    @BindView(R.id.courses_task_menu_layer_end)
    ImageView mIvMenuLayerEnd;
    @BindView(R.id.courses_task_unit_name)
    TextView mUnitName;
    @BindView(R.id.watch_content_empty_tip_panel)
    View mEmptyPanel;
    @BindView(R.id.courses_task_menu_layer_start)
    ImageView mIvMenuLayerStart;

    /**
     * Taken once in onCreate and then reused for dialogs, adapters, permission helpers and alarm
     * calls, instead of calling getContext each time.
     */
    private Context mContext;
    private Dialog mLoadingDialog;

    /**
     * Backing lists handed to the level spinner, the menu adapter and the task adapter. They are
     * cleared and refilled in place rather than replaced, so the adapters keep the same list
     * reference and notifyDataSetChanged shows the new content.
     */
    ArrayList<ABCLevel> mLevelList;
    List<CoursesMenuBean.UnitListBean.UnitsBean> mMenuList;
    List<TaskBean.DataBean> mTaskList;

    UserInfoPresenter mUserInfoPresenter;
    ABCUserBean mUser;
    CoursesPresenter mCoursesPresenter;
    CoursesTaskAdapter mCoursesTaskAdapter;
    CoursesTaskMenuAdapter mCoursesTaskMenuAdapter;
    private VerifyHorizonDialog mVerifyHorizonDialog;


    /**
     * Unit currently selected in the menu; set by makeUnitDatas and by menu taps.
     */
    CoursesMenuBean.UnitListBean.UnitsBean mCurrentUnitBean;
    /**
     * True while a VOD token request is in flight. It is reset on both success and failure so the
     * next tap can retry.
     */
    private boolean waitingResp = false;
    /**
     * True while the 1v4 classmate request is in flight, so repeated taps get a toast instead of
     * more requests.
     */
    private boolean waitingTutorResp = false;
    /**
     * Set when a lesson screen is about to be launched and cleared in onResume or on a cancel or
     * failure path. Rapid taps before the new screen covers this one therefore start only one
     * lesson.
     */
    private boolean waitingActivityGap = false;

    /**
     * Index in mMenuList of the selected unit. The menu click listener uses it to deselect the old
     * item, and scrollToCurrentUnitPos uses it to bring the unit into view.
     */
    private int mCurrentUnitPos = 0;

    /**
     * Units per level, keyed by level number. Filled in requestUnit and read when the user picks
     * another level in the spinner.
     */
    SparseArray<CoursesMenuBean.UnitListBean> mLevelUnitMap;
    CoursesMenuBean mCoursesMenuMap;
    int mCurrentProID;
    /**
     * Index of the first task that is not finished, worked out by calCurrentTaskPos; that task
     * gets the breathing highlight.
     */
    int mCurrentSessionPos;

    /**
     * -1 means no task has been opened since the last unit or level change. Otherwise it holds the
     * index of the tapped task, used to scroll back to it and to detect that it was completed.
     */
    private int mLastSessionPos = -1;
    /**
     * Defaults that onCreate may overwrite from the intent extras. makeUnitDatas and menu taps
     * later replace them with the selected unit's values. mCurrentUnit equal to 0 tells
     * requestDataFromServer to reload the whole unit tree.
     */
    int mCurrentSkuId = 0;
    int mSkuLevel = 0;
    int mSkuCategory = 0;
    int mCurrentUnit = 0;
    boolean isCurrentUnitLock;
    boolean isToCourses; // set when a lesson is opened, so the next resume skips reloading the task list
    /**
     * A value of "home" forces a full unit reload on the next resume. After that reload it is set
     * to "", so later resumes can take the shorter task-only path.
     */
    String mFrom;
    /**
     * Shop guide address of the last task actually launched; requestTaskList opens it once that
     * task turns finished.
     */
    String mShopGuideUrl;

    /**
     * Task as it looked when tapped. Its old status is compared with the refreshed list to tell a
     * newly finished lesson from one that was finished already.
     */
    TaskBean.DataBean mLastBean;
    boolean shouldShowSalesPopup = false;
    boolean isPushMsgShowing = false;

    /**
     * Mall address and button icon from the unit response. An empty address hides the mall button.
     */
    String mRecMallUrl;
    String mRecBtnImgUrl;

    /**
     * Takes no arguments; settings come from the host activity's intent extras, which onCreate
     * reads.
     */
    public static CoursesTaskFragment newInstance() {
        CoursesTaskFragment fragment = new CoursesTaskFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("SylaNixApplication", "CoursesMainFragment onCreate");
        // Extras come from the activity's intent, not from fragment arguments. When present, skuId
        // defaults to 1 and the other values to 0; without extras every field keeps its
        // initializer.
        Bundle arguments = getActivity().getIntent().getExtras();
        if (arguments != null) {
            mFrom = arguments.getString("from", "");
            mCurrentSkuId = arguments.getInt("skuId", 1);
            mSkuLevel = arguments.getInt("skuLevel", 0);
            mSkuCategory = arguments.getInt("category", 0);
            mCurrentUnit = arguments.getInt("unitIndex", 0);
            mCurrentProID = arguments.getInt("productId", 0);
        }
        MLogUtils.d("mCurrentSkuId：" + mCurrentSkuId + "， mSkuLevel：" + mSkuLevel + "，mSkuCategory：" + mSkuCategory + ",mCurrentUnit:" + mCurrentUnit);
        mMenuList = new ArrayList<>();
        mTaskList = new ArrayList<>();
        mLevelList = new ArrayList<>();
        mLevelUnitMap = new SparseArray<>();

        // The user is read from local storage once. onResume uses its uid to build the push
        // preference key, so it must not be null.
        mUserInfoPresenter = new UserInfoPresenter(this);
        mUser = mUserInfoPresenter.getUserInfoLocale();
        mCoursesPresenter = new CoursesPresenter(this);
        mContext = getContext();

        // Must come after mCoursesPresenter is created, because uploadFailureRecords skips each
        // upload when the presenter is null.
        uploadFailureRecords();
        // Registered here and unregistered in onDestroy, so payment broadcasts reach the fragment
        // for its whole lifetime and not only while it is visible.
        registPayStatusReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("SylaNixApplication", "CoursesMainFragment onCreateView");
        View view = inflater.inflate(R.layout.fragment_courses_task, container, false); // 渲染布局
        ButterKnife.bind(this, view);

        // Created here because it needs the view hierarchy's lifetime and mContext from onCreate.
        // requestDataFromServer shows it and dismissProcessDialog hides it.
        mLoadingDialog = DialogUtils.makeLoadingDialog(mContext, "加载中...");

        // Sets up both RecyclerViews before any data arrives. The adapters are attached later by
        // buildMenuAdapter and buildAdapter.
        initRecyclerView(view);
        addScrollVision();

        // Scrolls the task list back to its first item; the task list scroll listener decides when
        // this button is visible.
        mBtnFastReturn.setOnClickListener(view1 -> {
            mRvTask.smoothScrollToPosition(0);
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });

        makeSAProperty();

        // The mall button first asks for parent verification; only a correct answer opens the mall
        // page.
        mBtnCourseMall.setOnClickListener(view1 -> {
            StaticUtils.uploadMobClickEvent(getString(R.string.static_courses_task_event_btn_buy));
            showParentCenterDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });

        return view;
    }

    /**
     * Attaches an element content label to the buy and back buttons so analytics click events on
     * them carry a readable name. A JSON error is only printed.
     */
    private void makeSAProperty() {
        JSONObject properties = new JSONObject();
        try {
            properties.put("$element_content", "立即购买");
            SensorsDataAPI.sharedInstance(mContext).setViewProperties(mBtnCourseMall, properties);
            JSONObject properties1 = new JSONObject();
            properties1.put("$element_content", "返回");
            SensorsDataAPI.sharedInstance().setViewProperties(mBtnBack, properties1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Filter for the two payment actions and the receiver that listens for them; both are kept as
     * fields so onDestroy can unregister the same instance.
     */
    IntentFilter mIntentFilter;
    PayStatusChangeReceiver mPayStatusChangeReceiver;

    /**
     * The null check keeps a second call from registering another receiver. RECEIVER_NOT_EXPORTED
     * limits delivery to broadcasts from this app.
     */
    private void registPayStatusReceiver() {
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.garrora.sylanix.PAY_DONE");
        mIntentFilter.addAction("com.garrora.sylanix.PAY_FAILURE");
        if (mPayStatusChangeReceiver == null) {
            mPayStatusChangeReceiver = new PayStatusChangeReceiver();
            ContextCompat.registerReceiver(getActivity(), mPayStatusChangeReceiver, mIntentFilter,
                    ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * Resets mCurrentUnit to 0 before opening the mall, so coming back runs the full unit reload
     * and a purchase made there shows up.
     */
    private void callCoursesMall() {
        mCurrentUnit = 0;
        Intent intent = new Intent(getContext(), WebVertiActivity.class);
        Bundle bundle = new Bundle();
        MLogUtils.d("mRecMallUrl:" + mRecMallUrl);
        bundle.putString("salesH5", mRecMallUrl);
        bundle.putBoolean("hasToolbar", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Every resume refreshes data and clears waitingActivityGap, so lessons can be launched again
     * after returning from one. The push message check runs unless the per-user "userPushState"
     * preference has been set to false; it defaults to true.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestDataFromServer();
        waitingActivityGap = false;
        String userId = "" + mUser.getUid();
        if (SharedPreferencesUtils.getInstance().getSharedPreference().getBoolean("userPushState" + userId, true)) {
            showPushMsg();
        }
    }

    /**
     * Only turns off the overscroll effect on the task list.
     */
    private void addScrollVision() {
        mRvTask.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * The task adapter is destroyed before super.onDestroy and the presenters after it. Nulling
     * the presenters makes later callbacks skip network work, and requestUploadSession then saves
     * durations to the database instead.
     */
    @Override
    public void onDestroy() {
        Log.i("SylaNixApplication", "CoursesMainFragment onDestory");
        if (mCoursesTaskAdapter != null) {
            mCoursesTaskAdapter.destory();
            mCoursesTaskAdapter = null;
        }
        super.onDestroy();
        mCoursesPresenter.destory();
        mCoursesPresenter = null;
        mUserInfoPresenter.destory();
        mUserInfoPresenter = null;
        if (mPayStatusChangeReceiver != null) {
            getActivity().unregisterReceiver(mPayStatusChangeReceiver);
        }
    }

    /**
     * Clearing and nulling the adapter ties it to this view. If the view is recreated,
     * buildAdapter builds a new adapter for the new RecyclerView instead of notifying one attached
     * to the old view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mCoursesTaskAdapter != null) {
            mCoursesTaskAdapter.clear();
            mCoursesTaskAdapter = null;
        }
    }

    void initRecyclerView(View view) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right);
        LayoutAnimationController lac = new LayoutAnimationController(animation);
        lac.setDelay(0.1f);
        lac.setOrder(LayoutAnimationController.ORDER_NORMAL);


        // The unit menu scrolls horizontally; auto-measure lets it size to its items.
        LinearLayoutManager layoutManagerMenu = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        layoutManagerMenu.setAutoMeasureEnabled(true);

        mRvCoursesMenu = view.findViewById(R.id.courses_task_menu_recyclerView);
        mRvCoursesMenu.setLayoutManager(layoutManagerMenu);
        // Shows the fade image at an edge only while the menu can still scroll that way: direction
        // 1 is toward the end and -1 toward the start.
        mRvCoursesMenu.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mRvCoursesMenu.canScrollHorizontally(1)) {
                    mIvMenuLayerEnd.setVisibility(View.VISIBLE);
                } else {
                    mIvMenuLayerEnd.setVisibility(View.GONE);
                }
                if (mRvCoursesMenu.canScrollHorizontally(-1)) {
                    mIvMenuLayerStart.setVisibility(View.VISIBLE);
                } else {
                    mIvMenuLayerStart.setVisibility(View.GONE);
                }
            }
        });

        // The task list also runs horizontally, with 16dp of space before the first item and after
        // the last.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        mRvTask.setLayoutManager(layoutManager);
        HeadTailSpaceDecoration headTailSpaceDecoration = new HeadTailSpaceDecoration(
                DisplayUtils.dp2px(getContext(), 16),
                DisplayUtils.dp2px(getContext(), 16), LinearLayoutManager.HORIZONTAL);
        mRvTask.addItemDecoration(headTailSpaceDecoration);

        // Hysteresis for the fast-return button: it hides while item 0 is visible and shows once
        // item 5 or later is visible. With first=2 and last=4 neither branch runs, so the button
        // keeps its previous state.
        mRvTask.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();

                if (first == 0) {
                    mBtnFastReturn.setVisibility(View.INVISIBLE);
                } else if (last >= 5) {
                    mBtnFastReturn.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    private boolean hasVid(ABCLessonBean lessonBean) {

        return lessonBean.getVid() != null && !lessonBean.getVid().isEmpty();
    }

    /**
     * The empty panel shows only for a non-null, empty task list. The adapter is created once and
     * notified on later calls. The click listener is set again on every call and reads mTaskList
     * when a tap happens.
     */
    private void buildAdapter() {
        if (mTaskList != null && mTaskList.size() == 0) {
            mEmptyPanel.setVisibility(View.VISIBLE);
        } else {
            mEmptyPanel.setVisibility(View.GONE);
        }
        if (mCoursesTaskAdapter == null) {

            mCoursesTaskAdapter = new CoursesTaskAdapter(mContext, mTaskList);
            mRvTask.setAdapter(mCoursesTaskAdapter);
        } else {
            MLogUtils.d("mCoursesTaskAdapter.notifyDataSetChanged()");
            mCoursesTaskAdapter.notifyDataSetChanged();
        }
        // Gates run in order: login, purchase, unit lock, then session lock. Each rejection plays
        // a voice prompt and returns. Only a task that passes all of them is routed by lesson
        // type.
        mCoursesTaskAdapter.setOnItemClickListener(new CoursesTaskAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Bounds check, because a refresh may have cleared or shortened mTaskList between
                // layout and the tap.
                if (mTaskList != null && position < mTaskList.size()) {
                    TaskBean.DataBean mTempSession = mTaskList.get(position);
                    // Recorded before the gates, so a rejected tap still replaces the snapshot
                    // that requestTaskList compares against.
                    mLastBean = mTempSession;
                    if (mUserInfoPresenter != null && !mUserInfoPresenter.isUserLogined()) {
                        SoundPlayUtils.play(R.raw.need_login);
                        showLoginRequestDialog();
                        return;
                    }

                    if (!mTempSession.isBought()) {
                        SoundPlayUtils.play(R.raw.need_to_buy);
                        StaticUtils.uploadMobClickEvent(getString(R.string.static_courses_task_to_shop_mall));
                        // The sales page opens only for tasks marked pop_symbol; callSalesActivity
                        // also ignores an empty address.
                        if (mTempSession.isPop_symbol()) {
                            callSalesActivity(mTempSession.getShop_pop_addr());
                        }
                        return;
                    }

                    // A locked unit blocks every task in it, whatever each task's own status.
                    if (isCurrentUnitLock) {
                        SoundPlayUtils.play(R.raw.open_in_monday);
                        ToastUtils.getInstance().showToastShort("这里还没有到学习时间哦~");
                        return;
                    }

                    // Tutor 1v1 and 1v4 tasks skip the session lock because callTutorLesson
                    // applies its own start-time and status rules.
                    if (BeanUtils.isSessionLocked(mTempSession.getStatus())
                            && (!BeanUtils.isTutor1v4Lesson(mTempSession.getType()))
                            && !BeanUtils.isTutorLesson(mTempSession.getType())) {
                        SoundPlayUtils.play(R.raw.need_to_finish_first);
                        ToastUtils.getInstance().showToastShort("需要学习完前面的课才可以解锁这里哦~");
                        return;
                    }
                    // Kept for the completion check in requestTaskList, which opens this address
                    // once the lesson reports finished.
                    mShopGuideUrl = mTempSession.getShop_pop_addr();


                    // IPS, read and watch lessons start their own activity directly. Each branch
                    // acts only when no launch is pending and records the position for scroll-back
                    // and for the completion check.
                    if (BeanUtils.isIPSLesson(mTempSession.getType())) {
                        MLogUtils.d("IPS: task:" + mTempSession);
                        if (!waitingActivityGap) {
                            mLastSessionPos = position;
                            waitingActivityGap = true;
                            if (mTempSession.isPop_symbol()) {
                                shouldShowSalesPopup = true;
                            }
                            callIPSDetail(mTempSession.getId());
                        }
                    } else if (BeanUtils.isReadLesson(mTempSession.getType())) {
                        MLogUtils.d("Read: task:" + mTempSession);
                        if (!waitingActivityGap) {
                            mLastSessionPos = position;
                            waitingActivityGap = true;
                            if (mTempSession.isPop_symbol()) {
                                shouldShowSalesPopup = true;
                            }
                            callReadDetail(mTempSession.getId());
                        }
                    } else if (BeanUtils.isWatchLesson(mTempSession.getType())) {
                        MLogUtils.d("Watch: task:" + mTempSession);
                        if (!waitingActivityGap) {
                            waitingActivityGap = true;
                            mLastSessionPos = position;
                            // The volume check needs an attached context, hence the isAdded guard.
                            if (CoursesTaskFragment.this.isAdded()) {
                                CoursesUtils.checkCurrentVolumeStatus(CoursesTaskFragment.this.getContext());
                            }
                            if (mTempSession.isPop_symbol()) {
                                shouldShowSalesPopup = true;
                            }
                            callWatchDetail(mTempSession.getId(), mTempSession.getName());
                        }
                    } else {
                        // Any other type goes through the permission check. waitingActivityGap is
                        // not tested here because callLesson checks it separately for each lesson
                        // type.
                        mLastSessionPos = position;
                        checkVideoPermissions(mTempSession);
                    }
                }
            }

            // The status button on a task shares the login and purchase gates, but its lock check
            // has no tutor exemption and there is no unit lock check. Once past them it opens the
            // learning report when the task has one.
            @Override
            public void onStatusBtnClick(View view, int position) {
                if (mTaskList != null && position < mTaskList.size()) {
                    TaskBean.DataBean mTempSession = mTaskList.get(position);
                    if (mUserInfoPresenter != null && !mUserInfoPresenter.isUserLogined()) {
                        SoundPlayUtils.play(R.raw.need_login);
                        showLoginRequestDialog();
                        return;
                    }

                    if (!mTempSession.isBought()) {
                        SoundPlayUtils.play(R.raw.need_to_buy);
                        StaticUtils.uploadMobClickEvent(getString(R.string.static_courses_task_to_shop_mall));
                        if (mTempSession.isPop_symbol()) {
                            callSalesActivity(mTempSession.getShop_pop_addr());
                        }
                        return;
                    }

                    if (BeanUtils.isSessionLocked(mTempSession.getStatus())) {
                        SoundPlayUtils.play(R.raw.need_to_finish_first);
                        ToastUtils.getInstance().showToastShort("需要学习完前面的课才可以解锁这里哦~");
                        return;
                    }

                    // getLearn_report must not be null here; an empty string means there is no
                    // report yet, so the tap does nothing.
                    if (!mTempSession.getLearn_report().isEmpty()) {
                        SoundPlayUtils.play(R.raw.view_study_report);
                        callStudyReport(mTempSession.getLearn_report());
                    }
                }
            }
        });
    }

    /**
     * Opens a report page in the vertical web screen with toolbar and share menu. It is not
     * started for a result, so returning from it changes no state.
     */
    private void callStudyReport(String h5Url) {
        Intent intent = new Intent(getContext(), WebVertiActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("salesH5", h5Url);
        bundle.putBoolean("hasToolbar", true);
        bundle.putBoolean("hasShareMenu", true);
        bundle.putBoolean("isStudyReport", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Started for REQUEST_TO_COURSE, so a RESULT_OK return resets mCurrentUnit and the next resume
     * reloads the whole tree.
     */
    private void callIPSDetail(int sessionID) {
        Intent intent = new Intent(getContext(), IPSDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("ipsLessonId", sessionID);
        bundle.putInt("sessionUnit", mCurrentUnit);
        bundle.putInt("sessionSku", mCurrentSkuId);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_TO_COURSE);
    }

    /**
     * Passes the lesson id with the current unit and SKU. watchIndex is a fixed label and the
     * "from" extra is "lesson".
     */
    private void callWatchDetail(int sessionID, String taskIndex) {
        Intent intent = new Intent(getContext(), WatchContentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("watchLessonId", sessionID);
        bundle.putString("watchIndex", "看一看");
        bundle.putInt("sessionUnit", mCurrentUnit);
        bundle.putInt("sessionSku", mCurrentSkuId);
        bundle.putString("from", "lesson");
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_TO_COURSE);
    }

    /**
     * Same extras pattern as the watch screen, but keyed as a read lesson id.
     */
    private void callReadDetail(int sessionID) {
        Intent intent = new Intent(getContext(), ReadContentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("readLessonId", sessionID);
        bundle.putInt("sessionUnit", mCurrentUnit);
        bundle.putInt("sessionSku", mCurrentSkuId);
        bundle.putString("from", "lesson");
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_TO_COURSE);
    }

    /**
     * VOD lessons request PERMISSIONS_VIDEO and the other types PERMISSIONS_VIDEO_AI. When filter
     * returns null, nothing is missing and the lesson starts at once. Otherwise an explanation
     * dialog lists the missing permissions. Its left button does nothing, so the lesson does not
     * start; its right button runs the real request.
     */
    public void checkVideoPermissions(TaskBean.DataBean task) {
        String[] REQUEST_PERMISSIONS;
        if (BeanUtils.isVODLesson(task.getType())) {
            REQUEST_PERMISSIONS = Constant.PERMISSIONS_VIDEO;
        } else {
            REQUEST_PERMISSIONS = Constant.PERMISSIONS_VIDEO_AI;
        }
        // filter is called twice with the same input: once as the test and once to keep the
        // missing permissions for the dialog text.
        if (RxPermissionUtils.filter(this, REQUEST_PERMISSIONS) != null) {
            String[] permissions = RxPermissionUtils.filter(CoursesTaskFragment.this, REQUEST_PERMISSIONS);
            String title = RxPermissionUtils.getTitle(Objects.requireNonNull(permissions), mContext);
            String content = RxPermissionUtils.getContent(permissions, mContext);

            TitleMsgButtonsDialog dialog = new TitleMsgButtonsDialog(mContext, title, content, null, null, new TitleMsgButtonsDialog.OnDialogClickListener() {
                @Override
                public void onLeftClick() {
                }

                @Override
                public void onRightClick(Context context) {
                    PermissionUtils.checkMorePermissions(mContext, permissions, new PermissionUtils.PermissionCheckCallBack() {
                        @Override
                        public void onHasPermission() {
                            MLogUtils.i("onHasPermission");
                            callLesson(task);
                        }

                        // Only the first denied permission decides the follow-up. If it is storage
                        // or audio, the user is asked to grant again. Any other first entry, such
                        // as the camera, shows a dialog whose second button starts the lesson
                        // anyway, so this denial does not stop the lesson.
                        @Override
                        public void onUserHasAlreadyTurnedDown(String... deniedPermission) {
                            // 权限已被用户拒绝
                            MLogUtils.i("onUserHasAlreadyTurnedDown");
                            if (deniedPermission.length > 0) {
                                String request = deniedPermission[0];
                                if (request.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) || request.equals(Manifest.permission.RECORD_AUDIO)) {
                                    DialogUtils.showExplainVideoDialog(mContext,
                                            (dialog, which) -> PermissionUtils.requestMorePermissions(mContext, REQUEST_PERMISSIONS, 0));
                                } else {
                                    DialogUtils.showPermissionExplainDialog(mContext, getString(R.string.request_permission_camera),
                                            (dialog, which) -> PermissionUtils.requestMorePermissions(mContext, REQUEST_PERMISSIONS, 0),
                                            (dialogInterface, i) -> callLesson(task));
                                }
                            }
                        }

                        // For a permanent denial of storage or audio the user is sent to app
                        // settings. For other permissions the dialog offers settings or starting
                        // the lesson without them.
                        @Override
                        public void onUserHasAlreadyTurnedDownAndDontAsk(String... deniedPermission) {
                            MLogUtils.i("onUserHasAlreadyTurnedDownAndDontAsk:" + Utils.parsePermisson(deniedPermission));
                            if (deniedPermission.length > 0) {
                                String request = deniedPermission[0];
                                if (request.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) || request.equals(Manifest.permission.RECORD_AUDIO)) {
                                    DialogUtils.showToAppSettingDialog(deniedPermission, getString(R.string.permission_func_video), mContext);
                                } else {
                                    DialogUtils.showPermissionExplainDialog(mContext, getString(R.string.request_permission_camera),
                                            (dialog, which) -> {
                                                PermissionUtils.toAppSetting(mContext);
                                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                            },
                                            (dialogInterface, i) -> callLesson(task));
                                }
                            }
                        }
                    });
                }
            });

            dialog.show();
        } else {
            MLogUtils.i("onHasPermission");
            callLesson(task);
        }
    }

    /**
     * Dispatches by type: tutor 1v1 goes to callTutorLesson with 0, tutor 1v4 with 1, AI 1v1
     * preloads its script first, VOD first fetches a token, and any other type only shows a toast.
     * The volume check runs first for every type.
     */
    private void callLesson(TaskBean.DataBean task) {
        if (CoursesTaskFragment.this.isAdded()) {
            CoursesUtils.checkCurrentVolumeStatus(CoursesTaskFragment.this.getContext());
        }
        if (BeanUtils.isTutorLesson(task.getType())) {
            //1v1
            callTutorLesson(task, 0);
        } else {
            LogUtils.d("callLesson: BeanUtils.isTutor1v4Lesson(lesson.getType())" + BeanUtils.isTutor1v4Lesson(task.getType()));
            if (BeanUtils.isTutor1v4Lesson(task.getType())) {
                //1v4
                callTutorLesson(task, 1);
            } else {
                MLogUtils.d("lesson.getType():" + task.getType());
                if (BeanUtils.isAI1v1Lesson(task.getType())) {
                    // AI1v1
                    MLogUtils.d("ai1v1 lesson :waitingActivityGap=" + waitingActivityGap);
                    // On mobile data a warning comes first. Confirm marks the launch pending and
                    // starts the preload; cancel clears the flag. Without the warning both happen
                    // at once.
                    if (!waitingActivityGap) {
                        if (CoursesUtils.shouldMobileDataWarning(mContext)) {
                            DialogUtils.showMobileDataWarning(getActivity(), new OnDialogButtonClickListener() {
                                @Override
                                public void confirm() {
                                    waitingActivityGap = true;
                                    if (task.isPop_symbol()) {
                                        shouldShowSalesPopup = true;
                                    }
                                    preloadAIClassInfo(task);
                                    setAI1v1Listener(task);
                                }

                                @Override
                                public void cancel() {
                                    waitingActivityGap = false;
                                }
                            });
                        } else {
                            waitingActivityGap = true;
                            if (task.isPop_symbol()) {
                                shouldShowSalesPopup = true;
                            }
                            preloadAIClassInfo(task);
                            setAI1v1Listener(task);
                        }
                    }
                } else if (BeanUtils.isVODLesson(task.getType())) {
                    // waitingResp allows only one token request at a time. The pending flag is set
                    // when the token arrives, before any mobile data warning, so the warning's
                    // cancel branch has to clear it again.
                    try {
                        if (waitingResp) {
                            ToastUtils.getInstance().showToastShort("正在读取课程信息...");
                            return;
                        }
                        waitingResp = true;
                        // The token from this request is passed to callTv together with the user
                        // and the task.
                        mCoursesPresenter.requestTv(new OnCoursesTokenListener() {
                            @Override
                            public void requestSuccess(TokenInfo info) {
                                waitingResp = false;
                                if (!waitingActivityGap) {
                                    waitingActivityGap = true;
                                    if (CoursesUtils.shouldMobileDataWarning(getContext())) {
                                        DialogUtils.showMobileDataWarning(getActivity(), new OnDialogButtonClickListener() {
                                            @Override
                                            public void confirm() {
                                                if (task.isPop_symbol()) {
                                                    shouldShowSalesPopup = true;
                                                }
                                                CoursesUtils.callTv(getActivity(), mUser, task, info);
                                                setVideoStatusListener(task);
                                            }

                                            @Override
                                            public void cancel() {
                                                waitingActivityGap = false;
                                            }
                                        });
                                    } else {
                                        if (task.isPop_symbol()) {
                                            shouldShowSalesPopup = true;
                                        }
                                        CoursesUtils.callTv(getActivity(), mUser, task, info);
                                        setVideoStatusListener(task);
                                    }
                                }
                            }

                            @Override
                            public void requestFailed(String errMsg) {
                                waitingResp = false;
                                ToastUtils.getInstance().showToastShort("课程读取失败");
                            }
                        });
                    } catch (Exception e) {
                        LogUtils.d("TaskItem parse: Exception = " + e);
                        ToastUtils.getInstance().showToastShort("课程读取失败");
                    }
                } else {
                    ToastUtils.getInstance().showToastShort("功能正在开发中，敬请期待");
                }
            }
        }
    }

    /**
     * isToCourses makes the next resume skip its task reload. The list is refreshed instead when
     * the watch duration upload succeeds, so it shows the status after the lesson.
     */
    private void setVideoStatusListener(TaskBean.DataBean task) {
        isToCourses = true;
        LiveRoom.getInstance().setLessonStatus(new LessonStatus() {
            @Override
            public void watchDuration(int dur, int net, int download, boolean activeFinish) {
                LogUtils.d("watchDuration:" + dur + ", mCurrentSkuId:" + mCurrentSkuId);
                // Built from mCurrentSkuId and mCurrentUnit when the callback fires, not when the
                // lesson was launched, with the task's course id as the lesson reference.
                SessionInfo sessionbean = BeanUtils.makeSessionBean(mCurrentSkuId, mCurrentUnit, task.getId(), task.getType(), task.getCourse_id(), dur);
                requestUploadSession(sessionbean);
            }

            @Override
            public void shareStudyReport(String info) {
                LogUtils.d("shareStudyReport:info=" + info);
                ShareUtils.parseShareInfo(info, getActivity(), mContext, null);

            }

            // Opens the report page and then tears down the classroom, so the report replaces the
            // lesson rather than opening behind it.
            @Override
            public void viewReport(String url) {
                LogUtils.d("viewReport:url=" + url);
                callStudyReport(url);
                LiveRoom.getInstance();
                LiveRoom.destoryClassroom();
            }

            @Override
            public void isReplay(boolean isreplay) {
                MLogUtils.d("isReplay:" + isreplay);
            }

            // The app alarm is paused and resumed together with the lesson, so it does not go off
            // while playback is paused.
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
            public void continueClass() {

            }

            @Override
            public void rePlayClass() {

            }

            @Override
            public void leaveLesson(boolean macthCountDown) {

            }

            @Override
            public void videoComplete() {

            }

            @Override
            public void videoPause() {

            }

            @Override
            public void enterLesson() {

            }

            @Override
            public void videoResume() {

            }

            @Override
            public void videoPlay() {

            }
        });
    }


    /**
     * The isShowing check keeps repeated calls from showing the same dialog twice.
     */
    private void showLoadingDialog() {
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * Posted to the UI thread so it can be called from any thread, such as download callbacks. The
     * isAdded check skips the dismiss once the fragment has left its activity.
     */
    private void dismissProcessDialog() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (CoursesTaskFragment.this.isAdded()) {
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Shows the loading dialog, downloads the storyboard script, then preloads lesson resources
     * with the user's token and id and launches the AI classroom. A load failure or an exception
     * clears waitingActivityGap so the user can tap again, and shows a toast; the failure toast
     * includes the error code.
     */
    private void preloadAIClassInfo(TaskBean.DataBean task) {
        try {
            showLoadingDialog();
            MLogUtils.d("lesson.getStory_board():" + task.getStory_board());
            PreloadResourceUtil.getInstance().downloadScript(task.getStory_board(), new LoadStatusListener() {
                @Override
                public void loadComplete() {
                    PreloadResourceUtil.getInstance().preload(mContext, String.valueOf(task.getLesson_ai1v1_id()) + "", mUserInfoPresenter.getToken(), "" + mUserInfoPresenter.getUserId());
                    CoursesUtils.callAI1v1(getActivity(), mUserInfoPresenter.getUserId(), mUserInfoPresenter.getToken(), mUser, task);
                    dismissProcessDialog();
                }

                @Override
                public void loadFailed(int errorCode, String errorMessage) {
                    dismissProcessDialog();
                    waitingActivityGap = false;
                    ToastUtils.getInstance().showToastShort(errorMessage + "，错误码：" + errorCode);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            dismissProcessDialog();
            waitingActivityGap = false;
            ToastUtils.getInstance().showToastShort("脚本文件地址不合法");
        }

    }

    /**
     * If isTutorBeforeTooMuch returns false, entry is refused with a toast. Finished, not-finished
     * and old-user statuses go to the replay path. All other statuses enter the live class, after
     * a mobile data warning when it applies. type 0 means 1v1 and anything else 1v4.
     */
    private void callTutorLesson(TaskBean.DataBean task, int type) {
        if (!BeanUtils.isTutorBeforeTooMuch(task.getStart_at())) {
            ToastUtils.getInstance().showToastShort("上课前10分钟才能进入教室哦～");
        } else {
            if (BeanUtils.isSessionFinished(task.getStatus())
                    || BeanUtils.isSessionNotFinished(task.getStatus())
                    || BeanUtils.isSessionOldUser(task.getStatus())) {
                // getReplay_url must not be null. An empty string plays a prompt that the replay
                // is still being uploaded.
                if (task.getReplay_url().equals("")) {
                    SoundPlayUtils.play(R.raw.video_uploading);
                    ToastUtils.getInstance().showToastShort("回播视频正在上传中～");
                } else {
                    if (!waitingActivityGap) {
                        waitingActivityGap = true;
                        if (task.isPop_symbol()) {
                            shouldShowSalesPopup = true;
                        }
                        // The launcher is picked by the task's type rather than the type argument.
                        // The trailing true here, against false in callTutorLessonInner, separates
                        // this replay path from live entry.
                        if (BeanUtils.isTutorLesson(task.getType())) {
                            CoursesUtils.callTutor1v1(getActivity(), String.valueOf(mUserInfoPresenter.getUserId()), task, true);
                        } else {
                            CoursesUtils.callTutor1v4(getActivity(), String.valueOf(mUserInfoPresenter.getUserId()), task, "", true);
                        }
                        setTutorListener(task);
                    }
                }
            } else if (CoursesUtils.shouldMobileDataWarning(mContext)) {
                DialogUtils.showMobileDataWarning(getActivity(), new OnDialogButtonClickListener() {
                    @Override
                    public void confirm() {
                        callTutorLessonInner(task, type);
                    }

                    @Override
                    public void cancel() {
                        waitingActivityGap = false;
                    }
                });
            } else {
                callTutorLessonInner(task, type);
            }
        }
    }

    /**
     * Reports the watched duration with the lesson1v4 id as the lesson reference, then reuses the
     * upload-and-refresh path shared with the other lesson types.
     */
    private void setTutorListener(TaskBean.DataBean task) {
        isToCourses = true;
        TutorRoom.getInstance().setLessonStatus(new ReplayStatus() {
            @Override
            public void watchDuration(int dur) {
                MLogUtils.d("tutor duration:" + dur);

                SessionInfo sessionbean = BeanUtils.makeSessionBean(mCurrentSkuId, mCurrentUnit, task.getId(), task.getType(), task.getLesson1v4_id(), dur);
                requestUploadSession(sessionbean);
            }

            @Override
            public void replay() {

            }

        });
    }

    /**
     * 1v1 launches at once if no launch is pending. 1v4 first fetches classmate info and passes
     * that JSON to the classroom. setTutorListener runs right away in both cases, even before the
     * 1v4 request finishes or when it fails.
     */
    private void callTutorLessonInner(TaskBean.DataBean task, int type) {
        if (type == 0) {
            if (!waitingActivityGap) {
                waitingActivityGap = true;
                CoursesUtils.callTutor1v1(getActivity(), String.valueOf(mUserInfoPresenter.getUserId()), task, false);
            }
        } else {
            if (waitingTutorResp) {
                ToastUtils.getInstance().showToastShort("正在读取同学信息，请稍等...");
                return;
            }
            waitingTutorResp = true;
            mUserInfoPresenter.request1v4ClassmateInfo(task.getId(), new OnRequestListener() {
                @Override
                public void requestSuccess(String json) {
                    waitingTutorResp = false;
                    // The presenter is nulled in onDestroy, so this check drops a reply that
                    // arrives after the fragment is gone.
                    if (mUserInfoPresenter != null) {
                        if (!waitingActivityGap) {
                            waitingActivityGap = true;
                            CoursesUtils.callTutor1v4(getActivity(), String.valueOf(mUserInfoPresenter.getUserId()), task, json, false);
                        }
                    }
                }

                @Override
                public void requestFailed(String errMsg) {
                    waitingTutorResp = false;
                    ToastUtils.getInstance().showToastShort("同学信息读取失败，请检查网络状况");
                }
            });
        }
        setTutorListener(task);

    }

    /**
     * Same reporting pattern as the other lesson listeners, keyed by the AI 1v1 lesson id.
     * isToCourses again defers the task refresh to the upload callback.
     */
    private void setAI1v1Listener(TaskBean.DataBean task) {
        isToCourses = true;
        FaceRoomManager.getInstance().setLessonListener(new com.garrora.faceroom.impl.LessonStatus() {
            @Override
            public void exitClass(int type) {
                MLogUtils.td("exitClass:param=" + type);
            }

            @Override
            public void watchDuration(int dur, int net, int download, boolean activeFinish) {
                MLogUtils.td("tutor duration:" + dur);

                SessionInfo sessionbean = BeanUtils.makeSessionBean(mCurrentSkuId, mCurrentUnit, task.getId(), task.getType(), task.getLesson_ai1v1_id(), dur);
                requestUploadSession(sessionbean);
            }

            // Opens the report page and then destroys the AI classroom.
            @Override
            public void showReport(String url) {
                MLogUtils.td("showReport:url=" + url);
                callStudyReport(url);
                FaceRoomManager.getInstance().destoryClassroom();
            }

            @Override
            public void isReplay(boolean isreplay) {
                MLogUtils.d("isReplay:" + isreplay);
            }

            @Override
            public void videoCompleted() {
                MLogUtils.td("videoCompleted");
            }

            @Override
            public void shareStudyReport(String info) {
                LogUtils.d("shareStudyReport:info=" + info);
                ShareUtils.parseShareInfo(info, getActivity(), mContext, null);
            }

            // A player error starts a network ping that logs conditions for diagnosis; the lesson
            // is not stopped here.
            @Override
            public void onError(IPlayer iPlayer, int i, int i1, Object o) {
                NetSpeedUtil.getInstance().pingNetStartToLogDefault("AiClass -> onError", "");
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
        });
    }

    /**
     * On success, reloading the current unit's tasks picks up the new status and can trigger the
     * completion popup. On failure the record is saved to the database for uploadFailureRecords to
     * retry. With no presenter, as after onDestroy, it is saved and also reported to the crash
     * reporter as a caught exception.
     */
    private void requestUploadSession(SessionInfo sessionbean) {
        if (mCoursesPresenter != null) {

            mCoursesPresenter.requestUploadSessionInfo(sessionbean, new OnRequestListener() {
                @Override
                public void requestSuccess(String string) {
                    LogUtils.d(" call requestTaskList");
                    requestTaskList(mCurrentSkuId, mCurrentUnit, mCurrentProID);
                }

                @Override
                public void requestFailed(String errMsg) {
                    MLogUtils.d("upload seesion failed");
                    BeanUtils.saveSessionToDb(sessionbean);
                    ToastUtils.getInstance().showToastShort("学习数据上传失败，请检查网络是否通畅");
                }
            });
        } else {
            LogUtils.d("mCoursesPresenter is null, so save data in db");
            BeanUtils.saveSessionToDb(sessionbean);
            CrashReport.postCatchedException(new InfoException("save data in db and upload later:\n" + sessionbean.toString()));
        }
    }

    /**
     * Hands back navigation to the activity, so it follows the activity's own back handling.
     */
    @OnClick(R.id.courses_task_btn_back)
    @SensorsDataTrackViewOnClick
    void back() {
        getActivity().onBackPressed();
    }

    /**
     * With a nonzero unit and a source other than "home", only the unit's tasks are reloaded, and
     * a single resume is skipped after a lesson launch (isToCourses). Otherwise the whole tree
     * loads and mFrom is cleared. For example, launched from home with unitIndex 5: the first
     * resume loads everything, makeUnitDatas sets mCurrentUnit to the server's current unit, and
     * later resumes reload only that unit's tasks.
     */
    private void requestDataFromServer() {
        // mFrom must not be null here; onCreate sets it only when the intent has extras.
        if (mCurrentUnit != 0 && !mFrom.equals("home")) {
            if (!isToCourses) {
                if (!mLoadingDialog.isShowing()) {
                    mLoadingDialog.show();
                }
                requestTaskList(mCurrentSkuId, mCurrentUnit, mCurrentProID);
            }
            isToCourses = false;
        } else {
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }
            mFrom = "";
            requestUnit(mCurrentSkuId, mSkuCategory, mSkuLevel);
        }
    }

    /**
     * All three lists are cleared before parsing, so every outcome, including empty JSON and parse
     * errors, rebuilds the spinner, menu and task list from a consistent state.
     */
    private void requestUnit(int sku_id, int category, int level) {
        MLogUtils.d("requestUnit: " + sku_id + ", category:" + category);
        if (mCoursesPresenter != null) {
            mCoursesPresenter.requestCoursesUnit(sku_id, category, level, new OnRequestListener() {
                @Override
                public void requestSuccess(String json) {
                    dismissProcessDialog();
                    mMenuList.clear();
                    mLevelList.clear();
                    mTaskList.clear();
                    if (BeanUtils.isJsonEmptyString(json)) {
                        LogUtils.d("no unit");
                        buildLevelSpinner();
                        buildMenuAdapter();
                        buildAdapter();
                    } else {
                        try {
                            Gson gson = new Gson();
                            mCoursesMenuMap = gson.fromJson(json, CoursesMenuBean.class);
                            List<CoursesMenuBean.UnitListBean> units = mCoursesMenuMap.getUnits();
                            CoursesMenuBean.UnitListBean levelUnits;
                            if (units != null && units.size() > 0) {
                                levelUnits = null;
                                // Each level's units are stored under its level number. The level
                                // equal to cur_level is marked selected and its units become the
                                // menu. If none matches, levelUnits stays null and makeUnitDatas
                                // shows an empty task list.
                                for (CoursesMenuBean.UnitListBean levelUnit : units) {
                                    mLevelUnitMap.put(levelUnit.getLevel(), levelUnit);
                                    MLogUtils.d("mCoursesMenuMap.getCur_level():" + mCoursesMenuMap.getCur_level());
                                    if (mCoursesMenuMap.getCur_level() == levelUnit.getLevel()) {
                                        mLevelList.add(makeLevelData(levelUnit.getLevel(), true));
                                        levelUnits = levelUnit;
                                    } else {
                                        mLevelList.add(makeLevelData(levelUnit.getLevel(), false));
                                    }
                                }
                                // buildAdapter is not called on this branch: makeUnitDatas either
                                // requests tasks, whose reply builds the adapter, or builds it
                                // itself when the level has no units.
                                makeUnitDatas(levelUnits);
                                buildLevelSpinner();
                                buildMenuAdapter();
                            } else {
                                buildLevelSpinner();
                                buildMenuAdapter();
                                buildAdapter();
                            }
                            // The mall address and icon are read only when parsing succeeds; the
                            // exception branch leaves the button as it was.
                            mRecMallUrl = mCoursesMenuMap.getRecommend_buy_addr();
                            mRecBtnImgUrl = mCoursesMenuMap.getRecommend_buy_icon();
                            showRecommandBtn();
                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                            MLogUtils.e("Exception :" + e);
                            e.printStackTrace();
                            buildLevelSpinner();
                            buildMenuAdapter();
                            buildAdapter();
                        }
                    }
                }

                // Failure also empties and rebuilds the three views, so stale content from an
                // earlier unit is not left showing.
                @Override
                public void requestFailed(String errMsg) {
                    if (CoursesTaskFragment.this.isAdded()) {
                        dismissProcessDialog();
                        ToastUtils.getInstance().showServerError();
                    }
                    mMenuList.clear();
                    mLevelList.clear();
                    mTaskList.clear();
                    buildMenuAdapter();
                    buildLevelSpinner();
                    buildAdapter();
                }
            });
        }
    }

    /**
     * The button shows only when a mall address exists. Glide loads the icon into its background,
     * with the built-in buy image as placeholder.
     */
    private void showRecommandBtn() {
        MLogUtils.d("mRecMallUrl:" + mRecMallUrl);
        if (mRecMallUrl != null && !mRecMallUrl.isEmpty()) {
            mBtnCourseMall.setVisibility(View.VISIBLE);
            Glide.with(this).load(mRecBtnImgUrl).placeholder(R.drawable.course_btn_buy).dontAnimate().into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    mBtnCourseMall.setBackground(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
        } else {
            mBtnCourseMall.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one spinner entry with its level number and whether it starts selected.
     */
    private ABCLevel makeLevelData(int level, boolean selected) {
        ABCLevel abcLevel = new ABCLevel();
        abcLevel.setLevel(level);
        if (selected) {
            abcLevel.setSelected(true);
        } else {
            abcLevel.setSelected(false);
        }
        return abcLevel;
    }

    /**
     * Selects the unit whose id equals cur_unit_id and copies its unit, product and SKU ids, lock
     * state and name into the current-unit fields. If none matches, those fields keep their
     * earlier values while mCurrentUnitPos and the unit name reset to 0 and "". Units are appended
     * to mMenuList and the selected unit's tasks are requested.
     */
    private void makeUnitDatas(CoursesMenuBean.UnitListBean currentLevelUnits) {
        MLogUtils.d("makeUnitDatas");
        mCurrentUnitPos = 0;
        mUnitName.setText("");
        if (currentLevelUnits != null && currentLevelUnits.getUnits() != null && currentLevelUnits.getUnits().size() > 0) {
            for (CoursesMenuBean.UnitListBean.UnitsBean unit : currentLevelUnits.getUnits()) {
                if (currentLevelUnits.getCur_unit_id() == unit.getUnit_id()) {
                    unit.setSelected(true);
                    mCurrentUnit = unit.getUnit_id();
                    MLogUtils.d("mCurrentUnit:" + mCurrentUnit);
                    mCurrentProID = unit.getProduct_id();
                    mCurrentSkuId = unit.getSku_id();
                    // Position of the selected unit in the menu list, used later to scroll the
                    // menu and to deselect it on the next tap.
                    mCurrentUnitPos = currentLevelUnits.getUnits().indexOf(unit);
                    isCurrentUnitLock = unit.isUnit_lock();
                    mUnitName.setText(unit.getUnit_name());
                    mCurrentUnitBean = unit;
                } else {
                    unit.setSelected(false);
                }
            }
            mMenuList.addAll(currentLevelUnits.getUnits());

            requestTaskList(mCurrentSkuId, mCurrentUnit, mCurrentProID);
        } else {
            MLogUtils.d(" mCurrentLevelUnits.getUnits() is 0");
            mTaskList.clear();
            buildAdapter();
        }
    }

    /**
     * Replies that come after the fragment has left its activity are dropped. Otherwise the list
     * is refilled and rebuilt. If a task was opened and its snapshot status was not 2 but the
     * refreshed status at that index is 2, it has just been finished. Example: task 3 of 4 tapped
     * with status 1, refreshed status 2: the congratulations sound plays because 3 is the last
     * index.
     */
    private void requestTaskList(int sku_id, int unitIndex, int productId) {
        MLogUtils.d("requestTaskList: " + unitIndex);
        if (mCoursesPresenter != null) {
            mCoursesPresenter.requestUnitTasks(sku_id, unitIndex, productId, new OnRequestStrictListener() {
                @Override
                public void requestSuccess(String json) {
                    if (CoursesTaskFragment.this.isAdded()) {
                        dismissProcessDialog();
                        mTaskList.clear();
                        try {
                            Gson gson = new Gson();
                            TaskBean task = gson.fromJson(json, TaskBean.class);
                            if (task == null || task.getData() == null || task.getData().size() == 0) {
                                LogUtils.d("no task");
                                buildAdapter();
                                return;
                            } else {
                                mTaskList.addAll(task.getData());
                                if (mTaskList != null) {
                                    MLogUtils.d("mTaskList != null, size" + mTaskList.size());

                                    buildAdapter();
                                    if (mLastSessionPos != -1) {
                                        if (mLastBean != null && mLastBean.getStatus() != 2) {
                                            if (mTaskList.get(mLastSessionPos).getStatus() == 2) {
                                                if (mLastSessionPos == mTaskList.size() - 1) {
                                                    SoundPlayUtils.play(R.raw.congratulations);
                                                }
                                                // The sales popup appears only for tasks marked
                                                // pop_symbol. mLastBean is cleared only then, so the
                                                // popup is not shown again on the next refresh.
                                                if (mTaskList.get(mLastSessionPos).isPop_symbol()) {
                                                    StaticUtils.uploadMobClickEvent(getString(R.string.static_courses_shopping_guide_pop));
                                                    callSalesActivity(mShopGuideUrl);
                                                    mLastBean = null;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Runs after a successful fill to pick the highlighted task and
                            // restore the scroll position.
                            calCurrentTaskPos();
                        } catch (Exception e) {
                            MLogUtils.e("Exception :" + e);
                            e.printStackTrace();
                            buildAdapter();
                        }
                    }
                }


                // Transport and business failures are handled alike: a server error toast and an
                // emptied task list.
                @Override
                public void requestFailed(int code, String errMsg) {
                    if (CoursesTaskFragment.this.isAdded()) {
                        dismissProcessDialog();
                        ToastUtils.getInstance().showServerError();
                    }

                    mTaskList.clear();
                    buildAdapter();
                }

                @Override
                public void requestBusinessFailed(int code, String errMsg) {
                    if (CoursesTaskFragment.this.isAdded()) {
                        dismissProcessDialog();
                        ToastUtils.getInstance().showServerError();
                    }

                    mTaskList.clear();
                    buildAdapter();
                }
            });
        }
    }

    /**
     * The first task that is not finished becomes current. The breathing flag is cleared on each
     * task visited up to and including that one. Example: statuses finished, finished, not
     * finished, locked give index 2, which breathes if bought. If every task is finished, the
     * index stays 0 with no highlight. Scrolling prefers the last opened task and uses a 160px
     * offset.
     */
    private void calCurrentTaskPos() {
        mCurrentSessionPos = 0;
        boolean allFinish = true;
        for (int k = 0; k < mTaskList.size(); k++) {
            // clear the animation flag
            TaskBean.DataBean taskBean = mTaskList.get(k);
            taskBean.setShouldBreath(false);
            if (BeanUtils.isSessionNotFinished(taskBean.getStatus())) {
                mCurrentSessionPos = k;
                allFinish = false;
                break;
            }
        }
        if (mTaskList.size() > 0) {
            if (mTaskList.get(mCurrentSessionPos).isBought() && !allFinish) {
                mTaskList.get(mCurrentSessionPos).setShouldBreath(true);
            }
            if (mLastSessionPos != -1) {
                ((LinearLayoutManager) mRvTask.getLayoutManager()).scrollToPositionWithOffset(mLastSessionPos, 160);
            } else {
                ((LinearLayoutManager) mRvTask.getLayoutManager()).scrollToPositionWithOffset(mCurrentSessionPos, 160);
            }
        }
    }

    /**
     * Scrolls the unit menu to the selected unit with an 80px offset from the start.
     */
    private void scrollToCurrentUnitPos() {
        ((LinearLayoutManager) mRvCoursesMenu.getLayoutManager()).scrollToPositionWithOffset(mCurrentUnitPos, 80);
    }

    /**
     * A tap on the unit already selected does nothing. Otherwise the old item is deselected and
     * the new one selected, only those two items are redrawn, the scroll-back position is reset
     * and the new unit's tasks are requested. No loading dialog is shown for this request.
     */
    CoursesTaskMenuAdapter.OnMenuItemClickListener mMenuItemClickListener = new CoursesTaskMenuAdapter.OnMenuItemClickListener() {
        @Override
        public void onItemClick(View view, int pos) {
            MLogUtils.d("mMenuItemClickListener: tag:" + pos + ", mCurrentUnitPos:" + mCurrentUnitPos);
            if ((pos != mCurrentUnitPos)) {
                ///先取消掉之前被选中的menu倍颜色
                mMenuList.get(mCurrentUnitPos).setSelected(false);
                mCoursesTaskMenuAdapter.notifyItemChanged(mCurrentUnitPos);

                mCurrentUnitBean = mMenuList.get(pos);
                mCurrentUnitPos = pos;
                mCurrentUnitBean.setSelected(true);
                mCoursesTaskMenuAdapter.notifyItemChanged(pos);

                mLastSessionPos = -1;
                mCurrentSkuId = mCurrentUnitBean.getSku_id();
                mCurrentUnit = mCurrentUnitBean.getUnit_id();
                mCurrentProID = mCurrentUnitBean.getProduct_id();
                isCurrentUnitLock = mCurrentUnitBean.isUnit_lock();

                mUnitName.setText(mCurrentUnitBean.getUnit_name());
                requestTaskList(mCurrentUnitBean.getSku_id(), mCurrentUnitBean.getUnit_id(), mCurrentUnitBean.getProduct_id());
            }

        }
    };


    /**
     * Creates the menu adapter and its click listener once and only notifies it on later calls. A
     * non-empty menu is then scrolled to the selected unit.
     */
    private void buildMenuAdapter() {
        if (mCoursesTaskMenuAdapter == null) {

            mCoursesTaskMenuAdapter = new CoursesTaskMenuAdapter(mContext, mMenuList);
            MLogUtils.d("buildMenuAdapter setAdapter");
            mRvCoursesMenu.setAdapter(mCoursesTaskMenuAdapter);

            mCoursesTaskMenuAdapter.setOnItemClickListener(mMenuItemClickListener);
        } else {
            mCoursesTaskMenuAdapter.notifyDataSetChanged();
        }
        if (mMenuList.size() > 0) {
            scrollToCurrentUnitPos();
        }
    }


    /**
     * Data and listener are set again on each call. Picking a level looks up its units by level
     * number, clears the menu and tasks, resets the scroll-back position and lets makeUnitDatas
     * choose the unit before the menu is rebuilt.
     */
    private void buildLevelSpinner() {
        mLevelSpinner.setData(mLevelList);
        mLevelSpinner.setOnSpinnerClickListener(pos -> {
            MLogUtils.d("onListItemClick pos:" + pos + ",level:" + mLevelList.get(pos).getLevel());
            StaticUtils.uploadMobClickEvent(getString(R.string.static_courses_level_change));

            int level = mLevelList.get(pos).getLevel();
            CoursesMenuBean.UnitListBean currentLevelUnits = mLevelUnitMap.get(level);
            mMenuList.clear();
            mTaskList.clear();
            mLastSessionPos = -1;

            makeUnitDatas(currentLevelUnits);
            buildMenuAdapter();
        });
    }


    public List<TaskBean.DataBean> addMockData() {
        String[] DESs = {"Unit 1",
                "Unit 2",
                "Unit 3",
                "Unit 4",
                "Unit 5"};
        String[] Titles = {"基础语言",
                "练一练",
                "看一看",
                "中教课"};
        int[] types = new int[]{0, 0, 1, 2, 3};

        List<TaskBean.DataBean> list = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            TaskBean.DataBean bean = new TaskBean.DataBean();
            if (i < 2) {
                bean.setStatus(1);
            } else {
                bean.setStatus(0);
            }
            int index = i % 5;
            bean.setType(types[index]);
            bean.setName(DESs[index]);
            list.add(bean);
        }
        return list;
    }


    /**
     * Starts login through StartPage, which uses REQUEST_TO_COURSE, so a successful login resets
     * mCurrentUnit and the next resume reloads everything as the logged-in user.
     */
    private void showLoginRequestDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("这里需要登录才可以学习哦～")
                .setCancelable(true)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                    }
                })
                .setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Bundle bundle = new Bundle();
                        bundle.putString("from", "center");
                        StartPage(LoginActivity.class, bundle);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                    }
                });
        builder.show();
    }


    private void showLoginToMallDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("这里需要登录才可以使用哦～")
                .setCancelable(true)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                    }
                })
                .setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("from", "center");
                        intent.putExtras(bundle);
                        startActivityForResult(intent, REQUEST_POP_NOT_LOGIN);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                    }
                });
        builder.show();
    }

    /**
     * Opens the mall only after a correct answer on the parent check. A wrong answer is left to
     * the dialog to handle.
     */
    void showParentCenterDialog() {
        mVerifyHorizonDialog = new VerifyHorizonDialog.Builder(mContext).setMessage("请确认您是家长").
                setAnswerListener(new VerifyHorizonDialog.Builder.OnAnswerListener() {
                    @Override
                    public void onCorrected() {
                        mVerifyHorizonDialog.dismiss();
                        callCoursesMall();
                    }

                    @Override
                    public void onWrongAnswer() {

                    }
                }).createDialog();
        mVerifyHorizonDialog.show();
    }

    /**
     * Skipped when the fragment is not attached. It always uses REQUEST_TO_COURSE, so an OK result
     * from the started screen triggers a full reload.
     */
    private void StartPage(Class cls, Bundle bundle) {
        if (getContext() != null) {
            Intent intent = new Intent(getContext(), cls);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivityForResult(intent, REQUEST_TO_COURSE);
        }
    }

    /**
     * An empty or null address is ignored. The page is started for REQUEST_POP_SALES, so an OK
     * return resets mCurrentUnit like any code other than 1 and 3.
     */
    private void callSalesActivity(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(getContext(), WebHorizonActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("salesH5", url);
            bundle.putBoolean("hasToolbar", true);
            bundle.putBoolean("hasShareMenu", true);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_POP_SALES);
        }

    }

    /**
     * Retries each saved session once per fragment creation. A row is deleted by its key only
     * after its upload succeeds; a failed row stays for the next attempt.
     */
    private void uploadFailureRecords() {
        List<SessionDbBean> sessions = SylaNixApplication.getDaoInstant().getSessionDbBeanDao().loadAll();

        if (sessions != null && sessions.size() > 0) {
            for (SessionDbBean session : sessions) {
                MLogUtils.d("session in db:" + session);
                Gson gson = new Gson();
                SessionInfo sessionInfo = gson.fromJson(session.getSession_info(), SessionInfo.class);
                Long keyId = (session).getId();
                if (mCoursesPresenter != null) {
                    mCoursesPresenter.requestUploadSessionInfo(sessionInfo, new OnRequestListener() {
                        @Override
                        public void requestSuccess(String string) {
                            BeanUtils.removeSessionFromDb(keyId);
                            MLogUtils.d("home upload seesion success and remove it:" + String.valueOf(keyId));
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
     * When the flag is set it is cleared and this resume sends no request; otherwise the push
     * messages are fetched.
     */
    private void showPushMsg() {
        if (isPushMsgShowing) {
            isPushMsgShowing = false;
        } else {
            requestPushMessage();
        }
    }

    /**
     * Requests push messages of category 6 and joins their H5 links with commas, so two items give
     * "link1,link2". The links and the item JSON are passed on only while the fragment is
     * attached. A network failure and a business failure show different toasts.
     */
    private void requestPushMessage() {
        mUserInfoPresenter.requestPushMessage(6, new OnRequestStrictListener() {
            @Override
            public void requestSuccess(String json) {
                Gson gson = new Gson();
                NotificationBean info = gson.fromJson(json, NotificationBean.class);
                MLogUtils.td("requestPushInfo success: info.getCode()=" + info.getCode());
                if (info.getData() != null && info.getData().size() > 0) {
                    StringBuilder pushMsgUrls = new StringBuilder();
                    for (int i = 0; i < info.getData().size(); i++) {
                        pushMsgUrls.append(info.getData().get(i).getH5_link());
                        if (i < info.getData().size() - 1) {
                            pushMsgUrls.append(",");
                        }
                    }
                    if (CoursesTaskFragment.this.isAdded()) {
                        makeNotifyWebview(mRootview, pushMsgUrls.toString(), gson.toJson(info.getData()));
                    }
                    MLogUtils.td("msg urls" + pushMsgUrls.toString());
                }
            }

            @Override
            public void requestFailed(int code, String errMsg) {
                ToastUtils.getInstance().showNetworkError();
            }

            @Override
            public void requestBusinessFailed(int code, String errMsg) {
                ToastUtils.getInstance().showToastShort(errMsg);
            }
        });

    }

    /**
     * Logs the last session index against the task list's last index, then acts only when the
     * result is RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MLogUtils.d("mLastSessionPos:" + mLastSessionPos + ", mHoursList.size()-1 = " + (mTaskList.size() - 1));
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_POP_NOT_LOGIN || requestCode == REQUEST_POP_BUY) {
                showParentCenterDialog();
            } else {
                mCurrentUnit = 0;
            }
        }
    }

    /**
     * A successful payment resets mCurrentUnit so the next resume reloads the whole unit tree and
     * shows newly bought lessons; a failure is only logged.
     */
    class PayStatusChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.garrora.sylanix.PAY_DONE")) {
                mCurrentUnit = 0;
                MLogUtils.d("CoursesTaskFragment 支付成功 更新列表");
            } else if (action.equals("com.garrora.sylanix.PAY_FAILURE")) {
                MLogUtils.d("CoursesTaskFragment 支付失败");
            }
        }
    }


}
