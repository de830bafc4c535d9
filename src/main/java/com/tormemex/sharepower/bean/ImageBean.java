package com.tormemex.sharepower.bean;

/**
 * An image shown in a grid: its URL and type ("0" = image).
 */
public class ImageBean {
    private String fileUrl = "";
    private String fileType = "";

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

}
