/*
 * Decodes an image file at a reduced power-of-two sample size in two passes: the first reads only
 * the bounds, the second decodes the pixels.
 */
package com.draronia.ablib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class CameraTools {

    private CameraTools() {
    }

    /**
     * Decodes the image file sampled down to about reqSize pixels (null if unreadable)
     */
    public static Bitmap getImageByPath(String path, int reqSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (reqSize > 0) {
            // Doubles the sample while both halved sides still reach reqSize; for example,
            // 4000x3000 with reqSize 500 stops at 4, giving 1000x750.
            while (options.outWidth / (sample * 2) >= reqSize && options.outHeight / (sample * 2) >= reqSize) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
