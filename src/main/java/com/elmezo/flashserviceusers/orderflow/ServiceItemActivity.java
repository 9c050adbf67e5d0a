/*
 * Shows one service item, fetched by the id passed in the launching intent, and turns the user's
 * device count and label choices into an order. onCreate hides the root view and starts a
 * ServiceItemDetailTask. Its listener stores the returned item in serviceItem and calls refreshUI,
 * which fills in the name, unit price, label groups and total price panel. The minus and plus
 * listeners change failtureCount and recompute the totals from serviceItem, so they depend on the
 * item having loaded. Label selections arrive through onServiceLableItemClickListener into six
 * lists. When a logged-in user presses the next-step button, getOrderingData joins those lists
 * into strings for ServiceAddressActivity.
 */
package com.elmezo.flashserviceusers.orderflow;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.task.TaskListener;
import com.draronia.ablib.test.XUnit;
import com.draronia.ablib.utils.UIUtils;
import com.draronia.ablib.utils.Utils;
import com.draronia.ablib.widget.OnActionClickListener;
import com.google.gson.Gson;
import com.elmezo.flashserviceusers.Const;
import com.elmezo.flashserviceusers.R;
import com.elmezo.flashserviceusers.common.uiutils.IOExceptionRender;
import com.elmezo.flashserviceusers.config.FlashServiceUsersConfig;
import com.elmezo.flashserviceusers.login.activity.LoginActivity;
import com.elmezo.flashserviceusers.modle.ServiceItem;
import com.elmezo.flashserviceusers.modle.netresult.OrderingData;
import com.elmezo.flashserviceusers.modle.netresult.ServiceItemDetailResult;
import com.elmezo.flashserviceusers.net.SettingsManager;
import com.elmezo.flashserviceusers.orderflow.model.ServiceLableListItemVD;
import com.elmezo.flashserviceusers.orderflow.widget.OrderPricePanel;
import com.elmezo.flashserviceusers.orderflow.widget.ServiceLableListView;
import com.elmezo.flashserviceusers.task.ServiceItemDetailTask;
import com.elmezo.flashserviceusers.util.ExceptionTools;
import com.elmezo.flashserviceusers.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class ServiceItemActivity extends BaseActivity implements OnActionClickListener, View.OnClickListener, IOExceptionRender.OnReloadClickedListener {
    /**
     * Starts at 1 and is held at 1 or more by the minus listener. It is both the displayed device
     * count and the multiplier for total price and total duration.
     */
    private int failtureCount = 1;
    private View failterViewPanel;
    /**
     * Stays null until the detail task returns a successful result. The count listeners and
     * getOrderingData dereference it, so they need the item to be loaded first.
     */
    private ServiceItem serviceItem;
    private ServiceItemDetailTask serviceItemDetailTask;


    /**
     * Lowers the count, redraws the count text and the minus button's enabled state, then
     * recomputes the totals. For example, with price 1000 fen and take time 30 minutes, going from
     * 3 to 2 devices shows 2000 and 60.
     */
    private View.OnClickListener minusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            minusFailtureCount();
            refreshFailtureCountPanel();
            int takeTimeM = getServiceItem().getTakeTime();
            refreshTotalPricePanel(getPriceFen(serviceItem, failtureCount), getTotalDuration(takeTimeM));
        }

        private void minusFailtureCount() {
            failtureCount--;
            // The count is clamped back to 1 after the decrement, so a click while it is already 1
            // leaves it at 1.
            if (failtureCount <= 0) {
                failtureCount = 1;
            }
            p("failtureCount = " + failtureCount);
        }
    };
    private IOExceptionRender ioExceptionRender;
    /**
     * No upper bound is applied here. Each click adds one device, and the price and duration
     * totals grow linearly with the count.
     */
    private View.OnClickListener plusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            plusFailtureCount();
            refreshFailtureCountPanel();
            int takeTimeM = getServiceItem().getTakeTime();
            refreshTotalPricePanel(getPriceFen(serviceItem, failtureCount), getTotalDuration(takeTimeM));
        }

        private void plusFailtureCount() {
            failtureCount++;
            p("failtureCount = " + failtureCount);
        }
    };
    /**
     * Each list holds the latest selection reported for one label group. A list stays null until
     * its group reports a selection, and getLabels turns null into an empty string.
     */
    private List<String> failureTypes;
    private List<String> serviceTypes;
    private List<String> devicesTypes;
    private List<String> osTypes;
    private List<String> devicebrands;
    private List<String> devicecomponents;
    private ServiceLableListView.ItemClickListener onServiceLableItemClickListener = new ServiceLableListView.ItemClickListener() {
        @Override
        public void onItemClick(String tag, List<String> selected) {
            p("tag = " + tag + "," + selected);
            // The tags compared here must match the ones assigned in
            // generateServiceLableListViewData, or a selection is dropped. The selected list is
            // stored as given, not copied into a new list.
            if (tag.equals("TAG_FALURETYPE")) {
                failureTypes = selected;
            }
            if (tag.equals("TAG_SERVICETYPE")) {
                serviceTypes = selected;
            }
            if (tag.equals("TAG_DEVICETYPES")) {
                devicesTypes = selected;
            }
            if (tag.equals("TAG_OSYPES")) {
                osTypes = selected;
            }
            if (tag.equals("TAG_DEVICEBRANDS")) {
                devicebrands = selected;
            }
            if (tag.equals("TAG_DEVICECOMPONENTS")) {
                devicecomponents = selected;
            }

        }
    };
    private TaskListener<ServiceItemDetailResult> serviceItemListener = new TaskListener<ServiceItemDetailResult>() {
        // Kept in a field so onTaskComplete can dismiss the same progress dialog that onTaskStart
        // showed.
        public Dialog dialog;

        @Override
        public void onTaskStart(TaskListener<ServiceItemDetailResult> listener) {
            dialog = UIUtils.showDialog(ServiceItemActivity.this, null);
        }

        @Override
        public void onTaskComplete(TaskListener<ServiceItemDetailResult> listener, ServiceItemDetailResult result, Exception e) {
            // The dialog is dismissed and the exception is handed to the render and error handler
            // before the result is checked, so a failed load still reaches the error display. Only
            // a non-null, successful result replaces serviceItem.
            UIUtils.dismissDialog(dialog);
            ioExceptionRender.courredException(e);
            ExceptionTools.dealWithDefaultErrorMsg(e, "");
            if (result != null && result.isSuccess()) {
                saveDataAndRefresh(result.data);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serviceitem);
        // The render has to exist before loading starts, because onTaskComplete calls it.
        ioExceptionRender = new IOExceptionRender(findView(R.id.root_view), this);
        init();
        // init ends with refreshUI(null), which keeps the root view hidden until the load
        // succeeds.
        loadServiceItemDetail();
    }

    @Override
    public void onReloadClicked() {
        // Each reload builds and executes a new task with the same intent id, replacing the
        // reference in serviceItemDetailTask.
        loadServiceItemDetail();
    }

    private void loadServiceItemDetail() {
        serviceItemDetailTask = new ServiceItemDetailTask(serviceItemListener, ServiceItemDetailResult.class);
        serviceItemDetailTask.id = getItemIdFromIntent();
        serviceItemDetailTask.execute(this);
    }

    private String getItemIdFromIntent() {
        String id = getIntent().getStringExtra("EXTRA_ID");
        return id;
    }

    @Override
    public void onClick(View v) {
        // Only the next-step button is handled here; clicks from any other view using this
        // listener do nothing.
        if (v.getId() == R.id.next_step) {
            // A user who is not logged in goes to LoginActivity with request code
            // Const.ACTION_LOGIN, and no ordering data is sent on that path.
            if (!SettingsManager.getInstance().isLogin()) {
                gotoLoginActivity();
            } else {
                Bundle bundle = new Bundle();
                bundle.putParcelable("EXTRA_ORDERINGDATA", getOrderingData());
                entryActivityWithExtra(ServiceAddressActivity.class, bundle);
            }
        }
    }

    private void gotoLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, Const.ACTION_LOGIN);
    }

    /**
     * Builds the parcelable passed to ServiceAddressActivity from the loaded item, the current
     * count and each group's joined selection. It needs serviceItem to be non-null.
     */
    private OrderingData getOrderingData() {
        OrderingData d = new OrderingData();
        d.service_id = Utils.parseInt(serviceItem.id, 20);
        d.device_num = failtureCount;
        d.duration = Utils.parseInt(serviceItem.duration, 0);
        d.price = serviceItem.price;
        d.service_name = serviceItem.name;
        d.failure_types = getLabels(failureTypes);
        d.service_types = getLabels(serviceTypes);
        d.device_types = getLabels(devicesTypes);
        d.os_types = getLabels(osTypes);
        d.device_brands = getLabels(devicebrands);
        d.device_components = getLabels(devicecomponents);
        return d;
    }

    /**
     * Joins the labels with ";" and removes the trailing separator, so ["A","B"] becomes "A;B". An
     * empty list appends nothing and gives "", and null also returns "".
     */
    private String getLabels(List<String> labels) {
        if (labels == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer("");
        for (String label : labels
                ) {
            sb.append(label);
            sb.append(";");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    private void init() {
        initView();
    }


    private void initView() {
        initTitle();
        initFailtureCountView();
        initServiceLablesView();
        initPricePanel();
        // Passing null hides the root view, so no partly filled screen shows before data arrives.
        refreshUI(null);
    }

    private void initPricePanel() {
        findViewById(R.id.next_step).setOnClickListener(this);
    }

    /**
     * On the non-null path, the method shows the root and refreshes the text, count panel, label
     * groups and totals, in that order. The totals read the take time through getServiceItem(),
     * that is, from the field and not from the parameter, so the field must already be set, as
     * saveDataAndRefresh ensures.
     */
    private void refreshUI(ServiceItem serviceItem) {
        if (serviceItem == null) {
            findView(R.id.root_view).setVisibility(View.GONE);
        } else {
            findView(R.id.root_view).setVisibility(View.VISIBLE);
            refreshSolideView(serviceItem);
            refreshFailtureCountPanel();
            refreshServiceItemView(serviceItem);
            int takeTimeM = getServiceItem().getTakeTime();
            refreshTotalPricePanel(getPriceFen(serviceItem, failtureCount), getTotalDuration(takeTimeM));
        }
    }

    /**
     * Total minutes equals the device count times the per-device time; for example, 3 devices at
     * 40 minutes give 120.
     */
    private int getTotalDuration(int takeTimeM) {
        return failtureCount * takeTimeM;
    }

    private void refreshSolideView(ServiceItem serviceItem) {
        TextView nameView = (TextView) findView(R.id.item_name);
        nameView.setText(serviceItem.getName());
        TextView singlePriceView = (TextView) findView(R.id.single_price);
        // The price is stored in fen and divided by 100 to show the per-device amount in yuan, so
        // 2300 is shown as 23 with the per-device suffix.
        singlePriceView.setText(Utils.converFoatToString(serviceItem.price / 100, 0) + "元/台");
        TextView descView = (TextView) findView(R.id.item_desc);
        descView.setText(serviceItem.description);
    }

    /**
     * Returns the total in fen; for example, price 2300 with a count of 2 gives 4600.
     */
    int getPriceFen(ServiceItem serviceItem, int failtureCount) {
        return (serviceItem.price * failtureCount);
    }


    private void initFailtureCountView() {
        failterViewPanel = bindView(R.id.failture_count_panel);
        failterViewPanel.findViewById(R.id.minus).setOnClickListener(minusClickListener);
        failterViewPanel.findViewById(R.id.plus).setOnClickListener(plusClickListener);

    }


    private void refreshServiceItemView(ServiceItem serviceItem) {
        ServiceLableListView serviceLableListView = (ServiceLableListView) findView(R.id.list_view);
        List<ServiceLableListItemVD> list = generateServiceLableListViewData(serviceItem);
        serviceLableListView.updateDataAndRefreshView(list);
    }

    /**
     * The panel is made visible first and hidden only when the price or the duration is negative.
     * refresh is still called in both cases, so the panel's values stay current even while it is
     * hidden.
     */
    private void refreshTotalPricePanel(int totalPriceFen, int durationM) {
        OrderPricePanel panel = (OrderPricePanel) findViewById(R.id.price_panel);
        panel.setVisibility(View.VISIBLE);
        if (totalPriceFen < 0 || durationM < 0) {
            panel.setVisibility(View.INVISIBLE);
        }
        panel.refresh(totalPriceFen, durationM);

    }

    private void initServiceLablesView() {
        ServiceLableListView serviceLableListView = (ServiceLableListView) findView(R.id.list_view);
        serviceLableListView.setOnItemClickListener(onServiceLableItemClickListener);
    }


    /**
     * Adds one group for each non-empty list in a fixed order: failure, service, device, OS,
     * brand, component. Empty lists produce no group. The tag set on each group is the key the
     * item-click listener uses to decide which field gets the selection.
     */
    private List<ServiceLableListItemVD> generateServiceLableListViewData(ServiceItem serviceItem) {
        List<ServiceLableListItemVD> list = new ArrayList<>();

        if (serviceItem.failureTypes.size() > 0) {
            ServiceLableListItemVD itemData = new ServiceLableListItemVD();
            itemData.title = "故障类型";
            itemData.lables = serviceItem.failureTypes;
            itemData.tag = "TAG_FALURETYPE";
            list.add(itemData);
        }

        if (serviceItem.serviceTypes.size() > 0) {
            ServiceLableListItemVD itemData = new ServiceLableListItemVD();
            itemData.title = "服务类型";
            itemData.lables = serviceItem.serviceTypes;
            itemData.tag = "TAG_SERVICETYPE";
            list.add(itemData);
        }

        if (serviceItem.deviceTypes.size() > 0) {
            ServiceLableListItemVD itemData = new ServiceLableListItemVD();
            itemData.title = "设备类型";
            itemData.lables = serviceItem.deviceTypes;
            itemData.tag = "TAG_DEVICETYPES";
            list.add(itemData);
        }

        if (serviceItem.osTypes.size() > 0) {
            ServiceLableListItemVD itemData = new ServiceLableListItemVD();
            itemData.title = "系统类型";
            itemData.lables = serviceItem.osTypes;
            itemData.tag = "TAG_OSYPES";
            list.add(itemData);
        }

        if (serviceItem.deviceBrands.size() > 0) {
            ServiceLableListItemVD itemData = new ServiceLableListItemVD();
            itemData.title = "品牌";
            itemData.lables = serviceItem.deviceBrands;
            itemData.tag = "TAG_DEVICEBRANDS";
            list.add(itemData);
        }

        if (serviceItem.deviceComponents.size() > 0) {
            ServiceLableListItemVD itemData = new ServiceLableListItemVD();
            itemData.title = "部件";
            itemData.lables = serviceItem.deviceComponents;
            itemData.tag = "TAG_DEVICECOMPONENTS";
            // Only the component group sets single selection to false; the other groups leave the
            // flag at its default value.
            itemData.isSingleSelecte = false;
            list.add(itemData);
        }


        return list;
    }


    private void initTitle() {
        setTitle("服务项");
        // The action-bar button added here opens the notice page through onClickAction.
        addActionBarButton("", 0, R.string.notes);
        setOnActionClickListener(this);

    }

    /**
     * The minus button is disabled whenever the count is 1, which matches the clamp in the minus
     * listener. The button is found through the activity, while the count text is found through
     * failterViewPanel.
     */
    private void refreshFailtureCountPanel() {
        TextView failtureCountView = (TextView) failterViewPanel.findViewById(R.id.failture_count_view);
        failtureCountView.setText(String.valueOf(failtureCount));
        View minusView = findView(R.id.minus);
        minusView.setEnabled(failtureCount > 1);


    }

    private ServiceItem getServiceItem() {
        return serviceItem;
    }

    /**
     * The field is assigned before refreshUI because refreshUI reads it through getServiceItem
     * when computing the totals.
     */
    private void saveDataAndRefresh(ServiceItem serviceItem) {
        this.serviceItem = serviceItem;
        refreshUI(serviceItem);

    }

    @Override
    public void onClickAction(String name, int state) {
        p("goto notice ");
        Intent intent = new Intent(this, WebActivity.class);
        String url = "http://client.notice.example/files/userServiceNotice.html";
        intent.putExtra("web_url", url);
        intent.putExtra("title", "服务须知");
        startActivity(intent);

    }


    /**
     * Holds debug helpers that build sample items. testX runs testPricePanel only when
     * FlashServiceUsersConfig.DEBUG is set; that loads a local item with seven failure labels
     * through saveDataAndRefresh, the same path a real load takes.
     */
    private XUnit Test = new XUnit() {
        @Override
        public void testX() {
            if (FlashServiceUsersConfig.DEBUG) {
                testPricePanel();
            }
        }

        private void testPricePanel() {
            ServiceItem serviceItem = generateServiceItem();
            saveDataAndRefresh(serviceItem);
        }

        private void testInitServiceItemView() {
            init();
            ServiceItem serviceItem = generateServiceItem();
            refreshServiceItemView(serviceItem);
        }

        private ServiceItem generateServiceItem() {
            ServiceItem serviceItem = new ServiceItem();
            serviceItem.name = "office 异常ht";
            serviceItem.description = "ssssssssssssss哈哈哈哈哈哈哈哈哈哈哈哈";
            serviceItem.price = 1000;
            serviceItem.duration = String.valueOf(100);
            for (int i = 0; i < 7; i++) {
                serviceItem.failureTypes.add("打印机1" + i);
            }
            return serviceItem;
        }

        // Uses Gson to parse a sample detail response into a ServiceItem with all six label lists
        // filled in.
        private ServiceItem generateServiceFromjson() {
            Gson gson = new Gson();
            String jsonStr = "{\"errcode\":\"200\",\"errmsg\":\"success\",\"errtime\":\"1461320809\",\"id\":\"1\",\"name\":\"test\",\"description\":\"testsast\\\\n11123\",\"duration\":\"123\",\"price\":\"2300\",\"failure_types\":[\"无法打印\",\"POS机安\"],\"service_types\":[\"打印机\",\"取票机\"],\"device_types\":[\"视频设备\",\"海报机\"],\"os_types\":[\"视频设备\",\"海报机\"],\"device_brands\":[\"视频设备\",\"海报机\"],\"device_components\":[\"视频设备\",\"海报机\"]}";
            return gson.fromJson(jsonStr, ServiceItem.class);
        }


    };


    /**
     * Writes debug messages under the ServiceItemActivity log tag.
     */
    private void p(String s) {
        Log.d("ServiceItemActivity", s);
    }
}
