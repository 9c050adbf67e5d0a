/*
 * Plain holder for the fields of an order placed against a service package. Unlike OrderingData,
 * it is not Parcelable and stores every value, including service_at, as a String.
 */
package com.elmezo.flashserviceusers.modle.netresult;

public class ServicePackageOrderData {
    /**
     * All fields start as null, and the getters return them unchanged.
     */
    private String package_id;
    private String contact_name;
    private String contact_tel;
    /**
     * Kept as a String here, while OrderingData keeps service_at as an int.
     */
    private String service_at;
    private String failure_photos;
    private String failure_desc;

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getContact_tel() {
        return contact_tel;
    }

    public void setContact_tel(String contact_tel) {
        this.contact_tel = contact_tel;
    }

    public String getFailure_desc() {
        return failure_desc;
    }

    public void setFailure_desc(String failure_desc) {
        this.failure_desc = failure_desc;
    }

    public String getFailure_photos() {
        return failure_photos;
    }

    public void setFailure_photos(String failure_photos) {
        this.failure_photos = failure_photos;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getService_at() {
        return service_at;
    }

    public void setService_at(String service_at) {
        this.service_at = service_at;
    }
}
