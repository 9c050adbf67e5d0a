/*
 * Loads the user's company profile with LoadUserInfoTask and fills the text views from it, showing
 * a loading panel while the task runs. Network errors show a tappable retry panel, and other
 * errors go to ExceptionTools. The edit button opens UpdateMyInfoActivity with the current
 * profile. Coming back with result code REQUEST_UPDATE triggers a reload.
 */
package com.elmezo.flashserviceusers.myinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.task.TaskListener;
import com.draronia.ablib.types.HttpResult;
import com.elmezo.flashserviceusers.R;
import com.elmezo.flashserviceusers.myinfo.modle.LoadUserInfoResult;
import com.elmezo.flashserviceusers.myinfo.modle.UserInfoResult;
import com.elmezo.flashserviceusers.myinfo.task.LoadUserInfoTask;
import com.elmezo.flashserviceusers.util.ExceptionTools;
import com.elmezo.flashserviceusers.util.LogUtils;
import com.elmezo.flashserviceusers.util.ResourceUtil;

public class MyInfoActivity extends BaseActivity {
    //公司联系人
    private TextView tvContacts;
    //公司联系电话
    private TextView tvContactNum;
    //公司名称
    private TextView tvCompanyName;
    //公司地址
    private TextView tvCompanyAddress;
    //公司员工数
    private TextView tvStaffCount;
    //公司电脑数
    private TextView tvDeviceCount;
    //服务时长
    private TextView tvServiceTimes;
    //修改
    private Button btnUpdateInfo;
    //个人信息
    private UserInfoResult mUserInfoResult;
    //网络异常
    private LinearLayout errorNet;
    //加载中
    private LinearLayout netLoading;

    /**
     * Used both as the request code for the edit page and as the result code that triggers a
     * reload.
     */
    public final int REQUEST_UPDATE=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info);
		setTitle(getResources().getString(R.string.my_info));
		initView();
		init();
	}

	private void initView() {
        tvContacts=(TextView)bindView(R.id.companyContactPerson);
        tvContactNum=(TextView)bindView(R.id.companyContactNumber);
        tvCompanyName=(TextView)bindView(R.id.companyName);
        tvCompanyAddress=(TextView)bindView(R.id.companyAddress);
        tvStaffCount=(TextView)bindView(R.id.companyStaffCount);
        tvDeviceCount=(TextView)bindView(R.id.companyDeviceCount);
        tvServiceTimes=(TextView)bindView(R.id.companyServiceTimes);
        btnUpdateInfo=(Button)bindView(R.id.btnUpdateInfo);
        btnUpdateInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MyInfoActivity.this, UpdateMyInfoActivity.class);
                // Before the first successful load this is still null; after an empty response it
                // is the blank UserInfoResult created by initUI.
                intent.putExtra("userInfo", mUserInfoResult);
                startActivityForResult(intent,REQUEST_UPDATE);
            }
        });
        errorNet = (LinearLayout)bindView(R.id.error_net_request);
        netLoading = (LinearLayout)bindView(R.id.net_loading);
        errorNet.setClickable(true);
        errorNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the retry panel before reloading; the loading panel is then shown by
                // onTaskStart.
                errorNet.setVisibility(View.GONE);
                loadInfo();
            }
        });


	}

	public void init(){
        loadInfo();
	}

	private void initUI(){
        // A null profile is replaced by an empty one so the edit page never receives null
        // afterwards; the views keep their current text.
        if (null==mUserInfoResult){
            mUserInfoResult = new UserInfoResult();
        }else{
            LogUtils.info("userInfo", mUserInfoResult.toString());
            // Each view is written only when its value is non-empty, so a field cleared on the
            // server keeps its old text after a reload.
            if (!isEmpty(mUserInfoResult.getCompany_contact())){
                tvContacts.setText(mUserInfoResult.getCompany_contact());
            }
            if (!isEmpty(mUserInfoResult.getCompany_tel())){
                tvContactNum.setText(mUserInfoResult.getCompany_tel());
            }
            if (!isEmpty(mUserInfoResult.getCompany_title())){
                tvCompanyName.setText(mUserInfoResult.getCompany_title());
            }
            if (null!=mUserInfoResult.getCompany_location()){
                // Joins the location's name and number, e.g. "Tower A" + "12" gives "Tower A12";
                // if both are empty the address view is left untouched.
                String detailAddress="";
                if (!isEmpty(mUserInfoResult.getCompany_location().getName())){
                    detailAddress+=mUserInfoResult.getCompany_location().getName();
                }
                if(!isEmpty(mUserInfoResult.getCompany_location().getNo())){
                    detailAddress+=mUserInfoResult.getCompany_location().getNo();
                }
                if (!detailAddress.equals("")){
                    tvCompanyAddress.setText(detailAddress);
                }
            }
            if (!isEmpty(mUserInfoResult.getCompany_workers())){
                // The stored values are 1-based positions in string arrays, e.g. "3" shows entry 2
                // of R.array.staff_count. Non-numeric text becomes -1 via pareStrToInt, so -2 is
                // passed.
                int index=pareStrToInt(mUserInfoResult.getCompany_workers());
                String countStr= ResourceUtil.getResourceByIndex(getApplicationContext(), R.array.staff_count,index-1);
                tvStaffCount.setText(countStr);
            }
            if (!isEmpty(mUserInfoResult.getCompany_devices())){
                int index=pareStrToInt(mUserInfoResult.getCompany_devices());
                String countStr=ResourceUtil.getResourceByIndex(getApplicationContext(), R.array.it_device_count,index-1);
                tvDeviceCount.setText(countStr);
            }
            if (!isEmpty(mUserInfoResult.getRequire_services())){
                int index=pareStrToInt(mUserInfoResult.getRequire_services());
                String countStr=ResourceUtil.getResourceByIndex(getApplicationContext(), R.array.service_times,index-1);
                tvServiceTimes.setText(countStr);
            }
        }
	}

    /**string转int
     * @param str
     */
    public int pareStrToInt(String str){
        // Returns -1 for null or non-numeric input, since every parse exception is swallowed.
        int index=-1;
        try{
            index=Integer.parseInt(str);
        }catch(Exception e){}
        return index;
    }

    /**
     * 判断字符串是否为空
     * @param str
     * @return
     */
    public boolean isEmpty(String str){
        // Does not trim, so a string of spaces counts as non-empty and is displayed.
        if (null==str||str.equals("")){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 加载个人信息
     */
    private void loadInfo(){
        LoadUserInfoTask loadUserInfoTask=new LoadUserInfoTask(new LoadUserInfoTaskListener(),LoadUserInfoResult.class);
        loadUserInfoTask.execute(this);
    }

    /**更新数据
     * @param requestCode REQUEST_UPDATE 更新个人信息后回退
     * @param resultCode REQUEST_UPDATE 请求刷新
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on resultCode only; a result equal to REQUEST_UPDATE reloads the profile
        // whatever the request code was.
        switch (resultCode){
            case REQUEST_UPDATE:
                loadInfo();
                break;
        }
    }

    private class LoadUserInfoTaskListener implements TaskListener<LoadUserInfoResult> {
        @Override
        public void onTaskStart(TaskListener<LoadUserInfoResult> task) {
            netLoading.setVisibility(View.VISIBLE);
        }

        @Override
        public void onTaskComplete(TaskListener<LoadUserInfoResult> task, LoadUserInfoResult result, Exception exception) {
            netLoading.setVisibility(View.GONE);
            // Network errors reveal the retry panel; any other exception goes to ExceptionTools'
            // default message.
            if (null != exception) {
                if (ExceptionTools.isNetError(exception)) {
                    errorNet.setVisibility(View.VISIBLE);
                } else {
                    ExceptionTools.dealWithDefaultErrorMsg(exception, null);
                }
            } else if (result != null
                    && (result.getState() == HttpResult.RESULT_OK)) {
                // A non-OK state only hides the loading panel and leaves the previous profile and
                // views unchanged.
                mUserInfoResult = result.getProfile();
                initUI();
            }
        }
    }
}
