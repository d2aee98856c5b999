/*
 * A result dialog that shows an optional description, a close icon and a look button. Only the
 * look button calls the listener's confirm, and it does so before dismissing. The close icon just
 * dismisses. Taps outside the dialog do not close it.
 */
package com.garrora.sylanix.dialog

import android.app.Dialog
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.bonree.agent.android.engine.external.MethodInfo
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.garrora.sylanix.R
import com.garrora.sylanix.inter.OnLookVideoClickListener

class PaintedEggShareSuccessDialog(context: Context, desc: String?, style: Int) :
    Dialog(context, style) {

    /**
     * Set after construction; the look handler reads it only at click time, and if it is null the
     * button just dismisses.
     */
    var listener: OnLookVideoClickListener? = null

    /**
     * Uses the shared dialog theme when no style is given.
     */
    constructor(context: Context, desc: String?) : this(
        context,
        desc,
        R.style.AppTheme_Dialog_Update
    )

    init {
        setContentView(R.layout.dialog_painted_egg_share_success)

        val look = findViewById<TextView>(R.id.dialog_painted_egg_share_look)
        val text = findViewById<TextView>(R.id.dialog_painted_egg_share_success_text)
        val dismiss = findViewById<ImageView>(R.id.dialog_painted_egg_share_success_dismiss_icon)

        // A null desc shows as empty text rather than the layout's default.
        text?.text = desc ?: ""

        dismiss?.setOnClickListener { view ->
            MethodInfo.onClickEventEnter(view, PaintedEggShareSuccessDialog::class.java)
            // Closing here does not notify the listener, so the caller cannot tell it apart from a
            // back-key cancel.
            this@PaintedEggShareSuccessDialog.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
        }

        look?.setOnClickListener { view ->
            MethodInfo.onClickEventEnter(view, PaintedEggShareSuccessDialog::class.java)
            // Called before dismiss, so the listener runs while the dialog is still showing.
            listener?.confirm()
            this@PaintedEggShareSuccessDialog.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
        }

        setCanceledOnTouchOutside(false)

    }

}
