/*
 * A merchant record that is Serializable, so it can be put whole into an Intent or Bundle. Its
 * five string fields default to "", and only name and merchantNo have setters, so only those two
 * can be changed after it is built.
 */
package com.tormemex.sharepower.bean;

import java.io.Serializable;

/**
 * A merchant of cabinet/merchantList; passed between screens under "merchant".
 */
public class MerchantListBean implements Serializable {
    private String name = "";
    private String phone = "";
    private String proportion = "";
    private String merchantNo = "";
    private String headImgUrl = "";

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProportion() {
        return proportion;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

}
