// Stand-in for hongyangAndroid's TagFlowLayout: a FlowLayout filled from a TagAdapter, reporting taps on tags.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter mTagAdapter;
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) { super(context); }

    public TagFlowLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public void setOnTagClickListener(OnTagClickListener listener) { mOnTagClickListener = listener; }

    public TagAdapter getAdapter() { return mTagAdapter; }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        adapter.setOnDataChangedListener(this::changeAdapter);
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            View v = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            int position = i;
            // Tag views are added bare, with no TagView wrapper or selection state as in the
            // library, and onTagClick's boolean result is ignored.
            v.setOnClickListener(x -> {
                if (mOnTagClickListener != null) mOnTagClickListener.onTagClick(x, position, this);
            });
            addView(v);
        }
    }
}
