/*
 * Common base for the app's fragments: it creates user-info and order presenters, forwards
 * lifecycle events to an analytics auto-tracker, and manages an optional notification web view.
 * makeNotifyWebview creates or reuses that web view while it is hidden, fades it in once its page
 * loads and hides it on back. Its callbacks can open the login page or, after a parent-check
 * dialog, a shopping page. Back presses close a visible web view before deferring to
 * HandleBackUtil; onDestroyView destroys and drops it, and a successful login result tells it to
 * refresh user info.
 */
package com.garrora.sylanix.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen;
import com.garrora.sylanix.activity.LoginActivity;
import com.garrora.sylanix.activity.WebVertiActivity;
import com.garrora.sylanix.presenter.OrderPresenter;
import com.garrora.sylanix.presenter.UserInfoPresenter;
import com.garrora.sylanix.utils.BeanUtils;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.PageNameMap;
import com.garrora.sylanix.utils.UserUtils;
import com.garrora.sylanix.view.HandleBackInterface;
import com.garrora.sylanix.view.IUserInfoView;
import com.garrora.sylanix.widget.BaseWebview;
import com.garrora.sylanix.widget.HandleBackUtil;
import com.garrora.sylanix.widget.NotifyWebview;
import com.garrora.sylanix.widget.VerifyHorizonDialog;

import org.json.JSONException;
import org.json.JSONObject;

@SensorsDataIgnoreTrackAppViewScreen
public class BaseFragment extends Fragment implements IUserInfoView, HandleBackInterface, ScreenAutoTracker {

    /**
     * Null until makeNotifyWebview runs and again after onDestroyView, so the posted runnables
     * re-check it before use.
     */
    NotifyWebview mNotifyWebview;
    /**
     * Request code shared by both login launchers; onActivityResult matches on it, so subclasses'
     * own request codes must differ from 10001.
     */
    final int REQUEST_LOGIN = 10001;
    private UserInfoPresenter mUserInfoPresenter;
    private VerifyHorizonDialog mVerifyHorizonDialog;
    private OrderPresenter mOrderPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both presenters take this fragment as their view and are handed to the notification web
        // view, so makeNotifyWebview must not run before onCreate.
        mUserInfoPresenter = new UserInfoPresenter(this);
        mOrderPresenter = new OrderPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void startLoginPage(boolean isAutoJump) {
        // isAutoJump is not used: local login state is cleared through a new UserInfoPresenter,
        // and then UserUtils forces the logout.
        UserInfoPresenter p = new UserInfoPresenter(this);
        p.logoutLocal();
        UserUtils.logoutByForce(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        // The back press is consumed only when the web view is showing; otherwise HandleBackUtil
        // decides.
        if (mNotifyWebview != null && mNotifyWebview.getVisibility() == View.VISIBLE) {
            mNotifyWebview.setVisibility(View.GONE);
            return true;
        }

        return HandleBackUtil.handleBackPress(this);
    }

    /**
     * parent is used only on the first call; later calls update data and URL on the existing view
     * wherever it sits. Either way the view starts hidden, and both listeners and presenters are
     * set again.
     */
    public void makeNotifyWebview(ViewGroup parent, String url, String data) {
        MLogUtils.d("makeSummaryWebview: mNotifyWebview：" + mNotifyWebview);
        if (mNotifyWebview == null) {
            // Match-parent ConstraintLayout params let the web view cover the whole parent once
            // shown.
            ViewGroup.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mNotifyWebview = new NotifyWebview(getActivity());
            mNotifyWebview.setLayoutParams(layoutParams);
            mNotifyWebview.setData(data);
            mNotifyWebview.setH5Url(url);
            parent.addView(mNotifyWebview);

            // It stays GONE until pageLoaded fades it in.
            mNotifyWebview.setVisibility(View.GONE);
        } else {
            MLogUtils.d("mNotifyWebview is not null:");
            mNotifyWebview.setData(data);
            mNotifyWebview.setH5Url(url);
            mNotifyWebview.setVisibility(View.GONE);
        }
        mNotifyWebview.setPageListener(new BaseWebview.WebviewStateListener() {
            @Override
            public void pageLoaded(Object obj) {
                MLogUtils.d("makeSummaryWebview pageLoaded:");
                if (mNotifyWebview != null) {
                    // post defers the work to the view's UI queue; the inner null check covers
                    // onDestroyView clearing the field before the runnable runs.
                    mNotifyWebview.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mNotifyWebview == null) {
                                return;
                            }
                            // Fades the view in from fully transparent to opaque over 100 ms.
                            mNotifyWebview.setAlpha(0.0f);
                            mNotifyWebview.setVisibility(View.VISIBLE);
                            mNotifyWebview.animate().setDuration(100L).alpha(1.f).start();
                        }
                    });
                }
            }

            @Override
            public void onReceivePageTitle(String title) {

            }

            @Override
            public void backTouched() {
                MLogUtils.d("makeSummaryWebview backTouched:");

                if (mNotifyWebview != null) {
                    mNotifyWebview.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mNotifyWebview == null) {
                                return;
                            }
                            mNotifyWebview.setVisibility(View.GONE);
                        }
                    });
                }

            }

            @Override
            public void callLoginVerPage() {
                // The portrait and landscape login callbacks currently build the same login
                // intent.
                callLoginViewPortrait();
            }

            @Override
            public void callLoginPage() {
                callLoginView();
            }
        });
        mNotifyWebview.setSpecialRequestListener(new BaseWebview.SpecialRequestListener() {

            @Override
            public void reserveSuccess(String resseion) {
            }

            @Override
            public void payCalled() {
            }

            @Override
            public String getReserveSessionInfo() {
                return "";
            }

            @Override
            public void callShoppingPage(String salesH5) {
                // The dialog is shown on the UI thread through runOnUiThread.
                getActivity().runOnUiThread(new Runnable() {

                    public void run() {
                        showParentCenterDialog(salesH5);
                    }
                });
            }
        });

        mNotifyWebview.setUserInfoPresenter(mUserInfoPresenter);
        mNotifyWebview.setOrderPresenter(mOrderPresenter);
    }

    /**
     * Opens the login activity tagged from=center with REQUEST_LOGIN, so a RESULT_OK return makes
     * onActivityResult refresh the web view's user info.
     */
    public void callLoginView() {
        Intent intent = new Intent(getContext(), LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("from", "center");
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_LOGIN);
    }

    public void callLoginViewPortrait() {
        Intent intent = new Intent(getContext(), LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("from", "center");
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_LOGIN);
    }

    /**
     * Does nothing until makeNotifyWebview has created the view.
     */
    public void setNotifyData(String data) {
        if (mNotifyWebview != null) {
            mNotifyWebview.setData(data);
        }
    }

    /**
     * Only a correct answer dismisses the dialog and opens the shopping page; a wrong answer does
     * nothing here.
     */
    void showParentCenterDialog(final String salesH5) {
        mVerifyHorizonDialog = new VerifyHorizonDialog.Builder(getContext())
                .setMessage("请确认您是家长").setAnswerListener(new VerifyHorizonDialog.Builder.OnAnswerListener() {
                    @Override
                    public void onCorrected() {
                        mVerifyHorizonDialog.dismiss();
                        callShoppingDetail(salesH5);
                    }

                    @Override
                    public void onWrongAnswer() {

                    }
                }).createDialog();
        mVerifyHorizonDialog.show();
    }

    /**
     * Opens the sales page in WebVertiActivity with a toolbar and share menu, marks the host
     * activity's result as RESULT_OK, then asks the web view to go back; mNotifyWebview must still
     * be set.
     */
    private void callShoppingDetail(String salesH5) {
        Intent intent = new Intent(getContext(), WebVertiActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("salesH5", salesH5);
        bundle.putBoolean("hasToolbar", true);
        bundle.putBoolean("hasShareMenu", true);
        intent.putExtras(bundle);
        startActivity(intent);
        getActivity().setResult(Activity.RESULT_OK);
        mNotifyWebview.requestBack();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroying the view and nulling the field lets the next makeNotifyWebview build a fresh
        // view.
        if (mNotifyWebview != null) {
            mNotifyWebview.destroyWeb();
            mNotifyWebview = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is logged only when BeanUtils reports that network use is allowed.
        if (BeanUtils.hasAllowNetwork()) {
            MLogUtils.d("Base onActivityResult: resultCode=" + resultCode + ", requestCode:" + requestCode + ", data:" + data);
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_LOGIN) {
                if (mNotifyWebview != null) {
                    mNotifyWebview.sendUpdateUserInfo();
                }
            }
        }
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {

        // Looks up a display name by the concrete subclass's simple name; when a name is mapped it
        // returns $title with that name and $screen_name with the full class name, and otherwise
        // null.
        String name = PageNameMap.getInstance().getPageName(this.getClass().getSimpleName());
        if (name != null) {
            JSONObject properties = new JSONObject();
            properties.put("$title", name)
                    .put("$screen_name", this.getClass().getName());
            return properties;
        }
        return null;
    }

    @Override
    public String getScreenUrl() {
        return null;
    }

    /**
     * This override, like onResume, onViewCreated and setUserVisibleHint, calls super first and
     * then forwards the change to the auto-tracker.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this,view,savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this,isVisibleToUser);
    }
}
