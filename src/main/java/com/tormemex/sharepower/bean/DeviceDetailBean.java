/*
 * Holds the detail of one device for its owner: shop details and location, rental limits and free
 * time, owner and agent type, creation time and a list of hourly fee entries. Every scalar field
 * is a String defaulting to "", so numbers such as maxRent or proportion arrive as text and must
 * be parsed by callers. The fee list starts as null and is created on first read by
 * getRentHoursList. Each entry is a nested HoursBean that pairs hours with an amount.
 */
package com.tormemex.sharepower.bean;

import com.amos.modulecommon.bean.BaseBean;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 描述：我的设备详情
 */
public class DeviceDetailBean {
    private String availableCount = "";//可借个数
    private String businessHours = "";//营业时间
    private String cabinetNo = "";//设备编号
    private String canReturn = "";//是否可以归还
    /**
     * freeMinute and rentHours are separate fields. Nothing here converts between minutes and
     * hours or keeps the two consistent.
     */
    private String freeMinute = "";//免费分钟数
    private String maxRent = "";//最大租赁数
    private String ownerAgentType = "";//代理商主体
    private String ownerName = "";//经营者
    /**
     * Stored exactly as given; no range or percent format is enforced.
     */
    private String proportion = "";//设备占比
    private String rentHours = "";//免费时长
    private String shopAddress = "";//商户地址
    private String shopDesc = "";//商户描述
    private String shopLatitude = "";//商户纬度
    private String shopLog = "";//商户logo
    private String shopLongitude = "";//商户经度
    private String shopName = "";//商户名称
    private String shopPhone = "";//商户电话
    private String createTime="";
    private String merchantName="";
    /**
     * Has no initializer, so it stays null until setRentHoursList or getRentHoursList assigns it.
     * Read it through the getter, not the field.
     */
    private ArrayList<HoursBean> rentHoursList;


    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    public String getCanReturn() {
        return canReturn;
    }

    public void setCanReturn(String canReturn) {
        this.canReturn = canReturn;
    }

    public String getFreeMinute() {
        return freeMinute;
    }

    public void setFreeMinute(String freeMinute) {
        this.freeMinute = freeMinute;
    }

    public String getMaxRent() {
        return maxRent;
    }

    public void setMaxRent(String maxRent) {
        this.maxRent = maxRent;
    }

    public String getOwnerAgentType() {
        return ownerAgentType;
    }

    public void setOwnerAgentType(String ownerAgentType) {
        this.ownerAgentType = ownerAgentType;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getProportion() {
        return proportion;
    }

    public void setProportion(String proportion) {
        this.proportion = proportion;
    }

    public String getRentHours() {
        return rentHours;
    }

    public void setRentHours(String rentHours) {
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

    public String getShopLatitude() {
        return shopLatitude;
    }

    public void setShopLatitude(String shopLatitude) {
        this.shopLatitude = shopLatitude;
    }

    public String getShopLog() {
        return shopLog;
    }

    public void setShopLog(String shopLog) {
        this.shopLog = shopLog;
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

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    /**
     * Creates and stores an empty list when the field is null, then returns the field itself.
     * Later calls therefore see the same list, and anything the caller adds stays in this bean.
     */
    public ArrayList<HoursBean> getRentHoursList() {
        if(rentHoursList==null){
            rentHoursList=new ArrayList<>();
        }

        return rentHoursList;
    }

    public void setRentHoursList(ArrayList<HoursBean> rentHoursList) {
        this.rentHoursList = rentHoursList;
    }

    /**
     * Declared static, so it can be created without a DeviceDetailBean instance. Unlike its outer
     * class, it extends BaseBean, and its init override leaves both fields untouched.
     */
    public static class HoursBean extends BaseBean {
        /**
         * Both values are text, so a caller totalling fees must parse amount. The empty default
         * does not parse as a number.
         */
        private String hours = "";
        private String amount = "";

        public String getHours() {
            return hours;
        }

        public void setHours(String hours) {
            this.hours = hours;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        /**
         * This override reads nothing from obj; Gson fills hours and amount.
         */
        @Override
        protected void init(JSONObject obj) {

        }
    }


}
