/*
 * Holds one order's details as raw strings and turns some of them into display text only when
 * read. Prices and cash go from hundredths to two-decimal strings, durations and timestamps become
 * readable descriptions, and semicolon-separated type lists are rejoined with "、". Setters store
 * values unchanged, so the fields keep the raw form. The class is Parcelable: writeToParcel and
 * the Parcel constructor move all 25 raw fields in one fixed order, so an instance passed between
 * Android components keeps the same raw values and the getters format them again on the other
 * side.
 */
package com.elmezo.flashserviceusers.modle;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.draronia.ablib.utils.DateUtil;
import com.draronia.ablib.utils.Utils;
import com.elmezo.flashserviceusers.order.OrderUtils;

import java.text.DecimalFormat;

public class OrderDetail implements Parcelable {

    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays from a Parcel, so
     * it must stay public, static and named CREATOR.
     */
    public static final Creator<OrderDetail> CREATOR = new Creator<OrderDetail>() {

        @Override
        public OrderDetail createFromParcel(Parcel in) {
            return new OrderDetail(in);
        }

        @Override
        public OrderDetail[] newArray(int size) {
            return new OrderDetail[size];
        }
    };

    private String id;
    private String serial_num;
    private String status_text;
    private String device_num;
    private String duration;
    /**
     * Public, so direct reads give the raw hundredths value, for example "1999", while getPrice
     * gives the formatted "19.99".
     */
    public String price;
    private String service_name;
    private String service_at;
    private String service_address;


    private String failure_types;
    private String service_types;
    private String device_types;
    private String os_types;
    private String device_brands;
    private String device_components;
    private String contact_name;
    private String contact_tel;
    private String failure_desc;
    private String failure_photos;

    private String engineer_id;
    private String engineer_name;
    private String engineer_tel;
    private String engineer_thumburl;
    private String created_at;
    private String cash;

    /**
     * Reads fields in exactly the order writeToParcel writes them; a Parcel has no field names, so
     * adding, removing or reordering a field on only one side shifts every later value into the
     * wrong field.
     */
    protected OrderDetail(Parcel in) {
        id = in.readString();
        serial_num = in.readString();
        status_text = in.readString();
        device_num = in.readString();
        duration = in.readString();
        price = in.readString();
        service_name = in.readString();
        service_at = in.readString();
        service_address = in.readString();
        failure_types = in.readString();
        service_types = in.readString();
        device_types = in.readString();
        os_types = in.readString();
        device_brands = in.readString();
        device_components = in.readString();
        contact_name = in.readString();
        contact_tel = in.readString();
        failure_desc = in.readString();
        failure_photos = in.readString();
        engineer_id = in.readString();
        engineer_name = in.readString();
        engineer_tel = in.readString();
        engineer_thumburl = in.readString();
        created_at = in.readString();
        cash = in.readString();
    }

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

    /**
     * Converts the stored duration to an int, describes it through OrderUtils.getTakeTimeDesc and
     * wraps the text as "(约…)"; getWithOutBracketsDuration returns the same description without
     * that wrapper.
     */
    public String getDuration() {
        int time = Utils.parseInt(duration, 0);
        StringBuffer sb = new StringBuffer();
        sb.append("(约");
        sb.append(OrderUtils.getTakeTimeDesc(time));
        sb.append(")");
        return sb.toString();
    }

    public String getWithOutBracketsDuration() {
        int time = Utils.parseInt(duration, 0);
        return OrderUtils.getTakeTimeDesc(time);
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Treats the stored price as hundredths: "1999" becomes 1999 / 100 = 19.99, and the "0.00"
     * pattern always keeps two decimals, so "500" gives "5.00". A null or empty price skips the
     * conversion and returns null, so callers must handle null.
     */
    public String getPrice() {
        String moneyStr = null;
        if (!TextUtils.isEmpty(price)) {
            // Dividing by the int literal 100 still gives a float result because the parsed value
            // is a float, so cents are kept and not truncated.
            float moneyF = Utils.parseFloat(price, 0) / 100;
            Log.d("temp", moneyF + "原价" + price);
            DecimalFormat format = new DecimalFormat("0.00");
            moneyStr = format.format(moneyF);
        }
        return moneyStr;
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

    /**
     * Returns the raw service time reformatted by DateUtil with a pattern that includes the full
     * weekday name (EEEE); the raw value is never changed.
     */
    public String getService_at() {
        return DateUtil.formatDate(service_at, "yyyy年MM月dd日 EEEE HH:mm");
    }

    public void setService_address(String service_address) {
        this.service_address = service_address;
    }

    public String getService_address() {
        return service_address;
    }

    public void setFailure_types(String failure_types) {
        this.failure_types = failure_types;
    }

    /**
     * Like the other type getters below, returns the stored list with ";" separators replaced by
     * "、", through getString.
     */
    public String getFailure_types() {
        return getString(failure_types);
    }

    public void setService_types(String service_types) {
        this.service_types = service_types;
    }

    public String getService_types() {
        return getString(service_types);
    }

    public void setDevice_types(String device_types) {
        this.device_types = device_types;
    }

    public String getDevice_types() {
        return getString(device_types);
    }

    public void setOs_types(String os_types) {
        this.os_types = os_types;
    }

    public String getOs_types() {
        return getString(os_types);
    }

    public void setDevice_brands(String device_brands) {
        this.device_brands = device_brands;
    }

    public String getDevice_brands() {
        return getString(device_brands);
    }

    public void setDevice_components(String device_components) {
        this.device_components = device_components;
    }

    public String getDevice_components() {
        return getString(device_components);
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_tel(String contact_tel) {
        this.contact_tel = contact_tel;
    }

    public String getContact_tel() {
        return contact_tel;
    }

    public void setFailure_desc(String failure_desc) {
        this.failure_desc = failure_desc;
    }

    public String getFailure_desc() {
        return failure_desc;
    }

    public void setFailure_photos(String failure_photos) {
        this.failure_photos = failure_photos;
    }

    public String getFailure_photos() {
        return failure_photos;
    }

    public void setEngineer_id(String engineer_id) {
        this.engineer_id = engineer_id;
    }

    public String getEngineer_id() {
        return engineer_id;
    }

    public void setEngineer_name(String engineer_name) {
        this.engineer_name = engineer_name;
    }

    public String getEngineer_name() {
        return engineer_name;
    }

    public void setEngineer_tel(String engineer_tel) {
        this.engineer_tel = engineer_tel;
    }

    public String getEngineer_tel() {
        return engineer_tel;
    }

    public void setEngineer_thumburl(String engineer_thumburl) {
        this.engineer_thumburl = engineer_thumburl;
    }

    /**
     * Reformats the raw creation time to a "yyyy-MM-dd HH:mm" pattern, which is shorter than the
     * one service_at uses.
     */
    public String getCreated_at() {
        return DateUtil.formatDate(created_at, "yyyy-MM-dd HH:mm");
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getEngineer_thumburl() {
        return engineer_thumburl;
    }

    /**
     * Uses the same hundredths-to-two-decimals conversion as getPrice but adds "元" to the end, so
     * "2500" becomes "25.00元". An empty or null cash value returns null, not "0.00元".
     */
    public String getCash() {
        String moneyValue = null;
        if (!TextUtils.isEmpty(cash)) {
            float moneyF = Utils.parseFloat(cash, 0) / 100;
            Log.d("temp", moneyF + "原价" + cash);
            DecimalFormat format = new DecimalFormat("0.00");
            moneyValue = format.format(moneyF) + "元";
        }
        return moneyValue;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the 25 raw strings, not the formatted getter values, in the order the Parcel
     * constructor reads them.
     */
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
        dest.writeString(failure_types);
        dest.writeString(service_types);
        dest.writeString(device_types);
        dest.writeString(os_types);
        dest.writeString(device_brands);
        dest.writeString(device_components);
        dest.writeString(contact_name);
        dest.writeString(contact_tel);
        dest.writeString(failure_desc);
        dest.writeString(failure_photos);
        dest.writeString(engineer_id);
        dest.writeString(engineer_name);
        dest.writeString(engineer_tel);
        dest.writeString(engineer_thumburl);
        dest.writeString(created_at);
        dest.writeString(cash);
    }

    /**
     * Turns a ";"-separated string into one joined by "、", for example "A;B;C" becomes "A、B、C".
     * Null returns null, and an empty string returns an empty string.
     */
    private String getString(String str) {
        String value = null;
        if (str != null) {
            // String.split drops trailing empty pieces, so "A;B;" gives "A、B", but a leading
            // separator keeps an empty first piece, so ";A" gives "、A".
            String[] strs = str.split(";");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < strs.length; i++) {
                // Only the last piece is appended without "、", so the result never ends in a
                // separator.
                if (i == (strs.length - 1)) {
                    sb.append(strs[i]);
                } else {
                    sb.append(strs[i] + "、");
                }
            }
            value = sb.toString();
        }

        return value;
    }
}
