/*
 * Maps free-form recognized text to one of seven fixed command ids using offline keyword search,
 * and maps those ids to the fixed phrases the session sends. Text is normalized to CJK ideographs
 * and lowercase ASCII alphanumerics. Each command's keyword list is scanned in order, and the
 * first non-negated keyword found for that command counts. Across commands, the longest counted
 * keyword wins. One shared instance builds the table in its constructor and only reads it
 * afterward.
 */
package com.valmebex.roki.utils.aliasr;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 做菜语音：纯离线关键词匹配，将识别文本映射为固定指令。
 */
public final class CookAsrCommandMatcher {
    private static final CookAsrCommandMatcher INSTANCE = new CookAsrCommandMatcher();

    public static final String COOK_NEXT = "cook.next";
    public static final String COOK_LAST = "cook.last";
    public static final String COOK_CURRENT = "cook.current";
    public static final String COOK_AGAIN = "cook.again";
    public static final String COOK_PAUSE = "cook.pause";
    public static final String COOK_END = "cook.end";
    public static final String COOK_QUIT = "cook.quite";

    /**
     * Insertion order matters: between keywords of equal length from different commands, the
     * command inserted earlier wins.
     */
    private final LinkedHashMap<String, String[]> keywordTable = new LinkedHashMap<>();

    private CookAsrCommandMatcher() {
        // Within a list only the first keyword found counts. Example: for "暂停一下然后下一步", NEXT counts
        // "下一步" (3 chars), while PAUSE stops at "暂停" (2) and never tries "暂停一下", so NEXT wins.
        keywordTable.put(COOK_NEXT, new String[]{
                "下一步", "下一部", "下个步骤", "下一个", "下步", "下一",
                "继续", "接着来", "接着", "往下", "后面一个", "next"
        });
        keywordTable.put(COOK_LAST, new String[]{
                "上一步", "上一部", "上个步骤", "上一个", "上步", "上一",
                "返回上一步", "返回", "回退", "往前", "前面一个", "退一步", "back"
        });
        keywordTable.put(COOK_CURRENT, new String[]{
                "再说一遍", "再说一次", "再念一遍", "重复一遍", "重复一次",
                "重新说一遍", "重新播报", "重新说", "再读一遍", "再播报一遍",
                "听不清", "没听清"
        });
        keywordTable.put(COOK_AGAIN, new String[]{
                "再来一次", "再来一遍", "再放一次", "再播一次", "again", "repeat"
        });
        keywordTable.put(COOK_PAUSE, new String[]{
                "暂停", "暂停一下", "先停一下", "停一下", "停一会", "pause"
        });
        keywordTable.put(COOK_END, new String[]{
                "结束烹饪", "结束做菜", "结束做饭", "烹饪结束", "做菜结束",
                "完成烹饪", "烹饪完成", "做好了", "做完了", "结束工作", "结束"
        });
        keywordTable.put(COOK_QUIT, new String[]{
                "退出烹饪", "退出做菜", "不做了", "不煮了", "退出"
        });
    }

    public static CookAsrCommandMatcher getInstance() {
        return INSTANCE;
    }

    public String commandForText(String text) {
        String normalized = normalize(text);
        if (TextUtils.isEmpty(normalized)) return null;

        String bestCommand = null;
        int bestLen = 0;
        for (Map.Entry<String, String[]> entry : keywordTable.entrySet()) {
            String command = entry.getKey();
            for (String keyword : entry.getValue()) {
                // indexOf finds only the first occurrence. If that one is negated, later
                // occurrences of the same keyword are not tried, and the scan moves on to the next
                // keyword.
                int idx = normalized.indexOf(keyword);
                if (idx < 0 || isNegated(normalized, idx)) {
                    continue;
                }
                // The strict comparison keeps the earlier command on ties. The break stops at the
                // first usable keyword, whether or not it was longer.
                if (keyword.length() > bestLen) {
                    bestLen = keyword.length();
                    bestCommand = command;
                }
                break;
            }
        }
        return bestCommand;
    }

    public boolean isTerminalCommand(String command) {
        return COOK_END.equals(command) || COOK_QUIT.equals(command);
    }

    /**
     * 将指令映射为 setStep 短语。
     */
    public String toSetStepPhrase(String command) {
        if (command == null) return null;
        switch (command) {
            case COOK_NEXT:
                return "下一步";
            case COOK_LAST:
                return "上一步";
            case COOK_AGAIN:
                return "再来一次";
            case COOK_CURRENT:
                return "再说一遍";
            case COOK_PAUSE:
                return "暂停";
            case COOK_END:
                return "结束工作";
            case COOK_QUIT:
                return "退出";
            default:
                return null;
        }
    }

    /**
     * Keeps code points U+4E00–U+9FFF and ASCII letters and digits, and drops everything else.
     * Example: "Next, 下一步!" becomes "next下一步". Empty or null input yields "".
     */
    private static String normalize(String text) {
        if (TextUtils.isEmpty(text)) return "";
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            if (cp >= 0x4E00 && cp <= 0x9FFF) {
                sb.appendCodePoint(cp);
            } else if (cp >= '0' && cp <= '9' || cp >= 'a' && cp <= 'z' || cp >= 'A' && cp <= 'Z') {
                sb.append(Character.toLowerCase((char) cp));
            }
        }
        return sb.toString().toLowerCase(Locale.US);
    }

    /**
     * Any of these characters found just before a match marks that match as negated.
     */
    private static final String NEGATION = "不别没勿甭";

    /**
     * Looks at up to two characters before the match. Example: in "不要暂停", "暂停" sits at index 2 and
     * the prefix "不要" contains 不, so the match is negated. A match at index 0 is never negated,
     * which lets "不做了" still match.
     */
    private static boolean isNegated(String normalized, int matchIdx) {
        if (matchIdx <= 0) return false;
        int start = Math.max(0, matchIdx - 2);
        String prefix = normalized.substring(start, matchIdx);
        for (int i = 0; i < prefix.length(); i++) {
            if (NEGATION.indexOf(prefix.charAt(i)) >= 0) {
                return true;
            }
        }
        return false;
    }
}
