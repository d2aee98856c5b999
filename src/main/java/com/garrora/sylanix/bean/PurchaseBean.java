package com.garrora.sylanix.bean;

import java.util.ArrayList;

/**
 * Purchased orders grouped by month for the purchase list.
 */
public class PurchaseBean {

    /**
     * One month group: its title and the orders in it.
     */
    public static class TagsEntity {

        public String tagsName;
        public ArrayList<OrderBean> orderInfoList;

        public void setTagsName(String tagsName) {
            this.tagsName = tagsName;
        }

        public void setOrderInfoList(ArrayList<OrderBean> orderInfoList) {
            this.orderInfoList = orderInfoList;
        }
    }
}
