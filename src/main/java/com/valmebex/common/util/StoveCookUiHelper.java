/*
 * Fills the wait-for-fire prompt of the cooking screens. Stoves that need a special key get a
 * title with an inline key icon, and their hint and icon views are hidden. Other stoves show those
 * views and get the manual-ignition title from StoveConfigHelper, with the head label coloured on
 * two-head stoves.
 */
package com.valmebex.common.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valmebex.common.pojos.device.Stove.Stove;
import com.valmebex.roki.R;

public final class StoveCookUiHelper {

    /**
     * Colour of the span that marks the head label in the manual-ignition title.
     */
    private static final int HIGHLIGHT_COLOR = Color.parseColor("#FF61ACFF");

    private StoveCookUiHelper() {
    }

    public static void applyWaitFireContent(Context context, Stove stove, TextView tvTitle,
                                            TextView tvHint, ImageView ivIcon, int headIndex) {
        // Visibility is set in both branches because views are reused. Hiding here without
        // re-showing in the else branch would leave the hint gone after switching stoves.
        if (StoveConfigHelper.needSpecialKeyIgnition(stove)) {
            if (tvHint != null) tvHint.setVisibility(View.GONE);
            if (ivIcon != null) ivIcon.setVisibility(View.GONE);
            tvTitle.setText(buildSpecialKeyIgnitionText(context));
        } else {
            if (tvHint != null) tvHint.setVisibility(View.VISIBLE);
            if (ivIcon != null) ivIcon.setVisibility(View.VISIBLE);
            applyManualIgnitionTitle(tvTitle, stove, headIndex);
        }
    }

    /**
     * Same as the overload above, for screens with a single hint view and no separate icon. The
     * hint can be any View.
     */
    public static void applyWaitFireContent(Context context, Stove stove, TextView tvTitle,
                                            View tvHint, int headIndex) {
        if (StoveConfigHelper.needSpecialKeyIgnition(stove)) {
            if (tvHint != null) tvHint.setVisibility(View.GONE);
            tvTitle.setText(buildSpecialKeyIgnitionText(context));
        } else {
            if (tvHint != null) tvHint.setVisibility(View.VISIBLE);
            applyManualIgnitionTitle(tvTitle, stove, headIndex);
        }
    }

    private static void applyManualIgnitionTitle(TextView textView, Stove stove, int headIndex) {
        String fullText = StoveConfigHelper.buildManualIgnitionTitle(stove, headIndex);
        // A single-IH title has no head label, so no highlight is attempted.
        if (StoveConfigHelper.isSingleIh(stove)) {
            textView.setText(fullText);
        } else {
            applyHighlightTitle(textView, fullText, StoveConfigHelper.getIhFullLabel(stove, headIndex));
        }
    }

    public static void applyHighlightTitle(TextView textView, String text, String highlight) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // Only the first occurrence is coloured. If the label is absent, the text is set unstyled.
        int start = text.indexOf(highlight);
        if (start >= 0) {
            ssb.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start,
                    start + highlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(ssb);
    }

    public static SpannableStringBuilder buildSpecialKeyIgnitionText(Context context) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(
                "为确保安全，不能手机远程开火\n请点击灶具上【");
        Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.dev_link);
        if (drawable != null) {
            // The icon is 22dp tall. Example: density 3 gives 66px, and a 40x20 drawable gets
            // width 132, keeping its aspect ratio. Without a usable intrinsic size it becomes a
            // square.
            int size = (int) (22 * context.getResources().getDisplayMetrics().density);
            int width = drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                    ? size * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight()
                    : size;
            drawable.setBounds(0, 0, width, size);
            // The appended space is the character the ImageSpan draws over. Without it the span
            // would cover nothing.
            ssb.append(" ");
            int start = ssb.length() - 1;
            ssb.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_CENTER),
                    start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // If the drawable is missing, the brackets close with nothing between them.
        ssb.append("】键点火");
        return ssb;
    }
}
