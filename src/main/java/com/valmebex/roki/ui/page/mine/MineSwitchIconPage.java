/*
 * Lets the user choose between two app icon kinds and apply the choice through AppIconHelper. The
 * page tracks two values: currentKind, the icon in use, which drives the "in use" badges; and
 * selectedKind, the pending choice, which drives card highlight, radio and check mark. initData
 * seeds both from AppIconHelper. Card clicks change only selectedKind. Confirm applies it and then
 * copies it into currentKind, and every change ends in refreshSelection so the cards and the
 * confirm button stay in step.
 */
package com.valmebex.roki.ui.page.mine;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.elsaria.ui.UIService;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.form.MainActivity;
import com.valmebex.roki.ui.page.login.MyBasePage;
import com.valmebex.roki.utils.AppIconHelper;

/**
 * 切换 App 图标页。
 */
public class MineSwitchIconPage extends MyBasePage<MainActivity> {

    private View cardRoki, cardShishen;
    private TextView badgeRoki, badgeShishen;
    private View radioRoki, radioShishen;
    private ImageView checkRoki, checkShishen;
    private Button btnConfirm;

    /**
     * Both start as SHISHEN only until initData replaces them with the kind reported by
     * AppIconHelper.
     */
    private AppIconHelper.Kind currentKind = AppIconHelper.Kind.SHISHEN;
    private AppIconHelper.Kind selectedKind = AppIconHelper.Kind.SHISHEN;
    /**
     * True only while confirmSwitch runs; onClick ignores card and confirm clicks during that
     * time.
     */
    private boolean switching;

    @Override
    protected int getLayoutId() {
        return R.layout.page_mine_switch_icon;
    }

    @Override
    protected void initView() {
        ImageView back = (ImageView) findViewById(R.id.img_back);
        cardRoki = findViewById(R.id.card_roki);
        cardShishen = findViewById(R.id.card_shishen);
        badgeRoki = (TextView) findViewById(R.id.badge_roki);
        badgeShishen = (TextView) findViewById(R.id.badge_shishen);
        radioRoki = findViewById(R.id.radio_roki);
        radioShishen = findViewById(R.id.radio_shishen);
        checkRoki = (ImageView) findViewById(R.id.check_roki);
        checkShishen = (ImageView) findViewById(R.id.check_shishen);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);

        // Both preview icons get the same corner clipping value, so the two cards look alike.
        AppIconHelper.clipAppIconCorners(findViewById(R.id.iv_icon_roki), 13.5f);
        AppIconHelper.clipAppIconCorners(findViewById(R.id.iv_icon_shishen), 13.5f);

        setOnClickListener(back, cardRoki, cardShishen, btnConfirm);
    }

    @Override
    protected void initData() {
        AppIconHelper.markEnteredSwitchIconPage();
        currentKind = AppIconHelper.getCurrentKind(cx);
        // Selection starts equal to the icon in use, so the confirm button opens disabled with the
        // "already in use" text.
        selectedKind = currentKind;
        refreshSelection();
    }

    @Override
    public void onClick(View v) {
        // Back is checked before the switching guard, so leaving the page is never blocked.
        if (v.getId() == R.id.img_back) {
            UIService.getInstance().popBack();
            return;
        }
        if (switching) {
            return;
        }
        if (v.equals(cardRoki)) {
            selectedKind = AppIconHelper.Kind.ROKI;
            refreshSelection();
        } else if (v.equals(cardShishen)) {
            selectedKind = AppIconHelper.Kind.SHISHEN;
            refreshSelection();
        } else if (v.equals(btnConfirm)) {
            confirmSwitch();
        }
    }

    @Override
    public void onLeftClick(View v) {
        UIService.getInstance().popBack();
    }

    private void confirmSwitch() {
        // Nothing to apply; the button is disabled in this state anyway.
        if (selectedKind == currentKind) {
            return;
        }
        switching = true;
        try {
            AppIconHelper.applyIcon(cx, selectedKind);
            // currentKind moves only after applyIcon returns without throwing, so a failed switch
            // leaves the badges as they were.
            currentKind = selectedKind;
            refreshSelection();
            if (selectedKind == AppIconHelper.Kind.SHISHEN) {
                ToastUtils.show(R.string.switch_icon_toast_shishen);
            } else {
                ToastUtils.show(R.string.switch_icon_toast_roki);
            }
        } catch (Exception e) {
            // Any exception shows the failure toast; selectedKind is kept, so the button stays
            // enabled for another try.
            ToastUtils.show(R.string.switch_icon_fail);
        } finally {
            // Cleared in finally so a failed attempt does not leave the cards and button ignoring
            // clicks.
            switching = false;
        }
    }

    private void refreshSelection() {
        // Example: in use SHISHEN, selected ROKI gives the Roki card the selected background and
        // check, and the Shishen card the badge.
        applyCard(cardRoki, radioRoki, checkRoki, badgeRoki, selectedKind == AppIconHelper.Kind.ROKI, currentKind == AppIconHelper.Kind.ROKI);
        applyCard(cardShishen, radioShishen, checkShishen, badgeShishen, selectedKind == AppIconHelper.Kind.SHISHEN, currentKind == AppIconHelper.Kind.SHISHEN);
        refreshConfirmButton();
    }

    private void applyCard(View card, View radio, ImageView check, TextView badge, boolean selected, boolean using) {
        card.setBackgroundResource(selected
                ? R.drawable.shape_switch_icon_card_selected
                : R.drawable.shape_switch_icon_card_bg);
        radio.setBackgroundResource(selected
                ? R.drawable.shape_switch_icon_radio_selected
                : R.drawable.shape_switch_icon_radio_normal);
        check.setVisibility(selected ? View.VISIBLE : View.GONE);
        badge.setVisibility(using ? View.VISIBLE : View.GONE);
    }

    private void refreshConfirmButton() {
        // Enabled only when the pending choice differs from the icon in use.
        boolean same = selectedKind == currentKind;
        btnConfirm.setEnabled(!same);
        if (same) {
            btnConfirm.setText(R.string.switch_icon_already_in_use);
            // Half-transparent black text for the disabled state, opaque white below for the
            // active one.
            btnConfirm.setTextColor(0x80000000);
        } else {
            // The label names the kind that confirming would apply.
            btnConfirm.setText(selectedKind == AppIconHelper.Kind.ROKI
                    ? R.string.switch_icon_use_roki
                    : R.string.switch_icon_use_shishen);
            btnConfirm.setTextColor(0xFFFFFFFF);
        }
    }
}
