/*
 * Returns a fixed-size list backed by the array, so writes show through both ways.
 */
package util;

import java.util.Arrays;
import java.util.List;

public final class CollectionUtils {
    public static <T> List<T> listOf(T[] items) {
        return Arrays.asList(items);
    }
}
