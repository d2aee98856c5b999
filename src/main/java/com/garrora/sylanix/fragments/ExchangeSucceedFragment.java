/*
 * Shows the result of a redeemed code: a QR image built from the content it is passed, and, when
 * the mini-program flag is 1, a button that opens a WeChat mini program. newInstance packs four
 * values into the arguments, and initDataset reads them back in onCreateView and draws the image
 * through loadQr. The views must therefore be bound before initDataset runs.
 * requestMiniProgramInfo can refill the same four fields and views from a SalesCtr request, and
 * the presenter created in onCreate supplies the user id sent to the mini program.
 */
package com.garrora.sylanix.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.garrora.sylanix.R;
import com.garrora.sylanix.bean.SalesCtrBean;
import com.garrora.sylanix.callback.OnRequestListener;
import com.garrora.sylanix.presenter.UserInfoPresenter;
import com.garrora.sylanix.utils.BeanUtils;
import com.garrora.sylanix.utils.CoursesUtils;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.QRCodeUtil;
import com.garrora.sylanix.utils.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;

public class ExchangeSucceedFragment extends BaseFragment {

    @BindView(R.id.exchange_success_btn_toClass)
    Button mBtnToClass;
    @BindView(R.id.exchange_success_iv_qr_code)
    ImageView mIvQrCode;

    /**
     * Argument keys shared by newInstance and initDataset; a mismatch would leave the fields at
     * their defaults.
     */
    public final static String MINIOPEN = "mini_open";
    public final static String QRCONTENT = "qr_content";
    public final static String MINIAPPID = "mini_appid";
    public final static String MINIPATH = "mini_path";

    /**
     * A value of 1 shows the class button, and any other value read here hides it.
     */
    int mSalesMiniOpen;
    String mSalesMiniAppid;
    String mSalesMiniPath;
    String mSalesQrContent;

    UserInfoPresenter mUserInfoPresenter;

    public static ExchangeSucceedFragment newInstance(int mini_open, String mini_appid, String mini_path, String qr_content) {
        ExchangeSucceedFragment fragment = new ExchangeSucceedFragment();
        Bundle args = new Bundle();
        args.putString(MINIAPPID, mini_appid);
        args.putString(MINIPATH, mini_path);
        args.putInt(MINIOPEN, mini_open);
        args.putString(QRCONTENT, qr_content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserInfoPresenter = new UserInfoPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exchange_success, container, false);
        // Binding has to come first because initDataset sets the QR image and the button's
        // visibility on bound views.
        ButterKnife.bind(this, view);
        initDataset();
        return view;
    }

    private void initDataset() {
        // Without arguments nothing is loaded: the fields stay null or 0 and the button keeps its
        // layout visibility.
        if (getArguments() != null) {
            mSalesMiniAppid = getArguments().getString(MINIAPPID);
            mSalesMiniPath = getArguments().getString(MINIPATH);
            mSalesMiniOpen = getArguments().getInt(MINIOPEN);
            mSalesQrContent = getArguments().getString(QRCONTENT);
            loadQr(mSalesQrContent);

            if (mSalesMiniOpen == 1) {
                mBtnToClass.setVisibility(View.VISIBLE);
            } else {
                mBtnToClass.setVisibility(View.GONE);
            }
        }
        MLogUtils.d("mSalesMiniAppid:" + mSalesMiniAppid + ", mSalesMiniPath:" + mSalesMiniPath
                + ", mSalesMiniOpen:" + mSalesMiniOpen + ", mSalesQrContent:" + mSalesQrContent);
    }

    @OnClick(R.id.exchange_success_btn_toClass)
    void toMiniClass() {
        toWXMiniProgram();
    }

    private void toWXMiniProgram() {
        if (CoursesUtils.isWechatInstalled()) {
            // Sends the stored app id and path along with the presenter's user id as text; without
            // WeChat, a toast points to the other option instead.
            CoursesUtils.toWXMiniProgram(mSalesMiniAppid, mSalesMiniPath, String.valueOf(mUserInfoPresenter.getUserId()));
        } else {
            ToastUtils.getInstance().showToastShort("设备未安装微信，您可以选择方式二或者安装微信。");
        }
    }

    /**
     * Refreshes the four fields from a SalesCtr response, using its no_wx_redirect value as the QR
     * content, then updates the button and image the same way initDataset does. Parse errors go to
     * the crash reporter instead of being thrown, and a failed request leaves the page unchanged.
     */
    private void requestMiniProgramInfo() {
        if (mUserInfoPresenter != null) {
            mUserInfoPresenter.requestSalesCtrInfo(new OnRequestListener() {
                @Override
                public void requestSuccess(String result) {
                    if (!BeanUtils.isJsonEmptyString(result)) {
                        try {
                            SalesCtrBean bean = new Gson().fromJson(result, SalesCtrBean.class);
                            mSalesMiniOpen = bean.getMini_open();
                            mSalesMiniAppid = bean.getMini_appid();
                            mSalesMiniPath = bean.getMini_path();
                            mSalesQrContent = bean.getNo_wx_redirect();
                            if (mSalesMiniOpen == 1) {
                                mBtnToClass.setVisibility(View.VISIBLE);
                            } else {
                                mBtnToClass.setVisibility(View.GONE);
                            }
                            loadQr(mSalesQrContent);
                        } catch (Exception e) {
                            CrashReport.postCatchedException(e);
                        }
                    }
                }

                @Override
                public void requestFailed(String result) {
                }
            });
        }
    }

    /**
     * Renders url as a 600 by 600 bitmap; if QRCodeUtil returns null, the image view keeps what it
     * showed before.
     */
    private void loadQr(String url) {
        Bitmap qrImage = QRCodeUtil.createQRCodeBitmap(url, 600, 600);
        if (qrImage != null) {
            mIvQrCode.setImageBitmap(qrImage);
        }
    }
}
