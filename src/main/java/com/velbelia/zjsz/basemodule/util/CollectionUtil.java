/*
 * Removes duplicates by passing the list through a LinkedHashSet, which keeps the first
 * occurrences in order; for example [b, a, b] gives [b, a].
 */
package com.velbelia.zjsz.basemodule.util;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CollectionUtil {
	/**
	 * 从集合list列表中取出重复元素，重复元素只保留一个
	 * @param list
	 * @return
	 */
	public static List<?> noRepetition(List<?> list) {
		Set<Object> hs = new LinkedHashSet<Object>(list);
		list = new ArrayList<Object>(hs);
		return list;
	}
}
