/*
 * Lets a signed-in parent edit their display name and avatar, and shows their phone number,
 * default address and WeChat binding, with links to the pages that change those. The cached user
 * bean from UserInfoPresenter drives every view. ParentInfoUpdateEvent messages from EventBus
 * trigger partial refreshes, and a successful save or unbind posts UserInfoUpdateEvent. A new
 * avatar goes from camera or gallery through a crop step into uritempFile. On save, a modified
 * avatar takes the path token → OSS init → upload → profile request; otherwise only the profile
 * request is sent. isUploading blocks overlapping submissions, and notModified gates the save
 * button and the exit confirmation.
 */
package com.garrora.sylanix.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.agent.android.engine.external.BitmapFactoryInstrumentation;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.hwid.handler.SignOutHandler;
import com.huawei.hms.support.api.hwid.SignOutResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataTrackViewOnClick;
import com.garrora.sylanix.SylaNixApplication;
import com.garrora.sylanix.R;
import com.garrora.sylanix.activity.AddressManagementActivity;
import com.garrora.sylanix.activity.EditAddressActivity;
import com.garrora.sylanix.activity.LoginActivity;
import com.garrora.sylanix.activity.PhoneRebindActivity;
import com.garrora.sylanix.activity.WxQRCodeDialogActivity;
import com.garrora.sylanix.bean.ABCUserBean;
import com.garrora.sylanix.bean.AvatarTokenBean;
import com.garrora.sylanix.bean.PhoneVerifyBean;
import com.garrora.sylanix.bean.UserAddressBean;
import com.garrora.sylanix.callback.OnPhotoUploadListenner;
import com.garrora.sylanix.callback.OnRequestListener;
import com.garrora.sylanix.callback.OnRequestStrictListener;
import com.garrora.sylanix.callback.OnRequestTokenListener;
import com.garrora.sylanix.event.ParentInfoUpdateEvent;
import com.garrora.sylanix.event.UserInfoUpdateEvent;
import com.garrora.sylanix.oos.Config;
import com.garrora.sylanix.oos.OssService;
import com.garrora.sylanix.oos.OssUtils;
import com.garrora.sylanix.presenter.AddressPresenter;
import com.garrora.sylanix.presenter.UserInfoPresenter;
import com.garrora.sylanix.presenter.UserRegistPresenter;
import com.garrora.sylanix.utils.BeanUtils;
import com.garrora.sylanix.utils.CameraUtils;
import com.garrora.sylanix.utils.DialogUtils;
import com.garrora.sylanix.utils.LoganStaticUtils;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.PermissionUtils;
import com.garrora.sylanix.utils.RxPermissionUtils;
import com.garrora.sylanix.utils.SAStaticUtils;
import com.garrora.sylanix.utils.SharedPreferencesUtils;
import com.garrora.sylanix.utils.ToastUtils;
import com.garrora.sylanix.widget.CircleImageView;
import com.garrora.sylanix.widget.EditTextWithDel;
import com.garrora.sylanix.widget.TitleMsgButtonsDialog;
import com.garrora.abctimesdk.application.BaseApplication;
import com.garrora.abctimesdk.utils.JsonUtils;
import com.tbruyelle.rxpermissions3.Permission;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @introduction: 家长信息编辑
 */
public class InfoEditParentFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set in onAttach. Used for dialogs, the content resolver, the FileProvider URI and OSS init.
     */
    Context mContext;
    /**
     * mProfileImage and mBtnTakePhoto are not bound by ButterKnife. onCreateView looks them up
     * inside the included profile layout.
     */
    CircleImageView mProfileImage;
    ImageButton mBtnTakePhoto;
    /**
     * Rebuilt on every callImage. checkCameraPermissions dismisses it before any permission or
     * picker flow starts.
     */
    Dialog mProfileDialog;
    @BindView(R.id.info_parent_btn_edit)
    TextView mBtnEditProfile;
    @BindView(R.id.info_parent_btn_back)
    ImageButton mBtnBack;
    @BindView(R.id.parentInfo_settings_et_name)
    EditTextWithDel mEtName;
    @BindView(R.id.parentInfo_settings_tv_userType)
    TextView mTvUserType;
    @BindView(R.id.parentInfo_settings_btn_save)
    Button mBtnSave;
    @BindView(R.id.parentInfo_settings_tv_phoneEdit)
    TextView mTvPhoneEdit;
    @BindView(R.id.parentInfo_settings_tv_addressEdit)
    TextView mTvAddressEdit;
    @BindView(R.id.parentInfo_settings_switch_wechat)
    Switch mSwitchBindWechat;
    @BindView(R.id.parentInfo_settings_tv_wechatName)
    TextView mTvWechatName;

    /**
     * Remembers the camera output URI so the REQUESTCODE_CAM result on API 24+ can crop the same
     * content URI that was handed to the camera.
     */
    Uri mContentUri;
    /**
     * Becomes true only in showNewProfile, after a crop succeeds. It feeds notModified and decides
     * whether submitAndRegistInfo uploads a file.
     */
    boolean isAvatarModified;
    /**
     * Set true when a submission starts and cleared in every success or failure callback. While
     * true, submitAndRegistInfo refuses to start a second submission.
     */
    boolean isUploading;
    UserInfoPresenter mUserInfoPresenter;
    UserRegistPresenter mUserRegistPresenter;
    DialogUtils mDialogUtils;
    /**
     * Created lazily by callInitOssAndAddCallback on the first token and reused afterwards. Later
     * tokens do not rebuild it.
     */
    private OssService mOssService;
    /**
     * In-memory copy of the locally stored user, reloaded by initDataset. submitAndRegistInfo
     * mutates it in place, and notModified compares the name field against it.
     */
    ABCUserBean mABCUserBean;
    private Bitmap mBitmap;
    /**
     * The timestamp is taken once, when the instance is constructed. Every camera capture by this
     * instance therefore writes the same file, and setRetainInstance keeps that path stable across
     * configuration changes.
     */
    public final String PHOTO_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tal/" + System.currentTimeMillis() + ".jpg";
    /**
     * Crop output file. Before API 24, submitAndRegistInfo reads the avatar straight from this
     * path.
     */
    public final String CROP_PHOTO_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tal/" + System.currentTimeMillis() + "_crop.jpg";

    /**
     * Only onRequestPermissionsResult checks this code. The three codes below tell the activity
     * results apart in onActivityResult.
     */
    private final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 0;
    private final int REQUESTCODE_PIC = 1;
    private final int REQUESTCODE_CAM = 2;
    private final int REQUESTCODE_CUT = 3;
    /**
     * The camera flow needs storage and camera permissions; the gallery flow needs storage only.
     * checkCameraPermissions picks the array by its needCamera flag.
     */
    private final String[] PERMISSIONS_CAMERA = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    private final String[] PERMISSIONS_GALLERY = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Null means no default address is known. callAddressEditPage uses this to choose between
     * creating an address and managing existing ones.
     */
    UserAddressBean mDefaultAddressBean;
    AddressPresenter mAddressPresenter;
    // 是否从微信回来后需要更新个人信息
    boolean needUpdateInfo = false;

    public static InfoEditParentFragment newInstance() {
        return new InfoEditParentFragment();
    }

    /**
     * Because setRetainInstance is on, this runs once per instance, not on every rotation. The
     * EventBus registration made here is undone in onDestroy. initDataset must run before
     * onCreateView, because initUserInfo reads mABCUserBean.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        mUserInfoPresenter = new UserInfoPresenter(this);
        mUserRegistPresenter = new UserRegistPresenter();
        mAddressPresenter = new AddressPresenter(this);
        mDialogUtils = new DialogUtils();
        EventBus.getDefault().register(this);
        initDataset();
        isAvatarModified = false;
        isUploading = false;
        setHasOptionsMenu(true);
    }

    /**
     * Order matters. Views are bound first, then filled from the bean, then given listeners.
     * checkSubmitButtonState runs only after mEtName holds the stored name, so the button starts
     * disabled.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info_parent_settings,
                container, false);
        ButterKnife.bind(this, view);
        View profileView = view.findViewById(R.id.parentInfo_settings_iv_profile);
        mProfileImage = profileView.findViewById(R.id.imageButton_profile);
        mBtnTakePhoto = profileView.findViewById(R.id.imageButton_takephoto);
        initUserInfo();
        setListener();
        checkSubmitButtonState();
        makeSAProperty();
        return view;
    }


    /**
     * Attaches analytics view labels to the back button and the avatar. JSONException can only
     * come from the put call.
     */
    private void makeSAProperty() {
        try {
            JSONObject properties = new JSONObject();
            properties.put("$element_content", "返回");
            SensorsDataAPI.sharedInstance().setViewProperties(mBtnBack, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SAStaticUtils.makeSAViewContent("家长头像", mProfileImage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered guard keeps unregister from running when registration never happened.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    /**
     * A WeChat bind completes outside this fragment, so the returning onResume rereads the locally
     * stored user. The flag is cleared first so the reload runs once per trip.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (needUpdateInfo) {
            needUpdateInfo = false;
            initDataset();
            initUserInfo();
            // 并通知家长信息
            EventBus.getDefault().post(new UserInfoUpdateEvent("parentInfo"));
        }

    }

    /**
     * Caps the name at 20 characters. The clear listener reruns the save-button check when the
     * field becomes empty or non-empty.
     */
    private void setListener() {
        mEtName.setInputLengthLimit(20);
        mTvPhoneEdit.setOnClickListener(this);
        mTvAddressEdit.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        mEtName.setOnTextClearListener(new EditTextWithDel.OnTextClearListener() {
            @Override
            public void onEmpty() {
                checkSubmitButtonState();
            }

            @Override
            public void onNotEmpty() {
                checkSubmitButtonState();
            }
        });
    }

    /**
     * The save button is enabled exactly when notModified is false. Example: unchanged name and no
     * cropped avatar → disabled; a new crop alone → enabled.
     */
    void checkSubmitButtonState() {
        MLogUtils.d("checkSubmitButtonState: notModified=" + notModified());
        if (!notModified()) {
            mBtnSave.setEnabled(true);
        } else {
            mBtnSave.setEnabled(false);
        }

    }

    /**
     * The home button with unsaved edits asks for confirmation; otherwise it closes the activity.
     * The method returns false in every case, so the item is not reported as consumed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (!notModified()) {
                showExitAlertDialog();
            } else {
                getActivity().finish();
            }
        }
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return false;
    }

    /**
     * Same confirm-or-finish rule as the home button. It returns true in both branches.
     */
    @Override
    public boolean onBackPressed() {
        if (!notModified()) {
            showExitAlertDialog();
        } else {
            getActivity().finish();
        }
        return true;
    }

    /**
     * Runs on the main thread, so views can be touched directly. "address" and "phone" refresh
     * only those fields. "wechat" refetches the whole user from the server by uid. Any other part
     * reloads the local cache and re-renders everything.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userDatasUpdate(ParentInfoUpdateEvent event) {
        MLogUtils.td("event.getUpdatePart():" + event.getUpdatePart());
        if (event.getUpdatePart().equals("address")) {
            // 地址改变了
            updateDefaultAddress();
        } else if (event.getUpdatePart().equals("phone")) {
            // 手机号改变了
            MLogUtils.td("userDatasUpdate phone");
            updatePhoneNumber();
        } else if (event.getUpdatePart().equals("wechat")) {
            requestUpdateUserInfo(mABCUserBean.getUid());
        } else {
            initDataset();
            MLogUtils.td("userDatasUpdate:" + mABCUserBean);
            initUserInfo();
        }
    }

    /**
     * ButterKnife binds this to three ids, the camera icon, the profile container and the avatar.
     * The dialog's two items route to the permission check with needCamera true or false.
     */
    @SensorsDataTrackViewOnClick
    @OnClick({R.id.imageButton_takephoto, R.id.parentInfo_settings_iv_profile, R.id.imageButton_profile})
    void callImage() {
        mProfileDialog = mDialogUtils.createProfileDialog(mContext,
                new DialogUtils.OnProfileDialogItemClickListener() {
                    @Override
                    public void cameraItemClick() {
                        checkCameraPermissions(true);
                    }

                    @Override
                    public void galleryItemClick() {
                        checkCameraPermissions(false);
                    }
                }, true);
        mProfileDialog.show();
    }

    @SensorsDataTrackViewOnClick
    @OnClick({R.id.info_parent_btn_back})
    void back() {
        getActivity().finish();
    }

    private void initDataset() {
        mABCUserBean = mUserInfoPresenter.getUserInfoLocale();
    }

    /**
     * mDefaultAddressBean is cleared before the async address request. Until the response arrives,
     * the address button opens the editor rather than the manager.
     */
    void initUserInfo() {
        MLogUtils.d("initUserInfo:" + mABCUserBean);
        updateView();
        mDefaultAddressBean = null;
        updateDefaultAddress();
    }

    /**
     * Name fallbacks: the stored parent name is shown when present. Otherwise the child's name
     * plus "的大朋友" is shown, with "呱小宝" standing in for an empty child name. Example: parent name
     * empty and child "Amy" → "Amy的大朋友". The avatar falls back to default_avatar_panda on load
     * error.
     */
    private void updateView() {
        Glide.with(this).load(mABCUserBean.getParentAvatar())
                .error(R.drawable.default_avatar_panda)
                .into(mProfileImage);
        String parentName = mABCUserBean.getParentName();
        String name = (BeanUtils.isEmptyString(mABCUserBean.getName()) ? "呱小宝" : mABCUserBean.getName());
        String finalParentName = BeanUtils.isEmptyString(parentName) ? name + "的大朋友" : parentName;
        MLogUtils.d("initUserInfo:" + parentName + ", name:" + finalParentName);
        mEtName.setText(finalParentName);
        mTvUserType.setText(BeanUtils.transParentTypeToString(mABCUserBean.getType()));
        mTvPhoneEdit.setText(mABCUserBean.getMobile());
        if (mABCUserBean.isBindWx()) {
            mTvWechatName.setText(mABCUserBean.getThirdName());
            setSwitchBarState(true);
        } else {
            mTvWechatName.setText("未关联");
            setSwitchBarState(false);
        }
    }

    /**
     * The listener is detached around setChecked so a programmatic state change does not start a
     * bind or unbind flow. It is reattached afterwards.
     */
    private void setSwitchBarState(boolean checked) {
        mSwitchBindWechat.setOnCheckedChangeListener(null);
        mSwitchBindWechat.setChecked(checked);
        mSwitchBindWechat.setOnCheckedChangeListener(mBindWxSwitchListener);
    }

    /**
     * On a non-empty response, the new mobile is written to three places: the in-memory bean, the
     * presenter's stored phone and the label.
     */
    private void updatePhoneNumber() {
        if (mUserInfoPresenter != null) {
            mUserInfoPresenter.requestUserPhoneInfo(new OnRequestListener() {
                @Override
                public void requestSuccess(String result) {
                    MLogUtils.d("updatePhoneNumber: result:" + result);
                    if (!BeanUtils.isJsonEmptyString(result)) {
                        Gson gson = new Gson();
                        PhoneVerifyBean phoneBean = gson.fromJson(result, PhoneVerifyBean.class);
                        MLogUtils.d("updatePhoneNumber: phoneBean:" + phoneBean.getMobile());
                        mABCUserBean.setMobile(phoneBean.getMobile());
                        mUserInfoPresenter.setPhoneNumber(phoneBean.getMobile());
                        mTvPhoneEdit.setText(mABCUserBean.getMobile());
                    }
                }

                @Override
                public void requestFailed(String errorMsg) {
                    ToastUtils.getInstance().showNetworkError();
                }
            });
        }
    }

    /**
     * When several entries have isDefault == 1, the last one in the list wins. District and detail
     * are joined with no separator. A non-empty list with no default leaves both the label and
     * mDefaultAddressBean unchanged, while an empty JSON result clears both.
     */
    private void updateDefaultAddress() {
        mAddressPresenter.requestAddressList(new OnRequestListener() {
            @Override
            public void requestSuccess(String result) {
                MLogUtils.td("updateAddressList success: result=" + result);
                if (!BeanUtils.isJsonEmptyString(result)) {
                    List<UserAddressBean> addressList = JsonUtils.parseDataToList(result, UserAddressBean.class);
                    if ((addressList != null) && (addressList.size() > 0)) {
                        for (UserAddressBean addressBean : addressList) {
                            if (addressBean.isDefault() == 1) {
                                mDefaultAddressBean = addressBean;
                                mTvAddressEdit.setText(addressBean.getDistrict() + addressBean.getDetail());
                            }
                        }
                    }
                } else {
                    mDefaultAddressBean = null;
                    mTvAddressEdit.setText("");
                }
            }

            @Override
            public void requestFailed(String errorMsg) {
                ToastUtils.getInstance().showServerError();
            }
        });
    }

    /**
     * Dispatches the three views registered in setListener. The analytics enter/end calls wrap the
     * whole click.
     */
    @Override
    public void onClick(View view) {
        MethodInfo.onClickEventEnter(view, InfoEditParentFragment.class);
        switch (view.getId()) {
            case R.id.parentInfo_settings_btn_save:
                saveParentInfo();
                break;
            case R.id.parentInfo_settings_tv_phoneEdit:
                callPhoneLoginPage();
                break;
            case R.id.parentInfo_settings_tv_addressEdit:
                callAddressEditPage();
                break;

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Only user toggles reach this listener, because setSwitchBarState detaches it. Turning the
     * switch on starts a WeChat login; turning it off asks for confirmation first.
     */
    private CompoundButton.OnCheckedChangeListener mBindWxSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (b) {
                // 绑定微信
                loginByWechat();
            } else {
                // 解邦微信
                showSwitchOffWechatDialog();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
        }
    };

    /**
     * Writes the wechat_login_mark preference as false and sets the bind flag before leaving. This
     * tells the login flow the request is a bind for the current account. needUpdateInfo makes the
     * next onResume refresh. When the WeChat app is missing, the QR-code activity is used instead
     * of the SDK request.
     */
    void loginByWechat() {
        // 微信登录
        markWechatLogin(false);
        BeanUtils.addBindWxFlag();
        needUpdateInfo = true;
        if (!SylaNixApplication.mWxAPI.isWXAppInstalled()) {
            // 未安装微信时使用二维码登录
            callWechatQR();
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        SylaNixApplication.mWxAPI.sendReq(req);
    }

    /**
     * 更新用户数据
     *
     * @param uid
     */
    private void requestUpdateUserInfo(long uid) {
        MLogUtils.d("requestUpdateUserInfo");
        mUserInfoPresenter.queryUserInfo(uid,
                new OnRequestListener() {
                    @Override
                    public void requestSuccess(String result) {
                        if (!BeanUtils.isEmptyString(result)) {
                            Gson gson = new Gson();
                            ABCUserBean userBean = gson.fromJson(result, ABCUserBean.class);
                            if (mUserInfoPresenter != null && userBean != null) {
                                mUserInfoPresenter.saveInfoLocale(userBean);
                                mABCUserBean.setParentAvatar(userBean.getParentAvatar());
                                mABCUserBean.setParentName(userBean.getParentName());
                                if (isAdded()) {
                                    initUserInfo();
                                }
                            }
                        }
                    }

                    @Override
                    public void requestFailed(String errorMsg) {
                        ToastUtils.getInstance().showServerError();
                    }
                }
        );
    }

    /**
     * Stored with apply, so the write finishes asynchronously.
     */
    public void markWechatLogin(boolean flag) {
        SharedPreferences pref = SharedPreferencesUtils.getInstance().getSharedPreference();
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("wechat_login_mark", flag);
        editor.apply();
    }

    void callWechatQR() {
        Intent intent = new Intent(getActivity(), WxQRCodeDialogActivity.class);
        startActivity(intent);
    }

    /**
     * Rejects logged-out users and names that are blank after trimming. submitAndRegistInfo then
     * repeats the notModified check and returns early when nothing changed.
     */
    private void saveParentInfo() {
        if (!mUserInfoPresenter.isUserLogined()) {
            ToastUtils.getInstance().showToastShort("请先登录");
            return;
        }
        if (TextUtils.isEmpty(mEtName.getText().toString().trim())) {
            ToastUtils.getInstance().showToastShort("昵称不适用");
            return;
        }
        if (notModified()) {
            getActivity().finish();
        }

        submitAndRegistInfo(mABCUserBean);
    }

    /**
     * The "page" extra selects the mode. A logged-in user with a bound phone gets "verify", a
     * logged-in user without one gets "bind", and a logged-out user goes to the login page with
     * "phone".
     */
    void callPhoneLoginPage() {
        Bundle bundle = new Bundle();
        if (mUserInfoPresenter.isUserLogined()) {
            if (mABCUserBean.isBindPhone()) {
                Intent intent = new Intent(getActivity(), PhoneRebindActivity.class);
                bundle.putString("page", "verify");
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), PhoneRebindActivity.class);
                bundle.putString("page", "bind");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            bundle.putString("page", "phone");
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * 跳转地址编辑或地址管理页面
     */
    void callAddressEditPage() {
        Intent intent;
        if (mDefaultAddressBean == null) {
            intent = new Intent(getActivity(), EditAddressActivity.class);
        } else {
            intent = new Intent(getActivity(), AddressManagementActivity.class);
        }
        startActivity(intent);
    }

    /**
     * Confirming discards edits simply by finishing the activity; nothing is saved or reverted.
     */
    private void showExitAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("确认放弃此次编辑吗？").setCancelable(true).setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, id);
            }
        });
        builder.show();
    }

    /**
     * Confirming goes through the same loginByWechat flow as a first bind, replacing the linked
     * account.
     */
    private void showSwitchWechatDialog(String wxName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("当前账号关联微信：" + wxName + "\n是否更换新的微信账号?").setTitle("更换微信").setCancelable(true).setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // 使用微信登录接口，更换绑定的微信账号
                loginByWechat();
                ToastUtils.getInstance().showToastShort("登录新的微信");
                SensorsDataAutoTrackHelper.trackDialog(dialog, id);
            }
        });
        builder.show();
    }

    /**
     * The switch is already off when this dialog appears. Cancel puts it back to on without
     * triggering the listener.
     */
    private void showSwitchOffWechatDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("确定要解除绑定微信吗？").setCancelable(true).setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        setSwitchBarState(true);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                requestUnBindWx();
                SensorsDataAutoTrackHelper.trackDialog(dialog, id);
            }
        });
        builder.show();
    }

    /**
     * On either kind of failure the switch is restored to on. On success the user is reloaded from
     * local storage, re-rendered and announced to other screens.
     */
    private void requestUnBindWx() {
        if (mUserInfoPresenter != null) {
            mUserInfoPresenter.requestUnBindWx(new OnRequestStrictListener() {
                @Override
                public void requestSuccess(String result) {
                    ToastUtils.getInstance().showToastShort("解除绑定成功");
                    if (isAdded()) {
                        initDataset();
                        initUserInfo();
                    }
                    EventBus.getDefault().post(new UserInfoUpdateEvent("parentInfo"));
                }

                @Override
                public void requestFailed(int errorCode, String errorMsg) {
                    ToastUtils.getInstance().showToastShort(errorMsg);
                    if (isAdded()) {
                        setSwitchBarState(true);
                    }
                }

                @Override
                public void requestBusinessFailed(int errorCode, String errorDesc) {
                    ToastUtils.getInstance().showNetworkError();
                    if (isAdded()) {
                        setSwitchBarState(true);
                    }
                }
            });
        }
    }

    /**
     * The token bean is packed as {id, secret, token} for OSS init, and the upload starts once the
     * service exists. On failure isUploading is cleared so the user can try again.
     */
    private void getAvatarToken(final ABCUserBean parentInfo, final String path) {
        mUserRegistPresenter.getAvatarToken(new OnRequestTokenListener() {
            @Override
            public void getTokenSuccess(AvatarTokenBean bean) {
                String[] tokens = new String[]{bean.getId(), bean.getSecret(), bean.getToken()};
                callInitOssAndAddCallback(tokens);
                submitInfoWithAvatar(parentInfo, path);
            }

            @Override
            public void getTokenFailed(String errorMsg) {
                ToastUtils.getInstance().showToastShort("网络连接异常");
                isUploading = false;
            }
        });
    }

    /**
     * The trimmed name is written into the bean before any request, and the old name is kept so a
     * failure can restore it. Avatar path: on API 24+ CameraUtils resolves uritempFile to a file
     * path; below that CROP_PHOTO_DIR is used. The upload path runs only when the avatar was
     * modified and the file exists; otherwise the name-only request is sent.
     */
    private void submitAndRegistInfo(final ABCUserBean parentInfo) {
        if (notModified()) {
            getActivity().finish();
            return;
        }
        if (isUploading) {
            ToastUtils.getInstance().showToastShort("网络不太顺畅，正在提交中");
            return;
        }
        isUploading = true;
        final String oldParentName = parentInfo.getParentName();
        parentInfo.setParentName(mEtName.getText().toString().trim());
        File file = null;
        String filepath;
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            filepath = CameraUtils.getRealFilePath(getContext(), uritempFile);
        } else {
            filepath = CROP_PHOTO_DIR;
        }
        if (filepath != null) {
            file = new File(filepath);
        }
        if (isAvatarModified && file != null && file.exists()) {
            // 头像修改了，进行OSS上传
            getAvatarToken(parentInfo, filepath);
        } else if (mUserInfoPresenter != null) {
            mUserInfoPresenter.modifyParentInfo(
                    parentInfo,
                    new OnRequestListener() {
                        @Override
                        public void requestSuccess(String result) {
                            // 本地存储家长信息
                            if (mUserInfoPresenter != null) {
                                // Local storage is updated only after the server accepts.
                                // RESULT_OK tells the caller the profile changed.
                                mUserInfoPresenter.saveParentInfoLocale(parentInfo);
                                ToastUtils.getInstance().showToastShort("修改完成");
                                isUploading = false;
                                EventBus.getDefault().post(new UserInfoUpdateEvent("parentInfo"));
                                if (getActivity() != null) {
                                    getActivity().setResult(Activity.RESULT_OK);
                                    getActivity().finish();
                                }
                            }
                        }

                        @Override
                        public void requestFailed(String errorMsg) {
                            isUploading = false;
                            // Restoring the old name keeps notModified comparing the field against
                            // what the server still holds.
                            parentInfo.setParentName(oldParentName);
                            ToastUtils.getInstance().showServerError();
                        }
                    }
            );
        }
    }

    /**
     * Uploads the cropped file and passes the current remote avatar along with it. The returned
     * URL is written into the bean before the profile request, so saved local data carries the new
     * avatar.
     */
    private void submitInfoWithAvatar(final ABCUserBean parentInfo, final String filepath) {
        // 将头像提交OSS，获取远程路径
        OssUtils.beginUploadAvatar(getContext(), parentInfo.getParentAvatar(), filepath,
                mOssService, new OnPhotoUploadListenner() {

                    @Override
                    public void uploadSuccess(String objectKey, String url) {
                        // 成功返回新的头像
                        parentInfo.setParentAvatar(url);
                        if (mUserInfoPresenter != null) {
                            mUserInfoPresenter.modifyParentInfo(parentInfo, new OnRequestListener() {
                                @Override
                                public void requestSuccess(String result) {
                                    // Cleared before the local save, so a later submission is not
                                    // blocked even when mUserInfoPresenter is null.
                                    isUploading = false;
                                    if (mUserInfoPresenter != null) {
                                        mUserInfoPresenter.saveParentInfoLocale(parentInfo);
                                        ToastUtils.getInstance().showToastShort("修改完成");
                                        EventBus.getDefault().post(new UserInfoUpdateEvent("parentInfo"));
                                        if (getActivity() != null) {
                                            getActivity().setResult(Activity.RESULT_OK);
                                            getActivity().finish();
                                        }
                                    }
                                }

                                @Override
                                public void requestFailed(String errorMsg) {
                                    isUploading = false;
                                    ToastUtils.getInstance().showServerError();
                                }
                            });
                        }
                    }

                    @Override
                    public void uploadFailed(String errorDesc) {
                        isUploading = false;
                        ToastUtils.getInstance().showServerError();
                    }
                });
    }

    /**
     * 初始化OSS服务
     */
    private void callInitOssAndAddCallback(String[] strings) {
        if (mOssService == null) {
            if (strings != null && strings.length > 1) {
                mOssService = OssUtils.initOSS(
                        mContext,
                        "https://oss-cn-shenzhen.aliyuncs.com",
                        Config.bucket,
                        strings);
            }
        }
    }

    /**
     * filter returns the permissions still missing for this array, or null when all are granted.
     * When some are missing, an explanation dialog comes first, and its right button requests
     * them. A plain rejection only logs, permanent denial opens app settings, and the left button
     * does nothing.
     */
    public void checkCameraPermissions(final boolean needCamera) {
        mProfileDialog.dismiss();

        if (RxPermissionUtils.filter(this,
                (needCamera ? PERMISSIONS_CAMERA : PERMISSIONS_GALLERY)) != null) {
            final String[] permissions =
                    RxPermissionUtils.filter(this, (needCamera ? PERMISSIONS_CAMERA : PERMISSIONS_GALLERY));

            String title = RxPermissionUtils.getTitle(Objects.requireNonNull(permissions),
                    mContext);
            String msg = RxPermissionUtils.getContent(permissions, mContext);

            TitleMsgButtonsDialog dialog = new TitleMsgButtonsDialog(mContext, title, msg, null,
                    null, new TitleMsgButtonsDialog.OnDialogClickListener() {
                @Override
                public void onRightClick(Context context) {
                    RxPermissionUtils.requestPermissions(InfoEditParentFragment.this, permissions, new RxPermissionUtils.OnPermissionCallBack() {
                        @Override
                        public void onPermissionsGranted() {
                            if (needCamera) {
                                openCamera();
                            } else {
                                openGallery();
                            }
                        }

                        @Override
                        public void onAtLeastOneReject(Permission permission) {
                            MLogUtils.i("onUserHasAlreadyTurnedDown");
                        }

                        @Override
                        public void onAllRejectAndDoNotAskAgain(Permission permission) {
                            RxPermissionUtils.toAppSetting(mContext);
                        }
                    });
                }

                @Override
                public void onLeftClick() {
                }
            });
            dialog.show();
        } else {
            if (needCamera) {
                openCamera();
            } else {
                openGallery();
            }
        }
    }

    private void openCamera() {
        File file = new File(PHOTO_DIR);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mContentUri = FileProvider.getUriForFile(mContext, "com.garrora.sylanix.fileProvider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mContentUri);
        } else {
            mContentUri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mContentUri);
        }
        startActivityForResult(intent, REQUESTCODE_CAM);
    }

    /**
     * Only RESULT_OK is handled. The flow is gallery (1) or camera (2) → crop (3) →
     * showNewProfile, so a cancelled crop leaves the avatar unmodified.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MLogUtils.i("resultCode:" + resultCode + ",requestCode=" + requestCode + "，data:" + data);
        // 判断请求是否成功
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE_PIC:
                    // 选择相册
                    if (data != null && data.getData() != null) {
                        startPhotoZoom2(data.getData());
                    }
                    break;
                case REQUESTCODE_CAM:
                    if (android.os.Build.VERSION.SDK_INT >= 24) {
                        startPhotoZoom2(mContentUri);
                    } else {
                        startPhotoZoom2(Uri.fromFile(new File(PHOTO_DIR)));
                    }
                    break;
                case REQUESTCODE_CUT:
                    // The crop result is decoded twice: once for bounds only, then in full with
                    // RGB_565.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // 设置为true,只解析图片尺寸，不占内存
                    options.inJustDecodeBounds = true;
                    try {
                        try (InputStream boundsIn = mContext.getContentResolver().openInputStream(uritempFile)) {
                            BitmapFactoryInstrumentation.decodeStream(boundsIn, null, options);
                        }
                        options.inPreferredConfig = Bitmap.Config.RGB_565;   //此模式下，一个像素占2字节，比ARGB_8888模式省一半

                        options.inJustDecodeBounds = false;
                        try (InputStream decodeIn = mContext.getContentResolver().openInputStream(uritempFile)) {
                            BitmapFactoryInstrumentation.decodeStream(decodeIn, null, options);
                        }
                        // Reached only when both reads succeed. If the crop file cannot be opened,
                        // the IOException skips this call and isAvatarModified stays false.
                        showNewProfile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Caches are skipped because every crop overwrites the same file, and a cached image would
     * show the previous avatar.
     */
    private void showNewProfile() {
        MLogUtils.d("showNewProfile:uritempFile=" + uritempFile);
        isAvatarModified = true;
        Glide.with(this).load(uritempFile).diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true).dontAnimate().into(mProfileImage);
        checkSubmitButtonState();
    }

    /**
     * Limited to image MIME types in external storage. The picked URI comes back under
     * REQUESTCODE_PIC.
     */
    private void openGallery() {
        // Picks from the external images collection, limited to image MIME types.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, REQUESTCODE_PIC);
        mProfileDialog.dismiss();
    }

    // 裁剪结果图片的Uri
    Uri uritempFile;

    /**
     * 剪切图片，结果保存到文件里
     */
    private void startPhotoZoom2(Uri uri) {
        File file = new File(CROP_PHOTO_DIR);
        if (!file.exists()) {
            // 创建上级目录
            file.getParentFile().mkdirs();
        }

        uritempFile = Uri.fromFile(file);
        try {
            Intent intent = CameraUtils.getPhotoZoomIntent(uri, uritempFile);
            startActivityForResult(intent, REQUESTCODE_CUT);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.getInstance().showToastShort("相机异常，请尝试重新拍照上传");
        }

    }

    /**
     * Handles request code 0 only. When the first result is granted the camera opens; otherwise a
     * failure toast is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] results) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_STORAGE:
                if (results.length > 0
                        && results[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    ToastUtils.getInstance().showToastShort("获取权限失败");
                }
                break;
        }
    }


    /**
     * Compares the stored name with the raw field text, while the save path trims. Example: stored
     * "Amy" and field "Amy " counts as modified, but "Amy" and "Amy" with no new avatar counts as
     * unchanged.
     */
    private boolean notModified() {
        MLogUtils.d("isAvatarModified:" + isAvatarModified);
        return mABCUserBean.getParentName().equals(mEtName.getText().toString())
                && !isAvatarModified;
    }

    /**
     * The positive button opens app settings through PermissionUtils. Negative just closes the
     * dialog.
     */
    private void showToAppSettingDialog() {
        new AlertDialog.Builder(mContext)
                .setTitle("需要相机和存储权限")
                .setMessage("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。")
                .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        PermissionUtils.toAppSetting(mContext);
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * Confirming runs logoutUser; cancel only dismisses.
     */
    private void showLogoutAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("确认退出登录吗？").setCancelable(true).setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                logoutUser();
                SensorsDataAutoTrackHelper.trackDialog(dialog, id);
            }
        });
        builder.show();
    }

    /**
     * The day's log file is uploaded before the logout request. On success, local user data is
     * cleared before the login page opens.
     */
    private void logoutUser() {
        uploadLoganfile();
        mUserInfoPresenter.logoutUser(new OnRequestListener() {
            @Override
            public void requestSuccess(String result) {
                // 清除本地保存的信息
                mUserInfoPresenter.logoutLocal();
                // 返回登陆页面
                callLoginPage();
                ToastUtils.getInstance().showToastShort("已退出登录");
            }

            @Override
            public void requestFailed(String errorMsg) {
                ToastUtils.getInstance().showServerError();
            }
        });
    }

    /**
     * retCode 0 with a non-null result is logged as success; every other combination is logged as
     * failure with its code. There are no other effects.
     */
    private void signOut() {
        HMSAgent.Hwid.signOut(new SignOutHandler() {
            @Override
            public void onResult(int retCode, SignOutResult result) {
                if (retCode == 0 && result != null) {
                    MLogUtils.d("SignOut successful");
                } else {
                    MLogUtils.d("SignOut fail:" + retCode);
                }
            }
        });
    }

    /**
     * Passes the killBefore and isFromWelcome flags to the login page, both set to true.
     */
    void callLoginPage() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("killBefore", true);
        bundle.putBoolean("isFromWelcome", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Uploads today's log file tagged with BaseApplication.thirdPartyUid.
     */
    protected void uploadLoganfile() {
        MLogUtils.d("uploadLoganfile :BaseApplication.thirdPartyUid:" + BaseApplication.thirdPartyUid);
        LoganStaticUtils.uploadTodayLogFile(BaseApplication.thirdPartyUid);
    }
}
