/*
 * Read-only holder of the version code, release notes and download URL; each field starts as ""
 * and has no setter.
 */
package com.tormemex.sharepower.util.amos.update;

/**
 * The newest app version from user/version/manage.
 */
public class UpdateBean {
    private String versionCode = "";
    private String versionInfo = "";
    private String url = "";

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    public String getUrl() {
        return url;
    }

}
