/*
 * Removes every inline style="..." attribute, with its leading space, from an HTML string.
 */
package com.valmebex.roki.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichTextHelp {

    public static String removeHtmlStyle(String html) {
        // The lazy .*? stops at the first closing quote, so <p style="a:b"> becomes <p>.
        String regEx = " style=\"(.*?)\"";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(html);
        if (matcher.find()) {
            return matcher.replaceAll("");
        }
        return html;
    }
}
