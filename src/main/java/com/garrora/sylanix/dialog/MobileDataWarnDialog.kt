/*
 * A two-button dialog that warns about mobile data use and closes on either button. Exit calls the
 * listener's cancel. Confirm calls the listener's confirm and, if the checkbox is ticked, stores 1
 * under Constant.DialogMobileDataWarn. Each click handler is wrapped in MethodInfo enter/end calls
 * around the Sensors click tracking.
 */
package com.garrora.sylanix.dialog

import android.app.Dialog
import android.content.Context
import android.widget.CheckBox
import android.widget.TextView
import com.bonree.agent.android.engine.external.MethodInfo
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.garrora.sylanix.R
import com.garrora.sylanix.inter.OnDialogButtonClickListener
import com.garrora.sylanix.utils.Constant
import com.garrora.sylanix.utils.SharedPreferencesUtils

class MobileDataWarnDialog(context: Context, style: Int) : Dialog(context, style) {


    /**
     * Read only when a button is tapped, so it can be set after construction; if it is null, the
     * buttons just dismiss.
     */
    var listener: OnDialogButtonClickListener? = null

    constructor(context: Context) : this(context, R.style.AppTheme_Dialog_Update)

    init {
        setContentView(R.layout.dialog_mobile_data_warn)

        val confirm = findViewById<TextView>(R.id.dialog_mobile_data_warn_confirm)
        val exit = findViewById<TextView>(R.id.dialog_mobile_data_warn_exit)
        val check = findViewById<CheckBox>(R.id.dialog_mobile_data_warn_check)

        exit?.setOnClickListener { view ->
            MethodInfo.onClickEventEnter(view, MobileDataWarnDialog::class.java)
            listener?.cancel()
            this@MobileDataWarnDialog.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
        }

        confirm?.setOnClickListener { view ->
            MethodInfo.onClickEventEnter(view, MobileDataWarnDialog::class.java)
            listener?.confirm()
            // The flag is written only when the box is ticked, so an unticked confirm leaves any
            // stored value unchanged.
            if (check!!.isChecked) {
                SharedPreferencesUtils.getInstance().put(Constant.DialogMobileDataWarn, 1).commit()
            }
            this@MobileDataWarnDialog.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
        }

        // Only outside taps are blocked; the back key can still cancel, and that path calls
        // neither listener method.
        setCanceledOnTouchOutside(false)

    }
}
