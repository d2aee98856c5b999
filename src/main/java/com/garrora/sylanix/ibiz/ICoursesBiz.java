package com.garrora.sylanix.ibiz;

import com.garrora.sylanix.bean.IPSPosBean;
import com.garrora.sylanix.bean.IPSScoreBean;
import com.garrora.sylanix.bean.SessionInfo;
import com.garrora.sylanix.callback.OnCoursesTokenListener;
import com.garrora.sylanix.callback.OnRequestListener;
import com.garrora.sylanix.callback.OnRequestStrictListener;
import com.garrora.sylanix.callback.OnTokenCheckListener;

public interface ICoursesBiz {
    /**
     * 网络请求首页课程
     *
     * @param tokenListener
     * @param requestListener
     */
    void requestCoursesMain(OnTokenCheckListener tokenListener, OnRequestStrictListener requestListener);

    /**
     * 网络请求课程列表
     *
     * @param tokenListener
     * @param requestListener
     */
    void requestHomeLessons(OnTokenCheckListener tokenListener, OnRequestStrictListener requestListener);

    /**
     * 查询课时状态
     *
     * @param lessonId        标准课程ID
     * @param tokenListener
     * @param requestListener
     */
    void requestWatchList(int lessonId, OnTokenCheckListener tokenListener, OnRequestListener requestListener);

    /**
     * 查询保路课程状态
     *
     * @param lessonId        标准课程ID
     * @param tokenListener
     * @param requestListener
     */
    void requestReadLessonList(int lessonId, OnTokenCheckListener tokenListener, OnRequestListener requestListener);

    /**
     * 查询IPS课程状态
     *
     * @param lessonId
     * @param tokenListener
     * @param requestListener
     */
    void requestLessonWatchList(int lessonId, OnTokenCheckListener tokenListener, OnRequestListener requestListener);

    /**
     * 查询保路资源
     *
     * @param tokenListener
     * @param requestListener
     */
    void requestReadMenu(OnTokenCheckListener tokenListener, OnRequestListener requestListener);

    /**
     * 查询课程列表本地资源
     *
     * @param tokenListener
     * @param requestListener
     */
    void requestWatchMenu(OnTokenCheckListener tokenListener, OnRequestStrictListener requestListener);

    /**
     * 查询sku-本地资源
     *
     * @param tokenListener
     * @param requestListener
     */
    void requestSku(OnTokenCheckListener tokenListener, OnRequestListener requestListener);

    /**
     * 上传课节信息
     *
     * @param sessionInfo
     * @param tokenListener
     * @param requestListener
     */
    void requestUploadSessionInfo(SessionInfo sessionInfo, OnTokenCheckListener tokenListener, OnRequestListener requestListener);

    /**
     * 请求IPS数据
     *
     * @param unitId
     * @param tokenListener
     * @param requestListener
     */
    void requestIpsUnitDetail(int unitId, OnTokenCheckListener tokenListener, OnRequestListener requestListener);

    /**
     * 更新IPS课程步骤星星接口
     *
     * @param unitId
     * @param type
     * @param stars
     * @param ips_id
     * @param course_id
     * @param tokenListener
     * @param requestListener
     */
    void requestUpdateIpsStars(int unitId, int type, int stars, final int ips_id, int course_id, final OnTokenCheckListener tokenListener, final OnRequestListener requestListener);

    /**
     * 更新ips步骤
     * @param forward
     * @param position
     * @param ipsPosBean
     * @param tokenListener
     * @param requestListener
     */
    void requestUpdateLastIpsPos(String forward, long position, IPSPosBean ipsPosBean, OnTokenCheckListener tokenListener, OnRequestListener requestListener);


    /**
     * 课程ips列表
     * @param borrowType
     * @param tokenListener
     * @param requestListener
     */
    void requestIpsList(String borrowType, OnTokenCheckListener tokenListener, OnRequestListener requestListener);

    /**
     * 课程ips选择列表
     * @param borrowType
     * @param tokenListener
     * @param requestListener
     */
    void requestIpsUnit(String borrowType, OnTokenCheckListener tokenListener, OnRequestListener requestListener);

    /**
     * 获取ips课程步骤
     * @param borrowType
     * @param uid
     * @param rankId
     * @param tokenListener
     * @param requestListener
     */
    void requestIpsUnitDetail2(String borrowType, long uid, int rankId, OnTokenCheckListener tokenListener, OnRequestListener requestListener);

    /**
     * 跟新ips进度
     * @param forward
     * @param uid
     * @param bean
     * @param tokenListener
     * @param requestListener
     */
    void requestUpdateIpsStars2(String forward, long uid, IPSScoreBean bean, OnTokenCheckListener tokenListener, OnRequestListener requestListener);

    /**
     * 上传课节信息
     *
     * @param forward
     * @param uid
     * @param sessionInfo
     * @param tokenListener
     * @param requestListener
     */
    void requestUploadSessionInfo2(String forward, long uid, SessionInfo sessionInfo, OnTokenCheckListener tokenListener, OnRequestListener requestListener);

    /**
     * 根据类型查询个人总进度
     * @param borrowType 绘本类型
     * @param uid 用户id
     * @param relicType 文物类型 1 徽章类型 2 功勋类型
     * @param relicId 文物id
     * @param tokenListener
     * @param requestListener
     */
    void requestUpdateBadge(String borrowType , long uid , int relicType , int relicId ,
                            OnTokenCheckListener tokenListener, OnRequestListener requestListener);

    /**
     * 获取IPS详情
     * @param unitId unit
     * @param tokenListener token
     * @param requestListener 数据
     */
    void requestIpsDetail(int unitId, OnTokenCheckListener tokenListener, OnRequestListener requestListener);

    /**
     * 查询课程顺序配置
     *
     * @param tokenListener
     * @param requestListener
     */
    void requestUserConfig(OnTokenCheckListener tokenListener, OnRequestStrictListener requestListener);

    /**
     * 欢迎界面轮播图接口
     *
     * @param tokenListener
     * @param requestListener
     */
    void requestWelcomeCarousel(OnTokenCheckListener tokenListener, OnRequestStrictListener requestListener);

    /**
     * 逆回归 ，课时数据请求
     *
     * @param tokenListener
     * @param requestListener
     */
    void requestHourSalesConfig(OnTokenCheckListener tokenListener, OnRequestStrictListener requestListener);

    /**
     * 课时详细信息请求
     *
     * @param id              课时 Id
     * @param tokenListener
     * @param requestListener
     */
    void requestHoursSession(int id, OnTokenCheckListener tokenListener, OnRequestStrictListener requestListener);

    /**
     * 单个 课时详细信息请求
     *
     * @param sessionId
     * @param tokenListener
     * @param requestListener
     */
    void requestSingleHoursSession(int sessionId, int id, OnTokenCheckListener tokenListener, OnRequestStrictListener requestListener);

    /**
     * 预约取消
     *
     * @param sessionId       课时 Id
     * @param tokenListener
     * @param requestListener
     */
    void requestCancelReserve(int sessionId, OnTokenCheckListener tokenListener, OnRequestStrictListener requestListener);

    /**
     * token请求
     *
     * @param tokenListener
     * @param requestListener
     */
    void requestCourseToken(OnTokenCheckListener tokenListener, OnCoursesTokenListener requestListener);

    /**
     * 配置信息请求
     *
     * @param tokenListener
     * @param requestListener
     */
    void requestConfigInfo(OnTokenCheckListener tokenListener, OnRequestStrictListener requestListener);

    /**
     * 朗读大挑战数据
     *
     * @param tokenListener
     * @param requestListener
     */
    void requestThemeResource(OnTokenCheckListener tokenListener, OnRequestStrictListener requestListener);

    /**
     * 对应主题朗读课程列表
     *
     * @param themId
     * @param tokenListener
     * @param requestListener
     */
    void requestReadList(int themId, OnTokenCheckListener tokenListener, OnRequestStrictListener requestListener);

    /**
     * 对应课程领取任务列表
     * @param unitId
     * @param courseId
     * @param tokenListener
     * @param requestListener
     */
    void requestReadList(int unitId, int courseId, OnTokenCheckListener tokenListener, OnRequestStrictListener requestListener);

    /**
     * 对应课程领取任务详情
     * @param unitId
     * @param courseId
     * @param taskId
     * @param tokenListener
     * @param requestListener
     */
    void requestCoursesTask(int unitId, int courseId,int taskId, OnTokenCheckListener tokenListener, OnRequestStrictListener requestListener);

    /**
     * 请求课程单元信息
     * @param unitId
     * @param courseId
     * @param type
     * @param tokenListener
     * @param requestListener
     */
    void requestCoursesUnit(int unitId, int courseId, int type, OnTokenCheckListener tokenListener, OnRequestListener requestListener);

    /**
     * 请求绘本课程对应时间
     *
     * @param unitId
     * @param tokenListener
     * @param requestListener
     */
    void requestCoursesHours(int unitId, OnTokenCheckListener tokenListener, OnRequestStrictListener requestListener);

    /**
     * 更新 朗读分数
     *
     * @param unitId          绘本Id
     * @param id              创建新课程Id
     * @param score           分数
     * @param tokenListener
     * @param requestListener
     */
    void requestUpdateReadScore(int unitId, int id, int score, int oldUnitId, OnTokenCheckListener tokenListener, OnRequestListener requestListener);

    /**
     * 分享
     *
     * @param unitId          绘本Id
     * @param id              创建新课程Id
     * @param tokenListener
     * @param requestListener
     */
    void requestUploadReadShare(int unitId, int id, OnTokenCheckListener tokenListener, OnRequestStrictListener requestListener);

    /**
     * 学习汇报
     */
    void submitLearnReport(String userCode, int classId, int type, int operateResult, OnRequestStrictListener requestListener);

    /*** 用户等级
     * @param id
     * @param tokenListener
     * @param requestListener
     */
    void requestHourLevel(int id, OnTokenCheckListener tokenListener, OnRequestStrictListener requestListener);
}
