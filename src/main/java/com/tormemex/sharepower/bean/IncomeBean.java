/*
 * Two read-only strings, a time and an amount, each defaulting to "".
 */
package com.tormemex.sharepower.bean;

/**
 * One row of wallet/income.
 */
public class IncomeBean {
    private String createTime = "";
    private String amount = "";

    public String getCreateTime() {
        return createTime;
    }

    public String getAmount() {
        return amount;
    }
}
