/*
 * Maps an air quality index given as text to a grade, a description and a display colour.
 */
package com.mirito.szjt.util;

import android.graphics.Color;

import com.hualong.framework.log.Logger;

/**
 * pm2.5工具类
 */
public class PmUtils {

    public static String[] getLevel(String pms){
        // The slots are grade, description, a third slot this method never fills, and the colour
        // as a decimal int string. Input that fails to parse, including null, leaves these
        // defaults.
        String[] levels = new String[]{"N/A", "N/A", "N/A", "0"};
        try {
            int iAQI = Integer.parseInt(pms);
            // The bands end at 50, 100, 150, 200 and 300, so "120" gives 三级, 轻度污染 and orange;
            // negative values fall into the first band.
            if (iAQI < 51) {
                levels[0] = "一级";
                levels[1] = "优";
                // Color.rgb sets alpha to 0xFF, so the string holds a negative number, which
                // Integer.parseInt reads back as the same colour.
                levels[3] = Color.rgb(0x0, 0xe4, 0x00) + "";
            } else if (iAQI < 101) {
                levels[0] = "二级";
                levels[1] = "良";
                levels[3] = Color.rgb(0xff, 0xff, 0x00) + "";
            } else if (iAQI < 151) {
                levels[0] = "三级";
                levels[1] = "轻度污染";
                levels[3] = Color.rgb(0xff, 0x7e, 0x00) + "";
            } else if (iAQI < 201) {
                levels[0] = "四级";
                levels[1] = "中度污染";
                levels[3] = Color.rgb(0xff, 0x00, 0x00) + "";
            } else if (iAQI < 301) {
                levels[0] = "五级";
                levels[1] = "重度污染";
                levels[3] = Color.rgb(0x99, 0x00, 0x4c) + "";
            } else if (301 <= iAQI) {
                levels[0] = "六级";
                levels[1] = "严重污染";
                levels[3] = Color.rgb(0x7e, 0x00, 0x23) + "";
            }
        } catch (Exception e) {
            Logger.e("PmUtils", e.getMessage(), e);
        }
        return levels;
    }
}
