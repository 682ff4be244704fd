/*
 * Shows a bottom share menu for a recipe detail. The constructor builds a share link from the
 * current user's avatar and name plus the recipe id. The buttons send that link as a web share to
 * WeChat Moments, WeChat or DingTalk through ShareHelper, copy the recipe name and link to the
 * clipboard, or open a ShareDialog whose result posts a DialogShareEvent. The create button
 * instead copies the recipe into a CurveShareStepBean and opens PreviewImgShareDialog. Most
 * actions close this menu.
 */
package com.valmebex.roki.ui.dialog;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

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
import com.valmebex.roki.R;
import com.valmebex.roki.model.helper.ShareHelper;
import com.valmebex.roki.net.request.bean.RecipeDetailBean;
import com.valmebex.roki.ui.bean3.CurveShareStepBean;
import com.valmebex.roki.ui.widget.dialog.MarkPointNameDialog;
import com.valmebex.roki.ui.widget.dialog.ShareDialog;

public class PreviewRecipShareDialog extends AbsDialog {
    RecipeDetailBean book;
    private String img_path;

    private String shareUrl;


    /**
     * As a static final, the root is read from the server option's H5 URL once, when the class is
     * initialised; later changes to that URL do not reach it.
     */
    public static final String shareUrlRoot = Plat.serverOpt.getH5Url()+"/distkitch/index.html#/cookingLineShare?";

    /**
     * Most recently built menu; show and init both overwrite it.
     */
    public static PreviewRecipShareDialog cookbookShareDialog;

    @BindView(R.id.layout)
    LinearLayout layout;

    public static void show(Context context, RecipeDetailBean book) {
        cookbookShareDialog = new PreviewRecipShareDialog(context, book);
        cookbookShareDialog.show();
    }

    public static void init(Context context, RecipeDetailBean book) {
        cookbookShareDialog = new PreviewRecipShareDialog(context, book);
    }

    /**
     * book and its getData() must be non-null here, because the link is built at once from the
     * recipe id.
     */
    public PreviewRecipShareDialog(@NonNull Context context, RecipeDetailBean book) {
        super(context, R.style.Theme_Dialog_kit_share);
        ViewUtils.setBottmScreen(context, this);
        this.book = book;
        shareUrl = shareUrlRoot + "avatar=" + Uri.encode(Plat.accountService.getCurrentUser().figureUrl)
                + "&name=" + Uri.encode(Plat.accountService.getCurrentUser().name)
                + "&cookbookId=" + book.getData().getId() + "&v=4";


    }

    /**
     * This constructor leaves book and shareUrl unset; of the actions, only copyUrl checks for a
     * missing book.
     */
    public PreviewRecipShareDialog(@NonNull Context context) {
        super(context, R.style.Theme_Dialog_kit_share);
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);

    }

    @Override
    protected int getViewResId() {
        return R.layout.preview_recip_share;
    }

    /**
     * Closes the menu without sharing.
     */
    @OnClick(R.id.layout)
    public void onClick() {
        dismiss();
    }


    @OnClick(R.id.imgMoment)
    public void onClickMoment() {
        try {
            // share sends the web link and does not read imagePath, so passing the unset img_path
            // has no effect on the result.
            share(WechatMoments.NAME, img_path);
        } catch (Exception e) {
            ToastUtils.show("菜谱数据获取失败，请重试");
            dismiss();
        }
    }

    @OnClick(R.id.imgFriend)
    public void onClickWechat() {
        share(Wechat.NAME, img_path);
    }


    @OnClick({R.id.img_Dingding, R.id.imgQB, R.id.ll_fc, R.id.imgCreate, R.id.imgCopyUrl, R.id.imgRoki})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgCopyUrl:
                copyUrl();
                break;
            case R.id.imgQB:
                //其他
                break;
            case R.id.imgRoki:
                // cx must be an Activity. When a name is entered, the callback posts a
                // DialogShareEvent with that name and the recipe id; this menu closes right after
                // the ShareDialog is shown.
                ShareDialog shareDialog = new ShareDialog((Activity) cx, new MarkPointNameDialog.IResult() {
                    @Override
                    public void onName(String name) {
                        EventUtils.postEvent(new DialogShareEvent(name,book.getData().getId()));
                    }
                });
                shareDialog.create();
                shareDialog.show();
                dismiss();
                break;
            case R.id.imgCreate:
                //打开创作页面

                CurveShareStepBean bean = new CurveShareStepBean();
                bean.curveCookbookId = book.getData().getId();
                bean.name = book.getData().getName();
                bean.imageCover = book.getData().getCoverImg();
                bean.modelParams = book.getData().getMultiStep();
                bean.deviceParams = book.getData().getDeviceTypeName();
                bean.needTime = book.getData().getTime();
                PreviewImgShareDialog.show(cx, bean);

                dismiss();
                break;
            case R.id.img_Dingding:
                share(Dingding.NAME, img_path);
                break;
        }
    }

    private void copyUrl() {
        if (book == null) {
            ToastUtils.show("获取菜谱失败，请检查网络");
            dismiss();
            return;
        }
        // The clipboard text is the recipe name followed directly by the share link, with no
        // separator between them.
        String copyUrl = book.getData().getName() + shareUrl;
        if (!TextUtils.isEmpty(copyUrl)) {
            ClipboardManager clip = (ClipboardManager) cx.getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setText(copyUrl);
        }
        dismiss();
        if (null != copyUrl) {
            ToastUtils.showLong(R.string.share_copy_url);
        } else {
            ToastUtils.showLong(R.string.share_copy_fail_url);
        }
    }

    //分享到平台
    void share(String shareType, String imagePath) {

        // The menu is dismissed first. Moments and WeChat take the recipe name, the link twice and
        // the cover URL, while DingTalk takes the cover before the two links; any other type does
        // nothing.
        dismiss();
        Context context = getContext();
        String recipeName = book.getData().getName();
        String recipeImg = book.getData().getCoverImg();
        if (Objects.equal(shareType, WechatMoments.NAME)) {
            //分享wx朋友圈
            ShareHelper.shareWebByWechatMoments(context, recipeName, shareUrl, shareUrl, recipeImg);
        } else if (Objects.equal(shareType, Wechat.NAME)) {
            //微信
            ShareHelper.shareWebByWechat(context, recipeName, shareUrl, shareUrl, recipeImg);
        } else if (Objects.equal(shareType, Dingding.NAME)) {
            //钉钉
            ShareHelper.shareDingdingNew(context, recipeName, recipeImg, shareUrl, shareUrl);
        }
    }
}
