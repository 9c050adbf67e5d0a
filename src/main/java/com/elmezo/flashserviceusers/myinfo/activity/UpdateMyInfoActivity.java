/*
 * Lets the user edit the company profile. `init` fills the form from a `UserInfoResult` passed in
 * the launching Intent under "userInfo", or starts from an empty one. `mUserInfoResult` is the
 * shared working copy: the three pickers store the chosen option as a 1-based index string in it,
 * and the address screen's result replaces its location. The text fields are read only at save
 * time, when `saveInfo` turns a `UserInfo` and the `Location` into JSON with Gson and runs
 * `UpdateMyInfoTask`. While the task runs its listener shows a cancelable dialog; on a success
 * state it returns `UPDATE_INFO_OK` and closes.
 */
package com.elmezo.flashserviceusers.myinfo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.pickerview.OptionsPickerView;
import com.draronia.ablib.task.TaskListener;
import com.draronia.ablib.types.HttpResult;
import com.draronia.ablib.widget.ClearEditText;
import com.google.gson.Gson;
import com.elmezo.flashserviceusers.R;
import com.elmezo.flashserviceusers.listener.FSBaseTaskListener;
import com.elmezo.flashserviceusers.modle.Location;
import com.elmezo.flashserviceusers.myinfo.modle.UserInfo;
import com.elmezo.flashserviceusers.myinfo.modle.UserInfoResult;
import com.elmezo.flashserviceusers.myinfo.task.UpdateMyInfoTask;
import com.elmezo.flashserviceusers.util.ExceptionTools;
import com.elmezo.flashserviceusers.util.LogUtils;
import com.elmezo.flashserviceusers.util.ResourceUtil;
import com.elmezo.flashserviceusers.util.UIUtils;

import java.util.ArrayList;

/**
 * 
 * @desc 修改公司信息页面
 */

public class UpdateMyInfoActivity extends BaseActivity {

    /**
     * Result code set just before finishing after a successful save, so a caller that used
     * startActivityForResult can compare against it.
     */
    public static final int UPDATE_INFO_OK = 0x01;
    private LinearLayout selectAddress;
    private ClearEditText edtContacts, edtContactNum, edtCompanyName;
    private TextView tvCompanyAddress, tvStaffCount, tvDeviceCount, tvServiceTimes;
    private LinearLayout selectStaffCount, selectDeviceCount, selectServiceTimes, root;
    private Button btnSave;
    private Dialog mDialog;
    private UpdateMyInfoTask mSaveTask;
    /**
     * Working copy of the profile, non-null once init has run. Picker choices and the chosen
     * location are written here, and saveInfo reads the counts and location from it rather than
     * from the labels.
     */
    private UserInfoResult mUserInfoResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_my_info);
        setTitle(getResources().getString(R.string.update_user_info));
        // initView must run first, because init writes into the views that initView binds.
        initView();
        init();
    }

    private void initView() {
        selectAddress = (LinearLayout) bindView(R.id.selectAddress);
        selectStaffCount = (LinearLayout) (bindView(R.id.selectStaffCount));
        selectDeviceCount = (LinearLayout) (bindView(R.id.selectDeviceCount));
        selectServiceTimes = (LinearLayout) (bindView(R.id.selectServiceTime));

        edtContacts = (ClearEditText) bindView(R.id.companyContactPerson);
        edtContactNum = (ClearEditText) bindView(R.id.companyContactNumber);
        edtCompanyName = (ClearEditText) bindView(R.id.companyName);

        tvCompanyAddress = (TextView) bindView(R.id.companyAddress);
        tvStaffCount = (TextView) bindView(R.id.companyStaffCount);
        tvDeviceCount = (TextView) bindView(R.id.companyDeviceCount);
        tvServiceTimes = (TextView) bindView(R.id.companyServiceTimes);

        btnSave = (Button) bindView(R.id.btnSave);

        Listener mListener = new Listener();

        selectAddress.setOnClickListener(mListener);
        selectStaffCount.setOnClickListener(mListener);
        selectDeviceCount.setOnClickListener(mListener);
        selectServiceTimes.setOnClickListener(mListener);
        btnSave.setOnClickListener(mListener);
        root = (LinearLayout) bindView(R.id.root);
        // Touching the background hides the soft keyboard; returning false leaves the event
        // unconsumed, so normal touch handling still happens.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                UIUtils.dismissInputmethod(UpdateMyInfoActivity.this);
                return false;
            }
        });
    }

    private void init() {
        // Null when the screen is opened without the extra; the empty result lets the pickers and
        // saveInfo call getters without a null check.
        mUserInfoResult = getIntent().getParcelableExtra("userInfo");
        if (mUserInfoResult == null) {
            mUserInfoResult = new UserInfoResult();
        } else {
            LogUtils.info("userInfo", mUserInfoResult.toString());
            if (!isEmpty(mUserInfoResult.getCompany_contact())) {
                edtContacts.setText(mUserInfoResult.getCompany_contact());
            }
            if (!isEmpty(mUserInfoResult.getCompany_tel())) {
                edtContactNum.setText(mUserInfoResult.getCompany_tel());
            }

            if (!isEmpty(mUserInfoResult.getCompany_title())) {
                edtCompanyName.setText(mUserInfoResult.getCompany_title());
            }
            
            
            if(mUserInfoResult.getCompany_location() != null){
                // The label shows the location name followed directly by its number, with no
                // separator; for example name "Park Road" and number "12" give "Park Road12". If
                // both are empty the label keeps its layout text.
                String address = "";
                if(!isEmpty(mUserInfoResult.getCompany_location().getName())){
                    address = address + mUserInfoResult.getCompany_location().getName();
                }
                
                if(!isEmpty(mUserInfoResult.getCompany_location().getNo())){
                    address = address + mUserInfoResult.getCompany_location().getNo();
                }
                if(!address.equals("")){
                    tvCompanyAddress.setText(address);
                }
            }
            
            if(!isEmpty(mUserInfoResult.getCompany_workers())){
                // Stored counts are 1-based positions in the matching string array, so a stored
                // "3" shows the array entry at index 2.
                int workers = pareStrToInt(mUserInfoResult.getCompany_workers());
                String staffCount = ResourceUtil.getResourceByIndex(getApplicationContext(),R.array.staff_count, workers-1);
                tvStaffCount.setText(staffCount);
            }
            
            if(!isEmpty(mUserInfoResult.getCompany_devices())){
                int devices = pareStrToInt(mUserInfoResult.getCompany_devices());
                String devicesCount = ResourceUtil.getResourceByIndex(getApplicationContext(),R.array.it_device_count, devices-1);
                tvDeviceCount.setText(devicesCount);
            }
            
            if(!isEmpty(mUserInfoResult.getRequire_services())){
                int services = pareStrToInt(mUserInfoResult.getRequire_services());
                String servicesTimes = ResourceUtil.getResourceByIndex(getApplicationContext(),R.array.service_times, services-1);
                tvServiceTimes.setText(servicesTimes);
            }
        }
    }
    
    /**
     * Returns -1 when the string is not a valid integer; Integer.parseInt throws on null or
     * non-numeric text and the catch swallows it.
     */
    public int pareStrToInt(String str){
        int count = -1;
        try {
            count = Integer.parseInt(str);
        } catch (Exception e) {}
        return count;
    }

    public boolean isEmpty(String str) {
        // True only for null or ""; a string of spaces counts as non-empty here.
        return str == null || str.equals("") ? true : false;
    }

    /**
     * One handler is shared by the three picker rows, the address row and the save button, and it
     * dispatches on the view id.
     */
    private class Listener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.selectAddress:
                    selectAddress();
                    break;
                case R.id.selectStaffCount:
                    selectStaffCount();
                    break;
                case R.id.selectDeviceCount:
                    selectDeviceCount();
                    break;
                case R.id.selectServiceTime:
                    selectServiceTimes();
                    break;
                case R.id.btnSave:
                    saveInfo();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Only the three text fields are read from the screen. The counts and location come from
     * mUserInfoResult, so they hold whatever init or the pickers put there. The profile and the
     * location are sent as two separate JSON strings.
     */
    private void saveInfo() {
        UserInfo userInfo = new UserInfo();
        userInfo.setCompany_contact(edtContacts.getText().toString().trim());
        userInfo.setCompany_tel(edtContactNum.getText().toString().trim());
        userInfo.setCompany_title(edtCompanyName.getText().toString().trim());
        userInfo.setCompany_devices((mUserInfoResult.getCompany_devices()));
        userInfo.setCompany_workers((mUserInfoResult.getCompany_workers()));
        userInfo.setRequire_services((mUserInfoResult.getRequire_services()));
        Gson gson = new Gson();
        String data = gson.toJson(userInfo);
        
        Location locationObject = mUserInfoResult.getCompany_location();
        // Gson writes a null location as the JSON text "null".
        String location = gson.toJson(locationObject);

        UpdateMyInfoTask.UpdateMyInfoTaskParam param = new UpdateMyInfoTask.UpdateMyInfoTaskParam();
        param.setProfile(data);
        param.setLocation(location);
        LogUtils.info("data", data);
        LogUtils.info("data", location);
        // Kept in a field so the dialog's cancel listener can reach the running task.
        mSaveTask = new UpdateMyInfoTask(new UpdateMyInfoTaskListener(this), HttpResult.class, param);
        mSaveTask.execute(this);
    }

    private class UpdateMyInfoTaskCanceListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            // Cancels the request and clears the task's listener, so the task no longer refers
            // back to this activity's listener.
            mSaveTask.cancel(UpdateMyInfoActivity.this);
            mSaveTask.setTaskListener(null);
        }
    }

    private class UpdateMyInfoTaskListener extends FSBaseTaskListener<HttpResult> {

        public UpdateMyInfoTaskListener(Activity activity) {
            super(activity);
        }

        @Override
        public void onTaskStart(TaskListener<HttpResult> listener) {
            // The dialog is stored in mDialog so onTaskComplete can dismiss it. Cancelling the
            // dialog goes through UpdateMyInfoTaskCanceListener.
            mDialog = com.draronia.ablib.utils.UIUtils.showDialog(UpdateMyInfoActivity.this, new UpdateMyInfoTaskCanceListener());
        }

        @Override
        public void onTaskComplete(HttpResult result, Exception e) {
            // Dismissed before any branch, so the dialog closes on error, on success and on a
            // non-OK state.
            com.draronia.ablib.utils.UIUtils.dismissDialog(mDialog);
            if (e != null) {
                ExceptionTools.dealWithDefaultErrorMsg(e, null);
            } else {
                // A non-OK state with no exception shows nothing here, and the screen stays open
                // for another try.
                if (result.getState() == HttpResult.RESULT_OK) {
                    UIUtils.showShortToastInCenter(UpdateMyInfoActivity.this,"资料修改成功");
                    setResult(UPDATE_INFO_OK, null);
                    UpdateMyInfoActivity.this.finish();
                }
            }
        }
    }

    
    private void selectAddress(){
        Intent intent = new Intent(UpdateMyInfoActivity.this, CompanyAddressActivity.class);
        // Passes the current location so the address screen can start from it. Request code 1 is
        // not checked in onActivityResult.
        intent.putExtra("address", mUserInfoResult.getCompany_location());
        startActivityForResult(intent, 1);

    }

    private void selectStaffCount() {
        ArrayList<String> category = new ArrayList<String>();
        final OptionsPickerView<String> pvOptions = new OptionsPickerView<String>(UpdateMyInfoActivity.this);
        final String[] arry = getResources().getStringArray(R.array.staff_count);
        for (String s : arry)
            category.add(s);
        pvOptions.setCancelable(true);
        pvOptions.setPicker(category);
        pvOptions.setTitle(getResources().getString(R.string.staff_count));
        // Preselects the stored option. A null value starts at the first entry. Otherwise the
        // 1-based value is clamped to 1..length and then made 0-based: with 5 entries, "9" selects
        // the last one, and "0" or unparsable text (-1) selects the first.
        if (mUserInfoResult.getCompany_workers() == null) {
            pvOptions.setSelectOptions(0);
        } else {
            int index = pareStrToInt(mUserInfoResult.getCompany_workers());
            if (index < 1)
                index = 1;
            if (index > arry.length)
                index = arry.length;
            pvOptions.setSelectOptions(index - 1);
        }
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                tvStaffCount.setText(arry[options1]);
                // Saved back as a 1-based string: picking position 0 stores "1", which is the form
                // init and saveInfo expect.
                mUserInfoResult.setCompany_workers((options1 + 1) + "");
            }
        });
        pvOptions.show();
    }

    /**
     * Works like selectStaffCount, but over the it_device_count array and the company_devices
     * field.
     */
    private void selectDeviceCount() {
        ArrayList<String> category = new ArrayList<String>();
        final OptionsPickerView<String> pvOptions = new OptionsPickerView<String>(UpdateMyInfoActivity.this);
        final String[] arry = getResources().getStringArray(R.array.it_device_count);
        for (String s : arry)
            category.add(s);
        pvOptions.setCancelable(true);
        pvOptions.setPicker(category);
        pvOptions.setTitle(getResources().getString(R.string.it_device_count));
        if (mUserInfoResult.getCompany_devices() == null) {
            pvOptions.setSelectOptions(0);
        } else {
            int index = pareStrToInt(mUserInfoResult.getCompany_devices());
            if (index < 1)
                index = 1;
            if (index > arry.length)
                index = arry.length;
            pvOptions.setSelectOptions(index - 1);
        }
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                tvDeviceCount.setText(arry[options1]);
                // Same 1-based encoding as the staff count: position 2 stores "3".
                mUserInfoResult.setCompany_devices((options1 + 1) + "");
            }
        });
        pvOptions.show();
    }

    /**
     * Works like selectStaffCount, but over the service_times array and the require_services
     * field.
     */
    private void selectServiceTimes() {
        ArrayList<String> category = new ArrayList<String>();
        final OptionsPickerView<String> pvOptions = new OptionsPickerView<String>(UpdateMyInfoActivity.this);
        final String[] arry = getResources().getStringArray(R.array.service_times);
        for (String s : arry)
            category.add(s);
        pvOptions.setCancelable(true);
        pvOptions.setPicker(category);
        pvOptions.setTitle(getResources().getString(R.string.service_times_of_month));
        if (mUserInfoResult.getRequire_services() == null) {
            pvOptions.setSelectOptions(0);
        } else {
            int index = pareStrToInt(mUserInfoResult.getRequire_services());
            if (index < 1)
                index = 1;
            if (index > arry.length)
                index = arry.length;
            pvOptions.setSelectOptions(index - 1);
        }
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                tvServiceTimes.setText(arry[options1]);
                // Stored 1-based, matching how init maps require_services back to an array entry.
                mUserInfoResult.setRequire_services((options1 + 1) + "");
            }
        });
        pvOptions.show();
    }

    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK result is treated as an address pick, whatever the request code.
        if (resultCode == RESULT_OK) {
            setLocation(data);
        }
    }
    
    private void  setLocation(Intent data){
        // If the extra is missing, the label and the working copy are both left unchanged.
        Location location = data.getParcelableExtra("address");
        if(location != null){
            String address = "";
            if(!isEmpty(location.getName())){
                address = address + location.getName();
            }
            if(!isEmpty(location.getNo())){
                address = address + location.getNo();
            }
            if(!address.equals("")){
                tvCompanyAddress.setText(address);
            }
            
            // The location replaces the working copy even when its name and number are both empty,
            // so it is still sent on save while the label keeps its old text.
            mUserInfoResult.setCompany_location(location);
        }
    }

}
