/*
 * A titled group of up to three tappable words. init reads the title and binds the views. loadData
 * fills the word slots and stores the callback, and a tap on a slot passes its text to that
 * callback.
 */
package com.valmebex.roki.ui.view.networkoptimization;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valmebex.roki.R;

import java.util.List;

/**
 * 设备搜索选项
 */

public class DeviceSearchOptionView extends FrameLayout {

    @BindView(R.id.txtGroup)
    TextView txtGroup;
    @BindViews({R.id.txtItem1, R.id.txtItem2, R.id.txtItem3})
    List<TextView> items;

    OnWordSelectedCallback callback;

    public interface OnWordSelectedCallback {
        void onWordSelected(String word);
    }

    public DeviceSearchOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DeviceSearchOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    void init(Context context, AttributeSet attrs) {

        String gpTitle = null;
        if (attrs != null) {
            // Index 0 is the first attribute of the RecipeSearchOption styleable. The title stays
            // null when attrs is null.
            TypedArray ta = context.obtainStyledAttributes(attrs,
                    R.styleable.RecipeSearchOption);
            gpTitle = ta.getString(0);
            ta.recycle();
        }

        View view = LayoutInflater.from(context).inflate(R.layout.view_recipe_search_option, this, true);
        // In the layout editor the method returns before binding, so txtGroup and items stay
        // unset.
        if (isInEditMode())
            return;
        ButterKnife.bind(this, view);

        txtGroup.setText(gpTitle);

    }

    public void loadData(List<String> wordsList, OnWordSelectedCallback callback) {
        this.callback = callback;
        // All slots are hidden first so words from an earlier, longer list disappear. A null or
        // empty list leaves them hidden.
        for (View item : items)
            item.setVisibility(View.GONE);
        if (wordsList == null || wordsList.size() == 0)
            return;

        // Shows the smaller of the slot and word counts, so with five words and three slots only
        // the first three appear.
        for (int i = 0; i < items.size() && i < wordsList.size(); ++i) {
            TextView itemView = items.get(i);
            itemView.setVisibility(View.VISIBLE);
            itemView.setText(wordsList.get(i));
        }
    }

    @OnClick({R.id.txtItem1, R.id.txtItem2, R.id.txtItem3})
    public void onClick(TextView txt) {
        // A tap before any callback is stored is ignored.
        if (callback != null)
            callback.onWordSelected(txt.getText().toString());
    }

}
