/*
 * After each non-empty setText, a fold is posted so that it runs once the view has a width. fold
 * lays out the full text with StaticLayout at the content width. If that takes more lines than the
 * limit, it keeps the text through the last allowed line, trims that line until it fits together
 * with "...全部", and makes the last two characters clickable. The folding flag keeps the inner
 * setText of the folded text from posting another fold.
 */
package com.valmebex.roki.ui.view.magictextview;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text that is cut after its line limit (maxLines, else 3) and ends with a clickable "全部",
 * which calls the listener, e.g. to show the whole text elsewhere.
 */
public class MoreTextView extends AppCompatTextView {

    public interface OnAllSpanClickListener {
        void onClick(View widget);
    }

    private static final int DEFAULT_LINES = 3;
    private static final String MORE = "...全部";
    private OnAllSpanClickListener listener;
    private boolean folding;

    public MoreTextView(Context context) {
        super(context);
    }

    public MoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnAllSpanClickListener(OnAllSpanClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        if (!folding && text != null && text.length() > 0) {
            // Posting defers the fold until layout has run, so that getWidth is known. The lambda
            // keeps the full text, not the folded one.
            post(() -> fold(text));
        }
    }

    private void fold(CharSequence full) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Values outside 1 to Integer.MAX_VALUE - 1, meaning unset or unlimited, fall back to
        // three lines.
        int lines = getMaxLines() > 0 && getMaxLines() < Integer.MAX_VALUE ? getMaxLines() : DEFAULT_LINES;
        // With no known content width, the text stays unfolded.
        if (width <= 0) return;
        StaticLayout layout = new StaticLayout(full, getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        if (layout.getLineCount() <= lines) return;
        int start = layout.getLineStart(lines - 1);
        // start and end bound the last allowed line. The loop then drops one character at a time
        // from its end until that line plus the suffix fits the width. In the extreme case only
        // the suffix is left on the line.
        int end = layout.getLineEnd(lines - 1);
        while (end > start && getPaint().measureText(full, start, end) + getPaint().measureText(MORE) > width) end--;
        SpannableStringBuilder ssb = new SpannableStringBuilder(full.subSequence(0, end)).append(MORE);
        // The span covers only "全部"; the dots before it are not clickable.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (listener != null) listener.onClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getLinkTextColors().getDefaultColor());
                ds.setUnderlineText(false);
            }
        }, ssb.length() - 2, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The flag is raised around this setText, so the override does not post a fold of the
        // already folded text.
        folding = true;
        setText(ssb);
        folding = false;
        // Taps on a ClickableSpan reach onClick only through LinkMovementMethod.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
