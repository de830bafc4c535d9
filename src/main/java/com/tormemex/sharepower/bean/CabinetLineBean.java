/*
 * Holds the summary of one cabinet in a list: device number, stock counts, owner display text,
 * distribution and pop-up flags, shop name and address, and online status. Every field is a String
 * defaulting to "". Each has a plain getter and setter, with no validation or derived values.
 */
package com.tormemex.sharepower.bean;

public class CabinetLineBean {
    private String availableCount = "";//可用充电宝个数
    private String cabinetNo = "";//设备编号
    private String deviceOwner = "";//设备显示
    /**
     * Flag codes are strings, so tests must use string equality such as
     * "1".equals(getIsDistribute()). The empty default matches neither listed code.
     */
    private String isDistribute = "";//是否已领取 {1:已领取 0:待领取}
    private String lentCount = "";//借出去充电宝个数
    private String popPermiss = "";//是否弹出 {0:不弹出 1:弹出}
    private String powerCount = "";//总充电宝个数
    private String shopAddress = "";//商户地址
    private String shopName = "";//商户名称
    /**
     * The status values "0" and "-1" are text. Comparing them with == instead of equals compares
     * references and can fail for equal values.
     */
    private String useStatus = "";//设备使用状态{0:在线 -1离线}

    public String getAvailableCount() {
        return availableCount;
    }

    public void setAvailableCount(String availableCount) {
        this.availableCount = availableCount;
    }

    public String getCabinetNo() {
        return cabinetNo;
    }

    public void setCabinetNo(String cabinetNo) {
        this.cabinetNo = cabinetNo;
    }

    public String getDeviceOwner() {
        return deviceOwner;
    }

    public void setDeviceOwner(String deviceOwner) {
        this.deviceOwner = deviceOwner;
    }

    public String getIsDistribute() {
        return isDistribute;
    }

    public void setIsDistribute(String isDistribute) {
        this.isDistribute = isDistribute;
    }

    public String getLentCount() {
        return lentCount;
    }

    public void setLentCount(String lentCount) {
        this.lentCount = lentCount;
    }

    public String getPopPermiss() {
        return popPermiss;
    }

    public void setPopPermiss(String popPermiss) {
        this.popPermiss = popPermiss;
    }

    public String getPowerCount() {
        return powerCount;
    }

    public void setPowerCount(String powerCount) {
        this.powerCount = powerCount;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(String useStatus) {
        this.useStatus = useStatus;
    }

}
