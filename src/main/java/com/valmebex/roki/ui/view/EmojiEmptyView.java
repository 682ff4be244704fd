package com.valmebex.roki.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Empty state of a page: a centred message (with its emoji) shown in place of the content.
 */
public class EmojiEmptyView extends AppCompatTextView {

    public EmojiEmptyView(Context context) {
        this(context, null);
    }

    public EmojiEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }
}
