/*
 * A SettingBar whose background follows the skin library. Its helper reads the background
 * attributes in the constructor and applies them. It applies them again whenever applySkin is
 * called.
 */
package com.valmebex.roki.ui.activity3.device.base.skipview;

import android.content.Context;
import android.util.AttributeSet;

import com.valmebex.widget.layout.SettingBar;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkipSettingBar extends SettingBar implements SkinCompatSupportable {
    private final SkinCompatBackgroundHelper mSkinCompatBackgroundHelper = new SkinCompatBackgroundHelper(this);

    public SkipSettingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The attributes must be loaded before applySkin, because applySkin uses what was loaded.
        mSkinCompatBackgroundHelper.loadFromAttributes(attrs, defStyleAttr);
        mSkinCompatBackgroundHelper.applySkin();
    }

    @Override
    public void applySkin() {
        // If the superclass constructor calls applySkin, that call runs before this field is
        // assigned, so the field can still be null then.
        if (mSkinCompatBackgroundHelper != null) {
            mSkinCompatBackgroundHelper.applySkin();
        }
    }
}
