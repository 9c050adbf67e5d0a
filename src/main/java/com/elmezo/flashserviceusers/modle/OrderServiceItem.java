/*
 * Holds one service line of an order as raw strings: service name, device count, duration and
 * price in hundredths. getDuration turns the stored duration into an OrderUtils description with
 * no brackets around it. getPrice turns hundredths into a two-decimal string with no currency
 * suffix. It is Parcelable with the four fields written and read in one matching order, and it has
 * a public no-arg constructor for building instances in code.
 */
package com.elmezo.flashserviceusers.modle;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.draronia.ablib.utils.Utils;
import com.elmezo.flashserviceusers.order.OrderUtils;

import java.text.DecimalFormat;

public class OrderServiceItem implements Parcelable {

    public static final Creator<OrderServiceItem> CREATOR = new Creator<OrderServiceItem>() {

        @Override
        public OrderServiceItem createFromParcel(Parcel in) {
            return new OrderServiceItem(in);
        }

        @Override
        public OrderServiceItem[] newArray(int size) {
            return new OrderServiceItem[size];
        }
    };

    private String service_name;
    private String device_num;
    private String duration;
    private String price;

    public OrderServiceItem() {
    }

    protected OrderServiceItem(Parcel in) {
        service_name = in.readString();
        device_num = in.readString();
        duration = in.readString();
        price = in.readString();
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getService_name() {
        return service_name;
    }

    public void setDevice_num(String device_num) {
        this.device_num = device_num;
    }

    public String getDevice_num() {
        return device_num;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Unlike OrderDetail.getDuration, returns the plain description without the "(约…)" wrapper.
     */
    public String getDuration() {
        int time = Utils.parseInt(duration, 0);
        return OrderUtils.getTakeTimeDesc(time);
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * "350" gives 3.50 and is formatted as "3.50"; a null or empty price returns null.
     */
    public String getPrice() {
        String moneyStr = null;
        if (!TextUtils.isEmpty(price)) {
            float moneyF = Utils.parseFloat(price, 0) / 100;
            Log.d("temp", moneyF + "原价" + price);
            DecimalFormat format = new DecimalFormat("0.00");
            moneyStr = format.format(moneyF);
        }
        return moneyStr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order must match the Parcel constructor, or values shift between fields on the way
     * back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(service_name);
        dest.writeString(device_num);
        dest.writeString(duration);
        dest.writeString(price);
    }
}
