/*
 * Removes duplicates from a list while keeping each value's first position; equality follows
 * equals and hashCode.
 */
package com.velbelia.zjsz.travel.util;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CollectionUtil {
    /**
     * @param list  需要去除重复项的数据列表
     */
    public static List<?> noRepetition(List<?> list) {

        // 利用LinkedHashSet特性：有序，且set中的数据都不重复
        Set<Object> s = new LinkedHashSet<Object>(list);
        // 获取无重复项的List集合
        return new ArrayList<Object>(s);
    }

}
