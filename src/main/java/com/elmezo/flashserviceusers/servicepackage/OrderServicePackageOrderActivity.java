/*
 * Runs the screen for booking a service package. It reads the chosen package from the launching
 * intent and pre-fills the address, contact and phone from the last saved order snapshot, or from
 * the user profile when there is none. The user picks a time with TimeSelector and an address
 * through CompanyAddressActivity. Photos come from CameraTools and are uploaded one at a time into
 * slots of serviceFailureImages; clickedFailureIndex and failtureImagePath link each upload back
 * to its slot. On submit the fields are validated, copied into orderingData and then into an
 * SPOrderingTask param; on success a new snapshot is saved and the success screen opens.
 */
package com.elmezo.flashserviceusers.servicepackage;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.task.TaskListener;
import com.draronia.ablib.utils.DateUtil;
import com.draronia.ablib.utils.UIUtils;
import com.google.gson.Gson;
import com.elmezo.flashserviceusers.Const;
import com.elmezo.flashserviceusers.MainActivity;
import com.elmezo.flashserviceusers.R;
import com.elmezo.flashserviceusers.common.widget.EditTextWithCount;
import com.elmezo.flashserviceusers.listener.FSBaseTaskListener;
import com.elmezo.flashserviceusers.modle.Location;
import com.elmezo.flashserviceusers.modle.netresult.OrderingResult;
import com.elmezo.flashserviceusers.modle.netresult.ServicePackageOrderData;
import com.elmezo.flashserviceusers.myinfo.activity.CompanyAddressActivity;
import com.elmezo.flashserviceusers.myinfo.modle.UserInfoResult;
import com.elmezo.flashserviceusers.net.SettingsManager;
import com.elmezo.flashserviceusers.orderflow.OrderingSuccessActivity;
import com.elmezo.flashserviceusers.orderflow.model.LastOrderingShot;
import com.elmezo.flashserviceusers.orderflow.utils.TimeSelector;
import com.elmezo.flashserviceusers.orderflow.widget.FailureImageListView;
import com.elmezo.flashserviceusers.servicepackage.modle.SPItemViewModle;
import com.elmezo.flashserviceusers.task.SPOrderingTask;
import com.elmezo.flashserviceusers.task.uploadimage.ImageUpload;
import com.elmezo.flashserviceusers.task.uploadimage.ImageUploadResult;
import com.elmezo.flashserviceusers.util.CameraTools;
import com.elmezo.flashserviceusers.util.ExceptionTools;
import com.elmezo.flashserviceusers.util.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 预约服务包
 */

public class OrderServicePackageOrderActivity extends BaseActivity {
    /**
     * Free-text description, capped at 100 characters; on submit it is copied into failure_desc.
     */
    private EditTextWithCount failureReasonView;
    /**
     * The address actually sent with the order; serviceAddressVM and serviceRangeVM are derived
     * from it whenever it changes.
     */
    private Location serviceAddress;
    /**
     * The address text shown on screen, empty when there is no address; checkParam tests this
     * shown text, not serviceAddress itself.
     */
    private String serviceAddressVM = "";
    /**
     * Epoch milliseconds from TimeSelector; 0 means no time chosen yet. It is sent as seconds.
     */
    private long serviceTime;
    /**
     * Empty until a time is confirmed, and while empty checkParam refuses to submit.
     */
    private String serviceTimeVM = "";
    private String serviceRangeVM = "";
    private FailureImageListView failureImageView;
    /**
     * At most 3 entries, in the same order as the indexes reported by FailureImageListView; the
     * last entry may be an empty placeholder that acts as the add tile.
     */
    private ArrayList<ServiceFailureImage> serviceFailureImages = new ArrayList<>();
    private TextView serviceRangeView;
    private CameraTools cameraTools;
    private TextView serviceAddresView;
    private TextView serviceTimeView;
    /**
     * Path of the photo currently being uploaded, kept so the upload listener can store it in slot
     * clickedFailureIndex.
     */
    private String failtureImagePath;
    private EditText cantactView;
    private EditText cantactTelView;
    /**
     * Gets the package id at startup; every other field is filled only at submit time.
     */
    private ServicePackageOrderData orderingData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_service_package_order);
        // init binds header views inside injectInitData, which works only because setContentView
        // has already run.
        init();
    }

    /**
     * injectInitData must run before initView, because refreshUI reads the VM strings and the
     * image list it prepares. receiveBitmapListener is a field initializer, so it is already set
     * when CameraTools is built.
     */
    private void init() {
        initCameralTool();
        injectInitData();
        initView();
    }

    private void initCameralTool() {
        cameraTools = new CameraTools(this, receiveBitmapListener);
    }

    private void injectInitData() {
        orderingData = new ServicePackageOrderData();
        // Without this extra, package_id stays unset and the header texts stay as the layout
        // defines them.
        SPItemViewModle spItemViewModle = getIntent().getParcelableExtra("EXTRA_SERVICE_PACKAGE");
        if (spItemViewModle != null) {
            orderingData.setPackage_id(spItemViewModle.getId());
            refreshHeaderInfo(spItemViewModle);
        }

        // The snapshot takes precedence over the profile, so the result may be null.
        serviceAddress = getInitServiceAddress();
        serviceAddressVM = getServiceAddressVM(serviceAddress);
        serviceRangeVM = getServiceRange(serviceAddress);

        // The time always starts empty, even when a snapshot exists, so each order needs a fresh
        // time choice.
        serviceTimeVM = "";

        // Seeds the list with one placeholder so the image view starts with an add slot.
        addDefaultFailureImage();
    }

    private void refreshHeaderInfo(SPItemViewModle spItemViewModle) {
        TextView serviceContent = (TextView) bindView(R.id.serviceContent);
        TextView serviceCitys = (TextView) bindView(R.id.serviceCitys);
        serviceContent.setText(spItemViewModle.getServiceContent());
        serviceCitys.setText(spItemViewModle.getServiceCityStr());
    }

    /**
     * With a null address it falls back to the located city from settings. For city "X" with range
     * "Y" it returns "城市服务范围:  (X)Y"; an empty range returns "", which leaves the range view
     * blank.
     */
    private String getServiceRange(Location serviceAddress) {
        String city;
        if(serviceAddress == null){
            city = SettingsManager.getInstance().getLocationCity();
        }else{
            city = serviceAddress.getCity();
        }
        String serviceRange = SettingsManager.getInstance().getServiceRange(city);
        Log.d("temp", "find city : "+city +"," +serviceRange);
        return TextUtils.isEmpty(serviceRange)?"":"城市服务范围:  ("+city+")"+serviceRange;
    }

    private String getServiceAddressVM(Location serviceAddress) {
        // Name and number are joined with no separator: name "A Tower" and number "12" give "A
        // Tower12". Any non-null address therefore gives non-empty text.
        return serviceAddress == null ? "" : serviceAddress.getName() +  serviceAddress.getNo();
    }

    /**
     * If a snapshot exists, its location is used even when that location is null; the profile is
     * read only when there is no snapshot.
     */
    private Location getInitServiceAddress() {
        Location company_location;
        LastOrderingShot lastOrderingShot = SettingsManager.getInstance().getLastSnapShot();
        if (lastOrderingShot != null) {
            company_location = lastOrderingShot.company_location;
        } else {
            UserInfoResult userInfoResult = SettingsManager.getInstance().getUserProfile();
            company_location = userInfoResult == null ? null : userInfoResult.getCompany_location();
        }
        return company_location;
    }

    private void initView() {
        setTitle("服务包下单");
        initServiceAddressView();
        initServiceTimeView();
        initCantactView();
        initTelView();
        serviceRangeView = (TextView)bindView(R.id.serviceRange);
        initFailureReason();
        initFailureImageView();
        initCommitButton();
        // All views must be bound before this call, since refreshUI writes to them.
        refreshUI();
    }

    /*故障原因*/
    private void initFailureReason(){
        failureReasonView = (EditTextWithCount)findViewById(R.id.failture_reason);
        failureReasonView.setHint("请描述您出现的问题，以便我们更好的为您服务");
        failureReasonView.setMaxLength(100);
    }

    private void initTelView() {
        ((TextView) findViewById(R.id.order_service_tel).findViewById(R.id.key)).setText("联系电话");
        cantactTelView = (EditText) findViewById(R.id.order_service_tel).findViewById(R.id.value);
        // Caps the phone field at 20 characters; checkParam only checks that it is not empty.
        UIUtils.setEditTextMaxLength(cantactTelView, 20);
        cantactTelView.setHint("请输入联系电话");
        String tel = getInitTel();
        cantactTelView.setText(tel);
    }

    /**
     * Uses the same precedence as getInitServiceAddress: a snapshot value wins over the profile.
     */
    private String getInitTel() {
        String tel = "";
        LastOrderingShot lastOrderingShot = SettingsManager.getInstance().getLastSnapShot();
        if(lastOrderingShot!=null){
            tel = lastOrderingShot.company_tel;
        }else{
            UserInfoResult userInfoResult = SettingsManager.getInstance().getUserProfile();
            if(userInfoResult != null){
                tel = userInfoResult.getCompany_tel();
            }
        }
        return tel;
    }

    private void initCantactView() {
        ((TextView) findViewById(R.id.order_cantact).findViewById(R.id.key)).setText("联系人");
        cantactView = (EditText) findViewById(R.id.order_cantact).findViewById(R.id.value);
        cantactView.setHint("请输入联系人姓名");
        // Caps the contact name at 10 characters.
        UIUtils.setEditTextMaxLength(cantactView, 10);
        String cantact = getInitCantanct();
        cantactView.setText(cantact);
    }

    private String getInitCantanct() {
        String cantact = "";
        LastOrderingShot lastOrderingShot = SettingsManager.getInstance().getLastSnapShot();
        if (lastOrderingShot != null) {
            cantact = lastOrderingShot.company_contact;
        } else {
            UserInfoResult userInfoResult = SettingsManager.getInstance().getUserProfile();
            if (userInfoResult != null) {
                cantact = userInfoResult.getCompany_contact();
            }
        }
        return cantact;
    }

    /*提交*/
    private void initCommitButton() {
        Button button = (Button) bindView(R.id.commit);
        button.setOnClickListener(confirmOrderListener);
    }

    /*初始化服务地址视图*/
    private void initServiceAddressView() {
        ((TextView) findView(R.id.order_address).findViewById(R.id.key)).setText("服务地址");
        serviceAddresView = (TextView) findView(R.id.order_address).findViewById(R.id.value);
        serviceAddresView.setSingleLine(true);
        serviceAddresView.setHint("请选择服务地址");
        findView(R.id.order_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderServicePackageOrderActivity.this, CompanyAddressActivity.class);
                // Passes the current address, which may be null, and asks the picker for history.
                // The chosen address comes back through onGetAddress, matched by
                // Const.ACTION_COMPARY_ADDRESS.
                intent.putExtra("address", serviceAddress);
                intent.putExtra("EXTRA_NEED_HISTORY",true);
                startActivityForResult(intent, Const.ACTION_COMPARY_ADDRESS);
            }
        });
    }

    /*初始化服务时间视图*/
    private void initServiceTimeView() {
        ((TextView) findView(R.id.order_time).findViewById(R.id.key)).setText("服务时间");
        serviceTimeView = (TextView) findView(R.id.order_time).findViewById(R.id.value);
        serviceTimeView.setHint("请选择服务时间");
        findView(R.id.order_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard first so it does not cover the selector.
                UIUtils.dismissInputmethod(OrderServicePackageOrderActivity.this);
                TimeSelector selector = new TimeSelector(OrderServicePackageOrderActivity.this, timeSelectListener);
                // The selector opens on the previous choice, or on today at noon when nothing has
                // been chosen.
                selector.setDefault(serviceTime > 0 ? serviceTime : getEmptyTime());
                selector.show();
            }

            // Only the hour and minute are set, so seconds and milliseconds keep their current
            // values: at 09:41:27 it returns today at 12:00:27.
            private long getEmptyTime() {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.HOUR_OF_DAY, 12);
                calendar.set(Calendar.MINUTE, 0);
                return calendar.getTimeInMillis();
            }
        });
    }

    /*初始化图片选择视图*/
    private void initFailureImageView() {
        failureImageView = (FailureImageListView) bindView(R.id.failure_image_view);
        failureImageView.setOnItemClickListener(failureImageItemClickListerner);
    }

    private void refreshUI(){
        refreshSolidView();
        refreshFailtureImageView();
    }

    private void refreshFailtureImageView(){
        failureImageView.updateDataAndRefresh(generatefailureImageVMList());
    }

    /*生成故障图片视图数据*/
    private List<FailureImageListView.ServiceFailureImageVM> generatefailureImageVMList(){
        List<FailureImageListView.ServiceFailureImageVM> list = new ArrayList<>();
        for(ServiceFailureImage serviceFailureImage : serviceFailureImages){
            FailureImageListView.ServiceFailureImageVM serviceFailureImageVM = new FailureImageListView.ServiceFailureImageVM();
            serviceFailureImageVM.imagePath = serviceFailureImage.imagePath;
            list.add(serviceFailureImageVM);
        }
        return list;
    }

    /**
     * Updates only the three text views. The contact and phone fields are edited directly by the
     * user and are not rewritten here.
     */
    private void refreshSolidView() {
        serviceAddresView.setText(serviceAddressVM);
        serviceTimeView.setText(serviceTimeVM);
        serviceRangeView.setText(serviceRangeVM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to both CameraTools and onGetAddress; onGetAddress ignores any
        // request code but its own.
        cameraTools.calledOnActivityResult(requestCode, resultCode, data);
        onGetAddress(requestCode, resultCode, data);
    }

    /**
     * Acts only on RESULT_OK with the address request code. A null location keeps the previous
     * address. The range is recomputed because the new address may be in another city.
     */
    private void onGetAddress(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == Const.ACTION_COMPARY_ADDRESS) {
            Location location = data.getParcelableExtra("address");
            if (location != null) {
                serviceAddress = location;
                serviceAddressVM = getServiceAddressVM(serviceAddress);
                serviceRangeVM = getServiceRange(serviceAddress);
                refreshSolidView();
            }
        }
    }

    /**
     * Shows its own progress dialog while the upload runs, then reports any error and stores a
     * successful result in the clicked slot. Cancelling the dialog does nothing further.
     */
    private class UploadImageListener implements TaskListener<ImageUploadResult>, DialogInterface.OnCancelListener {
        private Dialog progressDialog;

        @Override
        public void onTaskStart(TaskListener<ImageUploadResult> listener) {
            progressDialog = UIUtils.showDialog(OrderServicePackageOrderActivity.this, this);
        }

        @Override
        public void onTaskComplete(TaskListener<ImageUploadResult> listener, ImageUploadResult result, Exception e) {
            UIUtils.dismissProgressDialog(progressDialog);
            // Both handlers run on every completion; the success path acts only when result is
            // non-null.
            uploadImageFailed(e);
            uploadImgSuccess(result);
        }

        private void uploadImageFailed(Exception e) {
            ExceptionTools.dealWithDefaultErrorMsg(e, "图片上传失败");
        }

        private void uploadImgSuccess(ImageUploadResult result) {
            if (null != result) {
                //更新数据
                updateFailureImageSuccessAt(clickedFailureIndex, failtureImagePath, result.getImage_id());
                refreshFailtureImageView();
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {

        }
    }

    /**
     * Only the full-size image path is used; the cropped bitmap callback does nothing.
     */
    private CameraTools.OnReceiverBmpListener receiveBitmapListener = new CameraTools.OnReceiverBmpListener() {

        @Override
        public void onReceivedBigPic(final String imagePath) {
            log("impage path = " + imagePath);
            failtureImagePath = imagePath;
            uploadImage(failtureImagePath);
        }

        @Override
        public void onReceiveCropPic(Bitmap b) {
        }
    };

    private void uploadImage(String imagePath) {
        byte[] data = cameraTools.compressImage(imagePath);
        ImageUpload imageUploadHelper = new ImageUpload(this, new UploadImageListener(), data);
        // Turned off because UploadImageListener shows its own dialog in onTaskStart.
        imageUploadHelper.isUseCommonProgressDialog = false;
        imageUploadHelper.exec();
    }

    /*更新图片成功后，更新*/
    private void updateFailureImageSuccessAt(int index,String imagePath, String picId) {
        ServiceFailureImage serviceFailureImage = new ServiceFailureImage();
        serviceFailureImage.imagePath = imagePath;
        serviceFailureImage.picId = picId;
        serviceFailureImages.set(index,serviceFailureImage);
        addDefaultFailureImage();
    }

    /**
     * After a removal a placeholder is restored: [a, b, c] with index 1 deleted becomes [a, c],
     * then [a, c, placeholder].
     */
    private void deleteFailureImageSuccessAt(int index) {
        serviceFailureImages.remove(index);
        addDefaultFailureImage();
    }

    /**
     * Adds a placeholder only when there are fewer than 3 slots and the last slot is not already
     * one. [a, b] becomes [a, b, placeholder]; [a, placeholder] stays the same. Three real photos
     * leave no add slot.
     */
    private void addDefaultFailureImage() {
        if(serviceFailureImages.size() < 3){
            if(serviceFailureImages.size()>0){
                boolean isLastDefaultFailureImage = serviceFailureImages.get(serviceFailureImages.size()-1).hasNoPic();
                if(isLastDefaultFailureImage){
                    return;
                }
            }
            ServiceFailureImage defaultFailureImage = new ServiceFailureImage();
            serviceFailureImages.add(defaultFailureImage);
        }
    }

    //时间选择成功监听器
    private TimeSelector.TimeSelectorListener timeSelectListener = new TimeSelector.TimeSelectorListener() {
        @Override
        public void onConfirm(long timeS) {
            log("time=" + DateUtil.getSomeDay(timeS, "yyyy-MM-dd EEEE HH:mm"));
            serviceTime = timeS;
            // The same formatted text is what checkParam later tests for emptiness.
            serviceTimeVM = DateUtil.getSomeDay(timeS, "yyyy-MM-dd EEEE HH:mm");
            refreshSolidView();
        }
    };

    /**
     * Set on each item click and read when that upload finishes, so it always points at the most
     * recently clicked slot.
     */
    private int clickedFailureIndex;
    private FailureImageListView.OnItemClickListener failureImageItemClickListerner = new FailureImageListView.OnItemClickListener() {
        @Override
        public void onItemClickListener(int index) {
            log("update image index = " + index);
            clickedFailureIndex = index;
            cameraTools.showPicChoosedDialog(false);
        }

        @Override
        public void onItemDeleteListener(int index) {
            log("del image index = " + index);
            deleteFailureImageSuccessAt(index);
            refreshFailtureImageView();
        }
    };

    /**
     * Any exception, including the validation messages from checkParam, is shown as a centred
     * toast and nothing is sent.
     */
    private View.OnClickListener confirmOrderListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                // Validation comes first, so a missing field stops the submit before orderingData
                // is touched.
                checkParam();
                updateOrderData();
                SPOrderingTask.SPOrderingTaskParam param = new SPOrderingTask.SPOrderingTaskParam();
                param.package_id = orderingData.getPackage_id();
                param.contact_name = orderingData.getContact_name();
                param.contact_tel = orderingData.getContact_tel();
                param.failure_desc = orderingData.getFailure_desc();
                param.failure_photos = orderingData.getFailure_photos();
                param.service_at = orderingData.getService_at();
                Gson gson = new Gson();
                // checkParam rejects empty address text, and any non-null address gives non-empty
                // text, so serviceAddress is non-null from here on.
                if(serviceAddress.getCity()!= null){
                    serviceAddress.setCity(serviceAddress.getCity());
                }
                param.address = serviceAddress;
                // The address is sent twice: as the object itself and as its Gson JSON string.
                param.location = gson.toJson(serviceAddress);
                LogUtils.info("location",gson.toJson(serviceAddress));
                // A new task is created on each click. The field keeps it so that saveLastOrdering
                // can read its param after success.
                orderingTask = new SPOrderingTask(orderingTaskListener, OrderingResult.class);
                orderingTask.setParam(param);
                orderingTask.execute(OrderServicePackageOrderActivity.this);
            } catch (Exception e) {
                UIUtils.showShortToastInCenter(OrderServicePackageOrderActivity.this, e.getMessage());
            }
        }

        private void updateOrderData() {
            // Converts milliseconds to whole seconds as a string: 1700000000123 becomes
            // "1700000000".
            orderingData.setService_at(serviceTime/1000+"");
            orderingData.setContact_name(cantactView.getText().toString());
            orderingData.setContact_tel(cantactTelView.getText().toString());
            orderingData.setFailure_desc(failureReasonView.getText().toString());
            orderingData.setFailure_photos(getFailurePhotos());
        }

        // Joins the picIds with commas and skips slots without one: "p1", "p2" and a placeholder
        // give "p1,p2"; no uploads give "".
        private String getFailurePhotos() {
            StringBuffer sb = new StringBuffer();
            for(ServiceFailureImage serviceFailureImage : serviceFailureImages){
                if(TextUtils.isEmpty(serviceFailureImage.picId)){
                    continue;
                }
                sb.append(serviceFailureImage.picId);
                sb.append(",");
            }
            if(sb.length()>0){
                sb.deleteCharAt(sb.length()-1);
            }
            return sb.toString();
        }
    };

    private SPOrderingTask orderingTask;
    /**
     * Shows a plain dialog while the order is sent, then handles the error and success paths in
     * turn.
     */
    private FSBaseTaskListener<OrderingResult> orderingTaskListener = new FSBaseTaskListener<OrderingResult>(this) {
        public Dialog dialog;

        @Override
        public void onTaskStart(TaskListener<OrderingResult> listener) {
            dialog = UIUtils.showDialog(OrderServicePackageOrderActivity.this, null);
        }

        @Override
        public void onTaskComplete(OrderingResult result, Exception e) {
            UIUtils.dismissDialog(dialog);
            // Both handlers run on every result, and each checks its own condition.
            dealError(result, e);
            dealSuccess(result);
        }

        private void dealSuccess(OrderingResult result) {
            // Saves the snapshot before navigating, so the next order screen pre-fills from it.
            if (result != null && result.isSuccess()) {
                saveLastOrdering();
                gotoOrderingSuccessActivity(result.id);
            }
        }

        private void gotoOrderingSuccessActivity(String id) {
            LogUtils.info("orderId", "" + id);
            Intent intent = new Intent(OrderServicePackageOrderActivity.this, OrderingSuccessActivity.class);
            // These extras identify this flow and the new order to OrderingSuccessActivity.
            intent.putExtra("FROM_ACTIVITY", "ACTIVITY_SERVICE_PACKAGE_ORDERING");
            intent.putExtra("EXTRA_ID", id);
            startActivity(intent);
        }


        private void dealError(OrderingResult result, Exception e) {
            if (result != null) {
                // A result state of 50002 sends the user back to MainActivity; the exception is
                // still reported afterwards.
                if (result.getState() == 50002) {
                    gotoMainActivity();
                }
            }
            ExceptionTools.dealWithDefaultErrorMsg(e, "");
        }

        private void gotoMainActivity() {
            Intent intent = new Intent(OrderServicePackageOrderActivity.this, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and finishes the
            // activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }

        // Stores the address plus the contact and phone exactly as sent in the task param. The
        // time and photos are not stored, so they are never pre-filled.
        private void saveLastOrdering() {
            LastOrderingShot lastOrderingShot = new LastOrderingShot();
            lastOrderingShot.company_location = serviceAddress;
            lastOrderingShot.company_contact = orderingTask.mParam.contact_name;
            lastOrderingShot.company_tel = orderingTask.mParam.contact_tel;
            SettingsManager.getInstance().setLastOrderingSnapshot(lastOrderingShot);
        }
    };


    /**
     * A placeholder has a null imagePath and picId. A filled slot has the local path and the id
     * returned by the upload.
     */
    private class ServiceFailureImage{
        String imagePath;
        String picId;

        /**
         * A slot counts as empty by its local path, not by its server id.
         */
        private boolean hasNoPic(){
            return TextUtils.isEmpty(imagePath);
        }
    }

    /**
     * Checks the shown texts in order: address, time, contact, phone. The first empty one throws,
     * and its message becomes the toast.
     */
    private void checkParam() throws Exception {
        if (TextUtils.isEmpty(serviceAddresView.getText().toString())) {
            throw new Exception("请输入服务地址");

        } else if (TextUtils.isEmpty(serviceTimeView.getText().toString())) {
            throw new Exception("请选择服务时间");
        } else if (TextUtils.isEmpty(cantactView.getText().toString())) {
            throw new Exception("请输入联系人");
        } else if (TextUtils.isEmpty(cantactTelView.getText().toString())) {
            throw new Exception("请输入联系电话");
        }
    }

    private void log(String string) {
        // This tag is used for every debug message from this screen.
        Log.d("ServiceAddressActivity", string);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            cameraTools.doTakePhoto();
        } else {
            com.elmezo.flashserviceusers.util.UIUtils.showShortToast(this, "权限被拒绝");
        }
    }
}
