/*
 * Shows a full-screen, fully dimmed panel with three choices, built through the nested Builder.
 * Builder.create inflates the layout, registers the builder as click listener on the root and on
 * each icon and label, tags the three icons with analytics labels, and wraps the layout in a new
 * dialog. Each click reaches Builder.onClick, which forwards icon or label clicks to the
 * OnItemClickListener and then always dismisses the dialog that builder created most recently.
 */
package com.garrora.sylanix.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bonree.agent.android.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.sylanix.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceDialog extends Dialog {

    /**
     * Sets neither the no-title feature nor the animation; only the themed constructor, which
     * create uses, sets them.
     */
    public ResourceDialog(Context context) {
        super(context);
    }

    public ResourceDialog(Context context, int theme) {
        super(context, theme);
        // Window features must be requested before any content view is set, so this runs here,
        // ahead of setContentView in create.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setWindowAnimations(R.style.dialog_anim);
    }

    /**
     * Each time the dialog is shown, this reapplies the dim background and stretches the window to
     * fill the screen, overriding any size the theme gives.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setBackgroundDrawableResource(R.drawable.home_bg_dim_to_dark);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }


    public static class Builder  implements View.OnClickListener {
        private Context context;
        private String message;
        private boolean isCancelable;
        private boolean isCancelOutside;
        /**
         * May stay null; onClick checks it before each callback, so the dialog still closes
         * without one.
         */
        OnItemClickListener mItemClickListener;
        ResourceDialog mPanelDailog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        public Builder setCancelOutside(boolean isCancelOutside) {
            this.isCancelOutside = isCancelOutside;
            return this;
        }

        public Builder setItemClickListener(OnItemClickListener itemClickListener) {
            mItemClickListener = itemClickListener;
            return this;
        }

        /**
         * Each call inflates a fresh layout and a new dialog and replaces mPanelDailog, so clicks
         * dismiss only the newest one. The cancel flags are read now, so setters called later do
         * not affect this dialog.
         */
        public ResourceDialog create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.dialog_resource_opt, null);

            View root=layout.findViewById(R.id.dialog_resource_rootview);
            ImageButton btnIps = layout.findViewById(R.id.home_btn_index_ips);
            TextView tvIps = layout.findViewById(R.id.home_tv_index_ips);
            ImageButton btnRead = layout.findViewById(R.id.home_btn_index_read);
            TextView tvRead = layout.findViewById(R.id.home_tv_index_read);
            ImageButton btnWatch = layout.findViewById(R.id.home_btn_index_watch);
            TextView tvWatch = layout.findViewById(R.id.home_tv_index_watch);

            // The root has no case in onClick, so a tap on the background falls to the default
            // branch and just dismisses, whatever isCancelOutside holds.
            root.setOnClickListener(this);
            btnIps.setOnClickListener(this);
            btnRead.setOnClickListener(this);
            btnWatch.setOnClickListener(this);
            tvIps.setOnClickListener(this);
            tvRead.setOnClickListener(this);
            tvWatch.setOnClickListener(this);

            // Each icon's analytics label is a fixed prefix plus the text its label view holds at
            // this moment. A JSON failure skips only the labels not yet set.
            try {
                JSONObject properties = new JSONObject();
                properties.put("$element_content", "学习乐园-" + tvIps.getText().toString());
                SensorsDataAPI.sharedInstance().setViewProperties(btnIps, properties);

                JSONObject properties1 = new JSONObject();
                properties1.put("$element_content", "学习乐园-" + tvRead.getText().toString());
                SensorsDataAPI.sharedInstance().setViewProperties(btnRead, properties1);

                JSONObject properties2 = new JSONObject();
                properties2.put("$element_content", "学习乐园-" + tvWatch.getText().toString());
                SensorsDataAPI.sharedInstance().setViewProperties(btnWatch, properties2);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            mPanelDailog = new ResourceDialog(context, R.style.TranslucentDialogStyle);
            // A dim amount of 1 is the top of the 0 to 1 range, so whatever lies behind the window
            // is fully darkened.
            mPanelDailog.getWindow().getAttributes().dimAmount = 1f;

            mPanelDailog.setContentView(layout);

            mPanelDailog.setCancelable(isCancelable);
            mPanelDailog.setCanceledOnTouchOutside(isCancelOutside);

            return mPanelDailog;
        }

        /**
         * An icon and its label share one case, so either view triggers the same callback, which
         * runs before the dismiss. This needs create to have run first, because it dismisses
         * mPanelDailog.
         */
        @Override
        public void onClick(View v) {
            MethodInfo.onClickEventEnter(v, ResourceDialog.class);
            switch (v.getId()) {
                case R.id.home_btn_index_ips:
                case R.id.home_tv_index_ips:
                    if (mItemClickListener != null) {
                        mItemClickListener.onIpsClick();
                    }
                    break;
                case R.id.home_btn_index_read:
                case R.id.home_tv_index_read:
                    if (mItemClickListener != null) {
                        mItemClickListener.onReadClick();
                    }
                    break;
                case R.id.home_btn_index_watch:
                case R.id.home_tv_index_watch:
                    if (mItemClickListener != null) {
                        mItemClickListener.onWatchClick();
                    }
                    break;
                default:
                    break;
            }
            mPanelDailog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        }

        public interface OnItemClickListener {
            void onIpsClick();

            void onReadClick();//绘本

            void onWatchClick();//视频
        }

    }
}
