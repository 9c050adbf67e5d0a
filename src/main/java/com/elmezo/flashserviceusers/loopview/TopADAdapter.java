/*
 * Pager adapter for the ad banner. It inflates one page per ADData, loads the picture with
 * Volley's NetworkImageView, and opens a WebActivity on click when the ad has a link. It shares a
 * MyTimer with MainPageTurn: touching an image pauses auto-scroll, lifting the finger resumes it,
 * and a click that opens a link pauses it.
 */
package com.elmezo.flashserviceusers.loopview;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.draronia.ablib.net.VolleyCreator;
import com.draronia.ablib.utils.MyTimer;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.elmezo.flashserviceusers.R;
import com.elmezo.flashserviceusers.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class TopADAdapter extends PagerAdapter implements View.OnClickListener {
    private final Activity mActivity;
    private String TAG = "TopADAdapter";
    private List<ADData> mADDatas = new ArrayList<ADData>();
    /**
     * Overwritten on each createView call, so it only ever refers to the most recently created
     * page's image.
     */
    private NetworkImageView networkImageview;
    private ImageLoader imageLoader;
    private MyTimer mMyTimer;

    public TopADAdapter(Activity activity, MyTimer myTimer) {
        mActivity = activity;
        imageLoader = VolleyCreator.getInstance(mActivity).getImageLoader();
        this.mMyTimer = myTimer;
    }

    public void setADData(List<ADData> datas) {
        // Replaces the list reference rather than copying it. The owning pager must then call
        // notifyDataSetChanged.
        mADDatas = datas;
    }

    public List<ADData> getADData() {
        return mADDatas;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages instead of throwing.
        return mADDatas == null ? 0 : mADDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity comparison works because instantiateItem returns the very view it adds to the
        // container.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Position here is an index into mADDatas, so it must be below getCount.
        View view = createView(mADDatas.get(position));
        container.addView(view);
        return view;
    }

    private View createView(final ADData adData) {
        View view = mActivity.getLayoutInflater().inflate(R.layout.top_ad, null);
        networkImageview = (NetworkImageView) view.findViewById(R.id.icon);
        Log.d("TopADAdapter", adData.getmPicUrl());
        // The same default image is shown while loading and on a load error.
        networkImageview.setDefaultImageResId(R.drawable.default_ad);
        networkImageview.setErrorImageResId(R.drawable.default_ad);
        networkImageview.setImageUrl(adData.getmPicUrl(), imageLoader);
        networkImageview.setOnClickListener(this);
        networkImageview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.d(TAG, "networkImageview+ACTION_DOWN");
                    mMyTimer.pause();
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    Log.d(TAG, "networkImageview+ACTION_UP");
                    mMyTimer.resume();
                }
                // Returning false lets the click listener still receive the tap after the timer is
                // paused.
                return false;
            }
        });
        setTagByIndex(adData, networkImageview);
        return view;
    }

    private void setTagByIndex(ADData adData, NetworkImageView webImageView) {
        // ADData does not override equals, so indexOf finds the entry by reference. If the same
        // object appears twice, the first index is used.
        int index = mADDatas.indexOf(adData);
        webImageView.setTag(index);
    }

    public void putAD(ADData defaultAD) {
        mADDatas.add(defaultAD);
    }

    @Override
    public void onClick(View v) {
        // Reads back the index stored by setTagByIndex to find which ad was tapped.
        int index = (Integer) v.getTag();
        ADData data = mADDatas.get(index);
        // Nothing happens when the ad has no link or no timer was supplied. Otherwise auto-scroll
        // is paused before leaving for the web page.
        if (!TextUtils.isEmpty(data.getmLinkUrl()) && mMyTimer != null) {
            mMyTimer.pause();
            Intent intent = new Intent(mActivity, WebActivity.class);
            intent.putExtra("web_url", data.getmLinkUrl());
            intent.putExtra("title", "闪服");
            mActivity.startActivity(intent);
        }
    }
}
