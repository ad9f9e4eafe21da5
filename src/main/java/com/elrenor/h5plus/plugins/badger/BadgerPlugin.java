package com.elrenor.h5plus.plugins.badger;

import com.badger.ShortcutBadger;
import com.elrenor.h5plus.CacheUtil;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import org.json.JSONArray;

public class BadgerPlugin extends StandardFeature {

	public void add(IWebview pWebview, JSONArray array) {
		int counts = array.optInt(0);
		if (counts == -1) {
			ShortcutBadger.add(mApplicationContext);
		} else {
			ShortcutBadger.add(mApplicationContext, counts);
		}
	}
	
	public void remove(IWebview pWebview, JSONArray array) {
		int counts = array.optInt(0);
		if (counts == -1) {
			ShortcutBadger.remove(mApplicationContext);
		} else {
			ShortcutBadger.remove(mApplicationContext, counts);
		}
	}
	
	public void clear(IWebview pWebview, JSONArray array) {
		ShortcutBadger.clear(getDPluginContext());
	}
	
	public String getCounts(IWebview pWebview, JSONArray array) {
		int counts = CacheUtil.getInstance().getInt("badger_counts");
		return JSUtil.wrapJsVar(counts);
	}

}
