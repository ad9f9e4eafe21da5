/*
 * Builds the four-icon list for the first-level screen, in the order food, activity, bus, more.
 * Each Icon pairs an EnumGoout id with a drawable resource id and a display label. Every call
 * creates a new list and new beans, so callers may change the result without affecting later
 * calls.
 */
package com.velbelia.zjsz.basemodule.data;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.bean.Icon;
import com.velbelia.zjsz.goout.bean.EnumGoout;

import java.util.ArrayList;
import java.util.List;

/**一级界面icon数据
 * @ClassName BaseIconData
 */
public class BaseIconData {
	
	// 一级界面的数据
	public static List<Icon> getGooutIcon(){
		List<Icon> listIcons = new ArrayList<>();
		
		Icon iconFood = new Icon();
		// Its BOOKFOOD entry uses icon_order_food, while IconData and LifeIconData show
		// icon_bookfood under the same id.
		iconFood.iconId = EnumGoout.BOOKFOOD;
		iconFood.iconUrl = R.drawable.icon_order_food;
		iconFood.iconName = "美食";
		
		Icon iconIcon = new Icon();
		iconIcon.iconId = EnumGoout.ACTIV;
		iconIcon.iconUrl = R.drawable.icon_base_activity;
		iconIcon.iconName = "活动";
		
		Icon iconUnIcon = new Icon();
		iconUnIcon.iconId = EnumGoout.TRAINSIT;
		iconUnIcon.iconUrl = R.drawable.icon_bus_bg;
		iconUnIcon.iconName = "公交";
		
		Icon iconMore = new Icon();
		iconMore.iconId = EnumGoout.MORE;
		iconMore.iconUrl = R.drawable.icon_more;
		iconMore.iconName = "更多";
		
		listIcons.add(iconFood);
		listIcons.add(iconIcon);
		listIcons.add(iconUnIcon);
		listIcons.add(iconMore);
		
		return listIcons;
	}
}
