/*
 * A dialog that asks the user to confirm clearing the cache, built through its nested Builder. The
 * Builder inflates the layout and finds the confirm and cancel buttons when it is constructed, and
 * stores the listeners. createDialog attaches the listeners, makes the layout the content view and
 * returns the one dialog the Builder owns.
 */
package com.garrora.sylanix.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garrora.sylanix.R;

public class ClearCacheDialog extends Dialog {

  public ClearCacheDialog(Context context) {
    this(context, 0);
  }

  public ClearCacheDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  public static class Builder {

    private final ClearCacheDialog mDialog;
    private final View mRootView;
    private View.OnClickListener mPositiveBtnClickListner;
    private View.OnClickListener mCancelBtnClickListner;

    private String mMessage;

    private final Button mBtnConfirm;
    private final Button mBtnCancel;

    public Builder(Context context) {
      // Created once per Builder with the update dialog theme, so repeated createDialog calls
      // return the same dialog.
      mDialog = new ClearCacheDialog(context, R.style.AppTheme_Dialog_Update);
      LayoutInflater inflater =
          (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // Inflated with no parent; the WRAP_CONTENT params are supplied when the view is added.
      mRootView = inflater.inflate(R.layout.dialog_cache_layout, null);
      mDialog.addContentView(mRootView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT));
      mBtnConfirm = mRootView.findViewById(R.id.btn_cacheDialog_positive);
      mBtnCancel = mRootView.findViewById(R.id.btn_cacheDialog_negative);
    }

    /**
     * 设置文案
     */
    public Builder setMessage(String message) {
      mMessage = message;
      return this;
    }

    /**
     * 设置确认按钮监听器
     */
    public Builder setPositiveListener(View.OnClickListener listener, String btnText) {
      mPositiveBtnClickListner = listener;
      // Only non-empty text replaces the confirm label from the layout, and it is applied
      // immediately rather than in createDialog.
      if (btnText != null && !btnText.isEmpty()) {
        mBtnConfirm.setText(btnText);
      }
      return this;
    }

    /**
     * 设置取消按钮监听器
     */
    public Builder setCloseListener(View.OnClickListener listener) {
      mCancelBtnClickListner = listener;
      return this;
    }

    /**
     * 构建dialog
     */
    public ClearCacheDialog createDialog() {
      //设置按钮监听
      if(mPositiveBtnClickListner != null) {
        mBtnConfirm.setOnClickListener(mPositiveBtnClickListner);
      }
      if(mCancelBtnClickListner != null) {
        mBtnCancel.setOnClickListener(mCancelBtnClickListner);
      }
      create();
      return mDialog;
    }

    private void create() {
      mDialog.setContentView(mRootView);
      // The back key cancels the dialog, while a touch outside it is ignored.
      mDialog.setCancelable(true);
      mDialog.setCanceledOnTouchOutside(false);
    }
  }

}
