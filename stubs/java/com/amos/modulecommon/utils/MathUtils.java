// Replaces the com.amos.modulecommon library, which is not available: written from the app's calls.
package com.amos.modulecommon.utils;

import java.math.BigDecimal;

public class MathUtils {
    /** The number in the text rounded to scale decimals; 0 when the text is no number. */
    public static double format2Double(String value, int scale) {
        try {
            return new BigDecimal(String.valueOf(value).trim()).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
