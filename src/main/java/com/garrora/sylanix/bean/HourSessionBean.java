/*
 * Holds a session-list response: a status code, a message and a service id, plus a DataBean
 * payload. The payload carries report and share strings, a server time, a current index and a list
 * of SessionsBean items, one per session. Every accessor reads or overwrites a single field with
 * no checks, so values stay exactly as set, and unset fields keep Java defaults (0, false or
 * null). SessionsBean is the only type that goes beyond plain storage: it adds a selection flag
 * and a toString that prints four identifying fields.
 */
package com.garrora.sylanix.bean;

import java.util.List;

/**
 * Top-level result; the payload comes from getData, which is null until setData runs, so
 * getData().getSessions() needs a null check at each step.
 */
public class HourSessionBean {

    /**
     * The same envelope fields as HomeItemBean: code and service_id default to 0 and msg to null.
     */
    private int code;
    private String msg;
    private int service_id;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested payload, so it can be created and filled without an enclosing HourSessionBean.
     */
    public static class DataBean {
        private String learn_report;
        /**
         * A plain int with no link to sessions: it defaults to 0, can be negative, and nothing
         * here checks it against sessions.size(). A caller indexing with it must bound-check
         * first; with 3 sessions, a value of 3 makes get(3) throw IndexOutOfBoundsException.
         */
        private int current_idx;
        /**
         * A long, unlike the int fields here. Each session also has its own server_time; the two
         * are separate fields, so setting one does not update the other.
         */
        private long server_time;
        /**
         * The share_* strings and reserve_addr are stored as given; none is validated or defaulted
         * to an empty string, so each reads null until set.
         */
        private String share_title;
        private String share_desc;
        private String share_thumb;
        private String share_url;
        private String reserve_addr;
        /**
         * No initializer, so it is null, not empty, until setSessions runs; the setter keeps the
         * caller's list reference, so later adds or removes on that list appear here.
         */
        private List<SessionsBean> sessions;


        public String getLearn_report() {
            return learn_report;
        }

        public void setLearn_report(String learn_report) {
            this.learn_report = learn_report;
        }

        public int getCurrent_idx() {
            return current_idx;
        }

        public void setCurrent_idx(int current_idx) {
            this.current_idx = current_idx;
        }

        public long getServer_time() {
            return server_time;
        }

        public void setServer_time(long server_time) {
            this.server_time = server_time;
        }

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getShare_desc() {
            return share_desc;
        }

        public void setShare_desc(String share_desc) {
            this.share_desc = share_desc;
        }

        public String getShare_thumb() {
            return share_thumb;
        }

        public void setShare_thumb(String share_thumb) {
            this.share_thumb = share_thumb;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getReserve_addr() {
            return reserve_addr;
        }

        public void setReserve_addr(String reserve_addr) {
            this.reserve_addr = reserve_addr;
        }

        public List<SessionsBean> getSessions() {
            return sessions;
        }

        public void setSessions(List<SessionsBean> sessions) {
            this.sessions = sessions;
        }

        /**
         * One session entry: ids, display strings, media and page addresses, timing strings,
         * teacher data, invite_* and guest_* groups, and several flags, all plain storage apart
         * from isSelected and toString.
         */
        public static class SessionsBean {
            /**
             * The only field without private, so code in com.garrora.sylanix.bean can read and
             * write it directly as well as through isSelected and setSelected. It defaults to
             * false, and nothing in this class ties it to current_idx.
             */
            boolean isSelected;
            /**
             * Separate from DataBean.server_time; each session keeps its own value.
             */
            private long server_time;
            private String class_hour_remark;
            private String class_hour_name;
            /**
             * id, course_id, class_hour_id and content_id are independent ints; none is derived
             * from another, and each reads 0 until set.
             */
            private int id;
            private int course_id;
            private String name;
            private String subject;
            private int level;
            /**
             * The *_url, *_page and cover fields are strings stored untouched; no setter checks
             * that they are well formed.
             */
            private String event_url;
            private String cover;
            /**
             * video_duration is an int, while start_at and end_at are strings; this class does not
             * compute any duration from those times.
             */
            private int video_duration;
            private String vid;
            private String video_url;
            private String file_id;
            private String slide_url;
            /**
             * decription and description (further down) are two distinct fields with their own
             * accessor pairs; setting one leaves the other unchanged, so a caller must read
             * whichever one was filled.
             */
            private String decription;
            private String waiting_page;
            private String end_page;
            private String error_page;
            private String start_at;
            private String end_at;
            /**
             * type, status, subject_type and ai1v2_layout are bare ints; no constants in this
             * class name their values.
             */
            private int type;
            private int ips_id;
            private int watch_id;
            private int read_id;
            /**
             * The lesson id fields are separate ints, and setting one does not clear the others,
             * so a session can carry nonzero values in several at once.
             */
            private int lesson1v4_id;
            private int lesson_ai1v1_id;
            private int lesson_ai1v2_id;
            private int teacher_id;
            private String teacher_name;
            private String teacher_avatar;
            private int task_num;
            private int status;
            /**
             * A boolean read through isFinish, kept apart from status; setting one does not change
             * the other.
             */
            private boolean finish;

            private int subject_type;
            private int points;

            /**
             * key_words, key_sentences and story_board are single strings, not lists, so any
             * splitting into items happens outside this class.
             */
            private String key_words;
            private String key_sentences;
            /**
             * Separate from DataBean.learn_report; the payload and each session hold their own
             * report strings.
             */
            private String learn_report;
            private String story_board;

            /**
             * The invite_* and guest_* groups each pair a long uid with a name, an avatar and an
             * int gender; room_id is also an int.
             */
            private long invite_uid;
            private String invite_name;
            private String invite_avatar;
            private long guest_uid;
            private String guest_name;
            private String guest_avatar;
            private int class_hour_id;

            /**
             * The field name already starts with is_, so the JavaBeans getter becomes
             * isIs_slide_up; renaming the field means renaming both accessors.
             */
            private boolean is_slide_up;

            private int room_id;
            private int invite_gender;
            private int guest_gender;



            private String type_cover;

            private int content_id;
            private String description;
            private int ai1v2_layout;
            private int experiential;

            //是否开启水印
            private int watermark;
            /**
             * A raw string kept alongside the int watermark field; nothing here parses it or
             * checks it against that field.
             */
            private String watermark_config;

            public long getServer_time() {
                return server_time;
            }

            public void setServer_time(long server_time) {
                this.server_time = server_time;
            }

            public String getClass_hour_remark() {
                return class_hour_remark;
            }

            public void setClass_hour_remark(String class_hour_remark) {
                this.class_hour_remark = class_hour_remark;
            }

            public String getClass_hour_name() {
                return class_hour_name;
            }

            public void setClass_hour_name(String class_hour_name) {
                this.class_hour_name = class_hour_name;
            }

            /**
             * Returns the package-private flag. setSelected below assigns it by its bare name,
             * which works without this. because the parameter is called selected.
             */
            public boolean isSelected() {
                return isSelected;
            }

            public void setSelected(boolean selected) {
                isSelected = selected;
            }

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

            public String getDecription() {
                return decription;
            }

            public void setDecription(String decription) {
                this.decription = decription;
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

            public int getLesson_ai1v2_id() {
                return lesson_ai1v2_id;
            }

            public void setLesson_ai1v2_id(int lesson_ai1v2_id) {
                this.lesson_ai1v2_id = lesson_ai1v2_id;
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

            public boolean isFinish() {
                return finish;
            }

            public void setFinish(boolean finish) {
                this.finish = finish;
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

            public int getClass_hour_id() {
                return class_hour_id;
            }

            public void setClass_hour_id(int class_hour_id) {
                this.class_hour_id = class_hour_id;
            }

            public boolean isIs_slide_up() {
                return is_slide_up;
            }

            public void setIs_slide_up(boolean is_slide_up) {
                this.is_slide_up = is_slide_up;
            }

            public int getRoom_id() {
                return room_id;
            }

            public void setRoom_id(int room_id) {
                this.room_id = room_id;
            }

            public int getInvite_gender() {
                return invite_gender;
            }

            public void setInvite_gender(int invite_gender) {
                this.invite_gender = invite_gender;
            }

            public int getGuest_gender() {
                return guest_gender;
            }

            public void setGuest_gender(int guest_gender) {
                this.guest_gender = guest_gender;
            }

            public String getType_cover() {
                return type_cover;
            }

            public void setType_cover(String type_cover) {
                this.type_cover = type_cover;
            }

            public int getContent_id() {
                return content_id;
            }

            public void setContent_id(int content_id) {
                this.content_id = content_id;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public int getAi1v2_layout() {
                return ai1v2_layout;
            }

            public void setAi1v2_layout(int ai1v2_layout) {
                this.ai1v2_layout = ai1v2_layout;
            }

            public int getExperiential() {
                return experiential;
            }

            public void setExperiential(int experiential) {
                this.experiential = experiential;
            }

            public int getSubject_type() {
                return subject_type;
            }

            public void setSubject_type(int subject_type) {
                this.subject_type = subject_type;
            }

            /**
             * Prints only class_hour_id, content_id, class_hour_name and subject_type, so logs
             * show those four fields and omit the rest. For example, ids 12 and 5, name Unit 1 and
             * subject type 2 give SessionsBean{class_hour_id=12, content_id=5,
             * class_hour_name='Unit 1', subject_type=2}, and a null name prints as 'null' inside
             * the quotes.
             */
            @Override
            public String toString() {
                return "SessionsBean{" +
                        "class_hour_id=" + class_hour_id +
                        ", content_id=" + content_id +
                        ", class_hour_name='" + class_hour_name + '\'' +
                        ", subject_type=" + subject_type +
                        '}';
            }

            /**
             * An int, not a boolean, so callers compare it with values of their own rather than
             * testing it directly.
             */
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

            /**
             * points and subject_type are declared near status, but their accessors sit at the end
             * of the class; member order has no effect on behavior.
             */
            public int getPoints() {
                return points;
            }

            public void setPoints(int points) {
                this.points = points;
            }
        }
    }
}
