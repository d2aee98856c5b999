/*
 * This reply holder is only read. Data holds the list of watch options, each with a video_type
 * number, a title and an icon, and default_type marks the option shown first. Code and msg report
 * the call's status. Every getter returns a field as parsed, and unset values stay null or 0.
 */
package com.garrora.sylanix.bean;

import java.util.List;

/**
 * Reply of /lmsvr_c/v4/app/watch/options: the watch types and the one shown first.
 */
public class WatchMenuBean {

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
        private int default_type;
        /**
         * Null when the reply leaves the list out, so check it before iterating.
         */
        private List<OptionList> option_list;

        public int getDefault_type() {
            return default_type;
        }

        public List<OptionList> getOption_list() {
            return option_list;
        }
    }

    /**
     * One watch type: its video_type, title and icon.
     */
    public static class OptionList {
        private int video_type;
        private String type_name;
        private String icon;

        public int getVideo_type() {
            return video_type;
        }

        public String getType_name() {
            return type_name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
