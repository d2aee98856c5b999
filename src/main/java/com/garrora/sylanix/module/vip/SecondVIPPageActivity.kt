/*
 * Shows the second-level page of a VIP monthly picks collection: the header comes from a
 * ThirdRecommendBean passed in the launching Intent, while SecondVIPPagePresenter configures,
 * loads and fills the list and calls back through ISecondVIPPageView. Item taps arrive through
 * listener, which checks login, may open a VIP activation web view, and otherwise routes by item
 * type to read, video, IPS or AI class pages. A second presenter, TurnToAIClassPresenter, enters
 * AI classes. The list is requested again with a loading indicator after returning from a class,
 * after request codes 5 or 1005 return, and after a VIP activation.
 */
package com.garrora.sylanix.module.vip

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bonree.agent.android.engine.external.ActivityInfo
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.garrora.sylanix.R
import com.garrora.sylanix.activity.DialogBaseActivity
import com.garrora.sylanix.activity.IPSWebActivity
import com.garrora.sylanix.bean.AIClassHourData
import com.garrora.sylanix.bean.DismissIPSLoadingBean
import com.garrora.sylanix.bean.HourSessionBean
import com.garrora.sylanix.bean.IPSDetailBean
import com.garrora.sylanix.bean.ReadMainBean
import com.garrora.sylanix.bean.ThirdRecommendBean
import com.garrora.sylanix.bean.WatchDetailBean
import com.garrora.sylanix.biz.UserBiz
import com.garrora.sylanix.event.VipActivateResultEvent
import com.garrora.sylanix.fail_upload.FailedUploadUtils
import com.garrora.sylanix.inter.OnVipActivateResultListener
import com.garrora.sylanix.module.clazz.presenter.TurnToAIClassPresenter
import com.garrora.sylanix.module.clazz.view.ITurnToAIClassView
import com.garrora.sylanix.module.vip.impl.OnSecondVIPClickListener
import com.garrora.sylanix.module.vip.presenter.SecondVIPPagePresenter
import com.garrora.sylanix.module.vip.view.ISecondVIPPageView
import com.garrora.sylanix.utils.DialogUtils
import com.garrora.sylanix.utils.MLogUtils
import com.garrora.sylanix.utils.SoundPlayUtils
import com.garrora.sylanix.utils.ToastUtils
import com.garrora.sylanix.utils.TurnToPageUtils
import com.garrora.faceroom.partnerclass.utils.PreloadResourceUtil
import com.garrora.simpleplayer.simpleplayer.SimpleManager

import kotlinx.android.synthetic.main.activity_second_vippage.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import kotlin.math.abs

/**
 * VIP月度精选合集 二级页
 */
class SecondVIPPageActivity : DialogBaseActivity<SecondVIPPagePresenter>(),
  ISecondVIPPageView, ITurnToAIClassView {


  companion object {
    /**
     * The extra keys "pageIndex" and "thirdData" must match the ones onCreate reads. onCreate
     * reads the bean with getSerializableExtra, so it must travel as a Serializable.
     */
    fun startSecondVIPPageActivity(
      activity: Activity,
      pageIndex: Int,
      recommendBean: ThirdRecommendBean
    ) {
      val intent = Intent(activity, SecondVIPPageActivity::class.java)
      intent.putExtra("pageIndex", pageIndex)
      intent.putExtra("thirdData", recommendBean)
      activity.startActivity(intent)
      // The enter animations pair with the exit animations applied in finish.
      activity.overridePendingTransition(
        R.anim.activity_second_vip_page_enter_in,
        R.anim.activity_second_vip_page_enter_out
      )
    }
  }

  /**
   * Null when the "thirdData" extra is missing. The header then shows empty texts and white
   * colors, and getType returns -1.
   */
  private var recommendBean: ThirdRecommendBean? = null

  // 是否进入课堂
  private var isEnterClass = false

  /**
   * Created in onCreate and nulled in onDestroy, so every use goes through a safe call.
   */
  private var mClassPresenter: TurnToAIClassPresenter? = null

  override fun createPresenter(): SecondVIPPagePresenter? = SecondVIPPagePresenter(this)

  override fun onCreate(savedInstanceState: Bundle?) {
    ActivityInfo.startTraceActivity(javaClass.name)
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_second_vippage)

    mClassPresenter = TurnToAIClassPresenter(this)
    if (intent != null) {
      val bean = if (intent.getSerializableExtra("thirdData") != null) {
        intent.getSerializableExtra("thirdData") as ThirdRecommendBean
      } else {
        null
      }
      recommendBean = bean
    }

    // Falls back to 0 when there is no intent or no "pageIndex" extra.
    val pageIndex = intent?.getIntExtra("pageIndex", 0) ?: 0
    mPresenter.setPageIndex(pageIndex)

    val mRecyclerView =
      findViewById<RecyclerView>(R.id.activity_second_vip_recycler)



    // The !! throws if the layout lacks the recycler id. listener is a property initialized at
    // construction, so it already exists here.
    mPresenter.setRecyclerConfiguration(mRecyclerView!!, listener)
    val back = findViewById<ImageView>(R.id.activity_second_vip_back)
    back?.setOnClickListener {
      onBackPressed()
    }
    // Only page 2 subscribes, so only that page hears DismissIPSLoadingBean.
    if (pageIndex == 2) {
      EventBus.getDefault().register(this)
    }

    Glide.with(this).load(recommendBean?.cover ?: "").into(activity_second_vip_background)
    activity_second_vip_text_name.text = recommendBean?.sub_title ?: ""
    // Only a null color falls back to white. A non-null value must be a string Color.parseColor
    // accepts, otherwise it throws.
    activity_second_vip_text_chinese.setTextColor(Color.parseColor(recommendBean?.title_color ?: "#FFFFFF"))
    activity_second_vip_text_chinese.text = recommendBean?.title ?: ""
    activity_second_vip_text_english.setTextColor(Color.parseColor(recommendBean?.sub_title_eng_color ?: "#FFFFFF"))
    activity_second_vip_text_english.text = recommendBean?.sub_title_eng ?: ""

    // One Animation instance drives both views, so they move in step.
    val startAnimation = AnimationUtils.loadAnimation(this, R.anim.activity_second_vip_layout_animation)
    startAnimation.interpolator = OvershootInterpolator()
    activity_second_vip_background.startAnimation(startAnimation)
    activity_second_vip_cons_anim.startAnimation(startAnimation)

    // -1 marks "not yet read". totalScrollRange is cached on the first offset callback.
    var totalRange = -1
    activity_second_vip_appbar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
      if (totalRange == -1) {
        totalRange = activity_second_vip_appbar.totalScrollRange
      }
      // The offset is 0 when expanded and minus the range when fully collapsed. With a range of
      // 300, offset -300 checks the assist view and -299 unchecks it.
      activity_second_vip_assist.isChecked = abs(i) == totalRange
    })
    activity_second_vip_text_intro_icon.setOnClickListener {
      mPresenter?.openPlayVideoPage()
    }
    requestPageData(false)
    ActivityInfo.endTraceActivity(javaClass.name)
  }



  override fun onResume() {
    ActivityInfo.resumeActivity(javaClass.name)
    super.onResume()
    // isEnterClass is only ever set to true, so once a class has been entered, every later resume
    // reloads the list.
    if (isEnterClass) {
      // 观看课程返回后，再次请求接口
      requestPageData(true)
    }
    ActivityInfo.endResumeTrace(javaClass.name)
  }

  override fun showVideoPlayButton() {
    activity_second_vip_text_intro_icon.visibility = View.VISIBLE
  }

  /**
   * Normalizes the color: "0XFF1A2B3C" loses its prefix case-insensitively to "1A2B3C", then gets
   * "#" to become "#1A2B3C". A value already containing "#" keeps it. Null leaves the background
   * unchanged.
   */
  override fun setBackgroundColor(pkgBgColor: String?) {
    MLogUtils.d("pkgBgColor=$pkgBgColor")
    if (pkgBgColor != null) {
      var newPkgBgColor = pkgBgColor.replace("0XFF", "", true)
      MLogUtils.d("替换之后的颜色=$newPkgBgColor")
      if (!newPkgBgColor.contains("#")) {
        newPkgBgColor = "#$newPkgBgColor"
      }
      MLogUtils.d("替换之后pkgBgColor=$newPkgBgColor")

      activity_second_vip_constraint.setBackgroundColor(Color.parseColor(newPkgBgColor))
    }
  }

  /**
   * @param isLoading 是否展示 loading
   */
  private fun requestPageData(isLoading: Boolean) {
    // 请求网络
    MLogUtils.d("SecondVIPPageActivity 请求网络")
    // onCreate passes false, and reloads after returning to the page pass true. Each request is
    // followed by an attempt to upload locally stored failure records.
    mPresenter.requestSecondPageList(recommendBean, isLoading)
    // 上传本地失败数据
    FailedUploadUtils.uploadFailureRecords()

  }

  val listener: OnSecondVIPClickListener = object : OnSecondVIPClickListener {
    override fun click(position: Int, data: Any, isVIP: Boolean, serviceStatus: String?) {
      // Only user types 2 and 3 may open items. Others hear a sound, see the login dialog and stop
      // here.
      if (!isNormalUser()) {
        SoundPlayUtils.play(R.raw.need_login)
        showLoginRequestDialog()
        return
      }
      // The presenter's popup URL is used first. Only when it is empty does a ReadMainBean item
      // supply its own popup_url; other item types keep the empty value.
      if (isVIP && mPresenter.isShowVipStatusDialog(serviceStatus)) {
        var popupUrl = mPresenter.getPopUpUrl()
        if (TextUtils.isEmpty(popupUrl)) {
          if (data is ReadMainBean) {
            val readBean = data as ReadMainBean
            popupUrl = readBean.popup_url
          }
        }
        makeSummaryWebview(
          findViewById<ConstraintLayout>(R.id.activity_second_vip_constraint),
          popupUrl,
          ""
        )
        // When activation succeeds, the list is reloaded with loading shown.
        mNotifyWebview.setOnVipActivateResultListener(object : OnVipActivateResultListener {
          override fun updatePage() {
            requestPageData(true)
          }
        })
      } else {
        // Routes by the runtime type of data. Item types not listed here are ignored.
        if (data is ReadMainBean) {
          turnToReadWebPage(data as ReadMainBean)
        } else if (data is WatchDetailBean) {
          turnToVideoPlayPage(data as WatchDetailBean)
        } else if (data is IPSDetailBean.QuestionsBean) {
          turnToIPSPage(data as IPSDetailBean.QuestionsBean)
        } else if (data is AIClassHourData) {
          // Only the id goes to the presenter. The class itself is entered later, in
          // turnToAIClass.
          mPresenter.requestAIClassData((data as AIClassHourData).id)
        }
      }
    }
  }

  private fun showLoginRequestDialog() {
    DialogUtils.makeLoginDialog(this, this, true)
  }

  override fun showLoadingDialog() {
    showLoading()
  }

  override fun dismissProcessDialog() {
    dismissLoading()
  }

  /**
   * Delivered on the main thread, and only on page 2. It hides the loading that turnToIPSPage
   * shows before launching.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun dismissIPSWebDialog(event: DismissIPSLoadingBean) {
    MLogUtils.td("IPS Third dismissIPSWebDialog---")
    dismissLoading()
  }

  /**
   * The session is serialized to JSON with Gson and handed to the class presenter with 1.
   * isEnterClass is set only when nothing throws, so a failure shows a retry toast and causes no
   * reload on resume. If mClassPresenter is null, apply is skipped but the flag is still set.
   */
  override fun turnToAIClass(sessionBean: HourSessionBean.DataBean.SessionsBean) {
    try {
      mClassPresenter?.apply {
        val detailStr = Gson().toJson(sessionBean)
        turnToAIClass(detailStr, 1)
      }
      isEnterClass = true
    } catch (e: Exception) {
      e.printStackTrace()
      ToastUtils.getInstance().showToastShort("播放出现一些问题，请点击重试")

    }

  }


  /**
   * Request code 5 is matched in onActivityResult, which reloads the list when the IPS page
   * returns. The bundle carries the package id, topic id, presenter data and the current user's
   * uid and token.
   */
  private fun turnToIPSPage(questionsBean: IPSDetailBean.QuestionsBean) {
    showLoading()
    val intent = Intent(this, IPSWebActivity::class.java)
    val bundle = Bundle()
    val from = "common"
    bundle.putString("from", from)
    bundle.putInt("ipsLessonId", mPresenter.getIpsPackageId())
    bundle.putInt("topicId", questionsBean.id)
    bundle.putString("data", mPresenter.getIpsDataListBean())
    bundle.putLong("userId", UserBiz.obtain().uid)
    bundle.putString("userToken", UserBiz.obtain().token)
    intent.putExtras(bundle)
    startActivityForResult(intent, 5)
  }

  fun turnToVideoPlayPage(watchBean: WatchDetailBean) {
    TurnToPageUtils.turnToVideoPlayPage(this, watchBean, mPresenter.getWatchDataString())
  }

  fun turnToReadWebPage(readBean: ReadMainBean) {
    TurnToPageUtils.turnToReadWebPage(this, readBean)
  }

  /**
   * Returns true only for user types 2 and 3. It gates every item tap.
   */
  fun isNormalUser(): Boolean {
    val userBiz = UserBiz.obtain()
    return userBiz.type == 2 || userBiz.type == 3
  }

  override fun getActivityContext(): Activity {
    return this
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, result: Intent?) {
    super.onActivityResult(requestCode, resultCode, result)
    // Code 5 comes from turnToIPSPage. Both it and 1005 reload the list regardless of resultCode.
    if (requestCode == 5 || requestCode == 1005) {
      requestPageData(true)
    }
  }

  // 埋点
  override fun getType(): Int = recommendBean?.type ?: -1

  /**
   * Builds the tracking title from the page type: 40 AI小课, 41 IPS, 42 watch, 43 read, anything
   * else an empty suffix. For example, 43 gives "VIP本月精选列表-read". The escaped keys are the literal
   * "$title" and "$screen_name".
   */
  override fun getTrackProperties(): JSONObject {
    val jsonObject = JSONObject()
    jsonObject.put("\$title", "VIP本月精选列表-" +
        when (getType()) {
          42 -> {
            "watch"
          }
          43 -> {
            "read"
          }
          41 -> {
            "IPS"
          }
          40 -> {
            "AI小课"
          }
          else -> {
            ""
          }
        })
    jsonObject.put("\$screen_name", localClassName)
    return jsonObject
  }

  /**
   * Shows the description in place of the list by revealing the empty-state text and hiding the
   * recycler.
   */
  override fun showErrorPage(description: String?) {
    findViewById<TextView>(R.id.activity_second_vip_empty)?.apply {
      text = description
      visibility = View.VISIBLE
    }
    findViewById<RecyclerView>(R.id.activity_second_vip_recycler)?.visibility = View.GONE
  }

  /**
   * Tracing ends before super.finish. The exit animation must be set after finish to apply.
   */
  override fun finish() {
    ActivityInfo.finishActivity(javaClass.name)
    super.finish()
    overridePendingTransition(
      R.anim.activity_second_vip_page_exit_in,
      R.anim.activity_second_vip_page_exit_out
    )
  }

  /**
   * Posts VipActivateResultEvent on every destroy, then unregisters. It also clears
   * SimpleManager's lesson status and destroys the class presenter before super.onDestroy.
   * Preloaded resources are torn down afterwards.
   */
  override fun onDestroy() {
    EventBus.getDefault().post(VipActivateResultEvent())

    EventBus.getDefault().unregister(this)


    val simpleManager = SimpleManager.getInstance()
    simpleManager.setLessonStatus(null)

    mClassPresenter?.apply {
      destroy()
      mClassPresenter = null
    }

    super.onDestroy()

    // 销毁预加载资源
    PreloadResourceUtil.getInstance().destoryServer()

  }

  /**
   * Both interface callbacks are intentionally empty on this page.
   */
  override fun callLevelPage() {
    // 此页面无需处理
  }

  override fun toFltUpdateSession(sessionId: Int) {
    // 此页面无需处理
  }
}
