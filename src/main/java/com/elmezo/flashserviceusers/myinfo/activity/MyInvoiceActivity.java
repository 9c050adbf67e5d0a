/*
 * Shows the user's invoice requests in a list headed by the remaining invoiceable amount, and
 * opens the form for a new request. onCreate builds the views, registers a receiver and starts
 * InvoiceTask. InvoiceTaskListener stores the result in mList and mLeftMoney and fills the
 * adapter, or swaps in a retry view on error. The header button passes the id of the first listed
 * invoice to InvoiceDetailTask so the form can be prefilled, and mLeftMoney travels with it as the
 * web limit. A "MYCENTER_INVOICE" broadcast, sent after a successful submission, reloads the list.
 */
package com.elmezo.flashserviceusers.myinfo.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.draronia.ablib.adapter.BaseListAdapter;
import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.task.TaskListener;
import com.draronia.ablib.test.XUnit;
import com.draronia.ablib.utils.UIUtils;
import com.draronia.ablib.utils.Utils;
import com.draronia.ablib.widget.OnActionClickListener;
import com.google.gson.Gson;
import com.elmezo.flashserviceusers.R;
import com.elmezo.flashserviceusers.config.FlashServiceUsersConfig;
import com.elmezo.flashserviceusers.myinfo.modle.Invoice;
import com.elmezo.flashserviceusers.myinfo.modle.InvoiceInfo;
import com.elmezo.flashserviceusers.myinfo.modle.InvoiceItem;
import com.elmezo.flashserviceusers.myinfo.modle.InvoiceList;
import com.elmezo.flashserviceusers.myinfo.task.InvoiceDetailTask;
import com.elmezo.flashserviceusers.myinfo.task.InvoiceTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 申请发票
 *
 */
public class MyInvoiceActivity extends BaseActivity implements View.OnClickListener {

	private ListView mListView;
	private InvoiceAdapter mAdapter;
	private TextView mAllMoneyView;
	private View mErrorView;
	private InvoiceTaskListener mListener;
	/**
	 * Last list result; gotoOpenInvoiceActivity reads its first item to pick the invoice used for
	 * prefilling.
	 */
	private InvoiceList mList;
	/**
	 * Remaining amount from the last list result, passed on as the web limit that
	 * OpenInvoiceActivity checks the entered amount against; it stays null until a load succeeds.
	 */
	private String mLeftMoney;
	/**
	 * Created with the activity so that the same instance is registered in onCreate and
	 * unregistered in onDestroy.
	 */
	private InvoiceBroadcaseReceiver mReceiver = new InvoiceBroadcaseReceiver();

	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_my_invoice);
		 initTitle();
		 initView();
		 registerReceiver();
		 // Must run before initData, which hands mListener to the task; in the other order the
		 // task would be built with a null listener.
		 initListener();
		 initData();
	 }

	/**
	 * Listens for "MYCENTER_INVOICE", which OpenInvoiceActivity sends after a successful
	 * submission, so the list reloads when the user comes back.
	 */
	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("MYCENTER_INVOICE");
		registerReceiver(mReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate so the receiver does not outlive the activity.
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	private void initTitle() {
		setTitle("申请发票");
		// The single action-bar button opens the invoice instructions; the listener ignores both
		// tag and button id.
		addActionBarButton("invoice", 0, R.string.invoice_instruction);
		setOnActionClickListener(new OnActionClickListener() {
			@Override
			public void onClickAction(String tag, int btnId) {
				gotoInvoiceInstrution();
			}
		});
	}

	private void initView() {
		mListView = (ListView) bindView(R.id.list_view);
		mErrorView = bindView(R.id.error_net_request);
		// The error view doubles as a retry button: onClick reloads the list when its id is
		// clicked.
		mErrorView.setOnClickListener(this);
		
		//add header
		View headerView = View.inflate(getApplicationContext(), R.layout.invoice_header, null);
		mAllMoneyView = (TextView)headerView.findViewById(R.id.money);
		Button button = (Button)headerView.findViewById(R.id.button);
		button.setOnClickListener(this);
		// The header is added as non-selectable, so item clicks come only from invoice rows.
		mListView.addHeaderView(headerView, null, false);
		
		mAdapter = new InvoiceAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The id comes from the row's tag set in InvoiceAdapter.getView, so the header's
				// offset in list positions does not matter here.
				String invoiceId = (String) view.getTag();
				gotoInvoiceDetailActivity(invoiceId);
			}
		});
	}

	private void gotoInvoiceDetailActivity(String id) {
		Intent intent = new Intent(this,InvoiceDetailActivity.class);
		intent.putExtra("id",id);
		startActivity(intent);
	}

	private void initData() {
        InvoiceTask.InvoiceParam param = new InvoiceTask.InvoiceParam();
        // Fixed id value sent with every list request; retries and broadcasts reuse it.
        param.id = "1";
		// Results arrive in mListener, deserialized into InvoiceList.
		InvoiceTask task = new InvoiceTask(mListener, InvoiceList.class,param);
		task.execute(getApplicationContext());
	}

	private void initListener() {
		mListener = new InvoiceTaskListener();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.error_net_request:
			initData();
			break;
		case R.id.button:
			gotoOpenInvoiceActivity();
			break;
		default:
			break;
		}
	}

	private void gotoOpenInvoiceActivity() {
		// With no loaded list or an empty one, id stays null and getDefaultInvoiceData opens a
		// blank form.
		String id = null;
		if(mList!=null) {
			List<InvoiceItem> list = mList.data;
			if(list!=null && list.size()>0) {
				InvoiceItem item = list.get(0);
				id = item.getId();
			}
		}
		getDefaultInvoiceData(id);
	}

    /**
     * With an id, fetches that invoice's details and opens the form from
     * InvoiceDetailTaskListener; without one, opens the form at once with an empty Invoice
     * carrying only mLeftMoney as its web limit.
     */
    public void getDefaultInvoiceData(String id) {
        if (!TextUtils.isEmpty(id)) {
            InvoiceDetailTask.InvoiceDetailParam param = new InvoiceDetailTask.InvoiceDetailParam();
            param.id = id;
            InvoiceDetailTask task = new InvoiceDetailTask(new InvoiceDetailTaskListener(),InvoiceInfo.class,param);
            task.execute(getApplicationContext());
        } else {
            Invoice invoice = new Invoice();
			Intent intent = new Intent(MyInvoiceActivity.this, OpenInvoiceActivity.class);
			invoice.setWebLimit(mLeftMoney);
			intent.putExtra("invoiceinfo", invoice);
			startActivity(intent);
        }
    }

	private void gotoInvoiceInstrution() {
		Intent intent = new Intent(this,InvoiceInstrutionActivity.class);
		startActivity(intent);
		// Plays zoom_enter on the new screen and no exit animation on this one.
		overridePendingTransition(R.anim.zoom_enter,0);

	}

	private class InvoiceAdapter extends BaseListAdapter<InvoiceItem> {

		
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null) {
				// Inflates only when no recycled row is offered; a reused row has its texts and
				// tag overwritten below.
				convertView = View.inflate(getApplicationContext(), R.layout.invoice_item, null);
			}
			InvoiceItem item = (InvoiceItem)getItem(position);
			TextView moneyView = (TextView)convertView.findViewById(R.id.item_money);
			TextView timeView = (TextView)convertView.findViewById(R.id.item_time);
			TextView statusView = (TextView)convertView.findViewById(R.id.item_status);
			moneyView.setText(item.getMoney());
			timeView.setText(item.getCreatedTime());
			statusView.setText(item.getStatus());
			// Tag read by the item click listener to open the details screen for this row.
			convertView.setTag(item.getId());
			return convertView;
		}
		
	}
	
	private class InvoiceTaskListener implements TaskListener<InvoiceList> {

		private Dialog mDialog;



        @Override
		public void onTaskStart(TaskListener<InvoiceList> listener) {
			// Shows a progress dialog and hides any earlier error view so a retry starts from the
			// loading state.
			mDialog = UIUtils.showDialog(MyInvoiceActivity.this);
			mErrorView.setVisibility(View.GONE);
		}

		@Override
		public void onTaskComplete(TaskListener<InvoiceList> listener, InvoiceList result, Exception e) {
			UIUtils.dismissDialog(mDialog);
			if(dealException(e)) {
				return;
			}
			// A null result with no exception leaves the current list and header unchanged.
			if(null == result) {
				return;
			}
			MyInvoiceActivity.this.mList = result;
			mLeftMoney = result.getLeftMoney();
			mAllMoneyView.setText(mLeftMoney);
			mListView.setVisibility(View.VISIBLE);
			// Replaces the adapter's data; notifyDataSetChanged then redraws the rows.
			mAdapter.setList(result.data);
			mAdapter.notifyDataSetChanged();
		}

		/**
		 * Returns true when the task failed, after hiding the list and showing the retry view, so
		 * onTaskComplete stops there.
		 */
		private boolean dealException(Exception e) {
			if(e != null) {
				mListView.setVisibility(View.GONE);
				mErrorView.setVisibility(View.VISIBLE);
				return true;
			}
			return false;
		}
		
		
		
	}

	private class InvoiceBroadcaseReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any matching broadcast triggers a full reload through mListener.
			initData();
		}
	}

    private class InvoiceDetailTaskListener implements TaskListener <InvoiceInfo> {
        @Override
        public void onTaskStart(TaskListener<InvoiceInfo> listener) {
        }

        @Override
        public void onTaskComplete(TaskListener<InvoiceInfo> listener, InvoiceInfo result, Exception e) {
            // A failed detail request still opens the form, with an empty Invoice carrying only
            // the web limit.
            if (e != null) {
				Invoice invoice = new Invoice();
				Intent intent = new Intent(MyInvoiceActivity.this, OpenInvoiceActivity.class);
				invoice.setWebLimit(mLeftMoney);
				intent.putExtra("invoiceinfo", invoice);
				startActivity(intent);
                return;
            }
            // Prefills the form from the fetched invoice; a null result with no error opens
            // nothing.
            if (result != null) {
                Invoice invoice = result.invoice;
				Intent intent = new Intent(MyInvoiceActivity.this, OpenInvoiceActivity.class);
				invoice.setWebLimit(mLeftMoney);
				intent.putExtra("invoiceinfo", invoice);
				startActivity(intent);
            }
        }

    }

	/**
	 * testX, when FlashServiceUsersConfig.XUnit is set, replaces mListener with one that ignores
	 * the task's result and feeds the inner listener data parsed from the "invoicelist.json"
	 * asset.
	 */
	private XUnit Test = new XUnit(){

		@Override
		public void testX() {
			if (FlashServiceUsersConfig.XUnit){
				testListItemRefresh();
			}
		}

		private void testListItemRefresh(){
			final InvoiceTaskListener invoiceTaskListener = new InvoiceTaskListener();
			mListener = new InvoiceTaskListener() {

				public void onTaskStart(TaskListener<InvoiceList> listener) {
					// Delegates to a separate InvoiceTaskListener so dialog and view handling
					// match those of real loads.
					invoiceTaskListener.onTaskStart(invoiceTaskListener);
				}

				public void onTaskComplete(TaskListener<InvoiceList> listener, InvoiceList result, Exception e) {
					String flakeDate = Utils.getFromAssets(getApplicationContext(), "invoicelist.json");
					Gson gson = new Gson();
					InvoiceList result1 = gson.fromJson(flakeDate,InvoiceList.class);

					invoiceTaskListener.onTaskComplete(invoiceTaskListener, result1,null);
				}

				public String readTxt(String fileName) {
					String str = "";
					File urlFile = null;
					try {
						urlFile = new File(fileName);
						InputStreamReader isr = new InputStreamReader(new FileInputStream(urlFile), "UTF-8");
						BufferedReader br = new BufferedReader(isr);
						String mimeTypeLine = null;
						while ((mimeTypeLine = br.readLine()) != null) {
							str = str + mimeTypeLine;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					return str;
				}
			};
		}
	};

}
