/*
 * Builds a two-entry icon list, scenic spots then 2048, as a fresh list each call, with the same
 * ids, drawables and labels as those entries in IconData.
 */
package com.velbelia.zjsz.basemodule.data;

import com.velbelia.zjsz.R;
import com.velbelia.zjsz.basemodule.bean.Icon;
import com.velbelia.zjsz.goout.bean.EnumGoout;

import java.util.ArrayList;
import java.util.List;

public class RelaxationIconData {
	public static List<Icon> getGooutIcon(){
		List<Icon> listIcons = new ArrayList<>();
		
		Icon iconScene = new Icon();
		iconScene.iconId = EnumGoout.SCENE;
		iconScene.iconUrl = R.drawable.icon_sence;
		iconScene.iconName = "景点";
		
		Icon iconRubaohigh = new Icon();
		iconRubaohigh.iconId = EnumGoout.RUBAOHIGH;
		iconRubaohigh.iconUrl = R.drawable.icon_rubaohigh;
		iconRubaohigh.iconName = "儒豹段子";
		
		Icon iconTzfe = new Icon();
		iconTzfe.iconId = EnumGoout.TZFE;
		iconTzfe.iconUrl = R.drawable.icon_2048;
		iconTzfe.iconName = "2048";
		
		// Positions come from add order: scene at index 0, 2048 at index 1.
		listIcons.add(iconScene);
		listIcons.add(iconTzfe);
		return listIcons;
	}
}
