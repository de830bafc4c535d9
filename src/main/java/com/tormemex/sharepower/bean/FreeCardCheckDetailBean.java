/*
 * A read-only record of one application with fourteen string fields. Each starts as "", so an
 * absent value reads empty instead of null. There are only getters, so the fields are filled from
 * outside the class and read by the screen that shows them.
 */
package com.tormemex.sharepower.bean;

/**
 * One free-card application, from freeCard/userFreeCardDetail. auditStatus "0" is pending.
 */
public class FreeCardCheckDetailBean {
    private String id = "";
    private String phone = "";
    private String userImg = "";
    /**
     * auditStatus and status are separate fields; whether the application is still pending is read
     * from auditStatus, compared as the text "0".
     */
    private String auditStatus = "";
    private String status = "";
    private String ownerAgentType = "";
    private String sex = "";
    private String shopName = "";
    private String ownerName = "";
    private String shopAddress = "";
    private String applyName = "";
    private String job = "";
    private String cabinetNo = "";
    private String shopLog = "";

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public String getStatus() {
        return status;
    }

    public String getOwnerAgentType() {
        return ownerAgentType;
    }

    public String getSex() {
        return sex;
    }

    public String getShopName() {
        return shopName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public String getApplyName() {
        return applyName;
    }

    public String getJob() {
        return job;
    }

    public String getCabinetNo() {
        return cabinetNo;
    }

    public String getShopLog() {
        return shopLog;
    }

}
