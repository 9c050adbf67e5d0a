/*
 * Adds a private image_id to HttpResult, readable through its getter; this class has no setter for
 * it.
 */
package com.elmezo.flashserviceusers.task.uploadimage;

import com.draronia.ablib.types.HttpResult;

/**
 * 图片上传结果: 服务端分配的图片 id
 */
public class ImageUploadResult extends HttpResult {
    private String image_id;

    public String getImage_id() {
        return image_id;
    }
}
