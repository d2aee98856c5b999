/*
 * Turns a scan-route result into navigation. routeTo picks a target from a numeric route code and
 * the detail bean. It then does one of three things: opens an ARouter page with a Bundle, hands
 * serialized data to SimpleManager for the watch flow, or builds a coursepage URL for PageRouter.
 * For the read, watch and IPS routes, the isPublic flag decides the path: a value of 1 opens the
 * resource page itself, and any other value falls back to the single-session course page. The
 * stored Context is used only by the watch path. The IPS path also derives a starting question id
 * from the bean's question list.
 */
package com.pelmebex.modulebigqr;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.pelmebex.modulebigqr.bean.RouteBean;
import com.garrora.simpleplayer.simpleplayer.SimpleManager;

import java.util.ArrayList;
import java.util.List;

public class RouteMap {

    private Context mContext;

    /**
     * Bundle keys used by callReadWebPage: the bean JSON goes under data, the bean id under readId
     * and the bean type under readType.
     */
    final String FRAGMENT_KEY_DATA = "data";
    final String PARAM_KEY_READ_ID = "readId";
    final String PARAM_KEY_READ_TYPE = "readType";

    public RouteMap(Context context){
        mContext = context;
    }

    /**
     * Route codes matched by routeTo; a code not listed here and not 9 matches no case, so nothing
     * opens.
     */
    final int ROUTE_COURSE = 2;
    final int ROUTE_COURSE_SINGLE_SESSION = 3;
    final int ROUTE_READ = 4;
    final int ROUTE_WATCH = 5;
    final int ROUTE_IPS = 6;

    /**
     * route is the server's route code, bean the detail record and isPublic the public flag; bean
     * is dereferenced in every handled case, so a null bean with a handled code throws
     * NullPointerException.
     */
    public void routeTo(int route, RouteBean.DataBean.DetailBean bean, int isPublic) {
        switch (route) {
            case ROUTE_COURSE:
                callHourDetailPage(bean.getClass_hour_id(), bean.getClass_hour_name());
                break;
            case ROUTE_COURSE_SINGLE_SESSION:
                callHourSingleSession(bean.getClass_hour_id(),
                        bean.getClass_hour_name(),
                        bean.getSession_id());
                break;
            case ROUTE_READ:
                if (isPublicResource(isPublic)){
                    Gson gson = new Gson();
                    // The read and IPS pages receive the bean as a single JSON object.
                    String jsonString = gson.toJson(bean);
                    Log.d("sy__test","routeTo readData:" + jsonString);
                    callReadWebPage(jsonString,bean.getId(),bean.getType());
                }else{
                    callHourSingleSession(bean.getClass_hour_id(),
                            bean.getClass_hour_name(),
                            bean.getSession_id());
                }
                break;
            case ROUTE_WATCH:
                if (isPublicResource(isPublic)){
                    // The watch page instead receives a JSON array holding just this one bean, in
                    // the form [{...}].
                    List<RouteBean.DataBean.DetailBean> list = new ArrayList<>();
                    list.add(bean);
                    Gson gson = new Gson();
                    String jsonString = gson.toJson(list);
                    Log.d("sy__test","routeTo watchData:" + jsonString);
                    callWatchPage(jsonString,bean.getId());
                }else{
                    callHourSingleSession(bean.getClass_hour_id(),
                            bean.getClass_hour_name(),
                            bean.getSession_id());
                }
                break;
            case ROUTE_IPS:
                if (isPublicResource(isPublic)){
                    Log.d("sy__test","routeTo:");
                    Gson gson = new Gson();
                    String jsonString = gson.toJson(bean);
                    Log.d("sy__test","routeTo ipsData:" + jsonString);
                    // The topic id comes from countIPSCurrentId, so the page opens at the question
                    // that method picks.
                    callIPSCommon(jsonString,bean.getId(),countIPSCurrentId(bean));
                }else{
                    callHourSingleSession(bean.getClass_hour_id(),
                            bean.getClass_hour_name(),
                            bean.getSession_id());
                }
                break;
            // Code 9 opens the same course detail page as ROUTE_COURSE.
            case 9:
                callHourDetailPage(bean.getClass_hour_id(), bean.getClass_hour_name());
                break;
        }
    }


    // First question that is not yet fully starred, otherwise the first question
    private int countIPSCurrentId(RouteBean.DataBean.DetailBean bean){
        // Returns 0 when the list is null or empty, and questions flagged non_star are skipped
        // even with low stars. Example: stars 3, 1, 2 with none flagged returns the idX of the
        // second question; stars 3, 3 returns the first question's idX.
        int currentId = 0;
        if (bean.getQuestions() != null && bean.getQuestions().size()>0){
            for (RouteBean.DataBean.DetailBean.QuestionsBean item: bean.getQuestions()) {
                if (item.getGain_star() < 3 && !item.isNon_star()){
                    currentId = item.getIdX();
                    return currentId;
                }
            }
            return bean.getQuestions().get(0).getIdX();
        }
        return currentId;
    }

    /**
     * The bundle carries the source tag common, the lesson and topic ids, the bean JSON, and
     * whatever user id and token ModuleScan holds statically at call time.
     */
    private void callIPSCommon(String jsonString, int ipsLessonId, int ipsTopicId) {
        Bundle bundle = new Bundle();
        bundle.putString("from","common");
        bundle.putInt("ipsLessonId",ipsLessonId);
        bundle.putInt("topicId",ipsTopicId);
        bundle.putString("data",jsonString);
        bundle.putLong("userId", ModuleScan.mUserId);
        bundle.putString("userToken", ModuleScan.mToken);
        ARouter.getInstance().build("/base/IPSWebActivity").with(bundle).navigation();
    }

    public void callReadWebPage(String jsonString, int id, int type) {
        Bundle bundle = new Bundle();
        bundle.putString(FRAGMENT_KEY_DATA,jsonString);
        bundle.putInt(PARAM_KEY_READ_ID,id);
        bundle.putInt(PARAM_KEY_READ_TYPE,type);
        ARouter.getInstance().build("/base/ReadWebActivity").with(bundle).navigation();
    }

    void callWatchPage(String data, int fileId) {
        // Null or empty data returns without opening anything; otherwise the data is given to the
        // SimpleManager singleton before the lesson is entered with the stored context.
        if (data == null || data.isEmpty()){
            return;
        }
        SimpleManager.getInstance().setWatchData(data);
        SimpleManager.getInstance().enterWatchLesson(mContext,fileId);
    }

    void callHourDetailPage(long hourId, String title) {
        // Example: hourId 12 and title Unit1 give coursepage?hourId=12&&title=Unit1.
        String route = "coursepage?hourId=" + hourId + "&&title=" + title;
        PageRouter.openPageByUrl(route);
    }

    void callHourSingleSession(long hourId, String title,long sessionId) {
        // Same as callHourDetailPage plus the session, e.g. hourId 12, title Unit1, sessionId 7
        // give coursepage?hourId=12&&title=Unit1&&sessionId=7.
        String route = "coursepage?hourId=" + hourId + "&&title=" + title + "&&sessionId=" + sessionId;
        PageRouter.openPageByUrl(route);
    }

    /**
     * The numbers here are looked up by ScanActivity's direct-open helpers and do not follow the
     * ROUTE_ constants: 5 gives the read page, 3 the watch page, and 4 or any other number the
     * hour Flutter page.
     */
    public static String getRoutePath(int route){
        switch (route){
            case 5:
                return "/base/ReadWebActivity";
            case 4:
                return "/base/HourFlutterActivity";
            case 3:
                return "/base/WatchContentActivity";
            default:
                return "/base/HourFlutterActivity";
        }
    }

    /**
     * Only exactly 1 counts as public; 0, 2 or negative values send routeTo to the course session
     * instead.
     */
    public boolean isPublicResource(int isPublic){
        if (isPublic == 1){
            return true;
        }else {
            return false;
        }
    }
}
