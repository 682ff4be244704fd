package com.valmebex.common.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that shows long text folded to a few lines; a tap unfolds or folds it again.
 */
public class ScalingTextView extends AppCompatTextView {

    private static final int FOLDED_LINES = 3;
    private boolean expanded;

    public ScalingTextView(Context context) {
        this(context, null);
    }

    public ScalingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            expanded = !expanded;
            applyFold();
        });
    }

    /** Sets the full text, shown folded. */
    public void setOriginText(CharSequence text) {
        expanded = false;
        setText(text);
        applyFold();
    }

    private void applyFold() {
        setMaxLines(expanded ? Integer.MAX_VALUE : FOLDED_LINES);
        setEllipsize(expanded ? null : TextUtils.TruncateAt.END);
    }
}
