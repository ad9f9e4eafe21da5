/*
 * Builds a four-entry list for the travel view (bus, subway, bike, then LOOKTRAFFIC), creating new
 * beans on each call. The first three match IconData's entries exactly.
 */
package com.velbelia.zjsz.basemodule.data;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.bean.Icon;
import com.velbelia.zjsz.goout.bean.EnumGoout;

import java.util.ArrayList;
import java.util.List;

public class TripIconData {
	// 应用导航界面看出行数据
	public static List<Icon> getGooutIcon(){
		List<Icon> listIcons = new ArrayList<>();
		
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
		
		Icon iconLookTraffic = new Icon();
		// Among these lists, only this one uses the LOOKTRAFFIC id and the icon_looktraffic
		// drawable.
		iconLookTraffic.iconId = EnumGoout.LOOKTRAFFIC;
		iconLookTraffic.iconUrl = R.drawable.icon_looktraffic;
		iconLookTraffic.iconName = "看交通";
		
		listIcons.add(iconTriansit);
		listIcons.add(iconSubway);
		listIcons.add(iconBike);
		listIcons.add(iconLookTraffic);
		return listIcons;
	}
}
