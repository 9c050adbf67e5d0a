/*
 * Shared store for sign-in data and local settings, all kept in the application's
 * SharedPreferences. Plain values use direct put and get calls, while objects are written as Gson
 * JSON through putJson and read back through fromJson, which returns null for missing or
 * unreadable data instead of throwing. login writes the session set in one edit, and logout
 * removes it together with the cached profile and order snapshot. Open cities are kept as one JSON
 * list that the city lookups parse again on each call.
 */
package com.elmezo.flashserviceusers.net;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elmezo.flashserviceusers.FlashServiceUsersApplication;
import com.elmezo.flashserviceusers.login.modle.LoginResult;
import com.elmezo.flashserviceusers.modle.OpenCity;
import com.elmezo.flashserviceusers.modle.netresult.OpenCityList;
import com.elmezo.flashserviceusers.myinfo.modle.UserInfoResult;
import com.elmezo.flashserviceusers.orderflow.model.LastOrderingShot;
import com.elmezo.flashserviceusers.thirdpartpay.PayType;
import com.google.gson.Gson;

/**
 * 登录信息和本地设置，存在"config"中
 */
public class SettingsManager {

    private static final String SESSION = "session";
    private static final String UID = "uid";
    private static final String MOBILE = "mobile";
    private static final String USER_TYPE = "user_type";
    private static final String PUSH_ID = "pushid";
    private static final String PUSH_SENDED = "push_sended";
    private static final String OPEN_CITIES = "open_cities";
    private static final String LOCATION_CITY = "location_city";
    private static final String LAST_SNAPSHOT = "last_snapshot";
    private static final String USER_PROFILE = "user_profile";
    private static final String PAY_TYPE = "pay_type";

    /**
     * Created eagerly; every caller shares this one instance and its Gson.
     */
    private static final SettingsManager sInstance = new SettingsManager();
    private final Gson mGson = new Gson();

    private SettingsManager() {
    }

    public static SettingsManager getInstance() {
        return sInstance;
    }

    /**
     * Fetched on each access, so the application instance must exist before any method here runs.
     */
    private SharedPreferences sp() {
        return FlashServiceUsersApplication.mINSTANCE.getSharedPreferences();
    }

    public String getSession() {
        return sp().getString(SESSION, null);
    }

    public String getUId() {
        return sp().getString(UID, null);
    }

    public boolean isLogin() {
        // Signed in only when both session and uid are non-empty; one alone counts as signed out.
        return !TextUtils.isEmpty(getSession()) && !TextUtils.isEmpty(getUId());
    }

    public void login(LoginResult result) {
        // apply writes to disk in the background but updates the in-memory values at once, so
        // isLogin right after already sees the new session.
        sp().edit().putString(SESSION, result.getSession())
                .putString(UID, result.getUid())
                .putString(MOBILE, result.getMobile())
                .putInt(USER_TYPE, result.getType())
                .apply();
    }

    /**
     * 清除登录用户的信息，推送id、支付方式和开通城市保留
     */
    public void logout() {
        sp().edit().remove(SESSION).remove(UID).remove(MOBILE).remove(USER_TYPE)
                .remove(USER_PROFILE).remove(LAST_SNAPSHOT).apply();
    }

    public String getMobile() {
        return sp().getString(MOBILE, null);
    }

    /**
     * 1 长期协议客户
     */
    public int getUserType() {
        // 0 when no type was saved, as after logout.
        return sp().getInt(USER_TYPE, 0);
    }

    public String getPushId() {
        return sp().getString(PUSH_ID, null);
    }

    public void setPushId(String pushId) {
        // Only a changed id is written, and it resets the sent flag so isSendedPush is false until
        // setPushIdSended(true); the same id leaves the flag as it is.
        if (!TextUtils.equals(pushId, getPushId())) {
            sp().edit().putString(PUSH_ID, pushId).putBoolean(PUSH_SENDED, false).apply();
        }
    }

    public boolean isSendedPush() {
        return sp().getBoolean(PUSH_SENDED, false);
    }

    public void setPushIdSended(boolean sended) {
        sp().edit().putBoolean(PUSH_SENDED, sended).apply();
    }

    public void setOpenCities(OpenCityList cities) {
        sp().edit().putString(OPEN_CITIES, mGson.toJson(cities)).apply();
    }

    private OpenCity findOpenCity(String city) {
        // Parses the stored list on each call; a missing or unreadable list gives null.
        OpenCityList list = fromJson(OPEN_CITIES, OpenCityList.class);
        if (list == null || list.cities == null || TextUtils.isEmpty(city)) {
            return null;
        }
        for (OpenCity openCity : list.cities) {
            // Both sides go through trimCity, so a stored name with the suffix matches a query
            // without it.
            if (openCity != null && trimCity(city).equals(trimCity(openCity.getName()))) {
                return openCity;
            }
        }
        return null;
    }

    /** 去掉结尾的"市"，"北京"和"北京市"算同一城市 */
    private static String trimCity(String city) {
        if (city == null) {
            return "";
        }
        city = city.trim();
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    public boolean isCityServiceOpen(String city) {
        return findOpenCity(city) != null;
    }

    public String getServiceRange(String city) {
        OpenCity openCity = findOpenCity(city);
        // null both when the city is not open and when its range is null.
        return openCity == null ? null : openCity.getRange();
    }

    /**
     * 定位到的城市；没有定位结果时取第一个开通城市
     */
    public String getLocationCity() {
        String city = sp().getString(LOCATION_CITY, null);
        // Falls back only when no name or an empty one was stored; with no open cities the result
        // stays null.
        if (TextUtils.isEmpty(city)) {
            OpenCityList list = fromJson(OPEN_CITIES, OpenCityList.class);
            // Each check guards against a list stored without cities or with a null first entry.
            if (list != null && list.cities != null && !list.cities.isEmpty() && list.cities.get(0) != null) {
                city = list.cities.get(0).getName();
            }
        }
        return city;
    }

    public void setLocationCity(String city) {
        sp().edit().putString(LOCATION_CITY, city).apply();
    }

    public LastOrderingShot getLastSnapShot() {
        return fromJson(LAST_SNAPSHOT, LastOrderingShot.class);
    }

    public void setLastOrderingSnapshot(LastOrderingShot shot) {
        putJson(LAST_SNAPSHOT, shot);
    }

    public UserInfoResult getUserProfile() {
        return fromJson(USER_PROFILE, UserInfoResult.class);
    }

    public void setUserProfile(UserInfoResult profile) {
        putJson(USER_PROFILE, profile);
    }

    /**
     * 2 支付宝，1 微信
     */
    public int getDefaultPayType() {
        return sp().getInt(PAY_TYPE, PayType.ALI);
    }

    public void saveDefaultPayType(int payType) {
        sp().edit().putInt(PAY_TYPE, payType).apply();
    }

    private void putJson(String key, Object value) {
        // A null value stores null, which SharedPreferences treats as removing the key, so
        // fromJson then returns null.
        sp().edit().putString(key, value == null ? null : mGson.toJson(value)).apply();
    }

    private <T> T fromJson(String key, Class<T> clazz) {
        String json = sp().getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Any parse failure yields null, so callers see unreadable data the same as absent
            // data.
            return mGson.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
