/*
 * Holds a response envelope in plain mutable objects: a status code, a message and a service id,
 * plus a DataBean payload. The payload groups page address strings, an OptionsBean of level
 * settings, and two lists of entry beans, one for course entries and one for public entries. No
 * method computes anything: each getter returns its field and each setter overwrites it, so every
 * value is whatever the last write left there. Fields that are never set keep Java defaults: 0 for
 * numbers, false for booleans, and null for strings, lists and nested beans.
 */
package com.garrora.sylanix.bean;

import java.util.List;

/**
 * Top-level result object. The payload is reached through getData, which returns null until
 * setData is called, so a chain like getData().getCourse_entries() needs a null check at each
 * step.
 */
public class HomeItemBean {

    /**
     * An int, so it reads 0 when never set; nothing in this class gives 0 or any other value a
     * meaning.
     */
    private int code;
    private String msg;
    /**
     * The accessors copy the underscored spelling of the field exactly, so the field, its getter
     * and its setter must be renamed together or the pairing breaks.
     */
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
     * Declared on the outer class rather than on an entry bean, so they are reached as
     * HomeItemBean.TYPE_COURSE (1) and HomeItemBean.TYPE_RES (2) without any instance.
     */
    public static final int TYPE_COURSE = 1;
    public static final int TYPE_RES = 2;
    /**
     * Static nested, so a DataBean can be created and filled on its own without an enclosing
     * HomeItemBean; the same holds for the three bean classes nested inside it.
     */
    public static class DataBean {

        /**
         * These page and address fields are plain strings stored exactly as given; no setter
         * checks their format, blanks or null.
         */
        private String discover_page;
        private String class_page;
        private String toby_url;
        /**
         * Null until setOptions is called; OptionsBean holds the current level, its icon and the
         * list of level choices.
         */
        private OptionsBean options;
        /**
         * Neither list has an initializer, so both stay null, not empty, until a setter runs. The
         * setters store the passed list reference itself, so later changes made through that
         * reference show up here too.
         */
        private List<CourseEntriesBean> course_entries;
        private List<PublicEntriesBean> public_entries;
        private String teacher_service;


        public String getDiscover_page() {
            return discover_page;
        }

        public void setDiscover_page(String discover_page) {
            this.discover_page = discover_page;
        }

        public String getClass_page() {
            return class_page;
        }

        public void setClass_page(String class_page) {
            this.class_page = class_page;
        }


        public String getToby_url() {
            return toby_url;
        }

        public void setToby_url(String toby_url) {
            this.toby_url = toby_url;
        }

        public OptionsBean getOptions() {
            return options;
        }

        public void setOptions(OptionsBean options) {
            this.options = options;
        }

        public List<CourseEntriesBean> getCourse_entries() {
            return course_entries;
        }

        public void setCourse_entries(List<CourseEntriesBean> course_entries) {
            this.course_entries = course_entries;
        }

        public List<PublicEntriesBean> getPublic_entries() {
            return public_entries;
        }

        public void setPublic_entries(List<PublicEntriesBean> public_entries) {
            this.public_entries = public_entries;
        }

        public String getTeacher_service() {
            return teacher_service;
        }

        public void setTeacher_service(String teacher_service) {
            this.teacher_service = teacher_service;
        }

        /**
         * One public entry with its own int type beside a type_name string. click_count is an int,
         * so a count above 2147483647 cannot be held and would wrap if a caller computed it by
         * adding.
         */
        public static class PublicEntriesBean {
            private int    type;
            private String type_name;
            private String cover;
            private String suggest;
            private int    click_count;
            private String sub_title;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getType_name() {
                return type_name;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getSuggest() {
                return suggest;
            }

            public void setSuggest(String suggest) {
                this.suggest = suggest;
            }

            public int getClick_count() {
                return click_count;
            }

            public void setClick_count(int click_count) {
                this.click_count = click_count;
            }

            public String getSub_title() {
                return sub_title;
            }

            public void setSub_title(String sub_title) {
                this.sub_title = sub_title;
            }
        }

        /**
         * One course entry: several int identifiers (sku, spu, product, unit, class hour), display
         * strings, and two uid/name/avatar groups named invite_* and guest_*.
         */
        public static class CourseEntriesBean {

            /**
             * A boolean, so its getter follows the JavaBeans is-prefix form isPurchased_flag
             * rather than getPurchased_flag; it reads false until set.
             */
            private boolean purchased_flag;
            private int     sku_id;
            private int     type;
            private int     product_id;
            private int     unit_id;
            private int     category;
            private int     class_hour_id;
            private String   product_name;
            /**
             * level is the only int in this group; stage_name, generation and progress are kept as
             * strings exactly as set, so a caller wanting a number from them must parse it and
             * handle failure.
             */
            private int    level;
            private String stage_name;
            private String generation;
            private String progress;
            private String cover;
            private String name;
            private String task_introduce;
            private String teacher_avatar;
            private String class_url;
            /**
             * The uid fields are long while every other id in this class is int, so values beyond
             * the int range fit only in invite_uid and guest_uid.
             */
            private long invite_uid;
            private String invite_name;
            private String invite_avatar;
            private long guest_uid;
            private String guest_name;
            private String guest_avatar;
            /**
             * Kept as a raw string, not a parsed time, so ordering or comparing entries by it
             * depends on how the caller parses it.
             */
            private String start_at;
            private String title;
            /**
             * A plain int like sku_id and product_id, defaulting to 0; none of the three is
             * derived from another.
             */
            private int    spu_id;
            private String teacher_name;
            private String teacher_school;
            private String buy_addr;
            private String gif_addr;

            public boolean isPurchased_flag() {
                return purchased_flag;
            }

            public void setPurchased_flag(boolean purchased_flag) {
                this.purchased_flag = purchased_flag;
            }

            public int getSku_id() {
                return sku_id;
            }

            public void setSku_id(int sku_id) {
                this.sku_id = sku_id;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getProduct_id() {
                return product_id;
            }

            public void setProduct_id(int product_id) {
                this.product_id = product_id;
            }

            public int getUnit_id() {
                return unit_id;
            }

            public void setUnit_id(int unit_id) {
                this.unit_id = unit_id;
            }

            public int getCategory() {
                return category;
            }

            public void setCategory(int category) {
                this.category = category;
            }

            public int getClass_hour_id() {
                return class_hour_id;
            }

            public void setClass_hour_id(int class_hour_id) {
                this.class_hour_id = class_hour_id;
            }

            public String getProduct_name() {
                return product_name;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public String getStage_name() {
                return stage_name;
            }

            public void setStage_name(String stage_name) {
                this.stage_name = stage_name;
            }

            public String getGeneration() {
                return generation;
            }

            public void setGeneration(String generation) {
                this.generation = generation;
            }

            public String getProgress() {
                return progress;
            }

            public void setProgress(String progress) {
                this.progress = progress;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTask_introduce() {
                return task_introduce;
            }

            public void setTask_introduce(String task_introduce) {
                this.task_introduce = task_introduce;
            }

            public String getTeacher_avatar() {
                return teacher_avatar;
            }

            public void setTeacher_avatar(String teacher_avatar) {
                this.teacher_avatar = teacher_avatar;
            }

            public String getClass_url() {
                return class_url;
            }

            public void setClass_url(String class_url) {
                this.class_url = class_url;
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

            public String getStart_at() {
                return start_at;
            }

            public void setStart_at(String start_at) {
                this.start_at = start_at;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getSpu_id() {
                return spu_id;
            }

            public void setSpu_id(int spu_id) {
                this.spu_id = spu_id;
            }

            public String getTeacher_name() {
                return teacher_name;
            }

            public void setTeacher_name(String teacher_name) {
                this.teacher_name = teacher_name;
            }

            public String getTeacher_school() {
                return teacher_school;
            }

            public void setTeacher_school(String teacher_school) {
                this.teacher_school = teacher_school;
            }

            public String getBuy_addr() {
                return buy_addr;
            }

            public void setBuy_addr(String buy_addr) {
                this.buy_addr = buy_addr;
            }

            public String getGif_addr() {
                return gif_addr;
            }

            public void setGif_addr(String gif_addr) {
                this.gif_addr = gif_addr;
            }
        }

        /**
         * Level settings for the payload: the current level as an int, its icon string, and a list
         * of level options.
         */
        public static class OptionsBean {

            private String curr_level_icon;
            private int    curr_level;
            /**
             * The element type comes from ABCHoursBean.DataBean.LevelOptionsBean, so that nested
             * class must stay static and visible to this package, and any change to its fields
             * changes what this list holds.
             */
            private List<ABCHoursBean.DataBean.LevelOptionsBean> level_options;

            public String getCurr_level_icon() {
                return curr_level_icon;
            }

            public void setCurr_level_icon(String curr_level_icon) {
                this.curr_level_icon = curr_level_icon;
            }

            public int getCurr_level() {
                return curr_level;
            }

            public void setCurr_level(int curr_level) {
                this.curr_level = curr_level;
            }

            public List<ABCHoursBean.DataBean.LevelOptionsBean> getLevel_options() {
                return level_options;
            }

            /**
             * Stores the caller's list reference as is; passing null puts the options list back to
             * its unset state.
             */
            public void setLevel_options(List<ABCHoursBean.DataBean.LevelOptionsBean> level_options) {
                this.level_options = level_options;
            }

        }
    }
}
