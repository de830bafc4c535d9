package com.tormemex.sharepower.bean;

/**
 * The signed-in user, from user/userInfo. agentLevel: "1" partner, "2" merchant, "3" gold partner.
 */
public class UserInfoBean {
    private String agentNo = "";
    private String agentLevel = "";
    private String proportion = "";

    public String getAgentNo() {
        return agentNo;
    }

    public String getAgentLevel() {
        return agentLevel;
    }

    public String getProportion() {
        return proportion;
    }

}
