/*
 * Shows the current user's profile and learning statistics on one screen and refreshes the profile
 * from the server. onCreate asks the presenter for the user record over the network once per
 * retained instance. onCreateView binds the views, fills them at once from the presenter's locally
 * stored record, and then requests statistics. A profile reply replaces the stored record through
 * saveInfoLocale and redraws only while a view exists, so a reply that lands with no view still
 * changes what the next onCreateView shows. The back button hands off to the activity's back
 * handling.
 */
package com.garrora.sylanix.fragments;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.garrora.sylanix.R;
import com.garrora.sylanix.bean.ABCUserBean;
import com.garrora.sylanix.bean.StatInfoBean;
import com.garrora.sylanix.callback.OnRequestListener;
import com.garrora.sylanix.presenter.UserInfoPresenter;
import com.garrora.sylanix.utils.BeanUtils;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.SAStaticUtils;
import com.garrora.sylanix.utils.SharedPreferencesUtils;
import com.garrora.sylanix.utils.ToastUtils;
import com.garrora.sylanix.widget.CircleImageView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class UserInfoFragment extends BaseFragment {
    @BindView(R.id.userInfo_btn_back)
    ImageButton mBtnBack;
    @BindView(R.id.iv_userinfo_profile)
    CircleImageView mIvProfile;
    @BindView(R.id.tv_userInfo_name)
    TextView mTvUserName;
    @BindView(R.id.tv_userInfo_age)
    TextView mTvUserAge;
    @BindView(R.id.tv_userInfo_gender)
    TextView mTvUserGender;
    @BindView(R.id.tv_userInfo_level)
    TextView mTvUserLevel;
    @BindView(R.id.tv_userInfo_uid)
    TextView mTvUserId;
    @BindView(R.id.userInfo_item1_tv_detail1)
    TextView mTvFinishedLesson;
    @BindView(R.id.userInfo_item2_tv_detail1)
    TextView mTvLearningTime;
    @BindView(R.id.userInfo_item3_tv_detail1)
    TextView mTvSpeakCount;
    @BindView(R.id.userInfo_duration_info)
    TextView mTvDurationInfo;
    @BindView(R.id.userInfo_tv_stars_number)
    TextView mTvStartNum;
    /**
     * Created in onCreate and kept for the life of the retained instance; every fill step and
     * network request goes through it, so it must exist before onCreateView runs.
     */
    UserInfoPresenter mUserInfoPresenter;
    /**
     * Holds the bindings made in onCreateView so onDestroyView can clear them; null whenever no
     * view is bound.
     */
    private Unbinder mUnbinder;

    public static UserInfoFragment newInstance() {
        UserInfoFragment fragment = new UserInfoFragment();
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps this fragment and its presenter across configuration
        // changes, so onCreate and the user request below run once rather than on every rotation,
        // while onCreateView runs again for each new view.
        setRetainInstance(true);
        mUserInfoPresenter = new UserInfoPresenter(this);
        // This request starts before any view exists. Its callback only touches views while
        // the fragment is added and its view exists.
        requestUpdateUserInfo(mUserInfoPresenter.getUserId());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_user_info_page, container, false);
        // Binding must come before initUserInfo and initStatsInfo, which write straight into the
        // bound fields.
        mUnbinder = ButterKnife.bind(this, view);
        initUserInfo();
        initStatsInfo();

        makeSAProperty();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset make a second onDestroyView do nothing; calling unbind twice on
        // the same binding throws IllegalStateException.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    private void makeSAProperty() {
        SAStaticUtils.makeBackProperty(mBtnBack);
    }

    private void initStatsInfo(){
        // A statistics request starts on every view creation; the reply fills the counters, and an
        // empty JSON body or a failure shows zeros instead.
        mUserInfoPresenter.requestStatInfo(new OnRequestListener() {
            @Override
            public void requestSuccess(String values) {
                // The reply may arrive after the view was destroyed, when the bound fields are
                // null, so it is dropped then.
                if(!isAdded() || getView() == null){
                    return;
                }
                if(BeanUtils.isJsonEmptyString(values)){
                    updateDefaultStatView();
                }else{
                    Gson gson = new Gson();
                    StatInfoBean statInfoBean = gson.fromJson(values,StatInfoBean.class);
                    MLogUtils.d("statInfo = "+statInfoBean);
                    updateStatView(statInfoBean);
                }
            }

            @Override
            public void requestFailed(String errorInfo) {
                if(isAdded() && getView() != null){
                    updateDefaultStatView();
                }
                // The server-error toast appears even with no view attached, since it does not
                // touch this fragment's views.
                ToastUtils.getInstance().showServerError();
            }
        });
    }

    private void updateStatView(StatInfoBean statInfoBean){
        MLogUtils.d("updateStatView:"+statInfoBean.getLearn_duration());
        // Only the join-day count goes through the info_show_duration format string; the other
        // counters are shown as bare numbers, so a lesson count of 12 becomes "12".
        mTvDurationInfo.setText(String.format(getString(R.string.info_show_duration),statInfoBean.getJoin_days()));
        mTvFinishedLesson.setText(String.valueOf(statInfoBean.getLesson_count()));
        mTvLearningTime.setText(String.valueOf(statInfoBean.getLearn_duration()));
        mTvSpeakCount.setText(String.valueOf(statInfoBean.getSpeak_count()));
        mTvStartNum.setText(String.valueOf(statInfoBean.getTotal_stars()));
    }

    private void updateDefaultStatView(){
        MLogUtils.d("updateDefaultStatView");
        // Formats 0 into the same duration string so the default text has the same shape as a real
        // reply.
        mTvDurationInfo.setText(String.format(getString(R.string.info_show_duration),0));
        mTvFinishedLesson.setText("0");
        mTvLearningTime.setText("0");
        mTvSpeakCount.setText("0");
        mTvStartNum.setText("0");
    }

    void initUserInfo() {
        // Filling from the stored record means something shows before the network reply started in
        // onCreate arrives.
        ABCUserBean userInfoBean = mUserInfoPresenter.getUserInfoLocale();
        showUserInfo(userInfoBean);
    }

    @OnClick(R.id.userInfo_btn_back)
    void back() {
        getActivity().onBackPressed();
    }

    void showUserInfo(ABCUserBean bean) {
        // Needs bound views and an attached context, which callers provide by running this from
        // onCreateView or behind an isAdded and getView check; Glide falls back to a gender-based
        // local avatar when the URL fails to load.
        Glide.with(getContext()).load(bean.getAvatarURL())
                .error(BeanUtils.getLocalDefaultAvatarByGender(bean.getGender()))
                .into(mIvProfile);
        // An empty name is replaced by a fixed default display name; the name must not be null,
        // since equals is called on it.
        if (bean.getName().equals("")) {
            mTvUserName.setText("呱小宝");
        } else {
            mTvUserName.setText(bean.getName());
        }
        String introAge = getResources().getString(R.string.info_show_age);
        String introLevel = getResources().getString(R.string.info_show_level);
        mTvUserAge.setText(String.format(introAge, bean.getAge()));
        mTvUserLevel.setText(String.format(introLevel, bean.getLevel()));
        mTvUserGender.setText(BeanUtils.getGenderString(bean.getGender()));
        // Logged-in users and guests both show the presenter's user id, only with a different
        // label prefix.
        if (mUserInfoPresenter.isUserLogined()) {
            mTvUserId.setText("ID:" + mUserInfoPresenter.getUserId());
            showLogOutBtn();
        } else {
            mTvUserId.setText("游客ID:" + mUserInfoPresenter.getUserId());
            showLogInBtn();
        }

    }

    Drawable getProfile() {
        // Reads the Base64 text stored under the "profile" key, decodes it with default flags and
        // returns whatever Drawable.createFromStream builds from the raw bytes.
        SharedPreferences sharedPreferences = SharedPreferencesUtils.getInstance().getSharedPreference();
        String imageString = sharedPreferences.getString("profile", "");
        byte[] imageByte = Base64.decode(imageString, 0);
        InputStream inputStream = new ByteArrayInputStream(imageByte);
        Drawable drawable = Drawable.createFromStream(inputStream, "imgByte");
        return drawable;
    }

    private void requestUpdateUserInfo(long userId) {
        MLogUtils.d("requestUpdateUserInfo");
        mUserInfoPresenter.queryUserInfo(userId, new OnRequestListener() {
            @Override
            public void requestSuccess(String result) {
                // An empty reply leaves both the stored record and the screen as they are.
                if(BeanUtils.isEmptyString(result)){
                    return;
                }
                Gson gson = new Gson();
                ABCUserBean bean = gson.fromJson(result,ABCUserBean.class);
                if(mUserInfoPresenter==null||bean==null){
                    return;
                }
                // Saving comes before the view check so the fresh record is kept even without a
                // view; the next initUserInfo reads it.
                mUserInfoPresenter.saveInfoLocale(bean);
                if(isAdded() && getView() != null){
                    showUserInfo(bean);
                }
            }

            @Override
            public void requestFailed(String errInfo) {
                // On failure the screen keeps the stored record it already shows.
                ToastUtils.getInstance().showServerError();
            }
        });
    }

    private void showLogInBtn() {
    }

    private void showLogOutBtn() {
    }


}
