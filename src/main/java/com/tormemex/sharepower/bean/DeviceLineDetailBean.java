package com.tormemex.sharepower.bean;

import java.util.ArrayList;

/**
 * A shop and its line cabinets, from Linecabinet/shopCabinet.
 */
public class DeviceLineDetailBean {
    private String shopName = "";
    private String shopAddress = "";
    private String shopLog = "";
    private String cabinetNum = "";
    private ArrayList<CabinetLineBean> shopCabinetList = new ArrayList<>();

    public String getShopName() {
        return shopName;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public String getShopLog() {
        return shopLog;
    }

    public String getCabinetNum() {
        return cabinetNum;
    }

    /** Never null: an absent list in the reply reads as empty. */
    public ArrayList<CabinetLineBean> getShopCabinetList() {
        if (shopCabinetList == null) {
            shopCabinetList = new ArrayList<>();
        }
        return shopCabinetList;
    }
}
