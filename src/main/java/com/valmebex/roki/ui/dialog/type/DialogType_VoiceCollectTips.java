/*
 * Shows a centred voice-collection tips popup through the inherited dialog wrapper. showTips sets
 * the layout, sizes and positions the window, styles part of the tips text, shows the dialog and
 * sets the "showTips" preference to true. The close icon and taps outside both dismiss it.
 */
package com.valmebex.roki.ui.dialog.type;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.elsaria.utils.api.PreferenceUtils;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;

public class DialogType_VoiceCollectTips extends DialogUtils {
    /**
     * Holds the activity as a Context so avoidHintColor can look up resources.
     */
    Context mContxt;

    public DialogType_VoiceCollectTips(Activity activity) {
        super(activity);
        mContxt = activity;
    }

    /**
     * Does nothing when no dialog exists.
     */
    public void dissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    /**
     * setContentView must come before the findViewById calls, or they find nothing in the dialog.
     */
    public void showTips() {
        dialog.setContentView(R.layout.dialog_voice_collect_tips);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // The width is the display width minus 80 pixels; for example, a 1080-pixel screen gives a
        // 1000-pixel dialog.
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth() - 80);

        AppCompatImageView imgClose = (AppCompatImageView) dialog.findViewById(R.id.img_close);
        TextView tips = (TextView) dialog.findViewById(R.id.user_login_register);
        initLoginRegister(tips);
        dialog.show();
        // The flag is written every time the popup is shown, after show() is called.
        PreferenceUtils.setBool("showTips", true);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dissDialog();
            }
        });
    }

    private void initLoginRegister(TextView tv) {
        // The span is built over the text the layout already holds, so the offsets below depend on
        // that string resource.
        String val = tv.getText().toString();
        SpannableStringBuilder span = new SpannableStringBuilder(val);

        //部分字符串添加点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF00A0E9"));    //设置文字颜色
                ds.setUnderlineText(false);      //去掉下划线
            }
        };
        // Characters 12 to 19 get the span, with the end index exclusive. The text must be at
        // least 20 characters long, or setSpan throws IndexOutOfBoundsException.
        span.setSpan(clickableSpan, 12, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //需要这一个才能生效
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(span);
        //防止点击依然有背景
        avoidHintColor(tv);
    }

    private void avoidHintColor(View view) {
        // Views that are not a TextView are ignored.
        if (view instanceof TextView) {
            ((TextView) view).setHighlightColor(mContxt.getResources().getColor(android.R.color.transparent));
        }
    }
}
