/*
 * Holds one order's number, name, description and integer price as public fields. A channel's pay
 * call receives it as an untyped object, and toString prints all four fields.
 */
package com.sylanix.module.base;

public class BasePayBean {
    public String orderNo;
    public String order_name;
    public String order_desc;
    /**
     * The channel implementation forwards this integer unchanged as the payment amount.
     */
    public int order_price;

    public BasePayBean(String orderNo, String order_name, String order_desc, int order_price) {
        this.orderNo = orderNo;
        this.order_name = order_name;
        this.order_desc = order_desc;
        this.order_price = order_price;
    }

    @Override
    public String toString() {
        return "BasePayBean{" +
                "orderNo='" + orderNo + '\'' +
                ", order_name='" + order_name + '\'' +
                ", order_desc='" + order_desc + '\'' +
                ", order_price=" + order_price +
                '}';
    }
}
