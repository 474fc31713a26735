/*
 * A plain Serializable bean with five fields and their getters and setters. Every field stays
 * null, or 0 for money, until its setter runs, so a reader gets null orderid, product, sign or
 * attach when that setter was skipped.
 */
package com.calrarix.sdk.bean;

import java.io.Serializable;

/**
 * An order to pay; money is in hundredths. Passed to CalraRixWebActivity as a Serializable extra.
 */
public class CalraRixOrder implements Serializable {
    private String orderid;
    /**
     * An int count of hundredths, so the largest order it can hold is Integer.MAX_VALUE
     * hundredths.
     */
    private int money;
    private String product;
    private String sign;
    private String attach;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }
}
