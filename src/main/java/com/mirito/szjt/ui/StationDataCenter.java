/*
 * Keeps a short history of viewed stations as one list stored through FileKit under a single key.
 * Adding removes any entry with the same name, appends the new one and keeps at most six. Reading
 * returns the stored list newest first, or null when nothing has been saved.
 */
package com.mirito.szjt.ui;

import android.content.Context;

import com.hualong.framework.kit.FileKit;
import com.mirito.szjt.bean.SubStation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class StationDataCenter {
    
    private final static String HISTORY_STATION = "history_station";
    
    
    @SuppressWarnings("unchecked")
    public static void addHistoryStation(Context context, SubStation subStation) {
        
        List<SubStation> list = null;
        Object object = FileKit.getObject(context, HISTORY_STATION);
        if (object != null) {
            list = (List<SubStation>)object;
            Iterator<SubStation> iter = list.iterator();
            while (iter.hasNext()) {
                SubStation sub = iter.next();
                // Entries are matched by name, not id, so re-adding a station moves it to the end
                // instead of duplicating it.
                if (sub.getName()!=null && sub.getName().equals(subStation.getName())) {
                    iter.remove();
                }
            }
        } else {
            list = new ArrayList<SubStation>();
        }
        list.add(subStation);
        // Example: six stored entries A to F plus G gives seven, so A, the oldest at index 0, is
        // dropped, leaving B to G.
        if (list.size() > 6) {
            list.remove(0);
        }
        FileKit.save(context, list, HISTORY_STATION);
    }
    
    
    @SuppressWarnings("unchecked")
	public static List<SubStation> getHistoryStations(Context context) {
        List<SubStation> list = null;
        Object object = FileKit.getObject(context, HISTORY_STATION);
        if (object != null) {
            list = (List<SubStation>)object;
        }
        if (list != null) {
            // The list is reversed in place so the most recently added entry comes first.
            Collections.reverse(list);
        }
        return list;
    }
    
}
