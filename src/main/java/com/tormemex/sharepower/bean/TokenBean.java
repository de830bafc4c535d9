package com.tormemex.sharepower.bean;

/**
 * The access token of the signed-in user.
 */
public class TokenBean {
    private String access_token = "";

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

}
