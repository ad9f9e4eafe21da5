/*
 * SAX handler that builds one LineTime from a LineInfo element and logs how long the parse took.
 * startElement clears the text buffer and creates a fresh LineTime at each LineInfo start,
 * characters appends text, and endElement copies the buffered text into the LineTime field
 * matching the local name. The time and station elements must follow a LineInfo start, since
 * endElement writes into mLineTime. getLineTime returns the last LineInfo built, or null if the
 * document had none.
 */
package com.mirito.szjt.xml;

import com.hualong.framework.log.Logger;
import com.mirito.szjt.bean.LineTime;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlLineTimeHandler extends DefaultHandler {
	private final String TAG = getClass().getSimpleName();

	private final String TAG_LineInfo = "LineInfo";
	private final String TAG_FirstTime = "FirstTime";
	private final String TAG_LastTime = "LastTime";
	private final String TAG_FirstStationName = "FirstStationName";
	private final String TAG_LastStationName = "LastStationName";
	private final String TAG_FirstStationID = "FirstStationID";
	private final String TAG_LastStationID = "LastStationID";

	/**
	 * Set in startDocument and subtracted in endDocument to log the elapsed milliseconds.
	 */
	private long start_time;

	private LineTime mLineTime;

	/**
	 * Holds the text of the current element; SAX may deliver it in several characters calls, so
	 * pieces are appended and read only in endElement.
	 */
	private StringBuilder sb = new StringBuilder();

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		String value = new String(ch, start, length);
		sb.append(value);
		
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		long end = System.currentTimeMillis();
		Logger.d(TAG, "------------------Parse AD COST: "
				+ (end - start_time) + " ------------------");
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// The buffer is cleared at every start tag, so an element with children sees only the text
		// after its last child.
		String value = sb.toString();
		if (value != null) {
			if (TAG_FirstTime.equals(localName)) {
				mLineTime.setFirstTime(value);
			} else if (TAG_FirstStationID.equals(localName)) {
				mLineTime.setFirstStationId(value);
			} else if (TAG_FirstStationName.equals(localName)) {
				mLineTime.setFirstStationName(value);
			} else if (TAG_LastTime.equals(localName)) {
				mLineTime.setLastTime(value);
			} else if (TAG_LastStationID.equals(localName)) {
				mLineTime.setLastStationId(value);
			} else if (TAG_LastStationName.equals(localName)) {
				mLineTime.setLastStationName(value);
			}
		}
		
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		start_time = System.currentTimeMillis();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		sb.setLength(0);
		if (TAG_LineInfo.equals(localName)) {
			mLineTime = new LineTime();
		}
		
	}
	
	public LineTime getLineTime(){
		return mLineTime;
	}

}
