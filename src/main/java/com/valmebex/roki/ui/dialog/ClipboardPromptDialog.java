/*
 * A non-cancelable DialogFragment that shows a title with sure and cancel buttons; each button
 * calls the DialogListener and then dismisses. showDialog is the entry point: it puts the title
 * and callback straight into a new instance and shows it under FLAG_TAG. isShowDialog looks that
 * tag up so that a second copy is not stacked on the first.
 */
package com.valmebex.roki.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.form.MainActivity;

public class ClipboardPromptDialog extends DialogFragment {

    private ViewGroup rootView;
    private String title;
    DialogListener callback;
    static final String FLAG_TAG = "cl_fr";

    public void onClickSure() {
        if (callback != null) callback.confirm();
        dismiss();
    }

    public void onClickCancel() {
        if (callback != null) callback.cancel();
        dismiss();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, and on later calls it is first detached from its old
        // parent, because a view cannot be added to two parents.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.dialog_clipboard_prompt, container, false);
            initView(rootView);
        } else {
            ViewGroup group = (ViewGroup) rootView.getParent();
            group.removeView(rootView);
        }
        return rootView;
    }

    private void initView(View contentView) {
        contentView.findViewById(R.id.btn_cancel).setOnClickListener((v) -> onClickCancel());
        contentView.findViewById(R.id.btn_sure).setOnClickListener((v) -> onClickSure());

        TextView tv_title = contentView.findViewById(R.id.tv_title);
        tv_title.setText(title);
    }

    /**
     * Returns true when a prompt is already showing or was just shown. Returns false when the
     * activity is gone, when its state is saved, or when show throws.
     */
    public static boolean showDialog(MainActivity activity, String title, DialogListener listener) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return false;
        if (isShowDialog(activity)) return true;
        // Committing a fragment transaction after the state has been saved would throw, so the
        // method reports failure instead.
        if(activity.getSupportFragmentManager().isStateSaved())return false;
        try {
            ClipboardPromptDialog dialog = new ClipboardPromptDialog();
            dialog.title = title;
            dialog.callback = listener;
            dialog.setCancelable(false);
            dialog.show(activity.getSupportFragmentManager(), FLAG_TAG);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static Boolean isShowDialog(MainActivity activity) {
        if (activity == null) return false;
        return activity.getSupportFragmentManager().findFragmentByTag(FLAG_TAG) != null;
    }

    public interface DialogListener {
        void confirm();

        void cancel();
    }
}
