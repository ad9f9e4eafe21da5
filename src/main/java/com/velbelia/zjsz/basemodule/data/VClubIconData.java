/*
 * Builds a three-entry car-related icon list of violations, parking and car-care, as new beans on
 * each call. Each bean has the same id, drawable and label as in IconData.
 */
package com.velbelia.zjsz.basemodule.data;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.bean.Icon;
import com.velbelia.zjsz.goout.bean.EnumGoout;

import java.util.ArrayList;
import java.util.List;

/**车俱乐
 * @ClassName VClubIconData
 */
public class VClubIconData {
	public static List<Icon> getGooutIcon(){
		List<Icon> listIcons = new ArrayList<>();
		
		Icon iconPecancy = new Icon();
		iconPecancy.iconId = EnumGoout.PECCANCY;
		iconPecancy.iconUrl = R.drawable.icon_pecancy;
		iconPecancy.iconName = "违章";
		
		Icon iconParking = new Icon();
		iconParking.iconId = EnumGoout.PARKING;
		iconParking.iconUrl = R.drawable.icon_parking;
		iconParking.iconName = "停车场";
		
		Icon iconCarnurse = new Icon();
		iconCarnurse.iconId = EnumGoout.CARNURSE;
		iconCarnurse.iconUrl = R.drawable.icon_carnurse;
		iconCarnurse.iconName = "车驾保姆";
		
		// Add order sets positions: PECCANCY at 0, PARKING at 1, CARNURSE at 2.
		listIcons.add(iconPecancy);
		listIcons.add(iconParking);
		listIcons.add(iconCarnurse);
		return listIcons;
	}
}
