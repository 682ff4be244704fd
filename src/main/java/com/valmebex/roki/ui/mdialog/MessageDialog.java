/*
 * Builds the common dialog with a message view in CommonDialog's custom area and routes its button
 * clicks to one listener. A click first runs autoDismiss, then calls onConfirm or onCancel with
 * the dialog, chosen by the button ids of the common layout. With no listener, a click only
 * reaches autoDismiss.
 */
package com.valmebex.roki.ui.mdialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.valmebex.base.BaseDialog;
import com.valmebex.roki.R;

/** The common dialog with a message; a null cancel text hides the cancel button. */
public final class MessageDialog {

    private MessageDialog() {
    }

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private final TextView messageView;
        private OnListener listener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.message_dialog);
            messageView = findViewById(R.id.tv_message_message);
        }

        public Builder setMessage(int id) {
            return setMessage(getString(id));
        }

        public Builder setMessage(CharSequence text) {
            messageView.setText(text);
            return this;
        }

        /**
         * The size is in sp, so it follows the system font scale.
         */
        public Builder setMessageSize(float sp) {
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            return this;
        }

        public Builder setListener(OnListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            // Runs before the listener check, so every click reaches it even when no listener is
            // set.
            autoDismiss();
            if (listener == null) {
                return;
            }
            // A click on any view other than these two buttons calls no callback.
            if (view.getId() == R.id.tv_ui_confirm) {
                listener.onConfirm(getDialog());
            } else if (view.getId() == R.id.tv_ui_cancel) {
                listener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {
        void onConfirm(BaseDialog dialog);

        default void onCancel(BaseDialog dialog) {
        }
    }
}
