/*
 * A bottom hint asking the user to relight a named stove and turn up a given burner head. It also
 * has a checkbox row the user can toggle. The cancel button passes the checkbox state to the
 * callback and then dismisses. The sentence is built from deviceName and stoveHead, and the burner
 * text is colored within it.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmebex.base.BaseDialog;
import com.valmebex.roki.R;

public class ReOpenStoveHintDialog extends BaseDialog {

    String deviceName;
    String stoveHead;

    /**
     * Each new dialog starts unchecked. The flag is flipped only by taps on the hint row and is
     * read when cancel is pressed.
     */
    private boolean checked = false;

    public ReOpenStoveHintDialog(Activity activity, String deviceName, String stoveHead, CallBack callBack) {
        super(activity);
        this.deviceName = deviceName;
        this.stoveHead = stoveHead;
        init(activity, callBack);
    }

    protected void init(Activity activity, CallBack callBack){
        setContentView(R.layout.dialog_reopen_stove_hint);
        setGravity(Gravity.BOTTOM);
        TextView tvName = findViewById(R.id.tv_name);
        ImageView ivCheck = findViewById(R.id.iv_check);
        findViewById(R.id.ll_hint).setOnClickListener(v -> {
            // The image is chosen from the value before the flip, so the first tap shows the
            // checked icon and sets checked to true.
            ivCheck.setImageResource(checked ? R.mipmap.checkbox_disable_ic : R.mipmap.checkbox_checked_ic);
            checked = !checked;
        });

        // stoveHead sits between a space and " 炉头火力", and the span below locates it by searching
        // for it in the built string.
        String content = "请在灶具" + deviceName + "上开火继续烹饪，请开启 " + stoveHead + " 炉头火力";
        SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF00A0E9"));
        // Colors two characters, starting at the first occurrence of stoveHead in the content. If
        // deviceName contains the same text, that earlier match is the one colored.
        spannableString.setSpan(colorSpan, content.indexOf(stoveHead), content.indexOf(stoveHead) + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvName.setText(spannableString);
        setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        // The cancel button closes the dialog and still reports the checkbox state through onSure.
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (callBack != null) callBack.onSure(checked);
            dismiss();
        });
    }

    public interface CallBack {
        void onSure(boolean isCheck);
    }
}
