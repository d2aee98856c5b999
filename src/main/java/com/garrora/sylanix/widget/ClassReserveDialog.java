/*
 * A custom dialog for a class reservation message, built through its nested Builder. The Builder
 * inflates the layout and finds the confirm button, close button and message text when it is
 * constructed. The setters store the listeners and the message, though the confirm text is applied
 * at once. createDialog then attaches what was set, makes the layout the content view and returns
 * the single dialog instance.
 */
package com.garrora.sylanix.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garrora.sylanix.R;

public class ClassReserveDialog extends Dialog {

  public ClassReserveDialog(Context context) {
    this(context, 0);
  }

  public ClassReserveDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  public static class Builder {

    private final ClassReserveDialog mDialog;
    private final View mRootView;
    private View.OnClickListener mPositiveBtnClickListner;
    private View.OnClickListener mNegativeBtnClickListner;

    private String mMessage;

    private final Button mBtnConfirm;
    private final ImageButton mBtnClose;
    private final TextView mTvMessage;

    public Builder(Context context) {
      // Each Builder owns exactly one dialog, so every call to createDialog returns that same
      // instance.
      mDialog = new ClassReserveDialog(context, R.style.AppTheme_Dialog_Update);
      LayoutInflater inflater =
          (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // Inflated without a parent, so the root's own layout params do not apply until the view is
      // added to the dialog.
      mRootView = inflater.inflate(R.layout.dialog_class_reserve_layout, null);
      mDialog.addContentView(mRootView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT));
      mBtnConfirm = mRootView.findViewById(R.id.btn_reserveDialog_confirm);
      mBtnClose = mRootView.findViewById(R.id.ibtn_reserveDialog_close);
      mTvMessage = mRootView.findViewById(R.id.tv_reserveDialog_detail);
    }

    public Builder setMessage(String message) {
      mMessage = message;
      return this;
    }

    /**
     * A null or empty btnText keeps the button text from the layout, and non-empty text is set on
     * the button right away.
     */
    public Builder setPositiveListener(View.OnClickListener listener, String btnText) {
      mPositiveBtnClickListner = listener;
      if (btnText != null && !btnText.isEmpty()) {
        mBtnConfirm.setText(btnText);
      }
      return this;
    }

    public Builder setNegativeListener(View.OnClickListener listener) {
      mNegativeBtnClickListner = listener;
      return this;
    }

    public ClassReserveDialog createDialog() {
      //初始化文案
      if(mPositiveBtnClickListner != null) {
        mBtnConfirm.setOnClickListener(mPositiveBtnClickListner);
      }
      if(mNegativeBtnClickListner != null) {
        mBtnClose.setOnClickListener(mNegativeBtnClickListner);
      }
      // A null or empty message keeps the text defined in the layout.
      if(mMessage != null && !mMessage.isEmpty()){
        mTvMessage.setText(mMessage);
      }
      create();
      return mDialog;
    }

    private void create() {
      mDialog.setContentView(mRootView);
      // Pressing back cancels the dialog, but touching outside it does not.
      mDialog.setCancelable(true);
      mDialog.setCanceledOnTouchOutside(false);
    }
  }

}
