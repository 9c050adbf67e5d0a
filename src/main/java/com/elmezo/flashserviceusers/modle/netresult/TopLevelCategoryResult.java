/*
 * Network result that carries the second-level categories under one top-level category and can
 * wrap them in a FirstLevel. Its Parcel constructor reads nothing and writeToParcel writes
 * nothing. An instance rebuilt from a Parcel therefore holds only the initial empty list.
 */
package com.elmezo.flashserviceusers.modle.netresult;

import android.os.Parcel;

import com.draronia.ablib.types.HttpResult;
import com.google.gson.annotations.SerializedName;
import com.elmezo.flashserviceusers.modle.FirstLevel;
import com.elmezo.flashserviceusers.modle.SecondLevel;

import java.util.ArrayList;
import java.util.List;

public class TopLevelCategoryResult extends HttpResult {
    /**
     * Gson fills this list from the JSON key "subclass".
     */
    @SerializedName("subclass")
    public List<SecondLevel> secondLevels = new ArrayList<>();

    public TopLevelCategoryResult() {
    }

    protected TopLevelCategoryResult(Parcel in) {
    }

    /**
     * Builds a new FirstLevel on each call. It assigns the same list reference, not a copy, so
     * later changes to either list show in both.
     */
    public FirstLevel getFirstLevel() {
        FirstLevel firstLevel = new FirstLevel();
        firstLevel.secondLevels = secondLevels;
        return firstLevel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<TopLevelCategoryResult> CREATOR = new Creator<TopLevelCategoryResult>() {
        @Override
        public TopLevelCategoryResult createFromParcel(Parcel source) {
            return new TopLevelCategoryResult(source);
        }

        @Override
        public TopLevelCategoryResult[] newArray(int size) {
            return new TopLevelCategoryResult[size];
        }
    };
}
