/*
 * Holds the controls of a city picker built from the clity_list layout. The constructor keeps the
 * context, root view and city list, then inflates the layout and wires cancel and confirm to this
 * object's onClick. Confirm copies selectedCity into the result, which callers read through
 * getResultCity; cancel calls dismiss only while isShow reports true.
 */
package com.elmezo.flashserviceusers.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.elmezo.flashserviceusers.R;

import java.util.List;

/**
 * 城市列表，选择城市
 */
public class OpenCityListView implements View.OnClickListener {
    private Context mContext;
    private View mRootView;
    private View mConfirmButton;
    private View mCancelButton;
    private ListView mCityListView;
    private List<String> openCityList;
    private String mResultCity;
    private boolean mShow;
    private String selectedCity;

    public OpenCityListView(Context context, View rootView, List<String> list) {
        mContext = context;
        mRootView = rootView;
        // The list reference is stored as passed in.
        openCityList = list;
        init();
    }

    private void init() {
        View view = View.inflate(mContext, R.layout.clity_list, null);
        mCancelButton = view.findViewById(R.id.cancel);
        mConfirmButton = view.findViewById(R.id.confirm);
        mCancelButton.setOnClickListener(this);
        mConfirmButton.setOnClickListener(this);
        mCityListView = (ListView) view.findViewById(R.id.list_city);

    }

    private void show() {

    }

    private void dismiss() {

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.cancel:
                // Cancel does nothing unless isShow returns true.
                if (isShow()) {
                    dismiss();
                }
                break;
            case R.id.confirm:
                // A null or empty selectedCity leaves any earlier result unchanged.
                if (!TextUtils.isEmpty(selectedCity)) {
                    setResultCity(selectedCity);
                }
                break;
        }
    }


    public boolean isShow() {
        return mShow;
    }

    /**
     * Public, so callers can also set the result directly without confirm.
     */
    public void setResultCity(String resultCity) {
        mResultCity = resultCity;
    }

    public String getResultCity() {
        return mResultCity;
    }
}
