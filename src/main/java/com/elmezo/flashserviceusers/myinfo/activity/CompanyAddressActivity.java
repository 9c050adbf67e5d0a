/*
 * Lets the user pick an area through a picker page, type a door number, and hand the resulting
 * Location back to the caller under the "address" extra. When the EXTRA_NEED_HISTORY flag is true,
 * a history panel is shown and filled by HistoryAddressTask. Tapping a history row returns that
 * row's Location at once. Its delete button asks for confirmation and then runs
 * HistoryAddressDelTask. onCreate must run initView before loadHistory and init, because the task
 * callback uses the adapter built in initHistoryPanel and init writes into the bound views.
 */
package com.elmezo.flashserviceusers.myinfo.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draronia.ablib.adapter.BaseListAdapter;
import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.task.TaskListener;
import com.draronia.ablib.types.HttpResult;
import com.draronia.ablib.widget.ClearEditText;
import com.elmezo.flashserviceusers.CueWordActivity;
import com.elmezo.flashserviceusers.R;
import com.elmezo.flashserviceusers.RegistCueWordActivity;
import com.elmezo.flashserviceusers.modle.Location;
import com.elmezo.flashserviceusers.modle.netresult.HistoryAddressResult;
import com.elmezo.flashserviceusers.task.HistoryAddressDelTask;
import com.elmezo.flashserviceusers.task.HistoryAddressTask;
import com.elmezo.flashserviceusers.util.ExceptionTools;
import com.elmezo.flashserviceusers.util.LogUtils;
import com.elmezo.flashserviceusers.util.UIUtils;

public class CompanyAddressActivity extends BaseActivity {
    private LinearLayout selectAddress;
    private ClearEditText edtDetailAddress;// 详细地址门牌号
    private TextView tvAddress;// 所在城市加小区街道大厦
    private Button btnConfirm;

    /**
     * Starts as the "address" extra the page was opened with, is replaced wholesale by the
     * picker's result, and receives the door number only when the user confirms.
     */
    private Location mLocation;
    private HistoryAddressAdapter historyAddressAdapter;

    /**
     * Returns the Location stored as the row's tag by getView without any validation, so a history
     * pick skips both checks done in saveAddress.
     */
    private AdapterView.OnItemClickListener onHistoryItemClickListner = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            final Location historyAddress = (Location) view.getTag();
            reback(historyAddress);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_address);
        initView();
        loadHistory();
        init();
    }

    private void loadHistory() {
        // The flag is read again in initTitleView and initHistoryPanel; when it is missing it
        // defaults to false, so no history request is made.
        boolean isNeedHistory = getIntent().getBooleanExtra("EXTRA_NEED_HISTORY", false);
        if (isNeedHistory == true) {
            HistoryAddressTask task = new HistoryAddressTask(historyAddressListener, HistoryAddressResult.class);
            task.execute(this);
        }
    }

    private void initView() {
        initTitleView();

        // Both the area row and the confirm button get their own Listener instance; Listener holds
        // no state and dispatches on the view id.
        selectAddress = (LinearLayout) bindView(R.id.selectAddress);
        edtDetailAddress = (ClearEditText) bindView(R.id.detailAddress);
        selectAddress.setOnClickListener(new Listener());
        tvAddress = (TextView) bindView(R.id.location);
        btnConfirm = (Button) bindView(R.id.confirm);
        btnConfirm.setOnClickListener(new Listener());

        initHistoryPanel();
    }

    private void initTitleView() {
        boolean isNeedHistory = getIntent().getBooleanExtra("EXTRA_NEED_HISTORY", false);
        if (isNeedHistory == true) {
            setTitle("服务地址");
        } else {
            setTitle(getResources().getString(R.string.company_address));
        }
    }

    private void initHistoryPanel() {
        boolean isNeedHistory = getIntent().getBooleanExtra("EXTRA_NEED_HISTORY", false);
        if (isNeedHistory == true) {
            // This is only the initial state; refreshHistoryPanel later switches the panel to
            // INVISIBLE if the loaded list turns out empty.
            findView(R.id.history_panel).setVisibility(View.VISIBLE);
        } else {
            findView(R.id.history_panel).setVisibility(View.GONE);
        }

        ListView historyAddressListView = (ListView) findView(R.id.history_listview);
        historyAddressListView.setOnItemClickListener(onHistoryItemClickListner);
        historyAddressAdapter = new HistoryAddressAdapter();
        historyAddressListView.setAdapter(historyAddressAdapter);
    }

    public void init() {
        // Prefills from the caller's Location; null name or number fields leave the layout's
        // default text in place.
        mLocation = getIntent().getParcelableExtra("address");
        if (null != mLocation){
            if (null != mLocation.getName()){
                tvAddress.setText(mLocation.getName());
            }
            if (null != mLocation.getNo()){
                edtDetailAddress.setText(mLocation.getNo());
            }
        }
    }

    /**
     * 跳转到选择地址
     */
    private void goToSelectAddress() {
        Intent intent =new Intent(CompanyAddressActivity.this, RegistCueWordActivity.class);
        // Hands the current Location to the picker under request code 1; the answer comes back
        // through onActivityResult.
        intent.putExtra("address", mLocation);
        startActivityForResult(intent, 1);
    }

    /**
     * 设置小区 街道 大厦名称
     *
     * @param data
     */
    public void setAddress(Intent data) {
        // The picker's Location replaces the old one entirely, but the door number field keeps its
        // text, and saveAddress copies it into the new object on confirm.
        mLocation = data.getParcelableExtra("address");
        LogUtils.info("test", mLocation.toString());
        if (null != mLocation) {
            tvAddress.setText(mLocation.getName());
        }
    }

    /**
     * 保存所选地址
     */
    private void saveAddress() {
        if (null == mLocation) {
            mLocation = new Location();
        }
        // Validation reads the on-screen texts rather than mLocation's fields. Both texts are
        // trimmed first, so a door number of "   " shows the second toast instead of being saved.
        if (TextUtils.isEmpty(tvAddress.getText().toString().trim())) {
            UIUtils.showShortToastInCenter(this, "请输入小区、街道、大厦名称");
        } else if (TextUtils.isEmpty(edtDetailAddress.getText().toString().trim())) {
            UIUtils.showShortToastInCenter(this, "请输入详细门牌号");
        } else {
            mLocation.setNo(edtDetailAddress.getText().toString().trim());
            reback(mLocation);
        }
    }

    private void reback(Location location) {
        // The launching intent is reused, so its original extras, such as EXTRA_NEED_HISTORY, go
        // back to the caller together with "address".
        Intent intent = getIntent();
        intent.putExtra("address", location);
        setResult(RESULT_OK, intent);
        // Closes the soft keyboard before finishing so it does not stay over the previous page.
        UIUtils.dismissInputmethod(this);
        finish();
    }

    /**
     * @param requestCode 1: RegistCueWordActivity.class
     * @param resultCode  202: 返回所选地址
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on resultCode alone. Only CueWordActivity.ADDRESS_ADD updates the address;
        // any other result, such as a cancel, leaves mLocation and the views unchanged.
        switch (resultCode) {
            case CueWordActivity.ADDRESS_ADD:
                setAddress(data);
                break;
        }
    }

    class Listener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.selectAddress:
                    goToSelectAddress();
                    break;
                case R.id.confirm:
                    saveAddress();
                    break;
                default:
                    break;
            }
        }
    }

    private TaskListener<HistoryAddressResult> historyAddressListener = new TaskListener<HistoryAddressResult>() {

        @Override
        public void onTaskStart(TaskListener<HistoryAddressResult> task) {
        }

        @Override
        public void onTaskComplete(TaskListener<HistoryAddressResult> task, HistoryAddressResult result, Exception exception) {
            // A failed or null result keeps whatever list the adapter already had, and the panel
            // visibility is still recomputed from that list.
            if (result != null && result.isSuccess()) {
                historyAddressAdapter.setList(result.historyAddressList);
            }
            refreshHistoryPanel();
        }

        private void refreshHistoryPanel() {
            if (historyAddressAdapter.getCount() > 0) {
                findViewById(R.id.history_panel).setVisibility(View.VISIBLE);
                historyAddressAdapter.notifyDataSetChanged();
            } else {
                // INVISIBLE keeps the panel's layout space, unlike the GONE used at setup when
                // history is not wanted.
                findViewById(R.id.history_panel).setVisibility(View.INVISIBLE);
            }
        }
    };


    private class HistoryAddressAdapter extends BaseListAdapter<Location> {
        /**
         * One listener is shared by every row; the row's Location is taken from the delete view's
         * tag, which getView refreshes on each bind.
         */
        private View.OnClickListener delClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Location historyAddress = (Location) view.getTag();
                showDelDialog(historyAddress);
            }

            private void showDelDialog(final Location historyAddress) {
                AlertDialog.Builder builder = new AlertDialog.Builder(CompanyAddressActivity.this);
                builder.setMessage("是否删除该条记录");
                builder.setTitle("提示");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                    // A fresh task listener exists for each confirmation handler. Its dialog field
                    // carries the progress dialog from onTaskStart to onTaskComplete.
                    public TaskListener<HttpResult> historyDelListener = new TaskListener<HttpResult>() {public Dialog dialog;

                        @Override
                        public void onTaskStart(TaskListener<HttpResult> task) {
                            dialog = com.draronia.ablib.utils.UIUtils.showDialog(CompanyAddressActivity.this);
                        }

                        @Override
                        public void onTaskComplete(TaskListener<HttpResult> task, HttpResult result, Exception exception) {
                            com.draronia.ablib.utils.UIUtils.dismissDialog(dialog);
                            ExceptionTools.dealWithDefaultErrorMsg(exception, "");
                            if (result != null && result.isSuccess()) {
                                // On success the entry is removed only from the local list and the
                                // list is redrawn; history is not reloaded from the server.
                                getList().remove(historyAddress);
                                notifyDataSetChanged();
                            }
                        }
                    };


                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        HistoryAddressDelTask task = new HistoryAddressDelTask(historyDelListener, HttpResult.class);
                        // The server-side delete is keyed by the Location's id.
                        task.setId(historyAddress.getId());
                        task.execute(CompanyAddressActivity.this);
                    }
                });
                builder.setNegativeButton("取消", null);

                builder.create().show();
            }
        };

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so every text and both tags are reassigned below;
            // otherwise a recycled row would show, or delete, the item it was last bound to.
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.list_item_history, null);
            }

            Location location = (Location) getItem(position);
            convertView.setTag(location);

            TextView titleView = (TextView) convertView.findViewById(R.id.title);
            // Name and door number are joined with no separator, e.g. "Tower A" and "12" give
            // "Tower A12".
            titleView.setText(location.getName() + location.getNo());

            TextView subtitleView = (TextView) convertView.findViewById(R.id.subtitle);
            subtitleView.setText(location.getAddress());

            View delView = convertView.findViewById(R.id.del);
            delView.setTag(location);
            delView.setOnClickListener(delClickListener);

            return convertView;
        }
    }
}
