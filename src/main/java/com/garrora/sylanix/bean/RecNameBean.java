/*
 * This reply holder is only read. Code and msg give the call's status. Data holds four name lists:
 * recommended names and all names, each for boys and for girls. The all lists are grouped into
 * AllNameBean entries, each an index letter with its own NameBean list, while the recommended
 * lists hold NameBean directly. NameBean is the only type with a setter, for its selected flag, so
 * the whole reply is read-only apart from that flag.
 */
package com.garrora.sylanix.bean;

import java.util.List;

/**
 * Reply of /us/v2/users/names: recommended names and all names by first letter, per gender.
 */
public class RecNameBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<NameBean> recommend_boy;
        private List<NameBean> recommend_girl;
        private List<AllNameBean> all_boy;
        private List<AllNameBean> all_girl;

        public List<NameBean> getRecommend_boy() {
            return recommend_boy;
        }

        public List<NameBean> getRecommend_girl() {
            return recommend_girl;
        }

        public List<AllNameBean> getAll_boy() {
            return all_boy;
        }

        public List<AllNameBean> getAll_girl() {
            return all_girl;
        }
    }

    /**
     * The names under one index letter.
     */
    public static class AllNameBean {
        private String index;
        private List<NameBean> names;

        public String getIndex() {
            return index;
        }

        public List<NameBean> getNames() {
            return names;
        }
    }

    /**
     * One name with its audio; selected is the list's own selection state.
     */
    public static class NameBean {
        private String name;
        private String audio;
        private boolean selected;

        public String getName() {
            return name;
        }

        public String getAudio() {
            return audio;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * This is the only state the list changes in the reply. It stays false on every name until
         * it is set.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
