/*
 * Builds a bottom-anchored reply dialog for a message. The text box shows a saved draft or,
 * failing that, a hint naming the notifying user, and the keyboard opens at once. Send passes
 * non-empty text to the caller's listener. Every dismissal writes the current text back into the
 * bean as a draft, so reopening with the same bean restores it. One BaseDialog is created per
 * instance and reused by each replyDialog call.
 */
package com.valmebex.roki.ui.activity3.message.other;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.valmebex.base.BaseDialog;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.message.bean.ReplayMsgBean;

public class MsgDialogUtils extends DialogUtils {

    private final BaseDialog dialog;
    OnSendMsgListener onSendMsgListener;
    private ReplayMsgBean replyBean;
    private EditText replyEditText;
    private boolean dismissListenerAdded;

    public MsgDialogUtils(Activity activity) {
        super(activity);
        this.activity = activity;
        dialog = new BaseDialog(activity);
    }

    /**
     * 回复评论或通知的布局
     */
    public void replyDialog(ReplayMsgBean bean, OnSendMsgListener onSendMsgListener) {
        this.onSendMsgListener=onSendMsgListener;
        dialog.setContentView(R.layout.dialog_msg_reply);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The keyboard shows as soon as the window appears, and the window resizes so the
            // input row stays above it.
            layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE |  WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
            window.setAttributes(layoutParams);
        }
        EditText editText = dialog.findViewById(R.id.edt_reply);
        // A saved draft wins. The hint path dereferences getNotifyBody and getNotifyUser, so both
        // must be non-null when there is no draft.
        if (!TextUtils.isEmpty(bean.getEdittext())){
            editText.setText(bean.getEdittext());
        }else {
            editText.setHint("回复" + bean.getNotifyBody().getNotifyUser().getNickName() + ":");
        }
        //弹出软键盘
        if (editText != null) {
            // The edit text gets focus first so that showSoftInput has a focused view to target.
            editText.requestFocus();
            InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }

        TextView sendTv = dialog.findViewById(R.id.tv_send);
        sendTv.setOnClickListener(v -> {
            // Blank text is never sent, but the dialog closes either way.
            if (!TextUtils.isEmpty(editText.getText().toString())){
               onSendMsgListener.onSendMsg(editText.getText().toString());
               editText.setText("");
            }
            dialog.dismiss();
        });
        replyBean = bean;
        replyEditText = editText;
        if (!dismissListenerAdded) {
            dismissListenerAdded = true;
            dialog. addOnDismissListener(new BaseDialog.OnDismissListener() {
                @Override
                public void onDismiss(BaseDialog dialog) {
                    // This runs on every dismissal, including after send and outside touches. After a
                    // send, the box has been cleared, so no draft remains.
                    replyBean.setEdittext(replyEditText.getText().toString());
                }
            });
        }
        dialog.show();
    }

    public interface OnSendMsgListener {
        void onSendMsg(String msg);
    }
}
