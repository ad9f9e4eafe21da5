package com.velbelia.zjsz.allsearch.activity;

import android.os.Bundle;

import com.velbelia.zjsz.allsearch.bean.BusinessInfo;
import com.velbelia.zjsz.allsearch.bean.SmallPoi;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签商家-地图展示：把 "businessList" 中的 SmallPoi 换成 BusinessInfo，交给全城搜索地图显示。
 */
public class AllSearchTagMapActivity extends AllSearchMapActivity {

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		List<?> pois = (List<?>) getIntent().getSerializableExtra("businessList");
		if (pois != null) {
			ArrayList<BusinessInfo> infos = new ArrayList<BusinessInfo>();
			for (Object item : pois) {
				if (item instanceof BusinessInfo) {
					infos.add((BusinessInfo) item);
					continue;
				}
				SmallPoi poi = (SmallPoi) item;
				infos.add(new BusinessInfo(poi.name, poi.address, poi.imageUrl, poi.tags, "null",
						poi.distance, poi.tel, poi.longitude, poi.latitude));
			}
			getIntent().putExtra("businessList", infos);
		}
		super.onCreate(savedInstanceState);
	}
}
