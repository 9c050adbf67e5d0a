/*
 * Drives the rotating ad banner on a page. It wires an EndlessLoopViewPager, a TopADAdapter
 * wrapped in an EndlessLoopViewPagerAdapter, a dot indicator and one MyTimer that all of them
 * share. The constructor builds the views with no data, so scrolling is off and the dots are
 * hidden. onCreate then fetches the ads with AdLoopTask. When results arrive the adapter is
 * refilled, scrolling and the dots are enabled if there is more than one ad, and the timer starts
 * turning pages. The owner must forward onPause, onResume and onDestory to control the timer.
 */
package com.elmezo.flashserviceusers.loopview;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.draronia.ablib.task.TaskListener;
import com.draronia.ablib.utils.MyTimer;
import com.elmezo.flashserviceusers.R;
import com.elmezo.flashserviceusers.modle.netresult.AdvertisementList;
import com.elmezo.flashserviceusers.task.AdLoopTask;

public class MainPageTurn implements ViewPager.OnPageChangeListener {

    private String TAG = "MainPageTurn";
    private final View mRootView;
    private EndlessLoopViewPager mADViewPager;
    private EndlessLoopViewPagerAdapter mTopADEndLessAdapter;
    private View mPromtRootView;
    private PromptPointModule mPromptPointModule;
    private TopADAdapter mTopADInnerAdapter;
    private Activity mActivity;
    /**
     * This single timer is shared with the adapter and the pager, so touches, clicks and lifecycle
     * calls all pause and resume the same auto-scroll.
     */
    private MyTimer mMyTimer = new MyTimer(new Handler());
    /**
     * Set only from the fetch result: true when more than one image came back. getLoop exposes it.
     */
    private boolean isLoop = false;

    public MainPageTurn(Activity activity, View view) {
        mRootView = view;
        mActivity = activity;
        init();
    }

    public void onCreate() {
        queryADDatas();
    }

    public void onPause() {
        mMyTimer.pause();
    }

    public void onResume() {
        mMyTimer.resume();
    }

    public void onDestory() {
        mMyTimer.cancel();
    }

    /**
     * The order matters. refreshPagerPageTurnable, called at the end of initEndlessViewPager, uses
     * the dot panel from initDotPrompt and the adapter from initTopAdAdapter. The adapter needs
     * the timer.
     */
    private void init() {
        initTimer();
        initDotPrompt();
        initTopAdAdapter();
        initEndlessViewPager();
    }

    private void initTimer() {
        // setProid receives 3000L. The task added below advances the pager one page each time the
        // timer runs it.
        mMyTimer.setProid(3000L);
        mMyTimer.addTask(new Runnable() {
            @Override
            public void run() {
                Log.d("MainPageTurn", "执行了");
                // This uses the animated two-argument setCurrentItem, which the pager does not
                // override, so the page simply moves forward by one without adding the offset
                // again.
                mADViewPager.setCurrentItem(mADViewPager.getCurrentItem() + 1, true);

            }
        });
    }

    private void initDotPrompt() {
        mPromtRootView = mRootView.findViewById(R.id.prompt_panel);
        // Starts with one dot. It is resized to the real ad count once data arrives.
        mPromptPointModule = new PromptPointModule(mPromtRootView, 1
                , R.drawable.ponit_normal, R.drawable.ponit_focus);
    }

    private void initTopAdAdapter() {
        mTopADInnerAdapter = new TopADAdapter(mActivity, mMyTimer);
        mTopADEndLessAdapter = new EndlessLoopViewPagerAdapter(mTopADInnerAdapter);
    }

    private void initEndlessViewPager() {
        mADViewPager = (EndlessLoopViewPager) mRootView.findViewById(R.id.viewpager);
        mADViewPager.setInfinateAdapter(mTopADEndLessAdapter);
        mADViewPager.setOnPageChangeListener(MainPageTurn.this);
        mADViewPager.setMyTimer(mMyTimer);
        refreshPagerPageTurnable();
    }

    private void refreshPagerPageTurnable() {
        // With zero or one ad, the dots are hidden and swiping is disabled. At construction the
        // inner adapter is still empty, so this branch always runs first.
        if (mTopADInnerAdapter != null && mTopADInnerAdapter.getCount() <= 1) {
            if (mADViewPager != null) {
                mPromtRootView.setVisibility(View.INVISIBLE);
                mADViewPager.setScrollble(false);
            }
        } else {
            mPromtRootView.setVisibility(View.VISIBLE);
            mADViewPager.setScrollble(true);
        }
    }

    private void queryADDatas() {
        AdLoopTask loopTask = new AdLoopTask(new ADGetTaskListener(), AdvertisementList.class);
        loopTask.execute(mActivity);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Maps the virtual page back to a real ad. For example, with 3 ads, page 3001 gives dot 1.
        // This relies on getRealCount being non-zero.
        int index = position % mTopADEndLessAdapter.getRealCount();
        mPromptPointModule.refresh(index);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    private class ADGetTaskListener implements TaskListener<AdvertisementList> {

        @Override
        public void onTaskStart(TaskListener<AdvertisementList> task) {

        }

        @Override
        public void onTaskComplete(TaskListener<AdvertisementList> task, AdvertisementList result, Exception e) {
            Log.d("MainPageTurn", "执行了");
            dealADGetResult(result);
        }

        private void dealADGetResult(AdvertisementList result) {
            // A null result, as from a failed request, leaves the banner unchanged and the timer
            // not started.
            if (result != null) {
                if (result.images.size() <= 1) {
                    isLoop = false;
                } else {
                    isLoop = true;
                    // The timer is started only for two or more images, so a single ad never
                    // auto-scrolls.
                    mMyTimer.start();
                }
                // The data must be replaced before notifyDataSetChanged and before the scroll
                // check, because both read the inner adapter's new count.
                updateDate(result);
                refreshView();
                refreshPagerPageTurnable();
                // Rebuilds the dots to match the new count and highlights the first one.
                mPromptPointModule.resetSize(mTopADEndLessAdapter.getRealCount());
            }
        }

        private void refreshView() {
            mTopADEndLessAdapter.notifyDataSetChanged();
        }

        private void updateDate(AdvertisementList result) {
            mTopADInnerAdapter.setADData(result.images);
        }
    }

    public boolean getLoop() {
        return isLoop;
    }
}
