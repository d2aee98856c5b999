/*
 * Forwards each request from the view layer to an ICoursesBiz, passing the caller's result
 * listener straight through along with one shared token-check callback. Results therefore reach
 * the caller from the business layer without passing through this class; requestTv is the
 * exception, wrapping its listener first. When the business layer reports a failed token, the
 * shared callback asks the view to open the login page. Calling destory() drops the view, so token
 * failures that arrive afterwards are ignored while request results still reach their listeners.
 */
package com.garrora.sylanix.presenter;

import com.garrora.sylanix.bean.IPSPosBean;
import com.garrora.sylanix.bean.IPSScoreBean;
import com.garrora.sylanix.bean.SessionInfo;
import com.garrora.sylanix.biz.CoursesBiz;
import com.garrora.sylanix.callback.OnCoursesTokenListener;
import com.garrora.sylanix.callback.OnRequestListener;
import com.garrora.sylanix.callback.OnRequestStrictListener;
import com.garrora.sylanix.callback.OnTokenCheckListener;
import com.garrora.sylanix.ibiz.ICoursesBiz;
import com.garrora.sylanix.view.IUserInfoView;
import com.garrora.abctimesdk.bean.TokenInfo;
import com.garrora.abctimesdk.utils.LogUtils;

public class CoursesPresenter {
    /**
     * Held only so the token-failure callback can redirect to login; set by the constructor and
     * cleared by destory().
     */
    private IUserInfoView mInfoView;
    /**
     * Shared by almost every request below, so one token failure handler serves them all. It reads
     * mInfoView when it fires, not when the request starts, so a request that finishes after
     * destory() finds null and does nothing.
     */
    private OnTokenCheckListener mTokenCheckListener = new OnTokenCheckListener() {
        @Override
        public void tokenFailed() {
            if (mInfoView != null) {
                mInfoView.startLoginPage(true);
            }
        }
    };
    /**
     * Created in the constructor and never reassigned here, so every request method below goes
     * through the same business-layer instance.
     */
    private ICoursesBiz mCoursesBiz;

    /**
     * Builds the concrete CoursesBiz itself, so callers cannot supply a different ICoursesBiz;
     * only the view is injected.
     */
    public CoursesPresenter(IUserInfoView infoView) {
        mCoursesBiz = new CoursesBiz();
        mInfoView = infoView;
    }

    /**
     * 获取课程
     *
     * @param listener
     */
    public void requestHomeLessons(OnRequestStrictListener listener) {
        // Every forwarding method uses this guard: if the business layer were null, the call would
        // return silently and the listener would never be invoked.
        if (mCoursesBiz != null) {
            mCoursesBiz.requestHomeLessons(mTokenCheckListener, listener);
        }
    }

    /**
     * 获取当前用户课程资源
     *
     * @param listener
     */
    public void requestCoursesMain(OnRequestStrictListener listener) {
        if (mCoursesBiz != null) {
            mCoursesBiz.requestCoursesMain(mTokenCheckListener, listener);
        }
    }

    /**
     * 获取单元信息
     *
     * @param lessonId
     * @param levelId
     * @param unitId
     * @param listener
     */
    public void requestCoursesUnit(int lessonId, int levelId, int unitId, OnRequestListener listener) {
        if (mCoursesBiz != null) {
            mCoursesBiz.requestCoursesUnit(lessonId, levelId, unitId, mTokenCheckListener, listener);
        }
    }

    /**
     * 获取每单元作业
     *
     * @param lessonId
     * @param levelId
     * @param stage
     * @param listener
     */
    public void requestUnitTasks(int lessonId, int levelId, int stage,
                                 OnRequestStrictListener listener) {
        if (mCoursesBiz != null) {
            // Forwards to requestCoursesTask, with stage in the third argument position and the
            // shared token callback ahead of the caller's listener.
            mCoursesBiz.requestCoursesTask(lessonId, levelId, stage, mTokenCheckListener, listener);
        }
    }

    /**
     * 获取课时列表
     *
     * @param levelId
     * @param listener
     */
    public void requestCoursesHours(int levelId, OnRequestStrictListener listener) {
        if (mCoursesBiz != null) {
            mCoursesBiz.requestCoursesHours(levelId, mTokenCheckListener, listener);
        }
    }

    /**
     * 获取课时信息
     *
     * @param levelId
     * @param listener
     */
    public void requestHoursSession(int levelId, OnRequestStrictListener listener) {
        if (mCoursesBiz != null) {
            mCoursesBiz.requestHoursSession(levelId, mTokenCheckListener, listener);
        }
    }

    /**
     * 获取单课时信息
     *
     * @param levelId
     * @param listener
     */
    public void requestSingleHoursSession(int levelId, int userTimeId, OnRequestStrictListener listener) {
        // Arguments keep their order: levelId first, then userTimeId, followed by the token
        // callback and listener.
        if (mCoursesBiz != null) {
            mCoursesBiz.requestSingleHoursSession(levelId, userTimeId, mTokenCheckListener, listener);
        }
    }

    /**
     * 获取用户课时信息
     *
     * @param userTimeId
     * @param listener
     */
    public void requestHourLevel(int userTimeId, OnRequestStrictListener listener) {
        if (mCoursesBiz != null) {
            mCoursesBiz.requestHourLevel(userTimeId, mTokenCheckListener, listener);
        }
    }

    /**
     * 获取课时销售信息
     *
     * @param listener
     */
    public void requestHoursSalesConfig(OnRequestStrictListener listener) {
        if (mCoursesBiz != null) {
            mCoursesBiz.requestHourSalesConfig(mTokenCheckListener, listener);
        }
    }

    /**
     * 取消预约
     *
     * @param userTimeId
     * @param listener
     */
    public void requestCancelReserve(int userTimeId, OnRequestStrictListener listener) {
        if (mCoursesBiz != null) {
            mCoursesBiz.requestCancelReserve(userTimeId, mTokenCheckListener, listener);
        }
    }

    /**
     * 获取口语课程信息
     *
     * @param levelId
     * @param listener
     */
    public void requestIpsDetail(int levelId, OnRequestListener listener) {
        if (mCoursesBiz != null) {
            mCoursesBiz.requestIpsDetail(levelId, mTokenCheckListener, listener);
        }
    }

    /**
     * Takes a String course id, unlike the int ids used by most other methods here, and forwards
     * it unchanged.
     */
    public void requestIpsList(String courseId, OnRequestListener listener) {
        if (mCoursesBiz != null) {
            mCoursesBiz.requestIpsList(courseId, mTokenCheckListener, listener);
        }
    }

    public void requestIpsUnit(String courseId, OnRequestListener listener) {
        if (mCoursesBiz != null) {
            mCoursesBiz.requestIpsUnit(courseId, mTokenCheckListener, listener);
        }
    }

    /**
     * 获取口语课程-单元信息
     *
     * @param unitId
     * @param listener
     */
    public void requestIpsUnitDetail(int unitId, OnRequestListener listener) {
        if (mCoursesBiz != null) {
            mCoursesBiz.requestIpsUnitDetail(unitId, mTokenCheckListener, listener);
        }
    }
    /**
     * Variant of requestIpsUnitDetail that also sends a String course id and a long user id; the
     * unit id comes last among the value arguments.
     */
    public void requestIpsUnitDetail2(String courseId,long userId,int unitId, OnRequestListener listener) {
        if (mCoursesBiz != null) {
            mCoursesBiz.requestIpsUnitDetail2(courseId,userId,unitId,mTokenCheckListener, listener);
        }
    }

    /**
     * 修改口语课程星级
     *
     * @param watchId
     * @param tinyCourseId
     * @param star
     * @param listener
     */
    public void requestUpdateIpsScore(int watchId, int tinyCourseId, int star, int runTime, int zipSize, OnRequestListener listener) {
        // Forwards to requestUpdateIpsStars; runTime and zipSize are passed through in that order
        // even though the doc comment above lists only the first three values.
        if (mCoursesBiz != null) {
            mCoursesBiz.requestUpdateIpsStars(watchId, tinyCourseId, star, runTime, zipSize, mTokenCheckListener, listener);
        }
    }
    /**
     * Sends the whole IPSScoreBean as one argument rather than separate ints, together with the
     * course and user ids.
     */
    public void requestUpdateIpsScore2(String courseId,long userId,IPSScoreBean ipsScoreBean,OnRequestListener listener){
        if (mCoursesBiz != null) {
            mCoursesBiz.requestUpdateIpsStars2(courseId, userId,ipsScoreBean, mTokenCheckListener, listener);
        }
    }
    /**
     * All four values go through unchanged in the order courseId, userId, tinyCourseId, badgeId.
     */
    public void requestUpdateBadge(String courseId, long userId, int tinyCourseId, int badgeId, OnRequestListener listener) {
        if (mCoursesBiz != null) {
            mCoursesBiz.requestUpdateBadge(courseId, userId, tinyCourseId, badgeId, mTokenCheckListener, listener);
        }

    }

    /**
     * 获取预告片目录
     *
     * @param listener
     */
    public void requestWatchMenu(OnRequestStrictListener listener) {
        if (mCoursesBiz != null) {
            mCoursesBiz.requestWatchMenu(mTokenCheckListener, listener);
        }
    }
    /**
     * Same courseId/userId pattern as requestUpdateIpsScore2, carrying an IPSPosBean instead of a
     * score bean.
     */
    public void requestUpdateLastIpsPos(String courseId,long userId,IPSPosBean ipsPosBean,OnRequestListener listener){
        if (mCoursesBiz != null) {
            mCoursesBiz.requestUpdateLastIpsPos(courseId, userId,ipsPosBean, mTokenCheckListener, listener);
        }
    }
    /**
     * 获取预告片详情
     *
     * @param watchId
     * @param listener
     */
    public void requestWatchDetail(int watchId, OnRequestListener listener) {
        if (mCoursesBiz != null) {
            // Forwards to the business layer's requestWatchList, although this method is named for
            // a detail request.
            mCoursesBiz.requestWatchList(watchId, mTokenCheckListener, listener);
        }
    }

    /**
     * 获取预告片详情(根据lessonId)
     *
     * @param lessonId
     * @param listener
     */
    public void requestLessonWatchDetail(int lessonId, OnRequestListener listener) {
        if (mCoursesBiz != null) {
            // Same kind of request as requestWatchDetail but keyed by lessonId, forwarded to
            // requestLessonWatchList.
            mCoursesBiz.requestLessonWatchList(lessonId, mTokenCheckListener, listener);
        }
    }

    /**
     * 获取绘本目录
     *
     * @param listener
     */
    public void requestReadMenu(OnRequestListener listener) {
        if (mCoursesBiz != null) {
            mCoursesBiz.requestReadMenu(mTokenCheckListener, listener);
        }
    }

    /**
     * 获取绘本详情列表
     *
     * @param levelId
     * @param unitId
     * @param listener
     */
    public void requestReadList(int levelId, int unitId, OnRequestStrictListener listener) {
        // Two-int overload: Java picks it by argument count, so requestReadList(3, 7, l) sends
        // levelId 3 and unitId 7, while requestReadList(3, l) selects the lessonId overload below.
        if (mCoursesBiz != null) {
            mCoursesBiz.requestReadList(levelId, unitId, mTokenCheckListener, listener);
        }
    }

    /**
     * 获取绘本详情列表
     *
     * @param lessonId
     * @param listener
     */
    public void requestReadList(int lessonId, OnRequestStrictListener listener) {
        if (mCoursesBiz != null) {
            // One-int overload; its single value is a lessonId, not a levelId.
            mCoursesBiz.requestReadList(lessonId, mTokenCheckListener, listener);
        }
    }

    /**
     * 获取绘本详情列表(根据lessonId)
     *
     * @param lessonId
     * @param listener
     */
    public void requestReadLessonList(int lessonId, OnRequestListener listener) {
        if (mCoursesBiz != null) {
            mCoursesBiz.requestReadLessonList(lessonId, mTokenCheckListener, listener);
        }
    }

    /**
     * 更新绘本是否已读
     *
     * @param sessionId
     * @param read
     * @param listener
     */
    public void requestUpdateReadScore(int sessionId, int unitId, int read, int score, OnRequestListener listener) {
        // All four values are ints passed positionally as sessionId, unitId, read, score, so
        // swapping two of them still compiles.
        if (mCoursesBiz != null) {
            mCoursesBiz.requestUpdateReadScore(sessionId, unitId, read, score, mTokenCheckListener, listener);
        }
    }

    /**
     * 提交预告片播放信息
     *
     * @param info
     * @param listener
     */
    public void requestUploadSessionInfo(SessionInfo info, OnRequestListener listener) {
        if (mCoursesBiz != null) {
            mCoursesBiz.requestUploadSessionInfo(info, mTokenCheckListener, listener);
        }
    }
    /**
     * Like requestUploadSessionInfo but also sends a String lesson and a long user id ahead of the
     * SessionInfo.
     */
    public void requestUploadSessionInfo2(String lesson, long userId, SessionInfo info, OnRequestListener listener) {
        if (mCoursesBiz != null) {
            mCoursesBiz.requestUploadSessionInfo2(lesson,userId,info, mTokenCheckListener, listener);
        }
    }

    /**
     * 提交绘本分享信息
     *
     * @param unitId
     * @param listener
     */
    public void requestUploadReadShare(int readId, int unitId, OnRequestStrictListener listener) {
        // Forwards readId and unitId in that order; the doc comment above mentions only unitId.
        if (mCoursesBiz != null) {
            mCoursesBiz.requestUploadReadShare(readId, unitId, mTokenCheckListener, listener);
        }
    }

    /**
     * 获取主题资源
     *
     * @param listener
     */
    public void requestThemeResource(OnRequestStrictListener listener) {
        if (mCoursesBiz != null) {
            mCoursesBiz.requestThemeResource(mTokenCheckListener, listener);
        }
    }

    /**
     * 获取HomeConfig
     *
     * @param listener
     */
    public void requestHomeConfig(OnRequestStrictListener listener) {
        if (mCoursesBiz != null) {
            // Maps to the business layer's requestConfigInfo.
            mCoursesBiz.requestConfigInfo(mTokenCheckListener, listener);
        }
    }

    /**
     * 获取User配置
     *
     * @param listener
     */
    public void requestUserConfig(OnRequestStrictListener listener) {
        if (mCoursesBiz != null) {
            mCoursesBiz.requestUserConfig(mTokenCheckListener, listener);
        }
    }

    /**
     * 获取welcome轮播图
     *
     * @param listener
     */
    public void requestWelcomeCarousel(OnRequestStrictListener listener) {
        if (mCoursesBiz != null) {
            mCoursesBiz.requestWelcomeCarousel(mTokenCheckListener, listener);
        }
    }

    /**
     * 获取课程token
     *
     * @param listener
     */
    public void requestTv(OnCoursesTokenListener listener) {
        // Logs each call before the request is made.
        LogUtils.d("requestTv");
        // Wraps the caller's listener in a new one that forwards success and failure unchanged.
        // The listener must be non-null, since the wrapper calls it without a check when the
        // result arrives.
        mCoursesBiz.requestCourseToken(mTokenCheckListener, new OnCoursesTokenListener() {
            @Override
            public void requestSuccess(TokenInfo info) {
                // The TokenInfo from the business layer goes to the caller as is.
                listener.requestSuccess(info);
            }

            @Override
            public void requestFailed(String error) {
                // The error string is passed through without change.
                listener.requestFailed(error);
            }
        });
    }

    /**
     * Only the view reference is cleared: requests already in flight still deliver results to
     * their own listeners, but a token failure after this point no longer opens the login page.
     */
    public void destory() {
        mInfoView = null;
    }


    /**
     * This is the only forwarding method that passes no token-check callback, so the presenter's
     * login redirect is not handed to this request.
     */
    public void submitLearnReport(String key, int reportType, int reportAction,
                                  int reportDetail, OnRequestStrictListener listener) {
        if (mCoursesBiz != null) {
            mCoursesBiz.submitLearnReport(key, reportType,reportAction,reportDetail, listener);
        }
    }
}
