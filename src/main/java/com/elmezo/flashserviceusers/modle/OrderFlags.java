/*
 * Carries six string flags for an order (upgrade, modify, comment, close, reassign, late) with
 * plain getters and setters. The class stores the values as given and does not interpret them. It
 * is Parcelable, writing and reading the six strings in one matching order. A public no-arg
 * constructor is kept alongside the Parcel one, so an instance can also be created empty and
 * filled through its setters.
 */
package com.elmezo.flashserviceusers.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderFlags implements Parcelable {

    public static final Creator<OrderFlags> CREATOR = new Creator<OrderFlags>() {

        @Override
        public OrderFlags createFromParcel(Parcel in) {
            return new OrderFlags(in);
        }

        @Override
        public OrderFlags[] newArray(int size) {
            return new OrderFlags[size];
        }
    };

    private String upgrade;
    private String modify;
    private String comment;
    private String close;
    private String reassign;
    private String late;

    public OrderFlags() {
    }

    /**
     * Must read the six strings in the same order writeToParcel writes them, or each value lands
     * in the wrong flag.
     */
    protected OrderFlags(Parcel in) {
        upgrade = in.readString();
        modify = in.readString();
        comment = in.readString();
        close = in.readString();
        reassign = in.readString();
        late = in.readString();
    }

    public void setUpgrade(String upgrade) {
        this.upgrade = upgrade;
    }

    public String getUpgrade() {
        return upgrade;
    }

    public void setModify(String modify) {
        this.modify = modify;
    }

    public String getModify() {
        return modify;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public String getClose() {
        return close;
    }

    public void setReassign(String reassign) {
        this.reassign = reassign;
    }

    public String getReassign() {
        return reassign;
    }

    public void setLate(String late) {
        this.late = late;
    }

    public String getLate() {
        return late;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here, upgrade through late, is the contract with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(upgrade);
        dest.writeString(modify);
        dest.writeString(comment);
        dest.writeString(close);
        dest.writeString(reassign);
        dest.writeString(late);
    }
}
