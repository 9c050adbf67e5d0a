/*
 * Shows a paged pull-to-refresh list of orders, and subclasses supply the loader parameters.
 * onCreateView builds the view and its state once, and later calls reuse the cached root view. The
 * first load, the "LOGIN" broadcast, a tap on the error view and a finished operation-button task
 * all call setRefreshing; the pull-event listener turns that into a first-page query through
 * OrderLoader. OrderTaskListener gets each page, and isPullDown decides whether the page replaces
 * or extends the adapter data. The adapter count then picks the list mode and whether the list,
 * the empty view or the error view is shown.
 */
package com.elmezo.flashserviceusers.order;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.draronia.ablib.adapter.BaseListAdapter;
import com.draronia.ablib.fragment.BaseFragment;
import com.draronia.ablib.task.TaskListener;
import com.draronia.ablib.types.HttpResult;
import com.draronia.ablib.utils.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elmezo.flashserviceusers.R;
import com.elmezo.flashserviceusers.listener.FSBaseTaskListener;
import com.elmezo.flashserviceusers.modle.ModifyServices;
import com.elmezo.flashserviceusers.modle.Order;
import com.elmezo.flashserviceusers.modle.OrderFlags;
import com.elmezo.flashserviceusers.modle.OrderList;
import com.elmezo.flashserviceusers.modle.OrderOperates;
import com.elmezo.flashserviceusers.order.OrderLoader.OrderLoaderParams;
import com.elmezo.flashserviceusers.util.AgeUtils;
import com.elmezo.flashserviceusers.util.ExceptionTools;
import com.elmezo.flashserviceusers.util.UIUtils;
import com.elmezo.flashserviceusers.view.OperationButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to the pull-to-refresh widget for both directions and to clicks on the network-error
 * view; subclasses must assign mParams in initOrderParams.
 */
public abstract class OrderFragment extends BaseFragment implements
		OnRefreshListener2<ListView>, OnClickListener {

	private static final String TAG = "OrderFragment";

	protected PullToRefreshListView mPullToRefresh;

	private ListView mInnerList;

	protected OrderLoader mOrderLoader;

	public OrderLoaderParams mParams;

	private OrderListAdapter mOrderListAdapter;

	private OrderTaskListener mOrderTaskListener;

	/**
	 * Shown as the last-refresh label; set when the list is built, when each task starts and after
	 * each successful result.
	 */
	private String mLastTime; // 上一次下拉的时间

	private View mErrorNetView;

	/**
	 * Cached so the layout is inflated, and the receiver registered, only once per fragment
	 * instance, even when onCreateView runs again.
	 */
	private View rootView;

	private String preUid;

	/**
	 * True means the next result replaces the adapter list; false, set only by a pull-up, means it
	 * is appended.
	 */
	private boolean isPullDown = true;

	/**
	 * Created with the fragment, so it posts to the looper of the thread that constructed the
	 * fragment.
	 */
	private Handler handler = new Handler();

	private View emptyView;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
						@Nullable Bundle savedInstanceState) {
		// A reused root view may still be attached to the previous container, and a view with a
		// parent cannot be added to another one, so it is detached first.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = View.inflate(getApplicationContext(),
					R.layout.fragment_order, null);
			registerReceiver();
			init();
			firstLoad();
		}
		return rootView;
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, android.content.Intent intent) {
			// Starts a programmatic refresh, which the pull-event listener set in
			// initOrderListView turns into a first-page query.
			mPullToRefresh.setRefreshing();
		};
	};

	private void registerReceiver() {
		Log.d(TAG, "注册广播");
		// 动态注册广播,监听登录
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("LOGIN");
		// Registered on the hosting activity and removed from it in onDestroy, so both calls need
		// the fragment attached.
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	private void firstLoad() {
			// 页面加载完成后，主动刷新
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					// Runs 200 ms after the view is created, giving the same first-page load as a
					// manual pull-down.
					mPullToRefresh.setRefreshing();
				}
			}, 200);
	}

	/**
	 * Order matters: initOrderListView creates the adapter that the listener callbacks use, and
	 * initOrderParams must set mParams before initOrderLoader passes it to the loader.
	 */
	private void init() {
		Log.d(TAG, "OrderFragmentonActivityCreated");
		initView();
		initOrderListView();
		initOrderParams();
		initOrderListener();
		initOrderLoader();
	}

	protected void initView() {
		mErrorNetView = rootView.findViewById(R.id.error_net_request);
		mErrorNetView.setOnClickListener(this);
	}

	private static final int LIST_VIVERDER_HIEGHT = 10;

	private void initOrderListView() {
		mPullToRefresh = (PullToRefreshListView) rootView.findViewById(R.id.list_view);
		// Starts with both directions enabled; each completed task narrows this to pull-from-start
		// when no orders exist.
		mPullToRefresh.setMode(Mode.BOTH);
		mLastTime = AgeUtils.getNowTime();
		UIUtils.setLables(mPullToRefresh, mLastTime);
		mPullToRefresh.setOnRefreshListener(this);
		// setRefreshing()(首次加载、广播、重试、操作后)也要加载第一页
		mPullToRefresh.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, Mode direction) {
				// MANUAL_REFRESHING is the state entered through setRefreshing rather than a
				// finger pull, so every programmatic refresh also reaches onPullDownToRefresh and
				// loads page one.
				if (state == PullToRefreshBase.State.MANUAL_REFRESHING) {
					onPullDownToRefresh(refreshView);
				}
			}
		});

		mPullToRefresh.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getView stores each row's order id as its tag; rows with no id do nothing.
				String orderId = (String) view.getTag();
				Log.d(TAG, "orderId--" + orderId);
				if (!TextUtils.isEmpty(orderId)) {
					gotoOrderDetailActivity(orderId);
				}
			}
		});

		mInnerList = mPullToRefresh.getRefreshableView();
		setListStyle(mInnerList);

		mOrderListAdapter = new OrderListAdapter(getActivity());
		mInnerList.setAdapter(mOrderListAdapter);

		// 无数据时显示的空布局
		emptyView = rootView.findViewById(R.id.empty_result);
		// The widget shows this view when the adapter is empty; refreshEmptyAndListView also
		// toggles it directly after each result.
		mPullToRefresh.setEmptyView(emptyView);

	}

	private void setListStyle(ListView innerList) {
		// 设置listview选中色
		innerList.setSelector(new ColorDrawable(Color.BLUE));

		// 设置Listview分隔线
		innerList
				.setDivider(getActivity().getResources().getDrawable(
						R.drawable.divder_h));

		// 设置listview 分割线的高度
		innerList.setDividerHeight(UIUtils.dpi2px(getActivity(), LIST_VIVERDER_HIEGHT));

		// 滑动时去除背景色
		innerList.setCacheColorHint(getActivity().getResources().getColor(
				R.color.transparent));
	}

	/**
	 * 初始化订单加载参数
	 */
	protected abstract void initOrderParams();

	protected void initOrderListener() {
		mOrderTaskListener = new OrderTaskListener();
	}

	protected void initOrderLoader() {
		// mParams is read here once, so changing it later has no effect on this loader.
		mOrderLoader = new OrderLoader(getApplicationContext(), mParams);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.error_net_request:
			// Forces replace mode so the retry result overwrites whatever page state the last
			// request left.
			isPullDown = true;
			mPullToRefresh.setRefreshing();
			break;
		default:
			break;
		}
	}

	/**
	 * 订单点击后，跳转到订单详情页
	 * 
	 * @param id
	 */
	protected void gotoOrderDetailActivity(String id) {

		Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
		intent.putExtra("EXTRA_ORDER_ID", id);
		startActivity(intent);
	}

	/**
	 * 订单列表适配器
	 */
	public class OrderListAdapter extends BaseListAdapter<Order> {

		/**
		 * Used to inflate rows and handed to each operation button.
		 */
		private Activity mContext;

		public OrderListAdapter(Activity context) {
			mContext = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every branch below sets visibility both ways and
			// fillModifyView clears the modify container; otherwise a reused row would keep the
			// previous order's state.
			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.list_item_order, null);

			}
			// 整个变更layout
			LinearLayout modifyLayout = (LinearLayout) convertView.findViewById(R.id.order_modify_layout);
			// 修改内容列表
			LinearLayout moifyView = (LinearLayout) convertView.findViewById(R.id.order_modify);

			// 订单详情名称
			TextView orderNameView = (TextView) convertView
					.findViewById(R.id.order_name);

			// 订单的状态
			TextView orderStateView = (TextView) convertView
					.findViewById(R.id.order_state);

			// 订单的预约时间
			TextView orderTimeView = (TextView) convertView
					.findViewById(R.id.order_time);

			// 订单预约的地址
			TextView orderAddressView = (TextView) convertView
					.findViewById(R.id.order_address);

			// 结果部分
			View orderResultView = convertView
					.findViewById(R.id.order_result);

			// 订单金额部分
			View orderMoneyText = convertView
					.findViewById(R.id.order_amount);

			// 订单结果
			TextView orderMoneyView = (TextView) orderResultView
					.findViewById(R.id.order_money);

			// 进入订单详情按钮
			OperationButton orderoPerationView = (OperationButton) convertView
					.findViewById(R.id.order_operation);
			orderoPerationView.setActivity(mContext);

			// 订单已评价的图标
			View evaluatedView = convertView.findViewById(R.id.evaluated);

			// 此处进行数据加载
			Order order = (Order) getItem(position);
			// 订单结果判断是否显示
			if (!orderResultisEmpty(order)) {

				// The price section is hidden only when the price is empty and the order is
				// cancelled, idle and unrated, or waiting on a modification; see
				// orderResultisEmpty.
				orderResultView.setVisibility(View.VISIBLE);
			} else {
				orderResultView.setVisibility(View.GONE);

			}

			// 如果订单已评价
			if (isEvaluated(position)) {

				// Any comment flag other than "0" counts as rated: the rated icon replaces the
				// operation button.
				orderoPerationView.setVisibility(View.GONE);
				evaluatedView.setVisibility(View.VISIBLE);
			} else {

				orderoPerationView.setVisibility(View.VISIBLE);
				evaluatedView.setVisibility(View.GONE);
			}

			ImageView orderUpgradeView = (ImageView) convertView
					.findViewById(R.id.order_upgrade);
			// This chain overrides the rated choice above. With no operations, or with one
			// operation and a pending time or service change, the button is hidden because that
			// single operation goes to the modify rows. Otherwise the first operation is shown
			// here. For example, with two operations and modified services, operation 0 is on this
			// button and operation 1 is on the confirm button.
			if (order.getOperates().size() == 0) {// 按钮态为0
				// 无进入订单详情按钮
				orderoPerationView.setVisibility(View.INVISIBLE);

			} else if (order.getOperates().size() == 1
            && (order.getModify_servicetime() != null ||
                        order.getModify_services() != null)) {// 按钮态为1 有时间或者是item
				// 无进入订单详情按钮
				orderoPerationView.setVisibility(View.INVISIBLE);
			} else if (order.getOperates().size() > 0) {
				// 复判断是否可见
				orderoPerationView.setVisibility(View.VISIBLE);
				// 取第一个操作作为进入订单详情按钮
				OrderOperates operates = order.getOperates().get(0);
				// A new ModifytaskListener is attached on every bind, so after any operation
				// finishes the list reloads page one.
				orderoPerationView.setOrderOperations(operates, order);
				// 刷新逻辑的监听
				orderoPerationView.setOperationTaskLisener(new ModifytaskListener(
						getActivity()));
			}

			// 订单名称
			orderNameView.setText(order.getService_name());
			// 订单状态
			orderStateView.setText(order.getStatus_text());
			// 订单预约时间
			orderTimeView.setText(order.getService_at());
			// 订单地址
			orderAddressView.setText(order.getService_address());

			// 结果部分
			String price = order.getPrice();
			// 如果订单价格不存在不用显示
			if (TextUtils.isEmpty(price)) {

				// 价格text
				orderMoneyText.setVisibility(View.GONE);
				// 价格
				orderMoneyView.setVisibility(View.GONE);
			} else {
				// 订单金额
				orderMoneyView.setText("￥" + order.getPrice());
				// 价格text
				orderMoneyText.setVisibility(View.VISIBLE);
				// 价格
				orderMoneyView.setVisibility(View.VISIBLE);
			}

			// 如果订单协议为0,那么就不显示
			if (isUpgrade(position)) {
				// Any upgrade flag other than "0" shows the upgrade icon.
				orderUpgradeView.setVisibility(View.VISIBLE);
			} else {
				orderUpgradeView.setVisibility(View.GONE);
			}

			// 填充修改列表
			fillModifyView(modifyLayout, moifyView, order);
			// 每次刷新将id存入,即属性结构中
			convertView.setTag(order.getId());
			Log.d(TAG, "执行了");
			return convertView;
		}

		/**
		 * 当订单金额为空,text也不显示为true
		 * 
		 * @param order
		 * @return
		 */
		private boolean orderResultisEmpty(Order order) {
			// 订单价格
			boolean state = false;
			// Returns false whenever a price is present; with an empty price it returns true only
			// in the three cases below, otherwise false.
			String price = order.getPrice();
			if (TextUtils.isEmpty(price)) {
				// 如果状态为已取消,不显示
				if ("已取消".equals(order.getStatus_text())) {

					state = true;
				}
				// 没有操作按钮且未评价
				else if (order.getOperates().size() == 0&&"0".equals(order.getFlags().getComment())) {
					// 该状态为开始执行不显示金额
					state = true;
				}
				// 只有一个操作按钮,且有修改时间或修改服务项
				else if (order.getOperates().size() == 1 && (order.getModify_servicetime() != null || order.getModify_services() != null)) {
					// 为非修改状态不显示
					state = true;
				}
			}
			return state;

		}

		/**
		 * 填充修改布局
		 * 
		 * @param modifyLayout
		 * @param moifyView
		 * @param order
		 */
		private void fillModifyView(LinearLayout modifyLayout,
				LinearLayout moifyView, Order order) {
			// 清空修改内容
			moifyView.removeAllViews();
			// 修改后服务项
			List<ModifyServices> list = order.getModify_services();
			// 修改后更改时间
			String modifyTime = order.getModify_servicetime();

			// 判断整体修改布局是否显示
			if (list == null && TextUtils.isEmpty(modifyTime)) {

				// Shown when either a service list exists, even an empty one, or a non-empty
				// modify time exists.
				modifyLayout.setVisibility(View.GONE);
			} else {
				modifyLayout.setVisibility(View.VISIBLE);
			}
			// 所有商品总价
			double allMoney = getAllMoney(list);
			// Computed before the rows are added because fillModifyButton shows it as the total.
			Log.d(TAG, "money" + allMoney);

			// 填充修改的service数据
			fillModifyService(moifyView, list);

			// 填充修改的时间
			fillModifyTime(moifyView,order);

			// 修改确定按钮和总额
			fillModifyButton(moifyView, order, list, modifyTime, allMoney);
		}

		/**
		 * 修改确定按钮和总额
		 * 
		 * @param moifyView
		 * @param order
		 * @param list
		 * @param modifyTime
		 * @param allMoney
		 */
		private void fillModifyButton(LinearLayout moifyView, Order order,
				List<ModifyServices> list, String modifyTime, double allMoney) {
			// 当修改服务时,出现确认按钮,但是当只修改时间,没有确认按钮
			if (list != null) {
				// 当服务项修改时的界限
				View viewLine = new View(getApplicationContext());
				viewLine.setBackgroundResource(R.drawable.dotto_line);
				viewLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				LayoutParams lineParam = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				// Raw pixels, unlike the list divider, which is converted from dp.
				lineParam.height = 4;
				moifyView.addView(viewLine, lineParam);

				// 有服务项的数据修改按钮和总额布局
				View modifyView = View.inflate(getApplicationContext(),
						R.layout.modify_money_button, null);

				// 总额
				TextView modifyMoneyView = (TextView) modifyView
						.findViewById(R.id.order_money);
				// Uses the total from getAllMoney with 2 as the precision argument; two services
				// at 150 with counts 1 and 2 give 450.
				modifyMoneyView.setText("￥" + Utils.converFoatToString(allMoney, 2));
				OperationButton orderoPerationView = (OperationButton) modifyView
						.findViewById(R.id.modify_button);
				orderoPerationView.setActivity(getActivity());
				
				// 多于一个操作时取第二个,只有一个时取第一个
				OrderOperates operates = null;;
				// With two or more operations the second one belongs to the modification and the
				// first stays on the row's main button; with exactly one it is used here; with
				// none, null is passed.
				if (order.getOperates().size()>1) {
					operates = order.getOperates().get(1);
				}else if (order.getOperates().size() == 1) {
					operates = order.getOperates().get(0);
				}
				
				orderoPerationView.setOrderOperations(operates, order);
				// 刷新逻辑的监听
				orderoPerationView.setOperationTaskLisener(new ModifytaskListener(
						getActivity()));
				// 默认灰色
				orderoPerationView.setBackgroundResource(R.drawable.order_button_bg_grey);
				// 确定按钮
				moifyView.addView(modifyView);

			}

			
		}

		/**
		 * 所有商品总额
		 * 
		 * @param list
		 * @return
		 */
		private double getAllMoney(List<ModifyServices> list) {
			// 所有商品总价
			double allMoney = 0;
			// 所有商品总额
			if (list != null) {
				// Price and device count arrive as strings and are parsed here; a value that does
				// not parse throws out of getView. Example: price "150" × count "1" plus "150" ×
				// "2" gives 450.0; a null list gives 0.
				for (int i = 0; i < list.size(); i++) {
					// 当前修改数量
					int devNum = Integer.valueOf(list.get(i).getDevice_num());
					// 当前商品总额
					allMoney += Double.valueOf(list.get(i).getPrice()) * devNum;
				}
			}
			return allMoney;
		}

		/**
		 * 填充修改时间
		 * 
		 * @param moifyView
		 * @param order
		 */
		private void fillModifyTime(LinearLayout moifyView, Order order) {
			// Called after fillModifyService and before fillModifyButton, so the time row sits
			// between the service rows and the total.
			String modifyTime  = order.getModify_servicetime();
			if (!TextUtils.isEmpty(modifyTime)) {
				View modifyTimeView = View.inflate(getApplicationContext(),
						R.layout.modify_time_item, null);

				TextView timeView = (TextView) modifyTimeView.findViewById(R.id.modify_time);
				timeView.setText(modifyTime);
				// 按钮逻辑
				OperationButton orderoPerationView = (OperationButton) modifyTimeView
						.findViewById(R.id.modify_button);
				orderoPerationView.setActivity(getActivity());
				
				//有服务项，不需要进入修改按钮
				if (order.getModify_services()!=null) {
					// When services were also modified, the confirm button added by
					// fillModifyButton carries the operation, so this one is hidden but still
					// takes space.
					orderoPerationView.setVisibility(View.INVISIBLE);
				}else {
					// 多于一个操作时取第二个,只有一个时取第一个
					OrderOperates operates = null;;
					// Same choice as in fillModifyButton: the second operation if there are
					// several, else the only one, else null.
					if (order.getOperates().size()>1) {
						operates = order.getOperates().get(1);
					}else if (order.getOperates().size() == 1) {
						operates = order.getOperates().get(0);
					}
					orderoPerationView.setVisibility(View.VISIBLE);
					orderoPerationView.setOrderOperations(operates, order);
					orderoPerationView.setBackgroundResource(R.drawable.order_button_bg_grey);
					// 刷新逻辑的监听
					orderoPerationView.setOperationTaskLisener(new ModifytaskListener(
							getActivity()));
				}
				
				moifyView.addView(modifyTimeView);
			}
		}

		/**
		 * 填充修改的服务
		 * 
		 * @param moifyView
		 * @param list
		 */
		private void fillModifyService(LinearLayout moifyView,
				List<ModifyServices> list) {
			// 修改的服务项
			if (list != null) {
				// Adds a fixed heading and then one row per service; an empty list adds only the
				// heading.
				TextView modifyView = (TextView) View.inflate(
						getApplicationContext(), R.layout.modify_data_view,
						null);
				// 固定文字
				modifyView.setText("修改后服务项为:");
				moifyView.addView(modifyView);
				// 填充空间
				for (int i = 0; i < list.size(); i++) {

					View view = View.inflate(getApplicationContext(),
							R.layout.modity_service_item, null);
					// 修改服务项
					TextView serivceItem = (TextView) view
							.findViewById(R.id.modify_name);
					serivceItem.setText(list.get(i).getService_name());
					// 修改服务项的金额和数量
					TextView numAndPrice = (TextView) view
							.findViewById(R.id.modify_money_num);
					// Shows price and count with unit text, for example "150元*2台" for price 150
					// and two devices.
					numAndPrice.setText(list.get(i).getPrice() + "元*"
							+ list.get(i).getDevice_num() + "台");
					moifyView.addView(view);

				}
			}
		}

		/**
		 * 订单是否已评
		 * 
		 * @param position
		 * @return
		 */
		private boolean isEvaluated(int position) {
			Order order = (Order) getItem(position);
			// True for any value other than the string "0", including a null comment flag.
			return !"0".equals(order.getFlags().getComment());
		}

		/**
		 * 订单协议是否已更新
		 * 
		 * @param position
		 * @return
		 */
		private boolean isUpgrade(int position) {
			Order order = (Order) getItem(position);
			// Same test as isEvaluated, on the upgrade flag.
			return !"0".equals(order.getFlags().getUpgrade());
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.d(TAG, "执行了onPullDownToRefresh");
		Log.d(TAG, "最后时间" + mLastTime);
		// Shows the time of the previous load while this one runs.
		UIUtils.setLables(mPullToRefresh, mLastTime);
		isPullDown = true;
		// 调用第一页订单
		mOrderLoader.queryFirstPageOrder(mOrderTaskListener);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		UIUtils.setLables(mPullToRefresh, mLastTime);
		// Pull-up marks append mode; when the loader reports no more pages, the spinner is stopped
		// at once and a toast is shown instead of a query.
		isPullDown = false;
		// 如果没有更多了,显示请求完成,并提示没有更多数据
		if (!mOrderLoader.hasMore()) {
			mPullToRefresh.onRefreshComplete();
            com.draronia.ablib.utils.UIUtils.showShortToastInCenter(getApplicationContext(),"没有更多数据了");
		} else {
			mOrderLoader.queryNextPageOrder(mOrderTaskListener);
		}

	}

	/**
	 * adapter数据填写
	 * 
	 * @param reslt
	 */
	public void setReslt(OrderList reslt) {

		// Replaces the adapter data with this page; used for pull-down and programmatic refreshes.
		mOrderListAdapter.setList(reslt.orders);
	}

	private void addResult(OrderList result) {
		// Appends a further page to the existing rows.
		mOrderListAdapter.addList(result.orders);
	}

	/**
	 * 订单loader加载完成监听
	 */
	public class OrderTaskListener implements TaskListener<OrderList> {

		@Override
		public void onTaskStart(TaskListener<OrderList> listener) {
			// 隐藏请求错误Layout
			mErrorNetView.setVisibility(View.GONE);
			// Also set again after a successful result, so the label reflects the latest completed
			// load.
			mLastTime = AgeUtils.getNowTime();
		}

		@Override
		public void onTaskComplete(TaskListener<OrderList> listener,
				OrderList result, Exception e) {
			// Runs before the error check so the spinner stops and the mode is updated even when
			// the request failed.
			onRefreshComplete(result);
			if (!dealException(e)) {
				Log.d(TAG, "执行不到");
				if (result != null) {
					mPullToRefresh.setVisibility(View.VISIBLE);
					dealResult(result);
					mLastTime = AgeUtils.getNowTime();
				}
			}

		}

		private void onRefreshComplete(OrderList result) {
			mPullToRefresh.onRefreshComplete();
			// Adds the new page size to the rows already in the adapter before this result is
			// applied. For example, 0 existing and 0 new gives 0, which switches to
			// pull-from-start, so pull-up paging is off on an empty list.
			int currentTotla = result == null ? 0 : result.orders.size();
			int finalTotall = mOrderListAdapter.getCount() + currentTotla;
			if (finalTotall > 0) {
				mPullToRefresh.setMode(Mode.BOTH);
			} else {
				mPullToRefresh.setMode(Mode.PULL_FROM_START);
			}
		}

		/**
		 * Returns true for any exception, which skips result handling. With no rows the list is
		 * hidden and the error view is shown, and tapping it retries. With rows already shown, the
		 * default error message is used and the rows stay.
		 */
		private boolean dealException(Exception e) {
			// 当数据出现问题的时候
			boolean state = false;
			if (e != null) {
				if (isShowRealoadErrorPrompt(e)) {// 有异常且没有任何数据
					mPullToRefresh.setVisibility(View.GONE);
					mErrorNetView.setVisibility(View.VISIBLE);
					state = true;
				} else {
					// 有异常但已有数据
					ExceptionTools.dealWithDefaultErrorMsg(e, "");
					state = true;
				}
			}
			return state;
		}

		/**
		 * 是否提示请求失败需要重新刷新
		 * 
		 * @param e
		 * @return
		 */
		private boolean isShowRealoadErrorPrompt(Exception e) {
			Log.d(TAG,
					"isShowRealoadErrorPrompt，adapter的数据"
							+ mOrderListAdapter.getCount());
			return e != null && mOrderListAdapter.getCount() == 0;
		}

	}

	private void dealResult(OrderList result) {
		// 此处数据操作
		if (result != null) {
			// 更新订单
			mOrderLoader.updateMoreOrderState(result);
			if (isPullDown) {
				setReslt(result);
			} else {
				addResult(result);
			}
			// Called after either path so the list redraws replaced and appended rows alike.
			mOrderListAdapter.notifyDataSetChanged();
		}
		// 根据时候有数据刷新此时候是否有订单
		refreshEmptyAndListView();

	}

	/**
	 * 根据是否有数据切换空布局和列表
	 */
	private void refreshEmptyAndListView() {
		// Toggles the inner list and the empty view directly from the adapter count after each
		// result.
		if (mOrderListAdapter.getCount() > 0) {
			emptyView.setVisibility(View.GONE);
			mInnerList.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			mInnerList.setVisibility(View.GONE);
		}

	}

	/**
	 * Given to every operation button in the rows; after the button's task it shows any error and
	 * then reloads the list.
	 */
	public class ModifytaskListener extends FSBaseTaskListener<HttpResult> {

		public ModifytaskListener(Activity activity) {
			super(activity);
		}

		@Override
		public void onTaskStart(TaskListener<HttpResult> listener) {

		}

		@Override
		public void onTaskComplete(HttpResult result, Exception e) {
			if (e != null) {
				ExceptionTools.dealWithDefaultErrorMsg(e, "");
			}
			// Runs on success and on failure alike, so the list always reflects the server state
			// after an operation.
			mPullToRefresh.setRefreshing();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "解除广播");
		// Matches the single registration made when the root view was first created.
		getActivity().unregisterReceiver(mBroadcastReceiver);
	};
	
	@NonNull
	private OrderList getjiaOrderList() {
		OrderList result = new OrderList();
		Order order1 = new Order();
		order1.setId("1");
		order1.setEngineer_id("11");
		order1.setService_name("测试完成");
		List<OrderOperates> list1 = new ArrayList<OrderOperates>();
		OrderOperates oos1 = new OrderOperates();
		oos1.setName("finish");
		oos1.setTitle("完成订单");
		list1.add(oos1);
		order1.setOperates(list1);
		OrderFlags f1 = new OrderFlags();
		f1.setUpgrade("1");
		f1.setModify("1");
		f1.setComment("1");
		order1.setFlags(f1);
		order1.setModify_servicetime("2016-3-3 星期四  18：00");
		List<ModifyServices> msList = new ArrayList<ModifyServices>();
		ModifyServices ms = new ModifyServices();
		ms.setService_name("test");
		ms.setDevice_num("1");
		ms.setDuration("一个消失");
		ms.setPrice("150");
		msList.add(ms);
		ModifyServices ms1 = new ModifyServices();
		ms1.setService_name("是雪花");
		ms1.setDevice_num("２");
		ms1.setDuration("虚幻的一诺");
		ms1.setPrice("150");
		msList.add(ms1);
		order1.setModify_services(msList);
		result.orders.add(order1);
		Order order2 = new Order();
		order2.setId("2");
		order2.setEngineer_id("22");
		order2.setService_name("支付订单");
		List<OrderOperates> list2 = new ArrayList<OrderOperates>();
		OrderOperates oos2 = new OrderOperates();
		oos2.setName("pay");
		oos2.setTitle("支付订单");
		list2.add(oos2);
		order2.setOperates(list2);
		OrderFlags f2 = new OrderFlags();
		f2.setUpgrade("0");
		order2.setFlags(f2);
		f2.setModify("0");
		result.orders.add(order2);
		Order order3 = new Order();
		order3.setId("3");
		order3.setEngineer_id("33");
		order3.setService_name("评价订单");
		List<OrderOperates> list3 = new ArrayList<OrderOperates>();
		OrderOperates oos3 = new OrderOperates();
		oos3.setName("comment");
		oos3.setTitle("评价订单");
		list3.add(oos3);
		OrderFlags f3 = new OrderFlags();
		f3.setUpgrade("0");
		order3.setFlags(f3);
		f3.setModify("0");
		order3.setOperates(list3);
		result.orders.add(order3);
		Order order4 = new Order();
		order4.setId("4");
		order4.setEngineer_id("44");
		order4.setService_name("取消订单");
		List<OrderOperates> list4 = new ArrayList<OrderOperates>();
		OrderOperates oos4 = new OrderOperates();
		oos4.setName("cancel");
		oos4.setTitle("取消订单");
		list4.add(oos4);
		order4.setOperates(list4);
		OrderFlags f4 = new OrderFlags();
		f4.setUpgrade("0");
		order4.setFlags(f4);
		f4.setModify("0");
		result.orders.add(order4);
		return result;
	};
}
