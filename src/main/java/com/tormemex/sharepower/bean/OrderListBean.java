/*
 * Describes one order in a list: ids, amount, user nickname and avatar, shop name, lease and
 * return durations, status codes and ownership labels. All fields are Strings. Most default to "",
 * while amount, status and isDeductionSuccess default to "0" and userType to "1". It extends
 * BaseBean, but its init override is empty, so the JSONObject passed to it is not read.
 */
package com.tormemex.sharepower.bean;

import com.amos.modulecommon.bean.BaseBean;

import org.json.JSONObject;

/**
 * 描述：订单列表
 */
public class OrderListBean extends BaseBean {
    private String orderId = "";//订单号
    private String amount = "0";//金额
    private String nikeName = "";//用户昵称
    private String shopName = "";//商家名称
    private String returnTime = "";//订单归还耗时
    private String leaseTime = "";//订单租用耗时
    private String powerBankId = "";//充电宝编号
    private String headImgUrl = "";//用户头像
    /**
     * Status codes are text, and the default "0" is neither listed code. A check for a paid or
     * completed order must compare against "3" or "4" explicitly.
     */
    private String status = "0";//订单状态 3:支付成功 4:交易完成
    private String userType = "1";//用户级别
    /**
     * Defaults to "0", and only the code "1" is described. Compare with equals rather than
     * parsing, since empty or null text makes Integer.parseInt throw.
     */
    private String isDeductionSuccess = "0";//是否支付成功{1:不是均没有微信支付单号、支付宝交易单号}
    private String deviceOwner = "";
    private String orderOwner = "";//订单所属者
    /**
     * Defaults to "", while its comment lists 0 or null as normal. Testing for "1" rather than for
     * "0" makes empty and null both count as normal.
     */
    private String timeOutStatus = "";//订单是否超时 0/null:正常；1:超时


    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getOrderOwner() {
        return orderOwner;
    }

    public void setOrderOwner(String orderOwner) {
        this.orderOwner = orderOwner;
    }

    public String getReturnTime() {
        return returnTime;
    }

    public void setReturnTime(String returnTime) {
        this.returnTime = returnTime;
    }

    public String getLeaseTime() {
        return leaseTime;
    }

    public void setLeaseTime(String leaseTime) {
        this.leaseTime = leaseTime;
    }

    public String getPowerBankId() {
        return powerBankId;
    }

    public void setPowerBankId(String powerBankId) {
        this.powerBankId = powerBankId;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDeviceOwner() {
        return deviceOwner;
    }

    public void setDeviceOwner(String deviceOwner) {
        this.deviceOwner = deviceOwner;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getIsDeductionSuccess() {
        return isDeductionSuccess;
    }

    public void setIsDeductionSuccess(String isDeductionSuccess) {
        this.isDeductionSuccess = isDeductionSuccess;
    }

    public String getTimeOutStatus() {
        return timeOutStatus;
    }

    public void setTimeOutStatus(String timeOutStatus) {
        this.timeOutStatus = timeOutStatus;
    }

    /**
     * This override reads nothing from obj; Gson fills the fields.
     */
    @Override
    protected void init(JSONObject obj) {

    }

}
