/*
 * Shows the logged-in user's service packages in a pull-to-refresh list. Each load runs a
 * GetServicePackageListTask that reports to mTaskListener. On success, the listener turns the
 * result into SPItemViewModle rows, clears and refills mData, and notifies SPAdapter, which was
 * given that list. A network error with no rows shows a retry panel, and result state 40002 opens
 * LoginActivity instead. A "LOGIN" broadcast reloads the list; its receiver is registered on the
 * application context when the root view is first built and is unregistered in onDestroy. The root
 * view is inflated once per fragment instance and reused when the view is recreated.
 */
package com.elmezo.flashserviceusers.servicepackage;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draronia.ablib.adapter.BaseListAdapter;
import com.draronia.ablib.fragment.BaseFragment;
import com.draronia.ablib.task.TaskListener;
import com.draronia.ablib.test.XUnit;
import com.draronia.ablib.utils.Utils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elmezo.flashserviceusers.R;
import com.elmezo.flashserviceusers.config.FlashServiceUsersConfig;
import com.elmezo.flashserviceusers.login.activity.LoginActivity;
import com.elmezo.flashserviceusers.modle.ServicePackage;
import com.elmezo.flashserviceusers.modle.netresult.ServicePackageListResult;
import com.elmezo.flashserviceusers.net.SettingsManager;
import com.elmezo.flashserviceusers.servicepackage.modle.SPItemViewModle;
import com.elmezo.flashserviceusers.task.GetServicePackageListTask;
import com.elmezo.flashserviceusers.util.AgeUtils;
import com.elmezo.flashserviceusers.util.ExceptionTools;
import com.elmezo.flashserviceusers.util.LogUtils;
import com.elmezo.flashserviceusers.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class SPLoginNormalFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {

    /**
     * Divider height in dp; setListStyle converts it to pixels with UIUtils.dpi2px.
     */
    private static final int LIST_VIVERDER_HIEGHT = 10;
    private Dialog dialog;
    /**
     * Listener handed to every GetServicePackageListTask; set in initListener and replaced by the
     * XUnit hook when FlashServiceUsersConfig.XUnit is on.
     */
    private TaskListener mTaskListener;
    private Context mContext;
    /**
     * True when SettingsManager reports user type 1; set once in init.
     */
    private boolean isLongTimeUser;
    private View mRootView;
    private SPAdapter mAdapter;
    /**
     * Row data given to mAdapter through setList; onTaskComplete clears and refills this same list
     * object rather than assigning a new one.
     */
    private List<SPItemViewModle> mData = new ArrayList<SPItemViewModle>();
    private ListView mListView;
    /**
     * Time text shown in the pull-to-refresh labels; reset to the current time at task start and
     * at task completion.
     */
    private String mLastTime;
    private PullToRefreshListView mPullToRefresh;

    /**
     * Records which pull direction started the latest load: true for pull-down, false for pull-up.
     */
    private boolean isPullDownRefresh;

    /**
     * Posts the delayed runnable of firstLoad.
     */
    private Handler handler = new Handler();

    /**
     * Panel shown only when a network error arrives while mData is empty; tapping it retries.
     */
    private LinearLayout errorNet;

    /**
     * Layout shared with the unlogged-in screen, used here as the list's empty view with its call
     * action wired in initEmptyView.
     */
    private View emptyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached root view may still sit in the previous container, and a view can have only
        // one parent, so it is detached before being returned again.
        if (mRootView != null) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {
            // First creation only: inflate, wire the views, start loading and register the
            // receiver, so none of these repeat when the view is recreated.
            mRootView = inflater.inflate(R.layout.fragment_service_package_login_normal, null);
            emptyView = inflater.inflate(R.layout.fragment_service_package_unlogin, null);//空
            initView();
            init();
            IntentFilter intentFilter = new IntentFilter("LOGIN");
            // Any broadcast with action "LOGIN" makes mRefreshReceiver run firstLoad.
            getApplicationContext().registerReceiver(mRefreshReceiver, intentFilter);
        }
        return mRootView;
    }

    private void initView() {
        mPullToRefresh = (PullToRefreshListView) mRootView.findViewById(R.id.list_view);
        // Only the pull-from-top gesture is enabled on the widget.
        mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mLastTime = AgeUtils.getNowTime();
        UIUtils.setLables(mPullToRefresh, mLastTime);
        mPullToRefresh.setOnRefreshListener(this);
        mListView = mPullToRefresh.getRefreshableView();

        setListStyle(mListView);

        mAdapter = new SPAdapter();
        mAdapter.setList(mData);
        mListView.setAdapter(mAdapter);

        // The pull-to-refresh widget shows emptyView while the adapter has no rows.
        mPullToRefresh.setEmptyView(emptyView);
        initEmptyView();

        errorNet = (LinearLayout) mRootView.findViewById(R.id.error_net_request);
        errorNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 完成重新加载
                errorNet.setVisibility(View.GONE);
                // Hides the panel first, so a failed retry with mData still empty shows it again
                // from onTaskComplete.
                firstLoad();
            }

        });
    }

    private void setListStyle(ListView innerList) {
        innerList.setSelector(new ColorDrawable(Color.BLUE));
        innerList.setDivider(getActivity().getResources().getDrawable(R.drawable.divder_h));
        // Converts the 10 dp constant to pixels for the current display.
        innerList.setDividerHeight(UIUtils.dpi2px(getActivity(), LIST_VIVERDER_HIEGHT));
        innerList.setCacheColorHint(getActivity().getResources().getColor(R.color.transparent));
    }

    private void initEmptyView() {
        final TextView callOperate = (TextView) emptyView.findViewById(R.id.call);
        callOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dials whatever text the call view currently shows.
                callTo(callOperate.getText().toString());
            }
        });
    }

    private void callTo(String number) {
        Utils.dial(getApplicationContext(), number);
    }

    private void firstLoad() {
        // After 200 ms on the handler, shows the refreshing indicator and starts a load.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefresh.setRefreshing();
                loadData();
            }
        }, 200);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Both pull callbacks reload the whole list; they differ only in the flag they set.
        isPullDownRefresh = true;
        UIUtils.setLables(mPullToRefresh, mLastTime);
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        isPullDownRefresh = false;
        UIUtils.setLables(mPullToRefresh, mLastTime);
        loadData();
    }

    private void init() {
        mContext = getActivity();
        isLongTimeUser = SettingsManager.getInstance().getUserType() == 1;
        // initListener must run before Test.testX so the test hook can replace the listener it
        // creates; firstLoad then schedules a delayed load while loadData starts one at once.
        initListener();
        Test.testX();
        firstLoad();
        loadData();
    }

    public void refresh() {
        mAdapter.notifyDataSetChanged();
    }

    private void loadData() {
        // A new task is built on each call with the current mTaskListener, so a listener swapped
        // in later applies to every following load.
        GetServicePackageListTask task = new GetServicePackageListTask(mTaskListener, ServicePackageListResult.class);
        task.execute(mContext);
    }

    private void initListener() {
        mTaskListener = new ServicePackageTaskListener();
    }


    private class ServicePackageTaskListener implements TaskListener<ServicePackageListResult> {

        @Override
        public void onTaskStart(TaskListener<ServicePackageListResult> listener) {
            mLastTime = AgeUtils.getNowTime();
            // Keeps the indicator visible for loads not started by a pull gesture.
            mPullToRefresh.setRefreshing();
        }

        @Override
        public void onTaskComplete(TaskListener<ServicePackageListResult> listener, ServicePackageListResult result, Exception e) {
            if (dialog != null) {
                com.draronia.ablib.utils.UIUtils.dismissDialog(dialog);
            }
            // Always ends the refresh animation before any error branch returns.
            mPullToRefresh.onRefreshComplete();
            mLastTime = AgeUtils.getNowTime();
            if (e != null) {
                // For network errors, an empty list shows the retry panel, while existing rows
                // stay and only the default error message is shown.
                if (ExceptionTools.isNetError(e)) {
                    if (mData.size() <= 0) {
                        errorNet.setVisibility(View.VISIBLE);
                    } else {
                        ExceptionTools.dealWithDefaultErrorMsg(e, null);
                    }
                } else {
                    // State 40002 shows the error, opens LoginActivity with request code 1, and
                    // returns without touching the rows.
                    if (result != null && result.getState() == 40002) {
                        ExceptionTools.dealWithDefaultErrorMsg(e, null);
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(intent, 1);
                        return;
                    }
                    ExceptionTools.dealWithDefaultErrorMsg(e, null);
                }

            }

            // Also reached after the other errors: a null result returns here, but a non-null
            // successful result still replaces the rows.
            if (result == null || !result.isSuccess()) {
                return;
            }

            List<SPItemViewModle> list = TranslateToViewModle(result);
            // Clears and refills in place so the adapter's list reference stays valid.
            mData.clear();
            mData.addAll(list);
            refresh();
        }
    }

    /**
     * Binds SPItemViewModle rows to list_item_service_package with a ViewHolder cached in each
     * row's tag.
     */
    private class SPAdapter extends BaseListAdapter<SPItemViewModle> {

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;
            LogUtils.info("size", "" + mList.size());
            LogUtils.info("type", mList.get(position).getServicePackageType());
            // Recycled rows reuse their tagged holder instead of inflating and looking up the
            // views again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_service_package, null);
                holder.serviceContent = (TextView) convertView.findViewById(R.id.serviceContent);
                holder.serviceCitys = (TextView) convertView.findViewById(R.id.serviceCitys);
                holder.residueDegree = (TextView) convertView.findViewById(R.id.residueDegree);
                holder.allDegree = (TextView) convertView.findViewById(R.id.allDegree);
                holder.startAndEndTime = (TextView) convertView.findViewById(R.id.startAndEndTime);
                holder.order = convertView.findViewById(R.id.btnOrder);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.serviceContent.setText(mList.get(position).getServiceContent());
            holder.serviceCitys.setText(mList.get(position).getServiceCityStr());
            holder.residueDegree.setText(mList.get(position).getResidueDegree() + "");
            holder.allDegree.setText(mList.get(position).getAllDegree() + "");
            holder.startAndEndTime.setText(mList.get(position).getStartAndEndTime());
            // The order button shows only when the package needs ordering and has uses left; a row
            // with residue 0 hides it even if isNeedPackage is true.
            if (mList.get(position).isNeedPackage() && mList.get(position).getResidueDegree() != 0) {
                holder.order.setVisibility(View.VISIBLE);
                // The listener is set again on every bind so a recycled row opens the item at its
                // current position.
                holder.order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goToOrderPage(mList.get(position));
                    }
                });
            } else {
                holder.order.setVisibility(View.GONE);
            }
            return convertView;
        }

        private void goToOrderPage(SPItemViewModle item) {
            Intent intent = new Intent(getActivity(), OrderServicePackageOrderActivity.class);
            // The item travels as the "EXTRA_SERVICE_PACKAGE" extra; this overload only compiles
            // because SPItemViewModle is Serializable or Parcelable.
            intent.putExtra("EXTRA_SERVICE_PACKAGE", item);
            startActivity(intent);
        }

        class ViewHolder {
            TextView serviceContent;
            TextView serviceCitys;
            TextView residueDegree;
            TextView allDegree;
            TextView startAndEndTime;
            View order;
        }
    }

    /**
     * Reloads the list when the "LOGIN" broadcast registered in onCreateView arrives.
     */
    private BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.info("recept", "refresh.......");
            firstLoad();
        }
    };


    /**
     * Copies each ServicePackage field into a new SPItemViewModle, in server order. Pipe
     * separators in the content get spaces around them, so "A|B" becomes "A | B", and null content
     * stays null.
     */
    private List<SPItemViewModle> TranslateToViewModle(ServicePackageListResult result) {
        List<SPItemViewModle> list = new ArrayList<SPItemViewModle>();
        List<ServicePackage> servicePackages = result.getData();
        for (ServicePackage servicePackage : servicePackages) {
            SPItemViewModle spItemViewModle = new SPItemViewModle();
            spItemViewModle.setId(servicePackage.getId());
            String content = servicePackage.getContent();
            if (content != null) {
                // In the regex the pipe must be escaped, and in the replacement the backslash
                // keeps the pipe literal.
                content = content.replaceAll("\\|", " \\| ");
            }
            spItemViewModle.setServiceContent(content);
            spItemViewModle.setServiceTime(servicePackage.getDuration());
            spItemViewModle.setResidueDegree(servicePackage.getLeft_times());
            spItemViewModle.setAllDegree(servicePackage.getTotal_times());
            spItemViewModle.setServiceCitys(servicePackage.getCitys());
            spItemViewModle.setCreateTime(servicePackage.getCreated_at());
            spItemViewModle.setStartTime(servicePackage.getStart_day());
            spItemViewModle.setEndTime(servicePackage.getEnd_day());
            spItemViewModle.setServicePackageType(servicePackage.getType());
            spItemViewModle.setPrice(servicePackage.getPrice());
            list.add(spItemViewModle);
        }
        return list;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made when the root view was first built.
        getApplicationContext().unregisterReceiver(mRefreshReceiver);
    }

    /**
     * Test hook run from init; it does nothing unless FlashServiceUsersConfig.XUnit is true.
     */
    XUnit Test = new XUnit() {
        @Override
        public void testX() {
            if (FlashServiceUsersConfig.XUnit) {
                testSerivcePackageListRefresh();
            }
        }

        public void testSerivcePackageListRefresh() {
            LogUtils.info("TAG", "test.......");
            final ServicePackageTaskListener taskListener = new ServicePackageTaskListener();
            // Forwards task start to a real ServicePackageTaskListener. On completion it ignores
            // the task's result and error and passes the parsed assets file
            // "servicepackagelist.json" instead.
            mTaskListener = new TaskListener<ServicePackageListResult>() {
                @Override
                public void onTaskStart(TaskListener<ServicePackageListResult> listener) {
                    taskListener.onTaskStart(taskListener);
                }

                @Override
                public void onTaskComplete(TaskListener<ServicePackageListResult> listener,
                                           ServicePackageListResult result, Exception e) {
                    LogUtils.info("TAG", "test.......");
                    String flakeData = Utils.getFromAssets(getApplicationContext(), "servicepackagelist.json");
                    Gson gson = new Gson();
                    ServicePackageListResult result1 = gson.fromJson(flakeData, ServicePackageListResult.class);
                    taskListener.onTaskComplete(taskListener, result1, null);
                }
            };
        }
    };

}
