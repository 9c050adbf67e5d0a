/*
 * Shows the full detail page for one order. The order id comes from the "EXTRA_ORDER_ID" extra in
 * onCreate or onNewIntent, and each load runs an OrderDetailTask with a fresh
 * OrderDetailTaskListener. That listener hides the page and shows a progress dialog while loading.
 * On completion it either swaps to a tappable error view that retries, or fills every section from
 * the returned OrderDetailList and reveals the page. The fill methods reset the visibility of
 * whatever they touch, so the same views can be refilled on each reload. The operation button gets
 * a ModifytaskListener that reloads the order once an action finishes, and the photo grid shares
 * the mUrls array with the image pager it opens.
 */
package com.elmezo.flashserviceusers.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.net.VolleyCreator;
import com.draronia.ablib.task.TaskListener;
import com.draronia.ablib.types.HttpResult;
import com.draronia.ablib.utils.UIUtils;
import com.draronia.ablib.widget.OnActionClickListener;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.elmezo.flashserviceusers.R;
import com.elmezo.flashserviceusers.listener.FSBaseTaskListener;
import com.elmezo.flashserviceusers.modle.Order;
import com.elmezo.flashserviceusers.modle.OrderDetail;
import com.elmezo.flashserviceusers.modle.OrderDetailList;
import com.elmezo.flashserviceusers.modle.OrderServiceItem;
import com.elmezo.flashserviceusers.task.OrderDetailTask;
import com.elmezo.flashserviceusers.util.ExceptionTools;
import com.elmezo.flashserviceusers.view.OperationButton;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

/**
 * Binds every section of the layout once and keeps the views in fields, so the inner listener
 * classes can refill the same views on each load instead of building them again.
 */
public class OrderDetailActivity extends BaseActivity {

    private TextView mContentStatusView;

    private GridView mFaultGridView;

    /**
     * Order id sent as param.id in every request; it is replaced whenever onNewIntent delivers a
     * new one.
     */
    private String mId;

    /**
     * Root container of the detail content; it is hidden when a load starts or fails and shown
     * again after a load completes without an exception.
     */
    private View mAllView;

    private TextView mContentdurationView;

    private LinearLayout mContentView;

    private NetworkImageView mEngineerIcon;

    private TextView mEngineerName;

    private ImageView mEngineerNumber;

    private TextView mFaultTypeView;

    private TextView mFaultCauseView;

    private TextView mContactsView;

    private TextView mServiceNumberView;

    private TextView mServiceTimeView;

    private TextView mServiceAddressView;

    private TextView mNumberView;

    private TextView mTimeView;

    private TextView mPayAmountView;

    private TextView mRefundAmountView;

    private TextView mRefundTimeView;
    
    private OperationButton mOperationView;

    /**
     * Kept as a field because it is created in onTaskStart and dismissed in onTaskComplete, two
     * separate callbacks.
     */
    private Dialog mProgressDialog;

    /**
     * Shown in place of the content when the task reports an exception; tapping it calls
     * requestOrderDetail again.
     */
    private View mErrorView;

    private View mEnginnerView;

    private View mContentAllView;

    private View mPayView;

    private View mFaultCauseLayout;
    
    private View mProblemDesView;
    
    private View mProblemTypeLayout;
    
    private View mOperationLayout;
    
    private View mEvaluatedView;
    
    private View mFaultLayout;

    private View mServiceTypeLayout;

    private TextView mServiceTypeView;

    private TextView mContentTotalView;

    private View mDeviceTypeLayout;

    private TextView mDeviceTypeView;

    private View mSystemTypeLayout;

    private TextView mSystemTypeView;

    private View mComponenLayout;

    private TextView mComponentView;

    private View mBrandLayout;

    private TextView mBrandsView;

    private View mProblemLineView;
    
    /**
     * Photo URLs from the last split of failure_photos; grid item clicks index into it, and that
     * works because the grid adapter's list is copied from this array in the same order.
     */
    private String[] mUrls;

    /**
     * Reset to true on each fill and cleared by any non-empty problem field, including the text
     * description and photos; while false the whole problem section is shown.
     */
    private boolean problemIsNull = true;

    /**
     * Cleared only by the six category fields (failure, service, device, OS, component, brand),
     * not by the description or photos; while false the category block and its divider line are
     * shown.
     */
    private boolean problemItemIsNull = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView binds views, and initIntent must run before
        // requestOrderDetail reads mId.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        initTitle();
        initIntent();
        initView();
        // Runs after initView because the listener callbacks write straight into the bound views.
        requestOrderDetail();
    }

    private void initTitle() {
        setTitle("订单详情");
        // The listener below ignores the tag and id, so this single button always opens the
        // dialer.
        addActionBarButton("order", 0, R.string.contact);
        setOnActionClickListener(new OnActionClickListener() {
            @Override
            public void onClickAction(String tag, int id) {
                // ACTION_DIAL only pre-fills the dialer with the contact_num resource; the user
                // still has to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + getResources().getString(R.string.contact_num)));
                startActivity(intent);
            }
        });
    }

    private void initIntent() {
        mId = getIntent().getStringExtra("EXTRA_ORDER_ID");
        // A missing extra throws AssertionFailedError right here, instead of a request later going
        // out with a null id.
        Assert.assertNotNull(mId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reuses this instance for another order; the views are already bound, so only the id and
        // the data are refreshed.
        mId = intent.getStringExtra("EXTRA_ORDER_ID");
        Assert.assertNotNull(mId);
        requestOrderDetail();
    }

    private void requestOrderDetail() {
        // Each call builds a new parameter object, listener and task, so a retry or reload never
        // shares state with an earlier request.
        OrderDetailTask.OrderDetailParam param = new OrderDetailTask.OrderDetailParam();
        param.id = mId;
        OrderDetailTask orderDetailTask = new OrderDetailTask(new OrderDetailTaskListener(OrderDetailActivity.this),
                OrderDetailList.class, param);
        orderDetailTask.execute(getApplicationContext());
    }

    private void initView() {
        // Binding order does not matter, but every bind must finish before the first fill, which
        // happens when the task completes.
        initDefaultView();
        initOrderContent();
        initOrderEngineer();
        initOrderProblem();
        initHomeInformation();
        initOrderInformation();
        initOrderOperation();
    }

    private void initDefaultView() {
        mAllView = bindView(R.id.order_detail);
        mErrorView = bindView(R.id.error_net_request);
        // Retry path: reruns the same request with the current mId.
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestOrderDetail();
            }
        });
    }

    private void initOrderContent() {
        mContentView = (LinearLayout) bindView(R.id.order_service_item_content);
        mContentStatusView = (TextView) bindView(R.id.order_state);
        mContentAllView = bindView(R.id.order_all);
        mContentTotalView = (TextView) bindView(R.id.order_total);
        mContentdurationView = (TextView) bindView(R.id.order_duration);
    }

    private void initOrderEngineer() {
        mEnginnerView = bindView(R.id.order_engineer);
        mEngineerIcon = (NetworkImageView) bindView(R.id.order_engineer_icon);
        mEngineerName = (TextView) bindView(R.id.order_engineer_name);
        mEngineerNumber = (ImageView) bindView(R.id.order_engineer_number);
    }

    private void initOrderProblem() {
        mProblemDesView = bindView(R.id.order_problem_description);
        mProblemLineView = bindView(R.id.order_problem_casue_line);
        mProblemTypeLayout = bindView(R.id.order_problem_types_layout);
        mFaultLayout = bindView(R.id.order_fault_type_layout);
        mFaultTypeView = (TextView) bindView(R.id.order_fault_type);
        mServiceTypeLayout = bindView(R.id.order_service_type_layout);
        mServiceTypeView = (TextView) bindView(R.id.order_serivce_type);
        mDeviceTypeLayout = bindView(R.id.order_device_type_layout);
        mDeviceTypeView = (TextView) bindView(R.id.order_device_type);
        mSystemTypeLayout = bindView(R.id.order_system_type_layout);
        mSystemTypeView = (TextView) bindView(R.id.order_system_type);
        mComponenLayout = bindView(R.id.order_component_layout);
        mComponentView = (TextView) bindView(R.id.order_component);
        mBrandLayout = bindView(R.id.order_brands_layout);
        mBrandsView = (TextView) bindView(R.id.order_brands);
        mFaultCauseLayout = bindView(R.id.order_fault_desc);
        mFaultCauseView = (TextView) bindView(R.id.order_fault_cause);
        mFaultGridView = (GridView) bindView(R.id.order_fault_image);
        // A transparent selector removes the pressed highlight on grid cells.
        mFaultGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mFaultGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {    
                // The position is passed unchanged because it doubles as the index into mUrls.
                gotoImageBrower(position, mUrls);
            }
            
        });
    }

    private void gotoImageBrower(int position, String[] urls) {
        Intent intentImg = new Intent(OrderDetailActivity.this, ImagePagerActivity.class);
        // Sends the whole array plus the start index, so the pager can page through every photo
        // starting from the tapped one.
        intentImg.putExtra("image_urls", urls);
        intentImg.putExtra("image_index", position);
        startActivity(intentImg);
        // Only the entering pager animates with zoom_enter; the 0 leaves this activity's exit
        // without an animation.
        overridePendingTransition(R.anim.zoom_enter, 0);
    }

    private void initHomeInformation() {
        mContactsView = (TextView) bindView(R.id.order_contacts);
        mServiceNumberView = (TextView) bindView(R.id.order_service_number);
        mServiceTimeView = (TextView) bindView(R.id.order_service_time);
        mServiceAddressView = (TextView) bindView(R.id.order_service_address);
    }

    private void initOrderInformation() {
        mNumberView = (TextView) bindView(R.id.order_number);
        mTimeView = (TextView) bindView(R.id.order_time);
        mPayView = bindView(R.id.order_pay);
        mPayAmountView = (TextView) bindView(R.id.order_pay_amount);
        mRefundAmountView = (TextView) bindView(R.id.order_refund_amount);
        mRefundTimeView = (TextView) bindView(R.id.order_refund_time);
    }
    
    private void initOrderOperation() {
        mOperationLayout = bindView(R.id.order_operation_layout);
        mOperationView = (OperationButton) bindView(R.id.order_operation_button);
        mEvaluatedView = bindView(R.id.evaluated);
    }

    /**
     * A non-static inner class, so its callbacks read and write this activity's view fields and
     * mProgressDialog directly.
     */
    public class OrderDetailTaskListener extends FSBaseTaskListener<OrderDetailList> {

        public OrderDetailTaskListener(Activity activity) {
            super(activity);
        }

        @Override
        public void onTaskStart(TaskListener<OrderDetailList> listener) {
            // Hiding the content during the load keeps stale data from a previous load off the
            // screen.
            mProgressDialog = UIUtils.showDialog(OrderDetailActivity.this);
            mAllView.setVisibility(View.GONE);
        }

        @Override
        public void onTaskComplete(OrderDetailList result, Exception e) {
            // Clears any earlier error first; dealException shows it again if this attempt failed
            // too.
            mErrorView.setVisibility(View.GONE);
            // Dismissed on both success and failure, so the dialog never outlives the request.
            mProgressDialog.dismiss();
            if (!dealException(e)) {
                // A null result without an exception leaves every section as it was and still
                // makes the page visible.
                if(result != null){
                    fillOrderContentView(result);
                    fillOrderEngineerView(result);
                    fillOrderProblemView(result);
                    fillOrderHomeInformation(result);
                    fillOrderInformation(result);
                    dealOperationView(result);
                }
                mAllView.setVisibility(View.VISIBLE);
            } 
        }

        /**
         * Returns true only when an exception was passed, after swapping the content for the error
         * view.
         */
        private boolean dealException(Exception e) {
            boolean isException = false;
            if (e != null) {
                mAllView.setVisibility(View.GONE);
                mErrorView.setVisibility(View.VISIBLE);
                isException = true;
            }
            return isException;
        }

        /**
         * Fills the status and duration texts, then the price total and the list of service rows.
         */
        private void fillOrderContentView(OrderDetailList result) {
            OrderDetail orderDetail = result.getOrder();
            mContentStatusView.setText(orderDetail.getStatus_text());
            mContentdurationView.setText(orderDetail.getWithOutBracketsDuration());
            String price = orderDetail.getPrice();
            
            // With an empty price the total and its label are both hidden; otherwise, for example,
            // "150" is shown as "150元".
            if(TextUtils.isEmpty(price)){
                mContentAllView.setVisibility(View.GONE);
                mContentTotalView.setVisibility(View.GONE);
            }else{
                mContentTotalView.setText(orderDetail.getPrice() + "元");
                mContentAllView.setVisibility(View.VISIBLE);
                mContentTotalView.setVisibility(View.VISIBLE);
            }
            fillServiceItem(result);
        }

        private void fillServiceItem(OrderDetailList result) {
            // Clearing first keeps rows from piling up when the same view is refilled on a retry,
            // onNewIntent or after an operation.
            mContentView.removeAllViews();
            List<OrderServiceItem> orderServices = result.getServices();
            // The services list has to be non-null here, since size() is called on it directly.
            for (int i = 0; i < orderServices.size(); i++) {
                OrderServiceItem serviceItem = orderServices.get(i);
                RelativeLayout relativeLayout = new RelativeLayout(getApplicationContext());
                relativeLayout.setId(R.id.order_service_item);
                TextView serivceName = new TextView(getApplicationContext());
                // getDimensionPixelSize already returns pixels, so COMPLEX_UNIT_PX applies that
                // value without scaling it again.
                serivceName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
                        R.dimen.text_size_28d));
                serivceName.setTextColor(getResources().getColor(R.color.black));
                serivceName.setText(serviceItem.getService_name());
                // A fixed 10-em width on one line, with an end ellipsis, keeps long service names
                // from running into the right-aligned price text.
                serivceName.setEms(10);
                serivceName.setSingleLine();
                serivceName.setEllipsize(TextUtils.TruncateAt.END);
                RelativeLayout.LayoutParams paramLeft = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                paramLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                paramLeft.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                relativeLayout.addView(serivceName, paramLeft);

                TextView numAndPrice = new TextView(getApplicationContext());
                numAndPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
                        R.dimen.text_size_28d));
                numAndPrice.setId(R.id.num_parice);
                numAndPrice.setTextColor(getResources().getColor(R.color.black));
                String price = serviceItem.getPrice();
                String devicenum = serviceItem.getDevice_num();
                // Both values are required; for example, price "100" and count "2" give "100元*2台",
                // and if either is empty the right-hand text is gone.
                if(TextUtils.isEmpty(price) || TextUtils.isEmpty(devicenum)){
                    numAndPrice.setVisibility(View.GONE);
                }else{
                    numAndPrice.setText(serviceItem.getPrice() + "元*" + serviceItem.getDevice_num() + "台");
                    numAndPrice.setVisibility(View.VISIBLE);
                }
                RelativeLayout.LayoutParams paramsRight = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                paramsRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                paramsRight.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                relativeLayout.addView(numAndPrice, paramsRight);

                LinearLayout.LayoutParams paramsContent = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // The bottom margin spaces the stacked service rows apart.
                paramsContent.bottomMargin = getResources().getDimensionPixelSize(R.dimen.paddingbottom_wide);
                mContentView.addView(relativeLayout, paramsContent);
            }
        }

        /**
         * Shows the engineer card unless engineer_id is exactly "0"; any other value, including
         * null, shows it.
         */
        private void fillOrderEngineerView(OrderDetailList result) {
            OrderDetail orderDetail = result.getOrder();
            if (!"0".equals(orderDetail.getEngineer_id())) {
                mEnginnerView.setVisibility(View.VISIBLE);
                // The Volley ImageLoader comes from the shared VolleyCreator instance built on the
                // application context, so its cache outlives this activity.
                ImageLoader imageLoader = VolleyCreator.getInstance(OrderDetailActivity.this.getApplicationContext()).getImageLoader();
                mEngineerIcon.setImageUrl(orderDetail.getEngineer_thumburl(), imageLoader);
                mEngineerName.setText(orderDetail.getEngineer_name());
                // Captured as final for the click listener, which is replaced on every fill so it
                // always dials the current engineer.
                final String engineerPhone = orderDetail.getEngineer_tel();
                mEngineerNumber.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + engineerPhone));
                        startActivity(intent);
                    }
                });
            } else {
                mEnginnerView.setVisibility(View.GONE);
            }
        }

        /**
         * Builds the problem section from only its non-empty fields. For example, if only
         * failure_desc is set, problemIsNull becomes false and problemItemIsNull stays true, so
         * the description block and cause text show while the category block and divider stay
         * hidden.
         */
        private void fillOrderProblemView(OrderDetailList result) {
            OrderDetail orderDetail = result.getOrder();
            problemIsNull = true;
            problemItemIsNull = true;
            // Hides every row and container first, so rows revealed by an earlier load do not stay
            // visible when the new data leaves them empty.
            for (View section : new View[]{mFaultLayout, mServiceTypeLayout, mDeviceTypeLayout, mSystemTypeLayout,
                    mComponenLayout, mBrandLayout, mFaultCauseLayout, mFaultCauseView, mFaultGridView,
                    mProblemDesView, mProblemTypeLayout, mProblemLineView}) {
                section.setVisibility(View.GONE);
            }
            
            // 故障大类
            if(!TextUtils.isEmpty(orderDetail.getFailure_types())){
                problemIsNull = false;
                problemItemIsNull = false;
                mFaultLayout.setVisibility(View.VISIBLE);
                mFaultTypeView.setText(orderDetail.getFailure_types());
            }
            
            // 服务类型
            if(!TextUtils.isEmpty(orderDetail.getService_types())){
                problemIsNull = false;
                problemItemIsNull = false;
                mServiceTypeLayout.setVisibility(View.VISIBLE);
                mServiceTypeView.setText(orderDetail.getService_types());
            }
            
            // 设备类型
            if(!TextUtils.isEmpty(orderDetail.getDevice_types())){
                problemIsNull = false;
                problemItemIsNull = false;
                mDeviceTypeLayout.setVisibility(View.VISIBLE);
                mDeviceTypeView.setText(orderDetail.getDevice_types());
            }
            //操作系统
            if(!TextUtils.isEmpty(orderDetail.getOs_types())){
                problemIsNull = false;
                problemItemIsNull = false;
                mSystemTypeLayout.setVisibility(View.VISIBLE);
                mSystemTypeView.setText(orderDetail.getOs_types());
            }
            // 设备配件
            if(!TextUtils.isEmpty(orderDetail.getDevice_components())){
                problemIsNull = false;
                problemItemIsNull = false;
                mComponenLayout.setVisibility(View.VISIBLE);
                mComponentView.setText(orderDetail.getDevice_components());
            }
            // 设备品牌
            if(!TextUtils.isEmpty(orderDetail.getDevice_brands())){
                problemIsNull = false;
                problemItemIsNull = false;
                mBrandLayout.setVisibility(View.VISIBLE);
                mBrandsView.setText(orderDetail.getDevice_brands());
            }
            // 故障原因
            if(!TextUtils.isEmpty(orderDetail.getFailure_desc())){
                problemIsNull = false;
                mFaultCauseLayout.setVisibility(View.VISIBLE);
                mFaultCauseView.setVisibility(View.VISIBLE);
                mFaultCauseView.setText(orderDetail.getFailure_desc());
            }
            // 故障图片
            List<String> urlList = getUrlList(result);
            
            // getUrlList always returns a list, empty when there are no photos, so size() is safe
            // to log.
            Log.d(TAG, "故障图片长度" + urlList.size());
            if(urlList != null && urlList.size() > 0){
                problemIsNull = false;
                // The cause layout is shared by the text description and the photo grid, so either
                // one alone makes it visible.
                mFaultCauseLayout.setVisibility(View.VISIBLE);
                mFaultGridView.setVisibility(View.VISIBLE);
                // A new adapter on each fill replaces any photos from a previous load.
                mFaultGridView.setAdapter(new ImageAdapter(urlList));
            }
            
            // Any problem field at all reveals the outer problem block.
            if(!problemIsNull){
                mProblemDesView.setVisibility(View.VISIBLE);
            }
            
            // Only the category fields reveal the category block and its divider line.
            if(!problemItemIsNull){
                mProblemTypeLayout.setVisibility(View.VISIBLE);
                mProblemLineView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Splits failure_photos on a literal '|', escaped because String.split takes a regex. For
         * example, "a.jpg|b.jpg" gives two entries. Trailing empty pieces are dropped, so a lone
         * "|" yields none. The split array is also stored in mUrls as a side effect.
         */
        private List<String> getUrlList(OrderDetailList result) {
            List<String> urlList = new ArrayList<String>();
            String url = result.getOrder().getFailure_photos();
            Log.d(TAG, "获得数据" + url);
            if(!TextUtils.isEmpty(url)){
                mUrls = url.split("\\|");
                // The length check covers input made only of separators, which splits into an
                // empty array.
                if(mUrls.length > 0){
                    for(int i = 0; i < mUrls.length; i++){
                        Log.d(TAG, "切分数据" + mUrls[i]);
                        urlList.add(mUrls[i]);
                    }
                }
            }
            return urlList;
        }

        /**
         * Copies the contact name, phone, service time and address straight into their text views.
         */
        private void fillOrderHomeInformation(OrderDetailList result) {
            OrderDetail orderDetail = result.getOrder();
            mContactsView.setText(orderDetail.getContact_name());
            mServiceNumberView.setText(orderDetail.getContact_tel());
            mServiceTimeView.setText(orderDetail.getService_at());
            mServiceAddressView.setText(orderDetail.getService_address());
        }

        private void fillOrderInformation(OrderDetailList result) {
            OrderDetail orderDetail = result.getOrder();
            mNumberView.setText(orderDetail.getSerial_num());
            mTimeView.setText(orderDetail.getCreated_at());
            String money = orderDetail.getCash();
            // The payment row shows only when cash is non-empty; otherwise the whole row is
            // hidden.
            if (!TextUtils.isEmpty(money)) {
                mPayView.setVisibility(View.VISIBLE);
                mPayAmountView.setText(money);
            } else {
                mPayView.setVisibility(View.GONE);
            }
        }
        
        /**
         * Decides the bottom action area from the operations list and the comment flag, and only
         * the first operation is ever used. With a first operation other than "confirmModify", the
         * button is shown and wired to it. With no operations and a comment flag of "1", the
         * evaluated marker is shown instead. Any other case, including a first operation of
         * "confirmModify", hides the whole operation layout.
         */
        private void dealOperationView(OrderDetailList result){
            
            if(result.getOperates().size() == 0 && "1".equals(result.getFlags().getComment())){
                mOperationLayout.setVisibility(View.VISIBLE);
                mOperationView.setVisibility(View.GONE);
                mEvaluatedView.setVisibility(View.VISIBLE);
            }else {
                mOperationView.setVisibility(View.VISIBLE);
                mEvaluatedView.setVisibility(View.GONE);
            }
            // The branches below set all three views in every case, so they decide the final
            // visibility.
            if(result.getOperates().size() > 0 && !"confirmModify".equals(result.getOperates().get(0).getName())){
                mOperationLayout.setVisibility(View.VISIBLE);
                mOperationView.setVisibility(View.VISIBLE);
                mEvaluatedView.setVisibility(View.GONE);
                mOperationView.setActivity(OrderDetailActivity.this);
                // The button works on an Order built from the OrderDetail rather than on the
                // detail model itself.
                Order order = new Order(result.getOrder());
                mOperationView.setOrderOperations(result.getOperates().get(0), order);
                // After the button's action finishes, this listener reloads the page so it
                // reflects the order's new state.
                mOperationView.setOperationTaskLisener(new ModifytaskListener(OrderDetailActivity.this));
            }else if(result.getOperates().size() == 0 && "1".equals(result.getFlags().getComment())){
                mOperationLayout.setVisibility(View.VISIBLE);
                mOperationView.setVisibility(View.GONE);
                mEvaluatedView.setVisibility(View.VISIBLE);
            }else {
                mOperationView.setVisibility(View.VISIBLE);
                mEvaluatedView.setVisibility(View.GONE);
                mOperationLayout.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Completion handler for actions started from the operation button; it shows no progress of
     * its own.
     */
    public class ModifytaskListener extends FSBaseTaskListener<HttpResult>{

        public ModifytaskListener(Activity activity) {
            super(activity);
        }

        @Override
        public void onTaskStart(TaskListener<HttpResult> listener) { 
        }

        @Override
        public void onTaskComplete(HttpResult result, Exception e) {
            // Errors are reported through ExceptionTools with an empty fallback message, and the
            // reload below runs whether or not the action succeeded.
            if(e != null){
                ExceptionTools.dealWithDefaultErrorMsg(e, "");
            }
            requestOrderDetail();
        }
        
    }

    /**
     * 吧fake的数据放进去看一下
     * @param orderServices
     * orderServices
     */
    private void fakeData(List<OrderServiceItem> orderServices) {
        // Appends two sample items, priced "100" and "200" with a device count of "2" each, to the
        // caller's list, which must accept add.
        OrderServiceItem item1 = new OrderServiceItem(); 
        item1.setPrice("100");
        item1.setDevice_num("2");
        item1.setService_name("回忆像个说书的人");
        OrderServiceItem item2 = new OrderServiceItem();
        item2.setPrice("200");
        item2.setDevice_num("2");
        item2.setService_name("用充满乡音的口吻");
        orderServices.add(item1);
        orderServices.add(item2);
    }
    
    /**
     * Grid adapter that shows one network image per URL in the order given.
     */
    public class ImageAdapter extends BaseAdapter{
        private List<String> images;
        
        public ImageAdapter(List<String> images){
            this.images = images;
            Log.d(TAG, "image长度" + images.size());
        }
        
        public int getCount() {
            // A null list is treated as zero items.
            return images == null ? 0 : images.size();
        }

        public Object getItem(int position) {
            return images.get(position);
        }

        public long getItemId(int position) {
            // The position doubles as the item id, since the URLs carry no ids of their own.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when there is no recycled cell; recycled cells are reused as they are.
            if(convertView == null){
                convertView = View.inflate(getApplicationContext(), R.layout.grid_image_item, null);
            }
            NetworkImageView imageView = (NetworkImageView) convertView.findViewById(R.id.net_image);
            ImageLoader loader = VolleyCreator.getInstance(getApplicationContext()).getImageLoader();
            // Setting a new URL on a recycled cell makes NetworkImageView load this item's image
            // in place of the one the cell showed before.
            imageView.setImageUrl((String) getItem(position), loader);
            return convertView;
        }
        
    }
}
