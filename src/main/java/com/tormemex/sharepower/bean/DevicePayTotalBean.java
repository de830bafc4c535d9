/*
 * Holds the income and order counts of the two payment channels as four strings. Each has its own
 * setter, so the values can be filled one at a time.
 */
package com.tormemex.sharepower.bean;

/**
 * Income and order count of one period, split into WeChat and Alipay; built by PayTotalView.
 */
public class DevicePayTotalBean {
    /**
     * Every field starts at "0" rather than "", so a channel that is never set still shows, and
     * parses as, zero.
     */
    private String incomeWx = "0";
    private String orderNumWx = "0";
    private String incomeAli = "0";
    private String orderNumAli = "0";

    public String getIncomeWx() {
        return incomeWx;
    }

    public String getOrderNumWx() {
        return orderNumWx;
    }

    public String getIncomeAli() {
        return incomeAli;
    }

    public String getOrderNumAli() {
        return orderNumAli;
    }

    public void setIncomeWx(String incomeWx) {
        this.incomeWx = incomeWx;
    }

    public void setOrderNumWx(String orderNumWx) {
        this.orderNumWx = orderNumWx;
    }

    public void setIncomeAli(String incomeAli) {
        this.incomeAli = incomeAli;
    }

    public void setOrderNumAli(String orderNumAli) {
        this.orderNumAli = orderNumAli;
    }

}
