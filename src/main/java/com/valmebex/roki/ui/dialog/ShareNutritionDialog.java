/*
 * Shows a bottom-anchored share sheet for a recipe's nutrition chart and sends each button to a
 * share target. When the view is built, it asks ShareLinkHelper for a short link and caches it in
 * shortShareUrl. Each share action then goes through withShareUrl, which reuses that cache or
 * requests a link for its channel, falling back to the long URL on failure. The per-piece tab
 * choice is read from the static TabLayoutHelp.tabNutritionPosition at each request. Buttons that
 * share, copy or open another dialog dismiss the sheet.
 */
package com.valmebex.roki.ui.dialog;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.dingding.friends.Dingding;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.common.base.Objects;
import com.hjq.toast.ToastUtils;
import com.elsaria.ui.ext.dialogs.AbsDialog;
import com.elsaria.utils.api.ViewUtils;
import com.valmebex.common.pojos.Recipe;
import com.valmebex.roki.R;
import com.valmebex.roki.model.helper.ShareHelper;
import com.valmebex.roki.ui.helper3.TabLayoutHelp;
import com.valmebex.roki.ui.widget.dialog.MarkPointNameDialog;
import com.valmebex.roki.ui.widget.dialog.ShareDialog;
import com.valmebex.roki.utils.ShareLinkHelper;

public class ShareNutritionDialog extends AbsDialog {
    /**
     * Holds the most recently shown instance; each show() call overwrites it without dismissing
     * the previous one.
     */
    public static ShareNutritionDialog cookbookShareDialog;
    private boolean isShowDesc;
    private String img_path;
    /**
     * Short link from the first successful request; once it is non-empty, it is reused for every
     * channel and every later tap.
     */
    private String shortShareUrl;
    @BindView(R.id.title)
    TextView title;

    Recipe book;

    public static void show(Context cx, Recipe book, boolean isShowDesc) {
        cookbookShareDialog = new ShareNutritionDialog(cx, book, isShowDesc);
        cookbookShareDialog.show();
    }

    public ShareNutritionDialog(Context context, Recipe book, boolean isShowDesc) {
        super(context, R.style.Theme_Dialog_kit_share);
        ViewUtils.setBottmScreen(context, this);
        this.book = book;
        this.isShowDesc = isShowDesc;
    }

    /**
     * Reads the shared static tab index each time it is called; index 1 counts as the per-piece
     * tab and any other index does not.
     */
    private boolean isPerPieceTab() {
        return TabLayoutHelp.tabNutritionPosition == 1;
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        title.setText("分享营养图谱");
        // Starts the link request early so a later tap can use the cached value without waiting;
        // if this request fails, the cache stays empty and the tap path requests again.
        prefetchShareLink();
    }

    private void prefetchShareLink() {
        ShareLinkHelper.createNutritionShareLink(book, isPerPieceTab(), "APP", new ShareLinkHelper.Callback() {
            @Override
            public void onSuccess(String url) {
                shortShareUrl = url;
            }

            @Override
            public void onFailure(String shareUrl) {
            }
        });
    }

    private String getFallbackShareUrl() {
        return ShareLinkHelper.buildNutritionFallbackUrl(book, isPerPieceTab());
    }

    private interface ShareUrlAction {
        void run(String shareUrl);
    }

    // Uses the cached short link if present; otherwise requests one and falls back to the long URL on failure.
    private void withShareUrl(String channel, ShareUrlAction action) {
        // An empty string counts as no cached link, the same as null.
        if (!TextUtils.isEmpty(shortShareUrl)) {
            action.run(shortShareUrl);
            return;
        }
        // The action runs inside the callback, so it fires whenever the request completes; the
        // channel argument only matters on this uncached path.
        ShareLinkHelper.createNutritionShareLink(book, isPerPieceTab(), channel, new ShareLinkHelper.Callback() {
            @Override
            public void onSuccess(String url) {
                shortShareUrl = url;
                action.run(url);
            }

            @Override
            public void onFailure(String shareUrl) {
                // The argument passed on failure is ignored, and the long URL is rebuilt from the
                // book and the tab selected at this moment.
                action.run(getFallbackShareUrl());
            }
        });
    }

    @OnClick(R.id.layout)
    public void onClick() {
        dismiss();
    }

    @OnClick(R.id.imgMoment)
    public void onClickMoment() {
        try {
            // The try covers only the synchronous part of withShareUrl; an exception thrown later
            // inside the callback is not caught here.
            withShareUrl("WECHAT", shareUrl -> share(WechatMoments.NAME, img_path, shareUrl));
        } catch (Exception e) {
            ToastUtils.show("菜谱数据获取失败，请重试");
            dismiss();
        }
    }

    @OnClick(R.id.imgFriend)
    public void onClickWechat() {
        withShareUrl("WECHAT", shareUrl -> share(Wechat.NAME, img_path, shareUrl));
    }

    @OnClick({R.id.imgCopyUrl, R.id.ll_fc, R.id.img_Dingding, R.id.imgRoki, R.id.imgCreate, R.id.imgMore})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgRoki:
                // cx is cast to Activity, so this branch needs the sheet to have been created with
                // an Activity context, or the cast throws ClassCastException.
                ShareDialog shareDialog = new ShareDialog((Activity) cx, new MarkPointNameDialog.IResult() {
                    @Override
                    public void onName(String name) {

                    }
                });
                shareDialog.create();
                shareDialog.show();
                dismiss();
                break;
            case R.id.img_Dingding:
                withShareUrl("APP", shareUrl -> share(Dingding.NAME, img_path, shareUrl));
                break;
            case R.id.ll_fc:
                break;
            case R.id.imgCreate:
                // The sheet is dismissed only after the link arrives, so the image dialog opens
                // with its URL already in hand.
                withShareUrl("APP", shareUrl -> {
                    ShareNutritionImgDialog.show(cx, book, shareUrl, isShowDesc);
                    dismiss();
                });
                break;
            case R.id.imgCopyUrl:
                copyUrl();
                break;
            case R.id.imgMore:
                break;
        }
    }

    private void copyUrl() {
        // Checked before requesting a link because both the link builder and the clipboard text
        // read the book.
        if (book == null) {
            ToastUtils.show("获取菜谱失败，请检查网络");
            dismiss();
            return;
        }
        withShareUrl("APP_COPY", url -> {
            // The name and URL are joined with no separator: name Soup and url abc give Soupabc.
            String shareText = book.name + url;
            if (!TextUtils.isEmpty(shareText)) {
                ClipboardManager cmb = (ClipboardManager) cx.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(shareText);
            }
            dismiss();
            if (shareText != null) {
                ToastUtils.showLong(R.string.share_copy_url);
            } else {
                ToastUtils.showLong(R.string.share_copy_fail_url);
            }
        });
    }

    void share(String platform, String img_path, String shareUrl) {
        dismiss();
        Context cxx = getContext();
        String title = book.getName();
        String url = shareUrl;
        // The thumbnail comes from the recipe's imgCover11 field.
        String imagePath = book.imgCover11;

        // Guava's Objects.equal compares null-safely; the same shareUrl is passed as both link
        // arguments, and a platform matching none of the three names gets only the dismissal.
        if (Objects.equal(platform, WechatMoments.NAME)) {
            ShareHelper.shareWebByWechatMoments(cxx, title, url, shareUrl, imagePath);
        } else if (Objects.equal(platform, Wechat.NAME)) {
            ShareHelper.shareWebByWechat(cxx, title, url, shareUrl, imagePath);
        } else if (Objects.equal(platform, Dingding.NAME)) {
            ShareHelper.shareDingdingNew(cxx, title, imagePath, url, shareUrl);
        }
    }

    @Override
    protected int getViewResId() {
        return R.layout.preview_recip_share;
    }
}
