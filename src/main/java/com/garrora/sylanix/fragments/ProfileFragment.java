/*
 * Builds the profile form from the locally stored user and lets the user pick an avatar by camera
 * or gallery, then crop it. On submit it either uploads the cropped file or falls back to the
 * default avatar for the chosen gender, then saves. Control runs newInstance, onCreate,
 * onCreateView, then callImage and pickImage, onActivityResult, submitInfo, uploadAvatar, saveInfo
 * and finally startHomePage. Two flags are shared across these steps. isAvatarModified decides
 * whether the crop file is uploaded and whether a gender change resets the picture. isUploading
 * blocks a second submit until a success or failure path clears it.
 */
package com.garrora.sylanix.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garrora.sylanix.R;
import com.garrora.sylanix.activity.BabyNameEditActivity;
import com.garrora.sylanix.bean.ABCUserBean;
import com.garrora.sylanix.bean.AvatarTokenBean;
import com.garrora.sylanix.callback.OnPhotoUploadListenner;
import com.garrora.sylanix.callback.OnRequestListener;
import com.garrora.sylanix.callback.OnRequestTokenListener;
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
import com.garrora.sylanix.utils.ToastUtils;
import com.garrora.sylanix.widget.CircleImageView;
import com.garrora.sylanix.widget.EditTextWithDel;
import com.tbruyelle.rxpermissions3.Permission;

import java.io.File;

/**
 * Second step of the first-run profile: the baby's avatar, name and gender, saved together with
 * the age band and level chosen on ProfileFragmentEx. Then the home page opens.
 */
public class ProfileFragment extends BaseFragment {

    /**
     * newInstance writes and onCreate reads with these same keys. If they differed, age and level
     * would read back as 0.
     */
    private static final String ARG_AGE = "age";
    private static final String ARG_LEVEL = "level";
    /**
     * onActivityResult tells the four results apart by these codes: gallery, camera, crop and the
     * name page.
     */
    private static final int REQUESTCODE_PIC = 1;
    private static final int REQUESTCODE_CAM = 2;
    private static final int REQUESTCODE_CUT = 3;
    private static final int REQUEST_NAME_EDIT = 10001;
    /**
     * Both permissions are requested together, so the gallery path also asks for the camera.
     */
    private static final String[] PERMISSIONS_CAMERA = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    CircleImageView mProfileImage;
    Button mBtnSubmit;
    ImageButton mBtnBack;
    EditTextWithDel mEtName;
    RadioGroup mRgGender;
    TextView mBtnNameSuggest;

    private int mAge;
    private int mLevel;
    /**
     * Loaded from local storage in onCreate and reloaded after the name page. submitInfo writes
     * the form into it and saveInfo persists it.
     */
    private ABCUserBean mUserBean;
    private UserInfoPresenter mUserInfoPresenter;
    private UserRegistPresenter mUserRegistPresenter;
    private Dialog mProfileDialog;
    /**
     * onActivityResult crops the camera photo from this URI, not from the result intent, so it
     * must survive until the result comes back.
     */
    private Uri mCameraUri;
    /**
     * Both paths are fixed when the fragment is created, so repeated photos and crops in one
     * instance overwrite the same two files. At time t they are /tal/temp_t.jpg and /tal/t.jpg.
     */
    private final String mPhotoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tal/temp_" + System.currentTimeMillis() + ".jpg";
    private final String mCropPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tal/" + System.currentTimeMillis() + ".jpg";
    /**
     * Set only once a cropped file is shown. It stops gender changes from replacing the chosen
     * picture and makes submit upload mCropPath.
     */
    private boolean isAvatarModified;
    /**
     * Guards submitInfo against a double submit. Each failure callback and startHomePage clear it.
     */
    private boolean isUploading;

    public static ProfileFragment newInstance(int age, int level) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_AGE, age);
        args.putInt(ARG_LEVEL, level);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, age and level stay 0 and are saved as 0.
        if (getArguments() != null) {
            mAge = getArguments().getInt(ARG_AGE);
            mLevel = getArguments().getInt(ARG_LEVEL);
        }
        mUserInfoPresenter = new UserInfoPresenter(this);
        mUserRegistPresenter = new UserRegistPresenter();
        mUserBean = mUserInfoPresenter.getUserInfoLocale();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_settings_page, container, false);
        ButterKnife.bind(this, view);
        // The default name is not offered as the baby's name.
        if (!BeanUtils.BABY_DEFAULT_NAME.equals(mUserBean.getName())) {
            mEtName.setText(mUserBean.getName());
        }
        ((RadioButton) mRgGender.getChildAt(mUserBean.getGender() == 2 ? 1 : 0)).setChecked(true);
        // The listener is attached after the stored gender is checked, so restoring it does not
        // fire. Later changes swap in the default avatar only while no cropped photo is shown.
        mRgGender.setOnCheckedChangeListener((group, checkedId) -> {
            if (!isAvatarModified) {
                mProfileImage.setImageResource(BeanUtils.getLocalDefaultAvatarByGender(getGender()));
            }
        });
        // The first picture is always the gender default, even if the stored user already has an
        // avatar URL.
        mProfileImage.setImageResource(BeanUtils.getLocalDefaultAvatarByGender(getGender()));
        return view;
    }

    /** 1 boy, 2 girl, from the checked button's text. */
    private int getGender() {
        // With nothing checked the id is -1, no view is found, and the default gender is returned.
        RadioButton rb = mRgGender.findViewById(mRgGender.getCheckedRadioButtonId());
        return rb == null ? BeanUtils.BABY_DEFAULT_GENDER : BeanUtils.transProfileGenderToInt(rb.getText().toString());
    }

    void callImage() {
        // Kept in a field so pickImage can dismiss it from inside the callback.
        mProfileDialog = new DialogUtils().createProfileDialog(getContext(), new DialogUtils.OnProfileDialogItemClickListener() {
            @Override
            public void cameraItemClick() {
                pickImage(true);
            }

            @Override
            public void galleryItemClick() {
                pickImage(false);
            }
        }, true);
        mProfileDialog.show();
    }

    private void pickImage(boolean isCamera) {
        // Dismissed before the permission prompt, whatever the answer turns out to be.
        mProfileDialog.dismiss();
        RxPermissionUtils.requestPermissions(this, PERMISSIONS_CAMERA, new RxPermissionUtils.OnPermissionCallBack() {
            @Override
            public void onPermissionsGranted() {
                if (isCamera) {
                    File photo = new File(mPhotoPath);
                    // The folder is created before the URI is handed to the camera app. The result
                    // of mkdirs is ignored, and an existing folder is fine.
                    photo.getParentFile().mkdirs();
                    mCameraUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                            ? FileProvider.getUriForFile(getContext(), "com.garrora.sylanix.fileProvider", photo)
                            : Uri.fromFile(photo);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Grants the camera app read access to the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
                    startActivityForResult(intent, REQUESTCODE_CAM);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, REQUESTCODE_PIC);
                }
            }

            @Override
            public void onAtLeastOneReject(Permission permission) {
                // A plain denial only shows this toast and leaves the dialog closed.
                ToastUtils.getInstance().showToastShort("需要相机和存储权限才能设置头像");
            }

            @Override
            public void onAllRejectAndDoNotAskAgain(Permission permission) {
                // Once the user has chosen never to be asked again, only the app settings page can
                // grant the permissions.
                RxPermissionUtils.toAppSetting(getContext());
            }
        });
    }

    private void startCrop(Uri uri) {
        File cropFile = new File(mCropPath);
        // The crop output is a file URI to mCropPath, and onActivityResult checks that this file
        // exists before showing it.
        cropFile.getParentFile().mkdirs();
        try {
            // Caught so that a device with no crop handler shows a toast instead of crashing.
            startActivityForResult(CameraUtils.getPhotoZoomIntent(uri, Uri.fromFile(cropFile)), REQUESTCODE_CUT);
        } catch (Exception e) {
            ToastUtils.getInstance().showToastShort("相机异常，请尝试重新拍照上传");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel at any step ends the flow. A cancelled crop leaves the old picture and
        // isAvatarModified unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // A gallery result with no URI falls through and is ignored.
        if (requestCode == REQUESTCODE_PIC && data != null && data.getData() != null) {
            startCrop(data.getData());
        } else if (requestCode == REQUESTCODE_CAM) {
            // The camera wrote the photo to mCameraUri, so that URI is cropped.
            startCrop(mCameraUri);
        } else if (requestCode == REQUESTCODE_CUT && new File(mCropPath).exists()) {
            // The crop counts only if the file exists. A missing file leaves the flag false and
            // the default picture in place.
            isAvatarModified = true;
            // Both caches are skipped because re-crops reuse the same path, so a cached copy would
            // show the previous picture.
            Glide.with(this).load(new File(mCropPath)).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true).into(mProfileImage);
        } else if (requestCode == REQUEST_NAME_EDIT) {
            // The name page saved the chosen name locally.
            mUserBean = mUserInfoPresenter.getUserInfoLocale();
            // The name comes from the reloaded user. Gender is still taken from the radio group at
            // submit.
            mEtName.setText(mUserBean.getName());
        }
    }

    void showRecommendName() {
        startActivityForResult(new Intent(getContext(), BabyNameEditActivity.class), REQUEST_NAME_EDIT);
    }

    void back() {
        getActivity().onBackPressed();
    }

    void submitInfo() {
        // The name is trimmed, so a name of only spaces counts as empty.
        String name = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.getInstance().showToastShort("请输入宝宝的名字");
            return;
        }
        // Checked before the flag is set, so a tap while a save is running only shows the toast.
        if (isUploading) {
            ToastUtils.getInstance().showToastShort("网络不太顺畅，正在提交中");
            return;
        }
        isUploading = true;
        int gender = getGender();
        SAStaticUtils.makeSubmitEvent(gender, name);
        mUserBean.setName(name);
        mUserBean.setGender(gender);
        // Age and level come from the fragment arguments, not from the form.
        mUserBean.setAge(mAge);
        mUserBean.setLevel(mLevel);
        // The upload path continues asynchronously, and isUploading stays true until saveInfo
        // finishes or a failure clears it.
        if (isAvatarModified) {
            uploadAvatar();
        } else {
            // With no photo chosen, the avatar becomes the default for the gender just submitted.
            mUserBean.setAvatarURL(BeanUtils.getDefaultAvatarByGender(gender));
            saveInfo();
        }
    }

    /** OSS token, then the upload; the uploaded URL becomes the avatar. */
    private void uploadAvatar() {
        mUserRegistPresenter.getAvatarToken(new OnRequestTokenListener() {
            @Override
            public void getTokenSuccess(AvatarTokenBean tokenBean) {
                String[] token = {tokenBean.getId(), tokenBean.getSecret(), tokenBean.getToken()};
                OssService ossService = OssUtils.initOSS(getContext(), "https://oss-cn-shenzhen.aliyuncs.com", Config.bucket, token);
                // The current avatar URL is passed together with the crop file path; on success
                // the returned url replaces the avatar before saving.
                OssUtils.beginUploadAvatar(getContext(), mUserBean.getAvatarURL(), mCropPath, ossService, new OnPhotoUploadListenner() {
                    @Override
                    public void uploadSuccess(String objectKey, String url) {
                        mUserBean.setAvatarURL(url);
                        saveInfo();
                    }

                    @Override
                    public void uploadFailed(String err) {
                        // Cleared so the user can submit again after the failure toast.
                        isUploading = false;
                        ToastUtils.getInstance().showServerError();
                    }
                });
            }

            @Override
            public void getTokenFailed(String err) {
                isUploading = false;
                ToastUtils.getInstance().showToastShort("网络连接异常");
            }
        });
    }

    /** A signed-in user's profile goes to the server first; a visitor's is kept locally. */
    private void saveInfo() {
        // For a visitor the profile is saved only locally and the home page opens at once.
        if (!mUserInfoPresenter.isUserLogined()) {
            mUserInfoPresenter.saveBabyInfoLocale(mUserBean);
            startHomePage();
            return;
        }
        mUserInfoPresenter.modifyParentInfo(mUserBean, new OnRequestListener() {
            @Override
            public void requestSuccess(String result) {
                // The profile is written locally only after the server accepts it, so a failed
                // request leaves stored data unchanged even though mUserBean already holds the new
                // values.
                mUserInfoPresenter.saveBabyInfoLocale(mUserBean);
                startHomePage();
            }

            @Override
            public void requestFailed(String err) {
                // Clearing the flag lets the user retry. The in-memory user keeps the edited
                // values.
                isUploading = false;
                ToastUtils.getInstance().showNetworkError();
            }
        });
    }

    private void startHomePage() {
        // Cleared here as well, which covers both the local and the server save paths.
        isUploading = false;
        MLogUtils.d("ProfileFragment saved, age=" + mAge + ", level=" + mLevel);
        Bundle bundle = new Bundle();
        bundle.putBoolean("killBefore", true);
        bundle.putString("routePath", "homev");
        ARouter.getInstance().build("/base/HourFlutterActivity").with(bundle).navigation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter created in onCreate.
        mUserInfoPresenter.destory();
    }
}
