/*
 * Holds one service package entry for display and passes it between Android components as a
 * Parcelable. Setters store raw values unchanged. Several getters build display text on each call
 * instead of returning a stored field: the city list is re-joined, dates are formatted through
 * DateUtil, and the need-package flag is computed from the package type. Reading from and writing
 * to a Parcel must follow the same field order.
 */
package com.elmezo.flashserviceusers.servicepackage.modle;

import android.os.Parcel;
import android.os.Parcelable;

import com.draronia.ablib.utils.DateUtil;

public class SPItemViewModle implements Parcelable {
    private String id;
    private String createTime;
    private String price;
    /**
     * Set by setIsNeedPackage but not written to the Parcel; isNeedPackage() computes its answer
     * from servicePackageType instead of reading this field.
     */
    private boolean isNeedPackage;
    private int allDegree;
    private int residueDegree;
    /**
     * Comma-separated city names such as "A,B"; getServiceCityStr derives its display text from
     * this value.
     */
    private String serviceCitys;
    private String serviceCityStr;
    private String serviceContent;
    private String serviceTime;
    private String startTime;
    private String startTimeStr;
    private String endTime;
    private String endTimeStr;
    private String startAndEndTime;
    private String servicePackageType;

    public SPItemViewModle() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, including residueDegree before
     * allDegree. Reordering either side shifts every later value into the wrong field.
     * isNeedPackage is not restored here.
     */
    protected SPItemViewModle(Parcel in) {
        id = in.readString();
        serviceContent = in.readString();
        serviceTime = in.readString();
        serviceCitys = in.readString();
        serviceCityStr = in.readString();
        residueDegree = in.readInt();
        allDegree = in.readInt();
        startTime = in.readString();
        startTimeStr = in.readString();
        endTime = in.readString();
        endTimeStr = in.readString();
        startAndEndTime = in.readString();
        createTime = in.readString();
        servicePackageType = in.readString();
        price = in.readString();
    }

    /**
     * Required by the Parcelable contract so Android can rebuild single instances and arrays from
     * a Parcel.
     */
    public static final Creator<SPItemViewModle> CREATOR = new Creator<SPItemViewModle>() {
        @Override
        public SPItemViewModle createFromParcel(Parcel in) {
            return new SPItemViewModle(in);
        }

        @Override
        public SPItemViewModle[] newArray(int size) {
            return new SPItemViewModle[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getAllDegree() {
        return allDegree;
    }

    public void setAllDegree(int allDegree) {
        this.allDegree = allDegree;
    }

    public int getResidueDegree() {
        return residueDegree;
    }

    public void setResidueDegree(int residueDegree) {
        this.residueDegree = residueDegree;
    }

    public String getServiceCitys() {
        return serviceCitys;
    }

    public void setServiceCitys(String serviceCitys) {
        this.serviceCitys = serviceCitys;
    }

    /**
     * Ignores the stored serviceCityStr and rebuilds the text from serviceCitys on each call. Null
     * or empty input gives "". Otherwise the parts split on commas are joined with "、": for
     * "A,B,C" the buffer becomes "A、B、C、", and removing the last separator yields "A、B、C".
     */
    public String getServiceCityStr() {
        String realServiceCityStr = "";
        if (isEmpty(serviceCitys)) {
            realServiceCityStr = "";
        } else {
            String[] serviceCity = serviceCitys.split(",");
            StringBuffer stringBuffer = new StringBuffer();
            for (String str : serviceCity) {
                stringBuffer.append(str).append("、");
            }
            stringBuffer.deleteCharAt(stringBuffer.lastIndexOf("、"));
            realServiceCityStr = stringBuffer.toString();
        }
        return realServiceCityStr;
    }

    public void setServiceCityStr(String serviceCityStr) {
        this.serviceCityStr = serviceCityStr;
    }

    public String getServiceContent() {
        return serviceContent;
    }

    public void setServiceContent(String serviceContent) {
        this.serviceContent = serviceContent;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Joins the formatted start and end dates with " 至 ", so the stored startAndEndTime field is
     * never returned.
     */
    public String getStartAndEndTime() {
        return getStartTimeStr() + " 至 " + getEndTimeStr();
    }

    public void setStartAndEndTime(String startAndEndTime) {
        this.startAndEndTime = startAndEndTime;
    }

    public String getServicePackageType() {
        return servicePackageType;
    }

    public void setServicePackageType(String servicePackageType) {
        this.servicePackageType = servicePackageType;
    }

    /**
     * True only when servicePackageType equals "2". servicePackageType must be set first, because
     * equals is called on it.
     */
    public boolean isNeedPackage() {
        return servicePackageType.equals("2");
    }

    public void setIsNeedPackage(boolean isNeedPackage) {
        this.isNeedPackage = isNeedPackage;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Formats the raw endTime with the pattern yyyy-MM-dd through DateUtil on every call; the
     * endTimeStr field is not returned. getStartTimeStr does the same with startTime.
     */
    public String getEndTimeStr() {
        return DateUtil.formatDate(endTime, "yyyy-MM-dd");
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public String getStartTimeStr() {
        return DateUtil.formatDate(startTime, "yyyy-MM-dd");
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    /**
     * Only null and the empty string count as empty; a string of spaces does not.
     */
    public boolean isEmpty(String str) {
        return str == null || "".equals(str);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(serviceContent);
        dest.writeString(serviceTime);
        dest.writeString(serviceCitys);
        dest.writeString(serviceCityStr);
        dest.writeInt(residueDegree);
        dest.writeInt(allDegree);
        dest.writeString(startTime);
        dest.writeString(startTimeStr);
        dest.writeString(endTime);
        dest.writeString(endTimeStr);
        dest.writeString(startAndEndTime);
        dest.writeString(createTime);
        dest.writeString(servicePackageType);
        dest.writeString(price);
    }
}
