/*
 * Home screen fragment that shows an ad carousel and a grid of first-level categories, and asks
 * the application's location client for an address when the view is first created. The inflated
 * view is kept in a field and reused on later onCreateView calls, so the carousel, the grid and
 * the location request are each set up once per fragment instance. A tapped category goes to
 * TopLevelCategoryActivity as a FirstLevel. A located position goes to static application fields
 * and the city goes to SettingsManager. The carousel's onResume, onPause and onDestory calls
 * follow the fragment's lifecycle.
 */
package com.elmezo.flashserviceusers.fragment;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.draronia.ablib.fragment.BaseFragment;
import com.draronia.ablib.location.Address;
import com.draronia.ablib.location.Locator;
import com.draronia.ablib.location.LocatorListener;
import com.elmezo.flashserviceusers.Const;
import com.elmezo.flashserviceusers.FlashServiceUsersApplication;
import com.elmezo.flashserviceusers.R;
import com.elmezo.flashserviceusers.TopLevelCategoryActivity;
import com.elmezo.flashserviceusers.loopview.MainPageTurn;
import com.elmezo.flashserviceusers.modle.FirstLevel;
import com.elmezo.flashserviceusers.net.SettingsManager;

/**
 * 首页: 广告轮播 + 一级分类; 首次进入时定位所在城市
 */
public class MainFragment0 extends BaseFragment implements AdapterView.OnItemClickListener, LocatorListener {

    /**
     * Cached root view. It is non-null after the first onCreateView, which makes later calls skip
     * setup.
     */
    private View mRootView;
    private MainPageTurn mMainPageTurn;
    /**
     * Category names from the first_levels array. The grid adapter and onItemClick both index into
     * it, so a grid position maps straight to a name.
     */
    private String[] mFirstLevels;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so the cached view is detached from its old container
        // before it is returned again.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {
            // Inflated with a null root, so the view is not attached here and the caller adds it.
            mRootView = inflater.inflate(R.layout.fragment_main0, null);
            initView();
            mMainPageTurn = new MainPageTurn(getActivity(), mRootView);
            mMainPageTurn.onCreate();
            // Runs only on first creation. The fragment itself receives the answer in
            // onReceiveAddress or onError.
            FlashServiceUsersApplication.mINSTANCE.getAbLocationClient().requestAddress(this);
        }
        return mRootView;
    }

    private void initView() {
        mFirstLevels = getResources().getStringArray(R.array.first_levels);
        GridView gridView = (GridView) mRootView.findViewById(R.id.first_level_grid);
        gridView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, mFirstLevels));
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FirstLevel firstLevel = new FirstLevel();
        // Only the name is set, so the category's second levels start empty.
        firstLevel.setName(mFirstLevels[position]);
        Intent intent = new Intent(getActivity(), TopLevelCategoryActivity.class);
        intent.putExtra(Const.EXTRA_FIRSTLEVEL, firstLevel);
        startActivity(intent);
    }

    @Override
    public void onReceiveLocation(Location location, Locator locator) {
    }

    @Override
    public void onReceiveAddress(Location location, Address address) {
        if (location != null) {
            FlashServiceUsersApplication.mLat = location.getLatitude();
            FlashServiceUsersApplication.mLon = location.getLongitude();
        }
        // A null address or an empty city leaves the stored city as it was.
        if (address != null && !TextUtils.isEmpty(address.mCity)) {
            SettingsManager.getInstance().setLocationCity(address.mCity);
        }
    }

    @Override
    public void onError() {
        // 定位失败: 保留已有城市
    }

    @Override
    public void onResume() {
        super.onResume();
        mMainPageTurn.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMainPageTurn.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because the carousel exists only after onCreateView has run.
        if (mMainPageTurn != null) {
            mMainPageTurn.onDestory();
        }
    }
}
