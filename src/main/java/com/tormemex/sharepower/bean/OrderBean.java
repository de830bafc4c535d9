package com.tormemex.sharepower.bean;

import java.util.ArrayList;

/**
 * A page of orders with the counts and total shown above the list.
 */
public class OrderBean {
    private ArrayList<OrderListBean> orderList = new ArrayList<>();
    private String rentNum = "";
    private String complatedNum = "";
    private String orderNum = "";
    private String amount = "";

    public String getRentNum() {
        return rentNum;
    }

    public String getComplatedNum() {
        return complatedNum;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getAmount() {
        return amount;
    }

    /** Never null: an absent list in the reply reads as empty. */
    public ArrayList<OrderListBean> getOrderList() {
        if (orderList == null) {
            orderList = new ArrayList<>();
        }
        return orderList;
    }
}
