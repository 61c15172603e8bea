/*
 * Carries one step of the unit trail between pages as a Parcelable, so a whole trail can travel as
 * a parcelable list extra.
 */
package com.quaralia.app.v820.main.contact.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One step of the trail of units a person went down in the address book: the unit (an empty guid is the dimension
 * itself), its name and dimension, and whether the step can be tapped.
 */
public class OuClickBean implements Parcelable {

    public String ouName;
    public String ouGuid;
    public String dimensionguid;
    public boolean enableClick;

    public OuClickBean() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them: name, guid, dimension guid, then
     * the flag as one byte. Changing one order without the other shifts every field.
     */
    protected OuClickBean(Parcel in) {
        ouName = in.readString();
        ouGuid = in.readString();
        dimensionguid = in.readString();
        // Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
        enableClick = in.readByte() != 0;
    }

    /**
     * Android rebuilds the bean from a parcel through this static CREATOR field.
     */
    public static final Creator<OuClickBean> CREATOR = new Creator<OuClickBean>() {
        @Override
        public OuClickBean createFromParcel(Parcel in) {
            return new OuClickBean(in);
        }

        @Override
        public OuClickBean[] newArray(int size) {
            return new OuClickBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ouName);
        dest.writeString(ouGuid);
        dest.writeString(dimensionguid);
        dest.writeByte((byte) (enableClick ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public String getOuName() {
        return ouName;
    }

    public void setOuName(String ouName) {
        this.ouName = ouName;
    }

    public String getOuGuid() {
        return ouGuid;
    }

    public void setOuGuid(String ouGuid) {
        this.ouGuid = ouGuid;
    }

    public String getDimensionguid() {
        return dimensionguid;
    }

    public void setDimensionguid(String dimensionguid) {
        this.dimensionguid = dimensionguid;
    }

    public boolean isEnableClick() {
        return enableClick;
    }

    public void setEnableClick(boolean enableClick) {
        this.enableClick = enableClick;
    }
}
