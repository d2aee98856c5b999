/*
 * Shows a horizontal list of course levels and lets the user pick one. On create it reads
 * "skuLevel", "from" and "param" from the extras. If "param" is non-empty the list is parsed from
 * it, otherwise it is fetched through CoursesPresenter. mLevelList, mCurrentLevel and mCurrentPos
 * are shared by the builders, checkCurrentPos, buildAdapter and the click handler, and hold the
 * options, the chosen level and its index. A click on an available level either returns it to the
 * caller as a result or opens HourFlutterActivity, depending on "from".
 */
package com.garrora.sylanix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.agent.android.engine.external.ActivityInfo;
import com.google.gson.Gson;
import com.garrora.sylanix.R;
import com.garrora.sylanix.adapter.HourLevelAdapter;
import com.garrora.sylanix.bean.ABCHoursBean;
import com.garrora.sylanix.bean.HomeItemBean;
import com.garrora.sylanix.bean.HourLevelBean;
import com.garrora.sylanix.bean.LoganBean;
import com.garrora.sylanix.callback.OnRequestStrictListener;
import com.garrora.sylanix.presenter.CoursesPresenter;
import com.garrora.sylanix.presenter.UserInfoPresenter;
import com.garrora.sylanix.utils.DisplayUtils;
import com.garrora.sylanix.utils.LoganStaticUtils;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.PageNameMap;
import com.garrora.sylanix.utils.SAStaticUtils;
import com.garrora.sylanix.utils.SoundPlayUtils;
import com.garrora.sylanix.utils.ToastUtils;
import com.garrora.sylanix.utils.UserUtils;
import com.garrora.sylanix.view.IUserInfoView;
import com.garrora.sylanix.widget.HeadTailSpaceDecoration;
import com.garrora.abctimesdk.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseHourLevelActivity extends NormalBaseActivity implements IUserInfoView {

    @BindView(R.id.hour_level_btn_back)
    ImageButton mBtnBack;

    @BindView(R.id.level_page_container)
    ConstraintLayout mContainer;

    @BindView(R.id.hour_level_recyclerView)
    RecyclerView mRvHourLevel;

    @BindView(R.id.hour_level_empty_tip_panel)
    View mEmptyPanel;

    HourLevelAdapter mHourLevelAdapter;
    /**
     * The adapter is built with this exact list object, so later loads must change its contents in
     * place. makeHomeLevelList swaps in a new object, but it runs before the adapter exists.
     */
    List<ABCHoursBean.DataBean.LevelOptionsBean> mLevelList;
    /**
     * Starts as the "skuLevel" extra (0 when absent) and is replaced by curr_level when the data
     * comes from the home payload or the network.
     */
    int mCurrentLevel;
    /**
     * Index in mLevelList of the item marked selected. It stays 0 when no level matches
     * mCurrentLevel.
     */
    int mCurrentPos;
    String mFrom;
    String mData;
    /**
     * Used as the tag for Logan business logs written on item clicks.
     */
    final String CLASS_NAME = getClass().getSimpleName();

    @BindView(R.id.level_tv_title)
    TextView mTvTitle;

    CoursesPresenter mCoursesPresenter;
    UserInfoPresenter mUserInfoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hour_level_page);
        // Must run before initRecyclerView and any other view access, because the @BindView fields
        // are null until bound.
        ButterKnife.bind(this);

        initRecyclerView();

        Bundle bundle = getIntent().getExtras();

        mCoursesPresenter = new CoursesPresenter(this);
        mUserInfoPresenter = new UserInfoPresenter(this);
        mLevelList = new ArrayList<>();

        // With no extras, mFrom and mData stay null. Every "from" check below calls equals on the
        // literal, so null just selects the default branch.
        if (bundle != null) {
            mCurrentLevel = bundle.getInt("skuLevel", 0);
            mFrom = bundle.getString("from", "");
            mData = bundle.getString("param", "");
        }

        int bgResId = R.drawable.bg_deskmate;
        int colResId = R.color.level_title_color_hour;
        int icResId = R.drawable.hours_ic_back;
        // "pdcourselist" gets the general-course background, title colour and back icon; every
        // other source keeps the hour-course set.
        if ("pdcourselist".equals(mFrom)) {
            bgResId = R.drawable.bg_general_level;
            colResId = R.color.level_title_color_general;
            icResId = R.drawable.back_icon_general;
        }

        mContainer.setBackgroundResource(bgResId);
        mTvTitle.setTextColor(getResources().getColor(colResId));
        mBtnBack.setBackgroundResource(icResId);
        MLogUtils.d("mCurrentLevel:" + mCurrentLevel + "， mData：" + mData);

        if (mData != null && !mData.isEmpty()) {

            // The home source sends a whole options object that also carries the current level and
            // icon. Other sources send a bare JSON array of level options.
            if ("home".equals(mFrom)) {
                makeHomeLevelList();

                buildAdapter();
            } else {
                makeLevelList();

                buildAdapter();
            }

        } else {
            // The request is asynchronous, so the list is still empty when checkCurrentPos runs
            // next. The success callback calls checkCurrentPos again once data arrives.
            requestHourLevel();
        }
        checkCurrentPos();

        makeSAProperty();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void makeSAProperty() {
        SAStaticUtils.makeBackProperty(mBtnBack);
    }

    /**
     * Replaces mCurrentLevel with the payload's curr_level and copies the payload's single
     * curr_level_icon onto every option.
     */
    private void makeHomeLevelList() {
        HomeItemBean.DataBean.OptionsBean optionsBean = new Gson().fromJson(mData, HomeItemBean.DataBean.OptionsBean.class);
        mLevelList = optionsBean.getLevel_options();
        mCurrentLevel = optionsBean.getCurr_level();

        for (ABCHoursBean.DataBean.LevelOptionsBean levelOptionsBean : mLevelList) {
            levelOptionsBean.setCurrent_ic(optionsBean.getCurr_level_icon());
        }
    }

    /**
     * Marks only the first option whose level equals mCurrentLevel. For example, levels [1, 2, 3]
     * with mCurrentLevel 2 give mCurrentPos 1. Flags already set on other items are left as they
     * are.
     */
    private void checkCurrentPos() {
        for (int i = 0; i < mLevelList.size(); i++) {
            ABCHoursBean.DataBean.LevelOptionsBean levelOptionsBean = mLevelList.get(i);

            if (levelOptionsBean.getLevel() == mCurrentLevel) {
                mCurrentPos = i;
                levelOptionsBean.setSelected(true);
                break;
            }
        }
    }

    /**
     * Clears the list first. On a parse failure the error is only logged and the list stays empty,
     * so buildAdapter then shows the empty panel.
     */
    private void makeLevelList() {
        mLevelList.clear();

        try {
            List<ABCHoursBean.DataBean.LevelOptionsBean> list = JsonUtils.parseDataToList(mData, ABCHoursBean.DataBean.LevelOptionsBean.class);
            mLevelList.addAll(list);
        } catch (Exception e) {
            MLogUtils.e("Exception e:"+e);
        }
    }

    void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        manager.setAutoMeasureEnabled(true);
        mRvHourLevel.setLayoutManager(manager);

        // Adds 8dp before the first and after the last item of the horizontal list.
        HeadTailSpaceDecoration headTailDec = new HeadTailSpaceDecoration(DisplayUtils.dp2px(this, 8f)
                , DisplayUtils.dp2px(this, 8f), 0);
        mRvHourLevel.addItemDecoration(headTailDec);
    }

    /**
     * Safe to call repeatedly. The adapter is created once around mLevelList, and later calls only
     * refresh it and re-apply the general-course flag. The click listener is set again on each
     * call.
     */
    private void buildAdapter() {

        if (mLevelList != null && mLevelList.size() == 0) {
            mEmptyPanel.setVisibility(View.VISIBLE);
        } else {
            mEmptyPanel.setVisibility(View.GONE);
        }

        if (mHourLevelAdapter == null) {
            mHourLevelAdapter = new HourLevelAdapter(this, mLevelList);
            if ("pdcourselist".equals(mFrom)) {
                mHourLevelAdapter.setGeneralCourse(true);
            }
            mRvHourLevel.setAdapter(mHourLevelAdapter);
        } else {
            if ("pdcourselist".equals(mFrom)) {
                mHourLevelAdapter.setGeneralCourse(true);
            }
            mHourLevelAdapter.notifyDataSetChanged();
        }

        mHourLevelAdapter.setOnItemClickListener(new HourLevelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                ABCHoursBean.DataBean.LevelOptionsBean levelOptionsBean = mLevelList.get(position);
                MLogUtils.d("level.isAvailable():" + levelOptionsBean.isAvailable());

                LoganBean.AttrBean logBean = new LoganBean.AttrBean();
                logBean.setLevel(levelOptionsBean.getLevel());
                // Logged before the availability check, so taps on locked levels are recorded too.
                LoganStaticUtils.writeBizLog(CLASS_NAME, getResources().getInteger(R.integer.logan_act_hour_stage_item), logBean);

                if (!levelOptionsBean.isAvailable()) {
                    // Locked level: the toast says earlier levels must be finished to unlock it,
                    // and the selection does not change.
                    ToastUtils.getInstance().showToastShort("学完前面的级别才可以解锁哦～");
                } else {
                    SoundPlayUtils.play(R.raw.back_click);

                    // Clears the old selection by index before marking the new one, so a single
                    // item stays highlighted.
                    mLevelList.get(mCurrentPos).setSelected(false);
                    mCurrentPos = position;
                    levelOptionsBean.setSelected(true);
                    mHourLevelAdapter.notifyDataSetChanged();

                    // When opened from the hour page or the general course list, the chosen level
                    // goes back to the caller as the "skuLevel" result and this page closes. Any
                    // other source, home included, opens the level page directly and stays on the
                    // back stack.
                    if ("hour".equals(mFrom) || "pdcourselist".equals(mFrom)) {

                        Intent intent = new Intent();
                        intent.putExtra("skuLevel", levelOptionsBean.getLevel());
                        setResult(RESULT_OK, intent);
                        finish();

                    } else {
                        callCourseHourPage(levelOptionsBean.getLevel());
                    }
                }
            }
        });
    }

    /**
     * Passes the level under the same "skuLevel" key this activity reads from its own extras.
     */
    void callCourseHourPage(int skuLevel) {
        Intent intent = new Intent(this, HourFlutterActivity.class);

        Bundle bundle = new Bundle();
        bundle.putInt("skuLevel", skuLevel);
        intent.putExtras(bundle);

        startActivity(intent);
    }

    private void requestHourLevel() {

        // Request type 1 selects general-course levels and 0 selects hour-course levels.
        int type = 0;
        if ("pdcourselist".equals(mFrom)) {
            type = 1;
        }

        if (mCoursesPresenter != null) {
            mCoursesPresenter.requestHourLevel(type, new OnRequestStrictListener() {
                @Override
                public void requestSuccess(String result) {

                    HourLevelBean levelBean = new Gson().fromJson(result, HourLevelBean.class);
                    MLogUtils.d("requestHourLevel:result:" + result);

                    // A response without data leaves the current list and view unchanged.
                    if (levelBean.getData() != null) {
                        try {
                            // Refills the existing list rather than assigning a new one, because
                            // the adapter may already hold this list object.
                            mLevelList.clear();
                            mLevelList.addAll(levelBean.getData().getLevel_options());
                            mCurrentLevel = levelBean.getData().getCurr_level();
                            for (ABCHoursBean.DataBean.LevelOptionsBean levelOptionsBean : mLevelList) {

                                // Resets every flag so that only options at the server's current
                                // level are selected.
                                if (levelOptionsBean.getLevel() == mCurrentLevel) {
                                    levelOptionsBean.setSelected(true);
                                } else {
                                    levelOptionsBean.setSelected(false);
                                }

                                levelOptionsBean.setCurrent_ic(levelBean.getData().getCurr_level_icon());
                            }
                            // keep the selected position in sync with the loaded list
                            checkCurrentPos();

                            buildAdapter();
                        } catch (Exception e) {
                            // A parse or data error is only logged, and the screen keeps whatever
                            // state it had reached.
                            MLogUtils.e("Exception :"+e);
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void requestFailed(int i, String s) {
                    ToastUtils.getInstance().showNetworkError();
                }

                @Override
                public void requestBusinessFailed(int i, String businessMsg) {
                    ToastUtils.getInstance().showToastShort(businessMsg);
                }
            });
        }
    }

    @OnClick(R.id.hour_level_btn_back)
    void back() {
        finish();
    }

    /**
     * Ignores forceLogin. It always clears the local user data and then forces a logout.
     */
    @Override
    public void startLoginPage(boolean forceLogin) {
        mUserInfoPresenter.logoutLocal();
        UserUtils.logoutByForce(this);
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        String desc = null;
        // The page title is looked up under a general or hour key that follows the same "from"
        // split as the styling. When no name is mapped, null is returned and no properties are
        // supplied.
        if ("pdcourselist".equals(mFrom)) {
            desc = PageNameMap.getInstance().getPageName("level_general");
        } else {
            desc = PageNameMap.getInstance().getPageName("level_hour");
        }

        if (desc != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("$title", desc)
                    .put("$screen_name", getClass().getName());

            return jsonObject;
        }
        return null;
    }
}
