/*
 * Builds a five-entry icon list of food, ask-doctor, express lookup, cake ordering and weather, in
 * that order, with a new list and beans on each call. Each entry's id, drawable and label match
 * the same entry in IconData.
 */
package com.velbelia.zjsz.basemodule.data;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.bean.Icon;
import com.velbelia.zjsz.goout.bean.EnumGoout;

import java.util.ArrayList;
import java.util.List;

public class LifeIconData {
	public static List<Icon> getGooutIcon(){
		List<Icon> listIcons = new ArrayList<>();
		
		Icon iconFoodOrder = new Icon();
		iconFoodOrder.iconId = EnumGoout.BOOKFOOD;
		iconFoodOrder.iconUrl = R.drawable.icon_bookfood;
		iconFoodOrder.iconName = "美食";
		
		Icon iconAllsearch = new Icon();
		iconAllsearch.iconId = EnumGoout.ALLSEARCH;
		iconAllsearch.iconUrl = R.drawable.icon_allsearch;
		iconAllsearch.iconName = "指尖搜";
		
		Icon iconAskdoctor = new Icon();
		iconAskdoctor.iconId = EnumGoout.ASKDOCTOR;
		iconAskdoctor.iconUrl = R.drawable.icon_askdoctor;
		iconAskdoctor.iconName = "问医生";
		
		Icon iconSearchExpress = new Icon();
		iconSearchExpress.iconId = EnumGoout.SEARCHEXPRESS;
		iconSearchExpress.iconUrl = R.drawable.icon_searchexpress;
		iconSearchExpress.iconName = "查快递";
		
		Icon iconCakeOrder = new Icon();
		iconCakeOrder.iconId = EnumGoout.BOOKCAKE;
		iconCakeOrder.iconUrl = R.drawable.icon_bookcake;
		iconCakeOrder.iconName = "订蛋糕";
		
		Icon iconWeather = new Icon();
		iconWeather.iconId = EnumGoout.WEATHER;
		iconWeather.iconUrl = R.drawable.icon_weather;
		iconWeather.iconName = "天气";
		
		// The add sequence sets positions 0 to 4, with food first and weather last, independent of
		// the order in which the beans were built.
		listIcons.add(iconFoodOrder);
		listIcons.add(iconAskdoctor);
		listIcons.add(iconSearchExpress);
		listIcons.add(iconCakeOrder);
		listIcons.add(iconWeather);
		return listIcons;
	}
}
