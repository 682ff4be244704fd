/*
 * Builds and shows a centered, title-less confirmation dialog for debug settings from values
 * gathered in a fluent Builder. The layout has optional parts: a current-to-next switch section
 * with optional URLs, a hint, a scrollable list of choice rows, an OK button and a cancel button.
 * Each part is shown or hidden according to which Builder fields are set. Nothing is shown until
 * Builder.show is called. Every button and choice row dismisses the dialog before running its
 * callback.
 */
package com.valmebex.roki.ui.helper3;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmebex.roki.R;

public final class DebugConfirmDialog {

    private DebugConfirmDialog() {
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Reads the Builder only once, when the dialog is built, so changes made to the Builder
     * afterwards do not affect a dialog that is already showing.
     */
    private static void show(Activity activity, Builder b) {
        // Skips showing a dialog on an Activity that is finishing, because its window may already
        // be going away; no callback runs in that case.
        if (activity.isFinishing()) return;
        LayoutInflater inf = LayoutInflater.from(activity);
        View view = inf.inflate(R.layout.dialog_debug_confirm, null, false);
        TextView tvTitle = view.findViewById(R.id.tv_debug_confirm_title);
        TextView tvHint = view.findViewById(R.id.tv_debug_confirm_hint);
        TextView tvOk = view.findViewById(R.id.tv_debug_confirm_ok);
        TextView tvCancel = view.findViewById(R.id.tv_debug_confirm_cancel);
        View llSwitch = view.findViewById(R.id.ll_debug_switch);
        TextView tvCur = view.findViewById(R.id.tv_debug_source_current);
        TextView tvNext = view.findViewById(R.id.tv_debug_source_next);
        TextView tvCurUrl = view.findViewById(R.id.tv_debug_source_current_url);
        TextView tvNextUrl = view.findViewById(R.id.tv_debug_source_next_url);
        View svChoices = view.findViewById(R.id.sv_debug_choices);
        LinearLayout llChoices = view.findViewById(R.id.ll_debug_choices);

        tvTitle.setText(b.title != null ? b.title : "");
        // The Builder already defaults cancelText to "取消", and this also falls back to it when the
        // value is empty.
        tvCancel.setText(TextUtils.isEmpty(b.cancelText) ? "取消" : b.cancelText);

        // The switch section needs both labels; if either is null or empty, the whole section is
        // hidden and both URLs are ignored.
        boolean hasSwitch = !TextUtils.isEmpty(b.current) && !TextUtils.isEmpty(b.next);
        llSwitch.setVisibility(hasSwitch ? View.VISIBLE : View.GONE);
        if (hasSwitch) {
            tvCur.setText(b.current);
            tvNext.setText(b.next);
            bindUrl(tvCurUrl, b.currentUrl);
            bindUrl(tvNextUrl, b.nextUrl);
        }

        if (TextUtils.isEmpty(b.hint)) {
            tvHint.setVisibility(View.GONE);
        } else {
            tvHint.setVisibility(View.VISIBLE);
            tvHint.setText(b.hint);
            // A hint that stands alone gets more top margin, a 14sp size and a fixed text color.
            // The check tests choices for null, not for length, so an empty choices array still
            // skips this restyle even though the list stays hidden further down.
            if (!hasSwitch && b.choices == null) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvHint.getLayoutParams();
                // For example, 14 dp at a density of 3.0 gives a 42 px top margin.
                lp.topMargin = dp(activity, 14);
                tvHint.setLayoutParams(lp);
                tvHint.setTextSize(14f);
                tvHint.setTextColor(0xFF444444);
            }
        }

        // The OK button exists only when a Runnable was given through ok(); text alone does not
        // show it.
        boolean hasOk = b.onOk != null;
        tvOk.setVisibility(hasOk ? View.VISIBLE : View.GONE);
        if (hasOk) {
            // Calling ok(null, r) still shows the button, labelled "确定".
            tvOk.setText(TextUtils.isEmpty(b.okText) ? "确定" : b.okText);
        } else {
            LinearLayout.LayoutParams cancelLp = (LinearLayout.LayoutParams) tvCancel.getLayoutParams();
            // With no OK button, the end margin of the cancel button is removed, because that
            // margin would otherwise leave empty space where the OK button was.
            cancelLp.setMarginEnd(0);
            tvCancel.setLayoutParams(cancelLp);
        }

        Dialog dialog = new Dialog(activity);
        // The exception from requestWindowFeature is swallowed, so a failure only leaves the
        // default title area and does not stop the dialog.
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception ignore) {
        }
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window w = dialog.getWindow();
        if (w != null) {
            w.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.gravity = Gravity.CENTER;
            // The width is 82% of the screen width; on a 1080 px screen, 1080 × 0.82 = 885.6,
            // which rounds to 886 px.
            lp.width = Math.round(activity.getResources().getDisplayMetrics().widthPixels * 0.82f);
            w.setAttributes(lp);
        }

        if (b.choices != null && b.choices.length > 0) {
            svChoices.setVisibility(View.VISIBLE);
            // Choices are bound after the Dialog object exists, because each row's click listener
            // has to dismiss it.
            bindChoices(activity, dialog, llChoices, b);
        } else {
            svChoices.setVisibility(View.GONE);
        }

        tvCancel.setOnClickListener(v -> dialog.dismiss());
        if (hasOk) {
            // The dialog is dismissed before onOk runs, so the callback can open another dialog
            // without this one still on screen.
            tvOk.setOnClickListener(v -> {
                dialog.dismiss();
                if (b.onOk != null) b.onOk.run();
            });
        }
        dialog.show();
    }

    /**
     * A null TextView is tolerated, and an empty URL hides its line instead of showing blank text.
     */
    private static void bindUrl(TextView tv, String url) {
        if (tv == null) return;
        if (TextUtils.isEmpty(url)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(url);
        }
    }

    private static void bindChoices(Activity activity, Dialog dialog, LinearLayout container, Builder b) {
        // The container is cleared first, so rows are never added twice to a reused layout.
        container.removeAllViews();
        LayoutInflater inf = LayoutInflater.from(activity);
        for (int i = 0; i < b.choices.length; i++) {
            TextView row = (TextView) inf.inflate(R.layout.dialog_debug_choice_row, container, false);
            // Only the first row has its top margin set to zero, so the list starts flush while
            // later rows keep the spacing from the row layout. New params are created in case the
            // inflated row has none.
            if (i == 0) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) row.getLayoutParams();
                if (lp == null) {
                    lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                lp.topMargin = 0;
                row.setLayoutParams(lp);
            }
            row.setText(b.choices[i]);
            // If selectedIndex is out of range, for example -1, no row is highlighted.
            boolean selected = i == b.selectedIndex;
            row.setBackgroundResource(selected
                    ? R.drawable.bg_debug_source_next
                    : R.drawable.bg_debug_source_current);
            row.setTextColor(selected ? 0xFF1565C0 : 0xFF222222);
            // Each listener captures its own copy of the index, so a click on row 2 reports 2.
            final int index = i;
            row.setOnClickListener(v -> {
                // A row click dismisses the dialog even when no OnChoice listener was set.
                dialog.dismiss();
                if (b.onChoice != null) b.onChoice.onChosen(index);
            });
            container.addView(row);
        }
    }

    /**
     * Converts dp to pixels by multiplying by the screen density and rounding to the nearest
     * pixel.
     */
    private static int dp(Activity activity, int value) {
        float d = activity.getResources().getDisplayMetrics().density;
        return Math.round(value * d);
    }

    public interface OnChoice {
        void onChosen(int index);
    }

    /**
     * A fluent, single-use holder of the dialog options; each setter returns this so calls can be
     * chained before show().
     */
    public static final class Builder {
        private String title;
        private String current;
        private String next;
        private String currentUrl;
        private String nextUrl;
        private String hint;
        private String okText = "确定";
        private String cancelText = "取消";
        private Runnable onOk;
        private String[] choices;
        /**
         * Stays 0 unless choices() is called, and is only used when choices are present.
         */
        private int selectedIndex;
        private OnChoice onChoice;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder switchTo(String current, String next) {
            this.current = current;
            this.next = next;
            return this;
        }

        public Builder switchUrls(String currentUrl, String nextUrl) {
            this.currentUrl = currentUrl;
            this.nextUrl = nextUrl;
            return this;
        }

        public Builder hint(String hint) {
            this.hint = hint;
            return this;
        }

        /**
         * Setting a Runnable here is what makes the OK button appear.
         */
        public Builder ok(String text, Runnable r) {
            this.okText = text;
            this.onOk = r;
            return this;
        }

        public Builder choices(String[] items, int selectedIndex, OnChoice listener) {
            this.choices = items;
            this.selectedIndex = selectedIndex;
            this.onChoice = listener;
            return this;
        }

        public void show(Activity activity) {
            DebugConfirmDialog.show(activity, this);
        }
    }
}
