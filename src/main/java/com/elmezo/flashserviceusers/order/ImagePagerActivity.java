/*
 * Image viewer that reads an array of image URLs and a start index from the Intent and shows one
 * NetworkImageView per URL in a ViewPager. Each page is built on demand, loads through the shared
 * Volley image loader, and is removed from the container when the pager drops it.
 */
package com.elmezo.flashserviceusers.order;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.net.VolleyCreator;
import com.elmezo.flashserviceusers.R;

/**
 * 大图浏览: extras "image_urls" (String[]) 和 "image_index" (int)
 */
public class ImagePagerActivity extends BaseActivity {

    private String[] mUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        setTitle(R.string.image_pager_title);
        mUrls = getIntent().getStringArrayExtra("image_urls");
        // Without the extra, the pager gets an empty array and shows no pages instead of failing
        // on a null length.
        if (mUrls == null) {
            mUrls = new String[0];
        }
        ViewPager pager = (ViewPager) bindView(R.id.image_pager);
        pager.setAdapter(new ImageAdapter());
        // ViewPager clamps the index into the page range, so an index past the end shows the last
        // image.
        pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the image view itself, so an identity check is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            NetworkImageView imageView = new NetworkImageView(ImagePagerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageUrl(mUrls[position], VolleyCreator.getInstance(ImagePagerActivity.this).getImageLoader());
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
