// Stand-in for skin-support's SkinCompatBackgroundHelper: remembers a view's background resource and sets it again from the app's own resources.
package skin.support.widget;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import skin.support.content.res.SkinCompatResources;

public class SkinCompatBackgroundHelper {
    private final View view;
    private int backgroundResId;

    public SkinCompatBackgroundHelper(View view) { this.view = view; }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.background}, defStyleAttr, 0);
        backgroundResId = a.getResourceId(0, 0);
        a.recycle();
    }

    public void applySkin() {
        if (backgroundResId != 0) view.setBackground(SkinCompatResources.getDrawable(view.getContext(), backgroundResId));
    }
}
