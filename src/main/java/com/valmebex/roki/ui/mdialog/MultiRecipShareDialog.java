/*
 * Shows a bottom share sheet for a multi-recipe curve that shares a link rather than an image. The
 * book constructor builds shareUrl from shareUrlRoot, the current user's URL-encoded avatar and
 * name, and the recipe id. copyUrl puts the recipe name and that link on the clipboard, and share
 * sends the link as a web page to WeChat Moments, WeChat or Dingding. The create button turns book
 * into a CurveShareStepBean and opens MultiImgShareDialog, and the Roki button posts a
 * DialogShareEvent with a name the user picks.
 */
package com.valmebex.roki.ui.mdialog;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.dingding.friends.Dingding;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.common.base.Objects;
import com.hjq.toast.ToastUtils;
import com.elsaria.plat.Plat;
import com.elsaria.ui.ext.dialogs.AbsDialog;
import com.elsaria.utils.EventUtils;
import com.elsaria.utils.api.ViewUtils;
import com.valmebex.common.events.DialogShareEvent;
import com.valmebex.common.io.cloud.Reponses;
import com.valmebex.roki.R;
import com.valmebex.roki.model.helper.ShareHelper;
import com.valmebex.roki.ui.bean3.CurveShareStepBean;
import com.valmebex.roki.ui.widget.dialog.MarkPointNameDialog;
import com.valmebex.roki.ui.widget.dialog.ShareDialog;
import com.valmebex.roki.utils.DeviceImgHelp;

public class MultiRecipShareDialog extends AbsDialog {

    /**
     * Evaluated once when the class loads, from the H5 host configured at that time; it ends in
     * "?" so callers append query parameters directly.
     */
    public static final String shareUrlRoot = Plat.serverOpt.getH5Url() + "/distkitch/index.html#/lineViewsFromRokiApp?";
    @BindView(R.id.layout)
    LinearLayout layout;

    private String shareUrl; // 分享的链接
    private String img_path;

    /**
     * Holds the latest instance from show or init; each call replaces it.
     */
    public static MultiRecipShareDialog cookbookShareDialog;

    public static void show(Context context, Reponses.multiRecipeList book) {
        cookbookShareDialog = new MultiRecipShareDialog(context, book);
        cookbookShareDialog.show();
    }

    public static void init(Context context, Reponses.multiRecipeList book) {
        cookbookShareDialog = new MultiRecipShareDialog(context, book);

    }

    /**
     * For a recipe with id 42 the link ends in "&id=42&v=4"; Uri.encode turns characters such as
     * "&" in the avatar or name into %-escapes, so they cannot split the query.
     */
    public MultiRecipShareDialog(Context context, Reponses.multiRecipeList book) {
        super(context, R.style.Theme_Dialog_kit_share);
        ViewUtils.setBottmScreen(context, this);

        this.book = book;
        shareUrl = shareUrlRoot + ""
                + "avatar=" + Uri.encode(Plat.accountService.getCurrentUser().figureUrl) + "&name=" + Uri.encode(Plat.accountService.getCurrentUser().name) + "&id=" + book.id + "&v=4";

    }

    /**
     * Leaves book and shareUrl null; copyUrl answers a null book with a toast and closes the
     * dialog.
     */
    public MultiRecipShareDialog(Context context) {
        super(context, R.style.Theme_Dialog_kit_share);
    }

    @Override
    protected void initView(View contentView) {
        ButterKnife.bind(this, contentView);
    }

    @Override
    protected int getViewResId() {
        return R.layout.dialog_curve_share;
    }

    @OnClick(R.id.imgClose)
    public void onClick() {
        dismiss();
    }

    /**
     * Any exception from share shows a toast and closes the dialog.
     */
    @OnClick(R.id.imgMoment)
    public void onClickMoment() {
        try {
            share(WechatMoments.NAME,img_path);
        } catch (Exception e) {
            ToastUtils.show("菜谱数据获取失败，请重试");
            dismiss();
        }
    }

    @OnClick(R.id.imgFriend)
    public void onClickWechat() {
          share(Wechat.NAME,img_path);
    }

    @OnClick({R.id.imgCopyUrl, R.id.ll_fc, R.id.img_Dingding, R.id.imgRoki, R.id.imgCreate, R.id.imgMore})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgCopyUrl:
                copyUrl();
                break;
            case R.id.imgCreate:
                // Copies the recipe into the bean that MultiImgShareDialog expects; the empty
                // imageCover makes that dialog hide its cover card.
                CurveShareStepBean bookNew = new CurveShareStepBean();
                bookNew.curveCookbookId = (int) book.id;
                bookNew.name = book.name;
                bookNew.imageCover = "";
                bookNew.deviceParams = book.deviceGuid;
                bookNew.multiStepDtoList = book.multiStepDtoList;

                // Opens the image card on top, then closes this sheet.
                MultiImgShareDialog.show(cx, bookNew);
                dismiss();
                break;
            case R.id.imgRoki:
                // The cast requires the dialog's context to be an Activity; the entered name is
                // posted with the recipe id as an int.
                ShareDialog dialog = new ShareDialog((Activity) cx, new MarkPointNameDialog.IResult() {
                    @Override
                    public void onName(String name) {
                        EventUtils.postEvent(new DialogShareEvent(name, (int)book.id));
                    }
                });
                dialog.create();
                dialog.show();
                dismiss();
                break;
            case R.id.img_Dingding:
                share(Dingding.NAME,img_path);
                break;
        }
    }

    private void copyUrl() {
        if (book == null) {
            ToastUtils.show("获取菜谱失败，请检查网络");
            dismiss();
            return;
        }

        // The copied text is the recipe name followed directly by the link, with no separator.
        String content = book.name + shareUrl;
        if (!TextUtils.isEmpty(content)) {
            ClipboardManager cm = (ClipboardManager) cx.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(content);
        }
        dismiss();
        if (content != null) {
            ToastUtils.showLong(R.string.share_copy_url);
        } else {
            ToastUtils.showLong(R.string.share_copy_fail_url);
        }
    }
    Reponses.multiRecipeList book;
    /**
     * Closes the sheet first, then sends shareUrl as both the page URL and the path, with the
     * device image from DeviceImgHelp as the thumbnail; any platform other than the three matched
     * sends nothing.
     */
    void share(String platform,String img_path) {
        dismiss();
        Context context = getContext();
        String name = book.name;
        String webPageUrl = "";
        String imageUrl = "";
        String path = shareUrl;
        webPageUrl = this.shareUrl;

        imageUrl = DeviceImgHelp.INSTANCE.getDeviceUrl();


        if (Objects.equal(platform, WechatMoments.NAME)) {
            ShareHelper.shareWebByWechatMoments(context, name, webPageUrl, path, imageUrl);
        } else if (Objects.equal(platform, Wechat.NAME)) {
            ShareHelper.shareWebByWechat(context, name, webPageUrl, path, imageUrl);
        } else if (Objects.equal(platform, Dingding.NAME)) {
            // The Dingding helper takes the image URL before the path and page URL, an order
            // unlike the two WeChat calls.
            ShareHelper.shareDingdingNew(context, name, imageUrl, path,webPageUrl);
        }
    }
}
