/*
 * Static helpers for building request paths, reading system properties, hex MD5 and SHA-1 digests,
 * Baidu coordinate conversion, great-circle distance, coordinate parsing, crash-log files and
 * Volley network images. Most methods stand alone. The distance and conversion overloads unpack
 * their points and delegate to one core method each, and generateToken chains getSha1 into getMD5
 * through the private encode.
 */
package com.elmezo.flashserviceusers.util;

import android.location.Location;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.draronia.ablib.map.types.GeoPoint;
import com.draronia.ablib.net.VolleyCreator;
import com.draronia.ablib.widget.NetworkImageView2;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    private static final String TAG = "Utils";

    /**
     * 按顺序拼接路径，非空的段前加"/"
     */
    public static String getPath(String name, String version, String action) {
        // For example, ("user", "v1", null) gives "/user/v1", and three empty segments give an
        // empty string.
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(name)) {
            sb.append("/");
            sb.append(name);
        }

        if (!TextUtils.isEmpty(version)) {
            sb.append("/");
            sb.append(version);
        }

        if (!TextUtils.isEmpty(action)) {
            sb.append("/");
            sb.append(action);
        }

        return sb.toString();
    }

    public static final String SYS_PROP_MOD_VERSION = "ro.modversion";

    /**
     * 获取系统属性ro.modversion，读不到时返回Unknown
     */
    public static String getModVersion() {
        String aValue = getSystemProperty(SYS_PROP_MOD_VERSION);
        if (aValue == null || aValue.length() == 0) {
            aValue = "Unknown";
        }
        return aValue;
    }

    public static String getSystemProperty(String pName) {
        BufferedReader aReader = null;
        try {
            // Runs the getprop shell command and returns only its first output line. It returns
            // null when there is no output or when an IOException occurs, and the reader is closed
            // in finally either way.
            Process aProcess = Runtime.getRuntime().exec("getprop " + pName);
            aReader = new BufferedReader(new InputStreamReader(aProcess.getInputStream()), 1024);

            return aReader.readLine();
        } catch (IOException aErx) {
            Log.e(Utils.TAG, "Unable to read sysprop " + pName, aErx);
            return null;
        } finally {
            if (aReader != null) {
                try {
                    aReader.close();
                } catch (IOException aEx) {
                    Log.e(Utils.TAG, "Exception while closing InputStream", aEx);
                }
            }
        }
    }

    /**
     * 经过MD5加密
     */
    public static String getMD5(String str) {
        return encode(str, "MD5");
    }

    /**
     * 经过SHA-1加密
     */
    public static String getSha1(String str) {
        return encode(str, "SHA1");
    }

    /**
     * Each digest byte becomes two lower-case hex digits, high nibble first, so MD5 yields 32
     * characters and SHA-1 yields 40. Masking before the shift keeps negative bytes correct: for
     * -1, (0xF0)>>>4 gives f and 0x0F gives f, so the pair is "ff". An unavailable algorithm name
     * leaves the result empty.
     */
    private static String encode(String str, String type) {
        String result = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance(type);
            md5.update(str.getBytes());
            byte[] md = md5.digest();
            StringBuilder sb = new StringBuilder(md.length * 2);

            for (int i = 0; i < md.length; i++) {
                sb.append(Integer.toHexString((md[i] & 0xf0) >>> 4));
                sb.append(Integer.toHexString(md[i] & 0x0f));
            }
            result = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String generateToken(String secretKey, String devId, String custId,
                                       long tRnd, String fileDir) {
        StringBuffer token = new StringBuffer();
        token.append(secretKey);
        token.append(devId);
        token.append(custId);
        token.append(tRnd);
        token.append(fileDir);
        // The SHA-1 hex of the concatenated fields is hashed again with MD5, so the token is 32
        // hex characters whenever both algorithms are available. tRnd is appended as decimal text.
        return getMD5(getSha1(token.toString()));
    }

    /**
     * All three convertToBaiduGeoPoint1 overloads delegate to convertToBaiduGeoPoint(double,
     * double) and wrap the result in a GeoPoint built from double degrees.
     */
    public static GeoPoint convertToBaiduGeoPoint1(GeoPoint baiduPoint) {
        LatLng myLatLng = convertToBaiduGeoPoint(baiduPoint.getLatitude(), baiduPoint.getLongitude());
        return new GeoPoint(myLatLng.latitude, myLatLng.longitude);
    }

    public static GeoPoint convertToBaiduGeoPoint1(Location location) {
        LatLng myLatLng = convertToBaiduGeoPoint(location.getLatitude(), location.getLongitude());
        return new GeoPoint(myLatLng.latitude, myLatLng.longitude);
    }

    public static GeoPoint convertToBaiduGeoPoint1(double latitude, double longitude) {
        LatLng myLatLng = convertToBaiduGeoPoint(latitude, longitude);
        return new GeoPoint(myLatLng.latitude, myLatLng.longitude);
    }

    /**
     * 将谷歌地图坐标转换成百度坐标
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    public static LatLng convertToBaiduGeoPoint(double latitude, double longitude) {
        LatLng sourceLatLng = new LatLng(latitude, longitude);
        CoordinateConverter converter = new CoordinateConverter();
        // The input is treated as CoordType.COMMON coordinates, and the Baidu SDK converter
        // returns the matching point in its own system.
        converter.from(CoordinateConverter.CoordType.COMMON);
        converter.coord(sourceLatLng);
        LatLng desLatLng = converter.convert();
        return desLatLng;
    }

    /**
     * 将谷歌地图坐标转换成百度坐标
     *
     * @param commonLatLng 待转换的坐标
     * @return 百度坐标
     */
    public static GeoPoint convertToBaiduGeoPoint(GeoPoint commonLatLng) {
        LatLng sourceLatLng = new LatLng(commonLatLng.getLatitude(), commonLatLng.getLongitude());
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.COMMON);
        converter.coord(sourceLatLng);
        LatLng desLatLng = converter.convert();
        return new GeoPoint(desLatLng.latitude, desLatLng.longitude);
    }

    //将百度坐标转换成谷歌地图坐标
    public static GeoPoint convertFromBaiduGeoPoint(GeoPoint baiduPoint) {
        GeoPoint baiduLatLng = convertToBaiduGeoPoint1(baiduPoint);
        // Approximates the inverse conversion by assuming the offset at the input equals the
        // offset applied to it: result = 2 × input − forward(input), in microdegrees. For example,
        // an input latitude of 39,900,000 that converts to 39,906,000 gives 39,894,000.
        int gcjLat = baiduPoint.getLatitudeE6() * 2 - baiduLatLng.getLatitudeE6();
        int gcjLng = baiduPoint.getLongitudeE6() * 2 - baiduLatLng.getLongitudeE6();
        return new GeoPoint(gcjLat, gcjLng);
    }

    /**
     * 两点间的距离
     *
     * @return 距离，单位米
     */
    public static double getDistance(GeoPoint p1, GeoPoint p2) {
        // The E6 values are divided by 1e6 to get degrees before delegating.
        double lng1 = p1.getLongitudeE6() / 1e6;
        double lat1 = p1.getLatitudeE6() / 1e6;

        double lng2 = p2.getLongitudeE6() / 1e6;
        double lat2 = p2.getLatitudeE6() / 1e6;

        return getDistance(lng1, lat1, lng2, lat2);
    }

    /**
     * 两点间的距离
     *
     * @return 距离，单位米
     */
    public static double getDistance(Location location1, Location location2) {
        double lng1 = location1.getLongitude();
        double lat1 = location1.getLatitude();

        double lng2 = location2.getLongitude();
        double lat2 = location2.getLatitude();

        return getDistance(lng1, lat1, lng2, lat2);
    }

    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        // Haversine formula on a sphere of radius 6378137 m, where a and b are the latitude and
        // longitude differences in radians. For example, two points 0.001° apart in latitude on
        // one meridian give 6378137 × 0.0000174533 ≈ 111.3195 m.
        double EARTH_RADIUS = 6378137;
        double radLat1 = lat1 * (Math.PI / 180.0);
        double radLat2 = lat2 * (Math.PI / 180.0);
        double a = radLat1 - radLat2;
        double b = Math.PI / 180.0 * lng1 - Math.PI / 180.0 * lng2;
        double v = 2 * Math.asin(
                Math.sqrt(
                        Math.pow(Math.sin(a / 2), 2) +
                                Math.cos(radLat1) *
                                        Math.cos(radLat2) *
                                        Math.pow(Math.sin(b / 2), 2)));

        v = v * EARTH_RADIUS;
        // Rounds to four decimal places, which is a tenth of a millimetre.
        v = Math.round(v * 10000) / 10000.00;

        return v;
    }

    /**
     * 检查位置点是否有效，即经纬度都要大于1
     */
    public static boolean isValidLocation(Location point) {
        // This also rejects a point with latitude or longitude at or below 1 degree, including 0,0
        // and all southern or western coordinates.
        if ((point == null) || (point.getLatitude() <= 1) || (point.getLongitude() <= 1)) {
            return false;
        }
        return true;
    }


    /**
     * 通过经纬度创建GeoPoint点，解析失败返回null
     */
    public static GeoPoint createPoint(String mLon, String mLat) {
        try {
            // Truncates toward zero to whole microdegrees, so "116.3974999" becomes 116397499. A
            // null or unparsable string throws inside the try and yields null. Longitude comes
            // first in the arguments, but GeoPoint receives latitude first.
            int nLon = (int) (Double.valueOf(mLon) * 1E6);
            int nLat = (int) (Double.valueOf(mLat) * 1E6);
            return new GeoPoint(nLat, nLon);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("temp", "解析坐标出错");
        }

        return null;
    }

    public static boolean isEmpty(String str) {
        // The literal text "null" in any letter case, such as "NULL", also counts as empty.
        return TextUtils.isEmpty(str) || "null".equals(str.toLowerCase());
    }

    public static String getUrlPath(String url) {
        // Returns the text between the first and second occurrence of "8512", cut at the first
        // "?". For example, "a8512/b/c?x=1" gives "/b/c". Without "8512", the [1] index throws.
        return url.split("8512")[1].split("\\?")[0];
    }

    /**
     * 保存异常日志到文件
     *
     * @return 文件名，未写入时为null
     */
    public static String saveCrashInfo2File(String info) {
        // Writes info to /sdcard/crash/ only when external storage is mounted, naming the file
        // with the formatted local time and the millisecond timestamp. Otherwise, or on any
        // exception, it returns null.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        try {
            long timestamp = System.currentTimeMillis();
            String time = simpleDateFormat.format(new Date());
            String fileName = "bjtraffic-crash-" + time + "-" + timestamp + ".log";
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = "/sdcard/crash/";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                FileOutputStream fos = new FileOutputStream(path + fileName);
                try {
                    // The stream is closed in finally even when the write fails, and that
                    // exception still reaches the outer catch.
                    fos.write(info.getBytes());
                } finally {
                    fos.close();
                }
                return fileName;
            }
        } catch (Exception e) {
            Log.e(TAG, "an error ocuued while writing....", e);
        }
        return null;
    }

    public static void setNetworkImageView(NetworkImageView imageView, String url, int defaultResId, int errorResId) {
        // Non-positive resource ids leave the view's current default and error images unchanged.
        if (defaultResId > 0) {
            imageView.setDefaultImageResId(defaultResId);
        }
        if (errorResId > 0) {
            imageView.setErrorImageResId(errorResId);
        }
        ImageLoader mImageLoader = VolleyCreator.getInstance(imageView.getContext())
                .getImageLoader();
        imageView.setImageUrl(url, mImageLoader);
    }

    /**
     * Same steps as the NetworkImageView overload, applied to a NetworkImageView2.
     */
    public static void setNetworkImageView(NetworkImageView2 imageView, String url, int defaultResId, int errorResId) {
        if (defaultResId > 0) {
            imageView.setDefaultImageResId(defaultResId);
        }
        if (errorResId > 0) {
            imageView.setErrorImageResId(errorResId);
        }
        ImageLoader mImageLoader = VolleyCreator.getInstance(imageView.getContext())
                .getImageLoader();
        imageView.setImageUrl(url, mImageLoader);
    }

}
