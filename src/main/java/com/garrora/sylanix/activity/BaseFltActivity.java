/*
 * Base for activities that lay two full-size NotifyWebview pages, a notify view and a summary
 * view, over a ViewGroup given by the caller. Both views share the user-info and order presenters.
 * Each view is created once and then reused: every make call sets its URL and data, hides it until
 * the page reports loaded, and moves it to the top of a back stack. Back presses pop that stack
 * and hide the popped view before falling through to normal back handling. Page requests open a
 * parent-check dialog leading to a shopping page, or the login screen for a result; onDestroy
 * detaches and destroys both views.
 */
package com.garrora.sylanix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garrora.sylanix.presenter.OrderPresenter;
import com.garrora.sylanix.presenter.UserInfoPresenter;
import com.garrora.sylanix.utils.DeviceUtils;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.UserUtils;
import com.garrora.sylanix.view.IUserInfoView;
import com.garrora.sylanix.widget.BaseWebview;
import com.garrora.sylanix.widget.NotifyWebview;
import com.garrora.sylanix.widget.VerifyHorizonDialog;

import java.util.Stack;

public class BaseFltActivity extends BaseActivity implements IUserInfoView {

    /**
     * Created on the first makeNotifyWebview call and nulled in onDestroy, which is why callbacks
     * check it for null again.
     */
    NotifyWebview mNotifyWebview;
    /**
     * Created by createSummaryWebview or by the first makeSummaryWebview, whichever runs first.
     */
    NotifyWebview mSummaryWebview;
    private UserInfoPresenter mUserInfoPresenter;
    private OrderPresenter mOrderPresenter;

    /**
     * Request code for both login launches, so onActivityResult can tell the login result apart.
     */
    final  int REQUEST_LOGIN = 10001;
    /**
     * Webviews in show order, top last; each appears at most once, and onBackPressed pops them.
     */
    Stack<NotifyWebview> mWebviewStack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserInfoPresenter=new UserInfoPresenter(this);
        mOrderPresenter=new OrderPresenter(this);
        // Built in onCreate, so onBackPressed finds the stack in place.
        mWebviewStack = new Stack<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void startLoginPage(boolean needLogin) {
        // needLogin is not read: this always clears local login state through a new presenter and
        // then forces logout.
        new UserInfoPresenter(this).logoutLocal();
        UserUtils.logoutByForce(this);
    }

    /**
     * The first call creates the view, adds it to viewGroup and pushes it on the back stack. Later
     * calls reset data and URL and move the view to the top of the stack. Listeners and presenters are set
     * again on every call.
     */
    public void makeNotifyWebview(ViewGroup viewGroup, String h5Url,String data){
        MLogUtils.d("makeNotifyWebview: h5Url："+h5Url);
        if (mNotifyWebview == null) {
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,ConstraintLayout.LayoutParams.MATCH_PARENT);
            mNotifyWebview=new NotifyWebview(this);
            mNotifyWebview.setLayoutParams(layoutParams);
            mNotifyWebview.setData(data);
            viewGroup.addView(mNotifyWebview);
            setUrlAndPushStack(h5Url, mNotifyWebview);
            // Kept GONE until pageLoaded fades it in, so a half-loaded page is not shown.
            mNotifyWebview.setVisibility(View.GONE);
        }
        else {

            MLogUtils.d("mNotifyWebview is not null:");
            mNotifyWebview.setData(data);
            setUrlAndPushStack(h5Url, mNotifyWebview);
            mNotifyWebview.setVisibility(View.GONE);
        }


        mNotifyWebview.setPageListener(new BaseWebview.WebviewStateListener() {
            @Override
            public void pageLoaded(Object result) {
                MLogUtils.d("makeSummaryWebview pageLoaded:");
                if (mNotifyWebview != null) {
                    // Posted to the view's queue and then checked again, since onDestroy may null
                    // the field before the runnable runs; the view fades from alpha 0 to 1 over
                    // 100 ms.
                    mNotifyWebview.post(()->{
                        if (mNotifyWebview != null) {
                            mNotifyWebview.setAlpha(0f);
                            mNotifyWebview.setVisibility(View.VISIBLE);
                            mNotifyWebview.animate().setDuration(100).alpha(1.0f).start();
                        }
                    });
                }


            }

            @Override
            public void backTouched() {
                MLogUtils.d("makeSummaryWebview backTouched:");
                if (mNotifyWebview != null) {
                    mNotifyWebview.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only hides the view; it stays in mWebviewStack, so a later back
                            // press pops it without any visible effect.
                            if (mNotifyWebview != null && mNotifyWebview.getVisibility() != View.GONE) {
                                mNotifyWebview.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }

            @Override
            public void onReceivePageTitle(String pageTitle) {
            }

            @Override
            public void callLoginVerPage() {
                callLoginViewPortrait();
            }

            @Override
            public void callLoginPage() {
                callLoginView();
            }
        });

        // Shopping requests from the page go through the parent-check dialog; runOnUiThread puts
        // the dialog on the UI thread, running at once if already there.
        mNotifyWebview.setSpecialRequestListener(new BaseWebview.SpecialRequestListener() {
            @Override
            public void callShoppingPage(String salesUrl) {
                BaseFltActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showParentCenterDialog(salesUrl);
                    }
                });
            }

            @Override
            public void reserveSuccess(String paramsH5) {

            }

            @Override
            public String getReserveSessionInfo() {
                // Reserve callbacks do nothing here, and the session info is always empty.
                return "";
            }

            @Override
            public void payCalled() {

            }
        });

        // Both views share the same two presenter instances created in onCreate.
        mNotifyWebview.setUserInfoPresenter(mUserInfoPresenter);
        mNotifyWebview.setOrderPresenter(mOrderPresenter);


    }

    /**
     * Removing before pushing moves an existing view to the top instead of stacking it twice; with
     * the stack [notify, summary], a call for notify gives [summary, notify].
     */
    private void setUrlAndPushStack(String h5Url, NotifyWebview summaryWebview) {
        summaryWebview.setH5Url(h5Url);

        if (mWebviewStack.contains(summaryWebview)) {
            mWebviewStack.remove(summaryWebview);
        }
        mWebviewStack.push(summaryWebview);
    }


    /**
     * Only creates and attaches an INVISIBLE summary view with no URL, listeners or stack entry; a
     * later makeSummaryWebview reuses it through its else branch.
     */
    public void createSummaryWebview(ViewGroup viewGroup){
        if (mSummaryWebview == null) {
            // The screen size in dp is computed only for the log line.
            float density = DeviceUtils.getDensity(this);
            int width = DeviceUtils.getScreenWidth(this);
            int height = DeviceUtils.getScreenHeight(this);
            MLogUtils.d("getScreenWidth："+width/density+",getScreenHeight："+height/density);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,ConstraintLayout.LayoutParams.MATCH_PARENT);
            mSummaryWebview = new NotifyWebview(this);
            // INVISIBLE, unlike GONE, still takes part in layout, so the page is laid out while
            // hidden.
            mSummaryWebview.setVisibility(View.INVISIBLE);
            mSummaryWebview.setLayoutParams(layoutParams);
            viewGroup.addView(mSummaryWebview);

        }
    }

    /**
     * As in makeNotifyWebview, both branches push the view on the back stack. The URL is set
     * before data.
     */
    public void makeSummaryWebview(ViewGroup viewGroup,String h5Url,String data){
        MLogUtils.d("makeSummaryWebview: h5Url："+h5Url);
        if (mSummaryWebview == null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,ConstraintLayout.LayoutParams.MATCH_PARENT);
            mSummaryWebview = new NotifyWebview(this);
            mSummaryWebview.setVisibility(View.INVISIBLE);
            mSummaryWebview.setLayoutParams(layoutParams);
            viewGroup.addView(mSummaryWebview);
            setUrlAndPushStack(h5Url, mSummaryWebview);
            mSummaryWebview.setData(data);
        }
        else {
            MLogUtils.d("mSummaryWebview is not null:");
            setUrlAndPushStack(h5Url, mSummaryWebview);
            mSummaryWebview.setData(data);
            // Unlike the notify view, this one stays INVISIBLE rather than GONE until pageLoaded.
            mSummaryWebview.setVisibility(View.INVISIBLE);
        }

        mSummaryWebview.setPageListener(new BaseWebview.WebviewStateListener() {
            @Override
            public void pageLoaded(Object result) {
                MLogUtils.d("makeSummaryWebview pageLoaded:");

                BaseFltActivity.this.runOnUiThread(() -> {

                    if (mSummaryWebview != null) {
                        // Going through GONE first makes this a real visibility change even when
                        // the view was already visible.
                        mSummaryWebview.setVisibility(View.GONE);
                        mSummaryWebview.setVisibility(View.VISIBLE);
                    }

                });
            }

            @Override
            public void backTouched() {
                MLogUtils.d("makeSummaryWebview backTouched:");
                // Uses runOnUiThread rather than posting to the view, so no outer null check is
                // needed; the inner check still guards against onDestroy.
                BaseFltActivity.this.runOnUiThread(() -> {
                    if (mSummaryWebview != null && mSummaryWebview.getVisibility() != View.GONE) {
                        mSummaryWebview.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onReceivePageTitle(String pageTitle) {
            }

            @Override
            public void callLoginVerPage() {
                callLoginViewPortrait();
            }

            @Override
            public void callLoginPage() {
                callLoginView();
            }
        });

        mSummaryWebview.setSpecialRequestListener(new BaseWebview.SpecialRequestListener() {
            @Override
            public void callShoppingPage(String salesUrl) {
                BaseFltActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showParentCenterDialog(salesUrl);
                    }
                });
            }

            @Override
            public void reserveSuccess(String paramsH5) {

            }

            @Override
            public String getReserveSessionInfo() {
                return "";
            }

            @Override
            public void payCalled() {

            }
        });
        mSummaryWebview.setUserInfoPresenter(mUserInfoPresenter);
        mSummaryWebview.setOrderPresenter(mOrderPresenter);


    }
    /**
     * Held in a field so the answer listener, built before the dialog exists, can dismiss it.
     */
    private VerifyHorizonDialog mVerifyHorizonDialog;
    void showParentCenterDialog(String salesUrl) {
        mVerifyHorizonDialog = new VerifyHorizonDialog.Builder(this)
                .setMessage("请确认您是家长")
                .setAnswerListener(new VerifyHorizonDialog.Builder.OnAnswerListener() {
                    @Override
                    public void onCorrected() {
                        mVerifyHorizonDialog.dismiss();
                        //跳转购物页面
                        callShoppingDetail(salesUrl);
                    }

                    // A wrong answer leaves the dialog open.
                    @Override
                    public void onWrongAnswer() {
                    }
                }).createDialog();
        mVerifyHorizonDialog.show();
    }
    /**
     * Passes the sales URL with the toolbar and share-menu flags to WebVertiActivity, then asks
     * only the notify view, not the summary view, to go back.
     */
    private void callShoppingDetail(String salesUrl) {
        Intent shopingIntent = new Intent(this, WebVertiActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("salesH5", salesUrl);
        bundle.putBoolean("hasToolbar", true);
        bundle.putBoolean("hasShareMenu", true);
        shopingIntent.putExtras(bundle);
        this.startActivity(shopingIntent);
        if (mNotifyWebview != null) {
            mNotifyWebview.requestBack();
        }
    }

    /**
     * Both login methods build the same intent; the result returns to onActivityResult under
     * REQUEST_LOGIN.
     */
    public   void callLoginView() {
        Intent loginIntent = new Intent(this, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("from", "center");
        loginIntent.putExtras(bundle);
        startActivityForResult(loginIntent, REQUEST_LOGIN);
    }

    public  void callLoginViewPortrait() {
        Intent loginIntent = new Intent(this, LoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("from", "center");
        loginIntent.putExtras(bundle);
        startActivityForResult(loginIntent, REQUEST_LOGIN);
    }

    /**
     * Holds a route path for callers or subclasses; nothing in this class reads it.
     */
    public String getRoutePath() {
        return mRoutePath;
    }

    public void setRoutePath(String routePath) {
        this.mRoutePath = routePath;
    }

    private String mRoutePath;
    @Override
    protected void onDestroy() {
        // Each view is detached from its parent before destroyWeb, and its field is nulled so
        // pending posted callbacks do nothing; super runs last.
        if (mNotifyWebview != null) {
            ViewParent parent = mNotifyWebview.getParent();
            if (parent != null) {
                ((ViewGroup)parent).removeView(mNotifyWebview);
            }
            mNotifyWebview.destroyWeb();
            mNotifyWebview = null;
        }
        if (mSummaryWebview != null) {
            ViewParent parent = mSummaryWebview.getParent();
            if (parent != null) {
                ((ViewGroup)parent).removeView(mSummaryWebview);
            }
            mSummaryWebview.destroyWeb();
            mSummaryWebview = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Each press pops one entry and hides it if visible; with [summary, notify] both shown,
        // the first press hides notify, the second hides summary, and only the third reaches
        // BaseActivity's sound and back handling.
        if (!mWebviewStack.isEmpty()) {
            NotifyWebview pop = mWebviewStack.pop();
            if (pop != null) {
                // An entry already hidden, for example by backTouched or before its page loaded,
                // still uses up a press.
                if (pop.getVisibility() == View.VISIBLE) {
                    pop.setVisibility(View.GONE);
                }
            }
        }else {
            super.onBackPressed();
        }
    }
}
