/*
 * Plain holder for six company profile strings, each with a getter and setter and no other logic.
 * The field names keep their underscores and carry no SerializedName annotations, unlike
 * InvoiceList, so any field-name-based mapping uses these names exactly as written. Its fields are
 * a subset of UserInfoResult's, which adds mobile, email and a Location.
 */
package com.elmezo.flashserviceusers.myinfo.modle;

public class UserInfo {
    private String company_contact;
    private String company_devices;
    private String company_tel;
    private String company_title;
    private String company_workers;
    private String require_services;
    /**
     * Explicit no-argument constructor, so the class can be built empty and filled through
     * setters.
     */
    public UserInfo() {
    }

    public String getCompany_contact() {
        return company_contact;
    }

    public void setCompany_contact(String company_contact) {
        this.company_contact = company_contact;
    }

    public String getCompany_devices() {
        return company_devices;
    }

    public void setCompany_devices(String company_devices) {
        this.company_devices = company_devices;
    }

    public String getCompany_tel() {
        return company_tel;
    }

    public void setCompany_tel(String company_tel) {
        this.company_tel = company_tel;
    }

    public String getCompany_title() {
        return company_title;
    }

    public void setCompany_title(String company_title) {
        this.company_title = company_title;
    }

    public String getCompany_workers() {
        return company_workers;
    }

    public void setCompany_workers(String company_workers) {
        this.company_workers = company_workers;
    }

    public String getRequire_services() {
        return require_services;
    }

    public void setRequire_services(String require_services) {
        this.require_services = require_services;
    }
}
