/*
 * Mutable data holder shaped as a nested tree. The top level has cur_level, category, two
 * recommend_buy strings and a list of UnitListBean. Each UnitListBean holds a level, a cur_unit_id
 * and its own list of UnitsBean. All members are private fields behind plain getters and setters
 * with no validation, so ints start at 0, booleans at false and strings and lists at null. Only
 * UnitsBean overrides toString.
 */
package com.garrora.sylanix.bean;

import java.util.List;

/**
 * cur_level is an independent int. Nothing here ties it to the level of any UnitListBean in units.
 */
public class CoursesMenuBean {

    private int cur_level;
    private int category;
    private String recommend_buy_addr;
    private String recommend_buy_icon;
    /**
     * Both this field and UnitListBean's inner field are named units with a getUnits accessor. At
     * this level the list holds UnitListBean, one level down it holds UnitsBean, so the same call
     * name returns different element types.
     */
    private List<UnitListBean> units;

    public int getCur_level() {
        return cur_level;
    }

    public void setCur_level(int cur_level) {
        this.cur_level = cur_level;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    /**
     * Returns the stored list, not a copy. Edits through it change this bean, and the result is
     * null before setUnits runs.
     */
    public List<UnitListBean> getUnits() {
        return units;
    }

    /**
     * Stores the caller's reference, so later changes the caller makes to that list show up here.
     */
    public void setUnits(List<UnitListBean> units) {
        this.units = units;
    }

    public String getRecommend_buy_addr() {
        return recommend_buy_addr;
    }

    public void setRecommend_buy_addr(String recommend_buy_addr) {
        this.recommend_buy_addr = recommend_buy_addr;
    }

    public String getRecommend_buy_icon() {
        return recommend_buy_icon;
    }

    public void setRecommend_buy_icon(String recommend_buy_icon) {
        this.recommend_buy_icon = recommend_buy_icon;
    }

    /**
     * Groups units under one level. cur_unit_id is never checked against the unit_id values in its
     * list, so it may match none of them.
     */
    public static class UnitListBean {

        private int cur_unit_id;
        private int level;
        /**
         * Null until set, and its elements are read through the inner getUnits.
         */
        private List<UnitsBean> units;

        public int getCur_unit_id() {
            return cur_unit_id;
        }

        public void setCur_unit_id(int cur_unit_id) {
            this.cur_unit_id = cur_unit_id;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public List<UnitsBean> getUnits() {
            return units;
        }

        public void setUnits(List<UnitsBean> units) {
            this.units = units;
        }

        /**
         * One unit entry. bought, unit_lock and isSelected are independent booleans, so nothing
         * here stops a locked or unbought unit from being marked selected.
         */
        public static class UnitsBean {

            private int unit_id;
            private String unit_remark;
            private String unit_select_remark;
            private int product_id;
            private int sku_id;
            private boolean bought;
            private boolean unit_lock;
            /**
             * Named isSelected, but reached through isSelected() and setSelected(), so under
             * JavaBeans naming the property is "selected".
             */
            private boolean isSelected;
            private String unit_name;
            /**
             * unit_status is a plain int with no constants or checks here, and it reads 0 until
             * set.
             */
            private int unit_status;

            public boolean isSelected() {
                return isSelected;
            }

            public void setSelected(boolean selected) {
                isSelected = selected;
            }

            public int getUnit_id() {
                return unit_id;
            }

            public void setUnit_id(int unit_id) {
                this.unit_id = unit_id;
            }

            public String getUnit_remark() {
                return unit_remark;
            }

            public void setUnit_remark(String unit_remark) {
                this.unit_remark = unit_remark;
            }

            public String getUnit_select_remark() {
                return unit_select_remark;
            }

            public void setUnit_select_remark(String unit_select_remark) {
                this.unit_select_remark = unit_select_remark;
            }

            public int getProduct_id() {
                return product_id;
            }

            public void setProduct_id(int product_id) {
                this.product_id = product_id;
            }

            public int getSku_id() {
                return sku_id;
            }

            public void setSku_id(int sku_id) {
                this.sku_id = sku_id;
            }

            public boolean isBought() {
                return bought;
            }

            public void setBought(boolean bought) {
                this.bought = bought;
            }

            public boolean isUnit_lock() {
                return unit_lock;
            }

            public void setUnit_lock(boolean unit_lock) {
                this.unit_lock = unit_lock;
            }

            public String getUnit_name() {
                return unit_name;
            }

            public void setUnit_name(String unit_name) {
                this.unit_name = unit_name;
            }

            public int getUnit_status() {
                return unit_status;
            }

            public void setUnit_status(int unit_status) {
                this.unit_status = unit_status;
            }

            /**
             * Unlike ClassHourListBean, this prints all ten fields, with strings in single quotes.
             * A bean with only unit_id 3 set starts UnitsBean{unit_id=3, unit_remark='null', and
             * shows every other int as 0 and boolean as false.
             */
            @Override
            public String toString() {
                return "UnitsBean{" +
                        "unit_id=" + unit_id +
                        ", unit_remark='" + unit_remark + '\'' +
                        ", unit_select_remark='" + unit_select_remark + '\'' +
                        ", product_id=" + product_id +
                        ", sku_id=" + sku_id +
                        ", bought=" + bought +
                        ", unit_lock=" + unit_lock +
                        ", isSelected=" + isSelected +
                        ", unit_name='" + unit_name + '\'' +
                        ", unit_status=" + unit_status +
                        '}';
            }
        }
    }
}
