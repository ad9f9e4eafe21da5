/*
 * Shows a scrollable catalogue of services as four icon grids: trip, vehicle club, life and
 * relaxation. Each grid is filled from its own icon data class and gets an IconAdapter.
 * GridViewSetHight then sizes the grid inside the outer ScrollView. A click listener maps the
 * tapped Icon's iconId to a native activity, or to WebModelActivity with a page address in the
 * weburl extra. IDs not matched by a grid's if-chain do nothing on tap. onResume scrolls back to
 * the top, and both lifecycle callbacks report the page to the analytics agent.
 */
package com.velbelia.zjsz.basemodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ScrollView;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.allsearch.activity.AllSearchIntegrationActivity;
import com.velbelia.zjsz.basemodule.adapter.IconAdapter;
import com.velbelia.zjsz.basemodule.bean.Icon;
import com.velbelia.zjsz.basemodule.data.LifeIconData;
import com.velbelia.zjsz.basemodule.data.RelaxationIconData;
import com.velbelia.zjsz.basemodule.data.TripIconData;
import com.velbelia.zjsz.basemodule.data.VClubIconData;
import com.velbelia.zjsz.basemodule.util.GridViewSetHight;
import com.velbelia.zjsz.goout.activity.BikeActivity;
import com.velbelia.zjsz.goout.activity.LookTrafficActivity;
import com.velbelia.zjsz.goout.activity.ParkingActivity;
import com.velbelia.zjsz.goout.activity.PeccancyActivity;
import com.velbelia.zjsz.goout.activity.SubwayActivity;
import com.velbelia.zjsz.goout.activity.TrainsitActivity;
import com.velbelia.zjsz.goout.bean.EnumGoout;
import com.velbelia.zjsz.information.activity.WeatherActivity;
import com.velbelia.zjsz.meishi.activity.MeiShiActivity;
import com.velbelia.zjsz.travel.activity.SceneActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MoreServiceActivity extends Activity
{
	/**
	 * Outer scroll container holding all four grids; it is reset to the top on each onResume.
	 */
	private ScrollView mScrllMain;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basemodule_more_service);
        mScrllMain = (ScrollView)findViewById(R.id.scroll_main);
        
        
        // The header's back text simply finishes this screen and returns to whatever started it.
        findViewById(R.id.text_menuback).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
        // The icon data is copied into a new ArrayList before it reaches the adapter, so the
        // adapter holds its own list, not the one returned by TripIconData.
        List<Icon> tripIcon = new ArrayList<Icon>();
        tripIcon.addAll(TripIconData.getGooutIcon());
        
        GridView tripGridview = (GridView)findViewById(R.id.trip_grid);
        // The application context is passed to the adapter rather than this activity.
        IconAdapter adapter = new IconAdapter(getApplicationContext(), tripIcon);
        tripGridview.setAdapter(adapter);
        // Runs after setAdapter, because sizing from the children needs the adapter and its items
        // in place.
        GridViewSetHight.setListViewHeightBasedOnChildren(tripGridview);
        tripGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				// Screens are chosen by iconId rather than by position, so reordering the trip
				// icon data does not change which screen an icon opens.
				Icon icon = (Icon)adapterView.getItemAtPosition(position);
				if (icon.iconId == EnumGoout.TRAINSIT) {
					Intent intent = new Intent(MoreServiceActivity.this, TrainsitActivity.class);
					startActivity(intent);
					
				}else if (icon.iconId == EnumGoout.SUBWAY) {
					Intent intent = new Intent(MoreServiceActivity.this, SubwayActivity.class);
					startActivity(intent);
					
				}else if (icon.iconId == EnumGoout.BIKE) {
					Intent intent = new Intent(MoreServiceActivity.this, BikeActivity.class);
					startActivity(intent);
				}else if (icon.iconId == EnumGoout.LOOKTRAFFIC) {
					Intent intent = new Intent(MoreServiceActivity.this, LookTrafficActivity.class);
					startActivity(intent);	
				}
			}
		});
        
        // The vehicle club grid is built the same way as the trip grid: its own copied list, its
        // own adapter, sizing after setAdapter, then its own click dispatch.
        List<Icon> vClubIcon = new ArrayList<Icon>();
        vClubIcon.addAll(VClubIconData.getGooutIcon());
        GridView vGridview = (GridView)findViewById(R.id.vclub_grid);
        IconAdapter vAdapter = new IconAdapter(getApplicationContext(), vClubIcon);
        vGridview.setAdapter(vAdapter);
        GridViewSetHight.setListViewHeightBasedOnChildren(vGridview);
        vGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				Icon icon = (Icon)adapterView.getItemAtPosition(position);
				// PECCANCY and PARKING open native screens, while CARNURSE opens an external
				// mobile page inside WebModelActivity through the weburl extra.
				if (icon.iconId == EnumGoout.PECCANCY) {
					Intent intent = new Intent(MoreServiceActivity.this, PeccancyActivity.class);
					startActivity(intent);
					
				}else if (icon.iconId == EnumGoout.PARKING) {
					Intent intent = new Intent(MoreServiceActivity.this, ParkingActivity.class);
					startActivity(intent);
					
				}else if (icon.iconId == EnumGoout.CARNURSE) {
					Intent intent = new Intent(MoreServiceActivity.this, WebModelActivity.class);
					intent.putExtra("weburl", "http://www.carlife360.com/m/app/index");
					startActivity(intent);
				}
			}
		});
        
        // The life grid is built the same way, but it has the longest dispatch chain and mixes
        // native screens with web pages.
        List<Icon> lifeIcon = new ArrayList<Icon>();
        lifeIcon.addAll(LifeIconData.getGooutIcon());
        GridView lifeGridview = (GridView)findViewById(R.id.life_grid);
        IconAdapter lifeAdapter = new IconAdapter(getApplicationContext(), lifeIcon);
        lifeGridview.setAdapter(lifeAdapter);
        GridViewSetHight.setListViewHeightBasedOnChildren(lifeGridview);
        lifeGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				Icon icon = (Icon)adapterView.getItemAtPosition(position);
				// BOOKFOOD and ALLSEARCH open native activities; ASKDOCTOR, SEARCHEXPRESS and
				// BOOKCAKE each open WebModelActivity with their own fixed weburl.
				if (icon.iconId == EnumGoout.BOOKFOOD) {
					Intent intent = new Intent(MoreServiceActivity.this, MeiShiActivity.class);
					startActivity(intent);
					
				}else if (icon.iconId == EnumGoout.ALLSEARCH) {
					Intent intent = new Intent(MoreServiceActivity.this, AllSearchIntegrationActivity.class);
					startActivity(intent);
					
				}else if (icon.iconId == EnumGoout.ASKDOCTOR) {
					Intent intent = new Intent(MoreServiceActivity.this, WebModelActivity.class);
					intent.putExtra("weburl", "http://m.120ask.com/");
					startActivity(intent);
					
				}else if (icon.iconId == EnumGoout.SEARCHEXPRESS) {
					Intent intent = new Intent(MoreServiceActivity.this, WebModelActivity.class);
					intent.putExtra("weburl", "http://m.kuaidi100.com/uc/index.html");
					startActivity(intent);
					
				}else if (icon.iconId == EnumGoout.BOOKCAKE) {
					Intent intent = new Intent(MoreServiceActivity.this, WebModelActivity.class);
					intent.putExtra("weburl", "http://wd.koudai.com/?userid=100000001&wfr=qfriend");
					startActivity(intent);
					
				}else if (icon.iconId == EnumGoout.WEATHER) {
					// WEATHER passes a fixed city name in the city extra instead of a web address,
					// so the weather screen always opens on that city.
					Intent intent = new Intent(MoreServiceActivity.this, WeatherActivity.class);
					intent.putExtra("city", "苏州");
					startActivity(intent);
				}
			}
		});
        
        // The relaxation grid follows the same pattern; only SCENE opens a native screen here, and
        // the other two matched IDs load web pages.
        List<Icon> relaxationIcon = new ArrayList<Icon>();
        relaxationIcon.addAll(RelaxationIconData.getGooutIcon());
        GridView relaxGridview = (GridView)findViewById(R.id.relaxation_grid);
        IconAdapter relaxAdapter = new IconAdapter(getApplicationContext(), relaxationIcon);
        relaxGridview.setAdapter(relaxAdapter);
        GridViewSetHight.setListViewHeightBasedOnChildren(relaxGridview);
        relaxGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				Icon icon = (Icon)adapterView.getItemAtPosition(position);
				if (icon.iconId == EnumGoout.SCENE) {
					Intent intent = new Intent(MoreServiceActivity.this, SceneActivity.class);
					startActivity(intent);
					
				}else if (icon.iconId == EnumGoout.RUBAOHIGH) {
					Intent intent = new Intent(MoreServiceActivity.this, WebModelActivity.class);
					intent.putExtra("weburl", "http://joke.roboo.com/sms/index.htm?pageVersion=_cpb");
					startActivity(intent);
					
				}else if (icon.iconId == EnumGoout.TZFE) {
					Intent intent = new Intent(MoreServiceActivity.this, WebModelActivity.class);
					intent.putExtra("weburl", "http://games.example/2014/07/13/2048.html");
					startActivity(intent);
					
				}
			}
		});
    }

    @Override
    protected void onResume()
    {
    	// Each return to this screen starts at the top of the catalogue, even if the user had
    	// scrolled down before leaving it.
    	mScrllMain.smoothScrollTo(0, 0);
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
	}
    @Override
    protected void onPause() {
        // Ends the page that onResume started, keeping the analytics start and end calls paired
        // per visit.
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }
}
