/*
 * Null-safe emptiness test: a null collection and a zero-element one both count as empty.
 */
package md.cc.base;

import java.util.Collection;

public class JDKUtils {

    /**
     * null 或没有元素
     */
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
