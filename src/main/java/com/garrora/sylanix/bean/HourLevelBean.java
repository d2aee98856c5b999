/*
 * Maps only the data part of the level options reply; code and msg have no fields, so success
 * cannot be checked from this object.
 */
package com.garrora.sylanix.bean;

import java.util.List;

/**
 * Class-hour level options reply {code,msg,data{curr_level,curr_level_icon,level_options[]}}.
 */
public class HourLevelBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int curr_level;
        private String curr_level_icon;
        /**
         * The options reuse LevelOptionsBean nested in ABCHoursBean, so any change to that class
         * changes how this reply is parsed too.
         */
        private List<ABCHoursBean.DataBean.LevelOptionsBean> level_options;

        public int getCurr_level() {
            return curr_level;
        }

        public String getCurr_level_icon() {
            return curr_level_icon;
        }

        public List<ABCHoursBean.DataBean.LevelOptionsBean> getLevel_options() {
            return level_options;
        }
    }
}
