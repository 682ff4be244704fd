/*
 * Shares a recipe theme from a bottom sheet. The constructor turns the theme id into the theme's
 * page url. Each share button closes the sheet first and then, only when that url exists, passes
 * the theme's name, sub-name and image with the url to ShareHelper, or copies the url.
 * encodeAsBitmap is a static helper backed by QrUtils that uses none of the sheet's state.
 */
package com.valmebex.roki.ui.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;


import com.hjq.toast.ToastUtils;
import com.elsaria.ui.ext.dialogs.AbsDialog;
import com.elsaria.utils.api.ViewUtils;
import com.valmebex.common.pojos.RecipeTheme;
import com.valmebex.roki.R;
import com.valmebex.roki.model.helper.ShareHelper;
import com.valmebex.roki.ui.page.SelectThemeDetailPage;
import com.valmebex.roki.utils.QrUtils;

/**
 * Bottom share sheet for a recipe theme: its food channel page to WeChat Moments, WeChat or
 * DingTalk, or copied as a link. Also makes the QR codes of the share cards.
 */
public class RecipeThemeShareDialog extends AbsDialog {

    @BindView(R.id.layout)
    LinearLayout layout;
    @BindView(R.id.ll_copy_url)
    LinearLayout llCopyUrl;
    @BindView(R.id.ll_fc)
    LinearLayout llFc;

    private final RecipeTheme theme;
    /**
     * Null when the theme or its id is null; every share path then closes without sharing.
     */
    private final String url;

    /** A QR code (white background) of content, or null when it cannot be made. */
    public static Bitmap encodeAsBitmap(Context context, String content) {
        // Static, so it can be called without building or showing a sheet.
        return QrUtils.buildBitmapBgWhite(content);
    }

    public RecipeThemeShareDialog(Context context, RecipeTheme theme) {
        super(context, R.style.Theme_Dialog_kit_share);
        ViewUtils.setBottmScreen(context, this);
        this.theme = theme;
        this.url = theme != null && theme.id != null ? SelectThemeDetailPage.getThemeUrl(theme.id) : null;
    }

    @Override
    protected int getViewResId() {
        return R.layout.dialog_cookbook_theme_share;
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        // The ll_fc row is hidden on every theme sheet, and no click is bound to it.
        llFc.setVisibility(View.GONE);
    }

    @OnClick(R.id.layout)
    public void onClick() {
        dismiss();
    }

    @OnClick(R.id.imgMoment)
    public void onClickMoment() {
        // Closes before sharing, so the sheet goes away even when url is null and nothing is sent.
        dismiss();
        if (url != null) ShareHelper.shareWebByWechatMoments(cx, theme.name, url, theme.subName, theme.imageUrl);
    }

    @OnClick(R.id.imgFriend)
    public void onClickWechat() {
        dismiss();
        if (url != null) ShareHelper.shareWebByWechat(cx, theme.name, url, theme.subName, theme.imageUrl);
    }

    @OnClick({R.id.imgCopyUrl, R.id.img_Dingding})
    public void onViewClicked(View view) {
        dismiss();
        // A non-null url also means theme is non-null, since url is only set from a non-null theme
        // with an id; the theme reads below rely on this.
        if (url == null) return;
        if (view.getId() == R.id.imgCopyUrl) {
            ClipboardManager cm = (ClipboardManager) cx.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText(theme.name, url));
            ToastUtils.showLong(R.string.share_copy_url);
        } else {
            ShareHelper.shareDingdingNew(cx, theme.name, theme.imageUrl, theme.subName, url);
        }
    }
}
