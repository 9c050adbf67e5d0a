/*
 * Response model for GetImageCodeTask. It extends HttpResult with an image URL string and an
 * integer timeout, both set and read through plain accessors with no checks.
 */
package com.elmezo.flashserviceusers.login.modle;

import com.draronia.ablib.types.HttpResult;

public class GetImageCodeResult extends HttpResult {
    private String imageurl;
    private int timeout;

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
