/*
 * Carries the detail of one cabinet and its shop: stock counts, shop contact and location text,
 * merchant and scene ids, and a list of ShopRentHoursBean fee entries. Most fields are Strings
 * defaulting to "", so unset values read as empty text rather than null. maxRent and rentHours are
 * floats defaulting to 0. The class is a plain holder with no base class; its only logic is in
 * getRentHoursList, which never returns null.
 */
package com.tormemex.sharepower.bean;

import java.util.ArrayList;

public class CabinetDetailLineBean {
    /**
     * The three counts are kept as text. Nothing checks that available plus lent equals
     * powerCount, so a caller relying on that must parse and compare the values itself.
     */
    private String availableCount = "";//可用充电宝个数
    private String businessHours = "";//营业时间
    private String cabinetNo = "";//设备编号
    private String lentCount = "";//借出去充电宝个数
    /**
     * Unlike the text counts, maxRent and rentHours are primitive floats. An unset value is
     * therefore 0.0f, not empty, and cannot be told apart from a real zero.
     */
    private float maxRent;//最大租赁个数
    private String powerCount = "";//总充电宝个数
    private float rentHours;//免费租借时长
    private String shopAddress = "";//商户地址
    private String shopDesc = "";//商户描述
    private String shopImg = "";//商户头像
    /**
     * Coordinates are stored as text, so a caller needing numbers must parse both. The empty
     * default makes Double.parseDouble throw NumberFormatException.
     */
    private String shopLongitude = "";//商户经度
    private String shopName = "";//商户名称
    private String shopPhone = "";//商户联系电话
    private String shoplatitude = "";//商户纬度
    private String useStatus = "";//设备使用状态{0:在线 -1离线}
    private String merchantNo="";//商户号
    private String merchantName="";//商户名
    private String shopId="";//场景ID
    /**
     * Starts as an empty list, but setRentHoursList can replace it with null, which the getter
     * then repairs.
     */
    private ArrayList<ShopRentHoursBean> rentHoursList=new ArrayList<>();//费用信息
    private String shopArea ="";
    private String deviceOwner ="";//租电费用显示配置

    public String getDeviceOwner() {
        return deviceOwner;
    }

    public void setDeviceOwner(String deviceOwner) {
        this.deviceOwner = deviceOwner;
    }

    public String getShopArea() {
        return shopArea;
    }

    public void setShopArea(String shopArea) {
        this.shopArea = shopArea;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getAvailableCount() {
        return availableCount;
    }

    public void setAvailableCount(String availableCount) {
        this.availableCount = availableCount;
    }

    public String getBusinessHours() {
        return businessHours;
    }

    public void setBusinessHours(String businessHours) {
        this.businessHours = businessHours;
    }

    public String getCabinetNo() {
        return cabinetNo;
    }

    public void setCabinetNo(String cabinetNo) {
        this.cabinetNo = cabinetNo;
    }

    public String getLentCount() {
        return lentCount;
    }

    public void setLentCount(String lentCount) {
        this.lentCount = lentCount;
    }

    public float getMaxRent() {
        return maxRent;
    }

    public void setMaxRent(float maxRent) {
        this.maxRent = maxRent;
    }

    public String getPowerCount() {
        return powerCount;
    }

    public void setPowerCount(String powerCount) {
        this.powerCount = powerCount;
    }

    public float getRentHours() {
        return rentHours;
    }

    public void setRentHours(float rentHours) {
        this.rentHours = rentHours;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public String getShopDesc() {
        return shopDesc;
    }

    public void setShopDesc(String shopDesc) {
        this.shopDesc = shopDesc;
    }

    public String getShopImg() {
        return shopImg;
    }

    public void setShopImg(String shopImg) {
        this.shopImg = shopImg;
    }

    public String getShopLongitude() {
        return shopLongitude;
    }

    public void setShopLongitude(String shopLongitude) {
        this.shopLongitude = shopLongitude;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopPhone() {
        return shopPhone;
    }

    public void setShopPhone(String shopPhone) {
        this.shopPhone = shopPhone;
    }

    public String getShoplatitude() {
        return shoplatitude;
    }

    public void setShoplatitude(String shoplatitude) {
        this.shoplatitude = shoplatitude;
    }

    public String getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(String useStatus) {
        this.useStatus = useStatus;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }
    /**
     * Replaces a null list with a new empty one and keeps it, so callers can iterate without a
     * null check. The returned list is the field itself, so adding to it changes this bean.
     */
    public ArrayList<ShopRentHoursBean> getRentHoursList() {
        if(rentHoursList==null){
            rentHoursList=new ArrayList<>();
        }
        return rentHoursList;
    }

    public void setRentHoursList(ArrayList<ShopRentHoursBean> rentHoursList) {
        this.rentHoursList = rentHoursList;
    }

}
