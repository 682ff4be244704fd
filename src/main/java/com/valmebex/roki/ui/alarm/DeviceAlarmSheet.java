/*
 * Shows a device alarm as a bottom sheet, with the title and body taken from AlarmInfo. Low-level
 * alerts get a tappable advice row and one wide acknowledge button; other alerts get two buttons.
 * Each button reports its index to the click action. A tap outside or the back key reports 0,
 * unless dismiss() was called first. Call show before dismiss or isShowing has any effect;
 * onDismiss runs when the sheet closes, or at once if the activity is already finishing.
 */
package com.valmebex.roki.ui.alarm;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.elsaria.events.BaseEventBean;
import com.elsaria.utils.EventUtils;
import com.valmebex.base.BaseDialog;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.form.MainActivity;

import org.json.JSONObject;

public final class DeviceAlarmSheet
{
    private BaseDialog dialog;
    /**
     * Set by dismiss() so that the dismiss listener skips the implicit index-0 callback; it is
     * never reset.
     */
    private boolean skipClick;
    /**
     * Set by every button before it closes the sheet, so the dismiss listener does not report a
     * second click.
     */
    private boolean dismissedByButton;
    /**
     * Read when a tap happens rather than when the sheet is built, so setClick after show changes
     * which action receives it.
     */
    private AlarmClickAction click;

    public void show(Activity activity, AlarmInfo info, AlarmClickAction click, Runnable onDismiss)
    {
        this.click = click;
        dialog = new BaseDialog(activity);
        dialog.setContentView(R.layout.dialog_device_alarm_sheet);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        if (dialog.getWindow() != null)
        {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        TextView tvTitle = dialog.findViewById(R.id.tv_alarm_title);
        TextView tvBody = dialog.findViewById(R.id.tv_alarm_desc);
        View llAdvice = dialog.findViewById(R.id.ll_alarm_advice);
        TextView tvAdvice = dialog.findViewById(R.id.tv_alarm_advice);
        TextView btnLeft = dialog.findViewById(R.id.tv_alarm_left);
        TextView btnRight = dialog.findViewById(R.id.tv_alarm_right);
        // The insets padding below goes on this parent of the title view.
        View root = (View) tvTitle.getParent();
        tvTitle.setText(titleFor(info));
        tvBody.setText(bodyFor(info));

        // Only LEVEL_LOW alerts show the advice row; every other level gets the two-button layout.
        boolean hasAdvice = info.alertLevel == AlarmInfo.LEVEL_LOW;
        if (hasAdvice)
        {
            llAdvice.setVisibility(View.VISIBLE);
            String advice = info.alertAdvice;
            tvAdvice.setText(TextUtils.isEmpty(advice) ? "请按提示处理后继续使用" : advice);
            View.OnClickListener v2Click = v ->
            {
                dismissedByButton = true;
                // Copied to a local before dismissing, so a setClick made during dismissal does
                // not change who receives this tap.
                AlarmClickAction r = this.click;
                dialog.dismiss();
                openCookeryChatSkipToChat(info);
                if (r != null)
                    r.onClick(0);
            };
            tvAdvice.setOnClickListener(v2Click);
            llAdvice.setOnClickListener(v2Click);
            btnRight.setVisibility(View.GONE);
            btnLeft.setText("知道了");
            btnLeft.setBackgroundResource(R.drawable.bg_alarm_btn_solid);
            btnLeft.setTextColor(Color.WHITE);
            // With the right button gone, weight 1 and width 0 let the left button fill the row,
            // and its start margin is cleared.
            ViewGroup.LayoutParams llp = btnLeft.getLayoutParams();
            if (llp instanceof LinearLayout.LayoutParams)
            {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) llp;
                lp.weight = 1f;
                lp.width = 0;
                lp.setMarginStart(0);
                btnLeft.setLayoutParams(lp);
            }
        } else
        {
            llAdvice.setVisibility(View.GONE);
            btnRight.setVisibility(View.VISIBLE);
            btnLeft.setText("我知道了");
            btnLeft.setBackgroundResource(R.drawable.bg_alarm_btn_outline);
            btnLeft.setTextColor(ContextCompat.getColor(activity, R.color.c_060f2f));
        }

        // Keep the sheet content above the navigation bar
        final int rootPadBottom = root.getPaddingBottom();
        // The bottom padding is rebuilt from the saved original each time, so repeated inset
        // passes do not add up: original 16 with a 48 bar gives 64 on every pass, never 112.
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) ->
        {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(),
                    rootPadBottom + bars.bottom);
            return insets;
        });
        // Asks for a fresh inset pass so the listener runs even if insets were already sent before
        // it was attached.
        ViewCompat.requestApplyInsets(root);

        btnLeft.setOnClickListener(v ->
        {
            dismissedByButton = true;
            AlarmClickAction r = this.click;
            dialog.dismiss();
            if (r != null)
                r.onClick(0);
        });
        btnRight.setOnClickListener(v ->
        {
            dismissedByButton = true;
            AlarmClickAction r = this.click;
            dialog.dismiss();
            if (r != null)
                r.onClick(1);
        });

        dialog.addOnDismissListener(d ->
        {
            // Closing by outside tap or back counts as acknowledging, index 0.
            if (!skipClick && !dismissedByButton)
            {
                if (DeviceAlarmSheet.this.click != null)
                    DeviceAlarmSheet.this.click.onClick(0);
            }
            if (onDismiss != null)
                onDismiss.run();
        });

        // When the activity is finishing or destroyed, the sheet is not shown, but onDismiss still
        // runs so the caller is not left waiting.
        if (!activity.isFinishing() && !activity.isDestroyed())
            dialog.show();
        else if (onDismiss != null)
            onDismiss.run();
    }

    /**
     * Builds the keyword from the first five characters of the device guid plus the title: guid
     * "ABCDEFG" and title "X" give "ABCDEX", and a shorter guid is used whole. It posts the chat
     * event, then finishes the activities above MainActivity while keeping MainActivity. Any
     * exception is swallowed.
     */
    private static void openCookeryChatSkipToChat(AlarmInfo info)
    {
        try
        {
            String deviceGuid = info != null ? info.deviceGuid() : "";
            String five = deviceGuid.length() >= 5 ? deviceGuid.substring(0, 5) : deviceGuid;
            String title = info != null ? titleFor(info) : "";

            JSONObject data = new JSONObject();
            data.put("keyWord", five + title);

            JSONObject msg = new JSONObject();
            msg.put("page", "COOKERY_CHAT");
            msg.put("actionType", "skipToChat");
            msg.put("data", data);
            EventUtils.postEvent(new BaseEventBean(16, msg));
            ActivityUtils.finishToActivity(MainActivity.class, false);
        } catch (Exception unused)
        {
        }
    }


    public void setClick(AlarmClickAction click)
    {
        this.click = click;
    }

    /**
     * Safe to call before show; it still marks later dismissals as silent.
     */
    public void dismiss()
    {
        skipClick = true;
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public boolean isShowing()
    {
        return dialog != null && dialog.isShowing();
    }

    /**
     * A null alert name gives an empty title; the chat keyword uses it too.
     */
    static String titleFor(AlarmInfo a)
    {
        return a.alertName == null ? "" : a.alertName;
    }

    private static String bodyFor(AlarmInfo a)
    {
        String s = a.alertDescr == null ? "" : a.alertDescr;
        // Turns literal backslash-n pairs into real line breaks, so "a\\nb" shows on two lines.
        return s.replace("\\n", "\n");
    }

}
