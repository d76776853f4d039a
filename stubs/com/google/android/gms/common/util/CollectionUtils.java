/*
 * Stand-in for Google Play services' CollectionUtils: only the member the project calls.
 */
package com.google.android.gms.common.util;

import java.util.Collection;

public final class CollectionUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
