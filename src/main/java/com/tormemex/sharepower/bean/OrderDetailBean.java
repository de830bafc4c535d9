/*
 * A read-only record of a single order with eighteen string fields, all defaulting to "". A value
 * absent from the reply reads empty rather than null; there are getters only.
 */
package com.tormemex.sharepower.bean;

/**
 * One order, from order/orderDetail. orderStatus "1" is renting.
 */
public class OrderDetailBean {
    private String orderId = "";
    /**
     * orderStatus is text, so a renting order is found by comparing it with the string "1", not
     * with a number.
     */
    private String orderStatus = "";
    private String orderOwner = "";
    private String partnerLevel = "";
    private String nikeName = "";
    private String userType = "";
    private String createTime = "";
    private String shopName = "";
    private String cabinetNo = "";
    private String powerId = "";
    private String payNo = "";
    private String endTime = "";
    private String revertCabinetName = "";
    private String partner = "";
    private String useTime = "";
    /**
     * totalRent, proportion and gainProfit are kept as text exactly as received. Convert them
     * before any arithmetic, and handle the empty default first.
     */
    private String totalRent = "";
    private String proportion = "";
    private String gainProfit = "";

    public String getOrderId() {
        return orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderOwner() {
        return orderOwner;
    }

    public String getPartnerLevel() {
        return partnerLevel;
    }

    public String getNikeName() {
        return nikeName;
    }

    public String getUserType() {
        return userType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getShopName() {
        return shopName;
    }

    public String getCabinetNo() {
        return cabinetNo;
    }

    public String getPowerId() {
        return powerId;
    }

    public String getPayNo() {
        return payNo;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getRevertCabinetName() {
        return revertCabinetName;
    }

    public String getPartner() {
        return partner;
    }

    public String getUseTime() {
        return useTime;
    }

    public String getTotalRent() {
        return totalRent;
    }

    public String getProportion() {
        return proportion;
    }

    public String getGainProfit() {
        return gainProfit;
    }

}
