/*
 * Collects an age bracket and a level choice from two radio groups, and keeps the submit button
 * enabled only while both groups have a checked button. On submit it hides itself and adds a
 * ProfileFragment built from the two values, putting that transaction on the back stack. The skip
 * image either finishes the host activity or routes to the home screen, depending on the "from"
 * extra read in onCreate. mShowLoadingOnCreate links onDestroyView to the next onCreateView, so a
 * loading dialog that was still showing is shown again on the rebuilt view.
 */
package com.garrora.sylanix.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.sylanix.R;
import com.garrora.sylanix.presenter.UserRegistPresenter;
import com.garrora.sylanix.utils.DialogUtils;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.SAStaticUtils;
import com.garrora.sylanix.utils.StaticUtils;
import com.garrora.sylanix.utils.ToastUtils;
import com.garrora.sylanix.view.IUserLoginView;

public class ProfileFragmentEx extends BaseFragment implements IUserLoginView {
    @BindView(R.id.profile_btn_ex_submit)
    Button mBtnSubmit;

    @BindView(R.id.profile_opt_level)
    RadioGroup mRgLevel;
    @BindView(R.id.profile_opt_age1)
    RadioButton mRbAge1;
    @BindView(R.id.profile_opt_age2)
    RadioButton mRbAge2;
    @BindView(R.id.profile_opt_age3)
    RadioButton mRbAge3;
    @BindView(R.id.profile_opt_age4)
    RadioButton mRbAge4;
    @BindView(R.id.profile_opt_age)
    RadioGroup mRgAge;
    @BindView(R.id.skipImg)
    ImageView skipImg;

    /**
     * Age bracket taken from the checked age button's tag: 1, 2 or 3 for those tags, and 4 for any
     * other tag. It stays 0 until a button is checked.
     */
    int mAgelevel;
    /**
     * 0 when the checked level button's tag is "0", otherwise 1. It also defaults to 0 before any
     * choice, so submitInfo must not run while the level group is unchecked.
     */
    int mLevelOpt;
    /**
     * Starts empty rather than null, so the equals calls below work when the extras lack "from".
     */
    String mFrom="";
    private View mRootView;

    UserRegistPresenter mUserRegistPresenter;
    Dialog mLoadingDialog;
    /**
     * Set from DialogUtils.dismissWithView in onDestroyView. When it is true, onCreateView shows
     * the newly built dialog straight away.
     */
    private boolean mShowLoadingOnCreate;

    public static ProfileFragmentEx newInstance() {
        ProfileFragmentEx fragment = new ProfileFragmentEx();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 不随activity销毁
        this.setRetainInstance(true);
        // Needs an attached activity. The "from" extra decides what the skip button does later.
        Bundle bundle = getActivity().getIntent().getExtras();
        if(bundle!=null){
            mFrom = bundle.getString("from","");
            MLogUtils.d("mFrom:"+mFrom);
            if (mFrom.equals("login")) {
            } else if (mFrom.equals("home")) {
            }else if (mFrom.equals("needback")) {

            }
        }
        mUserRegistPresenter = new UserRegistPresenter();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.profile_settings_page_ex, container, false);
        ButterKnife.bind(this, mRootView);
        //跳过
        skipImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ProfileFragmentEx.class);
                // Only "center" finishes the activity. Any other value, including the empty
                // default, takes the visitor route to the home page.
                if (mFrom!=null &&mFrom.equals("center")){
                    getActivity().finish();
                }else {
                    registAsVisitor();
                    StaticUtils.uploadMobClickEvent(getString(R.string.static_login_visitor_click));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        // A new dialog is built for every view, because the previous one was dismissed in
        // onDestroyView.
        mLoadingDialog = DialogUtils.makeLoadingDialog(getContext(), "加载中...");
        if (mShowLoadingOnCreate) {
            mLoadingDialog.show();
        }
        SAStaticUtils.makeSAViewContent("2~3岁",mRbAge1);
        SAStaticUtils.makeSAViewContent("3~4岁",mRbAge2);
        SAStaticUtils.makeSAViewContent("4~6岁",mRbAge3);
        SAStaticUtils.makeSAViewContent("6岁+",mRbAge4);

        mRgAge.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // When the group is cleared, checkedId is -1 and no view is found, so mAgelevel
                // keeps its last value. Each button needs a tag, because getTag().toString() on a
                // missing tag throws.
                RadioButton radioButton = (RadioButton) mRootView.findViewById(checkedId);
                if (radioButton != null && radioButton.isChecked()) {
                    if (radioButton.getTag().toString().equals("1")) {
                        mAgelevel = 1;
                    } else if (radioButton.getTag().toString().equals("2")) {
                        mAgelevel = 2;
                    } else if (radioButton.getTag().toString().equals("3")) {
                        mAgelevel = 3;
                    } else {
                        mAgelevel = 4;
                    }
                }
                // 自动埋点
                checkSubmitButtonState();
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });


        mRgLevel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Same lookup as the age group: a tag of "0" gives mLevelOpt 0, and any other tag
                // (for example "2") gives 1.
                RadioButton radioButton = (RadioButton) mRootView.findViewById(checkedId);
                if (radioButton != null && radioButton.isChecked()) {
                    MLogUtils.d("radioButton.getTag().toString():"+radioButton.getTag().toString());
                    if (radioButton.getTag().toString().equals("0")) {
                        mLevelOpt = 0;
                    } else {
                        mLevelOpt = 1;
                    }
                }
                // 自动埋点
                checkSubmitButtonState();
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
        // Sets the initial state: with nothing checked in either group, the button starts
        // disabled.
        checkSubmitButtonState();

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @OnClick(R.id.profile_btn_ex_submit)
    void submitInfo() {
        // Sends the current selection to analytics before navigating. The values are the same ones
        // passed on to ProfileFragment.
        SAStaticUtils.makeSubmitEventEx(mAgelevel,mLevelOpt);

        toNextPage();

    }

    private void toNextPage() {
        // This fragment is hidden rather than replaced, so the instance keeps its selections.
        // Popping the back stack removes ProfileFragment and shows this fragment again.
        ProfileFragment  profileFragment = ProfileFragment.newInstance(mAgelevel,mLevelOpt);
     getFragmentManager().beginTransaction()
            .setReorderingAllowed(true)
            .hide(this)
            .add(R.id.fragment_container, profileFragment)
            .addToBackStack(null)
            .commit();
    }

    void checkSubmitButtonState() {
        MLogUtils.d("checkSubmitButtonState: mRgAge.getCheckedRadioButtonId()="+mRgAge.getCheckedRadioButtonId()+", mRgLevel.getCheckedRadioButtonId()="+ mRgLevel.getCheckedRadioButtonId());
        // 年龄和级别都选择了才可提交
        if (mRgAge.getCheckedRadioButtonId() == -1 || mRgLevel.getCheckedRadioButtonId() == -1) {
            mBtnSubmit.setEnabled(false);
        } else {
            mBtnSubmit.setEnabled(true);
        }
    }

    private void registAsVisitor() {
        startHomePage(true);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.getInstance().showToastShort(msg);
    }

    @Override
    public void startHomePage(boolean isTest) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("killBefore",true);
        bundle.putString("routePath","homev");
        ARouter.getInstance().build("/base/HourFlutterActivity")
                .with(bundle).navigation();
    }

    @Override
    public void dismissProcessDialog() {
        // Cleared first, so a later onCreateView will not reopen the dialog even if this dismissal
        // is skipped. isAdded keeps dismissal to while the fragment is attached.
        mShowLoadingOnCreate = false;
        if (isAdded() && mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showLoadingDialog() {
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void onDestroyView() {
        // Records whether the dialog was showing as the view goes away, so the rebuilt view can
        // show it again.
        mShowLoadingOnCreate = DialogUtils.dismissWithView(mLoadingDialog);
        super.onDestroyView();
    }
}
