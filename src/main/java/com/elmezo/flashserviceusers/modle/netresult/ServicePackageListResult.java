/*
 * Network result that exposes a list of ServicePackage through getter and setter methods.
 */
package com.elmezo.flashserviceusers.modle.netresult;

import com.draronia.ablib.types.HttpResult;
import com.elmezo.flashserviceusers.modle.ServicePackage;

import java.util.List;

public class ServicePackageListResult extends HttpResult {

    /**
     * Not initialised, so getData returns null until the list is set or filled by deserialisation.
     */
    private List<ServicePackage> data;

    public List<ServicePackage> getData() {
        return data;
    }

    public void setData(List<ServicePackage> data) {
        this.data = data;
    }
}
