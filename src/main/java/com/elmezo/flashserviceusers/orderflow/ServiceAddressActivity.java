/*
 * Collects the on-site details for an order (service address, time, contact name and phone, a
 * failure description and up to three failure photos) and then submits the order. The order data
 * comes in as a parcelable intent extra. Address, contact and phone are prefilled from the last
 * saved order snapshot, or from the user profile when no snapshot exists. Display strings and
 * counters live in fields, and refreshSolidView and refreshFailtureImageView copy them into the
 * views after each change. Photos go from CameraTools to an upload task, and the returned image id
 * is stored in the tapped slot. On confirm, the fields are validated, copied into the order data
 * and sent by OrderingTask; a successful order saves a new snapshot and opens the success screen.
 */
package com.elmezo.flashserviceusers.orderflow;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.task.TaskListener;
import com.draronia.ablib.test.XUnit;
import com.draronia.ablib.utils.DateUtil;
import com.draronia.ablib.utils.UIUtils;
import com.elmezo.flashserviceusers.Const;
import com.elmezo.flashserviceusers.MainActivity;
import com.elmezo.flashserviceusers.R;
import com.elmezo.flashserviceusers.common.widget.EditTextWithCount;
import com.elmezo.flashserviceusers.listener.FSBaseTaskListener;
import com.elmezo.flashserviceusers.modle.Location;
import com.elmezo.flashserviceusers.modle.netresult.OrderingData;
import com.elmezo.flashserviceusers.modle.netresult.OrderingResult;
import com.elmezo.flashserviceusers.myinfo.activity.CompanyAddressActivity;
import com.elmezo.flashserviceusers.myinfo.modle.UserInfoResult;
import com.elmezo.flashserviceusers.net.SettingsManager;
import com.elmezo.flashserviceusers.orderflow.model.LastOrderingShot;
import com.elmezo.flashserviceusers.orderflow.utils.TimeSelector;
import com.elmezo.flashserviceusers.orderflow.widget.FailureImageListView;
import com.elmezo.flashserviceusers.orderflow.widget.OrderPricePanel;
import com.elmezo.flashserviceusers.task.OrderingTask;
import com.elmezo.flashserviceusers.task.uploadimage.ImageUpload;
import com.elmezo.flashserviceusers.task.uploadimage.ImageUploadResult;
import com.elmezo.flashserviceusers.util.CameraTools;
import com.elmezo.flashserviceusers.util.ExceptionTools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ServiceAddressActivity extends BaseActivity {

    /**
     * The order being built, taken from the launching intent. updateOrderData fills in its time,
     * contact and photo fields just before submission.
     */
    private OrderingData orderingData;

    /**
     * The currently chosen address. It is null when neither the snapshot nor the profile has one;
     * the address text then stays empty and checkParam rejects the order.
     */
    private Location serviceAddress;

    /**
     * Display strings are kept apart from the views so that refreshSolidView can redraw every
     * field in one pass after any change.
     */
    private String serviceAddressVM = "";
    private String serviceTimeVM = "";
    private String serviceRangeVM = "";
    /**
     * The chosen service time in milliseconds. It stays 0 until the time picker confirms, and
     * while it is 0 the picker defaults to today at noon.
     */
    private long serviceTime;
    /**
     * The total in fen is the unit price times the device count, e.g. 7000 × 2 devices = 14000.
     */
    private int totalPriceFen = 0;
    /**
     * The estimated duration in minutes is the unit duration times the device count, e.g. 70 × 2 =
     * 140.
     */
    private int estimateTimeM = 0;

    private TextView serviceAddresView;
    private TextView serviceTimeView;
    private EditText cantactView;
    private EditText cantactTelView;
    private EditTextWithCount failureReasonView;
    private TextView serviceRangeView;
    private OrderPricePanel pricePanelView;
    private FailureImageListView failureImageView;

    /**
     * Slot index remembered when a photo slot is tapped, so the upload result that arrives later
     * is written into that slot.
     */
    private int clickedFailureIndex;
    /**
     * Local path of the most recently received photo, stored together with the server id once its
     * upload succeeds.
     */
    private String failtureImagePath;
    /**
     * Photo slots, at most three. While fewer than three hold pictures, an empty slot at the end
     * serves as the add tile.
     */
    private ArrayList<ServiceFailureImage> serviceFailureImages = new ArrayList<>();
    private CameraTools cameraTools;

    private OrderingTask orderingTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_address);
        init();
    }

    /**
     * The order matters: the camera helper must exist before any activity result arrives, and
     * injectInitData must run before initView, because initView ends in refreshUI, which reads the
     * fields and photo list set there.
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
        // This extra is required, because the price and duration lines below dereference it.
        orderingData = getIntent().getParcelableExtra("EXTRA_ORDERINGDATA");
        serviceAddress = getInitServiceAddress();
        serviceAddressVM = getServiceAddressVM(serviceAddress);
        serviceRangeVM = getServiceRange(serviceAddress);
        serviceTimeVM = "";
        totalPriceFen = orderingData.price * orderingData.device_num;
        estimateTimeM = orderingData.duration * orderingData.device_num;
        // Seeds the list with one empty slot so the photo grid starts with an add tile.
        addDefaultFailureImage();
    }

    /**
     * Uses the address's city, or the device's located city when no address exists, to fetch the
     * configured range text. If no range is configured it returns an empty string so the range
     * line stays blank; otherwise it returns the label prefix, the city in parentheses and the
     * range text.
     */
    private String getServiceRange(Location serviceAddress) {
        String city;
        if (serviceAddress == null) {
            city = SettingsManager.getInstance().getLocationCity();
        } else {
            city = serviceAddress.getCity();
        }
        String serviceRange = SettingsManager.getInstance().getServiceRange(city);
        Log.d("temp", "find city : " + city + "," + serviceRange);
        return TextUtils.isEmpty(serviceRange) ? "" : ("城市服务范围:  (" + city + ")" + serviceRange);
    }

    private String getServiceAddressVM(Location serviceAddress) {
        // Name and number are joined with no separator; a null address gives an empty string.
        return (serviceAddress == null ? "" : serviceAddress.getName() + serviceAddress.getNo());
    }

    /**
     * A snapshot takes precedence even when its location is null; the profile is consulted only
     * when no snapshot exists at all.
     */
    private Location getInitServiceAddress() {
        LastOrderingShot lastOrderingShot = SettingsManager.getInstance().getLastSnapShot();
        Location company_location = lastOrderingShot != null ? lastOrderingShot.company_location : null;
        if (lastOrderingShot == null) {
            UserInfoResult userInfoResult = SettingsManager.getInstance().getUserProfile();
            company_location = userInfoResult == null ? null : userInfoResult.getCompany_location();
        }
        return company_location;
    }

    /**
     * One photo slot holds the local path used for display and the server id used for submission.
     * A slot with no path is the empty add tile.
     */
    private class ServiceFailureImage {
        String imagePath;
        String picId;

        // true while this slot still has no picture
        private boolean hasNoPic() {
            return TextUtils.isEmpty(imagePath);
        }
    }

    /**
     * UI
     */
    private void initView() {
        // Each init step binds and labels one row; the final refreshUI fills every row from the
        // fields set by injectInitData.
        setTitle("上门信息");
        initServiceAddressView();
        initServiceTimeView();
        initCantactView();
        initTelView();
        serviceRangeView = (TextView) bindView(R.id.serviceRange);
        initFailureReason();
        initFailureImageView();
        initPricePanel();
        refreshUI();
    }

    private void initFailureReason() {
        failureReasonView = (EditTextWithCount) findViewById(R.id.failture_reason);
        failureReasonView.setHint("请描述您出现的问题，以便我们更好的为您服务");
        // The failure description is capped at 100 characters.
        failureReasonView.setMaxLength(100);
    }

    private void initTelView() {
        ((TextView) findViewById(R.id.order_service_tel).findViewById(R.id.key)).setText("联系电话");
        // The phone row is an included layout with key and value children; its value child is the
        // editable field, limited to 20 characters.
        cantactTelView = (EditText) findViewById(R.id.order_service_tel).findViewById(R.id.value);
        UIUtils.setEditTextMaxLength(cantactTelView, 20);
        cantactTelView.setHint("请输入联系电话");
        String tel = getInitTel();
        cantactTelView.setText(tel);
    }

    /**
     * Follows the same precedence as the address: the snapshot's phone if a snapshot exists,
     * otherwise the profile's, otherwise an empty string.
     */
    private String getInitTel() {
        String tel = "";
        LastOrderingShot lastOrderingShot = SettingsManager.getInstance().getLastSnapShot();
        if (lastOrderingShot != null) {
            tel = lastOrderingShot.company_tel;

        } else {
            UserInfoResult userInfoResult = SettingsManager.getInstance().getUserProfile();
            if (userInfoResult != null) {
                tel = userInfoResult.getCompany_tel();
            }
        }
        return tel;
    }

    private void initCantactView() {
        ((TextView) findViewById(R.id.order_cantact).findViewById(R.id.key)).setText("联系人");
        cantactView = (EditText) findViewById(R.id.order_cantact).findViewById(R.id.value);
        cantactView.setHint("请输入联系人姓名");
        UIUtils.setEditTextMaxLength(cantactView, 10);
        String cantact = getInitCantanct();
        cantactView.setText(cantact);
    }

    /**
     * Follows the same snapshot-then-profile precedence as getInitTel, applied to the contact
     * name.
     */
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

    /**
     * The panel's next-step button is relabelled and wired to the current value of
     * confirmOrderListener. Because that field is read here, a replacement assigned before
     * initView takes effect, and testConfirmTask relies on this.
     */
    private void initPricePanel() {
        pricePanelView = (OrderPricePanel) bindView(R.id.order_price_panel);
        TextView confirmOrder = (TextView) pricePanelView.findViewById(R.id.next_step);
        confirmOrder.setText("确认下单");
        confirmOrder.setOnClickListener(confirmOrderListener);
    }

    private void initServiceAddressView() {
        ((TextView) findView(R.id.order_address).findViewById(R.id.key)).setText("服务地址");
        serviceAddresView = (TextView) findView(R.id.order_address).findViewById(R.id.value);
        serviceAddresView.setSingleLine(true);
        serviceAddresView.setHint("请选择服务地址");
        // Opens the address picker with the current address and the history flag set. The chosen
        // address comes back through onActivityResult under ACTION_COMPARY_ADDRESS.
        findView(R.id.order_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ServiceAddressActivity.this,
                        CompanyAddressActivity.class);
                intent.putExtra("address", serviceAddress);
                intent.putExtra("EXTRA_NEED_HISTORY", true);
                startActivityForResult(intent, Const.ACTION_COMPARY_ADDRESS);
            }
        });
    }

    private void initServiceTimeView() {
        ((TextView) findView(R.id.order_time).findViewById(R.id.key)).setText("服务时间");
        serviceTimeView = (TextView) findView(R.id.order_time).findViewById(R.id.value);
        serviceTimeView.setHint("请选择服务时间");
        findView(R.id.order_time).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The keyboard is hidden first so it does not cover the picker.
                UIUtils.dismissInputmethod(ServiceAddressActivity.this);
                TimeSelector selector = new TimeSelector(ServiceAddressActivity.this,
                        timeSelectListener);
                // The picker defaults to the previously chosen time, or to today at noon when none
                // has been chosen.
                selector.setDefault(serviceTime > 0 ? serviceTime : getEmptyTime());
                selector.show();
            }

            // Returns today at 12:00 local time. Only the hour and minute are reset, so seconds
            // and milliseconds carry over from now: at 09:41:23.456 it returns 12:00:23.456 today.
            private long getEmptyTime() {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.HOUR_OF_DAY, 12);
                calendar.set(Calendar.MINUTE, 0);
                return calendar.getTimeInMillis();
            }
        });
    }

    private void initFailureImageView() {
        failureImageView = (FailureImageListView) bindView(R.id.failure_image_view);
        failureImageView.setOnItemClickListener(failureImageItemClickListerner);
    }

    private void refreshUI() {
        refreshSolidView();
        refreshFailtureImageView();
    }

    private void refreshFailtureImageView() {
        failureImageView.updateDataAndRefresh(generatefailureImageVMList());
    }

    /**
     * Builds one view model per slot carrying only the path, so empty slots produce an entry with
     * a null path and the grid shows the add tile last.
     */
    private List<FailureImageListView.ServiceFailureImageVM> generatefailureImageVMList() {
        List<FailureImageListView.ServiceFailureImageVM> list = new ArrayList<FailureImageListView.ServiceFailureImageVM>();
        for (ServiceFailureImage serviceFailureImage : serviceFailureImages) {
            FailureImageListView.ServiceFailureImageVM serviceFailureImageVM = new FailureImageListView.ServiceFailureImageVM();
            serviceFailureImageVM.imagePath = serviceFailureImage.imagePath;
            list.add(serviceFailureImageVM);
        }

        return list;
    }

    /**
     * Redraws address, time, range and the price panel; the photo grid is refreshed separately by
     * refreshFailtureImageView.
     */
    private void refreshSolidView() {
        serviceAddresView.setText(serviceAddressVM);
        serviceTimeView.setText(serviceTimeVM);
        serviceRangeView.setText(serviceRangeVM);
        pricePanelView.refresh(totalPriceFen, estimateTimeM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both the camera helper and the address handler, and each of them
        // filters by request code.
        cameraTools.calledOnActivityResult(requestCode, resultCode, data);
        onGetAddress(requestCode, resultCode, data);
    }

    private void onGetAddress(int requestCode, int resultCode, Intent data) {
        // A cancelled pick leaves the current address unchanged, and so does a successful result
        // carrying a null location.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Const.ACTION_COMPARY_ADDRESS:
                    Location location = data.getParcelableExtra("address");
                    if (location != null) {
                        serviceAddress = location;
                        serviceAddressVM = getServiceAddressVM(serviceAddress);
                        serviceRangeVM = getServiceRange(serviceAddress);
                        refreshSolidView();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * The image is compressed before upload. The shared progress dialog is turned off because
     * UploadImageListener shows its own dialog.
     */
    private void uploadImage(String imagePath) {
        byte[] data;
        data = cameraTools.compressImage(imagePath);
        ImageUpload imageUploadHelper = new ImageUpload(this, new UploadImageListener(), data);
        imageUploadHelper.isUseCommonProgressDialog = false;
        imageUploadHelper.exec();
    }

    /**
     * Replaces the tapped slot with a filled one, then appends a new empty slot if room remains.
     * For example, [empty] at index 0 becomes [photo], and then [photo, empty].
     */
    private void updateFailureImageSuccessAt(int index, String imagePath, String picId) {
        ServiceFailureImage serviceFailureImage = new ServiceFailureImage();
        serviceFailureImage.imagePath = imagePath;
        serviceFailureImage.picId = picId;
        serviceFailureImages.set(index, serviceFailureImage);
        addDefaultFailureImage();
    }

    /**
     * After removing a slot, a trailing empty slot is restored if needed. For example, [a, b, c]
     * with index 1 deleted becomes [a, c] and then [a, c, empty].
     */
    private void deleteFailureImageSuccessAt(int index) {
        serviceFailureImages.remove(index);
        addDefaultFailureImage();
    }

    /**
     * Adds an empty slot only when fewer than three slots exist and the last slot is not already
     * empty; an empty list always gets one.
     */
    private void addDefaultFailureImage() {
        if (serviceFailureImages.size() >= 3) {
            return;
        }
        if (serviceFailureImages.size() > 0) {
            boolean isLastDefaultFailureImage = serviceFailureImages.get(
                    serviceFailureImages.size() - 1).hasNoPic();
            if (isLastDefaultFailureImage) {
                return;
            }
        }
        ServiceFailureImage defaultFailureImage = new ServiceFailureImage();
        serviceFailureImages.add(defaultFailureImage);
    }

    /**
     * Upload callbacks. The progress dialog is shown with this listener as its cancel listener.
     */
    private class UploadImageListener implements TaskListener<ImageUploadResult>,
            DialogInterface.OnCancelListener {

        private Dialog progressDialog;

        @Override
        public void onTaskStart(TaskListener<ImageUploadResult> listener) {
            progressDialog = UIUtils.showDialog(ServiceAddressActivity.this, this);
        }

        @Override
        public void onTaskComplete(TaskListener<ImageUploadResult> listener,
                                   ImageUploadResult result, Exception e) {
            // Both handlers run on every completion, and each acts only on its own input: the
            // exception or a non-null result.
            UIUtils.dismissProgressDialog(progressDialog);
            uploadImageFailed(e);
            uploadImgSuccess(result);
        }

        private void uploadImageFailed(Exception e) {
            // Passes the exception, which may be null, to the shared handler together with the
            // default upload-failure message.
            ExceptionTools.dealWithDefaultErrorMsg(e, "图片上传失败");
        }

        private void uploadImgSuccess(ImageUploadResult result) {
            if (result != null) {
                // The index and path used here are the ones captured by the latest tap and photo,
                // so they must stay unchanged between picking the photo and the upload completing.
                updateFailureImageSuccessAt(clickedFailureIndex, failtureImagePath,
                        result.getImage_id());
                refreshFailtureImageView();
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {

        }

    }

    /**
     * Only the full-size photo path is used; the cropped-bitmap callback does nothing here.
     */
    private CameraTools.OnReceiverBmpListener receiveBitmapListener = new CameraTools.OnReceiverBmpListener() {

        @Override
        public void onReceiveCropPic(Bitmap bitmap) {
        }

        @Override
        public void onReceivedBigPic(String imagePath) {
            log("impage path = " + imagePath);
            // Saved so that a successful upload can store this path alongside the returned id.
            failtureImagePath = imagePath;
            uploadImage(failtureImagePath);
        }

    };

    /**
     * The confirmed value is stored as is in serviceTime. updateOrderData divides it by 1000 to
     * get seconds, so it is handled as milliseconds.
     */
    private TimeSelector.TimeSelectorListener timeSelectListener = new TimeSelector.TimeSelectorListener() {

        @Override
        public void onConfirm(long timeS) {
            log("time=" + DateUtil.getSomeDay(timeS, "yyyy-MM-dd EEEE HH:mm"));
            serviceTime = timeS;
            serviceTimeVM = DateUtil.getSomeDay(timeS, "yyyy-MM-dd EEEE HH:mm");
            refreshSolidView();
        }
    };
    private FailureImageListView.OnItemClickListener failureImageItemClickListerner = new FailureImageListView.OnItemClickListener() {

        @Override
        public void onItemClickListener(int index) {
            log("update image index = " + index);
            // The slot is remembered before the chooser opens, because the photo and its upload
            // arrive asynchronously.
            clickedFailureIndex = index;
            cameraTools.showPicChoosedDialog(false);
        }

        @Override
        public void onItemDeleteListener(int index) {
            log("del image index = " + index);
            // Deleting the slot also restores the trailing empty slot, and then the grid is
            // redrawn.
            deleteFailureImageSuccessAt(index);
            refreshFailtureImageView();
        }
    };

    /**
     * Checks the displayed text rather than the fields, in the order address, time, contact,
     * phone. The first empty one throws, and its message becomes the toast shown by the confirm
     * handler.
     */
    private void checkParam() throws Exception {
        if (TextUtils.isEmpty(serviceAddresView.getText().toString())) {
            throw new Exception("请输入服务地址");
        }
        if (TextUtils.isEmpty(serviceTimeView.getText().toString())) {
            throw new Exception("请选择服务时间");
        }
        if (TextUtils.isEmpty(cantactView.getText().toString())) {
            throw new Exception("请输入联系人");
        }
        if (TextUtils.isEmpty(cantactTelView.getText().toString())) {
            throw new Exception("请输入联系电话");
        }
    }

    private View.OnClickListener confirmOrderListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                // Validation runs before anything is copied into orderingData. Any exception
                // thrown in this block, whether from validation or task setup, is shown as a
                // centred toast and nothing is sent.
                checkParam();
                updateOrderData();
                OrderingTask.OrderingParam param = new OrderingTask.OrderingParam();
                param.orderingData = orderingData;
                param.location = serviceAddress;
                orderingTask = new OrderingTask(orderingTaskListener, OrderingResult.class, param);
                orderingTask.execute(ServiceAddressActivity.this);
            } catch (Exception e) {
                UIUtils.showShortToastInCenter(ServiceAddressActivity.this, e.getMessage());
            }
        }

        private void updateOrderData() {
            // Converts milliseconds to whole seconds by integer division, e.g. 1,500,999 ms
            // becomes 1500.
            orderingData.service_at = (int) (serviceTime / 1000);
            orderingData.contact_name = cantactView.getText().toString();
            orderingData.contact_tel = cantactTelView.getText().toString();
            orderingData.failure_desc = failureReasonView.getText().toString();
            orderingData.failure_photos = getFailurePhotos();
        }

        // Joins the ids of uploaded slots with commas and skips empty slots. The trailing comma is
        // removed, so ids a and b give "a,b", and no ids give an empty string.
        private String getFailurePhotos() {
            StringBuffer sb = new StringBuffer();
            for (ServiceFailureImage serviceFailureImage : serviceFailureImages) {
                if (!TextUtils.isEmpty(serviceFailureImage.picId)) {
                    sb.append(serviceFailureImage.picId).append(",");
                }
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        }
    };

    private FSBaseTaskListener<OrderingResult> orderingTaskListener = new FSBaseTaskListener<OrderingResult>(
            this) {

        public Dialog dialog;

        @Override
        public void onTaskStart(TaskListener<OrderingResult> listener) {
            dialog = UIUtils.showDialog(ServiceAddressActivity.this, null);
        }

        @Override
        public void onTaskComplete(OrderingResult result, Exception e) {
            // The dialog is dismissed first, then both handlers run on every completion.
            UIUtils.dismissDialog(dialog);
            dealError(result, e);
            dealSuccess(result);
        }

        private void dealSuccess(OrderingResult result) {
            if (result != null && result.isSuccess()) {
                saveLastOrdering();
                gotoOrderingSuccessActivity(result.id);
            }
        }

        private void gotoOrderingSuccessActivity(String id) {
            Intent intent = new Intent(ServiceAddressActivity.this, OrderingSuccessActivity.class);
            intent.putExtra("EXTRA_ID", id);
            intent.putExtra("FROM_ACTIVITY", "ACTIVITY_NORMAL_ORDERING");
            startActivity(intent);
        }

        private void dealError(OrderingResult result, Exception e) {
            // A result in state 50002 sends the user back to the main screen's first tab. The
            // shared error handler still runs afterwards, and so does the success check.
            if (result != null && result.getState() == 50002) {
                gotoMainActivity();
            }
            ExceptionTools.dealWithDefaultErrorMsg(e, "");
        }

        private void gotoMainActivity() {
            Intent intent = new Intent(ServiceAddressActivity.this, MainActivity.class);
            intent.putExtra("index", 0);
            // CLEAR_TOP together with SINGLE_TOP brings back an existing main screen and closes
            // the screens above it, instead of stacking a new instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }

        // Stores the submitted location, contact and phone, so the next order's
        // getInitServiceAddress, getInitCantanct and getInitTel prefill from them.
        private void saveLastOrdering() {
            LastOrderingShot lastOrderingShot = new LastOrderingShot();
            lastOrderingShot.company_location = orderingTask.mParam.location;
            lastOrderingShot.company_contact = orderingTask.mParam.orderingData.contact_name;
            lastOrderingShot.company_tel = orderingTask.mParam.orderingData.contact_tel;
            SettingsManager.getInstance().setLastOrderingSnapshot(lastOrderingShot);
        }
    };

    private void log(String s) {
        Log.d("ServiceAddressActivity", s);
    }

    /**
     * In-activity test fixture. testX loads fixed display values and one empty photo slot, then
     * rebinds the views; the other helpers build sample snapshots, profiles and orders.
     */
    private XUnit Test = new XUnit() {

        @Override
        public void testX() {
            testInitView();
        }

        // Writes a sample snapshot and a sample profile into the settings, then runs the real data
        // injection so the snapshot values win the prefill.
        private void testAddressViewInit() {
            SettingsManager.getInstance().setLastOrderingSnapshot(getLastOrderingSnapshot());
            UserInfoResult userInfoResult = getUserProfile();
            SettingsManager.getInstance().setUserProfile(userInfoResult);
            ServiceAddressActivity.this.injectInitData();
            initView();
        }

        private LastOrderingShot getLastOrderingSnapshot() {
            LastOrderingShot lastOrderingShot = new LastOrderingShot();
            lastOrderingShot.company_location = getServiceAddress();
            lastOrderingShot.company_contact = "订单联系人";
            lastOrderingShot.company_tel = "订单电话";
            return lastOrderingShot;
        }

        private UserInfoResult getUserProfile() {
            UserInfoResult userInfo = new UserInfoResult();
            Location location = new Location();
            location.setName("user name");
            location.setAddress("user address");
            location.setNo("用户街道号188");
            location.setCity("北京");
            location.setLatitude("39.112233");
            location.setLongitude("116.445566");
            userInfo.setCompany_location(location);
            userInfo.setCompany_contact("公司联系人");
            userInfo.setCompany_tel("13800000000");
            return userInfo;
        }

        private void testConfirmTask() {
            // Replaces the field before initView so that the confirm button gets this handler,
            // which submits a fixed sample order without validation.
            confirmOrderListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    OrderingData orderingData = new OrderingData();
                    orderingData.service_id = 20;
                    orderingData.device_num = 1;
                    orderingData.duration = 70;
                    orderingData.price = 7000;
                    orderingData.service_name = "服务选择适配器";
                    orderingData.service_at = (int) (System.currentTimeMillis() / 1000);
                    orderingData.contact_name = "contact_test";
                    orderingData.contact_tel = "13800000001";
                    orderingData.failure_types = "";
                    orderingData.service_types = "";
                    orderingData.device_types = "";
                    orderingData.os_types = "";
                    orderingData.device_brands = "";
                    orderingData.device_components = "";
                    orderingData.failure_photos = "";
                    Location location = getServiceAddress();
                    OrderingTask.OrderingParam param = new OrderingTask.OrderingParam();
                    param.orderingData = orderingData;
                    param.location = location;
                    orderingTask = new OrderingTask(orderingTaskListener, OrderingResult.class,
                            param);
                    orderingTask.execute(ServiceAddressActivity.this);
                }
            };
            initView();
        }

        private Location getServiceAddress() {
            Location location = new Location();
            location.setName("Name");
            location.setAddress("address");
            location.setNo("订单街道号188");
            location.setCity("北京");
            location.setLatitude("39.112233");
            location.setLongitude("116.445566");
            return location;
        }

        private void testInitView() {
            injectInitData();
            initView();
        }

        // Shadows the outer injectInitData: it sets the display values directly, without reading
        // the intent or the settings, and resets the photos to a single empty slot.
        private void injectInitData() {
            serviceAddressVM = "示例大厦A座101室";
            serviceTimeVM = "2016-03-17星期四15：00";
            serviceRangeVM = "城市服务范围：（北京）提供五环内上门服务提供五环内上门服务提供五环内上门服务";
            totalPriceFen = 10;
            estimateTimeM = 60;

            serviceFailureImages.clear();
            ServiceFailureImage serviceFailureImage = new ServiceFailureImage();
            serviceFailureImages.add(serviceFailureImage);
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked; an empty result array counts as a denial and
        // shows the refusal toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            cameraTools.doTakePhoto();
        } else {
            com.elmezo.flashserviceusers.util.UIUtils.showShortToast(this, "权限被拒绝");
        }
    }
}
