/*
 * Base activity for screens that pair with a presenter. The loading dialog is built on first use
 * and reused after that. Each show and dismiss checks the dialog's state, so calling them again
 * does no harm. The teardown order in onDestroy is deliberate.
 */
package com.garrora.sylanix.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.garrora.sylanix.presenter.base.BasePresenter;
import com.garrora.sylanix.presenter.base.IBaseView;
import com.garrora.sylanix.utils.DialogUtils;
import com.garrora.sylanix.utils.ToastUtils;

/**
 * MVP base screen: builds its presenter in onCreate and gives the presenter the loading, error and
 * offline UI of IBaseView. The presenter is detached in onDestroy.
 */
public abstract class DialogBaseActivity<P extends BasePresenter> extends NormalBaseActivity implements IBaseView {

    /**
     * Null until onCreate calls createPresenter; detachView checks for that.
     */
    protected P mPresenter;
    private Dialog mLoadingDialog;

    public abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the subclass's presenter is built once the base setup is
        // done.
        mPresenter = createPresenter();
    }

    @Override
    public void showLoading() {
        // Avoids putting up a dialog window on an activity that is already finishing.
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = DialogUtils.makeLoadingDialog(this, "加载中...");
        }
        // Keeps several showLoading calls in a row from stacking the same dialog.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void detachView() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    public void showErrorPage(String text) {
        ToastUtils.getInstance().showToastShort(text);
    }

    @Override
    public void showOfflineDialog() {
        // Same guard as showLoading: no alert on a finishing activity.
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage("网络连接失败，请检查网络设置后重试")
                .setPositiveButton("确定", (dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and the presenter detached before super.onDestroy, so no dialog
        // window is left attached to the destroyed activity.
        dismissLoading();
        detachView();
        super.onDestroy();
    }
}
