/*
 * Runs the startup screen. onCreate builds the guide pages, wires the pager, starts push
 * registration, sends the stored push id, requests the open-city list and runs the account loader.
 * It then schedules a 3-second check that shows the guide pager on first run or otherwise opens
 * MainActivity. SettingsManager is the shared state: the push registration callback writes the id,
 * and sendPushId reads it along with a sent flag. Because sendPushId runs right after
 * initUmengPush, it reads whatever id is stored at that moment, and the callback may store a newer
 * one afterwards.
 */
package com.elmezo.flashserviceusers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.task.TaskListener;
import com.draronia.ablib.types.HttpResult;
import com.elmezo.flashserviceusers.listener.OpenTaskListener;
import com.elmezo.flashserviceusers.login.activity.LoginActivity;
import com.elmezo.flashserviceusers.modle.netresult.OpenCityList;
import com.elmezo.flashserviceusers.net.SettingsManager;
import com.elmezo.flashserviceusers.order.EvaluateActivity;
import com.elmezo.flashserviceusers.pay.PayActivity;
import com.elmezo.flashserviceusers.pay.PaySuccessActivity;
import com.elmezo.flashserviceusers.push.PushMessageProcessor;
import com.elmezo.flashserviceusers.regist.activity.RegistActivity;
import com.elmezo.flashserviceusers.task.OpenCityTask;
import com.elmezo.flashserviceusers.task.RegisterPushIdTask;
import com.elmezo.flashserviceusers.thirdpartpaydemo.PayDemoActivity;
import com.elmezo.flashserviceusers.util.SwitchAccoutLoader;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * splash 页面 处理启动相关的业务 1. 首次使用判定 2. 第一次启动app处理的任务 初始化本地token 和 账户 3. 判定城市是否开通
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener {

    // 引导页图片id
    private int[] mIds;
    // 引导页的集合
    private List<View> mViewList;
    /**
     * Welcome view shown during the delay; it is hidden only on first run, when the guide pager
     * takes its place.
     */
    private View mWelcomeView;
    /**
     * Made visible only on first run; its adapter pages come from mViewList.
     */
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initGuideData();
        init();
        initUmengPush();
        sendPushId();
        loadOpenCity();
        loadData();
        // This must come last so that mWelcomeView and mViewPager are bound before the delayed
        // Runnable touches them.
        delay3Second();
    }

    /**
     * Inflates one guide page per drawable into mViewList. With three images, the pages are
     * positions 0 to 2, and GuideAdapter's check for position 2 relies on that count.
     */
    @SuppressLint("InflateParams")
    private void initGuideData() {
        mIds = new int[]{R.drawable.ic_a_guide_1,
                R.drawable.ic_a_guide_2, R.drawable.ic_a_guide_3};
        mViewList = new ArrayList<View>();
        for (int i = 0; i < mIds.length; i++) {
            // The page is inflated with no parent because the adapter attaches it to the pager
            // later.
            View view = View.inflate(getApplicationContext(),
                    R.layout.guide, null);
            ImageView image = (ImageView) view.findViewById(R.id.guide_image);
            image.setImageDrawable(getResources().getDrawable(mIds[i]));
            mViewList.add(view);
        }
    }

    private void init() {
        mWelcomeView = bindView(R.id.welcome);
        mViewPager = (ViewPager) bindView(R.id.viewpager);
        // The adapter reads mViewList, so initGuideData has to run before this, as it does in
        // onCreate.
        mViewPager.setAdapter(new GuideAdapter());

    }

    // 跳转主页面
    private void gotoMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from the main screen does not
        // return here.
        finish();
    }

    /**
     * 延时3秒后，首次启动显示引导页，否则跳转至主页面
     */
    private void delay3Second() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // If the splash is already finishing when the 3 seconds elapse, no navigation or
                // preference change happens.
                if (isFinishing()) return;
                SharedPreferences sp = FlashServiceUsersApplication.mINSTANCE
                        .getSharedPreferences();
                // A missing key defaults to true, so a fresh install counts as first run. The flag
                // is cleared as soon as the guide is shown, so the next launch goes straight to
                // the main screen even if the guide was never finished.
                boolean isFirst = sp.getBoolean("isfirst", true);
                if (isFirst) {
                    mWelcomeView.setVisibility(View.GONE);
                    mViewPager.setVisibility(View.VISIBLE);
                    sp.edit().putBoolean("isfirst", false).commit();
                } else {
                    gotoMainActivity();
                }
            }
        }, 3000);
    }

    /**
     * 初始化友盟推送
     */
    private void initUmengPush() {
        PushAgent mPushAgent = PushAgent.getInstance(this);
        // The registration callback receives the device token, which is stored in SettingsManager
        // as the push id that sendPushId reads.
        mPushAgent.enable(new IUmengRegisterCallback() {
            @Override
            public void onRegistered(final String registrationId) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("device_token", "tokenid" + registrationId);
                        SettingsManager.getInstance().setPushId(
                                registrationId);
                    }
                });
            }
        });
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(final Context context,
                                              final UMessage msg) {
                // Custom messages are handed to PushMessageProcessor on the main looper, with only
                // the message's custom payload passed on.
                new Handler(getMainLooper())
                        .post(new Runnable() {
                            @Override
                            public void run() {
                                PushMessageProcessor.getInstance()
                                        .onReceiveMessage(context,
                                                msg.custom);
                            }
                        });
            }
        };

        mPushAgent.setMessageHandler(messageHandler);
        PushAgent.getInstance(this).onAppStart();
    }

    private void sendPushId() {
        // The sent flag is set only after a successful server result, so a failed or null result
        // leaves it false and the id is sent again on the next launch.
        if (!SettingsManager.getInstance().isSendedPush()) {
            RegisterPushIdTask pushIdTask = new RegisterPushIdTask(
                    new TaskListener<HttpResult>() {

                        @Override
                        public void onTaskStart(TaskListener<HttpResult> taskListener) {
                        }

                        @Override
                        public void onTaskComplete(TaskListener<HttpResult> taskListener, HttpResult pushIdResult, Exception e) {
                            if (pushIdResult != null && pushIdResult.isSuccess()) {
                                SettingsManager.getInstance()
                                        .setPushIdSended(true);
                                Log.d("SplashActivity", "send push id success : "
                                        + SettingsManager
                                        .getInstance().getPushId());
                            }
                        }
                    }, HttpResult.class);
            String pushid = SettingsManager.getInstance().getPushId();
            Log.d("device_token", "网络" + pushid);
            // The id must be assigned to the task before execute, since execute is what sends it.
            pushIdTask.pushId = SettingsManager.getInstance().getPushId();
            pushIdTask.execute(this);
        }
    }


    private void loadOpenCity() {
        OpenCityTask task = new OpenCityTask(
                new OpenTaskListener(), OpenCityList.class);
        // The task gets the application context, and its result goes to OpenTaskListener rather
        // than back to this activity.
        task.execute(getApplicationContext());
    }

    private void initView() {
        Button demoBtn = (Button) findViewById(R.id.first);
        demoBtn.setOnClickListener(this);

        Button regist = (Button) bindView(R.id.regist);
        Button login = (Button) bindView(R.id.login);

        regist.setOnClickListener(this);
        login.setOnClickListener(this);

        Button demo = (Button) findViewById(R.id.demo);
        demo.setOnClickListener(this);
        Button evaluate = (Button) findViewById(R.id.evaluate);
        Button pay = (Button) findViewById(R.id.pay);
        Button fail = (Button) findViewById(R.id.fail);
        fail.setOnClickListener(this);
        pay.setOnClickListener(this);
        evaluate.setOnClickListener(this);
    }

    private void loadData() {
        SwitchAccoutLoader loader = new SwitchAccoutLoader(this);
        loader.load();
    }

    /**
     * 引导页的适配器，最后一页显示进入主页面的按钮
     */
    private class GuideAdapter extends PagerAdapter {
        /**
         * The page count follows mViewList, which holds three pages here.
         */
        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mViewList.get(position);
            View button = view.findViewById(R.id.button);
            // Each page's button is hidden first, and only position 2 (the last of the three
            // pages) shows it and wires it to open the main screen.
            button.setVisibility(View.GONE);
            // The cached page view is added as-is, and destroyItem removes that same view, so
            // pages are reused instead of re-inflated.
            container.addView(view);
            if (2 == position) {
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "点击了");
                        // 最后一页点击跳转进入主页面
                        gotoMainActivity();
                    }
                });
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViewList.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // matches a view to its page.
            return view == object;
        }

    }

    @Override
    public void onClick(View v) {
        // Each handled button opens its target activity without finishing the splash, unlike
        // gotoMainActivity.
        switch (v.getId()) {

            case R.id.evaluate:
                Intent evaluate = new Intent(this, EvaluateActivity.class);
                startActivity(evaluate);
                break;
            case R.id.pay:
                Intent pay = new Intent(this, PayActivity.class);
                startActivity(pay);
                break;
            case R.id.first:
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
            case R.id.regist:
                Intent regist = new Intent(this, RegistActivity.class);
                startActivity(regist);
                break;
            case R.id.login:
                Intent login = new Intent(this, LoginActivity.class);
                startActivity(login);
                break;
            case R.id.demo:
                Intent demo = new Intent(this, DemoActivity.class);
                startActivity(demo);
                break;
            case R.id.pay_demo:
                Intent pay_demo = new Intent(this, PayDemoActivity.class);
                startActivity(pay_demo);
                break;
            case R.id.fail:
                Intent fail = new Intent(this, PaySuccessActivity.class);
                startActivity(fail);
                break;
        }
    }
}
