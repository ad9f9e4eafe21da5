/*
 * Turns an advert's type, key, value and target URL into an Intent and starts the matching screen.
 * aType selects the branch: 1 maps a numeric key to a fixed feature screen, 2 opens the URL in
 * WebModelActivity, 3 opens a named link page, and 4 opens an activity detail by its id. A type or
 * key with no matching case starts nothing.
 */
package com.velbelia.zjsz.basemodule.util;

import android.content.Context;
import android.content.Intent;

import com.velbelia.zjsz.activ.now.activity.ActivDetailActivity;
import com.velbelia.zjsz.basemodule.activity.FeedbackActivity;
import com.velbelia.zjsz.basemodule.activity.WebModelActivity;
import com.velbelia.zjsz.coach.activity.CoachTicketActivity;
import com.velbelia.zjsz.esurfing.activity.EsurfingActivity;
import com.velbelia.zjsz.esurfing.activity.EsurfingLinkActivity;
import com.velbelia.zjsz.esurfing.activity.PlusFlowActivity;
import com.velbelia.zjsz.esurfingbag.activity.EsurfingBagActivity;
import com.velbelia.zjsz.movecar.activity.MoveCarActivity;
import com.velbelia.zjsz.wingshop.activity.WingShopHomePagerActivity;

/**
 * 广告活动跳转
 *
 */
public class AdvertGo {

	public static void adverGo(Context context, int aType, String aKey, String aValue, String aGoUrl, int indicator) {
		Intent intent = new Intent();
		// Android requires FLAG_ACTIVITY_NEW_TASK when context is not an Activity; indicator 1
		// adds that flag, and any other value leaves the flags empty.
		if(indicator == 1)
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		switch(aType){
		case 1:
            // aKey must be numeric or parseInt throws NumberFormatException; for example "8" opens
            // CoachTicketActivity, while "12" matches no case and nothing starts.
            switch(Integer.parseInt(aKey)){
            case 8:
                intent.setClass(context, CoachTicketActivity.class);
                context.startActivity(intent);
                break;
            case 9:
                intent.setClass(context, MoveCarActivity.class);
                context.startActivity(intent);
                break;
            case 13:
            	intent.setClass(context, WingShopHomePagerActivity.class);
                context.startActivity(intent);
                break;
            case 14:
            	intent.setClass(context, EsurfingActivity.class);
            	context.startActivity(intent);
            	break;
            case 15:
            	intent.setClass(context, PlusFlowActivity.class);
            	context.startActivity(intent);
            	break;
            case 16:
				intent.setClass(context, EsurfingBagActivity.class);
				context.startActivity(intent);
				break;
            case 17:
				intent.setClass(context, FeedbackActivity.class);
				context.startActivity(intent);
				break;
            }
			break;
		case 3:
			// aValue must not be null because equals is called on it; "ifree" sends the same name
			// and linkUrl extras to WebViewUploadFile instead of EsurfingLinkActivity.
			if(aValue.equals("ifree")) {
				intent.setClass(context, WebViewUploadFile.class);
				intent.putExtra("name", aValue);
				intent.putExtra("linkUrl", aGoUrl);
			} else {
				intent.setClass(context, EsurfingLinkActivity.class);
				intent.putExtra("name", aValue);
				intent.putExtra("linkUrl", aGoUrl);
			}
			context.startActivity(intent);
			break;
		case 2:
			intent.setClass(context, WebModelActivity.class);
			intent.putExtra("linkUrl", aGoUrl);
			context.startActivity(intent);
			break;
		case 4:
			intent.setClass(context, ActivDetailActivity.class);
			// For this type aKey is passed on unparsed, as a string id.
			intent.putExtra("cityactivId", aKey);
			context.startActivity(intent);
			break;
		}
	}

}
