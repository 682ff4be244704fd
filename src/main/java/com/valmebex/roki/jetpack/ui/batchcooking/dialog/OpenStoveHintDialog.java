/*
 * A bottom hint telling the user that a recipe is about to start and that the fire must be lit on
 * the stove itself. The recipe name is shown in a highlight color. Back press and outside touch
 * both close it, as does the cancel button.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.TextView;

import com.valmebex.base.BaseDialog;
import com.valmebex.roki.R;

public class OpenStoveHintDialog extends BaseDialog {

    String cookbook;
    public OpenStoveHintDialog(Activity activity, String cookbook) {
        super(activity);
        this.cookbook = cookbook;
        init(activity);
    }

    protected void init(Activity activity) {
        setContentView(R.layout.dialog_open_stove_hint);
        setGravity(Gravity.BOTTOM);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        TextView tvName = findViewById(R.id.tv_name);
        // The fixed prefix before the name is five characters long: four characters plus a space.
        // That is why the span below starts at index 5.
        SpannableStringBuilder spannableString = new SpannableStringBuilder("即将开始 " + cookbook + "\n为确保安全，不能手机远程开火 请在灶具上点火");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF00A0E9"));
        // Colors exactly the inserted name. For example, a three-character name spans indexes 5 to
        // 8, and EXCLUSIVE_EXCLUSIVE keeps text typed at either edge uncolored.
        spannableString.setSpan(colorSpan, 5, 5 + cookbook.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvName.setText(spannableString);
        setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
        });
    }

}
