/*
 * Keeps one order entry with its own fields and setters, and nests two request bodies that share
 * nothing with the outer class or with each other. Both payment bodies have setters and no
 * getters, so they are filled and then serialized.
 */
package com.garrora.sylanix.bean;

/**
 * One element of the bare order list (/ods/v2/order/list), plus the request bodies of the two
 * payment calls.
 */
public class OrderBean {

    private String name;
    private int level;
    private int category;
    /**
     * start_at is kept as a raw string, so any date comparison or formatting needs parsing first.
     */
    private String start_at;
    private double price;
    private double discount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getStart_at() {
        return start_at;
    }

    public void setStart_at(String start_at) {
        this.start_at = start_at;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    /**
     * Body of POST /ods/v1/order/pay.
     */
    public static class OrderPayBeanV3 {
        /**
         * OrderPayBeanV3 names the order by numeric id and also sends uid and the platform string;
         * OrderPayBeanV4 names it by the order_num string plus a type number, and sends no uid.
         */
        private long orderID;
        private long uid;
        private String payPlatform;

        public void setOrderID(long orderID) {
            this.orderID = orderID;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public void setPayPlatform(String payPlatform) {
            this.payPlatform = payPlatform;
        }
    }

    /**
     * Body of POST /payserver/v4/client/api/order/wxpay.
     */
    public static class OrderPayBeanV4 {
        private String order_num;
        private int type;

        public void setOrder_num(String order_num) {
            this.order_num = order_num;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
