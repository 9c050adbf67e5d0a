/*
 * Read-only service package record with content, duration, remaining and total uses, cities,
 * creation and validity days, type and price, exposed through getters only.
 */
package com.elmezo.flashserviceusers.modle;

/**
 * 服务包
 */
public class ServicePackage {
    private String id;
    private String content;
    private String duration;
    private int left_times;
    private int total_times;
    private String citys;
    private String created_at;
    private String start_day;
    private String end_day;
    private String type;
    private String price;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getDuration() {
        return duration;
    }

    public int getLeft_times() {
        return left_times;
    }

    public int getTotal_times() {
        return total_times;
    }

    public String getCitys() {
        return citys;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getStart_day() {
        return start_day;
    }

    public String getEnd_day() {
        return end_day;
    }

    /**
     * "2" 表示需要服务包下单; 不为 null
     */
    public String getType() {
        // A null type becomes "", so callers can compare it without a null check.
        return type == null ? "" : type;
    }

    public String getPrice() {
        return price;
    }
}
