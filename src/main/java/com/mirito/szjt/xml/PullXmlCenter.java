/*
 * Static helpers that turn XML responses into bean lists with Android's pull parser. Each parse
 * method returns null for a null stream, walks the parser events and closes the stream in a
 * finally block, whether parsing succeeds or throws. Two styles are used. parseTransferPlans and
 * the two favourites parsers keep a current object that is created at a start tag and appended at
 * the matching end tag. parseLineInfos and parseStationInfos instead hand each repeated element to
 * readLineInfo or readStationInfo, which read it through its own end tag.
 */
package com.mirito.szjt.xml;

import android.content.Context;
import android.util.Xml;

import com.hualong.framework.kit.StringKit;
import com.mirito.szjt.bean.LineInfo;
import com.mirito.szjt.bean.Route;
import com.mirito.szjt.bean.RoutePlan;
import com.mirito.szjt.bean.StationInfo;
import com.mirito.szjt.bean.SubLine;
import com.mirito.szjt.bean.SubStation;
import com.mirito.szjt.data.OffLineDataCenter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PullXmlCenter {

	/**
	 * A null namespace lets require() match the tag name without checking any namespace.
	 */
	private static final String NS = null;
	
	/**
	 * 解析Plan获得的NBS获得的XML文件
	 * @param ins
	 * @param mContext
	 * @return List<RoutePlan>
	 */
	public static List<RoutePlan> parseTransferPlans(InputStream ins, Context mContext) 
		throws XmlPullParserException, IOException {
		// A missing stream yields null, not an empty list.
		if (ins == null)
			return null;
		try {
			XmlPullParser parser = getParser(ins);
			List<RoutePlan> planList = new ArrayList<RoutePlan>();
			List<Route> lineList = null;
			RoutePlan plan = null;
			Route r = null;
			SubStation subStation = null;
			
			// The first next() moves past START_DOCUMENT; the switch then reads getEventType,
			// which equals event at that point.
			int event = parser.next();
			while(event != XmlPullParser.END_DOCUMENT) {
				switch(parser.getEventType()) {
				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					// A Line start tag creates the Route that the following LineID, Category,
					// station and Num tags fill in, so those tags must come after a Line start; a
					// LineList start begins a new plan with a fresh route list.
					if("Line".equals(tag)) {
						r = new Route();
					}else if("LineID".equals(tag)) {
						String lineId = parser.nextText();
						r.setIds(lineId);
					}else if("Category".equals(tag)) {
						int category = Integer.parseInt(parser.nextText());
						r.setCategory(category);
					}else if("sStationID".equals(tag)) {
						// Station IDs are resolved to SubStation objects through OffLineDataCenter
						// with the given Context; the context is used only for these two tags.
						subStation = OffLineDataCenter.findStationById(parser.nextText(), mContext);
						r.setStartStation(subStation);
					}else if("eStationID".equals(tag)) {
						subStation = OffLineDataCenter.findStationById(parser.nextText(), mContext);
						r.setEndStation(subStation);
					}else if("Num".equals(tag)) {
						// Only the first comma-separated value is kept, so text 12,3 gives a
						// station count of 12; non-numeric text throws NumberFormatException, as
						// it does for Category.
						String[] nums = parser.nextText().split(",");
						r.setStationNum(Integer.parseInt(nums[0]));
					}else if("LineList".equals(tag)) {
						plan = new RoutePlan();
						lineList = new ArrayList<Route>();
					}
					break;
				case XmlPullParser.END_TAG:
					String endTag = parser.getName();
					// Closing Line appends the current route to the open list; closing LineList
					// attaches that list to its plan and adds the plan, so each LineList becomes
					// one RoutePlan, in document order.
					if("Line".equals(endTag)) {
						lineList.add(r);
					}else if("LineList".equals(endTag)) {
						plan.setRouteList(lineList);
						planList.add(plan);
					}
					break;
				}
				event = parser.next();
			}
			return planList;
		} finally {
			if(ins != null) {
				ins.close();
			}
		}
	}
	
	/**
	 * 解析获得NBS获得的所有公交线路的基本信息
	 * 不包括站点信息
	 * @param is
	 * @return List<LineInfo>
	 */
	public static List<LineInfo> parseLineInfos(InputStream is) 
				throws IOException, XmlPullParserException {
		if(is == null)
			return null;
		try {
			XmlPullParser parser = getParser(is);
			// nextTag skips the prolog and whitespace to the root element, and require throws
			// XmlPullParserException unless that element is LineList.
			parser.nextTag();
			parser.require(XmlPullParser.START_TAG, NS, "LineList");
			List<LineInfo> lines = new ArrayList<LineInfo>();
			// Loops until the end tag named LineList; text, other end tags and start tags other
			// than Line are skipped, while readLineInfo consumes each Line so its children never
			// reach this loop.
			while(parser.next() != XmlPullParser.END_TAG 
					|| !"LineList".equals(parser.getName())) {
				if(parser.getEventType() == XmlPullParser.START_TAG) {
					String name = parser.getName();
					if("Line".equals(name)) {
						lines.add(readLineInfo(parser));
					}
				}
			}
			return lines;
		} finally {
			is.close();
		}
	}
	
	/**
	 * 解析在NBS上用户保存的线路
	 */
	public static List<SubLine> parseFavoriteLines(InputStream is) 
				throws IOException, XmlPullParserException {
		if(is == null)
			return null;
		try {
			XmlPullParser parser = getParser(is);
			// After nextTag the current event is the root start tag, so the loop reads
			// getEventType first and handles the root before calling next().
			parser.nextTag();
			List<SubLine> linelist = new ArrayList<SubLine>();
			SubLine line = null;
			int event = parser.getEventType();
			while(event != XmlPullParser.END_DOCUMENT) {
				switch(event) {
				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					// A Favorite start tag creates the record that the ID, Name, Direction and
					// FavoriteID tags fill in; the record is appended when Favorite closes.
					if("Favorite".equals(tag)) {
						line = new SubLine();
					}else if("ID".equals(tag)) {
						line.setId(parser.nextText());
					}else if("Name".equals(tag)) {
						line.setName(parser.nextText());
					}else if("Direction".equals(tag)) {
						line.setDirection(parser.nextText());
					}else if("FavoriteID".equals(tag)) {
						line.setFavId(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					String endTag = parser.getName();
					if("Favorite".equals(endTag)) {
						linelist.add(line);
					}
					break;
				}
				event = parser.next();
			}
			return linelist;
		} finally {
			if(is != null)
				is.close();
		}
		
	}
	
	/**
	 * 解析在NBS上用户保存的站点
	 */
	public static List<SubStation> parseFavoriteStations(InputStream is) 
	throws IOException, XmlPullParserException {
		if(is == null)
			return null;
		try {
			XmlPullParser parser = getParser(is);
			parser.nextTag();
			List<SubStation> list = new ArrayList<SubStation>();
			int event = parser.getEventType();
			SubStation s = null;
			while(event != XmlPullParser.END_DOCUMENT) {
				switch(event) {
				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					// Same pattern as parseFavoriteLines, but it builds SubStation records and
					// reads Position where the line parser reads Direction.
					if("Favorite".equals(tag)) {
						s = new SubStation();
					}else if("ID".equals(tag)) {
						s.setId(parser.nextText());
					}else if("Name".equals(tag)) {
						s.setName(parser.nextText());
					}else if("Position".equals(tag)) {
						s.setPosition(parser.nextText());
					}else if("FavoriteID".equals(tag)) {
						s.setFavId(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					String endTag = parser.getName();
					if("Favorite".equals(endTag)) {
						list.add(s);
					}
					break;
				}
				event = parser.next();
			}
			return list;
		} finally {
			if(is != null)
				is.close();
		}
		
	}
	
	
	/**
	 * 解析NBS获得某条线路的站点信息
	 * 包括到站时间
	 */
	public static List<StationInfo> parseStationInfos(InputStream is) 
		throws XmlPullParserException, IOException {
		if(is == null)
			return null;
		try {
			XmlPullParser parser = getParser(is);
			parser.nextTag();
			List<StationInfo> stations = new ArrayList<StationInfo>();
			// Unlike parseLineInfos, the root element is not checked; reading stops at the end tag
			// named StationList, and readStationInfo reads each Station element whole.
			while(parser.next() != XmlPullParser.END_TAG 
					|| !"StationList".equals(parser.getName())) {
				if(parser.getEventType() == XmlPullParser.START_TAG) {
					String name = parser.getName();
					if("Station".equals(name)) {
						stations.add(readStationInfo(parser));
					}
				}
			}
			return stations;
		} finally {
			if(is != null)
				is.close();
		}
	}
	
	
	/**
	 * Shared parser setup: namespace processing is off, so getName returns tag names as written,
	 * and a null encoding lets the parser detect the encoding from the stream.
	 */
	private static XmlPullParser getParser(InputStream ins) throws XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
		parser.setInput(ins, null);
		return parser;
	}
	
	private static LineInfo readLineInfo(XmlPullParser parser) 
				throws XmlPullParserException, IOException {
		// Must be called with the parser on a Line start tag, and returns with it on the matching
		// Line end tag, so the caller's loop continues after the element.
		parser.require(XmlPullParser.START_TAG, NS, "Line");
		LineInfo line = new LineInfo();
		// Each recognised child is read with nextText, which leaves the parser on that child's end
		// tag; unrecognised children are passed over.
		while(parser.next() != XmlPullParser.END_TAG 
				|| !"Line".equals(parser.getName())) {
			if(parser.getEventType() == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if("Name".equals(name)) {
					line.setName(parser.nextText());
				}else if("Direction".equals(name)) {
					line.setDirection(parser.nextText());
				}else if("ID".equals(name)){
					line.setId(parser.nextText());
				}else if("StationCName".equals(name)){
					line.setStation(parser.nextText());
				}else if("Distince".equals(name)){
					// When StringKit reports the text empty, the distance becomes -2; otherwise
					// the text must be an integer, so 350 gives 350, and anything else throws
					// NumberFormatException.
					String dis = parser.nextText();
					int distance;
					if(StringKit.isEmpty(dis)) {
						distance = -2;
					}else {
						distance = Integer.parseInt(dis);
					}
					line.setDistance(distance);
				}
			}
		}
		return line;
	}
	
	private static StationInfo readStationInfo(XmlPullParser parser) 
				throws XmlPullParserException, IOException {
		// Same contract as readLineInfo, applied to a Station element; InTime and OutTime are kept
		// as the raw strings.
		parser.require(XmlPullParser.START_TAG, NS, "Station");
		StationInfo stationInfo = new StationInfo();
		while(parser.next() != XmlPullParser.END_TAG
				|| !"Station".equals(parser.getName())) {
			if(parser.getEventType() == XmlPullParser.START_TAG) {
				String tag = parser.getName();
				if("StationCName".equals(tag)) {
					stationInfo.setName(parser.nextText());
				}else if("ID".equals(tag)) {
					stationInfo.setId(parser.nextText());
				}else if("Code".equals(tag)) {
					stationInfo.setCode(parser.nextText());
				}else if("InTime".equals(tag)) {
					stationInfo.setInTime(parser.nextText());
				}else if("OutTime".equals(tag)) {
					stationInfo.setOutTime(parser.nextText());
				}
			}
		}
		return stationInfo;
	}
	
	public static List<String> getKeywords(InputStream ins) 
					throws XmlPullParserException, IOException {
		try {
			// This parser is built without getParser, so namespace processing keeps the parser's
			// default.
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(ins, null);
			// The first event is START_DOCUMENT, which creates the list, so a document without
			// Name elements yields an empty list; the text of every Name element at any depth is
			// added in document order.
			int event = parser.getEventType();
			List<String> lines = null;
			while(event != XmlPullParser.END_DOCUMENT) {
				switch(event) {
				case XmlPullParser.START_DOCUMENT:
					lines = new ArrayList<String>();
					break;
				case XmlPullParser.START_TAG:
					String tag = parser.getName();
					if("Name".equals(tag)) {
						String name = parser.nextText();
						lines.add(name);
					}
					break;
				}
				event = parser.next();
			}
			return lines;
		} finally {
			if(ins != null) {
				ins.close();
			}
		}
	}
}
