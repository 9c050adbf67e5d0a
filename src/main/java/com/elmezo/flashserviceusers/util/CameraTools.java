/*
 * Drives picking a picture for an activity. The dialog calls doTakePhoto or doPickPhoto, each of
 * which starts another app for a result, and calledOnActivityResult turns the answer into a file
 * path. Camera shots go to a new file in the cache directory whose path is kept in photoPath,
 * while gallery picks are copied into such a file through the content resolver. onReceived then
 * hands the listener either a bitmap from the library's getImageByPath with IMAGE_SIZE (crop mode)
 * or the path itself. compressImage works on its own and re-encodes a path as JPEG bytes for
 * upload.
 */
package com.elmezo.flashserviceusers.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets a picture from the camera or the gallery for an activity.
 * The activity forwards onActivityResult to calledOnActivityResult
 * and calls doTakePhoto again when the camera permission is granted.
 */
public class CameraTools {

    private static final String TAG = "CameraTools";
    /**
     * These request codes let calledOnActivityResult tell a camera answer from a gallery answer;
     * any other code is ignored there.
     */
    private static final int REQUEST_TAKE_PHOTO = 3021;
    private static final int REQUEST_PICK_PHOTO = 3022;
    /**
     * Only tags the permission request; this class never receives the answer to it.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 3023;
    /** longest side (about) of an uploaded or cropped picture */
    private static final int IMAGE_SIZE = 1024;
    private static final int JPEG_QUALITY = 80;

    private final Activity activity;
    private final OnReceiverBmpListener listener;
    /**
     * Set by showPicChoosedDialog and read when a result arrives; a direct doTakePhoto call keeps
     * the previous value, false by default.
     */
    private boolean crop;
    /**
     * Chosen before the camera starts and read on return, because with EXTRA_OUTPUT the camera's
     * answer carries no path.
     */
    private String photoPath;

    public interface OnReceiverBmpListener {
        void onReceiveCropPic(Bitmap bitmap);

        void onReceivedBigPic(String imagePath);
    }

    public CameraTools(Activity activity, OnReceiverBmpListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Offers camera or gallery; crop: hand a decoded bitmap instead of the file path
     */
    public void showPicChoosedDialog(boolean crop) {
        // Stored before the dialog opens, so the mode applies to whichever source the user then
        // picks.
        this.crop = crop;
        new AlertDialog.Builder(activity)
                .setTitle("选择图片")
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the item index: 0 is the camera entry, and any other value is
                        // the gallery.
                        if (which == 0) {
                            doTakePhoto();
                        } else {
                            doPickPhoto();
                        }
                    }
                })
                .show();
    }

    public void doTakePhoto() {
        // Without the permission this only asks for it and returns; no picture flow starts until
        // doTakePhoto is called again.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        // The timestamp gives each shot a new file name, so an earlier photo is not overwritten.
        File file = new File(getImageDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        photoPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera app write the full picture to this file instead of
        // returning a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startForResult(intent, REQUEST_TAKE_PHOTO);
    }

    private void doPickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Asks for an image from the shared media store; the answer's data is a content Uri that
        // copyToFile reads.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startForResult(intent, REQUEST_PICK_PHOTO);
    }

    private void startForResult(Intent intent, int requestCode) {
        // If no app can handle the intent, a short toast is shown and nothing else happens.
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            UIUtils.showShortToast(activity, "没有可用的应用");
        }
    }

    public void calledOnActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed answer is dropped without a call to the listener.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_TAKE_PHOTO) {
            // A non-empty file is taken as proof the camera wrote the picture; File.length() is 0
            // for a missing file.
            if (photoPath != null && new File(photoPath).length() > 0) {
                onReceived(photoPath);
            }
        } else if (requestCode == REQUEST_PICK_PHOTO && data != null && data.getData() != null) {
            // The picked Uri is copied first, so the listener gets a plain file path whatever the
            // source app returned.
            String path = copyToFile(data.getData());
            if (path != null) {
                onReceived(path);
            }
        }
    }

    private void onReceived(String path) {
        if (crop) {
            // Whatever getImageByPath returns, null included, is passed on without a check.
            listener.onReceiveCropPic(com.draronia.ablib.utils.CameraTools.getImageByPath(path, IMAGE_SIZE));
        } else {
            listener.onReceivedBigPic(path);
        }
    }

    /**
     * Copies the picked image to a file of its own, returns its path (null on failure)
     */
    private String copyToFile(Uri uri) {
        // The copy gets its own timestamped name in the same directory as camera shots.
        File file = new File(getImageDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = activity.getContentResolver().openInputStream(uri);
            // openInputStream may give null for some providers; this counts as failure here.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read reports the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "copy image failed", e);
            return null;
        } finally {
            // Both streams are closed whichever way the method leaves, including the early null
            // return; close skips nulls.
            close(in);
            close(out);
        }
    }

    /**
     * Close errors are swallowed because the copy's outcome is already decided at this point.
     */
    private static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    private File getImageDir() {
        // The external cache is preferred; getExternalCacheDir gives null when shared storage is
        // unavailable, and the internal cache is used then.
        File dir = activity.getExternalCacheDir();
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        return dir;
    }

    /**
     * The image scaled down and encoded as JPEG for upload (null if unreadable)
     */
    public byte[] compressImage(String imagePath) {
        Bitmap bitmap = com.draronia.ablib.utils.CameraTools.getImageByPath(imagePath, IMAGE_SIZE);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        // Recycled right after encoding to free its pixel memory, since only the bytes are
        // returned.
        bitmap.recycle();
        return out.toByteArray();
    }
}
