/*
 * Formats counts for display, showing counts from 10000 up in units of ten thousand with a "w"
 * suffix.
 */
package com.ixvalix.common.utils;

import java.math.BigDecimal;

public class NumberFormatter {

    public static String formatCount(int sourceCount){
        String result = "";
        if(sourceCount >= 10000){
            // Rounded half up to one decimal, with ".0" dropped: 12345 gives "1.2w", 19960 gives
            // "2w", and 9999 stays "9999".
            BigDecimal d = new BigDecimal((double)sourceCount / 10000);
            double value = d.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            if(value > (int)value){
                result = value + "w";
            }else {
                result = (int)value + "w";
            }
        }else{
            result = "" + sourceCount;
        }

        return result;
    }
}
