/*
 * Shows a horizontally scrolling two-row grid of reading books and opens the chosen book in
 * ReadWebActivity. It runs in one of three modes, picked once in onCreate from the intent extras:
 * third-party mode when a ThirdRecommendBean is passed, lesson mode when "from" is "lesson", and
 * common mode otherwise, which adds a top type menu and a level spinner. In common mode the menu
 * response fills mReadTopTypeList and mLevelMenuMap, buildLevelSpinner derives mCurrentLevel, and
 * requestReadList flattens the server groups into mReadList for the adapter. Taps pass through
 * login, share-unlock, VIP and privacy-term gates before a page opens with request code 5, and
 * onActivityResult reloads the list. EventBus events update the read count of the last opened book
 * and upload a completed share, and every onPause reports the current level, book id and read
 * type.
 */
package com.garrora.sylanix.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.sylanix.SylaNixApplication;
import com.garrora.sylanix.R;
import com.garrora.sylanix.adapter.MangoSpinnerAdapter;
import com.garrora.sylanix.adapter.ReadContentAdapter;
import com.garrora.sylanix.adapter.ReadMenuAdapter;
import com.garrora.sylanix.bean.ABCUserBean;
import com.garrora.sylanix.bean.DeviceInfoBean;
import com.garrora.sylanix.bean.NewReadContentBean;
import com.garrora.sylanix.bean.ReaNewMenuBean;
import com.garrora.sylanix.bean.ReadMainBean;
import com.garrora.sylanix.bean.ReadMenuMapBean;
import com.garrora.sylanix.bean.SpinnerContentBean;
import com.garrora.sylanix.bean.ThirdPlayVideoBean;
import com.garrora.sylanix.bean.ThirdRecommendBean;
import com.garrora.sylanix.callback.OnRequestListener;
import com.garrora.sylanix.callback.OnRequestStrictListener;
import com.garrora.sylanix.event.ReadInfoUpdateEvent;
import com.garrora.sylanix.event.VipActivateResultEvent;
import com.garrora.sylanix.event.WxEntryEvent;
import com.garrora.sylanix.fail_upload.FailedUploadUtils;
import com.garrora.sylanix.presenter.CoursesPresenter;
import com.garrora.sylanix.presenter.IPSThirdPresenter;
import com.garrora.sylanix.presenter.UserInfoPresenter;
import com.garrora.sylanix.presenter.view.IPSThirdView;
import com.garrora.sylanix.utils.BeanUtils;
import com.garrora.sylanix.utils.CustomerInfo;
import com.garrora.sylanix.utils.DeviceUtils;
import com.garrora.sylanix.utils.DialogUtils;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.RouteConstant;
import com.garrora.sylanix.utils.SAStaticUtils;
import com.garrora.sylanix.utils.ShareUtils;
import com.garrora.sylanix.utils.SoundPlayUtils;
import com.garrora.sylanix.utils.ToastUtils;
import com.garrora.sylanix.view.CustomGridLayoutManager;
import com.garrora.sylanix.view.IUserInfoView;
import com.garrora.sylanix.widget.MangoSpinner;
import com.garrora.sylanix.widget.ReadShareDialog;
import com.garrora.sylanix.widget.ReadUnlockSuccessDialog;
import com.garrora.sylanix.widget.ReadWarningDialog;
import com.garrora.abctimesdk.utils.JsonUtils;
import com.garrora.abctimesdk.utils.LogUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity that acts as the IPSThirdView for its IPSThirdPresenter and as the IUserInfoView for
 * UserInfoPresenter, so login requests and third-party package data both come back through methods
 * of this class.
 */
public class ReadContentActivity
    extends DialogBaseActivity<IPSThirdPresenter>
    implements IUserInfoView, IPSThirdView {
    @BindView(R.id.activity_read_content_constraint)
    ViewGroup backgroundView;
    CoursesPresenter mCoursesPresenter;
    UserInfoPresenter mUserInfoPresenter;
    /**
     * Lesson, unit and sku ids come from the intent extras and default to 0; only the lesson page
     * request and callReadLessonWebPage use them.
     */
    int mLessonId;
    int mUnitId;
    int mSkuId;
    /**
     * Read once from local storage in onCreate and not refreshed, so the VIP price check and the
     * customer service URL use the user as it was when the page opened.
     */
    ABCUserBean mUser;
    ReadContentAdapter mReadMainAdapter;
    ReadMenuAdapter mMenuAdapter;
    /**
     * Single list behind the grid; it is cleared and refilled in place, and the same reference is
     * handed to the adapter, so positions reported by the adapter index straight into it.
     */
    List<ReadMainBean> mReadList;
    /**
     * Id of the highlighted book from the last list load, or of the last book tapped; it is sent
     * with the learn report on each pause.
     */
    private int mCurrentSelectId;
    @BindView(R.id.read_detail_recyclerView)
    RecyclerView mRvRead;
    @BindView(R.id.read_menu_recyclerView)
    RecyclerView mRvReadMenu;
    @BindView(R.id.read_type_spinner)
    MangoSpinner mLevelSpinner;
    @BindView(R.id.read_detail_empty_tip_panel)
    View mEmptyPanel;
    @BindView(R.id.page_btn_back)
    ImageButton mBtnBack;
    @BindView(R.id.read_detail_list_return)
    ImageView mBtnFastReturn;
    @BindView(R.id.read_detail_create)
    ImageView mBtnMyCreate;
    @BindView(R.id.read_purchase_loading_anim)
    ProgressBar mTvLoading;
    /**
     * Id of the book being shared; a nonzero value means a share is waiting for the Wx result
     * event, and wxEventUpdate resets it to 0 once the upload is started.
     */
    int mShareBoodId;
    /**
     * 2 when sharing to a message and 1 when sharing to the timeline, the same value passed as the
     * last argument of sharePageToWx and later uploaded with the share.
     */
    int mShareType;
    /**
     * Request code for the vertical web page; onActivityResult has no branch for it apart from the
     * lesson reload, which runs for every code.
     */
    final int REQUEST_TO_MALL = 1001;
    /**
     * Maps a top type level to its spinner entries; while it is empty the menu has not been
     * loaded, and requestReadMenu uses that to decide whether to fetch it.
     */
    HashMap<Integer, List<SpinnerContentBean>> mLevelMenuMap = new HashMap<>();
    /**
     * Top type entries in server order; mSelectReadPosition is an index into this list.
     */
    private List<ReadMenuMapBean> mReadTopTypeList = new ArrayList<>();
    /**
     * Stays "" when the intent has no extras and becomes "common" when the extras lack the key, so
     * any value other than "lesson" selects common mode.
     */
    String mFrom = "";
    /**
     * Level sent with requestReadList and with the learn report; buildLevelSpinner overwrites it
     * from the selected spinner entry.
     */
    int mCurrentLevel = 1;
    /**
     * Adapter position of the book last opened, used by updateReadLastPos to find the book to mark
     * as read.
     */
    int mCurrentPos = 0;
    /**
     * -1 until a top type is chosen; makeReadLevelData relies on that value to fall back to the
     * first type.
     */
    private int mSelectedReadType = -1;
    /**
     * A non-null value switches the page to third-party mode: list data then comes from the
     * presenter through dealThirdSuccess instead of the read list request.
     */
    private ThirdRecommendBean recommendBean;
    @BindView(R.id.activity_read_content_top)
    ImageView topImageView;
    /**
     * Order matters here: views must be bound before initRecyclerView and totalRequestNetWork
     * touch them, the extras must be read before the mode is chosen, and initRecyclerView must
     * create mReadMainAdapter before third-party mode calls setReadType on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_content);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            mFrom = bundle.getString("from", "common");
            mLessonId = bundle.getInt("readLessonId", 0);
            mSkuId = bundle.getInt("sessionSku", 0);
            mUnitId = bundle.getInt("sessionUnit", 0);
            recommendBean = (ThirdRecommendBean) getIntent().getSerializableExtra("thirdData");
            MLogUtils.d("mFrom:" + mFrom);
        }
        // Two presenters besides mPresenter: CoursesPresenter carries the read menu, list, share
        // and report requests, and UserInfoPresenter the login state and local user.
        mCoursesPresenter = new CoursesPresenter(this);
        mUserInfoPresenter = new UserInfoPresenter(this);
        mUser = mUserInfoPresenter.getUserInfoLocale();
        initRecyclerView();
        totalRequestNetWork();
        mReadList = new ArrayList<>();
        makeSAProperty();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    /**
     * Opens the login page whether or not isLoginOut is set.
     */
    @Override
    public void startLoginPage(boolean isLoginOut) {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public IPSThirdPresenter createPresenter() {
        return new IPSThirdPresenter(this);
    }

    /**
     * Chooses the data source for the current mode and styles the page; it runs from onCreate and
     * again after a VIP activation in the popup web view, so it reloads the whole page.
     */
    public void totalRequestNetWork() {
        if (recommendBean != null) {
            mBtnMyCreate.setVisibility(View.GONE);
            mLevelSpinner.setVisibility(View.GONE);
            // Third-party mode hides the create button and spinner and gets its list
            // asynchronously through dealThirdSuccess.
            mPresenter.requestThirdPageData(recommendBean);
            mReadMainAdapter.setReadType(1);
        } else if (mFrom.equals("lesson")) {
            initLessonPage();
            mLevelSpinner.setVisibility(View.GONE);
        } else {
            initCommonPage();
            mLevelSpinner.setVisibility(View.VISIBLE);
        }
        // Third-party mode only sets the package title; the other modes use the read background
        // and pad the grid with dp_8, dp_25, dp_8 and dp_4 on left, top, right and bottom.
        if (recommendBean != null) {
            TextView textView = (TextView) findViewById(R.id.activity_ips_third_title);
            textView.setText(recommendBean.getAllTitle());
        } else {
            backgroundView.setBackgroundResource(R.drawable.bg_read);
            mRvRead.setPadding(BeanUtils.getDimens(R.dimen.dp_8),
                    BeanUtils.getDimens(R.dimen.dp_25),
                    BeanUtils.getDimens(R.dimen.dp_8),
                    BeanUtils.getDimens(R.dimen.dp_4));
        }

    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        // Clearing the flag here lets the next tap open a book again after returning from a page
        // opened by callReadWebInner.
        waitingActivityGap = false;
        FailedUploadUtils.Companion.uploadFailureRecords();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        // A learn report is sent on every pause; its callbacks are empty, so a failed report is
        // not retried or shown.
        submitUserLearnReport();
        ActivityInfo.endPauseActivity(getClass().getName());
    }

    private void submitUserLearnReport() {
        if (mCoursesPresenter != null) {
            // Reports under the "read" kind the current level, the current or highlighted book id
            // and the selected top type, which is -1 outside common mode.
            mCoursesPresenter.submitLearnReport("read",
                    mCurrentLevel, mCurrentSelectId, mSelectedReadType, new OnRequestStrictListener() {
                        @Override
                        public void requestSuccess(String responseBody) {

                        }

                        @Override
                        public void requestFailed(int code, String errMsg) {

                        }

                        @Override
                        public void requestBusinessFailed(int code, String message) {

                        }
                    });
        }
    }

    /**
     * Sets up analytics for the back button and tells the analytics SDK to ignore ViewPager views.
     */
    private void makeSAProperty() {
        SAStaticUtils.makeBackProperty(mBtnBack);
        SensorsDataAPI.sharedInstance().ignoreViewType(ViewPager.class);
    }

    private void initLessonPage() {
        requestReadLessonList();
    }

    private void initCommonPage() {
        requestReadMenu();
    }

    /**
     * Handles a tap on a grid item through a chain of gates: position in range, user logged in,
     * share-to-unlock book, locked VIP book, VIP status popup, and finally privacy terms before
     * the book opens.
     */
    ReadContentAdapter.OnItemClickListener mItemClickListener = new ReadContentAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int pos) {
            // Ignores taps on positions the list no longer holds, for example while a reload has
            // just cleared it.
            if (pos >= mReadList.size()) {
                return;
            }
            if (!mUserInfoPresenter.isUserLogined()) {
                SoundPlayUtils.play(R.raw.need_login);
                DialogUtils.makeLoginDialog(ReadContentActivity.this, ReadContentActivity.this);
                return;
            }
            ReadMainBean readBean = mReadList.get(pos);
            // Share-to-unlock applies only outside third-party mode; a third-party share book
            // falls through to the VIP and open checks.
            if (readBean.isShare() && recommendBean == null) {
                // Without the Wx app the user gets a warning whose confirm opens share_intro_url
                // in the vertical web page instead of the share dialog.
                if (!SylaNixApplication.mWxAPI.isWXAppInstalled()) {
                    makeWarningDialogForBuy(getString(R.string.dialog_read_warn_title_share),
                            getString(R.string.read_btn_confirm_unlock),
                            readBean.getShare_intro_url());
                    return;
                }

                // The dialog stores the book id and share type before sharing, so the later Wx
                // success event can report which book was shared and how; the buy action opens
                // buy_link instead.
                new ReadShareDialog.Builder(ReadContentActivity.this)
                        .setMessageClickListener(d -> {
                            mShareBoodId = readBean.getId();
                            mShareType = 2;
                            ShareUtils.sharePageToWx(ReadContentActivity.this,
                                    readBean.getShare_url(),
                                    readBean.getTitle(),
                                    readBean.getSub_title(),
                                    null,
                                    2);
                            d.dismiss();
                        })
                        .setTimelineClickListener(d -> {
                            mShareBoodId = readBean.getId();
                            mShareType = 1;
                            ShareUtils.sharePageToWx(ReadContentActivity.this,
                                    readBean.getShare_url(),
                                    readBean.getTitle(),
                                    readBean.getSub_title(),
                                    null,
                                    1);
                            d.dismiss();
                        })
                        .setBuyClickListener(d -> {
                            callVerticleWeb(readBean.getBuy_link());
                            d.dismiss();
                        })
                        .createDialog().show();
                return;
            }
            // A locked VIP book for a user whose after_rise_price is 1 offers a dialog that leads
            // to customer service, and does not open the book.
            if (readBean.isVip() && readBean.getLock() == 1
                    && mUser.getAfter_rise_price() == 1) {
                makeWarningDialogForAsk(getString(R.string.dialog_read_warn_title_ask),
                        getString(R.string.read_btn_confirm_ask));
            } else if (readBean.isVip() && mPresenter.isShowVipStatusDialog(readBean.vip_status)) {
                makeSummaryWebview(backgroundView, readBean.popup_url, "");
                mNotifyWebview.setOnVipActivateResultListener(()->{
                    totalRequestNetWork();
                });
            } else {
                // Books open only after the privacy terms flag is set; otherwise the terms dialog
                // opens the book from its callback.
                if (BeanUtils.hasPrivacyTermFlag()) {
                    // A header entry (view type 1) plays its video only in third-party mode;
                    // everything else, headers in other modes included, goes to the web page.
                    if (readBean.getViewType() == 1
                            && recommendBean != null) {
                        mPresenter.openPlayVideoPage(new ThirdPlayVideoBean(readBean.getVideo_url(),
                                readBean.getWatermark(),
                                readBean.getWatermark_config(),
                                readBean.getName(),
                                readBean.getLevel(),
                                recommendBean.getType()));
                    } else {
                        callReadWebInner(pos, readBean);
                    }
                } else {
                    DialogUtils.showTermsDialog(ReadContentActivity.this, (dialog -> callReadWebInner(pos, readBean)));
                }
            }

        }
    };

    /**
     * Set when a book page is being opened so a second tap before onResume cannot start another
     * page.
     */
    boolean waitingActivityGap = false;

    /**
     * Switches the top type: the old entry is deselected and the new one selected,
     * mSelectedReadType takes its level, the spinner is rebuilt for that type (which also resets
     * mCurrentLevel), the list is cleared and requested again, and the click is tracked with the
     * type's level_name.
     */
    ReadMenuAdapter.OnMenuItemClickListener mMenuItemClickListener = new ReadMenuAdapter.OnMenuItemClickListener() {
        @Override
        public void onItemClick(View view, int pos) {

            // Tapping the already selected type does nothing, so no duplicate request is made.
            if (pos == mSelectReadPosition) {
                return;
            }
            // mSelectReadPosition must already be a valid index here; makeReadLevelData sets it
            // before the menu adapter gets its items.
            mReadTopTypeList.get(mSelectReadPosition).setSelected(false);
            mMenuAdapter.notifyItemChanged(mSelectReadPosition);

            mSelectReadPosition = pos;

            ReadMenuMapBean menuMapBean = mReadTopTypeList.get(mSelectReadPosition);
            menuMapBean.setSelected(true);
            mSelectedReadType = menuMapBean.getLevel();
            mMenuAdapter.notifyItemChanged(pos);
            mReadList.clear();
            buildLevelSpinner();
            requestReadList();

            HashMap<Object, Object> stringObjectHashMap = new HashMap<>();
            stringObjectHashMap.put("type", menuMapBean.getLevel_name());
            SAStaticUtils.trackEvent("$AppClick", stringObjectHashMap);
        }
    };

    /**
     * Index of the selected top type in mReadTopTypeList; -1 until the menu has loaded.
     */
    private int mSelectReadPosition = -1;

    /**
     * Sets up the horizontal top type menu and the content grid; CustomGridLayoutManager with span
     * count 2 and horizontal orientation lays books out in two rows that scroll sideways.
     */
    void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        mRvReadMenu.setLayoutManager(layoutManager);
        mMenuAdapter = new ReadMenuAdapter();
        mMenuAdapter.setOnItemClickListener(mMenuItemClickListener);
        mRvReadMenu.setAdapter(mMenuAdapter);

        CustomGridLayoutManager manager = new CustomGridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false);
        manager.setAutoMeasureEnabled(true);
        mRvRead.setLayoutManager(manager);
        mBtnFastReturn.setOnClickListener((v) -> {
            mRvRead.smoothScrollToPosition(0);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mReadMainAdapter = new ReadContentAdapter(this);
        mReadMainAdapter.setOnItemClickListener(mItemClickListener);

        mRvRead.setAdapter(mReadMainAdapter);
        // Hides the fast-return button when the first item is visible and shows it once an item at
        // position 15 or later is visible; in between it keeps its last state, for example first 4
        // and last 12 leaves it unchanged.
        mRvRead.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int position = manager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
                if (position == 0) {
                    mBtnFastReturn.setVisibility(View.INVISIBLE);
                } else if (lastVisibleItemPosition >= 15) {
                    mBtnFastReturn.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @OnClick(R.id.page_btn_back)
    void back() {
        onBackPressed();
    }

    /**
     * The create page has the same login gate as item taps.
     */
    @OnClick(R.id.read_detail_create)
    void callMyCreate() {
        if (!mUserInfoPresenter.isUserLogined()) {
            SoundPlayUtils.play(R.raw.need_login);
            DialogUtils.makeLoginDialog(ReadContentActivity.this, ReadContentActivity.this);
            return;
        }
        callReadCreatePage();
    }

    /**
     * The menu is fetched only while mLevelMenuMap is empty; once it is filled, a call just
     * reloads the list for the current type and level.
     */
    private void requestReadMenu() {
        MLogUtils.d("requestReadMenu");
        if (mLevelMenuMap != null && mLevelMenuMap.size() <= 0) {
            if (mCoursesPresenter != null) {
                mCoursesPresenter.requestReadMenu(new OnRequestListener() {
                    @Override
                    public void requestSuccess(String response) {
                        // An empty JSON body or an empty type list leaves the page without a menu
                        // and without a list request.
                        if (BeanUtils.isJsonEmptyString(response)) {
                            LogUtils.d("no menu");
                            return;
                        }
                        try {
                            ReaNewMenuBean readMenuData = new Gson().fromJson(response, ReaNewMenuBean.class);
                            List<ReadMenuMapBean> typeInfoList = readMenuData.data.type_info_list;
                            if (typeInfoList == null || typeInfoList.size() <= 0) {
                                return;
                            }
                            makeReadLevelData(typeInfoList, readMenuData.data.default_type);
                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                            Log.e("Read", "Exception :" + e);
                        }

                    }

                    @Override
                    public void requestFailed(String errMsg) {
                        ToastUtils.getInstance().showServerError();

                    }
                });
            }

        } else {
            requestReadList();
        }

    }


    /**
     * Builds the menu state from the server's type list, where type is the server default_type.
     * Each entry is marked selected when its level equals type, appended to mReadTopTypeList, and
     * its spinner entries are stored under its level. For levels 3, 5, 7 and type 5, position 1 is
     * selected and mSelectedReadType becomes 5; for type 9 nothing matches and the fallback picks
     * position 0 and level 3. With duplicate levels the later entry wins in both the map and the
     * selected position. The menu, spinner and list are then built in that order because the
     * spinner sets mCurrentLevel used by the list request.
     */
    private void makeReadLevelData(List<ReadMenuMapBean> menuMapList, int type) {
        List<SpinnerContentBean> list = new ArrayList<>();
        list.add(new SpinnerContentBean());
        for (int i = 0; i < menuMapList.size(); i++) {
            ReadMenuMapBean bean = menuMapList.get(i);
            if (bean.getLevel() == type) {
                bean.setSelected(true);
                mSelectedReadType = type;
                mSelectReadPosition = i;
            } else {
                bean.setSelected(false);
            }
            mReadTopTypeList.add(bean);
            mLevelMenuMap.put(bean.getLevel(), makeReadMenuLevelList(bean));
        }
        if (mSelectedReadType == -1) {
            ReadMenuMapBean bean = menuMapList.get(0);
            mSelectedReadType = bean.getLevel();
            bean.setSelected(true);
            mSelectReadPosition = 0;
        }
        buildMenuAdapter();
        buildLevelSpinner();
        requestReadList();
    }

    /**
     * Turns a type's read_types into spinner entries with level from type and text from type_name,
     * marking the entry whose type equals default_level; a null bean or null read types give an
     * empty list.
     */
    private List<SpinnerContentBean> makeReadMenuLevelList(ReadMenuMapBean bean) {
        if (bean == null || bean.getRead_types() == null) {
            return new ArrayList<>();
        }
        List<SpinnerContentBean> menuLevelList = new ArrayList<>();
        boolean isHasSelected = false;
        for (ReadMenuMapBean.ReadTypesBean typesBean : bean.getRead_types()) {
            SpinnerContentBean levelBean = new SpinnerContentBean();
            levelBean.setLevel(typesBean.getType());
            levelBean.setContent(typesBean.getType_name());
            levelBean.setSelected(bean.getDefault_level() == typesBean.getType());
            if (bean.getDefault_level() == typesBean.getType()) {
                isHasSelected = true;
            }
            menuLevelList.add(levelBean);
        }
        // When no read type matches default_level, the first spinner entry is marked selected.
        if (!isHasSelected && !menuLevelList.isEmpty()) {
            menuLevelList.get(0).setSelected(true);
        }
        return menuLevelList;
    }

    /**
     * Shows the spinner entries for the selected top type and sets mCurrentLevel to the level of
     * the last selected entry, or 1 if none is selected; entries with levels 2 and 4 where 4 is
     * selected give mCurrentLevel 4. A fresh adapter is created on each call.
     */
    private void buildLevelSpinner() {

        List<SpinnerContentBean> list = mLevelMenuMap.get(mSelectedReadType);
        int type = 1;
        for (SpinnerContentBean bean : list) {
            if (bean.isSelected()) {
                type = bean.getLevel();
            }
        }
        mCurrentLevel = type;
        mLevelSpinner.setData(list);
        ReadSpinnerAdapter adapter = new ReadSpinnerAdapter(this, list);
        mLevelSpinner.setSpinnerAdapter(adapter);
        mLevelSpinner.setTitleSize(getResources().getDimension(R.dimen.text_sp_14));
        mLevelSpinner.setTitleBackgroundRes(R.drawable.bg_spinner_light);
        mLevelSpinner.setPopupBackgroundRes(R.drawable.bg_spinner_light);
        // Picking an entry reloads the list only when its level differs from mCurrentLevel, so
        // choosing the current level again sends no request.
        mLevelSpinner.setOnSpinnerClickListener(pos -> {
            MLogUtils.d("onListItemClick pos:" + pos + ",level:" + list.get(pos).getLevel());
            int newLevel = list.get(pos).getLevel();
            if (mCurrentLevel != newLevel) {
                mCurrentLevel = newLevel;
                requestReadList();
            }
        });
    }

    private void buildDefaultList() {
        requestReadList();
    }

    /**
     * Lesson mode loads the books for mLessonId as a plain list with no headers; an empty body
     * shows the empty panel, and parse errors are logged and reported.
     */
    private void requestReadLessonList() {
        showProcessView();
        MLogUtils.d("call requestReadLessonList: mLessonId=" + mLessonId);
        if (mCoursesPresenter != null) {
            mCoursesPresenter.requestReadLessonList(mLessonId, new OnRequestListener() {
                @Override
                public void requestSuccess(String response) {
                    dismissProcessView();
                    if (BeanUtils.isJsonEmptyString(response)) {
                        LogUtils.d("no read");
                        mEmptyPanel.setVisibility(View.VISIBLE);
                        return;
                    }
                    try {
                        mReadList.clear();
                        mReadList.addAll(JsonUtils.parseDataToList(response, ReadMainBean.class));

                        if (mReadList != null) {
                            buildAdapter();
                        }
                    } catch (Exception e) {
                        Log.e("Read", "Exception :" + e);
                        CrashReport.postCatchedException(e);
                    }

                }

                @Override
                public void requestFailed(String errMsg) {
                    dismissProcessView();
                    ToastUtils.getInstance().showServerError();

                }
            });
        }
    }

    /**
     * Loads the books for mCurrentLevel and mSelectedReadType; the adapter is emptied first so the
     * old grid disappears while the request runs.
     */
    private void requestReadList() {
        showProcessView();
        MLogUtils.td("call requestReadList: level=" + mCurrentLevel);
        mReadMainAdapter.setData(null);
        mReadMainAdapter.notifyDataSetChanged();
        if (mCoursesPresenter != null) {
            mCoursesPresenter.requestReadList(mCurrentLevel, mSelectedReadType, new OnRequestStrictListener() {
                @Override
                public void requestSuccess(String response) {
                    dismissProcessView();
                    mReadList.clear();
                    try {
                        int scrollPosition = 0;
                        List<NewReadContentBean.NewReadContentData> data = null;
                        NewReadContentBean dataBean = null;
                        try {
                            // The parsed result is discarded; the call is there so a response that
                            // does not parse as a list of groups throws and takes the fallback
                            // path below.
                            JsonUtils.parseDataToList(response, NewReadContentBean.NewReadContentData.class);
                            dataBean = new Gson().fromJson(response, NewReadContentBean.class);
                        } catch (Exception e) {
                            //兼容老接口
                            dataBean = new NewReadContentBean();
                            NewReadContentBean.NewReadContentData newReadContentData = new NewReadContentBean.NewReadContentData();
                            newReadContentData.setBooks(JsonUtils.parseDataToList(response, "books", ReadMainBean.class));
                            List<NewReadContentBean.NewReadContentData> listD = new ArrayList<>();
                            listD.add(newReadContentData);
                            dataBean.setData(listD);
                        }
                        // Flattens the groups into one list: a group with a cover_url first adds a
                        // header entry of view type 1 built from the group's fields, then its
                        // books are added as view type 2.
                        if (dataBean.getData() != null && dataBean.getData().size() > 0) {
                            data = dataBean.getData();
                            for (NewReadContentBean.NewReadContentData nData : data) {
                                Log.i("ytt", "water=" + nData.getWatermark_config());
                                List<ReadMainBean> beans = nData.getBooks();
                                if (!TextUtils.isEmpty(nData.getCover_url())) {
                                    ReadMainBean readBean = new ReadMainBean();
                                    readBean.setId(nData.getId());
                                    readBean.setLevel(nData.getLevel());
                                    readBean.setName(nData.getName());
                                    readBean.setText_desc(nData.getDesc());
                                    readBean.setVideo_url(nData.getVideo_url());
                                    readBean.setCover_url(nData.getCover_url());
                                    readBean.setBackground_img(nData.getBackground_img());
                                    readBean.setViewType(1);
                                    readBean.setWatermark(nData.getWatermark());
                                    readBean.setWatermark_config(nData.getWatermark_config());
                                    mReadList.add(readBean);
                                }
                                for (ReadMainBean mainBean : beans) {
                                    mainBean.setViewType(2);
                                    // Only the first highlighted book sets the scroll target, to
                                    // the list size minus 2 before it is added; with a header and
                                    // two books already added that is 1. A target computed as 0
                                    // leaves the check open, so a later highlighted book can still
                                    // replace it.
                                    if (mainBean.getHighlight() == 1 && scrollPosition == 0) {
                                        scrollPosition = mReadList.size() - 2;
                                        mCurrentSelectId = mainBean.getId();
                                    }
                                    mReadList.add(mainBean);
                                }
                            }
                        }
                        if (mReadList == null || mReadList.size() <= 0) {
                            mEmptyPanel.setVisibility(View.VISIBLE);
                        }
                        // The menu adapter is refreshed with the list so the type selection shown
                        // matches the loaded data.
                        buildMenuAdapter();
                        buildAdapter();
                        mRvRead.scrollToPosition(scrollPosition);
                    } catch (Exception e) {
                        MLogUtils.e("Exception :" + e);
                        e.printStackTrace();
                    }

                }

                @Override
                public void requestFailed(int code, String errMsg) {
                    dismissProcessView();
                    ToastUtils.getInstance().showServerError();

                }

                @Override
                public void requestBusinessFailed(int code, String message) {
                    // Business failures show the server message and hide the loading view.
                    dismissProcessView();
                    ToastUtils.getInstance().showToastShort(message);
                }
            });
        }
    }


    /**
     * Reports the shared book and share type to the server; on success the list is reloaded and an
     * unlock success dialog is shown, unless the activity is already finishing.
     */
    private void requestUploadReadShare() {
        mCoursesPresenter.requestUploadReadShare(mShareBoodId, mShareType, new OnRequestStrictListener() {
            @Override
            public void requestSuccess(String responseBody) {
                Log.d("lee", "requestUploadReadShare= " + mCurrentLevel);
                if (isFinishing()) {
                    return;
                }
                requestReadList();
                DialogUtils.makeReadUnlockSucDialog(ReadContentActivity.this, new ReadUnlockSuccessDialog.Builder.OnDialogBtnListener() {
                    @Override
                    public void onBtnClick(Dialog d) {
                        d.dismiss();
                    }
                });

            }

            @Override
            public void requestFailed(int code, String errMsg) {
                ToastUtils.getInstance().showNetworkError();

            }

            @Override
            public void requestBusinessFailed(int code, String message) {
                ToastUtils.getInstance().showToastShort(message);
            }
        });
    }

    /**
     * Hands mReadList itself to the adapter and shows the empty panel only when it has no items.
     */
    private void buildAdapter() {
        MLogUtils.d("read buildAdapter:mReadList =" + mReadList.size());
        if (mReadList.size() > 0) {
            MLogUtils.d("read : " + String.valueOf(mReadList.get(0)));
        }
        try {
            mEmptyPanel.setVisibility((mReadList == null || mReadList.size() == 0) ? View.VISIBLE : View.GONE);
            mReadMainAdapter.setData(mReadList);
            mReadMainAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the tapped book unless a page is already being opened. It records the book id for the
     * learn report and the position for updateReadLastPos, then passes the whole bean as Gson JSON
     * in the "data" extra, using the lesson variant in lesson mode.
     */
    private void callReadWebInner(int pos, ReadMainBean readBean) {
        if (waitingActivityGap == true) {
            return;
        }
        mCurrentSelectId = readBean.getId();
        waitingActivityGap = true;
        mCurrentPos = pos;
        String param = new Gson().toJson(readBean);
        MLogUtils.d("call read web param:" + param);
        if (mFrom.equals("lesson")) {
            callReadLessonWebPage(param, readBean.getId(), readBean.getReport_type());
        } else {
            callReadWebPage(param, readBean.getId(), readBean.getReport_type());
        }

    }

    /**
     * Marks every entry as a book and inserts a blank header at index 0, which shifts every
     * existing position by one.
     */
    private void makeViewTypeInfo() {
        for (int i = 0; i < mReadList.size(); i++) {
            mReadList.get(i).setViewType(2);
        }
        ReadMainBean bean = new ReadMainBean();
        bean.setViewType(1);
        mReadList.add(0, bean);
    }

    /**
     * Request code 5 makes onActivityResult reload the list when the reading page closes.
     */
    public void callReadWebPage(String param, int readId, int readType) {
        Intent intent = new Intent(this, ReadWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("data", param);
        bundle.putInt("readId", readId);
        bundle.putInt("readType", readType);
        intent.putExtras(bundle);
        startActivityForResult(intent, 5);
    }

    /**
     * pageType 1 opens ReadWebActivity as the create page with no book data.
     */
    public void callReadCreatePage() {
        Intent intent = new Intent(this, ReadWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("pageType", 1);
        intent.putExtras(bundle);
        startActivityForResult(intent, 5);
    }

    /**
     * Like callReadWebPage but also forwards "from" as "lesson" and the lesson, unit and sku ids
     * received by this activity.
     */
    public void callReadLessonWebPage(String param, int readId, int readType) {
        Intent intent = new Intent(this, ReadWebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("from", "lesson");
        bundle.putString("data", param);
        bundle.putInt("readId", readId);
        bundle.putInt("readType", readType);
        bundle.putInt("readLessonId", mLessonId);
        bundle.putInt("sessionUnit", mUnitId);
        bundle.putInt("sessionSku", mSkuId);
        intent.putExtras(bundle);
        startActivityForResult(intent, 5);
    }

    private void dismissProcessView() {
        if (mTvLoading != null) {
            mTvLoading.setVisibility(View.GONE);
        }
    }

    private void showProcessView() {
        if (mTvLoading != null) {
            mTvLoading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The confirm action dismisses the dialog first and then opens url in the vertical web page.
     */
    private void makeWarningDialogForBuy(String title, String contentText, String url) {
        new ReadWarningDialog.Builder(this)
                .setTitle(title)
                .setConfirmClickListener(d -> {
                    d.dismiss();
                    callVerticleWeb(url);
                }, contentText)
                .setCloseListener(d -> d.dismiss())
                .createDialog()
                .show();
    }

    /**
     * The confirm action dismisses the dialog and then opens customer service.
     */
    private void makeWarningDialogForAsk(String title, String contentText) {
        new ReadWarningDialog.Builder(this)
                .setTitle(title)
                .setConfirmClickListener(d -> {
                    d.dismiss();
                    callCustomerService();
                }, contentText)
                .setCloseListener(d -> d.dismiss())
                .createDialog()
                .show();
    }

    /**
     * Builds the customer service URL from the stored user and device info; the partner id is
     * preUid when the user type is 1 and uid otherwise, the app version gets "|0" appended, and
     * the device name is name and model joined with no separator.
     */
    private void callCustomerService() {
        DeviceInfoBean deviceBean = DeviceUtils.getDeviceInfo(this);
        String customerUrl =
                new CustomerInfo.Builder()
                        .setFace(mUser.getAvatarURL())
                        .setPartnerId(String.valueOf(mUser.getType() == 1 ? mUser.getPreUid() : mUser.getUid()))
                        .setUserName(mUser.getName())
                        .setTel(mUser.getMobile())
                        .setAppVersion(deviceBean.getAppVersion() + "|" + 0)
                        .setChannel(DeviceUtils.getChannel(this))
                        .setEnvironment(DeviceUtils.getAppEnv())
                        .setOsInfo(deviceBean.getOsVersion())
                        .setDeviceName(deviceBean.getDeviceName() + deviceBean.getDeviceModel())
                        .urlBuild();
        MLogUtils.d("customerUrl:" + customerUrl);
        RouteConstant.callCustomerWeb(customerUrl);

    }


    /**
     * Opens the vertical web page through ARouter with a toolbar, passing the URL as "salesH5" and
     * REQUEST_TO_MALL as the request code.
     */
    private void callVerticleWeb(String salesH5) {
        Bundle bundle = new Bundle();
        bundle.putString("salesH5", salesH5);
        bundle.putBoolean("hasToolbar", true);
        ARouter.getInstance().build("/base/WebVertiActivity").with(bundle).navigation(this, REQUEST_TO_MALL);
    }

    /**
     * Runs on the main thread; when the event reports a read, the book at mCurrentPos is marked
     * read and its count raised by one. This relies on mReadList still holding the same order as
     * when callReadWebInner recorded the position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateReadLastPos(ReadInfoUpdateEvent event) {
        MLogUtils.td("updateReadLastPos Event:" + event.toString());
        if (event.isHaveRead()) {
            ReadMainBean readBean = mReadList.get(mCurrentPos);
            readBean.setHave_read(true);
            readBean.setRead_count(readBean.getRead_count() + 1);
            mReadMainAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only event type 2 is handled; on success a pending share is uploaded once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxEventUpdate(WxEntryEvent event) {
        MLogUtils.td("wxEventUpdate:" + event);
        if (event.getEventType() == 2) {
            if (event.isSuccess()) {
                MLogUtils.d("绘本分享成功");
                if (mShareBoodId != 0) {
                    requestUploadReadShare();
                    // Reset after the call because requestUploadReadShare reads mShareBoodId when
                    // it builds the request; a repeated success event then finds 0 and uploads
                    // nothing.
                    mShareBoodId = 0;
                }
            } else {
                MLogUtils.d("绘本分享失败");
            }
        }
    }


    /**
     * Posts a VipActivateResultEvent, detaches and destroys the popup web view, and unregisters
     * from EventBus. Nulling mCoursesPresenter makes the null checks in the request and report
     * methods skip any later call.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().post(new VipActivateResultEvent());
        if (mNotifyWebview != null) {
            ViewParent parent = mNotifyWebview.getParent();
            if(parent != null){
                ((ViewGroup)parent).removeAllViews();
            }
            mNotifyWebview.destroyWeb();
            mNotifyWebview = null;
        }
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mCoursesPresenter != null){
            mCoursesPresenter.destory();
            mCoursesPresenter = null;
        }
    }

    /**
     * A closed reading page (code 5) reloads the third-party package or, in common mode, the read
     * list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MLogUtils.d("Read Lesson onActivityResult");
        if (requestCode == 5) {
            // In third-party mode the package is asked again; the level list would replace it.
            if (recommendBean != null) {
                mPresenter.requestThirdPageData(recommendBean);
            } else if (!mFrom.equals("lesson")) {
                requestReadList();
            }
        }
        // In lesson mode the lesson list is reloaded for any request code, including the vertical
        // web page's.
        if (mFrom.equals("lesson")) {
            requestReadLessonList();
        }

    }

    /**
     * Receives the third-party package list from the presenter and replaces the mReadList
     * reference with it. The first entry supplies the background image, top image and color. The
     * item decoration is added only once, guarded by the decoration count, since this runs again
     * after each return from a reading page. Position 0 gets bottom and right offsets; other odd
     * positions get a dp_22 top offset and even ones none, so 3 is shifted and 4 is not.
     */
    @Override
    public void dealThirdSuccess(Object object) {
        mReadList = (List<ReadMainBean>) object;
        if (object != null && mReadList.size() > 0) {
            String url = mReadList.get(0).pkg_bg_img;
            mPresenter.loadBackgroundIcon(url, mReadList.get(0).pkg_top_img,mReadList.get(0).pkg_bg_color, backgroundView, topImageView);
            if (mRvRead.getItemDecorationCount() == 0)
            mRvRead.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    if (parent.getChildLayoutPosition(view) == 0) {
                        outRect.bottom = BeanUtils.getDimens(R.dimen.dp_12);
                        outRect.right = BeanUtils.getDimens(R.dimen.dp_10);
                    } else {
                        outRect.top = parent.getChildLayoutPosition(view) % 2 != 0 ?  BeanUtils.getDimens(R.dimen.dp_22): 0;
                    }
                }
            });
        }
        buildAdapter();
    }

    /**
     * Pushes mReadTopTypeList to the menu adapter and redraws it, which shows the current selected
     * flags.
     */
    private void buildMenuAdapter() {
        mMenuAdapter.setReadTopTypeList(mReadTopTypeList);
        mMenuAdapter.notifyDataSetChanged();
    }

    /**
     * ListView-style adapter for the level spinner popup; it keeps the list passed in, which is
     * the same list stored in mLevelMenuMap.
     */
    static class ReadSpinnerAdapter extends BaseAdapter implements View.OnClickListener {
        private List<SpinnerContentBean> mLevelList;
        private int mValiadPosition;
        private Context mContext;
        MangoSpinnerAdapter.OnItemClickListener mOnItemClickListener;

        public ReadSpinnerAdapter(Context context, List<SpinnerContentBean> list) {
            this.mLevelList = list;
            mContext = context;
        }


        @Override
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, ReadContentActivity.class);
            if (mOnItemClickListener != null && v != null) {
                mOnItemClickListener.onItemClick(v, (int) v.getTag());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }

        @Override
        public int getCount() {
            return mLevelList.size();
        }

        /**
         * Clears and refills the held list in place, which also changes the entry in mLevelMenuMap
         * that shares it.
         */
        public void setData(List<SpinnerContentBean> list) {
            mLevelList.clear();
            mLevelList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public SpinnerContentBean getItem(int position) {
            return mLevelList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when given and keeps its ViewHolder in the view tag, so each row
         * inflates its layout only once.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.widget_layout_read_spinner_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            bindViewHolder(holder, position);
            return convertView;
        }

        /**
         * Text size is applied in pixels from the text_sp_14 dimension, and the text view's
         * selected state follows the entry's selected flag.
         */
        public void bindViewHolder(ViewHolder holder, int position) {
            SpinnerContentBean levelBean = mLevelList.get(position);
            holder.getTvContent().setText(String.valueOf(levelBean.getContent()));
            holder.getTvContent().setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_sp_14));
            holder.getTvContent().setSelected(levelBean.isSelected());
        }

        /**
         * Caches the row's root view and text view so rebinding skips findViewById.
         */
        class ViewHolder {
            private final View mRootView;
            private final TextView mTvContent;

            public ViewHolder(View view) {
                mRootView = view.findViewById(R.id.mango_spinner_item_rootview);
                mTvContent = view.findViewById(R.id.mango_spinner_item_tv_content);
            }

            public View getRootView() {
                return mRootView;
            }

            public TextView getTvContent() {
                return mTvContent;
            }
        }

        public void setOnItemClickListener(MangoSpinnerAdapter.OnItemClickListener onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }

        public interface OnItemClickListener {
            void onItemClick(View v, int pos);
        }
    }

}
