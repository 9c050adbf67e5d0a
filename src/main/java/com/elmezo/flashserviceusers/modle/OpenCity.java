/*
 * City where the service is open, with its name and a text describing the service range.
 */
package com.elmezo.flashserviceusers.modle;

/**
 * 开通服务的城市: 名称和服务范围说明
 */
public class OpenCity {
    private String name;
    private String range;

    public String getName() {
        return name;
    }

    public String getRange() {
        return range;
    }
}
