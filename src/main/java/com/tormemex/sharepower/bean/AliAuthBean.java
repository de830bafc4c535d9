/*
 * Groups the values for an Alipay authorization request: two private-key strings, an app id, a
 * target id and a pid, each defaulting to "". It does not extend BaseBean. The five-argument
 * constructor copies its arguments into the fields in the order given.
 */
package com.tormemex.sharepower.bean;

/**
 * 描述：支付宝授权需要的对象
 */
public class AliAuthBean {
    private String rsa2_private = "";
    private String rsa_private = "";
    private String appid = "";
    private String target_id = "";
    private String pid = "";

    public AliAuthBean() {

    }

    public AliAuthBean(String rsa2_private, String rsa_private, String appid, String target_id, String pid) {
        this.rsa2_private = rsa2_private;
        this.rsa_private = rsa_private;
        this.appid = appid;
        this.target_id = target_id;
        this.pid = pid;
    }

    public String getRsa2_private() {
        return rsa2_private;
    }

    public void setRsa2_private(String rsa2_private) {
        this.rsa2_private = rsa2_private;
    }

    public String getRsa_private() {
        return rsa_private;
    }

    public void setRsa_private(String rsa_private) {
        this.rsa_private = rsa_private;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    /**
     * Returns System.currentTimeMillis() as a decimal string instead of the target_id field. Each
     * call can therefore give a new value, and setTarget_id has no effect on what this returns.
     */
    public String getTarget_id() {
        return System.currentTimeMillis() + "";
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
