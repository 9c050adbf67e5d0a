// Stand-in for the Baidu POI search SDK: the Baidu service cannot be reached here. searchInCity really
// searches the small place list shipped as stubs/sdk/baidu-places.json (read from the working directory,
// else from the class path as "baidu-places.json") and answers its listener on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private static final String PLACES_FILE = "stubs/sdk/baidu-places.json";

    private static Place[] sPlaces;

    private OnGetPoiSearchResultListener mListener;

    private static class Place {
        String name;
        String address;
        String city;
        double lat;
        double lng;
    }

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    /** Places of the option's city whose name or address contains the keyword; no city means any city. */
    public boolean searchInCity(PoiCitySearchOption option) {
        String city = cityName(option.mCity);
        String keyword = option.mKeyword == null ? "" : option.mKeyword;
        List<PoiInfo> found = new ArrayList<>();
        for (Place place : places()) {
            if (found.size() >= option.mPageCapacity) {
                break;
            }
            if ((city.isEmpty() || city.equals(cityName(place.city)))
                    && (place.name.contains(keyword) || place.address.contains(keyword))) {
                PoiInfo info = new PoiInfo();
                info.name = place.name;
                info.address = place.address;
                info.city = place.city;
                info.location = new LatLng(place.lat, place.lng);
                found.add(info);
            }
        }
        final PoiResult result = new PoiResult(found.isEmpty() ? null : found);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        mListener = null;
    }

    /** City name without a trailing 市. */
    private static String cityName(String city) {
        if (city == null) {
            return "";
        }
        city = city.trim();
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    private static synchronized Place[] places() {
        if (sPlaces == null) {
            sPlaces = new Place[0];
            try {
                File file = new File(PLACES_FILE);
                InputStream in = file.isFile() ? new FileInputStream(file)
                        : PoiSearch.class.getClassLoader().getResourceAsStream("baidu-places.json");
                if (in != null) {
                    InputStreamReader reader = new InputStreamReader(in, "UTF-8");
                    sPlaces = new Gson().fromJson(reader, Place[].class);
                    reader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sPlaces;
    }
}
