/*
 * Holds one advertisement entry. Gson fills it from JSON, mapping the key "link" to mLinkUrl and
 * "imageurl" to mPicUrl. TopADAdapter reads the picture URL to load the page image and the link to
 * decide whether a click opens WebActivity.
 */
package com.elmezo.flashserviceusers.loopview;

import com.draronia.ablib.types.AbType;
import com.google.gson.annotations.SerializedName;

public class ADData implements AbType {
    @SerializedName("link")
    public String mLinkUrl;

    @SerializedName("imageurl")
    public String mPicUrl;

    /**
     * Gson uses the no-argument constructor. The picture-only constructor leaves the link null, so
     * such an entry is not clickable in TopADAdapter.
     */
    public ADData() {
    }

    public ADData(String picUrl) {
        mPicUrl = picUrl;
    }

    public String getmPicUrl() {
        return mPicUrl;
    }

    public void setmPicUrl(String mPicUrl) {
        this.mPicUrl = mPicUrl;
    }

    public String getmLinkUrl() {
        return mLinkUrl;
    }

    public void setmLinkUrl(String mLinkUrl) {
        this.mLinkUrl = mLinkUrl;
    }
}
