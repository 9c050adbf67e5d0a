/*
 * Models a service order whose fields arrive as strings, with display getters that reformat the
 * stored raw values. The price is scaled from hundredths to a two-decimal string, and timestamps
 * are rendered through DateUtil patterns. Orders pass between Android components as Parcelables,
 * and the Parcel constructor and writeToParcel share one fixed field order. Only the eleven string
 * fields go through the Parcel, so flags, operates and modify_services are null on an Order
 * rebuilt from one. The OrderDetail constructor builds a light copy holding only identity,
 * engineer and price fields.
 */
package com.elmezo.flashserviceusers.modle;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.draronia.ablib.utils.DateUtil;
import com.draronia.ablib.utils.Utils;

import java.text.DecimalFormat;
import java.util.List;

public class Order implements Parcelable {
    private String id;
    private String serial_num;
    private String status_text;
    private String device_num;
    private String duration;
    /**
     * Public and raw, in hundredths; getPrice gives the formatted value.
     */
    public String price;// 金额
    private String service_name;
    private String service_at;
    private String service_address;
    private String engineer_id;
    private OrderFlags flags;
    private List<OrderOperates> operates;

    private List<ModifyServices> modify_services;

    private String modify_servicetime;

    public Order() {
    }

    /**
     * Copies only id, price, engineer_id and serial_num, and every other field stays null. The
     * price is taken raw from the detail's public field, so getPrice scales it the same way.
     */
    public Order(OrderDetail order) {
        this.id = order.getId();
        this.price = order.price;
        this.engineer_id = order.getEngineer_id();
        this.serial_num = order.getSerial_num();
    }

    /**
     * The field order here must match writeToParcel exactly, with modify_servicetime last.
     */
    public Order(Parcel in) {
        id = in.readString();
        serial_num = in.readString();
        status_text = in.readString();
        device_num = in.readString();
        duration = in.readString();
        price = in.readString();
        service_name = in.readString();
        service_at = in.readString();
        service_address = in.readString();
        engineer_id = in.readString();
        modify_servicetime = in.readString();
    }

    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setSerial_num(String serial_num) {
        this.serial_num = serial_num;
    }

    public String getSerial_num() {
        return serial_num;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getStatus_text() {
        return status_text;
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

    public String getDuration() {
        return duration;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        // An empty or null price returns null rather than "0.00".
        if (TextUtils.isEmpty(price))
            return null;
        // Parsed with fallback 0 and divided in float arithmetic, so "12345" becomes 123.45 and
        // the "0.00" DecimalFormat renders "123.45"; "5" gives "0.05".
        float moneyF = Utils.parseFloat(price, 0) / 100;
        Log.d("temp", moneyF + "原价" + price);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//格式化小数
        return decimalFormat.format(moneyF);
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_at(String service_at) {
        this.service_at = service_at;
    }

    public String getService_at() {
        // Returns the timestamp reformatted with a pattern that includes the weekday; the raw
        // stored value is what gets parceled.
        return DateUtil.formatDate(service_at, "yyyy年MM月dd日 EEEE HH:mm");
    }

    public void setService_address(String service_address) {
        this.service_address = service_address;
    }

    public String getService_address() {
        return service_address;
    }

    public void setEngineer_id(String engineer_id) {
        this.engineer_id = engineer_id;
    }

    public String getEngineer_id() {
        return engineer_id;
    }

    public void setFlags(OrderFlags flags) {
        this.flags = flags;
    }

    public OrderFlags getFlags() {
        return flags;
    }

    public void setOperates(List<OrderOperates> operates) {
        this.operates = operates;
    }

    public List<OrderOperates> getOperates() {
        return operates;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(serial_num);
        dest.writeString(status_text);
        dest.writeString(device_num);
        dest.writeString(duration);
        dest.writeString(price);
        dest.writeString(service_name);
        dest.writeString(service_at);
        dest.writeString(service_address);
        dest.writeString(engineer_id);
        dest.writeString(modify_servicetime);
    }

    public List<ModifyServices> getModify_services() {
        return modify_services;
    }

    public void setModify_services(List<ModifyServices> modify_services) {
        this.modify_services = modify_services;
    }

    public String getModify_servicetime() {
        // Empty or null input returns null before any date parsing; otherwise the value is
        // reformatted with a dash-separated date pattern plus the weekday.
        return TextUtils.isEmpty(modify_servicetime) ? null : DateUtil.formatDate(modify_servicetime, "yyyy-MM-dd EEEE HH:mm");
    }

    public void setModify_servicetime(String modify_servicetime) {
        this.modify_servicetime = modify_servicetime;
    }

}
