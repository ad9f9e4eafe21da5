/*
 * Static entry points that run a SAX DefaultHandler over XML taken from a URL or from a stream.
 * parseLineTimeByUrl pairs the URL overload with an XmlLineTimeHandler and returns the LineTime it
 * built. The URL overload opens the stream, delegates to the stream overload and closes the stream
 * afterwards. Both overloads log any failure and rethrow it as XmlParseException carrying only the
 * original message.
 */
package com.mirito.szjt.xml;

import com.hualong.framework.log.Logger;
import com.mirito.szjt.bean.LineTime;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class XmlParse {

	private static final String TAG = XmlParse.class.getSimpleName();

	public static LineTime parseLineTimeByUrl(String url)
			throws XmlParseException {
		XmlLineTimeHandler handler = new XmlLineTimeHandler();
		parse(url, handler);
		// Returns null when the document contained no LineInfo element.
		return handler.getLineTime();
	}

	public static void parse(String urls, DefaultHandler handler)
			throws XmlParseException {
		InputStream ins = null;
		try {
			// A malformed URL, a connection failure and a parse error all reach the catch below;
			// the stream is closed in finally even then, and a failure while closing is ignored.
			URL url = new URL(urls);
			ins = url.openStream();
			parse(ins, handler);
		} catch (Exception e) {
			Logger.e(TAG, "Xml Parse Exception!!", e);
			throw new XmlParseException(e.getMessage());
		} finally {
			if (ins != null) {
				try {
					ins.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	public static void parse(InputStream stream, DefaultHandler handler)
			throws XmlParseException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// XmlLineTimeHandler matches localName, which only a namespace-aware parser fills in
		factory.setNamespaceAware(true);
		try {
			SAXParser saxParser = factory.newSAXParser();
			XMLReader reader = saxParser.getXMLReader();
			// Do not resolve external entities from remote documents
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setContentHandler(handler);
			// The InputSource leaves encoding detection to the parser, and the stream is not
			// closed here; the caller that opened it closes it.
			InputSource ins = new InputSource(stream);
			reader.parse(ins);
		} catch (Exception e) {
			Logger.e(TAG, "Xml Parse Exception!!", e);
			throw new XmlParseException(e.getMessage());
		}
	}
}
