/*
 * Parcelable invoice request holding title, content, amount, contact name, phone, mailing address,
 * status text and creation time, plus a local webLimit balance. The getters and setters rename
 * contact and mobile to name and phone. The Parcel code carries all nine fields, including
 * webLimit, in one fixed order.
 */
package com.elmezo.flashserviceusers.myinfo.modle;

import android.os.Parcel;
import android.os.Parcelable;

import com.draronia.ablib.utils.DateUtil;

/**
 * 发票信息: 金额单位为分(原样提交); webLimit 为可开票余额(本地, 带"元")
 */
public class Invoice implements Parcelable {

    public static final Creator<Invoice> CREATOR = new Creator<Invoice>() {
        @Override
        public Invoice createFromParcel(Parcel in) {
            return new Invoice(in);
        }

        @Override
        public Invoice[] newArray(int size) {
            return new Invoice[size];
        }
    };

    private String title;
    private String content;
    private String money;
    private String contact;
    private String mobile;
    private String address;
    private String status_text;
    private String created_at;
    /**
     * transient keeps it out of default Java and Gson serialization, yet the Parcel still carries
     * it between screens.
     */
    private transient String webLimit;

    public Invoice() {
    }

    /**
     * Read order must match writeToParcel field for field, and webLimit is last in both.
     */
    protected Invoice(Parcel in) {
        title = in.readString();
        content = in.readString();
        money = in.readString();
        contact = in.readString();
        mobile = in.readString();
        address = in.readString();
        status_text = in.readString();
        created_at = in.readString();
        webLimit = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * Name and phone map onto contact and mobile, so setName fills the contact field.
     */
    public String getName() {
        return contact;
    }

    public void setName(String name) {
        this.contact = name;
    }

    public String getPhone() {
        return mobile;
    }

    public void setPhone(String phone) {
        this.mobile = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStatus() {
        return status_text;
    }

    public String getCreateTime() {
        // Reformats created_at through DateUtil into a year-month-day string.
        return DateUtil.formatDate(created_at, "yyyy-MM-dd");
    }

    public String getWebLimit() {
        return webLimit;
    }

    public void setWebLimit(String webLimit) {
        this.webLimit = webLimit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(money);
        dest.writeString(contact);
        dest.writeString(mobile);
        dest.writeString(address);
        dest.writeString(status_text);
        dest.writeString(created_at);
        // webLimit goes last, and a new field must be added at the same spot in the Parcel
        // constructor.
        dest.writeString(webLimit);
    }
}
