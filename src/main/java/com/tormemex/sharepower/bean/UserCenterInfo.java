package com.tormemex.sharepower.bean;

/**
 * The profile of person/info. level: "1" partner, "2" merchant, "3" gold partner.
 */
public class UserCenterInfo {
    private String name = "";
    private String headImgUrl = "";
    private String level = "";

    public String getName() {
        return name;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getLevel() {
        return level;
    }

}
