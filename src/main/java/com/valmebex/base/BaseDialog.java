/*
 * Dialog that is its own platform dismiss listener and fans each dismiss out to a list of
 * OnDismissListeners. It also sets window gravity, size, y offset and animation. Builder holds
 * settings until create(), which builds a single dialog once and applies them; later create() or
 * show() calls reuse that dialog. Views given to Builder.setOnClickListener report to the
 * builder's empty onClick.
 */
package com.valmebex.base;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog with a content view set by layout id, plus window size/gravity/offset setters and several
 * dismiss listeners. Builder wraps one for chained construction.
 */
public class BaseDialog extends AppCompatDialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    /**
     * Lets getContentView return the view given to either setContentView overload.
     */
    private View mContentView;
    /**
     * Filled by addOnDismissListener and by setOnDismissListener, which adds rather than replaces.
     */
    private final List<OnDismissListener> mDismissListeners = new ArrayList<>();

    public BaseDialog(Context context) {
        super(context);
        // Calls the super version because the override below only appends to the list; the dialog
        // stays the one platform listener.
        super.setOnDismissListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with a null parent, so the root's layout params are dropped and the size comes
        // from the window setters.
        setContentView(LayoutInflater.from(getContext()).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        mContentView = view;
        super.setContentView(view);
    }

    public View getContentView() {
        return mContentView;
    }

    private WindowManager.LayoutParams attrs() {
        return getWindow().getAttributes();
    }

    private void apply(WindowManager.LayoutParams params) {
        getWindow().setAttributes(params);
    }

    public void setGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

    public void setWidth(int width) {
        // Read, change, write back: the change takes effect only once setAttributes is called with
        // the edited params.
        WindowManager.LayoutParams params = attrs();
        params.width = width;
        apply(params);
    }

    public void setHeight(int height) {
        WindowManager.LayoutParams params = attrs();
        params.height = height;
        apply(params);
    }

    public void setYOffset(int offset) {
        WindowManager.LayoutParams params = attrs();
        // With the default gravity y is ignored; with TOP or BOTTOM it is an offset from that
        // edge.
        params.y = offset;
        apply(params);
    }

    public void setAnimStyle(int id) {
        getWindow().setWindowAnimations(id);
    }

    public void setOnClickListener(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            // Each id is looked up in the dialog's views; an id not found gives null here and
            // throws NullPointerException.
            findViewById(id).setOnClickListener(listener);
        }
    }

    public void setOnClickListener(View.OnClickListener listener, View... views) {
        for (View view : views) {
            view.setOnClickListener(listener);
        }
    }

    public void addOnDismissListener(OnDismissListener listener) {
        mDismissListeners.add(listener);
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // A null listener is ignored. No method removes listeners, so earlier ones keep running.
        if (listener != null) {
            addOnDismissListener(dialog -> listener.onDismiss(dialog));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Iterates a copy, so a listener may add another during the loop without
        // ConcurrentModificationException; a listener added this way first runs on the next
        // dismiss.
        for (OnDismissListener listener : new ArrayList<>(mDismissListeners)) {
            listener.onDismiss(this);
        }
    }

    @Override
    public void onClick(View v) {
    }

    public interface OnDismissListener {
        void onDismiss(BaseDialog dialog);
    }

    /**
     * Collects the settings, creates the dialog on first create()/show(), and dispatches clicks of
     * the views given to setOnClickListener to its own onClick.
     */
    @SuppressWarnings("unchecked")
    public int getColor(int id) {
        // Resolves a color resource against the dialog's context through ContextCompat, which
        // works across API levels.
        return androidx.core.content.ContextCompat.getColor(getContext(), id);
    }

    /**
     * B is the concrete builder type, so chained setters on subclasses keep returning that
     * subclass; each setter makes an unchecked cast of this to B.
     */
    public static class Builder<B extends Builder<?>> implements View.OnClickListener {

        private final Context mContext;
        private BaseDialog mDialog;
        private View mContentView;
        /**
         * 0 leaves the window's animation unchanged.
         */
        private int mAnimStyle;
        /**
         * Defaults to 0, Gravity.NO_GRAVITY, which create() still applies.
         */
        private int mGravity;
        private int mWidth = WindowManager.LayoutParams.WRAP_CONTENT;
        private int mHeight = WindowManager.LayoutParams.WRAP_CONTENT;
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;

        public Builder(Context context) {
            mContext = context;
        }

        public Context getContext() {
            return mContext;
        }

        public String getString(@StringRes int id) {
            return mContext.getString(id);
        }

        public B setContentView(int id) {
            // Inflated with a null parent; the dialog's size comes from mWidth and mHeight
            // instead.
            return setContentView(LayoutInflater.from(mContext).inflate(id, null));
        }

        public B setContentView(View view) {
            mContentView = view;
            return (B) this;
        }

        public View getContentView() {
            return mContentView;
        }

        public <V extends View> V findViewById(int id) {
            // Needs setContentView first; with no content view this throws NullPointerException.
            return mContentView.findViewById(id);
        }

        public B setAnimStyle(int id) {
            mAnimStyle = id;
            return (B) this;
        }

        public B setGravity(int gravity) {
            mGravity = gravity;
            return (B) this;
        }

        public B setWidth(int width) {
            mWidth = width;
            return (B) this;
        }

        public B setHeight(int height) {
            mHeight = height;
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return (B) this;
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            return (B) this;
        }

        public B setOnClickListener(View... views) {
            for (View view : views) {
                // Clicks reach this builder's onClick, not the dialog's.
                view.setOnClickListener(this);
            }
            return (B) this;
        }

        @Override
        public void onClick(View view) {
        }

        public BaseDialog create() {
            // Only the first call builds the dialog; settings changed afterwards do not reach it.
            if (mDialog == null) {
                mDialog = new BaseDialog(mContext);
                mDialog.setContentView(mContentView);
                mDialog.setCancelable(mCancelable);
                mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
                Window window = mDialog.getWindow();
                if (window != null) {
                    if (mAnimStyle != 0) {
                        window.setWindowAnimations(mAnimStyle);
                    }
                    window.setGravity(mGravity);
                    // Writes width and height into the window attributes, e.g. MATCH_PARENT by
                    // WRAP_CONTENT for a full-width dialog.
                    window.setLayout(mWidth, mHeight);
                }
            }
            return mDialog;
        }

        public BaseDialog getDialog() {
            return mDialog;
        }

        public boolean isShowing() {
            // False until create() or show() has built the dialog.
            return mDialog != null && mDialog.isShowing();
        }

        public BaseDialog show() {
            // Goes through create(), so the first show builds the dialog and later calls show the
            // same one again.
            BaseDialog dialog = create();
            dialog.show();
            return dialog;
        }

        public void dismiss() {
            // Before create() there is no dialog, so this does nothing.
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }
    }
}
