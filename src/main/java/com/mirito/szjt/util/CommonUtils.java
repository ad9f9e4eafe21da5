/*
 * Stateless static helpers that turn raw values into display text or pixel sizes. Each one works
 * only on its arguments and, where one is given, the passed Context's resources.
 */
package com.mirito.szjt.util;

import android.content.Context;
import android.util.TypedValue;

import com.hualong.framework.kit.StringKit;
import com.mirito.szjt.R;

import java.util.Random;

public class CommonUtils {
	
	/**
	 * 返回字符串开头的连续数字
	 * 
	 * @param src
	 * @return
	 */
	public static String getDigit(String src){
		if(src == null) {
			return null;
		} else {
			StringBuffer result = new StringBuffer();
			for(int i=0; i< src.length(); i++) {
				char ch = src.charAt(i);
				if(Character.isDigit(ch)){
					result.append(ch);
				} else {
					break;
				}
			}
			// With no leading digit the input comes back unchanged: "12路" gives "12", while "K8"
			// stays "K8".
			if(result.length() != 0) src = result.toString();
		}
		return src;
	}
	
	public static String getRandomPhone(){
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		sb.append(13);
		// Nine random digits, for i = 2 to 10, follow the prefix "13", so the result is always 11
		// characters.
		for(int i=2;i<11;i++){
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}
	

    public static String convertDegreeToDescription(float degree) {
        String discription = "";
        // Sixteen sectors of 22.5 degrees, each centred on its direction, so 0 to 11.25 and values
        // above 348.75 up to 360 both give north; values outside 0..360 return the empty string.
        // Example: 45 falls in 33.75..56.25 and gives 东北.
        if (degree >= 0 && degree <= 11.25 || degree <= 360 && degree > 348.75) {
            discription = "北";
        } else if (degree > 11.25 && degree <= 33.75) {
            discription = "东北偏北";
        } else if (degree > 33.75 && degree <= 56.25) {
            discription = "东北";
        } else if (degree > 56.25 && degree <= 78.75) {
            discription = "东北偏东";
        } else if (degree > 78.75 && degree <= 101.25) {
            discription = "东";
        } else if (degree > 101.25 && degree <= 123.75) {
            discription = "东南偏东";
        } else if (degree > 123.75 && degree <= 146.25) {
            discription = "东南";
        } else if (degree > 146.25 && degree <= 168.75) {
            discription = "东南偏南";
        } else if (degree > 168.75 && degree <= 191.25) {
            discription = "南";
        } else if (degree > 191.25 && degree <= 213.75) {
            discription = "西南偏南";
        } else if (degree > 213.75 && degree <= 236.25) {
            discription = "西南";
        } else if (degree > 236.25 && degree <= 258.75) {
            discription = "西南偏西";    			
        } else if (degree > 258.75 && degree <= 281.25) {
            discription = "西";    			
        } else if (degree > 281.25 && degree <= 303.75) {
            discription = "西北偏西";
        } else if (degree > 303.75 && degree <= 326.25) {
            discription = "西北";
        } else if (degree > 326.25 && degree <= 348.75) {
            discription = "西北偏北";
        }
        return discription;
    }
    
    /**
	 * 返回还有n站、即将进站
	 * 
	 * @param distance
	 * @return
	 */
	public static String getDistanceDesc(int distance, Context context) {
		String result = "";
		// 1 gives the incoming text and -1 the no-bus text, while 0 and -2 give an empty string.
		// Any other value formats distance - 1, so 4 shows 3 remaining.
		if(distance == 1) {
			result = context.getString(R.string.station_info_incoming);
		} else if(distance == -1) {
			result = context.getString(R.string.station_info_nobus);
		} else if(distance != -2 &&  distance != 0) {
			result = String.format(context.getString(R.string.station_info_remain), distance -1);
		} 
		return result;
	}
	
    /** 
     * 根据手机的分辨率从 dp 的单位 转成为 px 
     */  
    public static int dip2px(Context mContext, float dpValue) {  
        float fPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, mContext.getResources().getDisplayMetrics());
        // Rounds instead of truncating: at density 1.5, 7dp is 10.5px and becomes 11.
        return Math.round(fPx);
    }

	/**
	 * 返回交通卡缩略号
	 * @param card
	 * @return
	 */
	public static String getShortCard(String card){
		// Empty strings and strings shorter than 7 are returned as they are; otherwise indexes 5
		// and 6 become "**", so "12345678" turns into "12345**8".
		if(!StringKit.isNotEmpty(card) || card.length()<7 )
			return card;
		
		// 只隐藏第6、7位
		return card.substring(0, 5) + "**" + card.substring(7);
	}
	
	public static String getShortTime(String time){
		if(time == null || time.length() <= 5){
			return time;
		}
		// Keeps the first five characters, so "08:30:00" becomes "08:30"; null and strings of up
		// to five characters are returned unchanged.
		return time.substring(0, 5);
	}
}
