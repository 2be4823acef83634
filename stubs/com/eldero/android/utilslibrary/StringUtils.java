// Stand-in for the eldero utility library (com.eldero.android.utilslibrary.StringUtils).
package com.eldero.android.utilslibrary;

public class StringUtils {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
