/*
 * Holds one agent's name and a set of device counts, all as strings, with each count defaulting to
 * "0" and the name to "". Values come in only through the setters, since the init override ignores
 * its JSONObject. Nothing here parses, sums or cross-checks the counts, so activated plus waiting,
 * or online plus offline, is not made to equal the total.
 */
package com.tormemex.sharepower.bean;

import com.amos.modulecommon.bean.BaseBean;

import org.json.JSONObject;

/**
 * 描述：设备列表
 */
public class AgentCabinetBean extends BaseBean {
    private String agentName = "";//代理人名字
    /**
     * Counts are Strings, not numbers, so any arithmetic needs a parse first. A setter given null
     * or non-numeric text stores it as is.
     */
    private String cabientNum = "0";//设备总数
    private String activatedNum = "0";//已激活设备
    private String onlineNum = "0";//在线设备
    private String offlineNum = "0";//离线设备
    private String waitActivatedNum = "0";//待激活设备
    private String lineCabinetNum="0";//布点设备数


    /**
     * This override reads nothing from obj; Gson fills the fields.
     */
    @Override
    protected void init(JSONObject obj) {

    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getCabientNum() {
        return cabientNum;
    }

    public void setCabientNum(String cabientNum) {
        this.cabientNum = cabientNum;
    }

    public String getActivatedNum() {
        return activatedNum;
    }

    public void setActivatedNum(String activatedNum) {
        this.activatedNum = activatedNum;
    }

    public String getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(String onlineNum) {
        this.onlineNum = onlineNum;
    }

    public String getOfflineNum() {
        return offlineNum;
    }

    public void setOfflineNum(String offlineNum) {
        this.offlineNum = offlineNum;
    }

    public String getWaitActivatedNum() {
        return waitActivatedNum;
    }

    public void setWaitActivatedNum(String waitActivatedNum) {
        this.waitActivatedNum = waitActivatedNum;
    }

    public String getLineCabinetNum() {
        return lineCabinetNum;
    }

    public void setLineCabinetNum(String lineCabinetNum) {
        this.lineCabinetNum = lineCabinetNum;
    }

}
