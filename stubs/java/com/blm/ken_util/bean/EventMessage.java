// Replaces the library com.blm.ken_util, which is not available; written from the app's calls.
package com.blm.ken_util.bean;

/** An EventBus event: a tag naming what it carries, and the payload. */
public class EventMessage<T> {
    private String tag;
    private T t;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public T getT() {
        return t;
    }

    public void setT(T t) {
        this.t = t;
    }
}
