/*
 * Lets the user prove ownership of the phone number already on the account by requesting and
 * entering a verification code, then moves on to the new-phone step. The host must be a
 * PhoneRebindActivity, which onAttach stores as the toolbar-title listener that onCreateView
 * needs. Sending a code starts a 60-second countdown on the send button, and that timer is
 * replaced when the server confirms the code was sent. The submit button is enabled only while the
 * phone and code fields both pass the format checks. A successful check replaces this fragment
 * with BindPhoneFragment and adds the change to the back stack.
 */
package com.garrora.sylanix.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataTrackViewOnClick;
import com.garrora.sylanix.R;
import com.garrora.sylanix.activity.PhoneRebindActivity;
import com.garrora.sylanix.callback.OnNewRequestListener;
import com.garrora.sylanix.callback.OnRequestListener;
import com.garrora.sylanix.presenter.UserInfoPresenter;
import com.garrora.sylanix.utils.BeanUtils;
import com.garrora.sylanix.utils.DialogUtils;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.ToastUtils;
import com.garrora.sylanix.widget.EditTextWithDel;

public class VerifyOldPhoneFragment  extends BaseFragment {
    @BindView(R.id.verify_phone_root)
    ConstraintLayout mRootView;
    @BindView(R.id.et_verifyphone_phone)
    TextView mEtPhoneNumber;
    @BindView(R.id.et_verifyphone_verify)
    EditTextWithDel mEtVerifyNumber;
    @BindView(R.id.tv_vp_overtimehint)
    TextView mTvOvertimeHint;
    @BindView(R.id.btn_bp_send_verify)
    Button mBtnSendVerify;
    @BindView(R.id.btn_bp_submit)
    Button mBtnSubmit;
    @BindView(R.id.imgbtn_bp_verify_del)
    ImageButton mBtnVerifyDel;
    /**
     * Rebuilt for each new view; mShowLoadingOnCreate carries its visibility from onDestroyView to
     * the next onCreateView, since the retained instance can outlive its view while a submit
     * request is pending.
     */
    Dialog mLoadingDialog;
    private boolean mShowLoadingOnCreate;
    /**
     * Current countdown for the send button; requestVerifyNumber swaps in a fresh timer, and
     * onDestroy cancels whichever one this field holds at that point.
     */
    CountDownTimer mCountDownTimer;
    private Context mContext;
    private ToolbarTitleListener toolbarListener;
    UserInfoPresenter mUserInfoPresenter;


    /**
     * Send-button states handled by setVerifyBtnState; any other value leaves the button
     * unchanged.
     */
    private final int NORMAL = 1;
    private final int COUNT = 2;
    private final int RESENT = 3;
    private final int DISABLED = 4;

    public static VerifyOldPhoneFragment newInstance() {
        VerifyOldPhoneFragment fragment = new VerifyOldPhoneFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        mUserInfoPresenter =new UserInfoPresenter(this);
        // Ticks once a second for 60 seconds; the label is whole seconds left, truncated, so
        // 45,300 ms left shows "45 s".
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                setVerifyBtnState(COUNT, millisUntilFinished / 1000 + " s");
            }

            @Override
            public void onFinish() {
                setVerifyBtnState(RESENT, "");
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verify_old_phone, container, false);
        ButterKnife.bind(this, view);

        checkSubmitBtnState();
        mBtnSubmit.setText("下一步");
        // toolbarListener is set in onAttach, which runs before onCreateView, so the title can be
        // set here.
        toolbarListener.showTitle("验证身份");
        mLoadingDialog = DialogUtils.makeLoadingDialog(getContext(), "加载中...");
        // Shows the dialog again on a recreated view when a submit request was still running at
        // the previous onDestroyView.
        if (mShowLoadingOnCreate) {
            mLoadingDialog.show();
        }
        mEtPhoneNumber.setText(mUserInfoPresenter.getPhoneNumber());
        // With no stored phone number there is nothing to send a code to, so the send button is
        // disabled.
        if (mEtPhoneNumber.getText().length() < 1) {
            setVerifyBtnState(DISABLED, "");
        }
        // Both callbacks re-run checkSubmitBtnState, so the submit button follows the code field
        // as it empties or fills.
        mEtVerifyNumber.setOnTextClearListener(new EditTextWithDel.OnTextClearListener() {
            @Override
            public void onEmpty() {
                mBtnVerifyDel.setVisibility(View.GONE);
                checkSubmitBtnState();
            }

            @Override
            public void onNotEmpty() {
                mBtnVerifyDel.setVisibility(View.VISIBLE);
                checkSubmitBtnState();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;

        if (context != null) {
            try {
                // Any host other than PhoneRebindActivity throws ClassCastException here at attach
                // time, rather than failing later in onCreateView.
                toolbarListener = (PhoneRebindActivity) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(context.toString() + " must implement showMsgListener");
            }
        }
    }

    /**
     * 发送验证码方法。
     */
    @OnClick(R.id.btn_bp_send_verify)
    @SensorsDataTrackViewOnClick
    void sendVerify() {
        // The timer starts at once, before any reply; requestVerifyNumber then restarts it from 60
        // seconds on success, or cancels it and re-enables the button on failure.
        requestVerifyNumber();
        mCountDownTimer.start();
    }

    @Override
    public void onDestroyView() {
        // Records whether the dialog was up when the view went away, so the next onCreateView can
        // show it again.
        mShowLoadingOnCreate = DialogUtils.dismissWithView(mLoadingDialog);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks once the fragment is gone, since each tick calls setVerifyBtnState
        // on its buttons.
        if(mCountDownTimer!=null){
            mCountDownTimer.cancel();
        }
    }


    /**
     * 输入框的删除键点击之后触发方法，并清空输入框。
     */
    @OnClick(R.id.imgbtn_bp_verify_del)
    @SensorsDataTrackViewOnClick
    void clearVerifyNumber() {
        mEtVerifyNumber.setText("");
    }

    /**
     * 提交方法
     */
    @OnClick(R.id.btn_bp_submit)
    @SensorsDataTrackViewOnClick
    void sumbit(){
        // After a view recreation the dialog may already be showing, so it is shown only if
        // hidden.
        if(mLoadingDialog!=null&&!mLoadingDialog.isShowing()){
            mLoadingDialog.show();
        }
        mUserInfoPresenter.requestVerifyPhone(mEtPhoneNumber.getText().toString(), mEtVerifyNumber.getText().toString(), new OnNewRequestListener() {
            @Override
            public void requestSuccess(String result) {
                dismissProcessDialog();
                // The countdown is stopped and the button reset before moving on, so the retained
                // instance does not keep ticking behind the next step.
                mCountDownTimer.cancel();
                setVerifyBtnState(NORMAL,"");
                MLogUtils.d("result="+result);
                callBindNewPhone();
            }

            @Override
            public void requestFailed(int status, String errInfo) {
                dismissProcessDialog();
                MLogUtils.e("request bind Failed="+errInfo);
                // Status 400 is read as a wrong verification code and gets its own toast; every
                // other failure is shown as a network error.
                if(status ==400){
                    ToastUtils.getInstance().showToastShort("验证码错误");
                }else{
                    ToastUtils.getInstance().showNetworkError();
                }
            }
        });

    }

    private void dismissProcessDialog() {
        // Cleared before the isAdded check so that even a dismissal with no view attached stops
        // the next onCreateView from reshowing the dialog.
        mShowLoadingOnCreate = false;
        if(isAdded()){
            if(mLoadingDialog!=null&&mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
    }

    private void callBindNewPhone() {

        // With no fragment manager, as when the fragment is detached, the step change is skipped.
        if (getFragmentManager() == null) {
            return;
        }
        BindPhoneFragment bindPhoneFragment = BindPhoneFragment.newInstance();
        // Using replace with addToBackStack lets back navigation return from BindPhoneFragment to
        // this step.
        getFragmentManager().beginTransaction().replace(R.id.toolbar_fragment_container, bindPhoneFragment, "bind").addToBackStack(BindPhoneFragment.class.getSimpleName()).commit();
    }

    /**
     * 请求后台发送验证码。
     */
    void requestVerifyNumber() {
        mUserInfoPresenter.requestVCode(mEtPhoneNumber.getText().toString(), new OnRequestListener() {
            @Override
            public void requestSuccess(String result) {
                Toast.makeText(mContext, "已发送验证码", Toast.LENGTH_SHORT).show();
                // Cancels the timer that sendVerify started and starts a new 60-second one, so the
                // countdown is measured from the server's confirmation.
                mCountDownTimer.cancel();
                mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        setVerifyBtnState(COUNT, millisUntilFinished / 1000 + " s");
                    }

                    @Override
                    public void onFinish() {
                        setVerifyBtnState(RESENT, "");
                    }
                }.start();
                checkSubmitBtnState();
            }

            @Override
            public void requestFailed(String errorInfo) {
                // On failure the countdown stops and the button returns to its first label so the
                // user can try again at once.
                mCountDownTimer.cancel();
                setVerifyBtnState(NORMAL, "");
                ToastUtils.getInstance().showNetworkError();
            }
        });
    }

    /**
     * 查询提交按钮状态方法。
     * 如果手机号正确且验证码正确, 提交按钮可用;如果手机号不正确，提交按钮不可用，如果验证码不正确，提交按钮不可用。
     */
    void checkSubmitBtnState() {
        // Both format checks are done in BeanUtils; only these two field values decide the button
        // state.
        if (BeanUtils.isPhoneNumber(mEtPhoneNumber.getText().toString()) && BeanUtils.isVerifyNumber(mEtVerifyNumber.getText().toString())) {
            mBtnSubmit.setEnabled(true);
        } else {
            mBtnSubmit.setEnabled(false);
        }
    }

    /**
     * 在输入框下面提示验证码已过期。
     *
     * @param state true:提示过期;false:不提示过期。
     */
    void setOvertimeHintVisible(boolean state) {
        // Only moves between GONE and VISIBLE; a hint that is INVISIBLE is left unchanged either
        // way.
        if (state) {
            if (mTvOvertimeHint.getVisibility() == View.GONE) {
                mTvOvertimeHint.setVisibility(View.VISIBLE);
            }
        } else {
            if (mTvOvertimeHint.getVisibility() == View.VISIBLE) {
                mTvOvertimeHint.setVisibility(View.GONE);
            }
        }
    }

    private void setVerifyBtnState(int state, String text) {
        switch (state) {
            case NORMAL:
                mBtnSendVerify.setText("发送验证码");
                mBtnSendVerify.setEnabled(true);
                mBtnSendVerify.setClickable(true);
                break;
            // While counting, the button stays enabled and keeps its active look, but is not
            // clickable, so taps do nothing until the timer ends.
            case COUNT:
                mBtnSendVerify.setText(text);
                mBtnSendVerify.setEnabled(true);
                mBtnSendVerify.setClickable(false);
                break;
            case RESENT:
                mBtnSendVerify.setText("重新发送");
                mBtnSendVerify.setEnabled(true);
                mBtnSendVerify.setClickable(true);
                break;
            // DISABLED leaves the clickable flag as it was; setEnabled(false) alone is what blocks
            // clicks.
            case DISABLED:
                mBtnSendVerify.setText("发送验证码");
                mBtnSendVerify.setEnabled(false);
                break;
            default:
                break;
        }
    }

    /**
     * PhoneRebindActivity implements this, since onAttach assigns it to a field of this type;
     * onCreateView uses it to set the toolbar title.
     */
    public interface ToolbarTitleListener {
        void showTitle(String string);
    }
}
