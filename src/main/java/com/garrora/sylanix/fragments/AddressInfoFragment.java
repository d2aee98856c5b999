/*
 * Edits an existing delivery address or creates a new one. onCreate takes a UserAddressBean from
 * the fragment arguments or the host activity's intent; onCreateView fills the form from it and
 * sets mIsModify, or starts a blank bean in add mode. Saving validates the form, copies the fields
 * into the bean, stores it locally through AddressPresenter and then sends a modify or add
 * request. Success broadcasts a ParentInfoUpdateEvent and closes the host activity with RESULT_OK.
 * The region field is filled from a full-screen AddressPickerView popup, and its placeholder text
 * marks the region as still unset.
 */
package com.garrora.sylanix.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.sylanix.R;
import com.garrora.sylanix.bean.UserAddressBean;
import com.garrora.sylanix.callback.OnRequestListener;
import com.garrora.sylanix.event.ParentInfoUpdateEvent;
import com.garrora.sylanix.presenter.AddressPresenter;
import com.garrora.sylanix.utils.BeanUtils;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.ToastUtils;
import com.garrora.sylanix.widget.AddressPickerView;

import org.greenrobot.eventbus.EventBus;

public class AddressInfoFragment extends BaseFragment {

    /**
     * Bundle key shared by newInstance and onCreate for the address Parcelable.
     */
    private static final String ADDRESS_KEY = "addressInfo";
    @BindView(R.id.address_edit_rootView)
    View mRootView;
    @BindView(R.id.address_ev_area)
    TextView mTvAddressArea;
    @BindView(R.id.address_ev_detail)
    EditText mEtDetail;
    @BindView(R.id.address_ev_phone)
    EditText mEtPhone;
    @BindView(R.id.address_ev_receiver)
    EditText mEtName;
    @BindView(R.id.address_btn_save)
    Button mBtnSave;

    /**
     * Placeholder shown in the region field; checkInputStatus treats this exact text as no region
     * chosen.
     */
    private static final String DEFAULT_ADDRESS_AREA = "请选择";
    private UserAddressBean mAddressBean;
    private AddressPresenter mUserAddressPresenter;
    /**
     * True when an existing address was loaded, which picks modifyAddress over addAddress; the
     * final value is set in onCreateView.
     */
    private boolean mIsModify;
    /**
     * Captured in onAttach so the request callbacks can set the result and finish the host.
     */
    private Activity mActivity;

    public AddressInfoFragment() {
        mIsModify = false;
    }

    public static AddressInfoFragment newInstance() {
        return new AddressInfoFragment();
    }

    public static AddressInfoFragment newInstance(UserAddressBean addressInfo) {
        AddressInfoFragment fragment = new AddressInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable(ADDRESS_KEY, addressInfo); //放入地址信息
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserAddressPresenter = new AddressPresenter(this);
        // The address is read under ADDRESS_KEY from the fragment arguments, else from the hosting
        // activity's intent extras. When neither has it, mAddressBean stays null.
        setHasOptionsMenu(true);
        mIsModify = false;
        /**
         * 得到前面页面传过来的 Parcelable 序列化UserAddressBean对象
         */
        Bundle bundle = getArguments();
        // When the arguments lack the key, getActivity() is dereferenced, so this path needs an
        // attached activity.
        if (null == bundle || !bundle.containsKey(ADDRESS_KEY)) {
            bundle = getActivity().getIntent().getExtras();
        }
        if (null != bundle) {
            mAddressBean = bundle.getParcelable(ADDRESS_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_edit_address, container, false);
        ButterKnife.bind(this, rootView);
        mTvAddressArea.setOnClickListener(view -> {
            showAddressPickerPop();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // The placeholder is set first and kept when the loaded district is empty, so validation
        // still flags the region as unset.
        mTvAddressArea.setText(DEFAULT_ADDRESS_AREA);
        if (mAddressBean != null) {
            MLogUtils.i("onCreateView mAddressBean: " + mAddressBean.toString());
            mTvAddressArea.setText(!BeanUtils.isEmptyString(mAddressBean.getDistrict()) ? mAddressBean.getDistrict() : DEFAULT_ADDRESS_AREA);
            mEtDetail.setText(mAddressBean.getDetail());
            mEtName.setText(mAddressBean.getReceiver());
            mEtPhone.setText(mAddressBean.getPhone());
            mIsModify = true;
        } else {
            mIsModify = false;
            // A blank bean gives saveAddressLocal something to fill in add mode, so mAddressBean
            // is non-null after either branch.
            mAddressBean = new UserAddressBean();
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mUserAddressPresenter is null after this, so save must not run once the fragment is
        // destroyed.
        mUserAddressPresenter.destory();
        mUserAddressPresenter = null;
    }

    private void showAddressPickerPop() {
        // A new popup is built on each tap, and both the sure and the cancel path dismiss it.
        PopupWindow popupWindow = new PopupWindow(getContext());
        View popView = LayoutInflater.from(getContext()).inflate(R.layout.popup_address_picker, null, false);
        AddressPickerView addressPickerView = popView.findViewById(R.id.apvAddress);
        addressPickerView.setOnAddressPickerSure(
            new AddressPickerView.OnAddressPickerSureListener() {
                @Override
                public void onSureClick(String address, String provinceCode, String cityCode,
                    String districtCode) {
                    // 获取到地址，就是你选择的地址
                    if (address != null) {
                        // A null address leaves the region text unchanged, so an unset region
                        // still fails validation.
                        mTvAddressArea.setText(address);
                    }
                    popupWindow.dismiss();
                }

                @Override
                public void onCancelClick() {
                    popupWindow.dismiss();
                }
            });
        popupWindow.setContentView(popView);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // 要在一个view view.showAtLocation(),可以是任何view，主要拿来获取popwindow需要token
        // 弹窗位置由showAtLocation( ， ，x，y)中xy确定
        int viewLocation[] = new int[2];
        // mRootView supplies only the window token and position for placing the full-screen popup.
        mRootView.getLocationInWindow(viewLocation);
        popupWindow.showAtLocation(mRootView, Gravity.NO_GRAVITY,
            viewLocation[0] - popupWindow.getWidth(),
            viewLocation[1]);
    }

    /**
     * 检测用户输入是合法性
     * @return ，如果都处于合法状态，则返回true
     */
    private boolean checkInputStatus() {
        // Checks run in form order and stop at the first failure, so the user sees one toast at a
        // time: receiver, phone present, phone format, region, detail.
        if (isEqualsNull(mEtName)) {
            ToastUtils.getInstance().showToastShort("收件人不能为空");
            return false;
        }
        if (isEqualsNull(mEtPhone)) {
            ToastUtils.getInstance().showToastShort("手机号码不能为空");
            return false;
        }
        if (!BeanUtils.isPhoneNumber(mEtPhone.getText().toString())) {
            ToastUtils.getInstance().showToastShort("请输入正确的手机号码");
            return false;
        }
        if (mTvAddressArea.getText().toString().equals(DEFAULT_ADDRESS_AREA)) {
            ToastUtils.getInstance().showToastShort("所在地区不能为空");
            return false;
        }
        if (isEqualsNull(mEtDetail)) {
            ToastUtils.getInstance().showToastShort("详细地址不能为空");
            return false;
        }
        return true;
    }

    private boolean isEqualsNull(EditText et) {
        // Only an exactly empty string counts; input made of spaces passes.
        return et.getText().toString().equals("");
    }

    /**
     * 保存地址到本地
     */
    private void saveAddressLocal() {
        // Only these four fields of the loaded bean are overwritten. The local copy is then
        // written before the server answers, so it keeps the new values even if the request fails.
        mAddressBean.setReceiver(mEtName.getText().toString());
        mAddressBean.setPhone(mEtPhone.getText().toString());
        mAddressBean.setDistrict(mTvAddressArea.getText().toString());
        mAddressBean.setDetail(mEtDetail.getText().toString());
        //存储在本地
        mUserAddressPresenter.setAddressLocal(mAddressBean);
        //上传到服务器...
        uploadToServer();
    }

    /**
     * 上传到服务器，根据mIsModify判断是修改还是新增
     */
    private void uploadToServer() {
        // Both branches use the same callbacks: success posts ParentInfoUpdateEvent("address") and
        // finishes with RESULT_OK, while failure shows a server error and sets RESULT_CANCELED but
        // leaves the screen open for another try.
        if (mIsModify) {
            mUserAddressPresenter.modifyAddress(mAddressBean, new OnRequestListener() {
                @Override
                public void requestSuccess(String data) {
                    EventBus.getDefault().post(new ParentInfoUpdateEvent("address"));
                    if (mActivity != null) {
                        mActivity.setResult(Activity.RESULT_OK);
                        mActivity.finish();
                    }
                }

                @Override
                public void requestFailed(String message) {
                    if (mActivity != null) {
                        ToastUtils.getInstance().showServerError();
                        mActivity.setResult(Activity.RESULT_CANCELED);
                    }
                }
            });
        } else {
            mUserAddressPresenter.addAddress(mAddressBean, new OnRequestListener() {
                @Override
                public void requestSuccess(String data) {
                    EventBus.getDefault().post(new ParentInfoUpdateEvent("address"));
                    if (mActivity != null) {
                        mActivity.setResult(Activity.RESULT_OK);
                        mActivity.finish();
                    }
                }

                @Override
                public void requestFailed(String message) {
                    if (mActivity != null) {
                        ToastUtils.getInstance().showServerError();
                        mActivity.setResult(Activity.RESULT_CANCELED);
                    }
                }
            });
        }
    }

    @OnClick(R.id.address_btn_save)
    void save() {
        // Nothing is stored or sent unless every check passes.
        if (checkInputStatus()) {
            saveAddressLocal();
        }
    }

    void backToListPage() {
        // Swaps the shared container to the address list and records the transaction on the back
        // stack, so Back returns here.
        AddressListFragment address = AddressListFragment.newInstance();
        getFragmentManager()
            .beginTransaction()
            .replace(R.id.toolbar_fragment_container, address)
            .addToBackStack(PhoneLoginFragment.class.getSimpleName())
            .commit();
    }
}
