/*
 * Wraps the inflated search layout and forwards its events to one optional OnCancelSearchCallback;
 * each callback call checks for null, so with none set, typing and taps still update the view.
 * Words passed on are trimmed, and null text becomes an empty word. The box takes focus and the
 * keyboard opens shortly after attach unless setShowSoftInput(false) was called; the search key
 * and the return control both close the keyboard before notifying.
 */
package com.valmebex.roki.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valmebex.roki.R;

/**
 * Search bar used at the top of the search screens: an edit box with a clear icon, a camera icon
 * and a return control. Every change of the typed word, and the keyboard's search key, reach
 * {@link OnCancelSearchCallback#onWordChanged}; the clear icon empties the box (reported as an
 * empty word and {@link OnCancelSearchCallback#onCancel}); the return control calls
 * {@link OnCancelSearchCallback#onSearchReturn} unless a screen sets its own click listener on
 * {@code R.id.search_return}.
 */
public class RecipeSearchTitleView extends FrameLayout {

    @BindView(R.id.iv_delete_search_word)
    ImageView ivDeleteSearchWord;
    @BindView(R.id.edtSearch)
    EditText edtSearch;
    @BindView(R.id.search_return)
    View search_return;
    @BindView(R.id.layoutSearch)
    View layoutSearch;
    @BindView(R.id.iv_camera)
    ImageView ivCamera;

    private OnCancelSearchCallback callback;
    /**
     * Read on attach and again inside the delayed task, so turning it off during the delay still
     * keeps the keyboard closed.
     */
    private boolean showSoftInput = true;

    public RecipeSearchTitleView(Context context) {
        this(context, null);
    }

    public RecipeSearchTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecipeSearchTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_recipe_search_title, this, true);
        // In the layout editor nothing is bound and no listeners are added.
        if (isInEditMode()) return;
        ButterKnife.bind(this);
        // The camera and clear icons start hidden; the clear icon reappears once the trimmed text
        // is non-empty.
        ivCamera.setVisibility(GONE);
        ivDeleteSearchWord.setVisibility(GONE);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty: three spaces hide the clear icon and
                // report an empty word.
                String word = s == null ? "" : s.toString().trim();
                ivDeleteSearchWord.setVisibility(TextUtils.isEmpty(word) ? GONE : VISIBLE);
                if (callback != null) callback.onWordChanged(word);
            }
        });
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Matches the search action or a hardware Enter key-down; the key-up of the same
                // Enter falls through and returns false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    hideSoftInput();
                    if (callback != null) callback.onWordChanged(getWord());
                    // Returning true consumes the action, so the editor does not handle it
                    // further.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // edtSearch is null when the view is inflated in edit mode, because binding was skipped.
        if (showSoftInput && edtSearch != null) {
            edtSearch.requestFocus();
            // Runs 300 ms later on the box's handler; SHOW_IMPLICIT is a request the input method
            // may decline.
            edtSearch.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!showSoftInput) return;
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) imm.showSoftInput(edtSearch, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 300);
        }
    }

    @OnClick(R.id.iv_delete_search_word)
    public void onDeleteSearchWord() {
        // Clearing the text fires afterTextChanged first, so the callback receives onWordChanged
        // with an empty word before onCancel.
        edtSearch.setText("");
        if (callback != null) callback.onCancel();
    }

    @OnClick(R.id.search_return)
    public void onReturn() {
        hideSoftInput();
        if (callback != null) callback.onSearchReturn();
    }

    public void setOnCancelSearchCallback(OnCancelSearchCallback callback) {
        this.callback = callback;
    }

    public void setEditHint(String hint) {
        edtSearch.setHint(hint);
    }

    /** Whether the keyboard opens on the edit box when the bar is shown (default true). */
    public void setShowSoftInput(boolean show) {
        this.showSoftInput = show;
        // Turning it off also drops focus and closes any open keyboard; turning it on only affects
        // the next attach.
        if (!show) {
            edtSearch.clearFocus();
            hideSoftInput();
        }
    }

    public String getWord() {
        return edtSearch.getText() == null ? "" : edtSearch.getText().toString().trim();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only the edit box and the clear icon follow the enabled state; the return control and
        // the camera icon keep theirs.
        edtSearch.setEnabled(enabled);
        ivDeleteSearchWord.setEnabled(enabled);
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the edit box's window token; flag 0 sets no extra hide
        // conditions.
        if (imm != null) imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
    }

    /** Hears the search bar. */
    public interface OnCancelSearchCallback {
        void onWordChanged(String word);

        void onCancel();

        void onSearchReturn();
    }
}
