/*
 * Static helpers that need no Context.
 */
package com.l1512.frame.utils;

import java.util.Collection;

/**
 * 与 Context 无关的静态工具
 */
public class HuiToolUtils {

    /**
     * null、全空白的字符串、空数组、空集合 都算空
     */
    public static boolean isBlank(Object obj) {
        if (obj == null) return true;
        // trim drops every character up to and including the space character, so a string of tabs
        // and newlines also counts as blank.
        if (obj instanceof CharSequence) return obj.toString().trim().length() == 0;
        if (obj instanceof Object[]) return ((Object[]) obj).length == 0;
        if (obj instanceof Collection) return ((Collection) obj).isEmpty();
        // Anything else, including primitive arrays and maps, is never blank.
        return false;
    }
}
