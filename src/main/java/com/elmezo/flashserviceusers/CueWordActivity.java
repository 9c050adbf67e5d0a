/*
 * Lets the user pick an address by typing a keyword and choosing from Baidu place-search matches
 * in the current city. Each edit of the search box runs reSearch, which asks PoiSearch for
 * matches. The asynchronous answer refills mPois and the list, and swaps out the default and empty
 * views. Tapping a row turns its PoiInfo into a Location that keeps the id of any address passed
 * in through EXTRA_ADDRESS, and hands it to the abstract dealResult that each subclass implements.
 */
package com.elmezo.flashserviceusers;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.draronia.ablib.adapter.BaseListAdapter;
import com.draronia.ablib.base.BaseActivity;
import com.draronia.ablib.utils.UIUtils;
import com.draronia.ablib.utils.Utils;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.elmezo.flashserviceusers.modle.Location;
import com.elmezo.flashserviceusers.net.SettingsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 配置地址类
 * 
 */
public abstract class CueWordActivity extends BaseActivity {

	/**
	 * Created in onCreate before initView and released in onDestroy; the prefilled text in
	 * initView already starts a search through it.
	 */
	private PoiSearch mPoiSearch;

	/**
	 * Backing list shared with mPoiAdapter and changed in place, so the adapter sees every clear
	 * and addAll once notifyDataSetChanged runs.
	 */
	private List<PoiInfo> mPois = new ArrayList<PoiInfo>();
	private ListView mListView;
	private PoiAdapter mPoiAdapter;
	private String mCity;
	public EditText mEditSearch;
	private View mEmptyView;
	private View mDefaultView;
	private Location mAddress;

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search_location);
		// initIntent must come before initView, which reads mAddress to prefill the box.
		// initCueWordSearcher must come before it too, because that prefill fires the text
		// watcher, which calls mPoiSearch.
		initIntent();
		initCueWordSearcher();
		initView();
	}

	private void initIntent() {
		mAddress = getIntent().getParcelableExtra(Const.EXTRA_ADDRESS);
		if (mAddress != null) {
			// Kept so the Location built on a row click carries the same id as the address passed
			// in.
			updateId = mAddress.getId();
		}
	}

	private void initCueWordSearcher() {
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(mPoiListener);
	}

	public static final int ADDRESS_REFRESH = 201;// 刷新地址
	public static final int ADDRESS_ADD = 202;

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	private void initView() {
		mEmptyView = findViewById(R.id.empty_addrs);
		mDefaultView = findViewById(R.id.default_addrs);
		mDefaultView.setVisibility(View.VISIBLE);
		mEditSearch = (EditText) findView(R.id.edit);
		initListView();
		mEditSearch.addTextChangedListener(mSearchWatcherListener);
		if (mAddress != null) {
			String adds = mAddress.getName();
			if (adds != null) {
				// The watcher is already attached, so this setText starts a search for the
				// existing name; the caret is then moved to the end of the text.
				mEditSearch.setText(adds);
				CharSequence text = mEditSearch.getText();
				if (text instanceof Spannable) {
					Spannable spanText = (Spannable) text;
					Selection.setSelection(spanText, text.length());
				}
			}
		}
		backView = (ImageView) findView(R.id.map_back);
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UIUtils.dismissInputmethod(CueWordActivity.this);
				finish();
			}
		});

		final Timer timer = new Timer();
		// Runs once after 998 ms on the Timer's own thread to raise the soft keyboard, then
		// cancels the timer so that thread ends.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) mEditSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(mEditSearch, 0);
				timer.cancel();
			}
		}, 998);
	}

	private void initListView() {
		mListView = (ListView) findView(R.id.list_view);
		mListView.setVisibility(View.GONE);
		mListView.setOnItemClickListener(mOnCueItemClickListener);

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Hides the keyboard whenever the list starts, flings or stops scrolling.
				UIUtils.dismissInputmethod(CueWordActivity.this);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		mPoiAdapter = new PoiAdapter(this, mPois);
		mListView.setAdapter(mPoiAdapter);
	}

	@Override
	protected void onDestroy() {
		mPoiSearch.destroy();
		super.onDestroy();
	}

	OnGetPoiSearchResultListener mPoiListener = new OnGetPoiSearchResultListener() {
		@Override
		public void onGetPoiResult(PoiResult result) {
			// A null result, a null list and zero matches all count as no results.
			if (result != null && result.getAllPoi() != null && result.getAllPoi().size() > 0) {
				mEmptyView.setVisibility(View.GONE);
				mDefaultView.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				mPois.clear();
				List<PoiInfo> list = result.getAllPoi();
				for (int i = 0; i < list.size(); i++) {
					Log.d("CueWordActivity", "城市"+list.get(i).name+"地址"+list.get(i).address);
				}
				mPois.addAll(result.getAllPoi());
				mPoiAdapter.notifyDataSetChanged();
			} else {
				Log.d(TAG, "搜索结果为null");
				// mPois keeps its old rows but the list is hidden, so they aren't shown; the
				// default view keeps whatever visibility it had.
				mEmptyView.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {
		}

	};

	private TextWatcher mSearchWatcherListener = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Every edit, deletes included, starts a new search with the full current text.
			reSearch(s.toString());
		}
	};

	private class PoiAdapter extends BaseListAdapter<PoiInfo> {
		public PoiAdapter(Activity activity, List<PoiInfo> list) {
			super(activity, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.list_item_cue_word, null);
			}
			PoiInfo info = (PoiInfo) getItem(position);
			// The row's PoiInfo is stored as its tag; the click listener reads it back from the
			// view instead of by position.
			convertView.setTag(info);
			TextView titleView = (TextView) Utils.bindView(convertView, R.id.title);
			titleView.setText(info.name);
			TextView subTitleView = (TextView) Utils.bindView(convertView, R.id.subtitle);
			subTitleView.setText(info.address);
			return convertView;
		}

	}

	private void reSearch(String keyWord) {
		Log.d(TAG, "reSearch");
		// An empty box clears the rows without searching; list and empty-view visibility stay as
		// they were.
		if (!TextUtils.isEmpty(keyWord)) {
			String city = getCity();
			Log.d("CueWordActivity", 11 + city);
			Log.d("CueWordActivity", keyWord);
			// Searches in the city returned by getCity, with a page capacity of 10 matches; the
			// answer arrives later through mPoiListener.
			mPoiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(keyWord).pageCapacity(10));
		} else {
			mPois.clear();
			mPoiAdapter.notifyDataSetChanged();
		}
	}

	private ImageView backView;
	private String updateId;
	private String loc;

	/**
	 * 列表项点击事件
	 */
	private AdapterView.OnItemClickListener mOnCueItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			PoiInfo poiInfo = (PoiInfo) view.getTag();
			TextView location = (TextView) Utils.bindView(view, R.id.title);
			// Takes the title text that getView set to the place name.
			loc = (String) location.getText();
			Log.d(TAG, loc + "loc");
			onCueWordItemClick(poiInfo);
		}
	};

	private void onCueWordItemClick(PoiInfo poiInfo) {
		UIUtils.dismissInputmethod(CueWordActivity.this);
		Location addrModel = new Location();
		addrModel.setCity(poiInfo.city);
		addrModel.setName(poiInfo.name);
		// Latitude and longitude are stored as decimal strings, e.g. 39.9 becomes "39.9"; when
		// there is no location they are left unset.
		if (poiInfo.location != null) {
			addrModel.setLatitude(poiInfo.location.latitude + "");
			addrModel.setLongitude(poiInfo.location.longitude + "");
		}
		addrModel.setAddress(poiInfo.address);
		if (updateId != null) {
			addrModel.setId(updateId);
		}
		dealResult(addrModel);
	}

	protected abstract void dealResult(Location addrModel);

	/**
	 * Public and not final, so a subclass can override the city that searches run in; by default
	 * it comes from SettingsManager.
	 */
	public String getCity() {
		return SettingsManager.getInstance().getLocationCity();
	}
}
