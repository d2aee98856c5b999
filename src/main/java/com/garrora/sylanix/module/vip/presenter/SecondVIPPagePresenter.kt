/*
 * Loads and shapes the data for a second-level VIP page: requestSecondPageList posts the package
 * request, and dealSuccessData parses the reply into a different bean type depending on pageIndex
 * (0 to 3). dealSameData then hands the list to the SecondVIPPageFactory adapter, builds the
 * intro-video data and styles the view. setPageIndex must run first, because it creates the
 * factory that the recycler setup and the adapter updates depend on. A page load stores pkg_id,
 * which requestAIClassData later sends as spu_id. The popup URL, the filtered watch list and the
 * IPS bean are kept in fields for the getters, and openPlayVideoPage uses the stored video data to
 * start a replay.
 */
package com.garrora.sylanix.module.vip.presenter

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.CountDownTimer
import android.text.TextUtils

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garrora.sylanix.SylaNixApplication
import com.garrora.sylanix.bean.AIClassHourData
import com.garrora.sylanix.bean.AIClassInfoData
import com.garrora.sylanix.bean.BaseBean
import com.garrora.sylanix.bean.BaseThirdContentData
import com.garrora.sylanix.bean.HourSessionBean
import com.garrora.sylanix.bean.IPSDetailBean
import com.garrora.sylanix.bean.ReadMainBean
import com.garrora.sylanix.bean.ThirdPlayVideoBean
import com.garrora.sylanix.bean.ThirdRecommendBean
import com.garrora.sylanix.bean.WatchDetailBean
import com.garrora.sylanix.callback.BizHttpCallback
import com.garrora.sylanix.module.vip.factory.SecondVIPPageFactory
import com.garrora.sylanix.module.vip.impl.OnSecondVIPClickListener
import com.garrora.sylanix.module.vip.view.ISecondVIPPageView
import com.garrora.sylanix.presenter.base.BaseAbstractPresenter
import com.garrora.sylanix.utils.Constant
import com.garrora.sylanix.utils.MLogUtils
import com.garrora.sylanix.utils.SAStaticUtils
import com.garrora.sylanix.utils.ToastUtils
import com.garrora.abctimesdk.http.HttpCallback
import com.garrora.abctimesdk.http.OkHttpUtils
import com.garrora.abcutils.JsonUtils
import com.garrora.tutorroom.impl.ReplayStatus
import com.garrora.tutorroom.impl.TutorRoom

import org.json.JSONException
import org.json.JSONObject

class SecondVIPPagePresenter(mView: ISecondVIPPageView) :
    BaseAbstractPresenter<ISecondVIPPageView>(mView) {

    /**
     * Taken from the recommend bean in requestSecondPageList and sent as spu_id by
     * requestAIClassData, so AI class lookups use the package of the most recent page request; it
     * stays 0 until one is made.
     */
    private var pkg_id: Long = 0
    /**
     * Selects the factory instance and the JSON shape dealSuccessData expects; only the values 0
     * to 3 are parsed, and any other value leaves the fields unchanged.
     */
    private var pageIndex = 0
    private var popUpUrl: String? = null
    /**
     * Set only on page 1, and only when the reply has a videos list; otherwise it keeps its
     * previous value, which starts as null.
     */
    private var watchDataString: String? = null

    /**是否可以重复点击自动跳转 2s内点击过就不能继续点击*/
    private var isCanRepeatClick = true
    /**
     * Runs for 2000 ms; the 500 ms ticks do nothing, and onFinish re-enables clicks, which limits
     * requestAIClassData to one call per two seconds.
     */
    private var countDownTimer: CountDownTimer? = object :
        CountDownTimer(2000, 500) {
        override fun onTick(millisUntilFinished: Long) {

        }

        override fun onFinish() {
            isCanRepeatClick = true
        }
    }

    /**
     * Null until setPageIndex runs and again after detachView; while it is null, recycler setup
     * and adapter updates are silently skipped.
     */
    private var mSecondVIPFactory: SecondVIPPageFactory? = null

    /**视频播放详情*/
    private var playVideoData: ThirdPlayVideoBean? = null
    /**
     * Assigned only in the page 2 success branch of dealSuccessData.
     */
    private lateinit var ipsDataBean: IPSDetailBean
    /**
     * Package id read from the page 2 reply; it stays 0 for the other pages.
     */
    private var mIpsPackage = 0

    fun setPageIndex(pageIndex: Int?) {
        // A null index falls back to 0, so the factory and the parsing both use page 0.
        this.pageIndex = pageIndex ?: 0
        mSecondVIPFactory =
            SecondVIPPageFactory.getInstance(
                this.pageIndex
            )
    }

    fun setRecyclerConfiguration(
        recyclerView: RecyclerView,
        listener: OnSecondVIPClickListener?
    ) {
        mSecondVIPFactory?.setRecyclerConfiguration(recyclerView, listener)
    }

    /**
     * 获取二级页面的数据
     */
    fun requestSecondPageList(recommendBean: ThirdRecommendBean?, isShowLoading: Boolean) {
        if (recommendBean == null) return
        // Stored before the request goes out, so it is updated even if this request later fails.
        pkg_id = recommendBean.pkg_id
        val url: String =
            Constant.getCoursesUrlHost() + "/sylanix/app/vip_execlusive/pkg/get"
        // The body is these three fields, serialized to JSON with Gson.
        val map = HashMap<String, Any?>()
        map["pkg_id"] = recommendBean.pkg_id
        map["pkg_type"] = recommendBean.type
        map["level"] = recommendBean.level

        if (isShowLoading) mView?.showLoading()

        OkHttpUtils.postAsync(
            url,
            Gson().toJson(map),
            object : BizHttpCallback() {
                override fun onSuccess(result: String?) {
                    super.onSuccess(result)
                    try {
                        // Loading is dismissed before the null check, so the spinner closes even
                        // when there is no result. Parse errors below show the error page.
                        mView?.dismissLoading()
                        MLogUtils.d("vip_execlusive result=$result")
                        result ?: return
                        // A code of 0 means success; any other code shows the server's msg on the
                        // error page.
                        if (JsonUtils.getIntValue(result, "code") == 0) {
                            dealSuccessData(result)
                        } else {
                            mView?.showErrorPage(JsonUtils.getString(result, "msg"))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        mView?.showErrorPage("请检查网络设置")
                    }
                }

                override fun onFailure(code: Int, message: String?) {
                    super.onFailure(code, message)
                    dealFailure(code, message)
                }
            })
    }

    /**
     * Shared failure path for both requests: it always dismisses loading, shows the offline dialog
     * for HTTP-style code 401, and shows the network error page for anything else.
     */
    private fun dealFailure(code: Int, message: String?) {
        mView?.dismissLoading()
        MLogUtils.d("vip_execlusive 错误code=$code；message=$message")
        if (code == 401) {
            mView?.showOfflineDialog()
        } else {
            mView?.showErrorPage("请检查网络设置")
        }
    }

    /**
     * 进入AI训练营 需要先获取classHourId
     */
    fun requestAIClassData(classHourId: Int?) {

        // Debounce: a tap at 0 s goes through, a tap at 1 s returns here, and a tap at 2.1 s goes
        // through again once the timer's onFinish has reset the flag.
        if (!isCanRepeatClick) return
        isCanRepeatClick = false
        countDownTimer?.start()

        mView?.showLoading()

        val url: String =
            Constant.getCoursesUrlHost() + "/sylanix/app/v5/classhours/sessions?class_hour_id=" + classHourId + "&spu_id=" + pkg_id
        OkHttpUtils.getAsync(url, null, object : HttpCallback() {
            override fun onSuccess(result: String?) {
                super.onSuccess(result)
                try {
                    mView?.dismissLoading()
                    // Only the first session of a successful, non-empty reply is opened; an empty
                    // list gives a toast instead.
                    val cacheBaseData = Gson().fromJson<BaseBean<AIClassInfoData>>(
                        result,
                        object : TypeToken<BaseBean<AIClassInfoData?>?>() {}.type
                    )
                    if (cacheBaseData.isSuccessNoEmpty) {
                        val sessions: List<HourSessionBean.DataBean.SessionsBean>? =
                            cacheBaseData.data.sessions
                        if (sessions != null && sessions.isNotEmpty()) {
                            mView?.turnToAIClass(sessions[0])
                        } else ToastUtils.getInstance().showToastShort("暂无可播放的视频")
                    } else ToastUtils.getInstance().showToastShort("" + cacheBaseData.msg)

                } catch (e: Exception) {
                    e.printStackTrace()
                    // Unlike the page load, a parse error here shows only a toast and leaves the
                    // page content in place.
                    ToastUtils.getInstance().showToastShort("请检查网络设置")
                }
            }

            override fun onFailure(code: Int, message: String?) {
                super.onFailure(code, message)
                // Reusing dealFailure means a 401 here also shows the offline dialog, and other
                // failures replace the page with the error page.
                dealFailure(code, message)
            }
        })
    }

    /**
     * Parses the same reply string into the bean type for the current pageIndex; each branch acts
     * only when isSuccessNoEmpty holds.
     */
    private fun dealSuccessData(result: String) {

        if (pageIndex == 0) {
            val cacheBaseData = Gson().fromJson<BaseBean<BaseThirdContentData<ReadMainBean>>>(
                result,
                object : TypeToken<BaseBean<BaseThirdContentData<ReadMainBean>?>?>() {}.type
            )
            if (cacheBaseData.isSuccessNoEmpty) {
                val readDetailBean: BaseThirdContentData<ReadMainBean> = cacheBaseData.data
                dealSameData(readDetailBean, cacheBaseData.data.books)

                // Page 0 takes the popup URL from the first book, while the other pages read it
                // from the package data.
                if (readDetailBean.books != null && readDetailBean.books!!.isNotEmpty()) {
                    popUpUrl = readDetailBean.books!![0].popup_url
                }
            }
        } else if (pageIndex == 1) {

            val cacheBaseData =
                Gson().fromJson<BaseBean<BaseThirdContentData<WatchDetailBean>>>(
                    result,
                    object :
                        TypeToken<BaseBean<BaseThirdContentData<WatchDetailBean>?>?>() {}.type
                )
            if (cacheBaseData.isSuccessNoEmpty) {
                val watchDetailBean: BaseThirdContentData<WatchDetailBean> =
                    cacheBaseData.data
                // The adapter gets the full videos list here, before the locked VIP filter below,
                // so for videos [A vip locked, B free] the list shows both while watchDataString
                // holds only B.
                dealSameData(watchDetailBean, cacheBaseData.data.videos)
                popUpUrl = cacheBaseData.data.popup_url

                val listData: MutableList<WatchDetailBean> =
                    mutableListOf()
                if (cacheBaseData.data.videos != null) {
                    for (videosBean in cacheBaseData.data.videos!!) {
                        // Videos with no vip_status of their own take the package-level
                        // vip_status.
                        if (TextUtils.isEmpty(videosBean.vip_status)) {
                            videosBean.vip_status = cacheBaseData.data.vip_status
                        }
                        if (videosBean.vip && videosBean.lock == 1) {
                            /**锁着的VIP视频不加入列表*/
                        } else listData.add(videosBean)
                    }
                    watchDataString = Gson().toJson(listData)
                }
            }

        } else if (pageIndex == 2) {

            // Page 2 parses the reply twice: first as content data for the adapter, then as
            // IPSDetailBean for ipsDataBean. Gson builds separate objects each time, so the
            // vip_status backfill below changes only the first set.
            val cacheBaseData = Gson().fromJson<BaseBean<BaseThirdContentData<IPSDetailBean.QuestionsBean>>>(
                result,
                object :
                    TypeToken<BaseBean<BaseThirdContentData<IPSDetailBean.QuestionsBean>?>?>() {}.type
            )
            if (cacheBaseData.isSuccessNoEmpty) {
                val watchDetailBean: BaseThirdContentData<IPSDetailBean.QuestionsBean> = cacheBaseData.data
                dealSameData(watchDetailBean, cacheBaseData.data.questions)
                popUpUrl = cacheBaseData.data.popup_url
                mIpsPackage = cacheBaseData.data.id
                if (cacheBaseData.data.questions != null) {
                    for (questionsBean in cacheBaseData.data.questions!!) {
                        if (TextUtils.isEmpty(questionsBean.vip_status)){
                            questionsBean.vip_status = cacheBaseData.data.vip_status
                        }
                    }
                }
                val dataBean = Gson().fromJson<BaseBean<IPSDetailBean>>(
                    result,
                    object : TypeToken<BaseBean<IPSDetailBean?>?>() {}.type
                )
                ipsDataBean = dataBean.data

                val listData: MutableList<IPSDetailBean.QuestionsBean> =
                    mutableListOf()
                if (ipsDataBean.questions != null) {
                    for (videosBean in ipsDataBean.questions!!) {
                        if (videosBean.vip && videosBean.lock == 1) {
                            /**锁着的VIP内容不加入列表*/
                        } else listData.add(videosBean)
                    }
                }
                // The unfiltered question list is replaced, so getIpsDataListBean serializes the
                // bean without locked VIP questions.
                ipsDataBean.questions = listData
            }
        } else if (pageIndex == 3) {

            val cacheBaseData =
                Gson().fromJson<BaseBean<BaseThirdContentData<AIClassHourData>>>(
                    result,
                    object :
                        TypeToken<BaseBean<BaseThirdContentData<AIClassHourData>?>?>() {}.type
                )

            if (cacheBaseData.isSuccessNoEmpty) {
                popUpUrl = cacheBaseData.data.popup_url
                if (cacheBaseData.data.class_hour_list != null) {
                    for (i in cacheBaseData.data.class_hour_list!!.indices) {
                        // Every class hour gets the package vip_status, even one that already had
                        // its own value, unlike pages 1 and 2, which fill only empty ones.
                        cacheBaseData.data.class_hour_list!![i].vip_status = cacheBaseData.data.vip_status
                    }
                    dealSameData(cacheBaseData.data, cacheBaseData.data.class_hour_list!!)
                } else {
                    // A successful reply with no class hour list shows the "coming soon" error
                    // page instead of an empty list.
                    mView?.showErrorPage("课程制作中，敬请期待")
                }
            }
        }
    }

    /**
     * T describes only the package bean; the list is passed separately as List<Any>, so each page
     * type can supply its own item list. The view type falls back to 0 when the view is gone.
     */
    private fun <T> dealSameData(dataBean: BaseThirdContentData<T>, dataList: List<Any>?) {
        setAdapterDataList(dataList)

        playVideoData = ThirdPlayVideoBean(
            dataBean.video_url,
            dataBean.watermark,
            dataBean.watermark_config,
            dataBean.name,
            dataBean.level,
            mView?.getType() ?: 0
        )

        // The play button is shown only when the package has a video URL; it is never hidden here.
        if (!TextUtils.isEmpty(dataBean.video_url)) {
            mView?.showVideoPlayButton()
        }

        mView?.setBackgroundColor(dataBean.pkg_bg_color)
    }

    /**
     * Does nothing unless stored video data with a non-empty URL exists, and it only shows a toast
     * when no network is available. It casts the view to Activity, so the view must be an
     * Activity.
     */
    fun openPlayVideoPage() {
        if (playVideoData != null && !TextUtils.isEmpty(playVideoData!!.videoUrl)) {
            val connectivityManager =
                SylaNixApplication.getInstance()
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            val activeNetworkInfo: NetworkInfo? =
                connectivityManager.activeNetworkInfo

            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable) {

                MLogUtils.d(
                    "IPS Watermark=" + playVideoData?.watermark + ";WaterMarkInfo=" + playVideoData?.watermark_config
                )
                // The watermark config is passed only when watermark equals 1; any other value
                // sends an empty string.
                TutorRoom.getInstance()
                    .setWaterMarkInfo(
                        if (playVideoData != null && playVideoData!!.watermark == 1)
                            playVideoData?.watermark_config
                        else ""
                    )
                TutorRoom.getInstance().setSensorTitle(playVideoData?.name)
                TutorRoom.getInstance().enterReplay(
                    mView as Activity,
                    playVideoData?.videoUrl,
                    2
                )
                // The replay callback is set after enterReplay; its replay hook records a
                // replay-click event with the same name, type and level fields as the click event
                // below.
                TutorRoom.getInstance()
                    .setLessonStatus(object : ReplayStatus {
                        override fun replay() {
                            val jsonObject = JSONObject()
                            try {
                                jsonObject.put("video_name", playVideoData?.name)
                                jsonObject.put("type", playVideoData?.type)
                                jsonObject.put("level", playVideoData?.level)
                                SAStaticUtils.trackEventInner("intro_video_replay_click", jsonObject)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }

                        // Watch duration reports are ignored.
                        override fun watchDuration(duration: Int) {}
                    })
                val jsonObject = JSONObject()
                try {
                    jsonObject.put("video_name", playVideoData?.name)
                    jsonObject.put("type", playVideoData?.type)
                    jsonObject.put("level", playVideoData?.level)
                    SAStaticUtils.trackEventInner("intro_video_click", jsonObject)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else ToastUtils.getInstance().showToastShort("当前网络不可用")
        }
    }

    fun getPopUpUrl(): String {
        // Returns an empty string when no page has set a popup URL.
        return popUpUrl ?: ""
    }

    fun getIpsPackageId(): Int {
        return mIpsPackage
    }

    fun getIpsDataListBean(): String {
        // Serializes the filtered page 2 bean built in dealSuccessData.
        return Gson().toJson(ipsDataBean)
    }

    fun getWatchDataString(): String? {
        return watchDataString
    }

    /**
     * 适配器解析数据列表
     */
    private fun setAdapterDataList(dataList: List<Any>?) {
        mSecondVIPFactory?.setAdapterDataList(dataList)
    }

    /**
     * 是否显示去激活弹框
     */
    fun isShowVipStatusDialog(vip_status: String?): Boolean {
        // Only "1" or "2" returns true; null, empty or any other value, such as "0", returns
        // false.
        return if (TextUtils.isEmpty(vip_status)) false
        else vip_status == "1" || vip_status == "2"
    }

    /**
     * 释放
     */
    override fun detachView() {
        super.detachView()
        // Cancels the pending click reset and drops the timer and factory, so later adapter
        // updates do nothing.
        countDownTimer?.cancel()
        countDownTimer = null
        mSecondVIPFactory = null
    }
}
