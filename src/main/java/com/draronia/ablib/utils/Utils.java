/*
 * Static helpers for view lookup, starting activities and the dialer, decimal rounding, reading
 * asset text and lenient number parsing.
 */
package com.draronia.ablib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;

public final class Utils {

    private Utils() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T bindView(View root, int id) {
        // The cast is unchecked, so a wrong T shows up as a ClassCastException at the caller's
        // assignment.
        return (T) root.findViewById(id);
    }

    public static void entryActivity(Activity activity, Class<?> target, Bundle extras) {
        Intent intent = new Intent(activity, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }

    /**
     * 打开拨号界面
     */
    public static void dial(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK lets a context that is not an activity start the dialer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 保留decimals位小数（四舍五入）
     */
    public static String converFoatToString(double value, int decimals) {
        // String.valueOf keeps the double's shortest decimal form, so 2.675 rounds to 2.68; new
        // BigDecimal(2.675) would give 2.67.
        return new BigDecimal(String.valueOf(value)).setScale(decimals, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String getFromAssets(Context context, String fileName) {
        try {
            // The whole asset is buffered and decoded as UTF-8; any failure, including a missing
            // file, returns null.
            InputStream in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static double parseDouble(String s, double defValue) {
        try {
            // Null input throws on trim and, like malformed text, returns defValue.
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    public static float parseFloat(String s, float defValue) {
        try {
            return Float.parseFloat(s.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * Text outside the int range, such as "3000000000", also returns defValue.
     */
    public static int parseInt(String s, int defValue) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return defValue;
        }
    }
}
