/*
 * A read-only summary of one application with five string fields, each defaulting to "". It holds
 * fewer fields than the detail record, and its id selects the full record.
 */
package com.tormemex.sharepower.bean;

/**
 * A free-card application as a list row; id opens its detail.
 */
public class FreeCardCheckListBean {
    private String id = "";
    private String applyName = "";
    private String phone = "";
    private String shopName = "";
    private String auditStatus = "";

    public String getId() {
        return id;
    }

    public String getApplyName() {
        return applyName;
    }

    public String getPhone() {
        return phone;
    }

    public String getShopName() {
        return shopName;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

}
