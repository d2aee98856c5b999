/*
 * Builds a login dialog with wechat and phone entries, plus the mBtnHuawei/mTvHuawei entries when
 * the app runs on the cooperating channel. The nested Builder inflates one of three layouts and
 * collects optional click callbacks through its setters. createDialog then wires only the views
 * whose callback is already set, and returns the dialog. Every click comes back to
 * Builder.onClick, which maps the view id to its callback and passes the dialog along. The huawei
 * views instead dismiss the dialog and run cooperationThirdLogin, whose result callback uses the
 * returned user type to refresh login state, open the profile page or open phone binding through
 * ARouter.
 */
package com.garrora.sylanix.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.sylanix.SylaNixApplication;
import com.garrora.sylanix.R;
import com.garrora.sylanix.callback.OnCooperateLoginListener;
import com.garrora.sylanix.event.LoginStateUpdateEvent;
import com.garrora.sylanix.presenter.UserLoginPresenter;
import com.garrora.sylanix.utils.BeanUtils;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * A thin Dialog subclass; all layout, wiring and click handling live in the nested Builder.
 */
public class LoginDialog extends Dialog {


    public LoginDialog(Context context) {
        // A theme of 0 makes Dialog fall back to the default dialog theme of the given context.
        this(context, 0);
    }

    public LoginDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The Builder is its own OnClickListener, so a single onClick handles every view it wires in
     * createDialog.
     */
    public static class Builder implements View.OnClickListener {
        public static final int DIALOG_TYPE_NORMAL = 1;
        /**
         * In the int constructor, any value other than DIALOG_TYPE_QR, such as DIALOG_TYPE_NORMAL
         * or 0, selects the standard dialog_login_layout.
         */
        public static final int DIALOG_TYPE_QR     = 2;

        private Context mContext;
        private final LoginDialog mDialog;
        private final View mRootView;
        private       ImageButton mBtnPhone;
        private       ImageButton mBtnWechat;
        private       ImageButton mBtnHuawei;
        private       TextView    mTvWechat;
        private       TextView    mTvPhone;
        private       TextView mTvHuawei;
        private       TextView mTvTitle;
        private final ImageButton mBtnClose;
        String mTitle;

        /**
         * Each listener stays null until its setter runs, and createDialog attaches click handling
         * only for the non-null ones. The setters must therefore be called before createDialog.
         */
        private OnLoginDialogListener mCancelBtnClickListner;
        private OnLoginDialogListener mPhoneBtnClickListner;
        private OnLoginDialogListener mWechatBtnClickListner;

        UserLoginPresenter mUserLoginPresenter;


        public Builder(Context context) {
            this(context, false);
        }

        /**
         * The two layouts chosen by verticalLayout share the same view ids, so every view field is
         * looked up the same way in either case.
         */
        public Builder(final Context context, boolean verticalLayout) {
            mContext = context;
            mDialog = new LoginDialog(context, R.style.AppTheme_Dialog_Update);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (verticalLayout) {
                mRootView = inflater.inflate(R.layout.dialog_login_vertical_layout, null);
            } else {
                mRootView = inflater.inflate(R.layout.dialog_login_layout, null);
            }
            // The root view is attached here at wrap-content size; create later passes the same
            // view to setContentView.
            mDialog.addContentView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            mBtnWechat = mRootView.findViewById(R.id.btn_loginDialog_wechat);
            mBtnPhone = mRootView.findViewById(R.id.btn_loginDialog_phone);
            mBtnHuawei = mRootView.findViewById(R.id.btn_loginDialog_huawei);

            mTvWechat = mRootView.findViewById(R.id.tv_loginDialog_wechat);
            mTvPhone = mRootView.findViewById(R.id.tv_loginDialog_phone);
            mTvHuawei = mRootView.findViewById(R.id.tv_loginDialog_huawei);

            mTvTitle = mRootView.findViewById(R.id.tv_loginDialog_title);
            mBtnClose = mRootView.findViewById(R.id.btn_loginDialog_close);
            mUserLoginPresenter = new UserLoginPresenter();
        }

        /**
         * @param type    只有微信、手机号;
         */
        public Builder(final Context context, int type) {
            // In the QR branch, mBtnWechat, mBtnPhone, both Huawei views and mTvTitle stay null,
            // which is why createDialog and setTitle null-check them.
            mContext = context;
            mUserLoginPresenter = new UserLoginPresenter();
            mDialog = new LoginDialog(context, R.style.AppTheme_Dialog_Update);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (type == DIALOG_TYPE_QR) {
                mRootView = inflater.inflate(R.layout.dialog_qr_login_layout, null);
                mTvWechat = mRootView.findViewById(R.id.qr_login_btn_wechat);
                mTvPhone = mRootView.findViewById(R.id.qr_login_btn_phone);
                mBtnClose = mRootView.findViewById(R.id.btn_loginDialog_close);
            } else {
                mRootView = inflater.inflate(R.layout.dialog_login_layout, null);
                mBtnWechat = mRootView.findViewById(R.id.btn_loginDialog_wechat);
                mBtnPhone = mRootView.findViewById(R.id.btn_loginDialog_phone);
                mTvWechat = mRootView.findViewById(R.id.tv_loginDialog_wechat);
                mTvPhone = mRootView.findViewById(R.id.tv_loginDialog_phone);
                mBtnHuawei = mRootView.findViewById(R.id.btn_loginDialog_huawei);
                mTvHuawei = mRootView.findViewById(R.id.tv_loginDialog_huawei);
                mTvTitle = mRootView.findViewById(R.id.tv_loginDialog_title);
                mBtnClose = mRootView.findViewById(R.id.btn_loginDialog_close);
            }
            mDialog.addContentView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public Builder setPhoneClickListener(OnLoginDialogListener listener) {
            mPhoneBtnClickListner = listener;
            return this;
        }

        public Builder setWechatClickListener(OnLoginDialogListener listener) {
            mWechatBtnClickListner = listener;
            return this;
        }

        public Builder setCloseListener(OnLoginDialogListener listener) {
            mCancelBtnClickListner = listener;
            return this;
        }

        /**
         * Null or empty content keeps the title from the layout. The QR builder has no title view,
         * so the call does nothing there.
         */
        public Builder setTitle(String content) {
            if (mTvTitle != null) {
                if (!TextUtils.isEmpty(content)) {
                    mTvTitle.setText(content);
                }
            }
            return this;
        }

        /**
         * Which views get this Builder as their click handler depends only on the listeners set at
         * this moment. A listener set after this call gets no click wiring.
         */
        public LoginDialog createDialog() {
            if (mPhoneBtnClickListner != null) {
                if (mBtnPhone != null) {
                    mBtnPhone.setOnClickListener(this);
                }
                MLogUtils.d("createDialog mTvPhone.setOnClickListener");
                // mTvPhone is assigned in every constructor branch, so unlike the image buttons it
                // is used without a null check.
                mTvPhone.setOnClickListener(this);
            }
            if (mWechatBtnClickListner != null) {
                if (mBtnWechat != null) {
                    mBtnWechat.setOnClickListener(this);
                }
                mTvWechat.setOnClickListener(this);
            }
            if (mCancelBtnClickListner != null) {
                mBtnClose.setOnClickListener(this);
            }
            // On the cooperating channel the huawei views are shown and wired whether or not any
            // listener is set. Elsewhere they are set to GONE so they take no space in the layout.
            if (BeanUtils.isCoopraterChannel()) {
                if (mBtnHuawei != null) {
                    mBtnHuawei.setVisibility(View.VISIBLE);
                    mBtnHuawei.setOnClickListener(this);
                }
                if (mTvHuawei != null) {
                    mTvHuawei.setVisibility(View.VISIBLE);
                    mTvHuawei.setOnClickListener(this);
                }
            } else {
                if (mBtnHuawei != null) {
                    mBtnHuawei.setVisibility(View.GONE);
                }
                if (mTvHuawei != null) {
                    mTvHuawei.setVisibility(View.GONE);
                }
            }

            MLogUtils.d("mTvTitle = " + mTvTitle + ", mTitle = " + mTitle);
            create();
            return mDialog;
        }

        private void create() {
            // This makes mRootView the dialog content. Back press and outside touch both cancel
            // the dialog without reaching onClick, so the close listener does not run in those
            // cases.
            mDialog.setContentView(mRootView);
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(true);
        }

        @Override
        public void onClick(View v) {
            // The monitoring hooks bracket the dispatch: enter runs here, and the click tracking
            // and end run after the switch, so both fire for every id, including unmatched ones.
            MethodInfo.onClickEventEnter(v, LoginDialog.class);
            // Ids from the standard and QR layouts map to the same listener. For example, tapping
            // qr_login_btn_wechat or btn_loginDialog_wechat both call mWechatBtnClickListner with
            // mDialog.
            switch (v.getId()) {
                // Every layout uses this close id, so the QR close button reaches this branch too.
                case R.id.btn_loginDialog_close:
                    if (mCancelBtnClickListner != null) {
                        mCancelBtnClickListner.onBtnClick(mDialog);
                    }
                    break;
                case R.id.btn_loginDialog_wechat:
                case R.id.tv_loginDialog_wechat:
                case R.id.qr_login_btn_wechat:
                    if (mWechatBtnClickListner != null) {
                        mWechatBtnClickListner.onBtnClick(mDialog);
                    }
                    break;
                case R.id.btn_loginDialog_phone:
                case R.id.tv_loginDialog_phone:
                case R.id.qr_login_btn_phone:
                    if (mPhoneBtnClickListner != null) {
                        mPhoneBtnClickListner.onBtnClick(mDialog);
                    }
                    break;
                case R.id.btn_loginDialog_huawei:
                case R.id.tv_loginDialog_huawei:
                    // The dialog is dismissed before the third-party login starts, so its result
                    // callbacks run after the dialog has closed.
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    cooperationThirdLogin();
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }

        /**
         * The callback receives the dialog so the caller decides whether to dismiss it; the
         * builder does not dismiss on these clicks.
         */
        public interface OnLoginDialogListener {
            void onBtnClick(Dialog d);
        }

        /**
         * mContext must be an Activity because it is cast before being handed to the presenter,
         * although every constructor accepts any Context.
         */
        public void cooperationThirdLogin() {
            mUserLoginPresenter.cooperateChannelLogin((Activity) mContext, new OnCooperateLoginListener() {
                @Override
                public void loginSuccess(int code, String result, String type) {
                    MLogUtils.d("loginSuccess: result=" + result + ", type=" + type);
                    // The type decides the route: "oldUser" completes login in place, "newUser"
                    // goes to profile completion, and any other value goes to phone binding.
                    if (type.equals("oldUser")) {
                        // Posting LoginStateUpdateEvent with the application channel lets
                        // subscribers refresh their login state before the dialog closes and the
                        // success toast shows.
                        EventBus.getDefault().post(new LoginStateUpdateEvent(SylaNixApplication.channel));
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }

                        ToastUtils.getInstance().showToastShort("登录成功");
                    } else if (type.equals("newUser")) {
                        //直接到完善信息页面
                        startModifyInfoPage();
                    } else {
                        MLogUtils.d("startBindPhone");

                        Gson gson = new Gson();
                        // The object returned by getLoginBean is serialised to JSON and passed to
                        // startBindPhone, which sends it to LoginActivity as the HwInfo extra.
                        String json = gson.toJson(getLoginBean());

                        startBindPhone(json);

                    }
                }

                @Override
                public void loginFailed(String msg) {
                    // On failure the message is only shown as a toast; the dialog was already
                    // dismissed when the click started the login.
                    ToastUtils.getInstance().showToastShort(msg);
                }
            });
        }


        /**
         * Opens /base/LoginActivity through ARouter on its phone page, with the serialised login
         * data under HwInfo and from set to wechatLogin.
         */
        public void startBindPhone(String hwInfo) {
            MLogUtils.td("hwLogin startBindPhone");
            Bundle bundle = new Bundle();
            bundle.putString("page", "phone");
            bundle.putString("HwInfo", hwInfo);
            bundle.putString("from", "wechatLogin");
            ARouter.getInstance()
                    .build("/base/LoginActivity")
                    .with(bundle)
                    .navigation();
        }

        /**
         * Routes to /base/HourFlutterActivity with routePath homev and killBefore true; what these
         * extras do is up to the receiving screen.
         */
        public void startHomePage() {
            Bundle bundle = new Bundle();
            bundle.putBoolean("killBefore", true);
            bundle.putString("routePath", "homev");
            ARouter.getInstance()
                    .build("/base/HourFlutterActivity")
                    .with(bundle)
                    .navigation();

        }

        /**
         * Opens /base/ProfileActivity with from set to login; cooperationThirdLogin takes this
         * route for a newUser result.
         */
        public void startModifyInfoPage() {
            Bundle bundle = new Bundle();
            bundle.putString("from", "login");
            ARouter.getInstance()
                    .build("/base/ProfileActivity")
                    .with(bundle)
                    .navigation();
        }
    }
}
