/*
 * Mutable data holder shaped as a three-level tree. The outer object carries code, msg, service_id
 * and one DataBean. DataBean carries level and address values plus two lists, one of
 * LevelOptionsBean and one of ClassHourListBean. Every member is a private field with a plain
 * getter and setter and no validation, so fields keep the Java defaults (0, false, null) until
 * set. Setters store references as given, and only ClassHourListBean overrides toString.
 */
package com.garrora.sylanix.bean;

import java.util.List;

/**
 * Unlike BaseBean, this outer level has no success helper, so any check of the result code has to
 * read getCode() directly.
 */
public class ABCHoursBean {

    private int code;
    private String msg;
    private int service_id;
    /**
     * Stays null until setData is called, so chains such as getData().getLevel_options() need a
     * null check whenever the payload may be absent.
     */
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
     * Static nested class, so instances can be created and filled without an outer ABCHoursBean.
     */
    public static class DataBean {

        /**
         * A plain int with no link to the entries of level_options. Nothing here marks the option
         * whose level equals curr_level as selected.
         */
        private int curr_level;
        private String curr_level_icon;
        private String learn_target;
        private int class_hour_num;
        /**
         * Defaults to 0, so an unset value reads the same as an explicit index 0. It is never
         * compared with the size of class_hour_list, so readers must bound it themselves before
         * indexing.
         */
        private int last_bought_idx;
        private String recharge_addr;
        private String open_ceremony_addr;
        private String open_ceremony_cover;
        /**
         * Null until set. A missing list and an empty list differ: the getter returns null in the
         * first case and an empty list in the second.
         */
        private List<LevelOptionsBean> level_options;
        private List<ClassHourListBean> class_hour_list;

        public int getCurr_level() {
            return curr_level;
        }

        public void setCurr_level(int curr_level) {
            this.curr_level = curr_level;
        }

        public String getCurr_level_icon() {
            return curr_level_icon;
        }

        public void setCurr_level_icon(String curr_level_icon) {
            this.curr_level_icon = curr_level_icon;
        }

        public String getLearn_target() {
            return learn_target;
        }

        public void setLearn_target(String learn_target) {
            this.learn_target = learn_target;
        }

        public int getClass_hour_num() {
            return class_hour_num;
        }

        public void setClass_hour_num(int class_hour_num) {
            this.class_hour_num = class_hour_num;
        }

        public int getLast_bought_idx() {
            return last_bought_idx;
        }

        public void setLast_bought_idx(int last_bought_idx) {
            this.last_bought_idx = last_bought_idx;
        }

        public String getRecharge_addr() {
            return recharge_addr;
        }

        public void setRecharge_addr(String recharge_addr) {
            this.recharge_addr = recharge_addr;
        }

        public String getOpen_ceremony_addr() {
            return open_ceremony_addr;
        }

        public void setOpen_ceremony_addr(String open_ceremony_addr) {
            this.open_ceremony_addr = open_ceremony_addr;
        }

        public String getOpen_ceremony_cover() {
            return open_ceremony_cover;
        }

        public void setOpen_ceremony_cover(String open_ceremony_cover) {
            this.open_ceremony_cover = open_ceremony_cover;
        }

        /**
         * Returns the stored list itself rather than a copy, so adding, removing or reordering
         * through it changes this bean for every holder.
         */
        public List<LevelOptionsBean> getLevel_options() {
            return level_options;
        }

        /**
         * Keeps the caller's reference, so later changes the caller makes to that list are visible
         * through this bean.
         */
        public void setLevel_options(List<LevelOptionsBean> level_options) {
            this.level_options = level_options;
        }

        /**
         * Same reference behaviour as getLevel_options: callers receive the live list and may get
         * null before setClass_hour_list runs.
         */
        public List<ClassHourListBean> getClass_hour_list() {
            return class_hour_list;
        }

        public void setClass_hour_list(List<ClassHourListBean> class_hour_list) {
            this.class_hour_list = class_hour_list;
        }

        /**
         * One entry of level_options. The available and isSelected flags are stored independently,
         * so nothing here stops an option from being selected while available is false.
         */
        public static class LevelOptionsBean {

            private int level;
            private String desc_cover;
            private boolean available;
            /**
             * The field is named isSelected, but its accessors are isSelected() and setSelected().
             * Under JavaBeans naming the property is therefore "selected", while anything that
             * works from field names sees "isSelected".
             */
            private boolean isSelected;
            private String current_ic;

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public String getDesc_cover() {
                return desc_cover;
            }

            public void setDesc_cover(String desc_cover) {
                this.desc_cover = desc_cover;
            }

            public boolean isAvailable() {
                return available;
            }

            public void setAvailable(boolean available) {
                this.available = available;
            }

            public boolean isSelected() {
                return isSelected;
            }

            /**
             * The this prefix is not needed because the parameter is named selected while the
             * field is isSelected.
             */
            public void setSelected(boolean selected) {
                isSelected = selected;
            }

            public String getCurrent_ic() {
                return current_ic;
            }

            public void setCurrent_ic(String current_ic) {
                this.current_ic = current_ic;
            }
        }

        /**
         * The widest holder in the tree. status, type, unlock, ele_type, high_light, week and
         * has_class are plain ints with no constants or range checks in this class, and each reads
         * 0 until set.
         */
        public static class ClassHourListBean {

            private int id;
            private String name;
            private String cover;
            private String description;
            private int level;
            private String remark;
            private String learn_target;
            private int status;
            private int type;
            /**
             * Kept as a String and never parsed, so its format is whatever the setter received.
             */
            private String start_at;
            private String product_name;
            /**
             * invite_uid and guest_uid are ints that default to 0, so 0 is also what an unset user
             * id looks like.
             */
            private int invite_uid;
            private String invite_name;
            private String invite_avatar;
            private int guest_uid;
            private String guest_name;
            private String guest_avatar;
            /**
             * Defaults to false. Nothing in this class derives it from status, unlock or any other
             * field; only setShouldBreath changes it.
             */
            private boolean shouldBreath;
            private int unlock;
            private int ele_type;
            /**
             * finish_num and total_num are stored separately with no relation enforced. finish_num
             * can exceed total_num and total_num can be 0, so any ratio must guard against
             * dividing by zero.
             */
            private int finish_num;
            private int total_num;
            private int high_light;
            private int week;
            /**
             * Like the other int codes, 0 here is both the default and a possible real value.
             */
            private int has_class;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getLearn_target() {
                return learn_target;
            }

            public void setLearn_target(String learn_target) {
                this.learn_target = learn_target;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getStart_at() {
                return start_at;
            }

            public void setStart_at(String start_at) {
                this.start_at = start_at;
            }

            public String getProduct_name() {
                return product_name;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public int getInvite_uid() {
                return invite_uid;
            }

            public void setInvite_uid(int invite_uid) {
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

            public int getGuest_uid() {
                return guest_uid;
            }

            public void setGuest_uid(int guest_uid) {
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

            public boolean isShouldBreath() {
                return shouldBreath;
            }

            public void setShouldBreath(boolean shouldBreath) {
                this.shouldBreath = shouldBreath;
            }

            public int getUnlock() {
                return unlock;
            }

            public void setUnlock(int unlock) {
                this.unlock = unlock;
            }

            public int getEle_type() {
                return ele_type;
            }

            public void setEle_type(int ele_type) {
                this.ele_type = ele_type;
            }

            public int getFinish_num() {
                return finish_num;
            }

            public void setFinish_num(int finish_num) {
                this.finish_num = finish_num;
            }

            public int getTotal_num() {
                return total_num;
            }

            public void setTotal_num(int total_num) {
                this.total_num = total_num;
            }

            public int getHigh_light() {
                return high_light;
            }

            public void setHigh_light(int high_light) {
                this.high_light = high_light;
            }

            public int getWeek() {
                return week;
            }

            public void setWeek(int week) {
                this.week = week;
            }

            public int getHas_class() {
                return has_class;
            }

            public void setHas_class(int has_class) {
                this.has_class = has_class;
            }

            /**
             * Prints only seven of the fields: id, level, status, product_name, unlock, ele_type
             * and has_class. Names, avatars, counts and week are left out.
             */
            @Override
            public String toString() {
                // For a fresh bean with only id 5 set, this produces ClassHourListBean{id=5,
                // level=0, status=0, product_name='null', unlock=0, ele_type=0, has_class=0}. A
                // null string is concatenated as the text null inside the quotes.
                return "ClassHourListBean{" +
                        "id=" + id +
                        ", level=" + level +
                        ", status=" + status +
                        ", product_name='" + product_name + '\'' +
                        ", unlock=" + unlock +
                        ", ele_type=" + ele_type +
                        ", has_class=" + has_class +
                        '}';
            }
        }
    }
}
