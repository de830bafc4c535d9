/*
 * Holds an owner's rental summary as five metrics: income, order count, paid order count, total
 * income and rent time. Each metric is stored as a triple of value, rate and rate type. Every
 * field is a String defaulting to "0", so an unfilled summary reads as zeros rather than empty
 * text. The class only stores and returns these values; it computes no rate and does not check
 * that a rate type agrees with its rate.
 */
package com.tormemex.sharepower.bean;

/**
 * 描述：业主租电收入总览
 */
public class DeviceLeaseTotalBean {

    private String income = "0";//收入
    /**
     * Each ...Rate field is paired with a ...RateType field giving its direction. A caller showing
     * a trend needs both, since nothing here ties the rate text to a sign.
     */
    private String incomeRate = "0";//收入
    private String incomeRateType = "0";//收入 0 上升 1 下降

    private String orderNum = "0";//订单数
    private String orderNumRate = "0";//订单数
    private String orderNumRateType = "0";//订单数 0 上升 1 下降

    private String payOrderNum = "0";//付款订单数
    /**
     * The pay-order triple follows the same value, rate and rate-type pattern. Its rate type also
     * defaults to "0", which the type codes treat as rising.
     */
    private String payOrderNumRate = "0";
    private String payOrderNumRateType = "0";

    private String totalIncome = "0";//总收入
    private String totalIncomeRate = "0";
    private String totalIncomeRateType = "0";

    /**
     * rentTime is text with no unit fixed in this class, so any conversion to hours or minutes is
     * up to the caller.
     */
    private String rentTime = "0";//租赁时间
    private String rentTimeRate = "0";//租赁时间
    private String rentTimeRateType = "0";

    public String getRentTime() {
        return rentTime;
    }

    public void setRentTime(String rentTime) {
        this.rentTime = rentTime;
    }

    public String getRentTimeRate() {
        return rentTimeRate;
    }

    public void setRentTimeRate(String rentTimeRate) {
        this.rentTimeRate = rentTimeRate;
    }

    public String getRentTimeRateType() {
        return rentTimeRateType;
    }

    public void setRentTimeRateType(String rentTimeRateType) {
        this.rentTimeRateType = rentTimeRateType;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getIncomeRate() {
        return incomeRate;
    }

    public void setIncomeRate(String incomeRate) {
        this.incomeRate = incomeRate;
    }

    public String getIncomeRateType() {
        return incomeRateType;
    }

    public void setIncomeRateType(String incomeRateType) {
        this.incomeRateType = incomeRateType;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getOrderNumRate() {
        return orderNumRate;
    }

    public void setOrderNumRate(String orderNumRate) {
        this.orderNumRate = orderNumRate;
    }

    public String getOrderNumRateType() {
        return orderNumRateType;
    }

    public void setOrderNumRateType(String orderNumRateType) {
        this.orderNumRateType = orderNumRateType;
    }

    public String getPayOrderNum() {
        return payOrderNum;
    }

    public void setPayOrderNum(String payOrderNum) {
        this.payOrderNum = payOrderNum;
    }

    public String getPayOrderNumRate() {
        return payOrderNumRate;
    }

    public void setPayOrderNumRate(String payOrderNumRate) {
        this.payOrderNumRate = payOrderNumRate;
    }

    public String getPayOrderNumRateType() {
        return payOrderNumRateType;
    }

    public void setPayOrderNumRateType(String payOrderNumRateType) {
        this.payOrderNumRateType = payOrderNumRateType;
    }

    public String getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(String totalIncome) {
        this.totalIncome = totalIncome;
    }

    public String getTotalIncomeRate() {
        return totalIncomeRate;
    }

    public void setTotalIncomeRate(String totalIncomeRate) {
        this.totalIncomeRate = totalIncomeRate;
    }

    public String getTotalIncomeRateType() {
        return totalIncomeRateType;
    }

    public void setTotalIncomeRateType(String totalIncomeRateType) {
        this.totalIncomeRateType = totalIncomeRateType;
    }
}
