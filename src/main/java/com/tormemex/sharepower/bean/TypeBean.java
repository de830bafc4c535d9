/*
 * An option in a selection list. name and sort come from the constructor, check can be toggled,
 * and id stays "" because nothing in the class sets it.
 */
package com.tormemex.sharepower.bean;

/**
 * A choice of SelectTypeDialog: its name and sort value.
 */
public class TypeBean {
    private String name = "";
    private String sort = "";
    private String id = "";
    /**
     * Starts false, so a new option is unselected until setCheck(true).
     */
    private boolean check = false;

    public TypeBean(String name, String sort) {
        this.name = name;
        this.sort = sort;
    }

    public String getName() {
        return name;
    }

    public String getSort() {
        return sort;
    }

    public String getId() {
        return id;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
