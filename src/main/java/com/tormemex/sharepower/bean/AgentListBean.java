/*
 * Holds one team member from the team list as strings, each starting empty, read only through
 * getters.
 */
package com.tormemex.sharepower.bean;

/**
 * A partner of team/myTeam, as a list row.
 */
public class AgentListBean {
    private String name = "";
    private String phone = "";
    private String agentNo = "";
    /**
     * The proportion, the counts and the amount stay strings as received, and nothing here parses
     * them as numbers.
     */
    private String proportion = "";
    private String teamNum = "";
    private String cabinetNum = "";
    private String orderAmount = "";
    private String headImgUrl = "";

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAgentNo() {
        return agentNo;
    }

    public String getProportion() {
        return proportion;
    }

    public String getTeamNum() {
        return teamNum;
    }

    public String getCabinetNum() {
        return cabinetNum;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

}
