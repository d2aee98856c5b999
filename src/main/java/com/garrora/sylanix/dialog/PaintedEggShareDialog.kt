/*
 * A dialog that offers sharing a page built from a PaintedEggShareBean, with two share buttons and
 * a close icon. A share tap sets Constant.Share_Type and starts a short shrink animation. When the
 * animation ends, shareDetails runs and the dialog dismisses. shareDetails checks web_url,
 * optionally loads the thumb through Glide as bytes, and then calls ShareUtils.sharePageToWx. The
 * overridden dismiss tags closeImage with tracking properties on every dismissal path, and show
 * reports a view event.
 */
package com.garrora.sylanix.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView
import com.bonree.agent.android.engine.external.MethodInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.garrora.sylanix.R
import com.garrora.sylanix.bean.PaintedEggShareBean
import com.garrora.sylanix.inter.OnPaintedEggShareCloseListener
import com.garrora.sylanix.utils.Constant
import com.garrora.sylanix.utils.SAStaticUtils
import com.garrora.sylanix.utils.ShareUtils
import com.garrora.sylanix.utils.ToastUtils
import org.json.JSONException
import org.json.JSONObject

class PaintedEggShareDialog(
    context: Context, style: Int,
    paintedEggShareBean: PaintedEggShareBean
) : Dialog(context, style) {

    /**
     * Notified only by the close icon and by shareDetails when web_url is empty; a normal share
     * does not call it.
     */
    var listener: OnPaintedEggShareCloseListener? = null
    /**
     * Kept as a field because dismiss() attaches its tracking properties to this view.
     */
    var closeImage: ImageView? = null

    constructor(context: Context, paintedEggShareBean: PaintedEggShareBean) : this(
        context,
        R.style.AppTheme_Dialog_Update,
        paintedEggShareBean
    )

    init {
        setContentView(R.layout.dialog_painted_egg_share)

        closeImage = findViewById<ImageView>(R.id.dialog_painted_egg_share_dismiss_icon)

        // Both share buttons are non-null asserted, so the layout must contain them or
        // construction throws.
        val wxLine = findViewById<TextView>(R.id.dialog_painted_egg_share_wx_line)!!
        val wxFriends = findViewById<TextView>(R.id.dialog_painted_egg_share_wx_friends)!!
        val shareText = findViewById<TextView>(R.id.dialog_painted_egg_share_text)
        // A null share_text shows as empty text.
        shareText?.text = paintedEggShareBean.share_text ?: ""


        closeImage?.setOnClickListener { view ->
            MethodInfo.onClickEventEnter(view, PaintedEggShareDialog::class.java)
            listener?.close()
            this@PaintedEggShareDialog.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
        }

        wxLine.setOnClickListener { view ->
            MethodInfo.onClickEventEnter(view, PaintedEggShareDialog::class.java)
            // Type 1 becomes the corporation value passed to shareDetails, but Share_Type is set
            // to 2 here. It is assigned at tap time, so it already holds the new value before the
            // 200 ms animation ends and the share runs.
            turnToWxShare(1, paintedEggShareBean, wxLine)
            Constant.Share_Type = 2
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
        }

        wxFriends.setOnClickListener { view ->
            MethodInfo.onClickEventEnter(view, PaintedEggShareDialog::class.java)
            // Mirrors the other button: type 2 is paired with Share_Type 1.
            turnToWxShare(2, paintedEggShareBean, wxFriends)
            Constant.Share_Type = 1
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
        }

        setCanceledOnTouchOutside(false)

    }

    /**
     * Shrinks the tapped view to 90% around its centre over 200 ms. fillAfter keeps it shrunken,
     * and the share starts only from onAnimationEnd.
     */
    private fun turnToWxShare(type: Int, paintedEggShareBean: PaintedEggShareBean, it: View) {
        val animation = ScaleAnimation(
            1.0f, 0.9f, 1.0f, 0.9f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        animation.duration = 200
        animation.fillAfter = true
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation) {
                // shareDetails runs before this dismiss. With a thumb, it only starts an
                // asynchronous load, so the share call can come after the dialog is gone.
                shareDetails(type, paintedEggShareBean)
                this@PaintedEggShareDialog.dismiss()
            }

            override fun onAnimationStart(animation: Animation?) {}
        })
        it.startAnimation(animation)
    }

    /**
     * Every dismissal goes through here, including the close icon, the post-share dismiss and the
     * empty-URL path. Any exception from building or attaching the properties is only printed, so
     * super.dismiss always runs.
     */
    override fun dismiss() {
        try {
            val properties = JSONObject()
            properties.put("\$element_content", "彩蛋弹框-关闭")
            SensorsDataAPI.sharedInstance().setViewProperties(closeImage, properties)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.dismiss()
    }

    override fun show() {
        // The window is shown first; a JSON failure while building the event is printed and does
        // not undo the show.
        super.show()
        val properties = JSONObject()
        try {
            properties.put("title", "彩蛋弹框")
            properties.put("content", "显示")
            SAStaticUtils.trackEventInner("AppViewScreen", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 分享
     * @param corporation
     * 1：分享至微信朋友圈
     * 2：分享至微信好友
     */
    private fun shareDetails(corporation: Int, paintedEggShareBean: PaintedEggShareBean) {


        // TextUtils.isEmpty also treats null as empty, so a missing URL shows the toast, closes
        // the dialog and shares nothing.
        if (TextUtils.isEmpty(paintedEggShareBean.web_url)) {
            ToastUtils.getInstance().showToastShort("分享信息未配置")
            listener?.close()
            dismiss()
            return
        }

        if (!TextUtils.isEmpty(paintedEggShareBean.thumb)) {

            // Loads the thumb as raw bytes with a requested 128 by 128 target size; the bytes
            // become the share thumbnail.
            Glide.with(context)
                .`as`<ByteArray>(ByteArray::class.java)
                .load(paintedEggShareBean.thumb)
                .into(object : CustomTarget<ByteArray>(128, 128) {
                    override fun onLoadCleared(placeholder: Drawable?) {}
                    // A failed thumbnail load still shares, just with a null image, so a bad thumb
                    // address never blocks the share.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        ShareUtils.sharePageToWx(
                            context,
                            paintedEggShareBean.web_url,
                            paintedEggShareBean.title,
                            paintedEggShareBean.description,
                            null,
                            corporation
                        )
                    }
                    override fun onResourceReady(
                        resource: ByteArray,
                        transition: Transition<in ByteArray>?
                    ) {
                        ShareUtils.sharePageToWx(
                            context,
                            paintedEggShareBean.web_url,
                            paintedEggShareBean.title,
                            paintedEggShareBean.description,
                            resource,
                            corporation
                        )
                    }

                })


        } else {

            // With no thumb configured, the share goes out immediately without an image.
            ShareUtils.sharePageToWx(
                context,
                paintedEggShareBean.web_url,
                paintedEggShareBean.title,
                paintedEggShareBean.description,
                null,
                corporation
            )

        }
    }
}
