package com.tormemex.sharepower.bean;

/**
 * A price or rate value kept in the local lists of AppUtil; check marks it as picked.
 */
public class BillingUnitPriceBean {
    private String price = "";
    private boolean check = false;

    public BillingUnitPriceBean() {
    }

    public BillingUnitPriceBean(String price, boolean check) {
        this.price = price;
        this.check = check;
    }
}
