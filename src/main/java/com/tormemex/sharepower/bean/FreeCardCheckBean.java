package com.tormemex.sharepower.bean;

import java.util.ArrayList;

/**
 * A page of free-card applications and the count still pending, from freeCard/userFreeCardList.
 */
public class FreeCardCheckBean {
    private ArrayList<FreeCardCheckListBean> userFreeCardList = new ArrayList<>();
    private String peddingReviewNum = "";

    public String getPeddingReviewNum() {
        return peddingReviewNum;
    }

    /** Never null: an absent list in the reply reads as empty. */
    public ArrayList<FreeCardCheckListBean> getUserFreeCardList() {
        if (userFreeCardList == null) {
            userFreeCardList = new ArrayList<>();
        }
        return userFreeCardList;
    }
}
