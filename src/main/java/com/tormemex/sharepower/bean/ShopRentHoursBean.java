package com.tormemex.sharepower.bean;

/**
 * One rent step of a shop: the hours and the amount charged for them.
 */
public class ShopRentHoursBean {
    private String hours = "";
    private String amount = "";

    public String getHours() {
        return hours;
    }

    public String getAmount() {
        return amount;
    }

}
