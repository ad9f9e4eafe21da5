/*
 * Shows a rotating advert banner above a list of downloadable app packages, and runs batch
 * download or cancellation for the entries the user has checked. onCreate builds the views, loads
 * adverts and the package list through two API objects, and registers the listeners. The list
 * callback fills wingShops and calls updataList, which also runs on every onResume and works out
 * each entry's downType, stop flag and default checkbox state. The install and cancel buttons
 * start a MyThread that walks wingShops while holding its lock, then posts message 2 back to
 * mHandler on the main thread.
 */
package com.velbelia.zjsz.esurfingbag.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.api.Api;
import com.velbelia.zjsz.basemodule.api.ErrorCode;
import com.velbelia.zjsz.basemodule.app.DemoApplication;
import com.velbelia.zjsz.basemodule.bean.Advert;
import com.velbelia.zjsz.basemodule.data.CommonData;
import com.velbelia.zjsz.basemodule.listener.OnListListener;
import com.velbelia.zjsz.basemodule.util.DensityUtil;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.esurfing.adapter.AdvertSlideAdapter;
import com.velbelia.zjsz.esurfingbag.adapter.EsurfingBagListAdapter;
import com.velbelia.zjsz.esurfingbag.api.EsurfingBagApi;
import com.velbelia.zjsz.esurfingbag.been.EsurfingBag;
import com.velbelia.zjsz.esurfingbag.been.LoadInfo;
import com.velbelia.zjsz.esurfingbag.util.Dao;
import com.velbelia.zjsz.esurfingbag.util.Downloader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EsurfingBagActivity extends Activity {

	/**
	 * Built over wingShops; its inner mHandler is handed to the application and to every
	 * Downloader created in DownloadTask.
	 */
	private EsurfingBagListAdapter mListAdapter;
	private DemoApplication demoApplication;
	private String referrerPhone;
	private EsurfingBagApi mApi;
	/**
	 * The same list object lives for the whole activity and is shared with the adapter, so updates
	 * go through clear/addAll. It also serves as the lock that updataList and MyThread hold while
	 * they walk it.
	 */
	private List<EsurfingBag> wingShops;
	/**
	 * Backing list of the slide adapter, filled in place by the advert callback; the tap handler
	 * indexes into it by pager position.
	 */
	private List<Advert> adverts;
	private TextView download_manager, download_manager_text;
	private String imei;
	/**
	 * x1/y1 hold the last ACTION_DOWN point and x2/y2 the last ACTION_UP point, used for tap
	 * detection on the banner.
	 */
	private float x2 = 0, y2 = 0, x1, y1;
	private String channel;
	/**
	 * Stays empty when nobody is logged in; it is sent with the download report in MyThread.
	 */
	private String phone = "";
	private Handler slideHandler;
	private Runnable slideRunnable;

	private List<EsurfingBag> esurfingBagsChecked = new ArrayList<EsurfingBag>();

	/**
	 * Runs on the main thread. Message 2 carries a Boolean from MyThread (true after downloads
	 * start, false after a cancel) and refreshes the list. Message 3 carries a key into the shared
	 * image-view map and clicks that view, so the key must already be in the map.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 2) {
				Boolean type = (Boolean) msg.obj;
				downLoadType(type);
				mListAdapter.notifyDataSetChanged();
			}
			if (msg.what == 3) {
				String key = (String) msg.obj;
				CommonData.getInstance().getImgViewMaps().get(key)
						.performClick();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_esurfing_bag_list);
		// One toast, created with empty text, is reused by every callback below; each sets its
		// text just before calling show.
		final Toast toast = ToastUtil.showToast(this, "");
		findViewById(R.id.text_menu_back).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		RelativeLayout headView = (RelativeLayout) findViewById(R.id.title);
		DensityUtil.headHeight(this, headView);
		SharedPreferences sharedPreferences = getSharedPreferences(
				"referrerInfo", Context.MODE_PRIVATE);
		// Null when no referrer phone was saved; passed to the list adapter and to the download
		// report.
		this.referrerPhone = sharedPreferences.getString("phone", null);
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		this.imei = tm.getDeviceId();
		this.channel = CommonData.getInstance().getChannel();
		if (CommonData.getInstance().isLogined()) {
			this.phone = (CommonData.getInstance().getLoginer()).tel;
		}

		// 广告轮播【start】
		this.adverts = new ArrayList<Advert>();
		// adverts is still empty here, so the dot loop below adds nothing; the dots are rebuilt
		// once the advert callback delivers data.
		final AdvertSlideAdapter slideAdapter = new AdvertSlideAdapter(this,
				adverts);
		final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(slideAdapter);
		final LinearLayout pointLay = (LinearLayout) findViewById(R.id.point_viewPage);
		final List<ImageView> points = new ArrayList<ImageView>();
		points.clear();
		pointLay.removeAllViews();
		for (int i = 0; i < adverts.size(); i++) {
			ImageView point = new ImageView(this);
			point.setBackgroundResource(R.drawable.base_slide_point);
			if (i == 0) {
				point.setSelected(true);
			} else {
				point.setSelected(false);
			}
			points.add(point);
			pointLay.addView(point);
		}
		slideAdapter.notifyDataSetChanged();
		slideHandler = new Handler();
		// While there are no pages the runnable reposts itself; otherwise onPageSelected re-arms it
		// whenever a page is shown, which keeps the 3 s cycle going. After the last page it wraps to page 0.
		slideRunnable = new Runnable() {
			@Override
			public void run() {
				AdvertSlideAdapter adapter = (AdvertSlideAdapter) viewPager
						.getAdapter();
				if (adapter == null || adapter.getCount() == 0) {
					slideHandler.postDelayed(this, 3000);
					return;
				}
				// Example with 3 adverts: pages 0→1→2, then from page 2 back to 0.
				if (viewPager.getCurrentItem() == adapter.getCount() - 1) {
					if (adapter != null && adapter.getCount() != 0) {
						viewPager.setCurrentItem(0);
					}
				} else {
					viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
				}
			}
		};
		// First automatic advance comes 3 s after creation.
		slideHandler.postDelayed(slideRunnable, 3000);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Each pass cancels and reposts the runnable, so only one tick is ever pending and
				// it fires 3 s after the latest selection. The dot at the selected position gets
				// the selected drawable and the others get the normal one.
				for (int i = 0; i < points.size(); i++) {
					AdvertSlideAdapter adapter = (AdvertSlideAdapter) viewPager
							.getAdapter();
					if (adapter != null && adapter.getCount() != 0) {
						slideHandler.removeCallbacks(slideRunnable);
						slideHandler.postDelayed(slideRunnable, 3000);
						if (i == position) {
							points.get(i)
									.setBackgroundResource(
											R.drawable.ic_base_point_selected);
						} else {
							points.get(i)
									.setBackgroundResource(
											R.drawable.ic_base_point_normal);
						}
					} else {
						break;
					}

				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				// On any scroll-state change, the parent is told not to intercept touches, so a
				// horizontal swipe stays with the pager.
				viewPager.getParent().requestDisallowInterceptTouchEvent(true);
			}
		});
		viewPager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					x1 = event.getX();
					y1 = event.getY();
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					x2 = event.getX();
					y2 = event.getY();
				}
				// A tap is a DOWN and an UP within 5 px of each other on both axes. The test runs
				// on each UP against the last recorded DOWN point.
				if (event.getAction() == MotionEvent.ACTION_UP
						&& (Math.abs(x1 - x2) <= 5.0) && (Math.abs(y1 - y2) <= 5.0)) { // 认为是点击
					// The tapped advert is the page currently shown.
					int index = ((ViewPager) v).getCurrentItem();
					// no advert loaded yet
					if (index >= adverts.size()) {
						return false;
					}
					Advert advert = adverts.get(index);
					// Two fixed advert ids map to list entry ids "2" and "1"; any other advert
					// maps to "0".
					String id = "0";
					if (advert.id.equals("3868b9bc-204f-439c-bbe6-338e597e6d46")) {
						id = "2";
					} else if (advert.id
							.equals("960a71af-af2b-4197-8ebc-88229bb47051")) {
						id = "1";
					}
					// Opens the detail screen for each entry whose id matches, after dropping its
					// progress bar as the item click does; if none matches, the tap does nothing.
					for (int i = 0; i < wingShops.size(); i++) {
						if (wingShops.get(i).id.equals(id)) {
							CommonData.getInstance().getProgressBars()
									.remove(wingShops.get(i).address);
							Intent intent = new Intent(
									EsurfingBagActivity.this,
									EsurfingBagDetailActivity.class);
							Bundle b = new Bundle();
							b.putSerializable("esurfingBag", wingShops.get(i));
							intent.putExtra("bundle", b);
							startActivity(intent);
						}
					}
				}
				// Returning false lets the pager still handle the event, so swiping keeps working.
				return false;
			}
		});
		// 广告轮播【end】

		this.download_manager_text = (TextView) findViewById(R.id.download_manager_text);
		this.download_manager = (TextView) findViewById(R.id.download_manager);
		final ListView listView = (ListView) findViewById(R.id.list_esurfingbag);
		final View loading_error = findViewById(R.id.loading_error);
		final View loading_data = findViewById(R.id.loading_data);
		this.wingShops = new ArrayList<EsurfingBag>();
		this.mListAdapter = new EsurfingBagListAdapter(this, wingShops,
				mHandler, referrerPhone);
		listView.setAdapter(this.mListAdapter);

		this.demoApplication = (DemoApplication) getApplication();
		demoApplication.setHandler(mListAdapter.mHandler);

		final Api api = new Api();
		// A success with a non-empty list replaces the adverts and rebuilds one dot per advert,
		// first dot selected. A success with an empty list leaves the banner as it is, and a
		// failure only shows a toast.
		api.setOnGetAdvertsListener(new OnListListener<Advert>() {

			@Override
			public void onList(boolean isSuccess, List<Advert> data,
					int errorCode, String errorReason) {
				if (isSuccess) {
					if (data != null && data.size() > 0) {
						adverts.clear();
						adverts.addAll(data);

						slideAdapter.notifyDataSetChanged();

						points.clear();
						pointLay.removeAllViews();
						for (int i = 0; i < EsurfingBagActivity.this.adverts
								.size(); i++) {
							ImageView point = new ImageView(
									EsurfingBagActivity.this);
							point.setBackgroundResource(R.drawable.base_slide_point);
							if (i == 0) {
								point.setSelected(true);
							} else {
								point.setSelected(false);
							}
							points.add(point);
							pointLay.addView(point);
						}

					}
				} else {
					toast.setText("获取数据失败");
					toast.show();
				}
			}

			@Override
			public void onError(ErrorCode code) {
				// Only these three codes show a message; any other code is silent.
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
		api.getAdverts("12");

		this.mApi = new EsurfingBagApi();
		this.mApi
				.setOnGetEsurfingBagListener(new OnListListener<EsurfingBag>() {
					@Override
					public void onList(boolean isSuccess,
							List<EsurfingBag> data, int errorCode,
							String errorReason) {
						// A success with an empty list keeps the current entries and only shows a
						// toast. Both loading views are hidden on success; a failure shows the
						// retry view.
						if (isSuccess) {
							if (data.size() != 0) {
								// Holds the list's lock so MyThread cannot walk it mid-replace.
								// updataList takes the same lock again, which is allowed because
								// Java monitors are reentrant.
								synchronized (EsurfingBagActivity.this.wingShops) {
								EsurfingBagActivity.this.wingShops.clear();
								EsurfingBagActivity.this.wingShops.addAll(data);
								EsurfingBagActivity.this.updataList();
								}
							} else {
								toast.setText("已显示全部数据");
								toast.show();
							}
							loading_data.setVisibility(View.GONE);
							loading_error.setVisibility(View.GONE);
						} else {
							toast.setText("获取数据失败");
							toast.show();
							loading_data.setVisibility(View.GONE);
							loading_error.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onError(ErrorCode code) {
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
					}
				});
		this.mApi.getEsurfingBag();
		// Retry reloads both the package list and the adverts.
		loading_error.findViewById(R.id.text_pro).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						loading_data.setVisibility(View.VISIBLE);
						loading_error.setVisibility(View.GONE);
						EsurfingBagActivity.this.mApi.getEsurfingBag();
						api.getAdverts("12");
					}
				});

		// 一键安装
		findViewById(R.id.download_manager).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Both buttons are disabled before the thread starts, so a second tap
						// cannot start another thread.
						findViewById(R.id.download_manager)
								.setEnabled(false);
						download_manager_text.setEnabled(false);
						new MyThread(R.id.download_manager,
								EsurfingBagActivity.this.mListAdapter,
								EsurfingBagActivity.this.mHandler).start();
					}
				});

		// 取消下载
		this.download_manager_text.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				findViewById(R.id.download_manager).setEnabled(
						false);
				download_manager_text.setEnabled(false);
				new MyThread(R.id.download_manager_text,
						EsurfingBagActivity.this.mListAdapter,
						EsurfingBagActivity.this.mHandler).start();
			}
		});

		// item点击事件
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				EsurfingBag esurfingBag = (EsurfingBag) parent
						.getItemAtPosition(position);
				CommonData.getInstance().getProgressBars()
						.remove(esurfingBag.address);
				Intent intent = new Intent(EsurfingBagActivity.this,
						EsurfingBagDetailActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("esurfingBag", esurfingBag);
				intent.putExtra("bundle", b);
				startActivity(intent);

			}
		});

		// Marks the entry checked, then recounts all checked entries. Example: checked filesizes
		// "1.5" and "2.25" give count 3.75 and the text 一键安装（2个/3.75M）; with "#.00", a total of
		// 0.5 shows as ".50". Each filesize must parse as a double.
		this.mListAdapter
				.setOnAddSizeListener(new EsurfingBagListAdapter.AddSizeListener() {

					@Override
					public void onClick(EsurfingBag train, int position) {
						CommonData.getInstance().getCheckBoxMap()
								.put(wingShops.get(position).address, true);
						Double count = 0.0;
						int size = 0;
						DecimalFormat df = new DecimalFormat("#.00");
						for (int i = 0; i < wingShops.size(); i++) {
							if (CommonData.getInstance().getCheckBoxMap()
									.get(wingShops.get(i).address) != null) {
								if (CommonData.getInstance().getCheckBoxMap()
										.get(wingShops.get(i).address)) {
									count += Double
											.parseDouble(wingShops.get(i).filesize);
									size++;
								}
							}
						}
						// The batch button is hidden while nothing is checked.
						if (size == 0) {
							download_manager.setVisibility(View.GONE);
						} else {
							download_manager.setVisibility(View.VISIBLE);
							download_manager.setText("一键安装（" + size + "个/"
									+ df.format(count) + "M）");
						}
					}
				});
		// Mirror of the add listener: unchecks the entry, then recomputes the same totals.
		this.mListAdapter
				.setOnRemoveSizeListener(new EsurfingBagListAdapter.RemoveSizeListener() {

					@Override
					public void onClick(EsurfingBag train, int position) {
						CommonData.getInstance().getCheckBoxMap()
								.put(wingShops.get(position).address, false);
						Double count = 0.0;
						int size = 0;
						DecimalFormat df = new DecimalFormat("#.00");
						for (int i = 0; i < wingShops.size(); i++) {
							if (CommonData.getInstance().getCheckBoxMap()
									.get(wingShops.get(i).address) != null) {
								if (CommonData.getInstance().getCheckBoxMap()
										.get(wingShops.get(i).address)) {
									count += Double
											.parseDouble(wingShops.get(i).filesize);
									size++;
								}
							}
						}
						if (size == 0) {
							download_manager.setVisibility(View.GONE);
						} else {
							download_manager.setVisibility(View.VISIBLE);
							download_manager.setText("一键安装（" + size + "个/"
									+ df.format(count) + "M）");
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		// Stops the banner timer so the runnable no longer posts after the activity is gone.
		slideHandler.removeCallbacks(slideRunnable);
		super.onDestroy();
	}

	/**
	 * Runs on onResume and after each list load. Checkbox entries are written only when absent, so
	 * a user's earlier choice survives a refresh; only the defaults are set here.
	 */
	public void updataList() {
		synchronized (wingShops) {
		if (CommonData.getInstance().getProgressBars().size() > 0) {
			downLoadType(true);
		} else {
			downLoadType(false);
		}
		for (int i = 0; i < wingShops.size(); i++) {

			// Records appname → id in the shared map for each entry.
			CommonData.getInstance().getEsurfingBagId()
					.put(wingShops.get(i).appname, wingShops.get(i).id);

			// Installed package: downType 4, unless the server version string does not contain the
			// installed versionName, which counts as an update. getVersion returns "" on failure,
			// and contains("") is true, so such an entry stays at 4.
			if (isAppInstalled(wingShops.get(i).appname)) {
				wingShops.get(i).setDownType(4); // 已安装
				if (!wingShops.get(i).version.contains(getVersion(wingShops
						.get(i).appname))) {

					// Update case: checked by default; downType 5 if saved download records exist
					// for the address, otherwise 2 with the stop flag read from Dao.
					if (CommonData.getInstance().getCheckBoxMap()
							.get(wingShops.get(i).address) == null) {
						CommonData.getInstance().getCheckBoxMap()
								.put(wingShops.get(i).address, true);
					}

					if (Dao.getInstance(EsurfingBagActivity.this)
							.isHasInfors(wingShops.get(i).address)) {
						wingShops.get(i).setStopBoolean(false);
						wingShops.get(i).setDownType(5);
					} else {
						wingShops.get(i).setStopBoolean(
								Dao.getInstance(EsurfingBagActivity.this)
										.isStop(wingShops.get(i).address));
						wingShops.get(i).setDownType(2);
					}
				} else {

					// Up to date: unchecked by default, not stopped, and any downloader for the
					// address is paused and told to delete its data.
					if (CommonData.getInstance().getCheckBoxMap()
							.get(wingShops.get(i).address) == null) {
						CommonData.getInstance().getCheckBoxMap()
								.put(wingShops.get(i).address, false);
					}

					wingShops.get(i).setStopBoolean(false);
					if (CommonData.getInstance().getDownloaders()
							.get(wingShops.get(i).address) != null) {
						CommonData.getInstance().getDownloaders()
								.get(wingShops.get(i).address).pause();
						CommonData.getInstance().getDownloaders()
								.get(wingShops.get(i).address)
								.delete(wingShops.get(i).address);
					}
				}
			} else {
				// Not installed, with saved records: downType 1. If the package file is already in
				// the download folder, it becomes 3, unchecked by default, and its downloader is
				// discarded; otherwise it is checked by default.
				if (Dao.getInstance(EsurfingBagActivity.this)
						.isHasInfors(wingShops.get(i).address)) {

					wingShops.get(i).setDownType(1); // 已经建立文件
					wingShops.get(i).setStopBoolean(false);

					// 文件存在
					if (isInDownloadFolder(wingShops.get(i).filename)
							&& new File("/mnt/sdcard/download/"
									+ wingShops.get(i).filename).exists()) {
						if (CommonData.getInstance().getCheckBoxMap()
								.get(wingShops.get(i).address) == null) {
							CommonData.getInstance().getCheckBoxMap()
									.put(wingShops.get(i).address, false);
						}
						wingShops.get(i).setDownType(3); // 文件安装包
						wingShops.get(i).setStopBoolean(false);
						if (CommonData.getInstance().getDownloaders()
								.get(wingShops.get(i).address) != null) {
							CommonData.getInstance().getDownloaders()
									.get(wingShops.get(i).address).pause();
							CommonData.getInstance().getDownloaders()
									.get(wingShops.get(i).address)
									.delete(wingShops.get(i).address);
						}
					} else {
						if (CommonData.getInstance().getCheckBoxMap()
								.get(wingShops.get(i).address) == null) {
							CommonData.getInstance().getCheckBoxMap()
									.put(wingShops.get(i).address, true);
						}
					}
				} else {
					// Not installed and no records: checked by default, downType 2, stop flag from
					// Dao.
					if (CommonData.getInstance().getCheckBoxMap()
							.get(wingShops.get(i).address) == null) {
						CommonData.getInstance().getCheckBoxMap()
								.put(wingShops.get(i).address, true);
					}
					wingShops.get(i).setStopBoolean(
							Dao.getInstance(EsurfingBagActivity.this)
									.isStop(wingShops.get(i).address));
					wingShops.get(i).setDownType(2); // 未建立文件
				}
			}
		}
		// Same total as the checkbox listeners, computed after the defaults above are in place.
		Double count = 0.0;
		int size = 0;
		DecimalFormat df = new DecimalFormat("#.00");
		for (int i = 0; i < wingShops.size(); i++) {
			if (CommonData.getInstance().getCheckBoxMap()
					.get(wingShops.get(i).address) != null) {
				if (CommonData.getInstance().getCheckBoxMap()
						.get(wingShops.get(i).address)) {
					count += Double.parseDouble(wingShops.get(i).filesize);
					size++;
				}
			}
		}
		if (size == 0) {
			download_manager.setVisibility(View.GONE);
		} else {
			download_manager.setVisibility(View.VISIBLE);
			download_manager.setText("一键安装（" + size + "个/" + df.format(count)
					+ "M）");
		}
		mListAdapter.notifyDataSetChanged();
		}
	}

	public void downLoadType(boolean type) {
	}

	/**
	 * Both paths are made canonical, and the file must lie strictly under the folder. Example:
	 * "sub/../a.apk" passes, "../a.apk" fails. A null name or an IOException also yields false.
	 */
	private boolean isInDownloadFolder(String filename) {
		if (filename == null) {
			return false;
		}
		try {
			File base = new File("/mnt/sdcard/download/").getCanonicalFile();
			File file = new File(base, filename).getCanonicalFile();
			return file.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * The string is treated as a package name; getPackageInfo throws NameNotFoundException when no
	 * such package is installed.
	 */
	private boolean isAppInstalled(String uri) {
		PackageManager pm = getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	/**
	 * Returns the installed versionName, or "" if the lookup throws.
	 */
	private String getVersion(String appName) {
		PackageManager manager = this.getPackageManager();
		String codeString = "";
		try {
			PackageInfo info = manager.getPackageInfo(appName, 0);
			codeString = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return codeString;
	}

	@Override
	protected void onResume() {
		// The list is recomputed each time the activity returns to the foreground, before
		// super.onResume and the analytics calls.
		updataList();
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}

	/**
	 * type is the id of the button that was tapped, and it selects the action: start downloads or
	 * cancel them.
	 */
	public class MyThread extends Thread {

		private int type;
		private EsurfingBagListAdapter threadMListAdapter;
		private Handler handler;

		public MyThread(int type,
				EsurfingBagListAdapter threadMListAdapter, Handler handler) {
			this.type = type;
			this.threadMListAdapter = threadMListAdapter;
			this.handler = handler;
		}

		@Override
		public void run() {
			try {
				if (type == R.id.download_manager) {
					String id = "";
					Boolean first = true;
					synchronized (wingShops) {
					for (int i = 0; i < wingShops.size(); i++) {
						// Candidates have downType 1 or 5 or are stopped, and they must also be
						// checked and inside the download folder. The checkbox value is unboxed,
						// so an entry needs a map value, which updataList supplies.
						if (wingShops.get(i).downType == 1
								|| (wingShops.get(i).stopBoolean)
								|| (wingShops.get(i).downType == 5)) {
							if (CommonData.getInstance().getCheckBoxMap()
									.get(wingShops.get(i).address)
									&& isInDownloadFolder(wingShops.get(i).filename)) {
								DownloadTask downloadTask = new DownloadTask();
								// The parameters are URL, local path, thread count "1" and file
								// name, in the order doInBackground reads them.
								downloadTask
										.execute(wingShops.get(i).address,
												"/mnt/sdcard/download/"
														+ wingShops.get(i).filename,
												"1", wingShops.get(i).filename);
								wingShops.get(i).setDownType(2);
								// Only entries that were not stopped add their id to the report,
								// joined by "$": ids 7 then 9 give "7$9". Resumed entries are left
								// out. Afterwards each started entry is marked not stopped, here
								// and in Dao.
								if (!wingShops.get(i).stopBoolean) {
									if (first) {
										id = wingShops.get(i).id;
										first = false;
									} else {
										id = id + "$" + wingShops.get(i).id;
									}
								}
								wingShops.get(i).setStopBoolean(false);
								Dao.getInstance(EsurfingBagActivity.this)
										.updataStop(0, wingShops.get(i).address);
							}
						}
					}
					}
					// Message 2 with true asks the main thread to refresh the list.
					Message message = Message.obtain();
					message.what = 2;
					message.obj = true;
					handler.sendMessage(message);
					// The report is sent even when no id was collected.
					EsurfingBagActivity.this.mApi.getDownloadsByUser(id,
							EsurfingBagActivity.this.phone,
							EsurfingBagActivity.this.imei,
							EsurfingBagActivity.this.referrerPhone,
							EsurfingBagActivity.this.channel);
				} else if (type == R.id.download_manager_text) {
					// For each registered downloader, the matching entries go back to downType 1,
					// or to 5 when installed with a different version; this test uses equals,
					// while updataList uses contains. Their partial file is deleted if it lies in
					// the folder, then the downloader is paused and told to delete.
					synchronized (wingShops) {
					Iterator<String> iterator = CommonData.getInstance()
							.getDownloaders().keySet().iterator();
					while (iterator.hasNext()) {
						String key = iterator.next();
						for (int i = 0; i < wingShops.size(); i++) {
							if (wingShops.get(i).address.equals(key)) {
								wingShops.get(i).setDownType(1);
								if (isAppInstalled(wingShops.get(i).appname)
										&& !wingShops.get(i).version
												.equals(getVersion(wingShops
														.get(i).appname))) {
									wingShops.get(i).setDownType(5);
								}
								wingShops.get(i).setStopBoolean(false);
								if (isInDownloadFolder(wingShops.get(i).filename)) {
									new File("/mnt/sdcard/download/"
											+ wingShops.get(i).filename).delete();
								}
							}
						}
						CommonData.getInstance().getDownloaders().get(key)
								.pause();
						CommonData.getInstance().getDownloaders().get(key)
								.delete(key);
					}
					}
					// All progress bars are dropped, then message 2 with false refreshes the list.
					CommonData.getInstance().getProgressBars().clear();
					Message message = Message.obtain();
					message.what = 2;
					message.obj = false;
					handler.sendMessage(message);
				}
			} catch (Exception e) {
				// Any exception ends the thread with only a stack trace; no message is sent in
				// that case.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reuses the Downloader registered in CommonData for a URL, or creates and registers a new
	 * one. The download info is read in the background, and download() starts on the main thread
	 * in onPostExecute. A downloader that is already running yields null, so nothing more happens.
	 */
	class DownloadTask extends AsyncTask<String, Integer, LoadInfo> {
		Downloader downloader = null; // Downloader对象
		String urlstr = null;

		public DownloadTask() {
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected LoadInfo doInBackground(String... params) {
			urlstr = params[0];
			String localfile = params[1];
			// params[2] is the thread count; the batch caller always passes "1".
			int threadcount = Integer.parseInt(params[2]);
			String filename = params[3];
			downloader = CommonData.getInstance().getDownloaders().get(urlstr);
			if (downloader == null) {
				downloader = new Downloader(urlstr, localfile, threadcount,
						EsurfingBagActivity.this, EsurfingBagActivity.this.mListAdapter.mHandler, filename);
				CommonData.getInstance().getDownloaders().put(urlstr, downloader);
			}
			if (downloader.isdownloading())
				return null;
			return downloader.getDownloaderInfors();
		}

		@Override
		protected void onPostExecute(LoadInfo loadInfo) {
			if (loadInfo != null) {
				downloader.download();
			}
		}

	}

}
