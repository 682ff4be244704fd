/*
 * Binds a SteamProModePage's view fields and its back-button click handler to views found inside a
 * source view, and undoes that binding on unbind. The constructor looks up seven required views by
 * id and stores each one in the page. It then attaches a debounced click listener to the back
 * view. unbind clears those fields and the listener, and it may run only once.
 */
package com.valmebex.roki.ui.page.device.steam;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valmebex.roki.R;
import com.valmebex.roki.ui.page.device.oven.MyGridView;

public class SteamProModePage_ViewBinding implements Unbinder {
    private SteamProModePage target;

    /**
     * Keeps the back view so that unbind can detach its listener.
     */
    private View view7f0a0988;

    public SteamProModePage_ViewBinding(final SteamProModePage target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent or the view has the wrong type, and the error
        // message names the field.
        target.titleName = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleName'", TextView.class);
        target.mgvSteamModeTop = Utils.findRequiredViewAsType(source, R.id.mgv_steam_mode_top, "field 'mgvSteamModeTop'", MyGridView.class);
        target.mgvSteamModeBottom = Utils.findRequiredViewAsType(source, R.id.mgv_steam_mode_bottom, "field 'mgvSteamModeBottom'", MyGridView.class);
        target.mgvHelpMode = Utils.findRequiredViewAsType(source, R.id.mgv_help_mode, "field 'mgvHelpMode'", MyGridView.class);
        target.tvSteamTitle = Utils.findRequiredViewAsType(source, R.id.tv_steam_title, "field 'tvSteamTitle'", TextView.class);
        target.tvNutritionalTitle = Utils.findRequiredViewAsType(source, R.id.tv_nutritional_title, "field 'tvNutritionalTitle'", TextView.class);
        target.tvAuxiliaryTitle = Utils.findRequiredViewAsType(source, R.id.tv_auxiliary_title, "field 'tvAuxiliaryTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.mode_back, "method 'onClickView'");
        view7f0a0988 = view;
        // Debouncing suppresses rapid repeated clicks before they are forwarded to onClickView.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onClickView(clickView);
            }
        });
    }

    @Override
    public void unbind() {
        SteamProModePage target = this.target;
        // A second call finds target null and throws, so unbind must be called at most once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleName = null;
        target.mgvSteamModeTop = null;
        target.mgvSteamModeBottom = null;
        target.mgvHelpMode = null;
        target.tvSteamTitle = null;
        target.tvNutritionalTitle = null;
        target.tvAuxiliaryTitle = null;

        // Removing the listener drops the anonymous listener's hold on the captured page.
        view7f0a0988.setOnClickListener(null);
        view7f0a0988 = null;
    }
}
