/*
 * Holds a standalone copy of the character-interleaving helper; it behaves like
 * HtmlGetParameter.mixTure, so "ab" and "123" give "a1b23".
 */
package com.velbelia.zjsz.html.util;

public class MixedMethod {
	
	public static String mixTure(String pos1, String pos2) {
		String pos = "";
		int length1 = pos1.split("").length;
		int length2 = pos2.split("").length;
		int length = (length1 > length2) ? length1 : length2;
		for (int i = 0; i < length; i++) {
			if (length1 > i) {
				pos += pos1.split("")[i];
			}
			if (length2 > i) {
				pos += pos2.split("")[i];
			}
		}
		return pos;
	}
}
