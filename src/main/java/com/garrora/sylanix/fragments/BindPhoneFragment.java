/*
 * Lets the user enter a phone number and a verification code, request the code and submit both to
 * bind the number to the account. Text-change listeners on the two fields drive the send button
 * through setVerifyBtnState and the submit button through checkSubmitBtnState. Sending a code
 * starts a 60-second CountDownTimer that shows the remaining seconds and then switches the button
 * to resend. Submitting shows a loading dialog and calls UserInfoPresenter.requestVerifyPhone; on
 * result code 0 it posts ParentInfoUpdateEvent and finishes the activity, and otherwise it shows
 * an error toast. Because the instance is retained, mShowLoadingOnCreate carries the dialog's
 * visibility across view recreation.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrora.sylanix.R;
import com.garrora.sylanix.activity.PhoneRebindActivity;
import com.garrora.sylanix.callback.OnNewRequestListener;
import com.garrora.sylanix.callback.OnRequestListener;
import com.garrora.sylanix.event.ParentInfoUpdateEvent;
import com.garrora.sylanix.presenter.UserInfoPresenter;
import com.garrora.sylanix.utils.BeanUtils;
import com.garrora.sylanix.utils.DialogUtils;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.ToastUtils;
import com.garrora.sylanix.widget.EditTextWithDel;
import com.garrora.abctimesdk.utils.JsonUtils;
import com.garrora.abctimesdk.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class BindPhoneFragment extends BaseFragment {

    public static final String TAG = "UserInfo";

    /**
     * States understood by setVerifyBtnState; any other value falls through the switch and leaves
     * the button unchanged.
     */
    private final int NORMAL = 1;
    private final int COUNT = 2;
    private final int RESENT = 3;
    private final int DISABLED = 4;

    @BindView(R.id.et_verifyphone_phone)
    EditTextWithDel mEtPhoneNumber;
    @BindView(R.id.et_verifyphone_verify)
    EditTextWithDel mEtVerifyNumber;
    @BindView(R.id.tv_verifyphone_hint)
    TextView mTvPhoneHint;
    @BindView(R.id.tv_vp_overtimehint)
    TextView mTvOvertimeHint;
    @BindView(R.id.btn_bp_send_verify)
    Button mBtnSendVerify;
    @BindView(R.id.btn_bp_submit)
    Button mBtnSubmit;
    @BindView(R.id.imgbtn_bp_verify_del)
    ImageButton mBtnVerifyDel;
    UserInfoPresenter mUserInfoPresenter;
    String mFrom;
    CountDownTimer mCountDownTimer;
    Dialog mLoadingDialog;
    /**
     * Set in onDestroyView from the result of DialogUtils.dismissWithView, read in onCreateView to
     * show the dialog again on the new view, and cleared by dismissProcessDialog once a submit
     * finishes.
     */
    private boolean mShowLoadingOnCreate;
    private Context mContext;
    private ToolbarTitleListener toolbarListener;

    public static BindPhoneFragment newInstance() {
        return new BindPhoneFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps the presenter, the running timer and the dialog flag across
        // configuration changes, while onCreateView still runs again for each new view.
        setRetainInstance(true);
        mUserInfoPresenter = new UserInfoPresenter(this);
        // Extras come from the hosting activity's launch intent; with no extras, mFrom stays null.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            mFrom = bundle.getString("from");
            LogUtils.d(TAG, "mFrom:" + mFrom);
        }

        // Runs for 60000 ms and ticks every 1000 ms. A single timer object is reused, so each
        // sendVerify restarts the same countdown.
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                // The argument is the time left in milliseconds, and integer division drops the
                // fraction: 42500 becomes "42 s".
                setVerifyBtnState(COUNT, l / 1000 + " s");
            }

            @Override
            public void onFinish() {
                setVerifyBtnState(RESENT, "");
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rebind_phone_page, container, false);
        ButterKnife.bind(this, view);
        checkSubmitBtnState();
        // toolbarListener is assigned in onAttach, which runs before this method, so it is set by
        // the time the view is built.
        toolbarListener.showTitle("绑定新手机");
        mLoadingDialog = DialogUtils.makeLoadingDialog(getContext(), "加载中...");
        // Reshows the loading dialog when the previous view was destroyed while a submit was still
        // pending.
        if (mShowLoadingOnCreate) {
            mLoadingDialog.show();
        }
        // The send button is enabled only when the text is a valid phone number, so a partial
        // number keeps it DISABLED. Either callback also re-checks whether submit can be enabled.
        mEtPhoneNumber.setOnTextClearListener(new EditTextWithDel.OnTextClearListener() {
            @Override
            public void onEmpty() {
                mTvPhoneHint.setVisibility(View.GONE);
                setVerifyBtnState(DISABLED, "");
                checkSubmitBtnState();
            }

            @Override
            public void onNotEmpty() {
                mTvPhoneHint.setVisibility(View.VISIBLE);
                if (BeanUtils.isPhoneNumber(mEtPhoneNumber.getText().toString())) {
                    setVerifyBtnState(NORMAL, "");
                } else {
                    setVerifyBtnState(DISABLED, "");
                }
                checkSubmitBtnState();
            }
        });
        // Puts an empty field into the same state that onEmpty would set.
        if (mEtPhoneNumber.getText().length() < 1) {
            mTvPhoneHint.setVisibility(View.GONE);
            setVerifyBtnState(DISABLED, "");
        }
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
        mEtPhoneNumber.requestFocus();
        return view;
    }

    @OnClick(R.id.btn_bp_send_verify)
    void sendVerify() {
        requestVerifyNumber();
        // The countdown starts as soon as the request is sent, whatever its outcome. The COUNT
        // state then keeps the button from being clicked until onFinish.
        mCountDownTimer.start();
        checkSubmitBtnState();
    }

    @OnClick(R.id.imgbtn_bp_verify_del)
    void clearVerifyNumber() {
        mEtVerifyNumber.setText("");
    }

    @OnClick(R.id.btn_bp_submit)
    void sumbit() {
        String phone = mEtPhoneNumber.getText().toString();
        // Skips show() when the dialog is already visible, for example when it was reshown from
        // mShowLoadingOnCreate.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        mUserInfoPresenter.requestVerifyPhone(phone, mEtVerifyNumber.getText().toString(), new OnNewRequestListener() {

            @Override
            public void requestSuccess(String result) {
                dismissProcessDialog();
                MLogUtils.d("绑定手机result=" + result);
                // The countdown is stopped and the send button reset to NORMAL on every successful
                // response, before the result code is checked.
                mCountDownTimer.cancel();
                setVerifyBtnState(NORMAL, "");

                // Only a code of 0 in the response JSON counts as success. Any other code shows
                // the server's "msg" text, and the user stays on the page.
                if (JsonUtils.getIntValue(result, "code") != 0) {
                    String msg = JsonUtils.getString(result, "msg");
                    ToastUtils.getInstance().showToastShort(msg);
                } else {
                    EventBus.getDefault().post(new ParentInfoUpdateEvent("phone"));
                    MLogUtils.d("requestSuccess result=" + result);
                    // The response can arrive after the fragment has detached, and then
                    // getActivity() returns null, so it is checked before finishing.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void requestFailed(int code, String msg) {
                dismissProcessDialog();
                MLogUtils.e("request bind Failed=" + msg);
                // 400 shows a wrong-verification-code message, 403 shows that the number is
                // already bound to someone else, and any other code shows the generic network
                // error. Unlike the success path, failure leaves the countdown running.
                if (code == 400) {
                    ToastUtils.getInstance().showToastShort("验证码错误");
                } else if (code == 403) {
                    ToastUtils.getInstance().showToastShort("该手机号已被其他人绑定");
                } else {
                    ToastUtils.getInstance().showNetworkError();
                }
            }
        });
    }

    private void dismissProcessDialog() {
        // Clearing the flag first stops a view that is recreated later from reshowing a dialog for
        // a request that has already finished.
        mShowLoadingOnCreate = false;
        // The dialog is only dismissed while the fragment is added, because the callback may
        // arrive after the view is gone.
        if (isAdded()) {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
    }

    void requestVerifyNumber() {
        // Sends the current text of the phone field. The countdown is started by the caller, and
        // nothing here stops it when the request fails.
        mUserInfoPresenter.requestVCode(mEtPhoneNumber.getText().toString(), new OnRequestListener() {
            @Override
            public void requestSuccess(String result) {
                ToastUtils.getInstance().showToastShort("验证码已发送");
            }

            @Override
            public void requestFailed(String errMsg) {
                ToastUtils.getInstance().showServerError();
            }
        });
    }

    private void checkSubmitBtnState() {
        // Submit is enabled only when both BeanUtils checks pass. This runs after every text
        // change in either field and after a code is sent.
        if (BeanUtils.isPhoneNumber(mEtPhoneNumber.getText().toString()) && BeanUtils.isVerifyNumber(mEtVerifyNumber.getText().toString())) {
            mBtnSubmit.setEnabled(true);
        } else {
            mBtnSubmit.setEnabled(false);
        }
    }

    void setOvertimeHintVisible(boolean isOvertime) {
        // Switches only between VISIBLE and GONE, so a view that is INVISIBLE is left as it is in
        // both branches.
        if (isOvertime) {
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
            case COUNT:
                // COUNT keeps the button enabled but not clickable, so it shows the countdown text
                // in its active look while ignoring taps.
                mBtnSendVerify.setText(text);
                mBtnSendVerify.setEnabled(true);
                mBtnSendVerify.setClickable(false);
                break;
            case RESENT:
                mBtnSendVerify.setText("重新发送");
                mBtnSendVerify.setEnabled(true);
                mBtnSendVerify.setClickable(true);
                break;
            case DISABLED:
                // DISABLED does not touch clickable; a disabled view ignores clicks anyway, and
                // NORMAL and RESENT set clickable back to true.
                mBtnSendVerify.setText("发送验证码");
                mBtnSendVerify.setEnabled(false);
                break;
        }
    }

    public String getLoginPhoneNumber() {
        return mEtPhoneNumber.getText().toString();
    }

    public String getVerifyCode() {
        return mEtVerifyNumber.getText().toString();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        if (context != null) {
            try {
                // The host must be PhoneRebindActivity. Any other context makes the cast fail, and
                // that is rethrown as a ClassCastException that names the context.
                toolbarListener = (PhoneRebindActivity) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(context.toString() + " must implement showMsgListener");
            }
        }
    }

    /**
     * Implemented by the hosting activity; onCreateView passes it the page title.
     */
    public interface ToolbarTitleListener {
        void showTitle(String title);
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed before the view goes away, and its state is saved so that
        // onCreateView can show it again.
        mShowLoadingOnCreate = DialogUtils.dismissWithView(mLoadingDialog);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer from calling setVerifyBtnState on button views that no longer
        // exist once the fragment is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }
}
