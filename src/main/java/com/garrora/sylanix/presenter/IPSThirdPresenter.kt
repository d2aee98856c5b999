/*
 * Fetches a VIP-exclusive package from the courses host and turns it into a list for IPSThirdView:
 * a header item built from the package, then one item per book or video. It also starts replay of
 * a package video through TutorRoom with analytics events, paints the page background, and decides
 * whether a vip_status needs a dialog. Network results arrive in BizHttpCallback, where loading is
 * dismissed first and the view then gets data, an error page or an offline dialog.
 */
package com.garrora.sylanix.presenter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garrora.sylanix.SylaNixApplication
import com.garrora.sylanix.bean.BaseBean
import com.garrora.sylanix.bean.BaseThirdContentData
import com.garrora.sylanix.bean.ReadMainBean
import com.garrora.sylanix.bean.ThirdPlayVideoBean
import com.garrora.sylanix.bean.ThirdRecommendBean
import com.garrora.sylanix.bean.WatchDetailBean
import com.garrora.sylanix.callback.BizHttpCallback
import com.garrora.sylanix.presenter.base.BaseAbstractPresenter
import com.garrora.sylanix.presenter.view.IPSThirdView
import com.garrora.sylanix.utils.Constant
import com.garrora.sylanix.utils.MLogUtils
import com.garrora.sylanix.utils.SAStaticUtils
import com.garrora.sylanix.utils.ToastUtils
import com.garrora.abctimesdk.http.OkHttpUtils
import com.garrora.abcutils.JsonUtils
import com.garrora.tutorroom.impl.ReplayStatus
import com.garrora.tutorroom.impl.TutorRoom

import org.json.JSONException
import org.json.JSONObject

class IPSThirdPresenter(mView: IPSThirdView) : BaseAbstractPresenter<IPSThirdView>(mView) {

    fun requestThirdPageData(recommendBean: ThirdRecommendBean?) {
        // A null bean returns before showLoading, so the screen is left untouched.
        if (recommendBean == null) {
            return
        }
        val url = Constant.getCoursesUrlHost() + "/sylanix/app/vip_execlusive/pkg/get"
        val map: MutableMap<String, Any?> = HashMap()
        map["pkg_id"] = recommendBean.pkg_id
        map["pkg_type"] = recommendBean.type
        map["level"] = recommendBean.level
        // Paired with dismissLoading in both onSuccess and onFailure.
        mView?.showLoading()
        OkHttpUtils.postAsync(
            url,
            Gson().toJson(map),
            object : BizHttpCallback() {
                override fun onSuccess(result: String?) {
                    super.onSuccess(result)
                    try {
                        // Dismissed first, so loading is cleared even when parsing below throws.
                        mView?.dismissLoading()
                        MLogUtils.d("vip_execlusive result=" + result)
                        // A null body returns with loading gone but neither data nor an error page
                        // shown.
                        if (result == null) {
                            return
                        }

                        val code: Int =
                            JsonUtils.getIntValue(result, "code")
                        // Code 0 parses the body by the requested package type; any other code
                        // shows the server's msg text.
                        if (code == 0) {
                            dealSuccessData(result, recommendBean.type)
                        } else {
                            val errorMsg: String? =
                                JsonUtils.getString(result, "msg")
                            mView?.showErrorPage(errorMsg)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        mView?.showErrorPage("请检查网络设置")
                    }
                }

                override fun onFailure(errorCode: Int, message: String?) {
                    super.onFailure(errorCode, message)
                    mView?.dismissLoading()
                    MLogUtils.d("vip_execlusive 错误code=" + errorCode + "；message=" + message)
                    // 401 opens the offline dialog; other codes are appended to the error text,
                    // e.g. 500 gives "网络连接错误500".
                    if (errorCode == 401) {
                        mView?.showOfflineDialog()
                    } else {
                        mView?.showErrorPage("网络连接错误$errorCode")
                    }
                }
            })
    }

    /**
     * Type 43 parses books and 42 videos. The list handed on starts with a header item made of the package itself
     * (its intro video, images and background), then the items, which inherit an empty vip_status from the
     * package.
     */
    private fun dealSuccessData(result: String, type: Int) {
        // A type other than 43 or 42 matches neither branch, so the view receives nothing.
        if (type == 43) {
            val cacheBaseData = Gson().fromJson<BaseBean<BaseThirdContentData<ReadMainBean>>>(
                result,
                object : TypeToken<BaseBean<BaseThirdContentData<ReadMainBean>?>?>() {}.type
            )
            // When this check fails, nothing reaches the view, and loading has already been
            // dismissed.
            if (cacheBaseData.isSuccessNoEmpty) {
                // Round-tripping the package through a JSON tree yields a separate ReadMainBean
                // whose matching fields come from the package.
                val head = Gson().fromJson(Gson().toJsonTree(cacheBaseData.data), ReadMainBean::class.java)
                head.viewType = ReadMainBean.TYPE_HEAD
                val listData: MutableList<ReadMainBean> = mutableListOf(head)
                // A null books list leaves a list holding only the header.
                for (book in cacheBaseData.data.books ?: listOf()) {
                    if (TextUtils.isEmpty(book.vip_status)) book.vip_status = cacheBaseData.data.vip_status
                    book.viewType = ReadMainBean.TYPE_READ
                    listData.add(book)
                }
                mView?.dealThirdSuccess(listData)
            }
        } else if (type == 42) {
            val cacheBaseData = Gson().fromJson<BaseBean<BaseThirdContentData<WatchDetailBean>>>(
                result,
                object : TypeToken<BaseBean<BaseThirdContentData<WatchDetailBean>?>?>() {}.type
            )
            if (cacheBaseData.isSuccessNoEmpty) {
                val head = Gson().fromJson(Gson().toJsonTree(cacheBaseData.data), WatchDetailBean::class.java)
                // video_type 1 marks the header and 2 each video, as viewType does for books.
                head.video_type = 1
                val listData: MutableList<WatchDetailBean> = mutableListOf(head)
                for (video in cacheBaseData.data.videos ?: listOf()) {
                    if (TextUtils.isEmpty(video.vip_status)) video.vip_status = cacheBaseData.data.vip_status
                    video.video_type = 2
                    listData.add(video)
                }
                mView?.dealThirdSuccess(listData)
            }
        }
    }

    fun openPlayVideoPage(data: ThirdPlayVideoBean) {
        // An empty URL stops with a toast before any network check or TutorRoom call.
        if (TextUtils.isEmpty(data.videoUrl)) {
            ToastUtils.getInstance().showToastShort("播放地址不正确！！")
            return
        }
        val connectivityManager =
            SylaNixApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // With no active or available network, replay is not started and no analytics event is
        // sent.
        if (networkInfo == null || !networkInfo.isAvailable) {
            ToastUtils.getInstance().showToastShort("当前网络不可用")
            return;
        }
        MLogUtils.d("IPS Watermark=" + data.watermark + ";WaterMarkInfo=" + data.watermark_config)
        TutorRoom.getInstance()
            .setWaterMarkInfo(if (data.watermark == 1) data.watermark_config else "")//注意去掉水印，把配置变成空字符串
        TutorRoom.getInstance().setSensorTitle(data.name)
        // mView must itself be an Activity; any other IPSThirdView implementation throws
        // ClassCastException here.
        TutorRoom.getInstance().enterReplay(mView as Activity, data.videoUrl, 2)
        // watchDuration is ignored; only replay() sends an event, intro_video_replay_click, with
        // the same name, type and level fields.
        TutorRoom.getInstance().setLessonStatus(object : ReplayStatus {
            override fun watchDuration(duration: Int) {

            }

            override fun replay() {
                val jsonObject = JSONObject()
                try {
                    jsonObject.put("video_name", data.name)
                    jsonObject.put("type", data.type)
                    jsonObject.put("level", data.level)
                    SAStaticUtils.trackEventInner(
                        "intro_video_replay_click",
                        jsonObject
                    )
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
        // intro_video_click is sent once per successful start, after TutorRoom has been set up.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("video_name", data.name)
            jsonObject.put("type", data.type)
            jsonObject.put("level", data.level)
            SAStaticUtils.trackEventInner("intro_video_click", jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun loadBackgroundIcon(
        pkgBgImg: String?,
        topImage: String?,
        bgColor: String?,
        bkView: View?,
        topView: ImageView
    ) {
        // Both topImage and bgColor are needed for this path; Color.parseColor throws
        // IllegalArgumentException on a malformed color string.
        if (!TextUtils.isEmpty(topImage) && !TextUtils.isEmpty(bgColor)) {
            bkView?.setBackgroundColor(Color.parseColor(bgColor))
            Glide.with(topView.context).load(topImage).into(topView)
        } else if (bkView != null && !TextUtils.isEmpty(pkgBgImg)) {
            Glide.with(bkView.context).asDrawable().load(pkgBgImg)
                .into(object : CustomTarget<Drawable>() {
                    // Left empty, so the view keeps the last drawable after Glide clears the
                    // target.
                    override fun onLoadCleared(placeholder: Drawable?) {}
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        bkView?.background = resource
                    }

                })
        }
    }

    fun isShowVipStatusDialog(vip_status: String): Boolean {
        // Only "1" and "2" return true; for example "0" or "" give false.
        return !TextUtils.isEmpty(vip_status) && (vip_status == "1" || vip_status == "2")
    }
}
