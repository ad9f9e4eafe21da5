/*
 * Keeps a short recently viewed list of SubLine objects, stored through FileKit under one fixed
 * key; adding replaces any entry with the same name, and reading returns entries newest first.
 */
package com.mirito.szjt.ui;

import android.content.Context;

import com.hualong.framework.kit.FileKit;
import com.mirito.szjt.bean.SubLine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class LineDataCenter {
	private final static String HISTORY_LINE = "history_line";
	public static void addHistoryLine(Context ctx,SubLine line){
		List<SubLine> lineList ;
		Object obj = FileKit.getObject(ctx, HISTORY_LINE);
		if(null!=obj){
			lineList = (List<SubLine>) obj;
			Iterator<SubLine> it = lineList.iterator();
			while(it.hasNext()){
				SubLine o = it.next();
				if(null!=o.getName()){
					// Entries match by name, so re-adding a line moves it to the end instead of
					// duplicating it.
					if(o.getName().equals(line.getName())){
						it.remove();
					}
				}
			}
		}else{
			lineList = new ArrayList<SubLine>();
		}
		// keep at most 6 entries, dropping the oldest
		lineList.add(line);
		if(lineList.size()>6){
			lineList.remove(0);
		}
		FileKit.save(ctx, lineList, HISTORY_LINE);
	} 
	
	public static List<SubLine> getHistoryLines(Context ctx){
		List<SubLine> lineList = null;
		Object obj = FileKit.getObject(ctx, HISTORY_LINE);
		if(null!=obj){
			lineList = (List<SubLine>) obj;
		}
		if(null!=lineList){
			// Reversing puts the last added entry first; a null return means nothing was saved
			// yet.
			Collections.reverse(lineList);
		}
		return lineList;
	}
}
