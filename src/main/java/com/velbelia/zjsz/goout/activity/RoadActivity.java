/*
 * Shows live road conditions in three tabbed fragments that need the device's longitude and
 * latitude, obtained from the Baidu location SDK. onCreate starts the location client and sets up
 * a ViewPager over an empty fragment list, with the radio buttons and the pages kept in step in
 * both directions. Each location fix rebuilds the three fragments with coordinate arguments and
 * notifies the adapter. Once a fix exists, the refresh button rebuilds them again under a new
 * adapter and restores the page last selected. The client is stopped in onDestroy.
 */
package com.velbelia.zjsz.goout.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.LocationData;
import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.util.ToastUtil;
import com.velbelia.zjsz.goout.adapter.FragmentTabAdapter;
import com.velbelia.zjsz.goout.fragment.RoadCloseFragment;
import com.velbelia.zjsz.goout.fragment.RoadFontFragment;
import com.velbelia.zjsz.goout.fragment.RoadSuperFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 *  实时路况
 *
 */
public class RoadActivity extends FragmentActivity {
	/**
	 * Backs the pager over mRoadFragments; the location listener notifies it after changing the
	 * list, and refresh replaces it.
	 */
	private FragmentTabAdapter mTabAdapter;
	private List<Fragment> mRoadFragments;
	/**
	 * The page last selected (0 to 2), reapplied after refresh installs a new adapter that would
	 * otherwise open on page 0.
	 */
	private int mCurrentPosition = 0;
	/**
	 * String forms of the last fix; they stay null until the first fix arrives, and refresh does
	 * nothing while they are null.
	 */
	private String mLongitude;
	private String mLatitude;
	LocationClient mLocClient;
	LocationData locData = null;
	/**
	 * Created at field initialisation, so it exists before onCreate registers it with the client.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goout_road_activity);
		final RadioGroup group = (RadioGroup) findViewById(R.id.group_road);
		final RadioButton radio1 = (RadioButton) findViewById(R.id.radio_road_font);
		final RadioButton radio2 = (RadioButton) findViewById(R.id.radio_road_super);
		final RadioButton radio3 = (RadioButton) findViewById(R.id.radio_road_close);
		final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_trainsit);
		// A limit of 2 beside the current page keeps all three fragments alive while swiping.
		viewPager.setOffscreenPageLimit(2);
		
		 mLocClient = new LocationClient(getApplicationContext());
		 locData = new LocationData();
		 mLocClient.registerLocationListener(myListener);
	     LocationClientOption option = new LocationClientOption();
	     // 打开gps
	     option.setOpenGps(true); 
	    // 设置坐标类型
	     option.setCoorType("bd09ll"); 
	     // A span of 0 asks the client for a single fix rather than periodic updates.
	     option.setScanSpan(0);
	     // 设置地址信息
	     option.setAddrType("all"); 
	     mLocClient.setLocOption(option);
	     mLocClient.start();
	     
	     // requestLocation is sent only after start() has taken effect.
	     boolean  isStarted = mLocClient.isStarted();
 	      if (mLocClient != null && isStarted){
        	  mLocClient.requestLocation();
	      }
		
		
		
		//添加fragment
		mRoadFragments = new ArrayList<Fragment>();
		// The list is still empty here, so the pager shows no pages until the first fix fills it.
		mTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(),mRoadFragments);
		viewPager.setAdapter(mTabAdapter);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				// The page is the checked button's index among the group's children, e.g. the
				// third child gives page 2, so the child order in the layout sets the tab order.
				int position = group.indexOfChild(group.findViewById(checkedId));
				viewPager.setCurrentItem(position);
			}
		});
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Checking a button fires the group listener, which asks the pager for the page it
				// is already on, so the two listeners do not chase each other.
				switch (position) {
				case 0:
					mCurrentPosition = 0;
					((RadioButton) findViewById(R.id.radio_road_font)).setChecked(true);
					break;
				case 1:
					mCurrentPosition = 1;
					((RadioButton) findViewById(R.id.radio_road_super)).setChecked(true);
					break;
				case 2:
					mCurrentPosition = 2;
					((RadioButton) findViewById(R.id.radio_road_close)).setChecked(true);
					break;
				default:
					break;
				}
			}
			
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			
			
			@Override
			public void onPageScrollStateChanged(int state) {}
		});

		findViewById(R.id.text_road_refresh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Builds three new fragments that share one Bundle holding the coordinates, then
				// installs a fresh adapter and returns to mCurrentPosition, e.g. from page 2 back
				// to page 2 instead of 0.
				if(mLongitude != null && mLatitude != null){
					mRoadFragments.clear();
					Bundle arg = new Bundle();
					arg.putString("longitude", mLongitude);
					arg.putString("latitude", mLatitude);
					RoadFontFragment roadFontFragment = new RoadFontFragment();
					RoadSuperFragment roadSuperFragment = new RoadSuperFragment();
					RoadCloseFragment roadCloseFragment = new RoadCloseFragment();
					roadFontFragment.setArguments(arg);
					roadSuperFragment.setArguments(arg);
					roadCloseFragment.setArguments(arg);
					mRoadFragments.add(roadFontFragment);
					mRoadFragments.add(roadSuperFragment);
					mRoadFragments.add(roadCloseFragment);
					mTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(),mRoadFragments);
					viewPager.setAdapter(mTabAdapter);
					viewPager.setCurrentItem(mCurrentPosition);
				}
			}
		});

		findViewById(R.id.text_road_menuback).setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View view) {
				RoadActivity.this.finish();	
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// Stopping the client ends location callbacks, which would otherwise touch the fragment
		// list after the activity is gone.
		if(mLocClient != null){
			mLocClient.stop();	
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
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
	
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix only shows a toast; the coordinates and fragments from any earlier fix
			// are kept.
			if (location == null){
				ToastUtil.showToast(RoadActivity.this, "定位失败").show();
				return  ;        	  
			}
			locData.latitude =    location.getLatitude();
			locData.longitude = location.getLongitude();			
			
	        locData.accuracy = location.getRadius();
	        locData.direction = location.getDerect();
	        
	        mLongitude = String.valueOf(location.getLongitude());
	        mLatitude = String.valueOf(location.getLatitude());
	        
			if(mLongitude != null && mLatitude != null){
				// The list is rebuilt in place and the existing adapter is notified; the pager's
				// current item is not reset here.
				mRoadFragments.clear();
				Bundle arg = new Bundle();
				arg.putString("longitude", mLongitude);
				arg.putString("latitude", mLatitude);
				RoadFontFragment roadFontFragment = new RoadFontFragment();
				RoadSuperFragment roadSuperFragment = new RoadSuperFragment();
				RoadCloseFragment roadCloseFragment = new RoadCloseFragment();
				roadFontFragment.setArguments(arg);
				roadSuperFragment.setArguments(arg);
				roadCloseFragment.setArguments(arg);
				mRoadFragments.add(roadFontFragment);
				mRoadFragments.add(roadSuperFragment);
				mRoadFragments.add(roadCloseFragment);
				
				mTabAdapter.notifyDataSetChanged();
			}
		}
		
		@Override
		public void onReceivePoi(BDLocation poiLocation) {
			
		}
	}
	
}
