/*
 * Maps a rule code to an empty string for the manual rule, to auto for six threshold, trend,
 * overtime and section codes, and to null for anything else.
 */
package com.valmebex.common.util;

public class PotRecipeRuleUtils {
    public static String getRecipeRuleByCode(String code)
    {
         // Switching on a null String throws NullPointerException, so code must not be null.
         switch (code)
         {
             case "RULE_CODE_RULE_MANUAL":
                 return "";
             case "RULE_UP_THRESHOLD":
                 return "auto";
             case "RULE_DOWN_THRESHOLD":
                 return "auto";
             case "RULE_OVERTIME":
                 return "auto";
             case "RULE_ACCELERATE_TREND":
                 return "auto";
             case "RULE_TEMPERATURE_TREND":
                 return "auto";
             case "RULE_SECTION_TEMP":
                 return "auto";
             default://未处理、error
                 return null;
         }
    }
}
