/*
 * Holds one menu entry whose accessors are named for a level but work on other fields:
 * getLevel_name uses name, getLevel uses read_type and getRead_types uses level_options.
 * ReadTypesBean does the same, exposing num and name as type and type_name. Both classes carry an
 * isSelected flag.
 */
package com.garrora.sylanix.bean;

import java.util.List;

public class ReadMenuMapBean {

    /***
     * level_name :
     * level : 0
     * read_types : ReadTypesBean
     * default_level : 6
     */

    private String name;
    private int read_type;
    private List<ReadTypesBean> level_options;
    private int default_level;
    private boolean isSelected;

    public String getLevel_name() {
        return name;
    }

    public void setLevel_name(String name) {
        this.name = name;
    }

    /**
     * The value returned here is read_type, an int that defaults to 0.
     */
    public int getLevel() {
        return read_type;
    }

    public void setLevel(int read_type) {
        this.read_type = read_type;
    }

    public List<ReadTypesBean> getRead_types() {
        return level_options;
    }

    public void setRead_types(List<ReadTypesBean> level_options) {
        this.level_options = level_options;
    }

    public int getDefault_level() {
        return default_level;
    }

    public void setDefault_level(int default_level) {
        this.default_level = default_level;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public static class ReadTypesBean {


        private int num;
        private String name;
        /**
         * isSelected is public, so writing it directly and calling setSelected change the same
         * field.
         */
        public boolean isSelected;

        public int getType() {
            return num;
        }

        public void setType(int num) {
            this.num = num;
        }

        public String getType_name() {
            return name;
        }

        public void setType_name(String name) {
            this.name = name;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        /**
         * Shows only isSelected, and the text starts with ", " right after the brace, for example
         * ReadTypesBean{, isSelected=true}.
         */
        @Override
        public String toString() {
            return "ReadTypesBean{" +
                    ", isSelected=" + isSelected +
                    '}';
        }
    }
}
