/*
 * A read-only list row whose seven fields are all strings that start empty. A value the data
 * leaves out reads as "" rather than null, so callers can show it without a null check.
 */
package com.tormemex.sharepower.bean;

/**
 * A cabinet or a line shop of cabinetData/cabinetDataList, as a list row.
 */
public class DeviceListBean {
    private String shopId = "";
    private String cabinetNo = "";
    private String shopName = "";
    /**
     * The income is held as text, as given, with no number format applied.
     */
    private String orderIncome = "";
    private String lineCabinetNum = "";
    private String orderNum = "";
    private String shopLog = "";

    public String getShopId() {
        return shopId;
    }

    public String getCabinetNo() {
        return cabinetNo;
    }

    public String getShopName() {
        return shopName;
    }

    public String getOrderIncome() {
        return orderIncome;
    }

    public String getLineCabinetNum() {
        return lineCabinetNum;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getShopLog() {
        return shopLog;
    }

}
