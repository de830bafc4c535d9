/*
 * Carries one shop's id, name and line cabinet count as strings, each starting empty and read only
 * through getters.
 */
package com.tormemex.sharepower.bean;

/**
 * A shop with line cabinets, from Linecabinet/lineCabinetList.
 */
public class CabinetLineShopListBean {
    private String shopId = "";
    private String shopName = "";
    private String cabinetNum = "";

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getCabinetNum() {
        return cabinetNum;
    }

}
