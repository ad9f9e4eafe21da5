/*
 * Builds the full application-screen catalogue as a fresh list of Icon beans, each filled with an
 * EnumGoout id, a drawable resource id and a label. Only beans passed to listIcons.add reach the
 * caller, and the order of those adds, not the order of construction, fixes their positions. The
 * other IconData classes build many of the same entries with identical values, so editing an entry
 * here does not change it there.
 */
package com.velbelia.zjsz.basemodule.data;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.bean.Icon;
import com.velbelia.zjsz.goout.bean.EnumGoout;

import java.util.ArrayList;
import java.util.List;

/**应用界面icon数据
 * @ClassName IconData
 */
public class IconData {
	public static List<Icon> getGooutIcon(){
		// A new list and new beans on each call mean callers can reorder or edit the result
		// without affecting later calls.
		List<Icon> listIcons = new ArrayList<>();
		
		// For each entry, iconId identifies the feature, iconUrl is the drawable id that
		// IconAdapter sets as the image background, and iconName is the text label.
		Icon iconTriansit = new Icon();
		iconTriansit.iconId = EnumGoout.TRAINSIT;
		iconTriansit.iconUrl = R.drawable.icon_trainsit;
		iconTriansit.iconName = "公交";
		
		Icon iconSubway = new Icon();
		iconSubway.iconId = EnumGoout.SUBWAY;
		iconSubway.iconUrl = R.drawable.icon_subway;
		iconSubway.iconName = "地铁";
		
		Icon iconBike = new Icon();
		iconBike.iconId = EnumGoout.BIKE;
		iconBike.iconUrl = R.drawable.icon_bike;
		iconBike.iconName = "自行车";
		
		Icon iconRoadCondition = new Icon();
		iconRoadCondition.iconId = EnumGoout.ROADCONDITION;
		iconRoadCondition.iconUrl = R.drawable.icon_roadcondition;
		iconRoadCondition.iconName = "路况";
		
		Icon iconTaxi = new Icon();
		iconTaxi.iconId = EnumGoout.TAXI;
		iconTaxi.iconUrl = R.drawable.icon_taxi;
		iconTaxi.iconName = "出租车";
		
		Icon iconParking = new Icon();
		iconParking.iconId = EnumGoout.PARKING;
		iconParking.iconUrl = R.drawable.icon_parking;
		iconParking.iconName = "停车场";
		
		Icon iconPecancy = new Icon();
		iconPecancy.iconId = EnumGoout.PECCANCY;
		iconPecancy.iconUrl = R.drawable.icon_pecancy;
		iconPecancy.iconName = "违章";
		
		Icon iconScene = new Icon();
		iconScene.iconId = EnumGoout.SCENE;
		iconScene.iconUrl = R.drawable.icon_sence;
		iconScene.iconName = "景点";
		
		Icon iconNews = new Icon();
		iconNews.iconId = EnumGoout.NEWS;
		iconNews.iconUrl = R.drawable.icon_news;
		iconNews.iconName = "新闻";
		
		Icon iconWeather = new Icon();
		iconWeather.iconId = EnumGoout.WEATHER;
		iconWeather.iconUrl = R.drawable.icon_weather;
		iconWeather.iconName = "天气";
		
		Icon iconCarnurse = new Icon();
		iconCarnurse.iconId = EnumGoout.CARNURSE;
		iconCarnurse.iconUrl = R.drawable.icon_carnurse;
		iconCarnurse.iconName = "车驾保姆";
		
		Icon iconYuanxiantong = new Icon();
		iconYuanxiantong.iconId = EnumGoout.YUANXIANTONG;
		iconYuanxiantong.iconUrl = R.drawable.icon_yuanxiantong;
		iconYuanxiantong.iconName = "院线通";
		
		Icon iconFoodOrder = new Icon();
		// BOOKFOOD gets icon_bookfood here but icon_order_food in BaseIconData, so code that
		// depends only on iconId cannot assume a particular drawable.
		iconFoodOrder.iconId = EnumGoout.BOOKFOOD;
		iconFoodOrder.iconUrl = R.drawable.icon_bookfood;
		iconFoodOrder.iconName = "美食";
		
		Icon iconAllsearch = new Icon();
		iconAllsearch.iconId = EnumGoout.ALLSEARCH;
		iconAllsearch.iconUrl = R.drawable.icon_allsearch;
		iconAllsearch.iconName = "指尖搜";
		
		Icon iconCakeOrder = new Icon();
		iconCakeOrder.iconId = EnumGoout.BOOKCAKE;
		iconCakeOrder.iconUrl = R.drawable.icon_bookcake;
		iconCakeOrder.iconName = "订蛋糕";
		
		Icon iconPregnantClass = new Icon();
		iconPregnantClass.iconId = EnumGoout.PREGNANTCLASS;
		iconPregnantClass.iconUrl = R.drawable.icon_pragnant;
		iconPregnantClass.iconName = "优孕课堂";
		
		Icon iconSameroad = new Icon();
		iconSameroad.iconId = EnumGoout.SAMEROAD;
		iconSameroad.iconUrl = R.drawable.icon_sameroad;
		iconSameroad.iconName = "同程酒店";
		
		Icon iconSmallenglish = new Icon();
		iconSmallenglish.iconId = EnumGoout.SMALLENGLISH;
		iconSmallenglish.iconUrl = R.drawable.icon_smallenglish;
		iconSmallenglish.iconName = "微英语";
		
		Icon iconRubaohigh = new Icon();
		iconRubaohigh.iconId = EnumGoout.RUBAOHIGH;
		iconRubaohigh.iconUrl = R.drawable.icon_rubaohigh;
		iconRubaohigh.iconName = "儒豹段子";
		
		Icon iconRubaovadio = new Icon();
		iconRubaovadio.iconId = EnumGoout.RUBAOVADIO;
		iconRubaovadio.iconUrl = R.drawable.icon_rubaovadio;
		iconRubaovadio.iconName = "儒豹视频";
		
		Icon iconAskdoctor = new Icon();
		iconAskdoctor.iconId = EnumGoout.ASKDOCTOR;
		iconAskdoctor.iconUrl = R.drawable.icon_askdoctor;
		iconAskdoctor.iconName = "问医生";
		
		Icon iconSearchExpress = new Icon();
		iconSearchExpress.iconId = EnumGoout.SEARCHEXPRESS;
		iconSearchExpress.iconUrl = R.drawable.icon_searchexpress;
		iconSearchExpress.iconName = "查快递";
		
		Icon iconSearchHouse = new Icon();
		iconSearchHouse.iconId = EnumGoout.SEARCHHOUSE;
		iconSearchHouse.iconUrl = R.drawable.icon_searchhouse;
		iconSearchHouse.iconName = "搜房";
		
		Icon iconLookTraffic = new Icon();
		iconLookTraffic.iconId = EnumGoout.CHANGECAR;
		iconLookTraffic.iconUrl = R.drawable.icon_changecar;
		iconLookTraffic.iconName = "易车";
		
		Icon iconTzfe = new Icon();
		iconTzfe.iconId = EnumGoout.TZFE;
		iconTzfe.iconUrl = R.drawable.icon_2048;
		iconTzfe.iconName = "2048";
		
		// Add order is position order: the all-search entry is at index 0, so when the list is
		// given to IconAdapter, getItem(0) returns it.
		listIcons.add(iconAllsearch);
		listIcons.add(iconTriansit);
		listIcons.add(iconSubway);
		listIcons.add(iconBike);
		listIcons.add(iconParking);
		listIcons.add(iconPecancy);
		listIcons.add(iconScene);
		listIcons.add(iconWeather);
		
		
		// Blank lines split the adds into runs of eight, seven and one, sixteen entries in all;
		// inserting or removing an add shifts every later position.
		listIcons.add(iconFoodOrder);
		listIcons.add(iconCakeOrder);
		listIcons.add(iconNews);
		listIcons.add(iconCarnurse);
		listIcons.add(iconRubaohigh);
		listIcons.add(iconAskdoctor);
		listIcons.add(iconSearchExpress);
		
		// The 2048 entry is last, at index 15.
		listIcons.add(iconTzfe);
		return listIcons;
	}
}
