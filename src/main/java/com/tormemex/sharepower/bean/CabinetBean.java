package com.tormemex.sharepower.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of cabinets from cabinet/cabinetList, with the bound and unbound counts.
 */
public class CabinetBean {
    private String bindNum = "";
    private String noBindNum = "";
    private List<CabinetListBean> cabinetList = new ArrayList<>();

    public String getBindNum() {
        return bindNum;
    }

    public String getNoBindNum() {
        return noBindNum;
    }

    /** Never null: an absent list in the reply reads as empty. */
    public List<CabinetListBean> getCabinetList() {
        if (cabinetList == null) {
            cabinetList = new ArrayList<>();
        }
        return cabinetList;
    }

    /**
     * One cabinet. useStatus "0" is online; popPermiss "1" allows ejecting a power bank.
     */
    public static class CabinetListBean {
        private String shopName = "";
        private String cabinetNo = "";
        private String lentCount = "";
        private String availableCount = "";
        private String powerCount = "";
        private String useStatus = "";
        private String popPermiss = "";

        public String getShopName() {
            return shopName;
        }

        public String getCabinetNo() {
            return cabinetNo;
        }

        public String getLentCount() {
            return lentCount;
        }

        public String getAvailableCount() {
            return availableCount;
        }

        public String getPowerCount() {
            return powerCount;
        }

        public String getUseStatus() {
            return useStatus;
        }

        public String getPopPermiss() {
            return popPermiss;
        }
    }
}
