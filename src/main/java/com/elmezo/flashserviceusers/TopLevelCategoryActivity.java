/*
 * Shows the second-level categories and service items of one first-level category. It takes a
 * FirstLevel from the "firstLevel" extra, uses its name for the title, and sends that name with
 * TopLevelCategoryTask. While the request runs, the listener shows a cancelable dialog. On
 * completion it dismisses the dialog, passes any exception to IOExceptionRender and
 * ExceptionTools, and, if the request succeeded, gives the returned FirstLevel to
 * TopLevelCategoryView. Reload, dialog cancel and item taps feed back into the task or open
 * ServiceItemActivity.
 */
package com.elmezo.flashserviceusers;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;

import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.task.TaskListener;
import com.draronia.ablib.test.XUnit;
import com.draronia.ablib.utils.UIUtils;
import com.elmezo.flashserviceusers.common.uiutils.IOExceptionRender;
import com.elmezo.flashserviceusers.modle.FirstLevel;
import com.elmezo.flashserviceusers.modle.SecondLevel;
import com.elmezo.flashserviceusers.modle.ServiceItem;
import com.elmezo.flashserviceusers.modle.netresult.TopLevelCategoryResult;
import com.elmezo.flashserviceusers.orderflow.ServiceItemActivity;
import com.elmezo.flashserviceusers.orderflow.widget.ServiceItemClickListener;
import com.elmezo.flashserviceusers.orderflow.widget.TopLevelCategoryView;
import com.elmezo.flashserviceusers.task.TopLevelCategoryTask;
import com.elmezo.flashserviceusers.util.ExceptionTools;

public class TopLevelCategoryActivity extends BaseActivity implements ServiceItemClickListener,DialogInterface.OnCancelListener,IOExceptionRender.OnReloadClickedListener {

	private IOExceptionRender ioExceptionRender;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category_toplevel);
		// The render is created first because every task completion calls into it; it wraps the
		// R.id.scroll view.
		initExceptionRender();
		init();
		requestTopLevelCategory();
	}

	/**最初始化的一步*/
	private void init() {
		initView();
	}

	/**网络层异常的处理初始化*/
	private void initExceptionRender() {
		ioExceptionRender = new IOExceptionRender(findView(R.id.scroll),this);
	}

	/**点击重新加载时，重新请求数据*/
	@Override
	public void onReloadClicked() {
		// Each reload builds a new task, replacing topLevelCategoryTask, so onCancel always
		// targets the latest request.
		requestTopLevelCategory();
	}

	/**视图初始化*/
	private void initView() {
		initTitleView();
		initCategoryContainerView();
	}

	private void initTitleView() {
		// The caller must supply a FirstLevel under "firstLevel"; without one, getName cannot be
		// called on the null result.
		FirstLevel firstLevel = getIntent().getParcelableExtra("firstLevel");
		setTitle(firstLevel.getName());
	}

	/**一级分类视图*/
	private TopLevelCategoryView topLevelCategoryView;

	private void initCategoryContainerView() {
		topLevelCategoryView = (TopLevelCategoryView) bindView(R.id.top_level_category_container);
        topLevelCategoryView.setServiceItemClickListener(this);
	}

	private TopLevelCategoryTask topLevelCategoryTask;

	private void requestTopLevelCategory() {

		// The activity serves as both the dialog context and the cancel listener, which ties the
		// dialog's cancel to onCancel.
		topLevelCategoryTask = new TopLevelCategoryTask(
				new TopLevelCateogyListenerAndProcessor(this,this),
				TopLevelCategoryResult.class);
		FirstLevel firstLevel = getIntent().getParcelableExtra("firstLevel");
		//获得一级目录的名称
		topLevelCategoryTask.className = firstLevel.getName();
		topLevelCategoryTask.execute(this);
	}

	/**任务监听器内部类*/
	private class TopLevelCateogyListenerAndProcessor implements TaskListener<TopLevelCategoryResult> {
		private Dialog dialog;
		private final Context context;
		private final DialogInterface.OnCancelListener cancelListener;

		private TopLevelCateogyListenerAndProcessor(Context context,DialogInterface.OnCancelListener cancelListener) {
			this.context = context;
			this.cancelListener = cancelListener;
		}

		@Override
		public void onTaskStart(TaskListener<TopLevelCategoryResult> taskListener) {
			// The dialog is kept so onTaskComplete can dismiss it; cancelling it reaches onCancel,
			// which cancels the task.
			dialog = UIUtils.showDialog(context,cancelListener);
		}

		@Override
		public void onTaskComplete(TaskListener<TopLevelCategoryResult> taskListener, TopLevelCategoryResult topCateResult, Exception e) {
			UIUtils.dismissDialog(dialog);
			// A possibly null exception goes to both error handlers before the UI update, and the
			// update itself checks for a successful result.
			ioExceptionRender.courredException(e);
			ExceptionTools.dealWithDefaultErrorMsg(e,"");
			updateUI(topCateResult);
		}

		private void updateUI(TopLevelCategoryResult topCateResult) {
			// A null result, which can follow an error, or an unsuccessful one leaves the view
			// showing its previous content.
			if (topCateResult!=null&&topCateResult.isSuccess()) {
				FirstLevel firstLevel = topCateResult.getFirstLevel();
				refreshTopLevelView(firstLevel);
			}
		}

	}

	/**刷新一级目录视图的时候，更新一级目录，刷新ui*/
	private void refreshTopLevelView(FirstLevel firstLevel) {
        topLevelCategoryView.updateAndRefreshView(firstLevel);
	}

	/**服务项的点击事件实现*/
	@Override
	public void OnItemClickListener(ServiceItem serviceitem) {
		p("serviceitem.name = " + serviceitem.getName());
		Bundle bundle = new Bundle();
		// ServiceItemActivity receives the item's id as a string under "EXTRA_ID".
		bundle.putString("EXTRA_ID",serviceitem.id);
		entryActivityWithExtra(ServiceItemActivity.class, bundle);
	}

	private void p(String message) {
		Log.d("TopLevelCategoryActivity",message);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// This cancels only the most recent task created by requestTopLevelCategory.
		topLevelCategoryTask.cancel(this);
	}



	/**测试初始化一级目录视图代码*/
	XUnit Test = new XUnit() {
		@Override
		public void testX() {
			// Only the view-initialisation check runs here, which renders generated data without
			// any network request.
			testInitView();//测试视图的初始化
		}

		private void testLoadDataAndRefresh() {
			init();
			TopLevelCateogyListenerAndProcessor listenerAndProcessor = new TopLevelCateogyListenerAndProcessor(TopLevelCategoryActivity.this,TopLevelCategoryActivity.this);
			listenerAndProcessor.onTaskStart(listenerAndProcessor);
			// The 2-second delay mimics network latency between the dialog appearing and the fake
			// result arriving.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					TopLevelCategoryResult topLevelCategoryResult = new TopLevelCategoryResult();
					topLevelCategoryResult.secondLevels = generateFirstLevel().secondLevels;
					listenerAndProcessor.onTaskComplete(listenerAndProcessor, topLevelCategoryResult, null);
				}
			},2000);
		}

		private void testInitView() {
			inject();
			init();
			FirstLevel firstLevel = generateFirstLevel();
			refreshTopLevelView(firstLevel);
		}

		private void inject() {
			getIntent().putExtra("EXTRA_TITLE","个人电脑");
		}

		@NonNull
		private FirstLevel generateFirstLevel() {
			FirstLevel firstLevel = new FirstLevel();
			for (int i = 0; i < 5; i++) {
				SecondLevel secondLevel = generateSecondLevel(i);
				firstLevel.secondLevels.add(secondLevel);
			}
			return firstLevel;
		}

		@NonNull
		private SecondLevel generateSecondLevel(int i) {
			SecondLevel secondLevel = new SecondLevel();
			String url = "http://img.example/b9c9cb0b479bebb98679a59277834fe2@230w_130h";
			secondLevel.setThumbUrl(url);
			// The index suffix gives each generated second level a distinct name, from 0 to 4.
			secondLevel.setName("关机异常" + i);
			for (int j = 0; j < 10; j++) {
				ServiceItem serviceItem = new ServiceItem();
				serviceItem.price = 1000;
				serviceItem.name = j + "office11111异常22";
				secondLevel.serviceItems.add(serviceItem);
			}
			return secondLevel;
		}


	};
}
