/*
 * Drives calculator-style number entry over two TextViews. The first holds the current value of up
 * to seven digits. The second holds a pending sign plus an operand of up to four digits, such as
 * "+30". CountInput edits the views for each key; add, reduce, save and equal evaluate value plus
 * operand through countData, clamp negative results to 0 and refuse totals above 9999999.
 */
package com.valmebex.roki.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;

public class CounterUtil {

    //计数器输入
    public static String CountInput(TextView textView, TextView textView1, String input) {
        String mtext = textView.getText().toString();
        String mtext1 = textView1.getText().toString();
        // Built from the text as it was before this key changes anything, so "120" with "+30"
        // gives "120+30".
        String expression = mtext + mtext1;
        switch (input) {
            case "del":
                if (TextUtils.isEmpty(mtext)) {

                } else {
                    // While an operand is pending, the last character of the operand view is
                    // removed, and at length one that removes the sign itself. Otherwise the value
                    // loses its last digit, and a single digit becomes "0".
                    if (mtext1.contains("+") || mtext1.contains("-")) {
                        if (mtext1.length() == 1) {
                            textView1.setText(mtext1.substring(0, mtext1.length() - 1));
                        } else {
                            textView1.setText(mtext1.substring(0, mtext1.length() - 1));
                        }
                    } else {
                        if(mtext.length()==1){
                            textView.setText("0");
                        }else {
                            textView.setText(mtext.substring(0, mtext.length() - 1));
                        }

                    }
                }
                break;
            case "add":
                // An operand is pending only when at least one digit follows the sign. A bare sign
                // is simply switched, so pressing add after reduce replaces "-" with "+".
                if ((mtext1.contains("+") || mtext1.contains("-")) && mtext1.length() > 1) {
                    int total = countData(expression);
                    if (total<0) total=0;//判断负数如果有负数变为0
                    if(total> 9999999){
                        // Breaking here skips the final setText, so both views stay as they were.
                        ToastUtils.show("超过可设置最大值");
                        break;
                    }else {
                        textView1.setText("+");
                        textView.setText(total + "");
                    }
                } else {
                    if (TextUtils.isEmpty(mtext)) {
                        break;
                    } else {
                        if(mtext.equals("9999999")){
                            ToastUtils.show("已经是最大值了");
                            break;
                        }else {
                            textView1.setVisibility(View.VISIBLE);
                        }
                    }
                }
                textView1.setText("+");
                break;
            case "reduce":
                if ((mtext1.contains("+") || mtext1.contains("-")) && mtext1.length() > 1) {
                    int total = countData(expression);
                    if (total<0) total=0;//判断负数如果有负数变为0
                    if(total> 9999999){
                        ToastUtils.show("超过可设置最大值");
                        break;
                    }else {
                        textView1.setText("-");
                        textView.setText(total + "");
                    }
                } else {
                    if (TextUtils.isEmpty(mtext)) {
                        break;
                    } else {
                        textView1.setVisibility(View.VISIBLE);
                    }
                }
                textView1.setText("-");
                break;
            case "0":
                if (mtext1.contains("+") || mtext1.contains("-")) {
                    // A length under 5, counting the sign, caps the operand at four digits. A lone
                    // "+0" or "-0" is replaced rather than extended.
                    if (mtext1.length() < 5) {
                        if(mtext1.equals("+0")){
                            textView1.setText("+"+input);
                        }else if(mtext1.equals("-0")){
                            textView1.setText("-"+input);
                        }else {
                            textView1.setText(mtext1 + input);
                        }
                    }
                } else {
                    if (mtext.length() < 7) {
                        // A "0" pressed on an empty value is ignored, and a value of exactly "0"
                        // is replaced by the new digit.
                        if (!TextUtils.isEmpty(mtext) || !input.equals("0")) {
                            textView.setText(mtext.equals("0") ? input : mtext + input);
                        }
                    }
                }
                break;
            case "1":
            case "2":
            case "3":
            case "4":
            case "5":
            case "6":
            case "7":
            case "8":
            case "9":
                if (mtext1.contains("+") || mtext1.contains("-")) {
                    if (mtext1.length() < 5) {
                        if(mtext1.equals("+0")){
                            textView1.setText("+"+input);
                        }else if(mtext1.equals("-0")){
                            textView1.setText("-"+input);
                        }else {
                            textView1.setText(mtext1 + input);
                        }
                    }
                } else {
                    if (mtext.length() < 7) {
                        if (!TextUtils.isEmpty(mtext) || !input.equals("0")) {
                            textView.setText(mtext.equals("0") ? input : mtext + input);
                        }
                    }
                }
                break;
            case "save":
                // A bare "+" counts here but a bare "-" does not, so "120+" evaluates to 120. The
                // expression returned is the text read before any change, even when the total is
                // too large and the views stay untouched.
                if (mtext1.contains("+") || (mtext1.contains("-") && mtext1.length() > 1)) {
                    int total = countData(expression);
                    if(total> 9999999){
                        return expression;
                    }else {
                        if(total <=0){
                            textView1.setText("");
                            textView1.setVisibility(View.INVISIBLE);
                            textView.setText("0");
                        }else {
                            textView1.setText("");
                            textView1.setVisibility(View.INVISIBLE);
                            textView.setText(total + "");
                        }
                        return expression;
                    }
                } else {
                    return mtext;
                }
            case "equal":
                if (mtext1.contains("+") || (mtext1.contains("-") && mtext1.length() > 1)) {
                    int total = countData(expression);
                    if (total<0) total=0;//判断负数如果有负数变为0
                    if(total> 9999999){
                        ToastUtils.show("超过可设置最大值");
                    }else {
                        textView1.setText("");
                        // save hides the operator view with INVISIBLE, while equal uses GONE.
                        textView1.setVisibility(View.GONE);
                        textView.setText(total + "");
                    }
                }
                break;
        }
        return "";
    }

    //计算表达式
    public static int countData(String expression) {
        // A number is only applied when the next non-digit part arrives, so the added "=" makes
        // sure the last number is counted.
        expression += "=";
        expression = expression.replaceAll("\\s+", "");
        // Splits at each boundary between digits and non-digits, so "120+30=" becomes 120, +, 30,
        // =; 120 is added at "+" and 30 at "=", giving 150. "-5" gives -5. Any other symbol such
        // as "*" becomes the sign, so the number after it is neither added nor subtracted.
        String[] parts = expression.split("(?<=\\d)(?=\\D)|(?<=\\D)(?=\\d)");
        int result = 0;
        int currentValue = 0;
        String lastSign = "+";
        for (String part : parts) {
            if (part.matches("\\d+")) {
                currentValue = Integer.parseInt(part);
            } else {
                if (lastSign.equals("+")) {
                    result += currentValue;
                } else if (lastSign.equals("-")) {
                    result -= currentValue;
                }
                lastSign = part;
            }
        }
        return result;
    }
}
