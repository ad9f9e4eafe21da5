/*
 * Lists shops fetched page by page from WingApi, narrowed by four drop-down panels (place,
 * classification, sort, filter) and by the device location. onViewCreated starts a single location
 * request, asks the API for each panel's options and wires every listener; the first shop page is
 * requested from the location callback, with typeNo chosen from the "position" argument. Every
 * getEShops call reads the shared fields placeId, classifyId, sortId, filterId, mIndex, typeNo and
 * the coordinates, so a panel choice changes one id, resets mIndex to 1 and clears the list before
 * requesting again. One getEShops listener appends pages, advances mIndex and manages the footer,
 * while mLoading keeps footer clicks and scroll loads from overlapping a running request.
 */
package com.velbelia.zjsz.wingshop.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.app.DemoApplication;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.wingshop.activity.EShopDetailActivity;
import com.velbelia.zjsz.wingshop.adapter.ConditionAdapter;
import com.velbelia.zjsz.wingshop.adapter.IndustryAdapter;
import com.velbelia.zjsz.wingshop.adapter.ListAdapter;
import com.velbelia.zjsz.wingshop.adapter.PlaceAdapter;
import com.velbelia.zjsz.wingshop.api.WingApi;
import com.velbelia.zjsz.wingshop.bean.FiltersItem;
import com.velbelia.zjsz.wingshop.bean.UnifyFilters;
import com.velbelia.zjsz.wingshop.bean.WingShop;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 风云电商列表
 *
 */
public class EShopFragment extends Fragment {

	/**
	 * Tab headers for the four panels; checking one opens its panel, and its listener unchecks the
	 * other three.
	 */
	private CheckBox mPlaceBox;
	private CheckBox mClassifyBox;
	private CheckBox mSortBox;
	private CheckBox mFilterBox;
	/**
	 * Overlay panels holding the option lists; only one is visible at a time, and tapping one's
	 * background closes it.
	 */
	private LinearLayout mLinearPlace;
	private LinearLayout mLinearClassify;
	private LinearLayout mLinearSort;
	private LinearLayout mLinearFilter;
	private ListView mListViewPalce;
	private ListView mListViewClassify;
	private ListView mListViewSort;
	private ListView mListViewFilter;
	/**
	 * Hold one radio button per top-level category; checking a button refills the matching list
	 * view with that category's items.
	 */
	private RadioGroup mPlaceGroup;
	private RadioGroup mClassifyGroup;
	private IndustryAdapter mIndustryAdapter;
	private ListAdapter mListAdapter;
	private PlaceAdapter mPlaceAdapter;

	// 获取风云电商提供的API方法的相关接口实现类的对象引用
	private WingApi mApi;
	/**
	 * Current ids sent with every getEShops call; each is replaced by the id of the item the user
	 * picks, and classifyId is overwritten from the arguments before any request.
	 */
	private String placeId = "99991";
	private String classifyId = "0";
	private String sortId = "18";
	private String filterId = "1";
	
	/**
	 * Live inside the footer row under the shop list and report loading, failure or "load more"
	 * state.
	 */
	private TextView mTextView;
	private ProgressBar mProgressBar;

	/**
	 * Backing lists handed to the adapters; they are refilled in place with clear and addAll so
	 * each adapter keeps the same list object.
	 */
	private List<UnifyFilters> mListSort;
	private List<UnifyFilters> mListFilter;
	private List<FiltersItem> mListPalce;
	private List<FiltersItem> mListClassify;
	/**
	 * Accumulates every loaded page; a new filter choice clears it so page 1 starts an empty list.
	 */
	private List<WingShop> wingShops;

	/**
	 * A page that returns fewer rows than this is taken as the last one, and the footer is
	 * removed.
	 */
	private static final int mPageSize = 10;
	private ConditionAdapter mSortAdapter;
	private ConditionAdapter mFilterAdapter;
	/**
	 * Next page number to request; it starts at 1 and rises only after a non-empty page, so after
	 * two full pages it is 3.
	 */
	private int mIndex = 1;
	/**
	 * Set in the location callback: position 0 sends "1" and position 1 sends "2".
	 */
	private String typeNo = "1";

	/**
	 * 定位SDK的核心类
	 */
	LocationClient mLocClient;
	/**
	 * Filled with latitude, longitude, accuracy and direction by the location listener; nothing
	 * else here reads it.
	 */
	LocationData locData = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Stay null until the first location fix, so a request made before that passes them as null.
	 */
	private String mLatitude;
	private String mLongitude;
	/**
	 * Taken from the fragment arguments; selects typeNo and whether the location callback requests
	 * the first page.
	 */
	private int position = 0;
	/**
	 * Y positions of the last touch down and touch up on the shop list; Y2 - Y1 below zero means
	 * the finger moved upward, toward the end of the list.
	 */
	private float mListViewY1 = 0;
	private float mListViewY2 = 0;
	/**
	 * Set when the last row came into view during an upward drag; consumed once the scroll goes
	 * idle.
	 */
	private boolean mFlag = false;
	/**
	 * True while a getEShops request is outstanding; both result callbacks clear it.
	 */
	private boolean mLoading = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null root leaves the root's layout attributes to the fragment's
		// container.
		return inflater.inflate(R.layout.layout_eshop_fragment_list, null);
	}

	/**
	 * Sets up location first; everything else (API object, panels, shop list, listeners) is built
	 * only when the arguments carry "position".
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// 定位初始化
		DemoApplication app = (DemoApplication) getActivity().getApplication();
		// The application's map engine is initialised once, before the location client is created.
		if (app.mBMapManager == null) {
			app.initEngineManager(getActivity());
		}
		mLocClient = new LocationClient(getActivity());
		locData = new LocationData();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A scan span of 0 asks for a single fix rather than periodic updates, so the listener
		// normally drives one initial page request.
		option.setScanSpan(0);// 扫描时间间隔
		option.setAddrType("all");// 返回的定位结果包含地址信息
		mLocClient.setLocOption(option);

		// The client is started before requestLocation is called, because the request is sent only
		// when isStarted reports true.
		mLocClient.start();
		boolean isst = mLocClient.isStarted();
		if (mLocClient != null && isst)
			mLocClient.requestLocation();

		// One toast is shared by every error path; each path changes its text and shows it again,
		// so messages replace each other instead of piling up.
		final Toast toast = ToastUtil.showToast(getActivity(), "");

		Bundle bundle = getArguments();

		// Without "position" no panel, list or request listener is wired and the tabs do nothing.
		if (bundle.containsKey("position")) {
			position = bundle.getInt("position");
			// The initial classification comes from the caller and is used by the first page
			// request.
			classifyId = bundle.getString("classifyId");
			
			// 实例化接口实现类对象
			mApi = new WingApi();

			// 1 PLACE
			mPlaceBox = (CheckBox) view.findViewById(R.id.check_place);
			mLinearPlace = (LinearLayout) view.findViewById(R.id.linear_place);
			mPlaceGroup = (RadioGroup) view.findViewById(R.id.radio_place);
			// Keeps the full category list so the checked-change listener can find a category's
			// items by the checked button's index.
			final List<UnifyFilters> placeFilters = new ArrayList<UnifyFilters>();
			mListPalce = new ArrayList<FiltersItem>();
			mPlaceAdapter = new PlaceAdapter(getActivity(), mListPalce);
			mListViewPalce = (ListView) view.findViewById(R.id.place_list);
			mListViewPalce.setAdapter(mPlaceAdapter);
			// 获得地点信息的接口回调
			mApi.setOnGetPlaceInfoListener(new OnListListener<UnifyFilters>() {

				@Override
				public void onList(boolean isSuccess,
						final List<UnifyFilters> data, int errorCode,
						String errorReason) {
					if (isSuccess) {
						if (data != null) {
							placeFilters.clear();
							placeFilters.addAll(data);
							// Clearing first keeps a repeated response from adding duplicate
							// buttons.
							mPlaceGroup.removeAllViews();
							for (int i = 0; i < data.size(); i++) {

								// A detached fragment has no activity to inflate with, so building
								// stops.
								if (getActivity() == null) {
									return;
								}

								RadioButton radioBtn = (RadioButton) RadioButton
										.inflate(getActivity(),
												R.layout.layout_eshop_radiogroup_item,
												null);
								radioBtn.setText(data.get(i).name);
								radioBtn.setEllipsize(TextUtils.TruncateAt.END);
								WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
										ViewGroup.LayoutParams.MATCH_PARENT,
										ViewGroup.LayoutParams.WRAP_CONTENT);
								radioBtn.setLayoutParams(lp);
								mPlaceGroup.addView(radioBtn);
								// The first category is the default, and its items are copied into
								// the list here directly.
								if (i == 0) {
									radioBtn.setChecked(true);
									mListPalce.clear();
									mListPalce.addAll(data.get(i).items);
									mPlaceAdapter.notifyDataSetChanged();
								}
							}
						}
					}

				}

				@Override
				public void onError(ErrorCode code) {
					// Only these three codes produce a message; any other code is silent.
					if (code.equals(ErrorCode.DataError)) {
						toast.setText("数据错误");
						toast.show();
					} else if (code.equals(ErrorCode.NetworkError)) {
						toast.setText("网络错误");
						toast.show();
					} else if (code.equals(ErrorCode.ServerError)) {
						toast.setText("服务器错误");
						toast.show();
					}

				}

			});
			// 获取地点信息
			mApi.getPlaceInfo(CommonData.getInstance().getChannelNum());
			mPlaceGroup
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							// The checked button gets Color.BLACK and every other button the
							// R.color.Black resource.
							int n = group.getChildCount();

							for (int i = 0; i < n; ++i) {
								if (group.getChildAt(i).getId() == checkedId) {
									((RadioButton) group.findViewById(group
											.getChildAt(i).getId()))
											.setTextColor(Color.BLACK);
								} else {
									((RadioButton) group.findViewById(group
											.getChildAt(i).getId()))
											.setTextColor(ColorStateList
													.valueOf(getActivity().getResources()
															.getColor(R.color.Black)));
								}
							}

							// The child index matches the position in placeFilters because the
							// buttons were added in the same order as the data.
							int index = group.indexOfChild(group
									.findViewById(checkedId));

							if (placeFilters.size() > index) {
								mListPalce.clear();
								mListPalce.addAll(placeFilters.get(index).items);
								mPlaceAdapter.notifyDataSetChanged();
							}
						}
					});

			// 地点选择触发的事件
			mListViewPalce
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						// Picking a place closes the panel, shows the name on the tab, and
						// restarts paging from an empty list with the new placeId.
						@Override
						public void onItemClick(AdapterView<?> adapterView,
								View view, int i, long l) {
							FiltersItem item = (FiltersItem) adapterView
									.getItemAtPosition(i);
							hide();
							mPlaceBox.setText(item.name);
							mPlaceBox.setChecked(false);
							mIndex = 1;
							wingShops.clear();
							mListAdapter.notifyDataSetChanged();
							placeId = item.id;
							// Marking the load as running before the call keeps the footer and
							// scroll handlers from sending a second request.
							mLoading = true;
							mApi.getEShops(placeId, classifyId, sortId,
									filterId, mLongitude, mLatitude, mIndex,
									mPageSize, typeNo, CommonData
											.getInstance().getChannelNum());

						}
					});

			// 2 Classify
			mClassifyBox = (CheckBox) view.findViewById(R.id.check_classify);
			// The caller's name labels the tab and decides which category button is checked once
			// categories arrive.
			String name = bundle.getString("name");
			mClassifyBox.setText(name);
			mLinearClassify = (LinearLayout) view
					.findViewById(R.id.linear_classify);
			mClassifyGroup = (RadioGroup) view
					.findViewById(R.id.radio_classify);
			final List<UnifyFilters> classifyFilters = new ArrayList<UnifyFilters>();
			mListClassify = new ArrayList<FiltersItem>();
			mIndustryAdapter = new IndustryAdapter(getActivity(),
					mListClassify);
			mListViewClassify = (ListView) view
					.findViewById(R.id.classify_list);
			mListViewClassify.setAdapter(mIndustryAdapter);

			mApi.setOnGetIndustryCategoryListener(new OnListListener<UnifyFilters>() {

				@Override
				public void onList(boolean isSuccess,
						final List<UnifyFilters> data, int errorCode,
						String errorReason) {
					if (isSuccess) {
						if (data != null) {
							classifyFilters.clear();
							classifyFilters.addAll(data);
							mClassifyGroup.removeAllViews();
							
							for (int i = 0; i < data.size(); i++) {

								if (getActivity() == null) {
									return;
								}

								RadioButton radioBtn = (RadioButton) RadioButton
										.inflate(getActivity(),
												R.layout.layout_eshop_radiogroup_item,
												null);
								radioBtn.setText(data.get(i).name);
								radioBtn.setEllipsize(TextUtils.TruncateAt.END);
								WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
										ViewGroup.LayoutParams.MATCH_PARENT,
										ViewGroup.LayoutParams.WRAP_CONTENT);
								radioBtn.setLayoutParams(lp);
								mClassifyGroup.addView(radioBtn);
								// Only a category whose name equals the caller's name is checked;
								// if none matches, no button is checked and the item list stays
								// empty.
								if (name.equals(data.get(i).name)) {
									radioBtn.setChecked(true);
									mListClassify.clear();
									mListClassify.addAll(data.get(i).items);
									mIndustryAdapter.notifyDataSetChanged();
								}
							}
						}
					}

				}

				@Override
				public void onError(ErrorCode code) {
					if (code.equals(ErrorCode.DataError)) {
						toast.setText("数据错误");
						toast.show();
					} else if (code.equals(ErrorCode.NetworkError)) {
						toast.setText("网络错误");
						toast.show();
					} else if (code.equals(ErrorCode.ServerError)) {
						toast.setText("服务器错误");
						toast.show();
					}
				}
			
			});

			mApi.getIndustryCategory(CommonData.getInstance().getChannelNum());
			mClassifyGroup
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							int n = group.getChildCount();

							for (int i = 0; i < n; ++i) {
								if (group.getChildAt(i).getId() == checkedId) {
									((RadioButton) group.findViewById(group
											.getChildAt(i).getId()))
											.setTextColor(Color.BLACK);
								} else {
									((RadioButton) group.findViewById(group
											.getChildAt(i).getId()))
											.setTextColor(ColorStateList
													.valueOf(getActivity().getResources()
															.getColor(R.color.Black)));
								}
							}

							int index = group.indexOfChild(group
									.findViewById(checkedId));
							if (classifyFilters.size() > index) {
								mListClassify.clear();
								mListClassify
										.addAll(classifyFilters.get(index).items);
								mIndustryAdapter.notifyDataSetChanged();
							}

						}

					});
			mListViewClassify
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> adapterView,
								View view, int i, long l) {
							// Same reset as for a place: page 1, empty list, and the new
							// classifyId.
							FiltersItem item = (FiltersItem) adapterView
									.getItemAtPosition(i);
							hide();
							mClassifyBox.setText(item.name);
							mClassifyBox.setChecked(false);
							mIndex = 1;
							wingShops.clear();
							mListAdapter.notifyDataSetChanged();
							classifyId = item.id;
							mLoading = true;
							mApi.getEShops(placeId, classifyId, sortId,
									filterId, mLongitude, mLatitude, mIndex,
									mPageSize, typeNo, CommonData
											.getInstance().getChannelNum());

						}
					});

			// 3 Sort
			mSortBox = (CheckBox) view.findViewById(R.id.check_sort);
			mLinearSort = (LinearLayout) view.findViewById(R.id.linear_sort);
			mListViewSort = (ListView) view.findViewById(R.id.list_sort);
			mListSort = new ArrayList<UnifyFilters>();
			mSortAdapter = new ConditionAdapter(getActivity(), mListSort);
			mListViewSort.setAdapter(mSortAdapter);

			mApi.setOnGetSortInfoListener(new OnListListener<UnifyFilters>() {

				@Override
				public void onList(boolean isSuccess,
						List<UnifyFilters> data, int errorCode, String errorReason) {
					// The first option is marked chosen so the adapter shows the default sort as
					// selected.
					if (isSuccess && data.size() != 0) {
						data.get(0).isChoose = true;
						mListSort.clear();
						mListSort.addAll(data);
						mSortAdapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onError(ErrorCode code) {
					if (code.equals(ErrorCode.DataError)) {
						toast.setText("数据错误");
						toast.show();
					} else if (code.equals(ErrorCode.NetworkError)) {
						toast.setText("网络错误");
						toast.show();
					} else if (code.equals(ErrorCode.ServerError)) {
						toast.setText("服务器错误");
						toast.show();
					}
				}
			});

			mApi.getSortInfo(CommonData.getInstance().getChannelNum());

			mListViewSort
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> adapterView,
								View view, int i, long l) {
							UnifyFilters item = (UnifyFilters) adapterView
									.getItemAtPosition(i);
							hide();
							mSortBox.setText(item.name);
							mSortBox.setChecked(false);
							// Options are matched by id, so exactly the picked option ends up
							// marked chosen and every other one cleared.
							for (UnifyFilters filterItem : mListSort) {
								filterItem.isChoose = false;
								if (item.id.equals(filterItem.id)) {
									filterItem.isChoose = true;
								}
							}
							mSortAdapter.notifyDataSetChanged();
							// A new sort always restarts from page 1 with an empty list.
							mIndex = 1;
							wingShops.clear();
							mListAdapter.notifyDataSetChanged();

							sortId = item.id;
							mLoading = true;
							mApi.getEShops(placeId, classifyId, sortId,
									filterId, mLongitude, mLatitude, mIndex,
									mPageSize, typeNo, CommonData
											.getInstance().getChannelNum());

						}
					});

			// 4 Filter
			mFilterBox = (CheckBox) view.findViewById(R.id.check_filter);
			mLinearFilter = (LinearLayout) view
					.findViewById(R.id.linear_filter);
			mListViewFilter = (ListView) view.findViewById(R.id.list_filter);
			mListFilter = new ArrayList<UnifyFilters>();
			mFilterAdapter = new ConditionAdapter(getActivity(), mListFilter);
			mListViewFilter.setAdapter(mFilterAdapter);

			mApi.setOnGetFilterInfoListener(new OnListListener<UnifyFilters>() {

				@Override
				public void onList(boolean isSuccess,
						List<UnifyFilters> data, int errorCode, String errorReason) {
					// The first filter option is marked as the default choice.
					if (isSuccess && data.size() != 0) {
						data.get(0).isChoose = true;
						mListFilter.clear();
						mListFilter.addAll(data);
						mFilterAdapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onError(ErrorCode code) {
					if (code.equals(ErrorCode.DataError)) {
						toast.setText("数据错误");
						toast.show();
					} else if (code.equals(ErrorCode.NetworkError)) {
						toast.setText("网络错误");
						toast.show();
					} else if (code.equals(ErrorCode.ServerError)) {
						toast.setText("服务器错误");
						toast.show();
					}
				}
			});

			mApi.getFilterInfo(CommonData.getInstance().getChannelNum());

			mListViewFilter
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> adapterView,
								View view, int i, long l) {
							UnifyFilters item = (UnifyFilters) adapterView
									.getItemAtPosition(i);
							hide();
							mFilterBox.setText(item.name);
							mFilterBox.setChecked(false);
							// Same id-based marking as the sort list, then paging restarts with
							// the new filterId.
							for (UnifyFilters filterItem : mListFilter) {
								filterItem.isChoose = false;
								if (item.id.equals(filterItem.id)) {
									filterItem.isChoose = true;
								}
							}
							mFilterAdapter.notifyDataSetChanged();
							mIndex = 1;
							wingShops.clear();
							mListAdapter.notifyDataSetChanged();
							filterId = item.id;
							mLoading = true;
							mApi.getEShops(placeId, classifyId, sortId,
									filterId, mLongitude, mLatitude, mIndex,
									mPageSize, typeNo, CommonData
											.getInstance().getChannelNum());

						}
					});

			// 风云电商列表数据展示
			final ListView listView = (ListView) view
					.findViewById(R.id.list_wingshop);
			// Overlays for the first load: loading_data is hidden once any result arrives, and
			// loading_error appears when a request fails.
			final View loading_error = view.findViewById(R.id.loading_error);
			final View loading_data = view.findViewById(R.id.loading_data);
			
			// Footer row showing the load state; tapping it requests the next page.
			final View progressView = View.inflate(getActivity(), R.layout.refresh_footer, null);
			mTextView = (TextView) progressView.findViewById(R.id.pull_to_load_text);
			mProgressBar = (ProgressBar) progressView.findViewById(R.id.pull_to_load_progress);
			wingShops = new ArrayList<WingShop>();
			mListAdapter = new ListAdapter(getActivity(), wingShops);
			// The footer is added once here as the last row; a short page removes it, and a later
			// page 1 adds it back.
			listView.addFooterView(progressView);
			listView.setAdapter(mListAdapter);
			mApi.setOnGetEShopsListener(new OnListListener<WingShop>() {

				@Override
				public void onList(boolean isSuccess,
						List<WingShop> data, int errorCode, String errorReason) {
					// Cleared first so a footer click or scroll can start the next load whatever
					// the outcome.
					mLoading = false;
					
					mTextView.setText(R.string.pull_view_more);
					// A first page after a filter change brings back a footer that an earlier
					// short page removed.
					if (mIndex == 1 && listView.getFooterViewsCount() == 0) {
						listView.addFooterView(progressView);
						mTextView.setVisibility(View.VISIBLE);
					}
					
					if (isSuccess) {
						if (data.size() != 0) {
							// Only a non-empty page advances the page number. Example: page 1
							// returns 10 rows, so mIndex becomes 2 and the footer stays; page 2
							// returns 4, so mIndex becomes 3 and 4 < 10 removes the footer.
							mIndex++;
							wingShops.addAll(data);
							mListAdapter.notifyDataSetChanged();
							if (data.size() < mPageSize) {
								mTextView.setVisibility(View.GONE);
								listView.removeFooterView(progressView);
							}

						} else {
							// An empty first page puts a no-data message in the footer; an empty
							// later page only toasts that everything is shown.
							if (mIndex == 1) {
								mTextView.setText("暂无数据");
							} else {
								toast.setText("已显示全部数据");
								toast.show();
							}
						}
						loading_data.setVisibility(View.GONE);
						loading_error.setVisibility(View.GONE);

					} else {
						// A failed result keeps mIndex unchanged, so the retry asks for the same
						// page again.
						mTextView.setText("获取数据失败");
						toast.setText("获取数据失败");
						toast.show();
						loading_data.setVisibility(View.GONE);
						loading_error.setVisibility(View.VISIBLE);
					}
					// The spinner is hidden after every result, whether it succeeded or failed.
					mProgressBar.setVisibility(View.INVISIBLE);

				}

				@Override
				public void onError(ErrorCode code) {
					// Network, server and data errors end the load the same way a failed result
					// does: flag cleared, error overlay shown, footer text changed.
					mLoading = false;
					loading_data.setVisibility(View.GONE);
					loading_error.setVisibility(View.VISIBLE);
					if (code.equals(ErrorCode.DataError)) {
						toast.setText("数据错误");
						toast.show();
					} else if (code.equals(ErrorCode.NetworkError)) {
						toast.setText("网络错误");
						toast.show();
					} else if (code.equals(ErrorCode.ServerError)) {
						toast.setText("服务器错误");
						toast.show();
					}
					mTextView.setText("获取数据失败");
					mProgressBar.setVisibility(View.INVISIBLE);
				}
				
			});
			
			// The retry button on the error overlay requests the current mIndex page, so a failed
			// page is retried rather than skipped.
			loading_error.findViewById(R.id.text_pro).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					loading_data.setVisibility(View.VISIBLE);
					loading_error.setVisibility(View.GONE);
					mLoading = true;
					mApi.getEShops(placeId, classifyId, sortId,
							filterId, mLongitude, mLatitude, mIndex,
							mPageSize, typeNo, CommonData.getInstance().getChannelNum());
				}
			});
			
			progressView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Taps while a request is running are ignored.
					if (mLoading) {
						return;
					}
					mLoading = true;
					mTextView.setText(getString(R.string.pull_to_refresh_footer_refreshing_label));
					mProgressBar.setVisibility(View.VISIBLE);
					mApi.getEShops(placeId, classifyId, sortId, filterId,
							mLongitude, mLatitude, mIndex, mPageSize, typeNo, CommonData
									.getInstance().getChannelNum());
				}
			});
			
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// Loads the next page only when all hold: the last drag moved upward (e.g.
					// down at y=800, up at y=300 gives -500), the end was reached, nothing is
					// loading, and scrolling has stopped.
					if (mListViewY2 - mListViewY1 < 0 && mFlag && !mLoading && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						mLoading = true;
						mTextView.setText(getString(R.string.pull_to_refresh_footer_refreshing_label));
						mProgressBar.setVisibility(View.VISIBLE);
						mApi.getEShops(placeId, classifyId, sortId, filterId, mLongitude, mLatitude, mIndex, mPageSize, typeNo, CommonData
							.getInstance().getChannelNum());
						// Cleared so one stop at the end triggers one load.
						mFlag = false;
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// totalItemCount counts the footer too, so this holds when the last row,
					// footer included, is on screen; the greater-than-zero test skips an empty
					// list.
					if (mListViewY2 - mListViewY1 < 0 && firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
						mFlag = true;
					}
				}
				
			});
			
			listView.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						mListViewY1 = event.getY();
					}
					if (event.getAction() == MotionEvent.ACTION_UP) {
						mListViewY2 = event.getY();
					}
					// Returning false lets the list handle the touch as usual, so scrolling still
					// works.
					return false;
				}
				
			});
			
			
			// 列表item的点击事件的监听
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The chosen shop is passed whole to the detail screen as an extra, which
					// needs WingShop to be Serializable or Parcelable.
					WingShop wingShop = (WingShop) parent
							.getItemAtPosition(position);
					Intent intent = new Intent(getActivity(),
							EShopDetailActivity.class);
					intent.putExtra("wingShop", wingShop);
					startActivity(intent);
				}
			});

			// Tapping outside the options closes the panel and unchecks its tab, which runs the
			// tab's listener and resets the colours.
			mLinearPlace.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					mLinearPlace.setVisibility(View.GONE);
					mPlaceBox.setChecked(false);
				}
			});

			mLinearClassify.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					mLinearClassify.setVisibility(View.GONE);
					mClassifyBox.setChecked(false);
				}
			});

			mLinearSort.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					mLinearSort.setVisibility(View.GONE);
					mSortBox.setChecked(false);
				}
			});

			mLinearFilter.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					mLinearFilter.setVisibility(View.GONE);
					mFilterBox.setChecked(false);
				}
			});

			// When checked, hide runs first, then the other tabs are unchecked, and the panel is
			// shown last; each uncheck that changes a box runs that box's listener, which calls
			// hide, so showing earlier would be undone.
			mPlaceBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(
								CompoundButton compoundButton, boolean checked) {
							if (checked) {
								hide();
								mClassifyBox.setChecked(false);
								mSortBox.setChecked(false);
								mFilterBox.setChecked(false);
								showPlace();
							} else {
								hide();
								// Setting an already unchecked box to false does not fire the
								// listener again, so this does not loop.
								mPlaceBox.setChecked(false);
							}

						}
					});
			mClassifyBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(
								CompoundButton compoundButton, boolean checked) {
							if (checked) {
								hide();
								mPlaceBox.setChecked(false);
								mSortBox.setChecked(false);
								mFilterBox.setChecked(false);
								showClassify();
							} else {
								hide();
								mClassifyBox.setChecked(false);
							}

						}
					});

			mSortBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(
								CompoundButton compoundButton, boolean checked) {
							if (checked) {
								hide();
								mPlaceBox.setChecked(false);
								mClassifyBox.setChecked(false);
								mFilterBox.setChecked(false);
								showSort();
							} else {
								hide();
								mSortBox.setChecked(false);
							}

						}
					});

			mFilterBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(
								CompoundButton compoundButton, boolean checked) {
							if (checked) {
								hide();
								mPlaceBox.setChecked(false);
								mClassifyBox.setChecked(false);
								mSortBox.setChecked(false);
								showFilter();
							} else {
								hide();
								mFilterBox.setChecked(false);
							}

						}
					});
		}

	}

	// 地点列表显示
	private void showPlace() {
		// Highlights the place tab and shows only its panel; the tab's listener calls hide first,
		// so the other tab colours are already reset.
		mPlaceBox.setTextColor(getActivity().getResources().getColor(
				R.color.tab_click));
		mLinearPlace.setVisibility(View.VISIBLE);
		mLinearClassify.setVisibility(View.GONE);
		mLinearSort.setVisibility(View.GONE);
		mLinearFilter.setVisibility(View.GONE);
	}

	// 行业分类列表显示
	private void showClassify() {
		// Highlights the classification tab and shows only its panel.
		mClassifyBox.setTextColor(getActivity().getResources().getColor(
				R.color.tab_click));
		mLinearClassify.setVisibility(View.VISIBLE);
		mLinearPlace.setVisibility(View.GONE);
		mLinearSort.setVisibility(View.GONE);
		mLinearFilter.setVisibility(View.GONE);
	}

	// 默认排序列表显示
	private void showSort() {
		// Highlights the sort tab and shows only its panel.
		mSortBox.setTextColor(getActivity().getResources().getColor(
				R.color.tab_click));
		mLinearSort.setVisibility(View.VISIBLE);
		mLinearPlace.setVisibility(View.GONE);
		mLinearClassify.setVisibility(View.GONE);
		mLinearFilter.setVisibility(View.GONE);
	}

	// 筛选列表显示
	private void showFilter() {
		// Highlights the filter tab and shows only its panel.
		mFilterBox.setTextColor(getActivity().getResources().getColor(
				R.color.tab_click));
		mLinearFilter.setVisibility(View.VISIBLE);
		mLinearPlace.setVisibility(View.GONE);
		mLinearSort.setVisibility(View.GONE);
		mLinearClassify.setVisibility(View.GONE);

	}

	/**
	 * Resets all four tab colours and closes every panel; item clicks and tab listeners call it
	 * before any state change.
	 */
	private void hide() {
		mPlaceBox.setTextColor(getActivity().getResources().getColor(
				R.color.Black));
		mClassifyBox.setTextColor(getActivity().getResources().getColor(
				R.color.Black));
		mSortBox.setTextColor(getActivity().getResources().getColor(
				R.color.Black));
		mFilterBox.setTextColor(getActivity().getResources().getColor(
				R.color.Black));
		mLinearFilter.setVisibility(View.GONE);
		mLinearPlace.setVisibility(View.GONE);
		mLinearSort.setVisibility(View.GONE);
		mLinearClassify.setVisibility(View.GONE);
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		/**
		 * Stores the fix and, for position 0 or 1, requests the current page with that position's
		 * typeNo; other positions only store the coordinates.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// With no fix, another location request is sent.
			if (location == null)
				mLocClient.requestLocation();
			else {
				locData.latitude = location.getLatitude();
				locData.longitude = location.getLongitude();
				locData.accuracy = location.getRadius();
				locData.direction = location.getDerect();

				// The API takes coordinates as strings, so they are converted once here and reused
				// by every later request.
				mLatitude = String.valueOf(location.getLatitude());
				mLongitude = String.valueOf(location.getLongitude());
				if (position == 0) {
					typeNo = "1";
					mLoading = true;
					mApi.getEShops(placeId, classifyId, sortId,
							filterId, mLongitude, mLatitude, mIndex, mPageSize,
							typeNo, CommonData.getInstance().getChannelNum());
				} else if (position == 1) {
					typeNo = "2";
					mLoading = true;
					mApi.getEShops(placeId, classifyId, sortId,
							filterId, mLongitude, mLatitude, mIndex, mPageSize,
							typeNo, CommonData.getInstance().getChannelNum());
				}
			}
		}

		/**
		 * Point-of-interest results are not used.
		 */
		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Stopping the client keeps location callbacks from arriving after the fragment is gone.
	 */
	@Override
	public void onDestroy() {
		// 退出时销毁定位
		if (mLocClient != null) {
			mLocClient.stop();
		}
		super.onDestroy();
	}

}
