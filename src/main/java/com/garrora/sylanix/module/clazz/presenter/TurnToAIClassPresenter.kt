/*
 * Launches a lesson from a JSON-encoded session and reports its progress back to the server.
 * turnToAIClass gates on the privacy-terms flag and on runtime permissions, then callLesson takes
 * one of two paths. AI 1v2 lessons download a script, preload resources and start through
 * FaceRoomManager. Other lessons first fetch a course token and then start through
 * CoursesUtils.callHourTv with LiveRoom callbacks. The flags waitingResp and waitingActivityGap
 * stop a second launch while one is in flight. The registered listeners upload watch duration and
 * completion status, and a failed duration upload is kept in the local database.
 */
package com.garrora.sylanix.module.clazz.presenter

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.google.gson.Gson
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.garrora.sylanix.SylaNixApplication
import com.garrora.sylanix.R
import com.garrora.sylanix.activity.WebVertiActivity
import com.garrora.sylanix.bean.HourSessionBean
import com.garrora.sylanix.bean.SessionInfo
import com.garrora.sylanix.bean.SessionStatus
import com.garrora.sylanix.biz.CoursesBiz
import com.garrora.sylanix.biz.UserBiz
import com.garrora.sylanix.callback.OnCoursesTokenListener
import com.garrora.sylanix.callback.OnRequestListener
import com.garrora.sylanix.callback.OnRequestStrictListener
import com.garrora.sylanix.callback.OnTokenCheckListener
import com.garrora.sylanix.ibiz.ICoursesBiz
import com.garrora.sylanix.ibiz.IUserBiz
import com.garrora.sylanix.inter.OnDialogButtonClickListener
import com.garrora.sylanix.module.clazz.view.ITurnToAIClassView
import com.garrora.sylanix.utils.AlarmManagerUtil
import com.garrora.sylanix.utils.BeanUtils
import com.garrora.sylanix.utils.Constant
import com.garrora.sylanix.utils.CoursesUtils
import com.garrora.sylanix.utils.DialogUtils
import com.garrora.sylanix.utils.InfoException
import com.garrora.sylanix.utils.MLogUtils
import com.garrora.sylanix.utils.NetSpeedUtil
import com.garrora.sylanix.utils.PermissionUtils
import com.garrora.sylanix.utils.SAStaticUtils
import com.garrora.sylanix.utils.ShareUtils
import com.garrora.sylanix.utils.ToastUtils
import com.garrora.sylanix.utils.UserUtils
import com.garrora.sylanix.utils.Utils
import com.garrora.sylanix.widget.TermsDialog
import com.garrora.abctimesdk.application.BaseApplication
import com.garrora.abctimesdk.bean.TokenInfo
import com.garrora.abctimesdk.impl.LiveRoom
import com.garrora.abctimesdk.utils.LogUtils
import com.garrora.faceroom.impl.FaceRoomManager
import com.garrora.faceroom.impl.LessonStatus
import com.garrora.faceroom.impl.LoadStatusListener
import com.garrora.faceroom.partnerclass.utils.PreloadResourceUtil
import com.garrora.faceroom.player.IPlayer
import com.tencent.bugly.crashreport.CrashReport
import java.util.Arrays

/**
 * The constructor argument is copied into the nullable mView field in init, so destroy can later
 * drop the view reference.
 */
class TurnToAIClassPresenter (mView: ITurnToAIClassView){
    /**
     * True from the course-token request until its success or failure callback; a callLesson call
     * made in between only shows a toast and returns.
     */
    internal var waitingResp = false
    private var mFrom: String? = null
    /**
     * Cleared by destroy; most callbacks check it for null before touching the view.
     */
    internal var mView: ITurnToAIClassView? = null
    /**
     * Set to true whenever setAI1v1Listener or setVideoStatusListener registers lesson callbacks.
     */
    private var isToCourses = false
    /**
     * Set to true when an AI 1v2 lesson launch is confirmed.
     */
    internal var isPause = false
    /**
     * True while a launch is in progress, and callLesson ignores AI 1v2 requests while it is set.
     * For AI lessons, the preload callbacks clear it. For other lessons, it is set on token
     * success and cleared after callHourTv or when the mobile-data warning is cancelled.
     */
    internal var waitingActivityGap = false
    /**
     * Both business objects are set to null by destroy, and every use below checks for null first.
     */
    private var mCoursesBiz: ICoursesBiz? = CoursesBiz()
    private var mUserBiz: IUserBiz? = UserBiz.obtain()
    /**
     * True only while a watch-duration upload started by requestUploadSession is waiting for its
     * response.
     */
    internal var isUploadingSession = false

    init {
        this.mView=mView
    }

    /**
     * classType 2 means a non-1v1 lesson, so classType 1 gives isSingle1v1 = true and classType 2
     * gives false. An empty sessionInfo decodes to null and nothing happens. Without the
     * privacy-terms flag, permission checking starts only after the user clicks in the terms
     * dialog.
     */
    fun turnToAIClass(sessionInfo:String,classType:Int){
        val mCurrentSession = decedeHourSessionBean(sessionInfo)
        MLogUtils.d("mCurrentSession:" + mCurrentSession + ", classType:" + classType)
        if (mCurrentSession != null) {
            if(BeanUtils.hasPrivacyTermFlag()){
                this.checkVideoPermissions(mCurrentSession, classType != 2)
            }else{
               DialogUtils.showTermsDialog(mView!!.activityContext, object : TermsDialog.OnDialogItemClickListener {
                   override fun onClick(di: DialogInterface) {
                       checkVideoPermissions(mCurrentSession, classType != 2)
                   }
               })
            }
        }
    }

    /**
     * Returns null for null or empty input instead of calling Gson. Non-empty input is parsed by
     * Gson, which throws on malformed JSON.
     */
    private fun decedeHourSessionBean(sessionInfo:String?): HourSessionBean.DataBean.SessionsBean? {
        var bean:HourSessionBean.DataBean.SessionsBean? =null
        if(!TextUtils.isEmpty(sessionInfo)){
            bean =  Gson().fromJson(sessionInfo, HourSessionBean.DataBean.SessionsBean::class.java)
        }
        return bean
    }

    /**
     * VOD lessons ask for the PERMISSIONS_VIDEO set and every other type asks for
     * PERMISSIONS_VIDEO_AI. The same set is used for every re-request below. callLesson runs only
     * from onHasPermission or from the continue buttons offered to 1v1 lessons.
     */
    private fun checkVideoPermissions(hourSession: HourSessionBean.DataBean.SessionsBean,isSingle1v1:Boolean){
        val ss = if (BeanUtils.isVODLesson(hourSession.type)) Constant.PERMISSIONS_VIDEO else Constant.PERMISSIONS_VIDEO_AI
        PermissionUtils.checkMorePermissions(mView!!.activityContext, ss, object : PermissionUtils.PermissionCheckCallBack {
            override fun onHasPermission() {
                MLogUtils.i("onHasPermission")
                callLesson(hourSession,isSingle1v1)
            }

            // The permission was denied but can still be requested, and only the first denied
            // permission decides which dialog appears. Storage or audio gets an explanation dialog
            // whose only action re-requests the permissions. Any other permission gets the camera
            // dialog with retry and decline buttons.
            override fun onUserHasAlreadyTurnedDown(vararg permission: String) {
                MLogUtils.i("onUserHasAlreadyTurnedDown: " + Arrays.deepToString(permission) + "， isSingle1v1=" + isSingle1v1)

                // An empty denied list shows no dialog, so the lesson does not start.
                if (permission.size > 0) {
                    if (permission[0] == android.Manifest.permission.WRITE_EXTERNAL_STORAGE ||
                            permission[0] == android.Manifest.permission.RECORD_AUDIO) {

                        DialogUtils.showExplainVideoDialog(mView!!.activityContext, DialogInterface.OnClickListener { dialog, which ->
                            PermissionUtils.requestMorePermissions(mView!!.activityContext, ss, 0)
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                        })

                    } else {

                        DialogUtils.showPermissionExplainDialog(mView!!.activityContext, BeanUtils.getString(R.string.request_permission_camera), DialogInterface.OnClickListener { dialog, which ->
                            PermissionUtils.requestMorePermissions(mView!!.activityContext, ss, 0)
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                        }, DialogInterface.OnClickListener { dialog, which ->
                            if (isSingle1v1) {
                                callLesson(hourSession,isSingle1v1)
                            } else {
                                DialogUtils.showExplainVideoDialog(mView!!.activityContext, DialogInterface.OnClickListener { explainDialog, explainWhich ->
                                    PermissionUtils.requestMorePermissions(mView!!.activityContext, ss, 0)
                                    SensorsDataAutoTrackHelper.trackDialog(explainDialog, explainWhich)
                                })
                            }
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                        })
                    }
                }
            }

            // The permission can no longer be requested in-app. Storage or audio, and the camera
            // case for non-1v1 lessons, send the user to a settings dialog. A 1v1 lesson can
            // instead choose between app settings and starting the lesson anyway.
            override fun onUserHasAlreadyTurnedDownAndDontAsk(vararg permission: String) {
                MLogUtils.i("onUserHasAlreadyTurnedDownAndDontAsk:" + Utils.parsePermisson(permission))

                if (permission.size > 0) {
                    if (permission[0] == android.Manifest.permission.WRITE_EXTERNAL_STORAGE ||
                            permission[0] == android.Manifest.permission.RECORD_AUDIO) {
                        DialogUtils.showToAppSettingDialog(permission,BeanUtils.getString(R.string.permission_func_video),mView!!.activityContext)
                    } else {
                        if (isSingle1v1) {//1v1
                            DialogUtils.showPermissionExplainDialog(mView!!.activityContext, BeanUtils.getString(R.string.request_permission_camera), DialogInterface.OnClickListener { dialog, which ->
                                PermissionUtils.toAppSetting(mView!!.activityContext)
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                            }, DialogInterface.OnClickListener { dialog, which ->
                                callLesson(hourSession,isSingle1v1)
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                            })
                        } else {
                            DialogUtils.showToAppSettingDialog(permission,BeanUtils.getString(R.string.permission_func_camera),mView!!.activityContext)
                        }
                    }
                }
            }
        })
    }

    /**
     * Checks the device volume first, then branches. AI 1v2 lessons are preloaded and started
     * locally. Every other type needs a course token from the server before callHourTv can start
     * it.
     */
    internal fun callLesson(hourSession: HourSessionBean.DataBean.SessionsBean,isSingle1v1:Boolean) {
        CoursesUtils.checkCurrentVolumeStatus(mView!!.activityContext)

        if (BeanUtils.isAI1v2Lesson(hourSession.type)) {
            MLogUtils.d("waitingActivityGap:" + waitingActivityGap)
            if (!waitingActivityGap) {
                // On mobile data the user must confirm first. Cancel clears waitingActivityGap so
                // a later call can try again.
                if (CoursesUtils.shouldMobileDataWarning(mView!!.activityContext)) {
                    DialogUtils.showMobileDataWarning(mView!!.activityContext, object : OnDialogButtonClickListener {

                        override fun confirm() {
                            // The flag is raised before the asynchronous script download starts,
                            // so repeated taps during the download are ignored until
                            // preloadAIClassInfo clears it.
                            waitingActivityGap = true
                            isPause = true
                            callAI1v2(hourSession,isSingle1v1)
                            // Registers the FaceRoomManager callbacks that upload duration and
                            // completion for this session.
                            setAI1v1Listener(hourSession)
                        }

                        override fun cancel() {
                            waitingActivityGap = false
                        }
                    })
                } else {
                    // Same launch sequence as the confirm branch, used when no mobile-data warning
                    // is needed.
                    waitingActivityGap = true
                    isPause = true
                    callAI1v2(hourSession, isSingle1v1)
                    setAI1v1Listener(hourSession)
                }
            }
        } else {

            try {
                // Blocks overlapping token requests, for example from a double tap, until the
                // previous request has answered.
                if (waitingResp) {
                    ToastUtils.getInstance().showToastShort("正在读取课程信息...")
                     return
                }
                waitingResp = true
                if (mCoursesBiz != null) {
                    // mTokenCheckListener handles an invalid user token by forcing logout. The
                    // anonymous listener handles the course token itself.
                    mCoursesBiz!!.requestCourseToken(mTokenCheckListener, object : OnCoursesTokenListener {
                        override fun requestSuccess(tokenInfo: TokenInfo) {
                            waitingResp = false
                            // A success that arrives while another launch is in progress is
                            // dropped. Otherwise the flag stays raised while the mobile-data
                            // dialog is open.
                            if (!waitingActivityGap) {
                                waitingActivityGap = true
                                if (CoursesUtils.shouldMobileDataWarning(mView!!.activityContext)) {
                                    DialogUtils.showMobileDataWarning(mView!!.activityContext, object : OnDialogButtonClickListener {

                                        override fun confirm() {
                                            SAStaticUtils.makeHourClassEvent(hourSession.content_id,hourSession.name,hourSession.class_hour_id,hourSession.class_hour_name,hourSession.type)
                                            // Starts the lesson with the returned course token and
                                            // registers the LiveRoom callbacks right after.
                                            // BaseApplication.token is then refreshed from the
                                            // stored user token.
                                            CoursesUtils.callHourTv(mView!!.activityContext, BeanUtils.getUserInfoLocale(), hourSession, tokenInfo)
                                            setVideoStatusListener(hourSession)
                                            BaseApplication.token = BeanUtils.getToken()
                                            // Cleared once the launch call has returned, so the
                                            // next callLesson can start another lesson.
                                            waitingActivityGap = false
                                        }

                                        override fun cancel() {
                                            waitingActivityGap = false
                                        }
                                    })
                                } else {
                                    SAStaticUtils.makeHourClassEvent(hourSession.content_id,hourSession.name,hourSession.class_hour_id,hourSession.class_hour_name,hourSession.type)
                                    CoursesUtils.callHourTv(mView!!.activityContext, BeanUtils.getUserInfoLocale(), hourSession, tokenInfo)
                                    setVideoStatusListener(hourSession)
                                    BaseApplication.token = BeanUtils.getToken()
                                    waitingActivityGap = false
                                }
                            }
                        }

                        override fun requestFailed(exception: String) {
                            // Resetting the flag lets the user retry immediately after the failure
                            // toast.
                            waitingResp = false
                            ToastUtils.getInstance().showToastShort("课程读取失败")
                        }
                    })

                }
            } catch (e: Exception) {
                // Only exceptions thrown synchronously while issuing the request reach this
                // handler; the asynchronous failure is handled by requestFailed.
                LogUtils.d("TaskItem parse: Exception = $e")
                ToastUtils.getInstance().showToastShort("课程读取失败")
             }

        }
    }

    /**
     * Records the analytics event before the download starts, so the event is logged even if the
     * preload later fails.
     */
    private fun callAI1v2(hourSession: HourSessionBean.DataBean.SessionsBean,isSingle1v1: Boolean){
        SAStaticUtils.makeHourClassEvent(hourSession.content_id,hourSession.name,hourSession.class_hour_id,hourSession.class_hour_name,hourSession.type)
        preloadAIClassInfo(hourSession, isSingle1v1)
    }

    /**
     * Shows the loading dialog, downloads the session's story_board script, and on success
     * preloads resources keyed by lesson_ai1v2_id, token and uid before launching the lesson.
     */
    private fun preloadAIClassInfo(currentSession: HourSessionBean.DataBean.SessionsBean, isSingle1v1: Boolean) {
        if (mView != null) {
            mView!!.showLoadingDialog()
        }
        PreloadResourceUtil.getInstance().downloadScript(currentSession.story_board, object : LoadStatusListener {
            override fun loadComplete() {
                if (mView != null) {
                    mView!!.dismissProcessDialog()
                }
                // Cleared before the launch attempt, so a launch that throws still leaves the
                // presenter able to retry.
                waitingActivityGap = false
                try {
                    // Preload and launch share one try block; an exception from either shows a
                    // toast instead of starting the lesson.
                    PreloadResourceUtil.getInstance().preload(SylaNixApplication.getInstance(), currentSession.lesson_ai1v2_id.toString(),BeanUtils.getToken(), BeanUtils.getUid().toString())
                    CoursesUtils.callAI1v2(mView!!.activityContext, BeanUtils.getUid(), BeanUtils.getToken(), BeanUtils.getUserInfoLocale(), currentSession, isSingle1v1)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.getInstance().showToastShort("播放出错了～")
                }

            }

            override fun loadFailed(code: Int, msg: String) {
                if (mView != null) {
                    mView!!.dismissProcessDialog()
                }
                waitingActivityGap = false
                // The toast joins the listener's message and code, so msg "timeout" with code 404
                // shows "timeout，错误码：404".
                ToastUtils.getInstance().showToastShort("$msg，错误码：$code")
            }
        })

    }

    /**
     * Shared by the course-token request, the duration upload and the status upload. Any of them
     * reporting a token failure calls startLoginPage(true).
     */
    private val mTokenCheckListener = object : OnTokenCheckListener {
        override fun tokenFailed() {
            startLoginPage(true)
        }
    }

    private fun setAI1v1Listener(hourSession: HourSessionBean.DataBean.SessionsBean) {
        isToCourses = true
        FaceRoomManager.getInstance().setLessonListener(object : LessonStatus{
            override fun exitClass(param: Int) {
                MLogUtils.td("exitClass:param="+param)
                // param 0 leaves navigation alone. Any other value finishes the activity when
                // mFrom is "scan" and otherwise asks the view to show the level page.
                if (param != 0) {
                    if (mFrom == "scan") {

                        if (mView != null && mView!!.activityContext != null) {
                            mView!!.activityContext?.finish()
                        }
                    } else {
                        if (mView != null) {
                            mView!!.callLevelPage()
                        }
                    }
                }
            }

            override fun videoCompleted() {
                    MLogUtils.td("videoCompleted")
                    // Completion is reported through requestUploadSessionStatus, which only logs
                    // the outcome and keeps nothing locally.
                    val status = BeanUtils.makeSessionStatus(hourSession.class_hour_id, hourSession.id, hourSession.type)
                    requestUploadSessionStatus(status)
            }

            override fun watchDuration(duration: Int, start: Int, end: Int, isCompleted: Boolean){
                MLogUtils.d("ai1v2 watchDuration:duration = $duration， start=$start，end = $end，isCompleted=$isCompleted")
                // The duration in the record comes straight from the callback; start, end and
                // isCompleted are only logged.
                val info = BeanUtils.makeSessionBean(0, hourSession.class_hour_id, hourSession.id, hourSession.type, hourSession.content_id, duration)
                // Logs any previously stored record for this session before the new upload.
                MLogUtils.d("ai1v2 watchDuration: recordDbBean = ${BeanUtils.getSessRecordFromDb(info.session_id.toString())}")
                requestUploadSession(info)
            }

            override fun onError(player: IPlayer, code: Int, extra: Int, obj: Any?) {
                NetSpeedUtil.getInstance().pingNetStartToLogDefault("AiClass -> onError", "")
             }

            override fun onPause() {
                MLogUtils.d("onPause called")
                if (mView != null) {
                    // Alarms are paused and resumed together with the lesson.
                    AlarmManagerUtil.getInstance().pauseAlarm(mView!!.activityContext)
                }
            }

            override fun onResume() {
                MLogUtils.d("onResume called")
                if (mView != null) {
                    AlarmManagerUtil.getInstance().resumeAlarm(mView!!.activityContext)
                }
            }

            override fun showReport(url: String) {
                MLogUtils.td("showReport:url=$url")
                callStudyReport(url)
                // The report page is opened first and then the FaceRoom classroom is torn down.
                FaceRoomManager.getInstance().destoryClassroom()
            }

            override fun shareStudyReport(info: String) {
                MLogUtils.td("shareStudyReport info = $info")
                val mWxAPI = SylaNixApplication.mWxAPI
                // Sharing goes through the WeChat API object held by the application; without
                // WeChat installed, only a toast appears.
                if (!mWxAPI.isWXAppInstalled) {
                    ToastUtils.getInstance().showToastShort("您未安装微信，没有可以分享的地方哟")
                } else {
                    ShareUtils.parseShareInfo(info, mView!!.activityContext, mView!!.activityContext, null)
                }
            }

            override fun isReplay(replay: Boolean) {
                if (replay) {
                    // A replay deletes the locally stored record for this session id.
                    BeanUtils.removeSessRecordFromDb(hourSession.id.toString())
                }
                MLogUtils.d("isReplay:$replay")
            }

        })

    }

    /**
     * On success the view is told which session was updated. On failure the record is saved to the
     * database and a toast asks the user to check the network. With no business object, the record
     * is saved and reported to the crash service as a handled exception.
     */
    private fun requestUploadSession(sessionInfo: SessionInfo) {
        if (mCoursesBiz != null) {
            isUploadingSession = true
            // Captured before the asynchronous request, so the success callback reports the id of
            // the record that was sent.
            val uploadSessionId = sessionInfo.session_id
            mCoursesBiz!!.requestUploadSessionInfo(sessionInfo, mTokenCheckListener, object : OnRequestListener {
                override fun requestSuccess(result: String) {
                    MLogUtils.d(" requestUploadSessionInfo: $result")
                    isUploadingSession = false
                    if (mView != null) {
                        mView!!.toFltUpdateSession(uploadSessionId)
                    }
                }

                override fun requestFailed(exception: String) {
                    MLogUtils.d("upload seesion failed")
                    isUploadingSession = false
                    BeanUtils.saveSessionToDb(sessionInfo)
                    ToastUtils.getInstance().showToastShort("学习数据上传失败，请检查网络是否通畅")
                }
            })
        } else {
            LogUtils.d("mCoursesPresenter is null, so save data in db")
            BeanUtils.saveSessionToDb(sessionInfo)
            CrashReport.postCatchedException(InfoException("save data in db and upload later:\n$sessionInfo"))
        }
    }

    /**
     * Lesson callbacks for non-AI lessons registered on LiveRoom. watchDuration skips the upload
     * when session is null.
     */
    internal fun setVideoStatusListener(session: HourSessionBean.DataBean.SessionsBean?) {
        isToCourses = true
        LiveRoom.getInstance().setLessonStatus(object : com.garrora.abctimesdk.impl.LessonStatus {
            override fun videoPlay() {

            }

            override fun videoPause() {
                MLogUtils.d("videoPause called")
            }

            override fun videoResume() {
                MLogUtils.d("videoResume called")
            }

            override fun onResume() {
                MLogUtils.d("onResume called")
                if (mView != null) {
                    AlarmManagerUtil.getInstance().resumeAlarm(mView!!.activityContext)
                }
            }

            override fun onPause() {
                MLogUtils.d("onPause called")
                if (mView != null) {
                    AlarmManagerUtil.getInstance().pauseAlarm(mView!!.activityContext)
                }
            }

            override fun videoComplete() {
                MLogUtils.d("videoComplete called")
                // Completion status uses the same class hour, session id and type as the duration
                // records.
                val status = BeanUtils.makeSessionStatus(session!!.class_hour_id, session.id, session.type)
                requestUploadSessionStatus(status)
            }

            override fun isReplay(b: Boolean) {
                MLogUtils.d("互动课 isReplay:$b")
                if (b) {
                    // A replay removes the locally stored record for this session id.
                    BeanUtils.removeSessRecordFromDb(session!!.id.toString())
                }
            }

            override fun watchDuration(duration: Int, start: Int, end: Int, isCompleted: Boolean) {
                MLogUtils.d("watchDuration:duration = $duration， start=$start，end = $end，isCompleted=$isCompleted")
                if (session != null) {
                    val info = BeanUtils.makeSessionBean(0, session.class_hour_id, session.id, session.type, session.content_id, duration)
                    requestUploadSession(info)
                }
            }

            override fun viewReport(url: String) {
                LogUtils.d("viewReport:url=$url")
                callStudyReport(url)
                // Opens the report first and then destroys the LiveRoom classroom.
                LiveRoom.destoryClassroom()
            }

            override fun shareStudyReport(info: String) {
                LogUtils.d("shareStudyReport:info=$info")
                val mWxAPI = SylaNixApplication.mWxAPI
                if (!mWxAPI.isWXAppInstalled) {
                    ToastUtils.getInstance().showToastShort("您未安装微信，没有可以分享的地方哟")
                } else {
                    ShareUtils.parseShareInfo(info, mView!!.activityContext, mView!!.activityContext, null)
                }
            }

            override fun enterLesson() {

            }

            override fun leaveLesson(b: Boolean) {

            }

            override fun continueClass() {

            }

            override fun rePlayClass() {

            }
        })
    }

    /**
     * Needs both business objects. The token listener is attached to the user business object
     * before the request. Every outcome is only logged: nothing is retried or stored.
     */
    private fun requestUploadSessionStatus(sessionStatus: SessionStatus) {

        if (mCoursesBiz != null) {

            if (mUserBiz != null) {
                mUserBiz!!.setTokenCheckListener(mTokenCheckListener)
            }
            if (mUserBiz != null) {
                mUserBiz!!.requestUploadSessionStatus(sessionStatus, object : OnRequestStrictListener {
                    override fun requestSuccess(result: String) {
                        LogUtils.d("requestUploadSessionStatus success")
                    }

                    override fun requestFailed(code: Int, exception: String) {
                        LogUtils.d("requestUploadSessionStatus failed:$code, exception:$exception")
                    }

                    override fun requestBusinessFailed(code: Int, exception: String) {
                        LogUtils.d("requestUploadSessionStatus business failed:$code, exception:$exception")
                    }
                })
            }
        }
    }

    /**
     * Opens WebVertiActivity with the report URL under "salesH5" and enables its toolbar, share
     * menu and study-report mode.
     */
    fun callStudyReport(reportUrl: String) {
        val intent = Intent(mView!!.activityContext, WebVertiActivity::class.java)
        val bundle = Bundle()
        bundle.putString("salesH5", reportUrl)
        bundle.putBoolean("hasToolbar", true)
        bundle.putBoolean("hasShareMenu", true)
        bundle.putBoolean("isStudyReport", true)
        intent.putExtras(bundle)
        mView!!.activityContext.startActivity(intent)
    }

     /**
      * Removes the locally stored login, then forces logout. The context passed is null once
      * destroy has cleared the view.
      */
     fun startLoginPage(suicide: Boolean) {
        if (mUserBiz != null) {
            mUserBiz!!.removeLoginInfoLocal()
        }
        var mContext: Context?=null
        if (mView != null) {
            mContext = mView!!.activityContext
        }
        UserUtils.logoutByForce(mContext)
    }

    /**
     * Drops the business objects and the view. Callbacks that arrive later find null references
     * and skip most of their work.
     */
    fun destroy() {
        mCoursesBiz = null
        mUserBiz = null
        mView = null
    }
}
/**
 * Gives the view interface a property form of getActivityContext so the code above can write
 * activityContext.
 */
private val ITurnToAIClassView.activityContext get() = getActivityContext()
