/*
 * Holds one cabinet number and a tick flag, and travels between screens as a Parcelable.
 */
package com.tormemex.sharepower.teammanage.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A cabinet that can be assigned, from team/selectCabinet. check is the row's tick, kept on the
 * client only.
 */
public class AssignDeviceBean implements Parcelable {
    /**
     * Starts as "", so a bean made by the no-arg constructor and never filled returns "" rather
     * than null.
     */
    private String cabinetNo = "";
    private boolean check;

    public AssignDeviceBean() {
    }

    /**
     * Reads in the order writeToParcel writes: the string, then one byte for check, where any
     * nonzero byte means true. Changing the order on one side alone would misread the parcel.
     */
    protected AssignDeviceBean(Parcel in) {
        cabinetNo = in.readString();
        check = in.readByte() != 0;
    }

    public String getCabinetNo() {
        return cabinetNo;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cabinetNo);
        // The boolean is stored as one byte, 1 or 0.
        dest.writeByte((byte) (check ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AssignDeviceBean> CREATOR = new Creator<AssignDeviceBean>() {
        @Override
        public AssignDeviceBean createFromParcel(Parcel in) {
            return new AssignDeviceBean(in);
        }

        @Override
        public AssignDeviceBean[] newArray(int size) {
            return new AssignDeviceBean[size];
        }
    };
}
