/*
 * Lets the user enter an exchange code, check what it buys on the server, and then redeem it in a
 * second request. The submit button is enabled only while the code field is non-empty and the
 * terms box is checked. checkSubmitBtnState keeps it in sync and is called from the text watcher,
 * the checkbox listener and the end of onCreateView. A submit calls requestSalesSkuInfoByCode,
 * which shows the result in a SalesSkuByCodeDialog; only that dialog's positive button calls
 * requestSalesSkuByCode. On success this fragment is replaced by ExchangeSucceedFragment, and both
 * requests dismiss one shared loading dialog in each of their callbacks.
 */
package com.garrora.sylanix.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.sylanix.R;
import com.garrora.sylanix.activity.SettingsActivity;
import com.garrora.sylanix.bean.ServiceResultBean;
import com.garrora.sylanix.bean.SkuCodeInfoBean;
import com.garrora.sylanix.callback.OnRequestStrictListener;
import com.garrora.sylanix.presenter.UserInfoPresenter;
import com.garrora.sylanix.utils.BeanUtils;
import com.garrora.sylanix.utils.DialogUtils;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.ToastUtils;
import com.garrora.sylanix.widget.SalesSkuByCodeDialog;

public class ExchangeFragment extends BaseFragment {

    @BindView(R.id.exchange_btn_submit)
    Button mBtnSubmit;
    @BindView(R.id.exchange_main_et_code)
    EditText mEtExchangeCode;
    @BindView(R.id.tv_exchange_terms_p1)
    TextView mTvTerms1;
    @BindView(R.id.tv_exchange_terms_p2)
    TextView mTvTerms2;
    @BindView(R.id.ck_exchange_terms)
    CheckBox mCkTerms;

    /**
     * Rebuilt on each showSkuInfoDialog call and kept in a field so the dialog's own button
     * listeners can dismiss it.
     */
    SalesSkuByCodeDialog mSalesSkuByCodeDialog;
    /**
     * Created in onCreate, so it exists before onCreateView attaches any listener that uses it.
     */
    UserInfoPresenter mUserInfoPresenter;
    /**
     * Created in onCreateView and shared by both requests, which show it only if it is not already
     * showing.
     */
    private Dialog mLoadingDialog;

    /**
     * Records whether the code field was empty at the last text change, so checkSubmitBtnState
     * runs only when the field crosses between empty and non-empty; it starts true to match the
     * empty field after inflation.
     */
    boolean isExCodeEmpty = true;

    public static ExchangeFragment newInstance() {
        ExchangeFragment fragment = new ExchangeFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserInfoPresenter = new UserInfoPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exchange_main, container, false);
        // Binding has to come before the listeners below, because they are attached to the bound
        // views.
        ButterKnife.bind(this, view);
        mLoadingDialog = DialogUtils.makeLoadingDialog(getContext(),"加载中...");
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ExchangeFragment.class);
                // The terms box is checked again on click, so a click that reaches this listener
                // while the box is unchecked only shows a toast and sends no request.
                if(!mCkTerms.isChecked()){
                    ToastUtils.getInstance().showToastShort("还未同意《用户服务使用协议》");
                }else{
                    requestSalesSkuInfoByCode();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        mEtExchangeCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing "A" into an empty field sets the flag to false and rechecks the
                // button; deleting back to "" sets it to true and rechecks again; edits that keep
                // the field non-empty cause no recheck.
                if(isExCodeEmpty){
                    if(!s.toString().isEmpty()){
                        isExCodeEmpty = false;
                        checkSubmitBtnState();
                    }
                }
                if(!isExCodeEmpty){
                    if(s.toString().isEmpty()){
                        isExCodeEmpty = true;
                        checkSubmitBtnState();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mTvTerms2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, ExchangeFragment.class);
                callTermsPage();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        // The text watcher only covers the code field, so each toggle of the terms box
        // re-evaluates the button here.
        mCkTerms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkSubmitBtnState();
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        // Sets the starting state; with the field empty the button starts disabled.
        checkSubmitBtnState();
        return view;
    }

    /**
     * The positive button dismisses the dialog and redeems exchangeCode, while the close button
     * only dismisses it.
     */
    private void showSkuInfoDialog(String exchangeCode,String skuName,String SkuInfo) {
        MLogUtils.d("skuName:" + skuName + ", SkuInfo:" + SkuInfo);
        mSalesSkuByCodeDialog = new SalesSkuByCodeDialog.Builder(getContext())
                .setSkuName(skuName)
                .setSkuInfo(SkuInfo)
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, ExchangeFragment.class);
                        mSalesSkuByCodeDialog.dismiss();
                        // Redeems the code captured at lookup time, not the field's current text,
                        // so edits made while the dialog is open do not change what is redeemed.
                        requestSalesSkuByCode(exchangeCode);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                    }
                },"确定兑换")
                .setCloseListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, ExchangeFragment.class);
                        mSalesSkuByCodeDialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                    }
                })
                .createDialog();
        mSalesSkuByCodeDialog.show();
    }

    /**
     * commitAllowingStateLoss lets the swap go ahead even if the callback arrives after the
     * activity saved its state, though such a transaction can be lost if that state is restored.
     */
    private void toSuccessPage(int miniOpen, String miniAppid, String miniPath, String qr_content) {
        ExchangeSucceedFragment fragment = ExchangeSucceedFragment.newInstance(miniOpen, miniAppid, miniPath, qr_content);
        getFragmentManager().beginTransaction()
                .replace(R.id.toolbar_fragment_container, fragment, "success").commitAllowingStateLoss();
    }

    /**
     * Reads the code field once into code, and both the lookup and the later redeem use that
     * value.
     */
    private void requestSalesSkuInfoByCode(){
        if(!mLoadingDialog.isShowing()){
            mLoadingDialog.show();
        }
        final String code = mEtExchangeCode.getText().toString();
        mUserInfoPresenter.requestSalesSkuInfoByCode(code, new OnRequestStrictListener() {
            @Override
            public void requestSuccess(String result) {
                MLogUtils.d("result");
                mLoadingDialog.dismiss();
                // Showing the dialog needs a Context, so the response is parsed and shown only
                // while the fragment is attached; the loading dialog is dismissed either way.
                if(isAdded()){
                    SkuCodeInfoBean bean = new Gson().fromJson(result, SkuCodeInfoBean.class);
                    showSkuInfoDialog(code,bean.getData().getName(),bean.getData().getStart());
                }
            }

            @Override
            public void requestFailed(int failCode, String failMsg) {
                mLoadingDialog.dismiss();
                // A transport failure gets a generic server-error toast, while
                // requestBusinessFailed shows the server's own failMsg.
                ToastUtils.getInstance().showServerError();
            }

            @Override
            public void requestBusinessFailed(int failCode, String failMsg) {
                mLoadingDialog.dismiss();
                ToastUtils.getInstance().showToastShort(failMsg);
            }
        });
    }


    /**
     * Redeems the confirmed code and, on a non-empty JSON result, passes the mini-program flag,
     * app id, path and QR content from the response's data to the success page.
     */
    private void requestSalesSkuByCode(String exchangeCode) {
        if(!mLoadingDialog.isShowing()){
            mLoadingDialog.show();
        }
        mUserInfoPresenter.requestSalesSkuByCode(exchangeCode, new OnRequestStrictListener() {
            @Override
            public void requestSuccess(String result) {
                mLoadingDialog.dismiss();
                // When BeanUtils reports an empty JSON result, only the loading dialog closes and
                // the user stays on this page with no message.
                if (!BeanUtils.isJsonEmptyString(result)) {
                    ServiceResultBean resultBean = new Gson().fromJson(result,ServiceResultBean.class);
                    int miniOpen;
                    String miniAppid, miniPath, qrContent;
                    ServiceResultBean.DataBean bean = resultBean.getData();
                    MLogUtils.d("info:" + resultBean.getData());
                    miniOpen = bean.getMini_open();
                    miniAppid = bean.getMini_appid();
                    miniPath = bean.getMini_path();
                    qrContent = bean.getQrcode();
                    // The fragment transaction needs the fragment manager, so it runs only while
                    // the fragment is still attached.
                    if (isAdded()) {
                        toSuccessPage(miniOpen, miniAppid, miniPath, qrContent);
                    }
                }
            }

            @Override
            public void requestFailed(int failCode, String failMsg) {
                mLoadingDialog.dismiss();
                ToastUtils.getInstance().showServerError();
            }

            @Override
            public void requestBusinessFailed(int failCode, String failMsg) {
                mLoadingDialog.dismiss();
                ToastUtils.getInstance().showToastShort(failMsg);
            }
        });
    }

    /**
     * Both conditions must hold; for example, code "X1" with the box unchecked leaves the button
     * disabled.
     */
    void checkSubmitBtnState() {
        if (mEtExchangeCode.getText().toString().isEmpty() || !mCkTerms.isChecked()) {
            mBtnSubmit.setEnabled(false);
        } else {
            mBtnSubmit.setEnabled(true);
        }
    }

    /**
     * Opens SettingsActivity with the extra "page" set to "terms".
     */
    void callTermsPage() {
        Intent intent = new Intent(getActivity(), SettingsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("page", "terms");
        intent.putExtras(bundle);
        startActivity(intent);
    }


}
