/*
 * Mirrors a response envelope of code, msg and service_id around a list of DataBean entries. Each
 * entry describes one lesson or task item: its video, page URLs, schedule, teacher, pairing
 * partners, sharing and watermark settings. Every field is reached only through plain getters and
 * setters, so nothing here checks or derives values. Callers read the status codes, flags and URL
 * strings exactly as stored. Booleans default to false, numbers to zero, and strings and the list
 * to null when never set.
 */
package com.garrora.sylanix.bean;

import java.util.List;

public class TaskBean {

    /**
     * Stays 0 if never set, so a default code cannot be told apart from an explicit 0.
     */
    private int code;
    private String msg;
    private int service_id;
    /**
     * Null until setData is called. getData returns the very list that was set, so every holder
     * shares it and can change it.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getService_id() {
        return service_id;
    }

    public void setService_id(int service_id) {
        this.service_id = service_id;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One item of the data list. Being a static nested class, it can be created without a TaskBean
     * instance.
     */
    public static class DataBean {

        private int id;
        private int course_id;
        /**
         * The name and subject fields are free text. The subject here is a String, while
         * subject_type holds a separate int.
         */
        private String name;
        private String subject;
        private int level;
        private String event_url;
        private String cover;
        /**
         * Stored as an int, with no unit conversion done here.
         */
        private int video_duration;
        private String vid;
        /**
         * The vid, video_url and file_id fields are three independent strings, and nothing here
         * keeps them consistent with each other.
         */
        private String video_url;
        private String file_id;
        private String slide_url;
        /**
         * Its getter is isIs_slide_up, which keeps the whole field name after the is prefix.
         */
        private boolean is_slide_up;
        private String description;
        /**
         * The waiting_page, end_page and error_page fields are plain strings, stored without any
         * check that they hold URLs.
         */
        private String waiting_page;
        private String end_page;
        private String error_page;
        /**
         * The start_at and end_at fields are kept as strings, so no time parsing or ordering check
         * happens here. Comparing them needs both to be parsed first.
         */
        private String start_at;
        private String end_at;
        private int type;
        /**
         * The ips_id, watch_id, read_id, lesson1v4_id and lesson_ai1v1_id fields are separate int
         * ids. Each stays 0 when unset, so 0 cannot be told apart from a missing id.
         */
        private int ips_id;
        private int watch_id;
        private int read_id;
        private int lesson1v4_id;
        private int lesson_ai1v1_id;
        /**
         * The teacher is described by three separate fields, teacher_id, teacher_name and
         * teacher_avatar, each updated on its own by its setter.
         */
        private int teacher_id;
        private String teacher_name;
        private String teacher_avatar;
        private String replay_url;
        private int task_num;
        /**
         * setStatus accepts any int, so values outside 0 to 4 pass through unchanged.
         */
        private int status; //类型id的状态 0=未生效 1=购买成功 2=信息未填写 3=待审核 4=审核失败
        /**
         * Read together with status, since it is a sub-state of that field. Its default of 0 is
         * not among the listed values.
         */
        private int ai_status; //类型id的子状态 1=审核失败 2=停止排课
        /**
         * Stored as a boolean, false by default.
         */
        private boolean bought; //是否购买 1=已购买
        /**
         * The unit_name, key_words, key_sentences, learn_report and story_board fields are plain
         * strings. Any list inside them is not split here.
         */
        private String unit_name; //单元名
        private String key_words; //关键单词
        private String key_sentences; //关键句子
        private String learn_report; //学习报告
        private String story_board; //分镜脚本
        private int room_id; //上课教室id
        /**
         * Held as a long, unlike the int teacher_id, room_id and other ids in this class.
         */
        private long invite_uid; //被约人id
        private String invite_name; //被约人昵称
        private String invite_avatar; //被约人头像
        private int invite_gender; //被约人性别
        /**
         * The guest fields mirror the invite fields one for one: uid, name, avatar and gender.
         */
        private long guest_uid; //邀约人id
        private String guest_name; //邀约人昵称
        private String guest_avatar; //邀约人头像
        private int guest_gender; //邀约人性别
        /**
         * setAi1v2_layout does not restrict the value to 0, 1 or 2.
         */
        private int ai1v2_layout; // AI1V2对战layout (0 无 1左右 2远近)
        private String shop_pop_addr; // (str) - 弹窗地址

        /**
         * Stored apart from shop_pop_addr, and the two are not checked against each other here.
         */
        private boolean pop_symbol; //(bool) - 是否显示弹窗标识
        private String course_preview; //(str) - 课程预览
        private int content_id; // 教学内容id

        /**
         * The share_desc, share_url and ShareThumb fields are independent strings with no default
         * text, and each is null until set.
         */
        private String share_desc;
        private String share_url;
        /**
         * Capitalised unlike the other fields; its accessors are getShareThumb and setShareThumb.
         */
        private String ShareThumb;

        /**
         * Stored as an int, so values other than 1 are kept as given, and 0 is the default.
         */
        private int ai_invite; //1: 开启未知同学的邀约功能
        /**
         * A boolean, false by default, read through isShouldBreath.
         */
        private boolean shouldBreath;//1: 开启自动呼吸功能
        /**
         * An int code kept apart from the String subject field, and the two are not linked here.
         */
        private int subject_type;//科目

        /**
         * Kept as an int rather than a boolean, so any other value is stored unchanged.
         */
        private int watermark;//是否有水印 0: 不启用 1: 启用
        /**
         * Held as raw JSON text that nothing here parses. With the example config, a reader must
         * extract x=10 and y=40 itself.
         */
        private String watermark_config; //水印配置 {"x":10, "y": 40}

        /**
         * Each accessor below only reads or writes its field with no conversion, so a DataBean
         * holds exactly the values that were set.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCourse_id() {
            return course_id;
        }

        public void setCourse_id(int course_id) {
            this.course_id = course_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getEvent_url() {
            return event_url;
        }

        public void setEvent_url(String event_url) {
            this.event_url = event_url;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public int getVideo_duration() {
            return video_duration;
        }

        public void setVideo_duration(int video_duration) {
            this.video_duration = video_duration;
        }

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public String getFile_id() {
            return file_id;
        }

        public void setFile_id(String file_id) {
            this.file_id = file_id;
        }

        public String getSlide_url() {
            return slide_url;
        }

        public void setSlide_url(String slide_url) {
            this.slide_url = slide_url;
        }

        public boolean isIs_slide_up() {
            return is_slide_up;
        }

        public void setIs_slide_up(boolean is_slide_up) {
            this.is_slide_up = is_slide_up;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getWaiting_page() {
            return waiting_page;
        }

        public void setWaiting_page(String waiting_page) {
            this.waiting_page = waiting_page;
        }

        public String getEnd_page() {
            return end_page;
        }

        public void setEnd_page(String end_page) {
            this.end_page = end_page;
        }

        public String getError_page() {
            return error_page;
        }

        public void setError_page(String error_page) {
            this.error_page = error_page;
        }

        public String getStart_at() {
            return start_at;
        }

        public void setStart_at(String start_at) {
            this.start_at = start_at;
        }

        public String getEnd_at() {
            return end_at;
        }

        public void setEnd_at(String end_at) {
            this.end_at = end_at;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getIps_id() {
            return ips_id;
        }

        public void setIps_id(int ips_id) {
            this.ips_id = ips_id;
        }

        public int getWatch_id() {
            return watch_id;
        }

        public void setWatch_id(int watch_id) {
            this.watch_id = watch_id;
        }

        public int getRead_id() {
            return read_id;
        }

        public void setRead_id(int read_id) {
            this.read_id = read_id;
        }

        public int getLesson1v4_id() {
            return lesson1v4_id;
        }

        public void setLesson1v4_id(int lesson1v4_id) {
            this.lesson1v4_id = lesson1v4_id;
        }

        public int getLesson_ai1v1_id() {
            return lesson_ai1v1_id;
        }

        public void setLesson_ai1v1_id(int lesson_ai1v1_id) {
            this.lesson_ai1v1_id = lesson_ai1v1_id;
        }

        public int getTeacher_id() {
            return teacher_id;
        }

        public void setTeacher_id(int teacher_id) {
            this.teacher_id = teacher_id;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        public String getTeacher_avatar() {
            return teacher_avatar;
        }

        public void setTeacher_avatar(String teacher_avatar) {
            this.teacher_avatar = teacher_avatar;
        }

        public String getReplay_url() {
            return replay_url;
        }

        public void setReplay_url(String replay_url) {
            this.replay_url = replay_url;
        }

        public int getTask_num() {
            return task_num;
        }

        public void setTask_num(int task_num) {
            this.task_num = task_num;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getAi_status() {
            return ai_status;
        }

        public void setAi_status(int ai_status) {
            this.ai_status = ai_status;
        }

        public boolean isBought() {
            return bought;
        }

        public void setBought(boolean bought) {
            this.bought = bought;
        }

        public String getUnit_name() {
            return unit_name;
        }

        public void setUnit_name(String unit_name) {
            this.unit_name = unit_name;
        }

        public String getKey_words() {
            return key_words;
        }

        public void setKey_words(String key_words) {
            this.key_words = key_words;
        }

        public String getKey_sentences() {
            return key_sentences;
        }

        public void setKey_sentences(String key_sentences) {
            this.key_sentences = key_sentences;
        }

        public String getLearn_report() {
            return learn_report;
        }

        public void setLearn_report(String learn_report) {
            this.learn_report = learn_report;
        }

        public String getStory_board() {
            return story_board;
        }

        public void setStory_board(String story_board) {
            this.story_board = story_board;
        }

        public int getRoom_id() {
            return room_id;
        }

        public void setRoom_id(int room_id) {
            this.room_id = room_id;
        }

        public long getInvite_uid() {
            return invite_uid;
        }

        public void setInvite_uid(long invite_uid) {
            this.invite_uid = invite_uid;
        }

        public String getInvite_name() {
            return invite_name;
        }

        public void setInvite_name(String invite_name) {
            this.invite_name = invite_name;
        }

        public String getInvite_avatar() {
            return invite_avatar;
        }

        public void setInvite_avatar(String invite_avatar) {
            this.invite_avatar = invite_avatar;
        }

        public int getInvite_gender() {
            return invite_gender;
        }

        public void setInvite_gender(int invite_gender) {
            this.invite_gender = invite_gender;
        }

        public long getGuest_uid() {
            return guest_uid;
        }

        public void setGuest_uid(long guest_uid) {
            this.guest_uid = guest_uid;
        }

        public String getGuest_name() {
            return guest_name;
        }

        public void setGuest_name(String guest_name) {
            this.guest_name = guest_name;
        }

        public String getGuest_avatar() {
            return guest_avatar;
        }

        public void setGuest_avatar(String guest_avatar) {
            this.guest_avatar = guest_avatar;
        }

        public int getGuest_gender() {
            return guest_gender;
        }

        public void setGuest_gender(int guest_gender) {
            this.guest_gender = guest_gender;
        }

        public int getAi1v2_layout() {
            return ai1v2_layout;
        }

        public void setAi1v2_layout(int ai1v2_layout) {
            this.ai1v2_layout = ai1v2_layout;
        }

        public String getShop_pop_addr() {
            return shop_pop_addr;
        }

        public void setShop_pop_addr(String shop_pop_addr) {
            this.shop_pop_addr = shop_pop_addr;
        }

        public boolean isPop_symbol() {
            return pop_symbol;
        }

        public void setPop_symbol(boolean pop_symbol) {
            this.pop_symbol = pop_symbol;
        }

        public String getCourse_preview() {
            return course_preview;
        }

        public void setCourse_preview(String course_preview) {
            this.course_preview = course_preview;
        }

        public int getContent_id() {
            return content_id;
        }

        public void setContent_id(int content_id) {
            this.content_id = content_id;
        }

        public String getShare_desc() {
            return share_desc;
        }

        public void setShare_desc(String share_desc) {
            this.share_desc = share_desc;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getShareThumb() {
            return ShareThumb;
        }

        public void setShareThumb(String ShareThumb) {
            this.ShareThumb = ShareThumb;
        }

        public int getAi_invite() {
            return ai_invite;
        }

        public void setAi_invite(int ai_invite) {
            this.ai_invite = ai_invite;
        }

        public boolean isShouldBreath() {
            return shouldBreath;
        }

        public void setShouldBreath(boolean shouldBreath) {
            this.shouldBreath = shouldBreath;
        }

        public int getSubject_type() {
            return subject_type;
        }

        public void setSubject_type(int subject_type) {
            this.subject_type = subject_type;
        }

        public int getWatermark() {
            return watermark;
        }

        public void setWatermark(int watermark) {
            this.watermark = watermark;
        }

        public String getWatermark_config() {
            return watermark_config;
        }

        public void setWatermark_config(String watermark_config) {
            this.watermark_config = watermark_config;
        }

    }
}
