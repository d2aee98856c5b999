/*
 * Wraps the app's course, reading, watch, ips and configuration HTTP endpoints. Each public method
 * builds a URL plus a query map or JSON body, hands it to OkHttpUtils with a BizHttpCallback, and
 * turns that callback into calls on the caller's listeners. Most methods first copy the current
 * token and uid from the shared UserBiz into static BaseApplication fields, so calls overwrite
 * each other's values, and a method that skips this step sends whatever was set last.
 * OnRequestListener receives the raw body or a joined "code - message" string, while
 * OnRequestStrictListener also gets numeric codes, routed through makeRelativeStrictResponse for a
 * nonzero code in the body and through makeStrictResponseForFailure for transport failures. Where
 * the code checks BeanUtils.isTokenFailed, token errors go to OnTokenCheckListener instead, and
 * requestCourseToken is the one method that writes a newly issued token back to storage and to
 * those static fields.
 */
package com.garrora.sylanix.biz;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.garrora.sylanix.SylaNixApplication;
import com.garrora.sylanix.bean.ABCHoursBean;
import com.garrora.sylanix.bean.ABCLessonBean;
import com.garrora.sylanix.bean.CarouselBean;
import com.garrora.sylanix.bean.HomeItemBean;
import com.garrora.sylanix.bean.HourSessionBean;
import com.garrora.sylanix.bean.IPSPosBean;
import com.garrora.sylanix.bean.IPSScoreBean;
import com.garrora.sylanix.bean.NormalResultBean;
import com.garrora.sylanix.bean.ProductBean;
import com.garrora.sylanix.bean.ReadContentBean;
import com.garrora.sylanix.bean.ReadScoreBean;
import com.garrora.sylanix.bean.SessionInfo;
import com.garrora.sylanix.bean.TaskBean;
import com.garrora.sylanix.bean.UserConfigBean;
import com.garrora.sylanix.bean.WatchMenuBean;
import com.garrora.sylanix.callback.BizHttpCallback;
import com.garrora.sylanix.callback.OnCoursesTokenListener;
import com.garrora.sylanix.callback.OnRequestListener;
import com.garrora.sylanix.callback.OnRequestStrictListener;
import com.garrora.sylanix.callback.OnTokenCheckListener;
import com.garrora.sylanix.ibiz.ICoursesBiz;
import com.garrora.sylanix.utils.BeanUtils;
import com.garrora.sylanix.utils.Constant;
import com.garrora.sylanix.utils.MLogUtils;
import com.garrora.sylanix.utils.ToastUtils;
import com.garrora.abctimesdk.application.BaseApplication;
import com.garrora.abctimesdk.bean.TokenInfo;
import com.garrora.abctimesdk.http.OkHttpUtils;
import com.garrora.abctimesdk.utils.JsonUtils;
import com.garrora.sylanix.utils.SharedPreferencesUtils;
import com.garrora.abctimesdk.utils.SignUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class keeps no per-request state of its own, only the host, app id, secret and the UserBiz
 * reference. One instance can therefore issue many requests, but all of them read and write the
 * same static BaseApplication token, uid and appVersion fields.
 */
public class CoursesBiz implements ICoursesBiz {
    /**
     * This is an instance field initialised once, when CoursesBiz is constructed. A later change
     * to what Constant.getCoursesUrlHost returns does not reach an existing instance, and
     * endpoints built on other hosts (user, CMS, token) call Constant each time instead.
     */
    private final String COURSES_HOST = Constant.getCoursesUrlHost();
    /**
     * Sent as org_id by requestLessons, requestIpsList, requestWatchList and
     * requestLessonWatchList, sent as appId in the token request body, and also fed into the
     * request signature.
     */
    private static final long appId = 10000L;
    /**
     * Read only in requestCourseToken, where it is one of the inputs to SignUtils.getSign. It is
     * never put into a request body or query map itself.
     */
    private static final String appSecret = "YOUR_APP_SECRET";

    /**
     * Every token, uid, account type and pre-uid read in this class comes from this object,
     * through getToken, getUid or direct calls.
     */
    private UserBiz mUserBiz;

    /**
     * UserBiz.obtain() is called once per CoursesBiz, so all requests from this instance use that
     * same UserBiz for their credentials.
     */
    public CoursesBiz() {
        mUserBiz = UserBiz.obtain();
    }

    /**
     * The request sends an empty query map. The response body is passed to the listener without
     * parsing, so an error code inside a successful HTTP response still reaches requestSuccess.
     */
    @Override
    public void requestSku(final OnTokenCheckListener tokenListener, final OnRequestListener listener) {
        // OkHttpUtils.getAsync receives no token or uid argument. These two static writes are the
        // only place this method puts them, and they happen before the call so the values are in
        // place when the request is issued.
        BaseApplication.token = getToken();
        BaseApplication.thirdPartyUid = String.valueOf(mUserBiz.getUid());
        HashMap<String, String> paramMap = new HashMap<>();
        String url = COURSES_HOST + "/v4/app/sku/mall";
        MLogUtils.d("requestSku coursesUrl:" + url);
        // Like the other OnRequestListener methods with a raw forward, this one leaves the check
        // of any code field in the body to the caller.
        OkHttpUtils.getAsync(url, paramMap, new BizHttpCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                MLogUtils.td("requestSku success: data=" + response);
                listener.requestSuccess(response);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                MLogUtils.e("requestSku onFailure:" + errorNo + "  " + strMsg);
                // A transport error that isFailed judges as a token failure goes only to
                // tokenListener. Any other error reaches the listener as one string; for example,
                // errorNo 500 with message "Server Error" becomes "500 - Server Error".
                if (BeanUtils.isTokenFailed(errorNo)) {
                    tokenListener.tokenFailed();
                } else {
                    listener.requestFailed(errorNo + " - " + strMsg);
                }
            }
        });
    }

    /**
     * GET /v1/app/lessons
     * Params: org_id, sku_ids, category, and start_at / end_at when startTime is not empty.
     */
    @Deprecated
    public void requestLessons(String skuIds, String startTime, String endTime, String category,
                               final OnTokenCheckListener tokenListener,
                               final OnRequestListener listener) {

        // GET with org_id, sku_ids and category always present. The start_at and end_at pair is
        // added only when a time window is given. The parsed lesson list is stored in a static
        // field of the application before the listener hears of success.
        String url = COURSES_HOST + "/v1/app/lessons";
        BaseApplication.token = getToken();
        BaseApplication.thirdPartyUid = String.valueOf(mUserBiz.getUid());

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("org_id", String.valueOf(appId));
        paramMap.put("sku_ids", skuIds);
        paramMap.put("category", category);
        // startTime must not be null, because equals is called on it. An empty string means no
        // time window. Any other value adds both keys, and endTime is then sent exactly as passed,
        // even if it is empty.
        if (!startTime.equals("")) {
            paramMap.put("start_at", startTime);
            paramMap.put("end_at", endTime);
        }

        MLogUtils.d("requestLessons org_id:" + appId + ","
                + "skuIds=" + skuIds
                + ", start_time:" + startTime
                + ", end_time:" + endTime
                + ", category:" + category + "\n"
                + " url:" + url);
        OkHttpUtils.getAsync(url, paramMap, new BizHttpCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                MLogUtils.td("requestLessons onSuccess: data=" + response);
                // When the body counts as empty, neither requestSuccess nor requestFailed is
                // called, so the caller gets no callback at all for that response.
                if (!BeanUtils.isJsonEmptyString(response)) {
                    try {
                        // SylaNixApplication.mList is assigned before requestSuccess, so the
                        // listener can read the fresh list. If parsing throws, the assignment
                        // never happens and mList keeps its previous contents.
                        SylaNixApplication.mList = JsonUtils.parseDataToList(response, ABCLessonBean.class);
                        listener.requestSuccess(response);
                    } catch (Exception e) {
                        listener.requestFailed(e.toString());
                        MLogUtils.d("requestLessons parseData error=" + e);
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                MLogUtils.e("requestLessons onFailure:" + errorNo + ", " + strMsg);
                if (BeanUtils.isTokenFailed(errorNo)) {
                    tokenListener.tokenFailed();
                } else {
                    listener.requestFailed(errorNo + " - " + strMsg);
                }
            }
        });
    }

    /**
     * The home feed is fetched with no query map. A body with code 0 is passed on raw, and any
     * other code goes through makeRelativeStrictResponse, which sends token codes to tokenListener
     * and the rest to requestBusinessFailed.
     */
    @Override
    public void requestHomeLessons(final OnTokenCheckListener tokenListener, final OnRequestStrictListener listener) {
        String url = COURSES_HOST + "/sylanix/app/v5/index";

        MLogUtils.d("SylaNixApplication.channel:" + SylaNixApplication.channel);
        // For the channel that isHwChannel accepts, show_exp=1 is written straight into the URL
        // string. This works because the request passes a null parameter map, so nothing else
        // builds a query string.
        if (BeanUtils.isHwChannel()) {
            url = COURSES_HOST + "/sylanix/app/v5/index?show_exp=1";
        }

        BaseApplication.token = getToken();
        BaseApplication.thirdPartyUid = String.valueOf(mUserBiz.getUid());

        MLogUtils.d("requestHomeLessons" + " thirdPartyUid：" + BaseApplication.thirdPartyUid);
        MLogUtils.d("requestHomeLessons" + "  url:" + url);
        // Passing null instead of an empty map here, and in requestThemeResource and
        // requestUserConfig, relies on OkHttpUtils.getAsync accepting a null parameter map.
        OkHttpUtils.getAsync(url, null, new BizHttpCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                MLogUtils.td("requestHomeLessons" + " success: data=" + response);
                if (!BeanUtils.isJsonEmptyString(response)) {
                    // The bean is read only for its code and msg, and the listener still receives
                    // the raw string. A non-empty body that is not valid JSON makes Gson throw
                    // JsonSyntaxException, and this callback does not catch it.
                    HomeItemBean bean = new Gson().fromJson(response, HomeItemBean.class);
                    if (bean.getCode() == 0) {
                        listener.requestSuccess(response);
                    } else {
                        makeRelativeStrictResponse(bean.getCode(), tokenListener, listener, bean.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                MLogUtils.e("requestHomeLessons failed: code=" + errorNo + ",message:" + strMsg);
                // Transport failures bypass the token check here. Only a token code carried inside
                // a successful body can reach tokenListener for this request.
                listener.requestFailed(errorNo, strMsg);
            }
        });
    }

    /**
     * Same flow as requestHomeLessons, but the URL is fixed, an empty map is sent, and ProductBean
     * is used only to read code and msg.
     */
    @Override
    public void requestCoursesMain(final OnTokenCheckListener tokenListener, final OnRequestStrictListener listener) {
        String url = COURSES_HOST + "/sylanix/app/v5/mycourse";
        BaseApplication.token = getToken();
        BaseApplication.thirdPartyUid = String.valueOf(mUserBiz.getUid());
        HashMap<String, String> paramMap = new HashMap<>();

        MLogUtils.d("requestCoursesMain" + " coursesUrl=" + url);
        OkHttpUtils.getAsync(url, paramMap, new BizHttpCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                MLogUtils.td("requestCoursesMain" + " success: data=" + response);
                if (!BeanUtils.isJsonEmptyString(response)) {
                    ProductBean bean = new Gson().fromJson(response, ProductBean.class);
                    if (bean.getCode() == 0) {
                        listener.requestSuccess(response);
                    } else {
                        makeRelativeStrictResponse(bean.getCode(), tokenListener, listener, bean.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                MLogUtils.e("requestCoursesMain" + " failed: code=" + errorNo + ",message:" + strMsg);
                listener.requestFailed(errorNo, strMsg);
            }
        });
    }

    /**
     * GET for one page of units. The three int arguments are sent as decimal strings and the body
     * is forwarded raw. Unlike its neighbours, this method also overwrites the static appVersion.
     */
    @Override
    public void requestCoursesUnit(final int skuId, final int category, final int level, final OnTokenCheckListener tokenListener,
                                   final OnRequestListener listener) {

        String url = COURSES_HOST + "/v4/app/unit/page";
        BaseApplication.token = getToken();
        BaseApplication.thirdPartyUid = String.valueOf(mUserBiz.getUid());
        // This writes a fixed value into a static field and never restores it. Every later request
        // from any caller, made after this method has run once, still sees this value.
        BaseApplication.appVersion = "4.6.0|0";

        // For example, skuId 12, category 1 and level 3 become the query pairs sku_id=12,
        // category=1 and level=3. Their order in the URL follows HashMap, not the order of these
        // puts.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("sku_id", String.valueOf(skuId));
        paramMap.put("category", String.valueOf(category));
        paramMap.put("level", String.valueOf(level));

        MLogUtils.td("requestCoursesUnit sku_id=" + skuId + ",category:" + category
                + ",level:" + level + ", coursesUnitUrl:" + url);
        OkHttpUtils.getAsync(url, paramMap, new BizHttpCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                MLogUtils.td("requestCoursesUnit onSuccess: data=" + response);
                listener.requestSuccess(response);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                MLogUtils.e("requestCoursesUnit onFailure:" + errorNo + ", " + strMsg);
                if (BeanUtils.isTokenFailed(errorNo)) {
                    tokenListener.tokenFailed();
                } else {
                    listener.requestFailed(errorNo + " - " + strMsg);
                }
            }
        });
    }

    /**
     * Fetches the sessions of one unit with sku_id, unit_id and product_id. Body codes are handled
     * as in the other strict methods, and transport failures also get a token check through
     * makeStrictResponseForFailure.
     */
    @Override
    public void requestCoursesTask(final int skuId, final int unitId, final int prodId, final OnTokenCheckListener tokenListener,
                                   final OnRequestStrictListener listener) {
        String url = COURSES_HOST + "/sylanix/app/v4/sku/sessions";
        BaseApplication.token = getToken();
        BaseApplication.thirdPartyUid = String.valueOf(mUserBiz.getUid());
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("sku_id", String.valueOf(skuId));
        paramMap.put("unit_id", String.valueOf(unitId));
        paramMap.put("product_id", String.valueOf(prodId));

        MLogUtils.td("requestCoursesTask unitId=" + unitId + ",skuId=" + skuId
                        + ", proId:" + prodId
                        + ", coursesUrl:" + url
        );
        OkHttpUtils.getAsync(url, paramMap, new BizHttpCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                MLogUtils.td("requestCoursesTask success: data=" + response);
                if (!BeanUtils.isJsonEmptyString(response)) {
                    TaskBean bean = new Gson().fromJson(response, TaskBean.class);
                    if (bean.getCode() == 0) {
                        listener.requestSuccess(response);
                    } else {
                        makeRelativeStrictResponse(bean.getCode(), tokenListener, listener, bean.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // The base callback's onFailure runs first, then the failure is routed. A
                // transport token error goes to tokenListener, and anything else goes to
                // requestFailed(errorNo, strMsg) with the code kept as a number.
                super.onFailure(errorNo, strMsg);
                MLogUtils.e("requestCoursesHours failed: code=" + errorNo + ",message:" + strMsg);
                makeStrictResponseForFailure(errorNo, tokenListener, listener, strMsg);
            }
        });
    }

    /**
     * Lists class hours, optionally filtered by level. It uses the same strict routing as
     * requestCoursesTask for both body codes and transport failures.
     */
    @Override
    public void requestCoursesHours(final int level, final OnTokenCheckListener tokenListener, final OnRequestStrictListener listener) {
        BaseApplication.token = getToken();
        // getUid() returns mUserBiz.getUid(), so this writes the same value that the methods
        // calling mUserBiz directly would write.
        BaseApplication.thirdPartyUid = String.valueOf(getUid());

        String url = COURSES_HOST + "/v4/sylanix/app/new/classhours";
        HashMap<String, String> paramMap = new HashMap<>();
        // -1 means no level filter
        if (level != -1) {
            paramMap.put("level", String.valueOf(level));
        }

        MLogUtils.td("requestCoursesHours coursesUrl: " + url
                + ", level:" + level);
        // With level 4 the query carries level=4. With -1 the map stays empty and the request goes
        // to the bare URL.
        OkHttpUtils.getAsync(url, paramMap, new BizHttpCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                MLogUtils.td("requestCoursesHours success: data=" + response);
                if (!BeanUtils.isJsonEmptyString(response)) {
                    ABCHoursBean bean = new Gson().fromJson(response, ABCHoursBean.class);
                    // The code is logged before the branch, so a rejected response can be told
                    // apart in the log from one that never reached this point.
                    MLogUtils.td("requestCoursesHours success: info.getCode()=" + bean.getCode());
                    if (bean.getCode() == 0) {
                        listener.requestSuccess(response);
                    } else {
                        makeRelativeStrictResponse(bean.getCode(), tokenListener, listener, bean.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                MLogUtils.e("requestCoursesHours failed: code=" + errorNo + ",message:" + strMsg);
                makeStrictResponseForFailure(errorNo, tokenListener, listener, strMsg);
            }
        });
    }

    /**
     * Fetches a config object from a fixed path with an empty map. NormalResultBean is used here
     * only for its code and msg fields, and the raw body goes to the listener.
     */
    @Override
    public void requestHourSalesConfig(final OnTokenCheckListener tokenListener, final OnRequestStrictListener listener) {
        BaseApplication.token = getToken();
        BaseApplication.thirdPartyUid = String.valueOf(getUid());

        String url = COURSES_HOST + "/v4/sylanix/app/activity/2018/springfestival/config";
        HashMap<String, String> paramMap = new HashMap<>();

        MLogUtils.td("requestHourSalesConfig coursesUrl: " + url);
        OkHttpUtils.getAsync(url, paramMap, new BizHttpCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                MLogUtils.td("requestHourSalesConfig success: data=" + response);
                if (!BeanUtils.isJsonEmptyString(response)) {
                    // Parsing into NormalResultBean instead of a dedicated type works because only
                    // getCode and getMsg are read.
                    NormalResultBean bean = new Gson().fromJson(response, NormalResultBean.class);
                    MLogUtils.td("requestHourSalesConfig success: info.getCode()=" + bean.getCode());
                    if (bean.getCode() == 0) {
                        listener.requestSuccess(response);
                    } else {
                        makeRelativeStrictResponse(bean.getCode(), tokenListener, listener, bean.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                MLogUtils.e("requestHourSalesConfig failed: code=" + errorNo + ",message:" + strMsg);
                makeStrictResponseForFailure(errorNo, tokenListener, listener, strMsg);
            }
        });
    }

    /**
     * Requests the sessions of one class hour, given as class_hour_id. The response is checked
     * with HourSessionBean, and both kinds of failure use the strict helpers.
     */
    @Override
    public void requestHoursSession(final int hourId, final OnTokenCheckListener tokenListener, final OnRequestStrictListener listener) {
        BaseApplication.token = getToken();
        BaseApplication.thirdPartyUid = String.valueOf(getUid());

        String url = COURSES_HOST + "/v4/sylanix/app/classhour/sessions";
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("class_hour_id", String.valueOf(hourId));

        MLogUtils.td("requestHoursSession coursesUrl: " + url
                + ", hourId：" + hourId);
        OkHttpUtils.getAsync(url, paramMap, new BizHttpCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                MLogUtils.td("requestHoursSession success: data=" + response);
                if (!BeanUtils.isJsonEmptyString(response)) {
                    HourSessionBean bean = new Gson().fromJson(response, HourSessionBean.class);
                    if (bean.getCode() == 0) {
                        listener.requestSuccess(response);
                    } else {
                        makeRelativeStrictResponse(bean.getCode(), tokenListener, listener, bean.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                MLogUtils.e("requestCoursesHours failed: code=" + errorNo + ",message:" + strMsg);
                makeStrictResponseForFailure(errorNo, tokenListener, listener, strMsg);
            }
        });
    }

    /**
     * Like requestHoursSession, but it also sends session_id, so hourId 7 and sessionId 3 give
     * class_hour_id=7 and session_id=3.
     */
    @Override
    public void requestSingleHoursSession(final int hourId, final int sessionId, final OnTokenCheckListener tokenListener, final OnRequestStrictListener listener) {
        BaseApplication.token = getToken();
        BaseApplication.thirdPartyUid = String.valueOf(getUid());

        String url = COURSES_HOST + "/v4/sylanix/app/classhour/session";
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("class_hour_id", String.valueOf(hourId));
        paramMap.put("session_id", String.valueOf(sessionId));

        MLogUtils.td("requestSingleHoursSession coursesUrl: " + url
                + ", hourId：" + hourId + ", session_id:" + sessionId);
        OkHttpUtils.getAsync(url, paramMap, new BizHttpCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                MLogUtils.td("requestSingleHoursSession success: data=" + response);
                if (!BeanUtils.isJsonEmptyString(response)) {
                    HourSessionBean bean = new Gson().fromJson(response, HourSessionBean.class);
                    if (bean.getCode() == 0) {
                        listener.requestSuccess(response);
                    } else {
                        makeRelativeStrictResponse(bean.getCode(), tokenListener, listener, bean.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                MLogUtils.e("requestSingleHoursSession failed: code=" + errorNo + ",message:" + strMsg);
                makeStrictResponseForFailure(errorNo, tokenListener, listener, strMsg);
            }
        });
    }

    /**
     * Sends the subject as a query parameter and returns the raw body on code 0.
     */
    @Override
    public void requestHourLevel(final int subject, final OnTokenCheckListener tokenListener, final OnRequestStrictListener listener) {
        BaseApplication.token = getToken();
        BaseApplication.thirdPartyUid = String.valueOf(getUid());

        String url = COURSES_HOST + "/sylanix/app/v5/classhours/stage/options";
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("subject", String.valueOf(subject));

        MLogUtils.td("requestHourLevel coursesUrl: " + url + ", subject=" + subject);
        OkHttpUtils.getAsync(url, paramMap, new BizHttpCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                MLogUtils.td("requestHourLevel success: data=" + response);
                if (!BeanUtils.isJsonEmptyString(response)) {
                    // HourSessionBean is reused here only to read code and msg. The listener
                    // interprets the payload itself from the raw string.
                    HourSessionBean bean = new Gson().fromJson(response, HourSessionBean.class);
                    if (bean.getCode() == 0) {
                        listener.requestSuccess(response);
                    } else {
                        makeRelativeStrictResponse(bean.getCode(), tokenListener, listener, bean.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                MLogUtils.e("requestHourLevel failed: code=" + errorNo + ",message:" + strMsg);
                makeStrictResponseForFailure(errorNo, tokenListener, listener, strMsg);
            }
        });
    }




    /**
     * Issues an HTTP DELETE to cancel a reservation for a room. Body codes and transport failures
     * follow the same strict routing as the other class-hour calls.
     */
    @Override
    public void requestCancelReserve(final int roomId, final OnTokenCheckListener tokenListener, final OnRequestStrictListener listener) {
        BaseApplication.token = getToken();
        BaseApplication.thirdPartyUid = String.valueOf(getUid());

        // The room id is joined straight into the query string; for example, roomId 42 gives
        // ".../ai1v2?room_id=42". That is why deleteAsync below is given a null parameter map.
        String url = COURSES_HOST + "/v4/sylanix/app/ai1v2?room_id=" + roomId;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("room_id", roomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MLogUtils.td("requestCancelReserve coursesUrl: " + url + ", jsonObject:" + jsonObject.toString());
        // The DELETE carries no parameter map. The only request data is the room_id already in the
        // URL.
        OkHttpUtils.deleteAsync(url, null, new BizHttpCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                MLogUtils.td("requestCancelReserve success: data=" + response);
                if (!BeanUtils.isJsonEmptyString(response)) {
                    HourSessionBean bean = new Gson().fromJson(response, HourSessionBean.class);
                    if (bean.getCode() == 0) {
                        listener.requestSuccess(response);
                    } else {
                        makeRelativeStrictResponse(bean.getCode(), tokenListener, listener, bean.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                MLogUtils.e("requestCoursesHours failed: code=" + errorNo + ",message:" + strMsg);
                makeStrictResponseForFailure(errorNo, tokenListener, listener, strMsg);
            }
        });
    }

    /**
     * Fetches one ips session by id in the path, with an empty query map. The body is forwarded
     * unparsed, and transport failures use the single-string OnRequestListener format.
     */
    @Override
    public void requestIpsDetail(final int ipsId, final OnTokenCheckListener tokenListener, final OnRequestListener listener) {

        BaseApplication.token = getToken();
        BaseApplication.thirdPartyUid = String.valueOf(mUserBiz.getUid());
        HashMap<String, String> paramMap = new HashMap<>();

        // The id becomes a path segment; for example, ipsId 15 gives "/v4/app/ips/session/15".
        String url = COURSES_HOST + "/v4/app/ips/session/" + ipsId;
        MLogUtils.d("BaseApplication.thirdPartyUid:" + BaseApplication.thirdPartyUid);
        MLogUtils.d("requestIpsDetail ipsId:" + ipsId + ", coursesUrl:" + url);
        OkHttpUtils.getAsync(url, paramMap, new BizHttpCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                listener.requestSuccess(response);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                MLogUtils.e("requestIpsDetail onFailure:" + errorNo + ", " + strMsg);
                if (BeanUtils.isTokenFailed(errorNo)) {
                    tokenListener.tokenFailed();
                } else {
                    listener.requestFailed(errorNo + " - " + strMsg);
                }
            }
        });
    }

    /**
     * Uploads the user's ips question score.
     * request: post
     * param: uid, id (ips_id), q_id (config id), score, unit, tp
     */
    @Override
    public void requestUpdateIpsStars(final int ips_id, final int config_id, int score, int unit, int tp, final OnTokenCheckListener tokenListener,
                                      final OnRequestListener listener) {
        // Posts to the user host, not COURSES_HOST. uid comes from UserBiz, ips_id is sent as id
        // and config_id as q_id. Success forwards the raw body without checking a code.
        BaseApplication.token = getToken();
        BaseApplication.thirdPartyUid = String.valueOf(mUserBiz.getUid());

        // Built from Constant.getUserUrlHost() on each call, so this request follows whatever user
        // host Constant returns at that moment.
        String ipsBadgeUrl = Constant.getUserUrlHost() + "/v1/ips/user/question/score";
        IPSScoreBean bean = new IPSScoreBean();
        bean.setUid(mUserBiz.getUid());
        bean.setId(ips_id);
        bean.setQ_id(config_id);
        bean.setScore(score);
        bean.setUnit(unit);
        bean.setTp(tp);
        // The JSON body is produced by Gson from the bean's own field names, so renaming a field
        // in IPSScoreBean changes the key the server receives.
        String params = new Gson().toJson(bean);
        MLogUtils.d("requestUpdateIpsStars param:" + params);
        OkHttpUtils.postAsync(ipsBadgeUrl, params, new BizHttpCallback() {
            @Override
            public void onSuccess(String response) {
                // The listener is called before the success log line and without super.onSuccess.
                // Any code inside the body is left for the caller to inspect.
                listener.requestSuccess(response);
                MLogUtils.d("requestUpdateIpsStars success:" + response);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                MLogUtils.e("requestUpdateIpsStars failed:" + errorNo + " - " + strMsg);
                if (BeanUtils.isTokenFailed(errorNo)) {
                    tokenListener.tokenFailed();
                } else {
                    listener.requestFailed(errorNo + " - " + strMsg);
                }
            }
        });
    }

    @Override
    public void requestUpdateIpsStars2(final String token, final long uid, final IPSScoreBean bean, final OnTokenCheckListener tokenListener,
                                       final OnRequestListener listener) {
        // The caller's token and uid replace the shared static values, and they stay there for any
        // later request that does not set them again.
        BaseApplication.token = token;
        BaseApplication.thirdPartyUid = String.valueOf(uid);

        String ipsBadgeUrl = Constant.getUserUrlHost() + "/v1/ips/user/question/score";
        // The bean is serialised exactly as given. The uid argument is used only for the static
        // field and is not copied into the bean, so the caller must fill the bean's uid.
        String params = new Gson().toJson(bean);
        MLogUtils.d("requestUpdateIpsStars param:" + params);
        OkHttpUtils.postAsync(ipsBadgeUrl, params, new BizHttpCallback() {
            @Override
            public void onSuccess(String response) {
                listener.requestSuccess(response);
                MLogUtils.d("requestUpdateIpsStars success:" + response);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                MLogUtils.e("requestUpdateIpsStars failed:" + errorNo + " - " + strMsg);
                if (BeanUtils.isTokenFailed(errorNo)) {
                    tokenListener.tokenFailed();
                } else {
                    listener.requestFailed(errorNo + " - " + strMsg);
                }
            }
        });
    }

    /**
     * POST /v1/ips/user/badge: updates the ips badge state.
     * Params: uid, id (ips_id), badge
     */
    @Override
    public void requestUpdateBadge(String token, long uid, int ips_id, int badge, final OnTokenCheckListener tokenListener, final OnRequestListener listener) {
        // Uses the caller's token and uid instead of UserBiz, posts to the user host, and reports
        // failures in the single-string format.
        BaseApplication.token = token;
        BaseApplication.thirdPartyUid = String.valueOf(uid);
        String ipsBadgeUrl = Constant.getUserUrlHost() + "/v1/ips/user/badge";
        // Only uid, id and badge are set. Every other field of the new IPSScoreBean keeps its
        // default value, and Gson writes those defaults into the body.
        IPSScoreBean bean = new IPSScoreBean();
        bean.setUid(uid);
        bean.setId(ips_id);
        bean.setBadge(badge);
        String params = new Gson().toJson(bean);
        MLogUtils.d("requestUpdateBadge param:" + params + ", ipsBadgeUrl="+ipsBadgeUrl);
        OkHttpUtils.postAsync(ipsBadgeUrl, params, new BizHttpCallback() {
            @Override
            public void onSuccess(String response) {
                listener.requestSuccess(response);
                MLogUtils.d("requestUpdateBadge success:" + response);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                MLogUtils.d("requestUpdateBadge failed:" + errorNo + " - " + strMsg);
                if (BeanUtils.isTokenFailed(errorNo)) {
                    tokenListener.tokenFailed();
                } else {
                    listener.requestFailed(errorNo + " - " + strMsg);
                }
            }
        });
    }

    /**
     * POST /v1/ips/user/pos: records the user's last ips position.
     */
    @Override
    public void requestUpdateLastIpsPos(String token, long uid, IPSPosBean bean, final OnTokenCheckListener tokenListener, final OnRequestListener listener) {
        // The caller supplies the token, the uid and a ready-made position bean. The bean is
        // posted unchanged and the raw response is forwarded.
        BaseApplication.token = token;
        BaseApplication.thirdPartyUid = String.valueOf(uid);
        String ipsBadgeUrl = Constant.getUserUrlHost() + "/v1/ips/user/pos";
        String params = new Gson().toJson(bean);
        MLogUtils.d("requestUpdateLastIpsPos param:" + params);
        OkHttpUtils.postAsync(ipsBadgeUrl, params, new BizHttpCallback() {
            @Override
            public void onSuccess(String response) {
                listener.requestSuccess(response);
                MLogUtils.d("requestUpdateLastIpsPos success:" + response);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                MLogUtils.e("requestUpdateLastIpsPos failed:" + errorNo + " - " + strMsg);
                if (BeanUtils.isTokenFailed(errorNo)) {
                    tokenListener.tokenFailed();
                } else {
                    listener.requestFailed(errorNo + " - " + strMsg);
                }
            }
        });
    }

    /**
     * POST /v1/read/user/info: uploads the reading score.
     * param: uid, id, score, duration, tp
     */
    @Override
    public void requestUpdateReadScore(final int id, int score, int tp, int duration, final OnTokenCheckListener tokenListener,
                                       final OnRequestListener listener) {
        // Builds a ReadScoreBean with the current user's uid and posts it to the user host.
        // Success forwards the raw body.
        BaseApplication.token = getToken();
        BaseApplication.thirdPartyUid = String.valueOf(mUserBiz.getUid());

        String ipsBadgeUrl = Constant.getUserUrlHost() + "/v1/read/user/info";
        ReadScoreBean bean = new ReadScoreBean();
        bean.setUid(mUserBiz.getUid());
        bean.setId(id);
        bean.setScore(score);
        bean.setDuration(duration);
        bean.setTp(tp);
        String params = new Gson().toJson(bean);
        MLogUtils.td("requestUpdateReadScore param:" + params);
        OkHttpUtils.postAsync(ipsBadgeUrl, params, new BizHttpCallback() {
            @Override
            public void onSuccess(String response) {
                listener.requestSuccess(response);
                MLogUtils.td("requestUpdateReadScore success:" + response);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                MLogUtils.e("requestUpdateReadScore failed:" + errorNo + " - " + strMsg);
                if (BeanUtils.isTokenFailed(errorNo)) {
                    tokenListener.tokenFailed();
                } else {
                    listener.requestFailed(errorNo + " - " + strMsg);
                }
            }
        });
    }

    /**
     * POST /v2/user/learn: uploads the user's learning info.
     */
    @Override
    public void requestUploadSessionInfo(SessionInfo sessionInfo, final OnTokenCheckListener tokenListener, final OnRequestListener listener) {
        // Both listeners may be null here. A null listener makes the upload fire-and-forget, and
        // the checks below skip the callbacks that have no target.
        BaseApplication.token = getToken();
        long uid = mUserBiz.getUid();
        BaseApplication.thirdPartyUid = String.valueOf(uid);
        // This writes into the caller's SessionInfo object, so after this call the caller's
        // instance carries the current uid, whatever it held before.
        sessionInfo.setUid(uid);
        String ipsBadgeUrl = Constant.getUserUrlHost() + "/v2/user/learn";
        String params = new Gson().toJson(sessionInfo);
        MLogUtils.td("requestUploadSessionInfo param:" + params);
        OkHttpUtils.postAsync(ipsBadgeUrl, params, new BizHttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (listener != null) {
                    listener.requestSuccess(response);
                }
                MLogUtils.td("requestUploadSessionInfo success:" + response);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                MLogUtils.e("requestUploadSessionInfo failed:" + errorNo + " - " + strMsg);
                // Worked case: a token error with a null tokenListener fails the first condition
                // and falls to the else-if, so a non-null listener gets requestFailed with "code -
                // message" instead.
                if (BeanUtils.isTokenFailed(errorNo) && tokenListener != null) {
                    tokenListener.tokenFailed();
                } else if (listener != null) {
                    listener.requestFailed(errorNo + " - " + strMsg);
                }
            }
        });
    }

    /**
     * POST /v2/user/learn: uploads the learning info with the given token and uid.
     */
    @Override
    public void requestUploadSessionInfo2(final String token, final long uid, SessionInfo sessionInfo, final OnTokenCheckListener tokenListener, final OnRequestListener listener) {
        // Same upload as requestUploadSessionInfo, but it takes the token and uid from the caller
        // and also writes the uid into sessionInfo.
        MLogUtils.d("uid:" + uid + ", token:" + sessionInfo);
        BaseApplication.thirdPartyUid = String.valueOf(uid);
        BaseApplication.token = token;
        sessionInfo.setUid(uid);
        String ipsBadgeUrl = Constant.getUserUrlHost() + "/v2/user/learn";
        String params = new Gson().toJson(sessionInfo);
        MLogUtils.td("requestUploadSessionInfo param:" + params);
        OkHttpUtils.postAsync(ipsBadgeUrl, params, new BizHttpCallback() {
            @Override
            public void onSuccess(String response) {
                // Unlike requestUploadSessionInfo, neither listener is null-checked here, so both
                // must be non-null.
                listener.requestSuccess(response);
                MLogUtils.td("requestUploadSessionInfo success:" + response);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                MLogUtils.e("requestUploadSessionInfo failed:" + errorNo + " - " + strMsg);
                if (BeanUtils.isTokenFailed(errorNo)) {
                    tokenListener.tokenFailed();
                } else {
                    listener.requestFailed(errorNo + " - " + strMsg);
                }
            }
        });
    }

    @Override
    public void requestUploadReadShare(final int bookId, final int type, final OnTokenCheckListener tokenListener, final OnRequestStrictListener listener) {
        // No token or uid is written before this post. It goes out with whatever static values the
        // last request left behind.
        JSONObject bodyObj = new JSONObject();
        try {
            bodyObj.put("book_id", bookId)
                    .put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String postUrl = COURSES_HOST + "/sylanix/app/read/book/share/report";

        MLogUtils.td("requestUploadReadShare" + " postUrl:" + postUrl + ", bookId-" + bookId
                + ", type=" + type
        );
        // The body is the JSON object with book_id and type, for example {"book_id":5,"type":2}.
        // Body codes and transport failures follow the strict routing.
        OkHttpUtils.postAsync(postUrl, bodyObj.toString(), new BizHttpCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                MLogUtils.td("requestUploadReadShare success: data=" + response);
                if (!BeanUtils.isJsonEmptyString(response)) {
                    NormalResultBean bean = new Gson().fromJson(response, NormalResultBean.class);
                    if (bean.getCode() == 0) {
                        listener.requestSuccess(response);
                    } else {
                        makeRelativeStrictResponse(bean.getCode(), tokenListener, listener, bean.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                MLogUtils.e("requestCoursesHours failed: code=" + errorNo + ",message:" + strMsg);
                makeStrictResponseForFailure(errorNo, tokenListener, listener, strMsg);
            }
        });
    }


    @Override
    public void requestIpsList(String skuIds, final OnTokenCheckListener tokenListener, final OnRequestListener listener) {
        // sku_ids is sent as the caller's string, unchanged, together with org_id from appId. The
        // raw body is forwarded on success.
        String url = COURSES_HOST + "/v3/app/ips/lessons";
        BaseApplication.token = getToken();
        BaseApplication.thirdPartyUid = String.valueOf(mUserBiz.getUid());

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("sku_ids", skuIds);
        paramMap.put("org_id", String.valueOf(appId));

        MLogUtils.d("requestIpsList :"
                + "skuIds=" + skuIds
                + "\n url:" + url
                + ", uid:" + mUserBiz.getUid()
        );
        OkHttpUtils.getAsync(url, paramMap, new BizHttpCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                MLogUtils.td("requestIpsList onSuccess: data=" + response);
                listener.requestSuccess(response);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                MLogUtils.e("requestIpsList onFailure:" + errorNo + ", " + strMsg);
                if (BeanUtils.isTokenFailed(errorNo)) {
                    tokenListener.tokenFailed();
                } else {
                    listener.requestFailed(errorNo + " - " + strMsg);
                }
            }
        });
    }

    @Override
    public void requestIpsUnit(String stageId, final OnTokenCheckListener tokenListener, final OnRequestListener listener) {
        // The stage string goes into the query as is. A null stageId is put into the map as a null
        // value, and how that is sent depends on OkHttpUtils.
        String url = COURSES_HOST + "/v3/app/ips/units";
        BaseApplication.token = getToken();
        BaseApplication.thirdPartyUid = String.valueOf(mUserBiz.getUid());

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("stage", stageId);

        MLogUtils.td("requestIpsUnit :stage=" + stageId
                + "\n url:" + url
        );
        OkHttpUtils.getAsync(url, paramMap, new BizHttpCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                MLogUtils.td("requestIpsUnit onSuccess: data=" + response);
                listener.requestSuccess(response);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                MLogUtils.e("requestIpsUnit onFailure:" + errorNo + ", " + strMsg);
                if (BeanUtils.isTokenFailed(errorNo)) {
                    tokenListener.tokenFailed();
                } else {
                    listener.requestFailed(errorNo + " - " + strMsg);
                }
            }
        });
    }

    @Override
    public void requestIpsUnitDetail(final int unit_id, final OnTokenCheckListener tokenListener, final OnRequestListener listener) {

        // Fetches one ips unit by id in the path, using the current UserBiz credentials.
        BaseApplication.token = getToken();
        BaseApplication.thirdPartyUid = String.valueOf(mUserBiz.getUid());
        HashMap<String, String> paramMap = new HashMap<>();

        String url = COURSES_HOST + "/v3/app/ips/" + unit_id;
        MLogUtils.d("requestIpsUnitDetail ipsId:" + unit_id + ", coursesUrl:" + url);
        OkHttpUtils.getAsync(url, paramMap, new BizHttpCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                MLogUtils.td("requestIpsUnitDetail onSuccess: data=" + response);
                listener.requestSuccess(response);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                MLogUtils.e("requestIpsUnitDetail onFailure:" + errorNo + ", " + strMsg);
                if (BeanUtils.isTokenFailed(errorNo)) {
                    tokenListener.tokenFailed();
                } else {
                    listener.requestFailed(errorNo + " - " + strMsg);
                }
            }
        });
    }

    @Override
    public void requestIpsUnitDetail2(String token, long uid, int unit_id, final OnTokenCheckListener tokenListener, final OnRequestListener listener) {

        // Same endpoint and callbacks as requestIpsUnitDetail, but the caller's token and uid are
        // written into the shared static fields first.
        BaseApplication.token = token;
        BaseApplication.thirdPartyUid = String.valueOf(uid);
        HashMap<String, String> paramMap = new HashMap<>();

        String url = COURSES_HOST + "/v3/app/ips/" + unit_id;
        MLogUtils.d("requestIpsUnitDetail ipsId:" + unit_id + ", coursesUrl:" + url + ", uid:" + uid);
        OkHttpUtils.getAsync(url, paramMap, new BizHttpCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                MLogUtils.td("requestIpsUnitDetail onSuccess: data=" + response);
                listener.requestSuccess(response);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                MLogUtils.e("requestIpsUnitDetail onFailure:" + errorNo + ", " + strMsg);
                if (BeanUtils.isTokenFailed(errorNo)) {
                    tokenListener.tokenFailed();
                } else {
                    listener.requestFailed(errorNo + " - " + strMsg);
                }
            }
        });
    }

    @Override
    public void requestWatchList(int type, final OnTokenCheckListener tokenListener, final OnRequestListener listener) {
        // Sends video_type from the argument, org_id from appId and a fixed def of 1. The raw body
        // is forwarded.
        String url = COURSES_HOST + "/v3/app/watch/videos";
        BaseApplication.token = getToken();
        BaseApplication.thirdPartyUid = String.valueOf(mUserBiz.getUid());

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("video_type", String.valueOf(type));
        paramMap.put("org_id", String.valueOf(appId));
        paramMap.put("def", "1");

        MLogUtils.d("requestWatchList :" + "videoType=" + type
                + "\n url:" + url
        );
        OkHttpUtils.getAsync(url, paramMap, new BizHttpCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                MLogUtils.td("requestWatchList onSuccess: data=" + response);
                listener.requestSuccess(response);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                MLogUtils.e("requestWatchList onFailure:" + errorNo + ", " + strMsg);
                if (BeanUtils.isTokenFailed(errorNo)) {
                    tokenListener.tokenFailed();
                } else {
                    listener.requestFailed(errorNo + " - " + strMsg);
                }
            }
        });
    }

    /**
     * Reading list of the given level, with read_type 1.
     *
     * @param stage
     * @param listener
     */
    @Override
    public void requestReadList(int stage, final OnTokenCheckListener tokenListener, final OnRequestStrictListener listener) {

        // read_type is fixed to 1, and the stage is sent as level. Unlike most strict methods, a
        // body judged empty is still reported as success and passed through unchanged.
        String url = COURSES_HOST + "/sylanix/app/read/books/type";
        BaseApplication.token = getToken();
        BaseApplication.thirdPartyUid = String.valueOf(mUserBiz.getUid());

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("level", String.valueOf(stage));
        paramMap.put("read_type", "1");

        MLogUtils.d("requestReadList "
                + " level:" + stage
                + "\n url:" + url
        );
        OkHttpUtils.getAsync(url, paramMap, new BizHttpCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                MLogUtils.td("requestReadList onSuccess: data=" + response);
                if (!BeanUtils.isJsonEmptyString(response)) {
                    ReadContentBean bean = new Gson().fromJson(response, ReadContentBean.class);
                    if (bean.getCode() == 0) {
                        listener.requestSuccess(response);
                    } else {
                        makeRelativeStrictResponse(bean.getCode(), tokenListener, listener, bean.getMsg());
                    }
                } else {
                    // An empty body reaches requestSuccess as is, so the listener must handle an
                    // empty or blank string.
                    listener.requestSuccess(response);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // Transport failures go straight to requestFailed with no token check, and nothing
                // is logged for them here.
                listener.requestFailed(errorNo, strMsg);
            }
        });
    }
    @Override
    public void requestReadList(int stage, int type, final OnTokenCheckListener tokenListener, final OnRequestStrictListener listener) {

        // Overload that takes read_type from the caller. It reads code and msg with JsonUtils
        // instead of a bean, and it tests emptiness with TextUtils rather than BeanUtils.
        String url = COURSES_HOST + "/sylanix/app/read/books/type";
        BaseApplication.token = getToken();
        BaseApplication.thirdPartyUid = String.valueOf(mUserBiz.getUid());

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("level", String.valueOf(stage));
        paramMap.put("read_type", String.valueOf(type));

        MLogUtils.d("requestReadList " + ":readType=" + type + ", level:" + stage
                + "\n url:" + url
        );
        OkHttpUtils.getAsync(url, paramMap, new BizHttpCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                MLogUtils.td("requestReadList onSuccess: data=" + response);
                // TextUtils.isEmpty is true only for null or "". A body of whitespace is therefore
                // treated as non-empty and goes on to the code lookup.
                if (!TextUtils.isEmpty(response)) {
                    // The code is read straight from the JSON, so no bean class is needed. A code
                    // of 0 means success, and any other value goes through
                    // makeRelativeStrictResponse with the msg field.
                    int actionStart = JsonUtils.getIntValue(response, "code");
                    String strMsg = JsonUtils.getString(response, "msg");
                    if (actionStart == 0) {
                        listener.requestSuccess(response);
                    } else {
                        makeRelativeStrictResponse(actionStart, tokenListener, listener, strMsg);
                    }
                } else {
                    listener.requestSuccess(response);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                listener.requestFailed(errorNo, strMsg);
            }
        });
    }

    @Override
    public void requestReadLessonList(int id, final OnTokenCheckListener tokenListener, final OnRequestListener listener) {

        // Fetches the sessions of one reading item by id in the path, with an empty query map, and
        // forwards the raw body.
        String url = COURSES_HOST + "/v4/app/read/session/" + id;

        BaseApplication.token = getToken();
        BaseApplication.thirdPartyUid = String.valueOf(mUserBiz.getUid());

        HashMap<String, String> paramMap = new HashMap<>();

        MLogUtils.d("requestReadLessonList :" + "lessonId=" + id
                + "\n url:" + url
        );
        OkHttpUtils.getAsync(url, paramMap, new BizHttpCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                MLogUtils.td("requestReadLessonList onSuccess: data=" + response);
                listener.requestSuccess(response);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                MLogUtils.e("requestReadLessonList onFailure:" + errorNo + ", " + strMsg);
                if (BeanUtils.isTokenFailed(errorNo)) {
                    tokenListener.tokenFailed();
                } else {
                    listener.requestFailed(errorNo + " - " + strMsg);
                }
            }
        });
    }

    @Override
    public void requestReadMenu(final OnTokenCheckListener tokenListener, final OnRequestListener listener) {
        // Fetches the reading menu with an empty query map. It uses single-string failures and a
        // raw forward on success.
        String url = COURSES_HOST + "/sylanix/app/read/types/info";

        BaseApplication.token = getToken();
        BaseApplication.thirdPartyUid = String.valueOf(mUserBiz.getUid());

        HashMap<String, String> paramMap = new HashMap<>();

        MLogUtils.d("requestReadMenu："
                + "coursesUrl= " + url
        );
        OkHttpUtils.getAsync(url, paramMap, new BizHttpCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                MLogUtils.td("requestReadMenu onSuccess: data=" + response);
                listener.requestSuccess(response);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                MLogUtils.e("requestReadMenu onFailure:" + errorNo + ", " + strMsg);
                if (BeanUtils.isTokenFailed(errorNo)) {
                    tokenListener.tokenFailed();
                } else {
                    listener.requestFailed(errorNo + " - " + strMsg);
                }
            }
        });
    }

    /**
     * /v4/app/watch/session/:id
     */
    @Override
    public void requestLessonWatchList(int id, final OnTokenCheckListener tokenListener, final OnRequestListener listener) {

        // Fetches the watch sessions for one id, using the current UserBiz credentials.
        String url = COURSES_HOST + "/v4/app/watch/session/" + id;

        BaseApplication.token = getToken();
        BaseApplication.thirdPartyUid = String.valueOf(mUserBiz.getUid());

        HashMap<String, String> paramMap = new HashMap<>();
        // The id goes both into the path and into the query; for example, id 9 gives
        // ".../watch/session/9" with id=9 and org_id among the query pairs.
        paramMap.put("id", String.valueOf(id));
        paramMap.put("org_id", String.valueOf(appId));

        MLogUtils.d("requestWatchList :" + "id=" + id
                + "\n url:" + url
        );
        OkHttpUtils.getAsync(url, paramMap, new BizHttpCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                MLogUtils.td("requestLessonWatchList onSuccess: data=" + response);
                listener.requestSuccess(response);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                MLogUtils.e("requestLessonWatchList onFailure:" + errorNo + ", " + strMsg);
                if (BeanUtils.isTokenFailed(errorNo)) {
                    tokenListener.tokenFailed();
                } else {
                    listener.requestFailed(errorNo + " - " + strMsg);
                }
            }
        });
    }

    /**
     * Reads the token from UserBiz on each call, so a token stored after this object was built is
     * still picked up.
     */
    private String getToken() {
        return mUserBiz.getToken();
    }

    /**
     * Reads the uid from UserBiz on each call; there is no cached copy here.
     */
    private long getUid() {
        return mUserBiz.getUid();
    }

    @Override
    public void requestCourseToken(final OnTokenCheckListener tokenListener, final OnCoursesTokenListener coursesTokenListener) {
        // The current token and uid are set before the token request, like the other calls. A
        // successful response then replaces BaseApplication.token with the new one.
        BaseApplication.token = getToken();
        BaseApplication.thirdPartyUid = String.valueOf(mUserBiz.getUid());

        long uid;
        // For account type 1, the signed appUid is the pre-uid; for any other type, it is the
        // normal uid. The same choice feeds both the signature and the body.
        if (mUserBiz.getType() == 1) {
            uid = mUserBiz.getPreUid();
        } else {
            uid = mUserBiz.getUid();
        }
        // The timestamp is in whole seconds; for example, 1,700,000,000,123 ms becomes
        // 1,700,000,000. The int cast keeps it exact while the value stays below 2,147,483,647.
        int timestamp = (int) (System.currentTimeMillis() / 1000);

        // The signature is computed from the chosen uid, appId, appSecret and timestamp. The body
        // sends the same uid and timestamp, so both must come from the same values.
        String sign = SignUtils.getSign(uid, appId, appSecret, timestamp);

        MLogUtils.d("requestCourseToken :" + "sign：" + sign.getBytes().length);
        // The map holds Object values, so Gson writes appId, appUid and timestamp as JSON numbers
        // and sign as a string.
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("appId", appId);
        paramMap.put("appUid", uid);
        paramMap.put("sign", sign);
        paramMap.put("timestamp", timestamp);
        // This is the one request aimed at the live token host, and it posts the signed map as a
        // JSON body.
        String url = Constant.getLiveGetTokenHost() + "/sylanix/tv/user/v1/auth";
        MLogUtils.d("requestCourseToken :" + "appId=" + appId + ", coursesUrl:" + url
                + " ,param:" + new Gson().toJson(paramMap));
        OkHttpUtils.postAsync(url, new Gson().toJson(paramMap), new BizHttpCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                MLogUtils.d("requestCourseToken success");
                try {
                    // The token is saved to storage first, then to the static field, and the
                    // listener runs last. That order lets the listener, and anything it starts,
                    // see the new token in memory and in storage. If the body has no token, or
                    // fails to parse, coursesTokenListener.requestFailed is called. Only
                    // JsonSyntaxException is caught here.
                    TokenInfo data = new Gson().fromJson(response, TokenInfo.class);
                    if (data != null && data.getToken() != null) {
                        SharedPreferencesUtils.getInstance().commit("INFO_TOKEN", data.getToken());
                        BaseApplication.token = data.getToken();
                        SharedPreferencesUtils.getInstance().commit("INFO_USER_ID", String.valueOf(data.getUid()));
                        BaseApplication.userId = String.valueOf(data.getUid());
                        // The expiry is only persisted, as a string. No static field receives it
                        // here, unlike the token and the user id.
                        SharedPreferencesUtils.getInstance().commit("INFO_EXPIRE_TIME", String.valueOf(data.getExpire()));
                        coursesTokenListener.requestSuccess(data);
                    } else {
                        MLogUtils.d("Course token request Failure because token is null");
                        coursesTokenListener.requestFailed("token is null");
                    }
                } catch (JsonSyntaxException e) {
                    MLogUtils.d("Course token request Failure: " + e);
                    e.printStackTrace();
                    coursesTokenListener.requestFailed(e.toString());
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // Transport token failures go to tokenListener. Any other failure reaches
                // coursesTokenListener with the message only, and the numeric errorNo is dropped.
                MLogUtils.e("requestCourseToken failed :" + "code=" + errorNo + ", message=" + strMsg);
                if (BeanUtils.isTokenFailed(errorNo)) {
                    tokenListener.tokenFailed();
                } else {
                    coursesTokenListener.requestFailed(strMsg);
                }
            }
        });
    }

    @Override
    public void requestThemeResource(final OnTokenCheckListener tokenListener, final OnRequestStrictListener listener) {
        // Uses the CMS host and no query map. An empty body is still reported as success.
        String url = Constant.getCMSUrlHost() + "/sylanix/url/v1/festival/android";
        BaseApplication.token = getToken();
        BaseApplication.thirdPartyUid = String.valueOf(mUserBiz.getUid());

        MLogUtils.d("requestThemeResource"
                + "  coursesUrl:" + url);
        OkHttpUtils.getAsync(url, null, new BizHttpCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                MLogUtils.td("requestThemeResource success: data=" + response);
                if (!BeanUtils.isJsonEmptyString(response)) {
                    NormalResultBean bean = new Gson().fromJson(response, NormalResultBean.class);
                    if (bean.getCode() == 0) {
                        listener.requestSuccess(response);
                    } else {
                        makeRelativeStrictResponse(bean.getCode(), tokenListener, listener, bean.getMsg());
                    }
                } else {
                    // As in requestReadList, the listener receives an empty body on the success
                    // path and must handle it.
                    listener.requestSuccess(response);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                MLogUtils.e("requestThemeResource failed: code=" + errorNo + ",message:" + strMsg);
                listener.requestFailed(errorNo, strMsg);
            }
        });
    }

    @Override
    public void requestWatchMenu(final OnTokenCheckListener tokenListener, final OnRequestStrictListener listener) {
        // Sends def=1 and checks the code through WatchMenuBean. An empty body is passed on as
        // success.
        String url = COURSES_HOST + "/v4/app/watch/options";
        BaseApplication.token = getToken();
        BaseApplication.thirdPartyUid = String.valueOf(mUserBiz.getUid());

        MLogUtils.d("requestWatchMenu"
                + "  coursesUrl:" + url);
        Map<String, String> params = new HashMap<>();
        params.put("def", "1");
        OkHttpUtils.getAsync(url, params, new BizHttpCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                MLogUtils.td("requestWatchMenu success: data=" + response);
                if (!BeanUtils.isJsonEmptyString(response)) {
                    WatchMenuBean bean = new Gson().fromJson(response, WatchMenuBean.class);
                    if (bean.getCode() == 0) {
                        listener.requestSuccess(response);
                    } else {
                        makeRelativeStrictResponse(bean.getCode(), tokenListener, listener, bean.getMsg());
                    }
                } else {
                    listener.requestSuccess(response);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                MLogUtils.e("requestWatchMenu failed: code=" + errorNo + ",message:" + strMsg);
                listener.requestFailed(errorNo, strMsg);
            }
        });
    }

    @Override
    public void requestConfigInfo(final OnTokenCheckListener tokenListener, final OnRequestStrictListener listener) {
        // Uses the CMS host and sends a description of the device, so the response can vary by
        // handset and OS version.
        String url = Constant.getCMSUrlHost() + "/sylanix/url/v1/implant/android";
        BaseApplication.token = getToken();
        BaseApplication.thirdPartyUid = String.valueOf(mUserBiz.getUid());

        Map<String, String> paramMap = new HashMap<>();
        // The device value joins brand and model with one space; for example, brand "abc" and
        // model "X1" give "abc X1".
        paramMap.put("device", Build.BRAND + " " + Build.MODEL);
        paramMap.put("os_ver", Build.VERSION.RELEASE);

        MLogUtils.d("requestConfigInfo"
                + "  configUrl:" + url
                + ", device=" + Build.BRAND + " " + Build.MODEL
                + ", os_ver=" + Build.VERSION.RELEASE
        );
        OkHttpUtils.getAsync(url, paramMap, new BizHttpCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                MLogUtils.td("requestConfigInfo success: data=" + response);
                if (!BeanUtils.isJsonEmptyString(response)) {
                    NormalResultBean bean = new Gson().fromJson(response, NormalResultBean.class);
                    if (bean.getCode() == 0) {
                        listener.requestSuccess(response);
                    } else {
                        makeRelativeStrictResponse(bean.getCode(), tokenListener, listener, bean.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                MLogUtils.e("requestConfigInfo failed: code=" + errorNo + ",message:" + strMsg);
                listener.requestFailed(errorNo, strMsg);
            }
        });
    }

    @Override
    public void requestUserConfig(final OnTokenCheckListener tokenListener, final OnRequestStrictListener listener) {
        // The full URL comes from Constant. No token or uid is written first, so the static values
        // from the last request are in effect.
        String url = Constant.getUserConfigUrl();

        OkHttpUtils.getAsync(url, null, new BizHttpCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                MLogUtils.td("requestHomeUserConfig success: data=" + response);
                if (!BeanUtils.isJsonEmptyString(response)) {
                    UserConfigBean bean = new Gson().fromJson(response, UserConfigBean.class);
                    // this endpoint reports success with code 200
                    if (bean.getCode() == 200) {
                        listener.requestSuccess(response);
                    } else {
                        // Every code other than 200 lands here, including 0, which means success
                        // for the other endpoints in this class.
                        makeRelativeStrictResponse(bean.getCode(), tokenListener, listener, bean.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                MLogUtils.e("requestHomeUserConfig failed: code=" + errorNo + ",message:" + strMsg);
                listener.requestFailed(errorNo, strMsg);
            }
        });
    }

    /**
     * Welcome page carousel; no token or uid is set here.
     *
     * @param tokenListener
     * @param listener
     */
    @Override
    public void requestWelcomeCarousel(final OnTokenCheckListener tokenListener, final OnRequestStrictListener listener) {
        // Sends vtype=1. An empty body shows a short toast and calls no listener, and a transport
        // failure is passed on only when it is not a no-network message.
        String url = COURSES_HOST + "/v4/sylanix/free/firstscreen/carousel";

        MLogUtils.d("requestWelcomeCarousel"
                + "  url:" + url);
        Map<String, String> params = new HashMap<>();
        params.put("vtype", "1");
        OkHttpUtils.getAsync(url, params, new BizHttpCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                MLogUtils.td("requestWelcomeCarousel success: data=" + response);
                if (!BeanUtils.isJsonEmptyString(response)) {
                    CarouselBean bean = new Gson().fromJson(response, CarouselBean.class);
                    if (bean.getCode() == 0) {
                        listener.requestSuccess(response);
                    } else {
                        makeRelativeStrictResponse(bean.getCode(), tokenListener, listener, bean.getMsg());
                    }
                } else {
                    // In this branch the user sees a toast, but the listener gets no callback for
                    // this response.
                    ToastUtils.getInstance().showToastShort("data is empty");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                MLogUtils.e("requestConfigInfo failed: code=" + errorNo + ",message:" + strMsg);
                // When isNoConnectNetwork accepts strMsg, the failure is only logged, and neither
                // listener hears about it.
                if (!BeanUtils.isNoConnectNetwork(strMsg)) {
                    listener.requestFailed(errorNo, strMsg);
                }
            }
        });
    }

    /**
     * Handles a nonzero code found in a successful body. Token codes go to tokenListener, and
     * every other code goes to requestBusinessFailed along with the server's msg.
     */
    private void makeRelativeStrictResponse(int actionStart, OnTokenCheckListener tokenListener, OnRequestStrictListener listener, String strMsg) {
        if (BeanUtils.isTokenFailed(actionStart)) {
            MLogUtils.d("isTokenFailed___");
            // A null tokenListener is allowed. A token code then produces no callback at all,
            // because the business-failure branch is not taken either. The listener itself must be
            // non-null.
            if (tokenListener != null) {
                tokenListener.tokenFailed();
            }
        } else {
            MLogUtils.td("call listener.requestBusinessFailed");
            listener.requestBusinessFailed(actionStart, strMsg);
        }
    }

    /**
     * Counterpart for transport failures. Token errors go to tokenListener when one is present,
     * and other errors reach requestFailed with the numeric code kept.
     */
    private void makeStrictResponseForFailure(int errorNo, OnTokenCheckListener tokenListener, OnRequestStrictListener listener, String strMsg) {
        if (BeanUtils.isTokenFailed(errorNo)) {
            MLogUtils.d("isTokenFailed___");
            if (tokenListener != null) {
                tokenListener.tokenFailed();
            }
        } else {
            MLogUtils.td("call listener.requestFailed");
            listener.requestFailed(errorNo, strMsg);
        }
    }

    /**
     * 上报学习进度
     *
     * @param course_type 课程类型
     * @param level       课程级别
     * @param course_id   资源id
     * @param sub_type    非必填, -1 时不上传
     */
    @Override
    public void submitLearnReport(String course_type, int level, int course_id, int sub_type, OnRequestStrictListener listener) {
        // Posts a JSON progress report with no token check and no token or uid setup. The listener
        // is called only on code 0 or on a transport failure.
        String url = COURSES_HOST + "/sylanix/app/resource/learn/report";
        MLogUtils.d("requestWelcomeCarousel"
                + "  url:" + url);
        Map<String, Object> params = new HashMap<>();
        params.put("course_type", course_type);
        params.put("level", level);
        params.put("course_id", course_id);
        // With sub_type -1 the key is left out; for example, level 2 and course_id 15 give a body
        // with course_type, level and course_id only.
        if (sub_type != -1)
            params.put("sub_type", sub_type);
        OkHttpUtils.postAsync(url, new Gson().toJson(params), new BizHttpCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                MLogUtils.td("requestWelcomeCarousel success: data=" + response);
                if (!BeanUtils.isJsonEmptyString(response)) {
                    CarouselBean bean = new Gson().fromJson(response, CarouselBean.class);
                    // A nonzero code takes no branch, so the listener gets no callback for that
                    // response and no token handling happens.
                    if (bean.getCode() == 0) {
                        listener.requestSuccess(response);
                    }
                } else {
                    ToastUtils.getInstance().showToastShort("data is empty");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                MLogUtils.e("requestConfigInfo failed: code=" + errorNo + ",message:" + strMsg);
                // Every transport failure, token-related or not, reaches requestFailed with its
                // numeric code, because this method has no tokenListener to route to.
                listener.requestFailed(errorNo, strMsg);
            }
        });
    }
}
