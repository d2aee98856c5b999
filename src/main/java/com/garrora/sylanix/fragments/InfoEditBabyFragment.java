/*
 * Lets the user edit a baby's avatar, name, birthday and gender, starting from the profile that
 * UserInfoPresenter keeps locally in mABCUserBean. Edits live in fields (mUserBirthday,
 * mUserGender, isAvatarModified, plus the name view), and notModified compares them to the bean to
 * decide whether submit is enabled and whether leaving needs a confirm dialog. A new avatar flows
 * from the chooser dialog through a permission check, then camera or gallery, then the system crop
 * into CROP_PHOTO_DIR, and is decoded and previewed in onActivityResult. Submitting writes the
 * edits into the bean and either sends it directly, or first gets a token, builds the storage
 * client, uploads the cropped file and then sends it with the returned URL. isUploading keeps a
 * second submit from starting while any of these requests is still pending.
 */
package com.garrora.sylanix.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.agent.android.engine.external.BitmapFactoryInstrumentation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.sylanix.R;
import com.garrora.sylanix.activity.BabyNameEditActivity;
import com.garrora.sylanix.bean.ABCUserBean;
import com.garrora.sylanix.bean.AvatarTokenBean;
import com.garrora.sylanix.callback.OnPhotoUploadListenner;
import com.garrora.sylanix.callback.OnRequestListener;
import com.garrora.sylanix.callback.OnRequestTokenListener;
import com.garrora.sylanix.event.UserInfoUpdateEvent;
import com.garrora.sylanix.oos.Config;
import com.garrora.sylanix.oos.OssService;
import com.garrora.sylanix.oos.OssUtils;
import com.garrora.sylanix.presenter.UserInfoPresenter;
import com.garrora.sylanix.presenter.UserRegistPresenter;
import com.garrora.sylanix.utils.BeanUtils;
import com.garrora.sylanix.utils.CameraUtils;
import com.garrora.sylanix.utils.DialogUtils;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.RxPermissionUtils;
import com.garrora.sylanix.utils.SAStaticUtils;
import com.garrora.sylanix.utils.StaticUtils;
import com.garrora.sylanix.utils.TimeUtils;
import com.garrora.sylanix.utils.ToastUtils;
import com.garrora.sylanix.widget.CircleImageView;
import com.garrora.sylanix.widget.TitleMsgButtonsDialog;
import com.garrora.abctimesdk.utils.LogUtils;
import com.tbruyelle.rxpermissions3.Permission;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑宝宝资料（头像、昵称、生日、性别）
 */
public class InfoEditBabyFragment extends BaseFragment {

    /**
     * These request codes tell apart the gallery, camera and crop results in onActivityResult;
     * REQUEST_NAME_EDIT (10001) is the fourth code handled there.
     */
    private static final int REQUESTCODE_PIC = 1;// 从相册选取照片的code
    private static final int REQUESTCODE_CAM = 2;// 拍照时传的code
    private static final int REQUESTCODE_CUT = 3;// 拍照完 跳转裁剪的code
    /**
     * Serves as the baseline that notModified compares against, and is also the object that gets
     * changed and sent on submit; initDataset reloads it from local storage after a failed
     * request, which drops edits written into it.
     */
    ABCUserBean mABCUserBean;

    /**
     * mUserGender holds the checked radio button's text and is turned into 1 or 2 by
     * BeanUtils.transGenderToInt when compared or submitted; mUserProfileUrl is set only to one of
     * the two default avatar constants.
     */
    String mUserGender, mUserProfileUrl;
    /**
     * Birthday in the stored form produced by BeanUtils.formatBirthdayToSave; 0 means no birthday
     * is set.
     */
    long mUserBirthday;
    boolean isUserModified;

    @BindView(R.id.info_baby_tv_birthday)
    TextView mTvBirthdaySel;

    @BindView(R.id.info_baby_et_name)
    TextView mEtName;

    @BindView(R.id.info_baby_gender_rg)
    RadioGroup mRgGender;

    @BindView(R.id.info_baby_btn_edit)
    TextView mBtnEdit;

    @BindView(R.id.info_baby_btn_back)
    ImageButton mBtnBack;

    @BindView(R.id.info_baby_btn_submit)
    Button mBtnSubmit;

    CircleImageView mProfileImage;

    UserInfoPresenter mUserInfoPresenter;
    /*头像*/
    Uri mContentUri, uritempFile;

    @Nullable
    Dialog mProfileDialog;

    DialogUtils mDialogUtils;
    /**
     * Three slots, filled with the token's id, secret and token in that order by getAvatarToken.
     */
    String[] avatorToken;
    /**
     * Becomes true only in showNewProfile, after a cropped image was decoded; submit uploads a
     * file only when this is set.
     */
    boolean isAvatarModified;
    private UserRegistPresenter mUserRegistPresenter;
    private View mRootView;
    private Context mContext;

    /**
     * Starting date for the birthday picker, refreshed on each click.
     */
    int mYear, mMonth, mDay;

    final int REQUEST_NAME_EDIT = 10001;
    /**
     * Set when a submit starts and cleared in every success and failure callback.
     */
    boolean isUploading;
    /**
     * Created lazily by callInitOssAndAddCallback and then reused.
     */
    private OssService mOssService;

    public final String TAG = "ProfileFragment";

    public InfoEditBabyFragment() {

    }

    public static InfoEditBabyFragment newInstance() {
        return new InfoEditBabyFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps fields such as uritempFile, the photo paths and
        // isAvatarModified across configuration changes, so a camera or crop result that arrives
        // after a rotation still finds them.
        setRetainInstance(true);
        // Needed so the action bar home button reaches onOptionsItemSelected.
        setHasOptionsMenu(true);
        isUserModified = false;
        // Sized for the token's id, secret and token.
        avatorToken = new String[3];
        mUserRegistPresenter = new UserRegistPresenter();
        mUserInfoPresenter = new UserInfoPresenter(this);
        mABCUserBean = mUserInfoPresenter.getUserInfoLocale();
        initDataset();
        isUploading = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_info_baby_settings_page, container, false);
        // Must run before setListener and initUserInfo because both use the bound views; it also
        // wires the @OnClick methods below.
        ButterKnife.bind(this, mRootView);
        mProfileImage = mRootView.findViewById(R.id.info_baby_settings_profile);
        mDialogUtils = new DialogUtils();
        // setListener runs before initUserInfo so that checking the initial radio button fires the
        // gender listener, which sets mUserGender and mUserProfileUrl from the stored gender.
        setListener();
        makeSAProperty();
        initUserInfo();
        return mRootView;
    }

    /**
     * 设置控件的神策属性
     */
    private void makeSAProperty() {
        // The JSON only carries an analytics label; a put failure is logged and the view is left
        // without it.
        try {
            JSONObject ssJsonEditName = new JSONObject();
            ssJsonEditName.put("$element_content", "返回");
            SensorsDataAPI.sharedInstance().setViewProperties(mBtnBack, ssJsonEditName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SAStaticUtils.makeSAViewContent("宝宝头像", mProfileImage);
    }

    private void initDataset() {
        mABCUserBean = mUserInfoPresenter.getUserInfoLocale();
    }

    void updateName() {
        // An empty stored name shows the default name string, which submitInfo refuses, so the
        // user has to pick a real name before saving.
        String name = mABCUserBean.getName();
        if (BeanUtils.isEmptyString(name)) {
            name = "呱小宝";
        }
        mEtName.setText(name);

    }

    void initUserInfo() {
        // If the URL fails to load, a default drawable chosen from the stored gender is shown
        // instead.
        Glide.with(this).load(mABCUserBean.getAvatarURL()).error(BeanUtils.getLocalDefaultAvatarByGender(mABCUserBean.getGender())).into(mProfileImage);
        updateName();
        SensorsDataAPI.sharedInstance().ignoreView(mRgGender, true);
        // Gender 2 selects the second button; any other value, unset included, selects the first.
        if (mABCUserBean.getGender() == 2) {
            ((RadioButton) mRgGender.getChildAt(1)).setChecked(true);
        } else {
            ((RadioButton) mRgGender.getChildAt(0)).setChecked(true);
        }
        SensorsDataAPI.sharedInstance().ignoreView(mRgGender, false);

        mUserBirthday = mABCUserBean.getBirthday();
        // An unset birthday leaves the text empty, which keeps checkSubmitButtonState disabling
        // submit until a date is picked.
        if (mUserBirthday != 0) {
            mTvBirthdaySel.setText(TimeUtils.tranTimeStampToString(BeanUtils.formatBirthdayToShow(mUserBirthday)));
        }
        // Disabled last because checking the radio button above already ran checkSubmitButtonState
        // while mUserBirthday was still 0, which could have enabled it.
        mBtnSubmit.setEnabled(false);
    }

    private void setListener() {
        // The name is not edited inline; a tap opens BabyNameEditActivity, and its result comes
        // back as REQUEST_NAME_EDIT.
        mEtName.setOnClickListener((View v) -> {
            StaticUtils.uploadMobClickEvent(getString(R.string.static_babyinfo_item_name_edit));
            callEditName();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });
        if (mTvBirthdaySel != null) {
            mTvBirthdaySel.setOnClickListener((View v) -> {
                // The picker opens on today's date unless a birthday is already stored.
                Calendar date = Calendar.getInstance();
                if (mUserBirthday != 0) {
                    date.setTime(new Date(BeanUtils.formatBirthdayToShow(mUserBirthday)));
                }

                mYear = date.get(Calendar.YEAR);
                // Calendar months are 0-based, and DatePickerDialog takes them in the same form,
                // so no adjustment is needed here.
                mMonth = date.get(Calendar.MONTH);
                mDay = date.get(Calendar.DATE);
                DatePickerDialog mDialog = new DatePickerDialog(
                        new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                // The month is shifted for display only: picking 5 March gives
                                // month 2, shown as 3.
                                mTvBirthdaySel.setText(year + "年" + (month + 1) + "月" + dayOfMonth + "日");
                                Calendar calendar = Calendar.getInstance();
                                // set keeps the current time of day from getInstance;
                                // formatBirthdayToSave then turns the millis into the stored form.
                                calendar.set(year, month, dayOfMonth);
                                String resultTime = String.valueOf(calendar.getTime().getTime());
                                mUserBirthday = BeanUtils.formatBirthdayToSave(calendar.getTime().getTime());
                                MLogUtils.d("mBirthday time stamp:" + resultTime + ", mUserBirthday:" + mUserBirthday);
                                checkSubmitButtonState();// 点击完DatePicker pop 才开始 check
                            }
                        }, mYear, mMonth, mDay);
                // Capping at now rules out future birthdays.
                mDialog.getDatePicker().setMaxDate(new Date().getTime());
                mDialog.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

        }

        mRgGender.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
            // rb is null when checkedId is -1, that is when no button is checked, and then only
            // the submit state is rechecked.
            RadioButton rb = mRootView.findViewById(checkedId);
            if (rb != null) {
                mUserGender = rb.getText().toString();
                // The preview switches to the other default picture only while the stored avatar
                // is a default and no cropped photo was chosen; the matching default URL is kept
                // for submit.
                if (isDefaultAvatarInfo() && (!isAvatarModified)) {
                    int genderInt = BeanUtils.transGenderToInt(mUserGender);
                    if (genderInt == 1) {
                        mProfileImage.setImageResource(R.drawable.user_info_avatar_boy);
                        mUserProfileUrl = BeanUtils.BABY_DEFAULT_AVATAR_BOY;
                    } else if (genderInt == 2) {
                        mProfileImage.setImageResource(R.drawable.user_info_avatar_girl);
                        mUserProfileUrl = BeanUtils.BABY_DEFAULT_AVATAR_GIRL;
                    }
                }

            }
            checkSubmitButtonState();
            SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
        });
    }

    private boolean isDefaultAvatarInfo() {
        // True when the stored avatar URL equals either default avatar constant.
        return mABCUserBean.getAvatarURL().equals(BeanUtils.BABY_DEFAULT_AVATAR_BOY) || mABCUserBean.getAvatarURL().equals(BeanUtils.BABY_DEFAULT_AVATAR_GIRL);
    }

    @Override
    public void onResume() {
        super.onResume();

        MLogUtils.d("onResume: isAvatarModified:" + isAvatarModified);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs when the fragment is really finished; because the instance is retained, rotations
        // do not release the presenters.
        mUserInfoPresenter.destory();
        mUserRegistPresenter.destory();
    }

    /**
     * Both the avatar and its edit button open the chooser; the dialog is kept in a field because
     * checkCameraPermissions and openGallery dismiss it.
     */
    @OnClick(value = {R.id.info_baby_settings_profile, R.id.info_baby_settings_edit_btn})
    void callImage() {
        mProfileDialog = mDialogUtils.createProfileDialog(mContext, new DialogUtils.OnProfileDialogItemClickListener() {
            @Override
            public void cameraItemClick() {
                checkCameraPermissions(true);
            }

            @Override
            public void galleryItemClick() {
                checkCameraPermissions(false);
            }
        }, true);
        SAStaticUtils.trackViewScreenTitleOnly("编辑头像");
        mProfileDialog.show();
    }

    @OnClick(R.id.info_baby_btn_submit)
    void submitInfo() {
        // The default name is checked first, then an empty name; either one stops the submit with
        // a toast.
        if (mEtName.getText().toString().equals("呱小宝")) {
            ToastUtils.getInstance().showToastShort("建议不要使用默认名称哦");
            return;
        }
        MLogUtils.d("TextUtils.isEmpty(mEtName.getText().toString()):" + TextUtils.isEmpty(mEtName.getText().toString()));
        if (TextUtils.isEmpty(mEtName.getText().toString())) {
            ToastUtils.getInstance().showToastShort("昵称不适用");
            return;
        }
        // The cached bean itself is passed, so its fields are overwritten in place.
        submitAndRegistInfo(mABCUserBean);

    }

    private void submitAndRegistInfo(ABCUserBean parentInfo) {
        MLogUtils.d("notModified():" + notModified());
        // With nothing changed, the screen closes without a request.
        if (notModified()) {
            getActivity().finish();// do nothing and back
            return;
        }
        if (isUploading) {
            ToastUtils.getInstance().showToastShort("网络不太顺畅，正在提交中");
            return;
        }
        isUploading = true;

        // Edits go into the bean before the request; on failure initDataset reloads it, so unsaved
        // values do not stay in the cached copy.
        parentInfo.setName(mEtName.getText().toString().trim());
        parentInfo.setBirthday(mUserBirthday);
        parentInfo.setGender(BeanUtils.transGenderToInt(mUserGender));
        // Only a default avatar is replaced by URL here, so changing gender also switches to the
        // matching default picture.
        if (isDefaultAvatarInfo()) {
            ///设备默认avatar 的时候，修改gender 需要改变avatar
            parentInfo.setAvatarURL(mUserProfileUrl);
        }
        String picPath;
        // Both branches name the crop output, since uritempFile was built from the CROP_PHOTO_DIR
        // file; API 24+ resolves it through CameraUtils, and older versions use the path directly.
        if (Build.VERSION.SDK_INT >= 24) {
            picPath = CameraUtils.getRealFilePath(getContext(), uritempFile);
        } else {
            picPath = CROP_PHOTO_DIR;
        }

        File fileHead = null;
        if (picPath != null) {
            fileHead = new File(picPath);
        }
        MLogUtils.d("submitAndRegistInfo: isAvatarModified:" + isAvatarModified + ", path=" + picPath);
        // The upload path runs only when a crop was decoded and its file still exists;
        // getAvatarToken then chains token, storage client, upload and profile update.
        if (isAvatarModified && fileHead != null && fileHead.exists()) {
            getAvatarToken(parentInfo, picPath); //包括了本条更新
        } else {
            mUserInfoPresenter.modifyParentInfo(parentInfo, new OnRequestListener() {
                @Override
                public void requestSuccess(String result) {
                    // The local copy is saved only after the server accepts; the event tells other
                    // screens to refresh, and RESULT_OK tells the caller something changed.
                    mUserInfoPresenter.saveBabyInfoLocale(parentInfo);
                    ToastUtils.getInstance().showToastShort("修改完成");
                    isUploading = false;
                    EventBus.getDefault().post(new UserInfoUpdateEvent("babyInfo"));

                    if (getActivity() != null) {
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                }

                @Override
                public void requestFailed(String err) {
                    isUploading = false;
                    initDataset();
                    ToastUtils.getInstance().showNetworkError();
                }
            });
        }


    }

    private void submitInfoWithAvatar(ABCUserBean parentInfo, String filePath) {
        // The current avatar URL is passed along with the file path; on success the returned url
        // replaces it in the bean before the profile is sent.
        OssUtils.beginUploadAvatar(getContext(), parentInfo.getAvatarURL(), filePath, mOssService, new OnPhotoUploadListenner() {
            @Override
            public void uploadSuccess(String objectKey, String url) {
                MLogUtils.i("upload avatar Success");
                parentInfo.setAvatarURL(url);
                mUserInfoPresenter.modifyParentInfo(parentInfo, new OnRequestListener() {
                    @Override
                    public void requestSuccess(String result) {
                        mUserInfoPresenter.saveBabyInfoLocale(parentInfo);
                        ToastUtils.getInstance().showToastShort("修改完成");
                        EventBus.getDefault().post(new UserInfoUpdateEvent("parentInfo"));
                        if (getActivity() != null) {
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                        isUploading = false;
                    }

                    @Override
                    public void requestFailed(String err) {
                        ToastUtils.getInstance().showServerError();
                        initDataset();
                        isUploading = false;
                    }
                });
            }

            @Override
            public void uploadFailed(String err) {
                ToastUtils.getInstance().showServerError();
                initDataset();
                isUploading = false;
            }


        });

    }


    /**
     * 先只读取图片尺寸，再以 RGB_565 解码图片
     */
    private void PhotoZip(Uri uri) throws FileNotFoundException {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactoryInstrumentation.decodeStream(getContext().getContentResolver().openInputStream(uri), null, opts);

        // RGB_565 takes 2 bytes per pixel instead of 4 for ARGB_8888, so a 1000x1000 image needs
        // about 2 MB rather than 4 MB.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inJustDecodeBounds = false;
        BitmapFactoryInstrumentation.decodeStream(mContext.getContentResolver().openInputStream(uri), null, opts);
    }

    private void openGallery() {
        // Picks from external images; the result goes to onActivityResult with REQUESTCODE_PIC and
        // then into the crop.
        Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, null);
        openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(openAlbumIntent, REQUESTCODE_PIC);
        mProfileDialog.dismiss();
    }

    /**
     * Both paths are fixed once per instance from the time the fragment was built; with the
     * retained instance, camera and crop results land at paths the fragment can rebuild later, and
     * each new crop in the same instance overwrites the same file.
     */
    public final String PHOTO_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tal/" + "temp_" + System.currentTimeMillis() + ".jpg";

    public final String CROP_PHOTO_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tal/" + System.currentTimeMillis() + ".jpg";

    private void openCamera() {
        File tempFile = new File(PHOTO_DIR);
        if (!tempFile.exists()) {//判断tempFile路径是否存在
            // The parent folder is created first so that the camera app can write the photo there.
            tempFile.getParentFile().mkdirs(); //递归创建文件夹和其父目录
        }
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//大于等于版本24(7.0)的场合
            openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mContentUri = FileProvider.getUriForFile(mContext, "com.garrora.sylanix.fileProvider", tempFile);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mContentUri);
        } else {//7.0以下系统
            mContentUri = Uri.fromFile(tempFile);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mContentUri);
        }
        startActivityForResult(openCameraIntent, REQUESTCODE_CAM);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home button follows the same rule as onBackPressed.
        if (item.getItemId() == android.R.id.home) {
            // 左上角返回键
            if (!notModified()) {
                showExitAlertDialog();
            } else {
                getActivity().finish();
            }

        }

        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        // Returning false lets other handlers still see the item.
        return false;
    }

    private boolean notModified() {
        // True only when the trimmed name, birthday and gender int all match the bean and no new
        // avatar was cropped; for example, changing only gender makes it false.
        return ((mABCUserBean.getName().equals(mEtName.getText().toString().trim())) &&
                (mABCUserBean.getBirthday()==mUserBirthday) &&
                (mABCUserBean.getGender() == BeanUtils.transGenderToInt(mUserGender)))
                && (!isAvatarModified);// 都没有修改的场合
    }

    /**
     * Returning true consumes the back press, both after showing the dialog and after finishing.
     */
    @Override
    public boolean onBackPressed() {
        // 这里监听 actionbar 或者 手机的 返回按钮
        if (!notModified()) {
            // 如果已经modify 了，弹框警告
            showExitAlertDialog();
        } else {
            getActivity().finish();
        }
        return true;// 消耗掉此事件
    }

    private void showExitAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("确认放弃此次编辑吗？")
                .setCancelable(true)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Leaving discards the edits; the bean has not been changed, since edits
                        // are written into it only on submit.
                        getActivity().finish();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MLogUtils.d("resultCode:" + resultCode + ",requestCode=" + requestCode + "，data:" + data);
        // Cancelled results are ignored, so cancelling the crop keeps the old avatar and leaves
        // isAvatarModified unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE_PIC:// 如果是直接从相册获取
                    if (data != null && data.getData() != null) {
                        startPhotoZoom2(data.getData());
                    }
                    break;
                case REQUESTCODE_CAM:// 如果是调用相机拍照时
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // API 24+ reuses the FileProvider URI from openCamera; older versions
                        // rebuild the file URI from PHOTO_DIR, which is the same file because the
                        // path is fixed per instance.
                        startPhotoZoom2(mContentUri);
                    } else {
                        File temp = new File(PHOTO_DIR);
                        startPhotoZoom2(Uri.fromFile(temp));
                    }
                    break;
                case REQUESTCODE_CUT:// 取得裁剪后的图片
                    try {
                        // The crop output is opened twice, once for its bounds and once for an
                        // RGB_565 decode; any IOException, a missing file included, skips
                        // showNewProfile, so the avatar is not marked as modified.
                        if (mContext != null && mContext.getContentResolver() != null) {
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            opts.inJustDecodeBounds = true;
                            try (InputStream boundsStream = mContext.getContentResolver().openInputStream(uritempFile)) {
                                BitmapFactoryInstrumentation.decodeStream(boundsStream, null, opts);
                            }
                            opts.inPreferredConfig = Bitmap.Config.RGB_565;
                            opts.inJustDecodeBounds = false;
                            try (InputStream decodeStream = mContext.getContentResolver().openInputStream(uritempFile)) {
                                BitmapFactoryInstrumentation.decodeStream(decodeStream, null, opts);
                            }
                            showNewProfile();
                        }
                    } catch (IOException e) {
                        LogUtils.e("SylaNixApplication", "FileNotFoundException:" + e);
                        e.printStackTrace();
                    }
                    break;

                // Reloads the bean from local storage, redraws the name and sets RESULT_OK on the
                // host activity; execution then falls into default, which only breaks.
                case REQUEST_NAME_EDIT:
                    initDataset();
                    updateName();
                    getActivity().setResult(Activity.RESULT_OK);
                default:
                    break;
            }
        }
    }

    void checkSubmitButtonState() {
        MLogUtils.d("checkSubmitButtonState:notModified = " + notModified());
        // Submit is enabled only when a birthday is shown, a gender is checked, the trimmed name
        // is not blank and something differs from the bean; with no birthday ever set it stays
        // disabled whatever else changes.
        if ((mTvBirthdaySel.getText().toString().isEmpty()) ||
                (mRgGender.getCheckedRadioButtonId() == -1) ||
                (mEtName.getText().toString().trim().length() <= 0) ||
                notModified()) {
            mBtnSubmit.setEnabled(false);
            // 没有都选择 要禁用提交按钮
        } else {
            mBtnSubmit.setEnabled(true);
        }
    }

    private void showNewProfile() {
        /* 显示裁剪后保存的头像*/
        MLogUtils.d("showNewProfile:uritempFile=" + uritempFile);
        isAvatarModified = true;
        // Both caches are skipped because repeated crops reuse one file path, and a cached image
        // for that same URI would show the previous crop.
        Glide.with(this).load(uritempFile).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).dontAnimate().into(mProfileImage);

        checkSubmitButtonState();

    }

    private void startPhotoZoom2(Uri uri) {
        Intent intent;
        // Every crop writes to the same CROP_PHOTO_DIR file; uritempFile is set before launching,
        // so the crop result and the submit both read it.
        File cropFile = new File(CROP_PHOTO_DIR);
        //调用系统裁剪
        if (!cropFile.exists()) {
            cropFile.getParentFile().mkdirs();
        }
        uritempFile = Uri.fromFile(cropFile);
        try {
            // Any exception from building or starting the crop intent only shows a toast, and the
            // avatar stays as it was.
            intent = CameraUtils.getPhotoZoomIntent(uri, uritempFile);
            startActivityForResult(intent, REQUESTCODE_CUT);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.getInstance().showToastShort("相机异常，请尝试重新拍照上传");
        }
    }

    private final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 0;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] per, int[] grantResults) {
        // A grant under this request code opens the camera, never the gallery.
        if (requestCode == MY_PERMISSIONS_REQUEST_WRITE_STORAGE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                ToastUtils.getInstance().showToastShort("READ_CONTACTS Denied");
            }
        }
    }

    /**
     * Both storage write and camera are requested for either source.
     */
    private final String[] PERMISSIONS_CAMERA = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    public void checkCameraPermissions(boolean isCamera) {
        mProfileDialog.dismiss();
        //判断是否已有相机权限
        if (RxPermissionUtils.filter(this, PERMISSIONS_CAMERA) != null) {
            String[] permissions = RxPermissionUtils.filter(this, PERMISSIONS_CAMERA);
            String title = RxPermissionUtils.getTitle(Objects.requireNonNull(permissions), mContext);

            String content = RxPermissionUtils.getContent(permissions, mContext);
            TitleMsgButtonsDialog permissionDialog = new TitleMsgButtonsDialog(mContext,
                    title,
                    content,
                    null,
                    null,
                    new TitleMsgButtonsDialog.OnDialogClickListener() {
                        @Override
                        public void onRightClick(Context context) {
                            // Permissions are requested only after the user taps the dialog's
                            // right button; the left button does nothing.
                            RxPermissionUtils.requestPermissions(InfoEditBabyFragment.this, permissions, new RxPermissionUtils.OnPermissionCallBack() {
                                @Override
                                public void onPermissionsGranted() {
                                    if (isCamera) {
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
                                    // When every permission was rejected with "don't ask again",
                                    // the user is sent to the app settings page.
                                    RxPermissionUtils.toAppSetting(mContext);
                                }
                            });
                        }

                        @Override
                        public void onLeftClick() {

                        }
                    });
            permissionDialog.show();
        } else {
            if (isCamera) {
                openCamera();
            } else {
                openGallery();
            }
        }
    }

    private void getAvatarToken(ABCUserBean parentInfo, String filePath) {
        mUserRegistPresenter.getAvatarToken(new OnRequestTokenListener() {
            @Override
            public void getTokenSuccess(AvatarTokenBean tokenBean) {
                MLogUtils.i("get AvatarTokenBean back ");
                avatorToken[0] = tokenBean.getId();
                avatorToken[1] = tokenBean.getSecret();
                avatorToken[2] = tokenBean.getToken();

                callInitOssAndAddCallback(avatorToken);
                submitInfoWithAvatar(parentInfo, filePath);
            }

            @Override
            public void getTokenFailed(String err) {
                MLogUtils.i("get AvatarTokenBean fail ");
                ToastUtils.getInstance().showToastShort("网络连接异常");
                initDataset();
                isUploading = false;
            }
        });
    }

    /**
     * @Desc Oss 第一句调用
     */
    private void callInitOssAndAddCallback(String[] avatorToken) {
        // The client is built only once per instance; later submits reuse it even though a new
        // token was fetched.
        if (mOssService == null && avatorToken != null && avatorToken.length > 1) {
            mOssService = OssUtils.initOSS(mContext, "https://oss-cn-shenzhen.aliyuncs.com", Config.bucket, avatorToken);
        }
    }

    private void callEditName() {
        Intent i = new Intent(getContext(), BabyNameEditActivity.class);
        startActivityForResult(i, REQUEST_NAME_EDIT);
    }

    @OnClick(R.id.info_baby_btn_back)
    void back() {
        // Closes straight away, without the unsaved-changes dialog that onBackPressed shows.
        getActivity().finish();
    }
}
