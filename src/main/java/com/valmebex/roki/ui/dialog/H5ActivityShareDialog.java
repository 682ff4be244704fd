/*
 * Shows a bottom share sheet for an H5 page or a picture, and turns each tap into one ShareHelper
 * call, a clipboard copy or a toast, then closes. The private constructor keeps the five share
 * values, and every button reads them. The image flag decides whether the WeChat buttons send a
 * local picture or a web card, and it hides the copy-link row.
 */
package com.valmebex.roki.ui.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.elsaria.ui.ext.dialogs.AbsDialog;
import com.elsaria.utils.api.ViewUtils;
import com.hjq.toast.ToastUtils;
import com.valmebex.roki.R;
import com.valmebex.roki.model.helper.ShareH5ContentParams;
import com.valmebex.roki.model.helper.ShareHelper;

import butterknife.ButterKnife;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/** Bottom share sheet of an H5 page or a post: WeChat friends or moments, DingTalk, copy link. */
public class H5ActivityShareDialog extends AbsDialog {

    LinearLayout layout;
    LinearLayout ll_copy_url;

    private final String url;
    private final String imgUrl;
    private final String title;
    private final String content;
    /**
     * True only when ShareH5ContentParams reports an image share; both public overloads that take
     * plain strings pass false.
     */
    private final boolean image;

    public static void show(Context context, String url, String imgUrl, String title, String content) {
        new H5ActivityShareDialog(context, url, imgUrl, title, content, false).show();
    }

    /** source names the page kind asking for the sheet (e.g. "common_act"). */
    public static void show(Context context, String url, String imgUrl, String title, String content, String source) {
        // Opens the same web-page sheet as the five-argument form.
        show(context, url, imgUrl, title, content);
    }

    /** The sheet for an H5 request: a picture, or a page with its link. */
    public static void show(Context context, ShareH5ContentParams p) {
        new H5ActivityShareDialog(context, p.url, p.imageUrl, p.title, p.content, p.isImageType()).show();
    }

    private H5ActivityShareDialog(Context context, String url, String imgUrl, String title, String content,
                                  boolean image) {
        super(context, R.style.Theme_Dialog_kit_share);
        ViewUtils.setBottmScreen(context, this);
        this.url = url;
        this.imgUrl = imgUrl;
        this.title = title;
        this.content = content;
        this.image = image;
        // The copy row shows only for a web share that has a url; for example, image true or an
        // empty url gives GONE.
        ll_copy_url.setVisibility(image || TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getViewResId() {
        return R.layout.dialog_h5_activity_share;
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
    }

    /** A tap beside the sheet closes it. */
    void onClick() {
        dismiss();
    }

    void onClickMoment() {
        share(WechatMoments.NAME);
    }

    void onClickWechat() {
        share(Wechat.NAME);
    }

    /**
     * platform is one of the two WeChat names; any name other than moments takes the friends path.
     */
    private void share(String platform) {
        if (image) {
            // An image share sends imgUrl as a local picture to either platform and passes no
            // title, url or content.
            ShareHelper.shareImageFromLocal(cx, platform, imgUrl);
        } else if (WechatMoments.NAME.equals(platform)) {
            ShareHelper.shareWebByWechatMoments(cx, title, url, content, imgUrl);
        } else {
            ShareHelper.shareWebByWechat(cx, title, url, content, imgUrl);
        }
        // Closes after the share call, whichever branch ran.
        dismiss();
    }

    void onViewClicked(View view) {
        // Dispatches by view id to copy link, DingTalk, or the ll_fc row, which only shows a
        // toast.
        int id = view.getId();
        if (id == R.id.imgCopyUrl) {
            ClipboardManager cm = (ClipboardManager) cx.getSystemService(Context.CLIPBOARD_SERVICE);
            // The title becomes the clip's label and the url its text.
            cm.setPrimaryClip(ClipData.newPlainText(title, url));
            ToastUtils.show("链接已复制");
        } else if (id == R.id.img_Dingding) {
            ShareHelper.shareDingdingNew(cx, title, imgUrl, content, url);
        } else if (id == R.id.ll_fc) {
            ToastUtils.show("功能已下线");
        }
        // Every id, matched or not, closes the sheet.
        dismiss();
    }
}
