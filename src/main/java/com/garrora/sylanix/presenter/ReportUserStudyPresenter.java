/*
 * Sends learning-session reports and loads course data on behalf of an IReportUserStudyView. A
 * study session lives in reportUserStudyBean. reportIPSBegin stores the bean and posts a begin
 * report. When that succeeds, the returned trace id is copied onto the bean and onto the static
 * HourFlutterActivity.IPSTraceId. onResume then closes the session through reportIPSEnd, which
 * posts the end report and drops the bean. The remaining methods either send one-off reports or
 * fetch data, showing the view's loading dialog around the request and passing results to view
 * callbacks.
 */
package com.garrora.sylanix.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garrora.sylanix.activity.HourFlutterActivity;
import com.garrora.sylanix.bean.AIClassInfoData;
import com.garrora.sylanix.bean.BaseBean;
import com.garrora.sylanix.bean.HourSessionBean;
import com.garrora.sylanix.bean.PaintedEggRecevierData;
import com.garrora.sylanix.bean.ReadMainBean;
import com.garrora.sylanix.bean.ReportStudyReturnData;
import com.garrora.sylanix.bean.ReportUserStudyBean;
import com.garrora.sylanix.bean.WatchDetailBean;
import com.garrora.sylanix.biz.UserBiz;
import com.garrora.sylanix.inter.IReportUserStudyView;
import com.garrora.sylanix.utils.Constant;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.ToastUtils;
import com.garrora.sylanix.utils.TurnToPageUtils;
import com.garrora.abctimesdk.http.HttpCallback;
import com.garrora.abctimesdk.http.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportUserStudyPresenter {
    /**
     * Set by the constructor and set to null by destroy; the callbacks dereference it when
     * responses arrive.
     */
    private IReportUserStudyView mView;

    //上报IPS
    private ReportUserStudyBean reportUserStudyBean;

    public ReportUserStudyPresenter(IReportUserStudyView mView) {
        this.mView = mView;
    }

    /**
     * Ends a pending session on each resume. If the begin response has not yet delivered a trace
     * id, reportIPSEnd keeps the bean, so a later resume retries the end report.
     */
    public void onResume() {
        if (reportUserStudyBean != null) {//结束上报
            reportIPSEnd();
        }
    }

    /**
     * Replaces any earlier bean without ending it. Passing null clears both the pending session
     * and the shared static trace id.
     */
    public void reportIPSBegin(ReportUserStudyBean bean) {
        reportUserStudyBean = bean;
        if (reportUserStudyBean == null) {
            HourFlutterActivity.IPSTraceId = "";
            return;
        }
        // The path segment comes from the session type; for example, session_type 2 posts to
        // ".../v1/learn/report/ips/begin".
        OkHttpUtils.postAsync(Constant.getLearnServiceName() +"/v1/learn/report/" + getCurrentUrl(reportUserStudyBean.getSession_type())+"/begin", new Gson().toJson(reportUserStudyBean), new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                BaseBean<ReportStudyReturnData> baseBean = new Gson().fromJson(result, new TypeToken<BaseBean<ReportStudyReturnData>>() {
                }.getType());
                // The bean is checked again because it can be cleared before this response
                // arrives, for example by reportIPSBegin(null).
                if (baseBean.isSuccessNoEmpty() && reportUserStudyBean != null) {
                    reportUserStudyBean.setTrace_id(baseBean.data.trace_id);
                    HourFlutterActivity.IPSTraceId = baseBean.data.trace_id;
                    MLogUtils.d("Unit setTraceId sendEvent:" + baseBean.data.trace_id);
                }
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                super.onFailure(errCode, errMessage);
            }
        });
    }

    /**
     * Returns the bean's trace id, or "" when there is no session; that id is only filled in once
     * the begin response succeeds.
     */
    public String getTraceId() {
        return reportUserStudyBean != null ? reportUserStudyBean.getTrace_id() : "";
    }


    /**
     * Clears the static trace id first, on every call. The end report is sent only when both a
     * bean and its trace id exist.
     */
    private void reportIPSEnd() {
        HourFlutterActivity.IPSTraceId = "";
        if (reportUserStudyBean == null || TextUtils.isEmpty(reportUserStudyBean.getTrace_id())) {
            return;
        }
        // The end time is a wall-clock value in milliseconds; the bean's other fields, including
        // any video fields set earlier, are sent unchanged.
        reportUserStudyBean.setEnd_time(System.currentTimeMillis());
        OkHttpUtils.postAsync(Constant.getLearnServiceName() +"/v1/learn/report/" + getCurrentUrl(reportUserStudyBean.getSession_type())+"/end", new Gson().toJson(reportUserStudyBean), new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                BaseBean baseBean = new Gson().fromJson(result, BaseBean.class);
                baseBean.isSuccess();
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                super.onFailure(errCode, errMessage);

            }
        });
        // The JSON body was built before postAsync was called, so dropping the bean here does not
        // change the request already queued.
        reportUserStudyBean = null;
    }

    /**
     * Maps the session type to a report path segment: 2 gives "ips", 4 gives "watch", and any
     * other value, including 0, gives "pic_book".
     */
    public String getCurrentUrl(int session_type) {
        switch (session_type) {
            case 2:
                return "ips";
            case 4:
                return "watch";
            default:
                return "pic_book";
        }
    }

    /**
     * 上报观看视频结束，recordVideoEndTime
     *
     * @param videoId
     * @param recordVideoEndTime
     */
    public void reportWatchItemVideo(int videoId, int recordVideoEndTime) {
        // Does nothing outside an active session. It writes into the session bean itself, so the
        // video id and end time also go out in the later end report.
        if (reportUserStudyBean == null) {
            return;
        }
        reportUserStudyBean.setVideo_id(videoId);
        // Converts seconds to milliseconds, so 90 becomes 90000. The multiplication is in int, so
        // inputs above 2,147,483 seconds overflow.
        reportUserStudyBean.setVideo_End_time(recordVideoEndTime * 1000);

        OkHttpUtils.postAsync(Constant.getLearnServiceName() + "/v1/learn/report/watch/video", new Gson().toJson(reportUserStudyBean), new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                super.onFailure(errCode, errMessage);

            }
        });
    }

    /**
     * 上报切播放源
     *
     * @param newType
     */
    public void reportSwitchCdn(int newType) {
        // Sends the new playback-source type as a per-user home config entry, with the uid
        // appended directly to the config URL.
        String url = Constant.getHomeConfigUrl() + UserBiz.obtain().getUid();

        // For newType 2, the body carries key "cdn_type", platform "1", value "2" as a string and
        // value_type 0 as a number.
        Map hashMap = new HashMap();
        hashMap.put("key", "cdn_type");
        hashMap.put("platform", "1");
        hashMap.put("value", String.valueOf(newType));
        hashMap.put("value_type", 0);
        OkHttpUtils.postAsync(url, new Gson().toJson(hashMap), new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                super.onFailure(errCode, errMessage);

            }
        });
    }

    /**
     * Card type 40 reads the class-hour session list. Every other type reads the experience
     * detail, for example card_type 42 with id 7 gives
     * "/sylanix/app/vip/exp/detail?course_type=42&id=7".
     */
    public void requestTurnToVideoPageData(int card_type, long id) {
        mView.showLoadingDialog();
        StringBuilder url = new StringBuilder(Constant.getCoursesUrlHost());
        if (card_type == 40) {//AI课直接跳转
            url.append("/sylanix/app/v5/classhours/sessions?class_hour_id=" + id);
        } else {
            url.append("/sylanix/app/vip/exp/detail?course_type=" + card_type + "&id=" + id);
        }

        OkHttpUtils.getAsync(url.toString(), null, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // The dialog is dismissed before parsing. Any exception from parsing or navigation
                // is printed here and not passed back to the HTTP layer.
                try {
                    mView.dismissProcessDialog();
                    dealTurnToPageData(card_type, response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                super.onFailure(errCode, errMessage);
                // A failure only dismisses the dialog and logs; the view gets no error message.
                mView.dismissProcessDialog();
                MLogUtils.d("requestTurnToVideoPageData onFailure=" + errMessage);
            }
        });
    }

    /**
     * Only card types 40, 42 and 43 lead to an action; any other type just logs the response. The
     * response's card type must match the URL chosen in requestTurnToVideoPageData.
     */
    private void dealTurnToPageData(int card_type, String response) {
        switch (card_type) {
            case 40://AI课
                BaseBean<AIClassInfoData> aiClassInfoBaseBean = new Gson().fromJson(response, new TypeToken<BaseBean<AIClassInfoData>>() {
                }.getType());
                if (aiClassInfoBaseBean.isSuccessNoEmpty()) {
                    List<HourSessionBean.DataBean.SessionsBean> sessions = aiClassInfoBaseBean.data.getSessions();
                    // Only the first session is opened, in AI mode (second argument 1). An empty
                    // or missing list shows a toast instead.
                    if (sessions != null && sessions.size() > 0) {
                        mView.callAIClass(new Gson().toJson(sessions.get(0)), 1);
                    } else {
                        ToastUtils.getInstance().showToastLong("暂无可播放的视频");
                    }

                } else {
                    mView.showErrorMessage(aiClassInfoBaseBean.msg);
                }
                break;
            case 42:
                BaseBean<WatchDetailBean> watchDetailBaseBean = new Gson().fromJson(response, new TypeToken<BaseBean<WatchDetailBean>>() {
                }.getType());
                if (watchDetailBaseBean.isSuccessNoEmpty()) {
                    // The player gets the single detail both as an object and as a one-item JSON
                    // list.
                    List<WatchDetailBean> list = new ArrayList<>();
                    list.add(watchDetailBaseBean.data);
                    TurnToPageUtils.Companion.turnToVideoPlayPage(mView.getActivityContext(), watchDetailBaseBean.data, new Gson().toJson(list));
                } else {
                    mView.showErrorMessage(watchDetailBaseBean.msg);
                }
                break;
            case 43:
                BaseBean<ReadMainBean> readMainBean = new Gson().fromJson(response, new TypeToken<BaseBean<ReadMainBean>>() {
                }.getType());
                if (readMainBean.isSuccessNoEmpty()) {
                    // Opens the reading page with the parsed data; on failure the server's msg is
                    // shown instead.
                    TurnToPageUtils.Companion.turnToReadWebPage(mView.getActivityContext(), readMainBean.data);
                } else {
                    mView.showErrorMessage(readMainBean.msg);
                }
                break;
        }

        MLogUtils.d("requestTurnToVideoPageData onSuccess=" + response);
    }


    /**
     * Loads one class-hour session and opens it as a VOD class (classType 0) or an AI class
     * (classType 1). Any other classType dismisses the dialog and does nothing more.
     */
    public void dealEnterAIClass(String classHourId, String sessionId, String spuId, int classType) {
        String url = Constant.getCoursesUrlHost() + "/v4/sylanix/app/classhour/session?class_hour_id=" + classHourId + "&session_id=" + sessionId + "&spu_id=" + spuId;
        mView.showLoadingDialog();
        OkHttpUtils.getAsync(url, null, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // Returns early once destroy has cleared the view, so a late response does not
                // touch a closed screen.
                if (mView == null) {
                    return;
                }
                mView.dismissProcessDialog();
                BaseBean<HourSessionBean.DataBean.SessionsBean> baseBean = new Gson().fromJson(response, new TypeToken<BaseBean<HourSessionBean.DataBean.SessionsBean>>() {
                }.getType());
                if (baseBean.isSuccessNoEmpty()) {
                    if (classType == 0) {
                        mView.callVodClass(new Gson().toJson(baseBean.data));
                    } else if (classType == 1) {
                        mView.callAIClass(new Gson().toJson(baseBean.data), 1);
                    }
                } else {
                    mView.showErrorMessage(baseBean.msg);
                }
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                super.onFailure(errCode, errMessage);
                if (mView == null) {
                    return;
                }
                mView.dismissProcessDialog();
                MLogUtils.d("course_type onFailure=" + errMessage);
            }
        });
    }

    /**
     * Detaches the view; requests already in flight still complete.
     */
    public void destroy() {
        mView = null;
    }

    /**
     * Posts a course_type of 42 to the experience "set" endpoint. On success the parsed data is
     * handed to receiveVideoSuccess; otherwise the server's msg is shown.
     */
    public void receiveVideoData() {
        mView.showLoadingDialog();
        String url = Constant.getCoursesUrlHost() + "/sylanix/app/vip/exp/set";
        Map map = new HashMap();
        map.put("course_type", 42);
        OkHttpUtils.postAsync(url, new Gson().toJson(map), new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // Dismissal and parsing share one try block, so a malformed response is printed
                // and the raw response is still logged below.
                try {
                    mView.dismissProcessDialog();
                    BaseBean<PaintedEggRecevierData> baseBean = new Gson().fromJson(response, new TypeToken<BaseBean<PaintedEggRecevierData>>() {
                    }.getType());
                    if (baseBean.isSuccessNoEmpty()) {
                        mView.receiveVideoSuccess(baseBean.data);
                    } else {
                        mView.showErrorMessage(baseBean.msg);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MLogUtils.d("course_type onSuccess=" + response);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                super.onFailure(errCode, errMessage);
                mView.dismissProcessDialog();
                MLogUtils.d("course_type onFailure=" + errMessage);
            }
        });
    }

    /**
     * Reports a share without waiting on the result; success and failure are only logged. The
     * three ids go out as JSON numbers.
     */
    public void reportReadShareSuccess(long course_id, long course_type, int share_type) {
        String reportUrl = Constant.getCoursesUrlHost() + "/sylanix/app/share_data/report";

        Map hashMap = new HashMap();
        hashMap.put("course_id", course_id);
        hashMap.put("course_type", course_type);
        hashMap.put("share_type", share_type);

        OkHttpUtils.postAsync(reportUrl, new Gson().toJson(hashMap), new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MLogUtils.d("reportReadShareSuccess success result=" + result);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                super.onFailure(errCode, errMessage);
                MLogUtils.d("reportReadShareSuccess onFailure code=" + errCode);
            }
        });
    }
}
