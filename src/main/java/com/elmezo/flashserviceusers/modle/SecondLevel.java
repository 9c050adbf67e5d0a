/*
 * Second-level category read from JSON. The SerializedName keys map name, thumburl and services
 * onto the fields.
 */
package com.elmezo.flashserviceusers.modle;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级分类: 名称、缩略图和其下的服务项
 */
public class SecondLevel {
    @SerializedName("name")
    private String name;
    @SerializedName("thumburl")
    private String thumbUrl;
    /**
     * When the services key is absent, the field keeps this empty list instead of null.
     */
    @SerializedName("services")
    public List<ServiceItem> serviceItems = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
