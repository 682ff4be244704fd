/*
 * Writes a positive int in Chinese numerals by prefixing each digit and its place unit, starting
 * from the lowest digit, then collapsing zeros with regex replacements.
 */
package com.valmebex.roki.utils;

public class NumberUtils {
    public static String int2chineseNum(int n) {
        String[] num = new String[]{"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        String[] unit = new String[]{"", "十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千"};
        //当前位对应的单位下标
        int j = 0;
        String sum = "";
        // Example: 10 first becomes 一十零, and dropping the trailing 零 gives 一十. Zero or negative
        // input skips the loop and returns an empty string.
        while (n > 0) {
            sum = num[n % 10] + unit[j] + sum;
            n = n / 10;
            j++;
        }
        //处理零
        String sum1 = sum.replaceAll("零[千百十]", "零");
        String sum2 = sum1.replaceAll("零+万", "万");
        String sum3 = sum2.replaceAll("零+亿", "亿");
        String sum4 = sum3.replaceAll("亿万", "亿零");
        String sum5 = sum4.replaceAll("零+", "零");
        String sum6 = sum5.replaceAll("零$", "");
        return sum6;
    }
}
