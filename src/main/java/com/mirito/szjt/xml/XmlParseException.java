package com.mirito.szjt.xml;

/**
 * XML 读取或解析失败
 */
public class XmlParseException extends Exception {

	private static final long serialVersionUID = -6178410335212358341L;

	public XmlParseException(String message) {
		super(message);
	}
}
