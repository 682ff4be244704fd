/*
 * Puts a title bar above a subclass's content view in a vertical layout. Back on the bar goes
 * through UIService.popBack, which closes the top page of the top form.
 */
package com.elsaria.ui.ext;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elsaria.ui.UIService;
import com.elsaria.ui.ext.views.TitleBar;

/**
 * A page with a title bar (back, title, right slot) above its content.
 */
public abstract class HeadPage extends BasePage {

    private TitleBar titleBar;

    protected abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TitleBar(getContext());
        // The title is read from the arguments only once, when the view is created.
        titleBar.setTitle(getPageTitle());
        titleBar.setOnBackClickListener(v -> UIService.getInstance().popBack());
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // root is passed as the parent for layout params, but the content must come back
        // unattached, because it is added just below.
        View content = onCreateContentView(inflater, root, savedInstanceState);
        // Height 0 with weight 1 makes the content fill the space left under the bar.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    /**
     * Null until onCreateView has run.
     */
    public TitleBar getTitleBar() {
        return titleBar;
    }
}
