/*
 * Builds a study report for one session. Instances come only from the static factories, each of
 * which sets a session_type code and its matching ids. The private constructor creates data, takes
 * uid from UserBiz.obtain() and stamps begin_time with the current time. A later call to
 * setEnd_time fills learn_time_len as end_time minus begin_time.
 */
package com.garrora.sylanix.bean;

import com.garrora.sylanix.biz.UserBiz;

/**
 * Description:用户学习
 */
public class ReportUserStudyBean {
    /**
     * data is created in the constructor, and all the time setters write into whatever object it
     * holds.
     */
    public ReportUserStudyData data;
    private long uid;
    private int session_type;                     //欲看视频类型 1打字 2精品 3雷打 4动画
    private long session_id;                      //欲看视频id
    private long ips_id;                          //ips消息id
    private long video_pack_id;
    private long video_id;                        //课程id
    private long pic_book_pack_id; //绘本课包id
    private long pic_book_id=0; //绘本模式的绘本id, 交互的时候相当于ips_id
    private int enter_mode=0; //进入模式（0直接进入，1app从推送进入，大于100自己定义）
    private String trace_id;
    /**
     * learn_channel has no accessor in this class, so it keeps its initial 0.
     */
    private int learn_channel = 0;                //学习渠道

    /**
     * Uses session_type 2 and fills session_id and ips_id. The pack and book ids stay 0.
     */
    public static ReportUserStudyBean getIPSInstant(long session_id, long ips_id) {
        ReportUserStudyBean bean = new ReportUserStudyBean();
        bean.setSession_type(2);//厘米秀 type 2
        bean.setSession_id(session_id);
        bean.setIps_id(ips_id);
        return bean;
    }

    /**
     * Uses session_type 4 with only video_pack_id, so session_id stays 0.
     */
    public static ReportUserStudyBean getVideoInstant(long video_pack_id) {
        ReportUserStudyBean bean = new ReportUserStudyBean();
        bean.setSession_type(4);//视频小课 type 4
        bean.setVideo_pack_id(video_pack_id);
        return bean;
    }

    /**
     * Uses session_type 6 and fills session_id, the book pack, the book id and the enter mode.
     */
    public static ReportUserStudyBean getPicBookInstant(long session_id, long pic_book_pack_id, long pic_book_id, int enter_mode) {
        ReportUserStudyBean bean = new ReportUserStudyBean();
        bean.setSession_type(6);//绘本 type 6
        bean.setSession_id(session_id);
        bean.setPic_book_pack_id(pic_book_pack_id);
        bean.setPic_book_id(pic_book_id);
        bean.setEnter_mode(enter_mode);
        return bean;
    }

    /**
     * Being private, this constructor is reached only through the factories. begin_time is stamped
     * here, so the learning span is measured from when the report object is created.
     */
    private ReportUserStudyBean() {
        data = new ReportUserStudyData();
        uid = UserBiz.obtain().getUid();
        setBegin_time(System.currentTimeMillis());
    }

    public void setTrace_id(String trace_id) {
        this.trace_id = trace_id;
    }

    public String getTrace_id() {
        return trace_id;
    }

    public void setSession_id(long session_id) {
        this.session_id = session_id;
    }

    public void setSession_type(int session_type) {
        this.session_type = session_type;
    }

    public int getSession_type(){ return this.session_type; }

    public void setIps_id(long ips_id) {
        this.ips_id = ips_id;
    }

    public void setVideo_pack_id(long video_pack_id) {
        this.video_pack_id = video_pack_id;
    }

    public void setVideo_id(long video_id) {
        this.video_id = video_id;
    }

    public void setPic_book_pack_id(long pic_book_pack_id) {
        this.pic_book_pack_id = pic_book_pack_id;
    }

    public void setPic_book_id(long pic_book_id) {
        this.pic_book_id = pic_book_id;
    }

    public void setEnter_mode(int enter_mode) {
        this.enter_mode = enter_mode;
    }

    public ReportUserStudyData getData() {
        return data;
    }

    public void setBegin_time(long begin_time) {
        this.data.begin_time = begin_time;
    }

    /**
     * learn_time_len is computed only here, from the begin_time already set. For example, begin
     * 1000 and end 61000 gives 60000 ms. Calling setBegin_time afterwards leaves learn_time_len
     * stale.
     */
    public void setEnd_time(long end_time) {
        this.data.end_time = end_time;
        setLearn_time_len();
    }

    /**
     * The video times are only stored; they play no part in learn_time_len.
     */
    public void setVideo_Begin_time(long video_begin_time){
        this.data.video_begin_time=video_begin_time;
    }
    public void setVideo_End_time(long video_end_time){
        this.data.video_end_time=video_end_time;
    }

    private void setLearn_time_len() {
        this.data.learn_time_len = data.end_time - data.begin_time;
    }


    /**
     * This is a non-static inner class, so each instance belongs to an outer bean.
     */
    public class ReportUserStudyData {
        public long begin_time;                       //开始学习
        public long end_time;                       //结束学习
        public long video_begin_time ;
        public long video_end_time ;
        public long learn_time_len;                 //学习时长（结束 - 开始）
    }
}
