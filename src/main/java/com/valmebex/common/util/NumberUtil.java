/*
 * Formats counts as short display strings, switching to a scaled value with a unit suffix for
 * large values.
 */
package com.valmebex.common.util;

public class NumberUtil
{
    public static String converString(int value)
    {
        if (value<=0)
        {
            return "0";
        }
        if (value<10000)
        {
            return value+"";
        }
        double number=0;
        String unit="0";
        if (value>=10000)
        {
            unit="万";
            number=value/10000d;
        }
        // Rounds to two decimals, so 12345 gives 1.23 followed by the ten-thousand suffix;
        // String.format uses the default locale, so the decimal mark can vary.
        String s = String.format("%.2f", number);
        return s+ unit;
    }

    public static String converRecipeHotString(int value)
    {
        String unit="0";
        if (value<=0)
        {
            return "0";
        }
        if (value<10000)
        {
            return value+"";
        }
        double number=0;
        if (value>=10000)
        {
            unit="万";
            number=value/10000d;
        }
        // Checked after the ten-thousand branch so that it overrides it: 150000000 gives 1.50
        // followed by the hundred-million suffix.
        if (value>=100000000){
            number=value/100000000d;
            unit="亿";
        }
        String s = String.format("%.2f", number);
        return s+ unit;
    }

}
