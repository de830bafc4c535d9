/*
 * A picked place that is Serializable, so it can be passed whole in an Intent or Bundle between
 * screens. Each of its four fields has a setter, and title and address default to "".
 */
package com.tormemex.sharepower.bean;

import java.io.Serializable;

/**
 * A picked place: its name, address and position; passed under "device_area".
 */
public class PoiBean implements Serializable {
    private String title = "";
    private String address = "";
    /**
     * lat and lon start at 0.0 when never set. That is also a valid position, so it cannot mark a
     * place that was never set.
     */
    private double lat;
    private double lon;

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

}
