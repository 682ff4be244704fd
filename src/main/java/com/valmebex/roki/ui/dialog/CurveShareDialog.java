/*
 * A bottom-of-screen share sheet for one cooking curve. The constructor builds a share link from
 * the H5 server root, the current user's avatar and name, and the curve id. Each tap either hands
 * that link to a share platform through ShareHelper, copies it to the clipboard, or opens a naming
 * dialog that posts a DialogShareEvent. The "create" tap instead asks CurveListApi for the curve
 * detail; because the dialog is that API's listener, the result returns in onSuccess, which opens
 * CurveImgShareDialog. initView must run before any tap, since it binds the views and creates the
 * API object.
 */
package com.valmebex.roki.ui.dialog;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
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
import com.valmebex.roki.R;
import com.valmebex.roki.model.helper.ShareHelper;
import com.valmebex.roki.net.OnRequestListener;
import com.valmebex.roki.request.api.CurveListApi;
import com.valmebex.roki.request.bean.CurveDetailCookBean;
import com.valmebex.roki.request.bean.CurveListBeanData;
import com.valmebex.roki.ui.bean3.CurveShareStepBean;
import com.valmebex.roki.ui.widget.dialog.MarkPointNameDialog;
import com.valmebex.roki.ui.widget.dialog.ShareDialog;

public class CurveShareDialog extends AbsDialog implements OnRequestListener{
    int padding = 12;
    @BindView(R.id.layout)
    LinearLayout layout;

    private String shareUrl;
    private String link_url;
    private String img_path;
    /**
     * Holds whichever instance show or init created most recently; each call replaces the previous
     * one.
     */
    public static CurveShareDialog cookbookShareDialog;
    CurveListBeanData book;
    private CurveListApi mCurveListApi;
    private Bitmap resultBitmap;
    private Bitmap newLogbitmap;
    Bitmap encodeBitmap;
    Bitmap maxBitmap;
    /**
     * Joins the host from Plat.serverOpt with a fixed hash route that ends in "?", so callers
     * append "key=value" pairs straight after it.
     */
    public static String getShareUrlRoot(){
        return Plat.serverOpt.getH5Url() + "/distkitch/index.html#/cookingLineShare?";
    }


    /**
     * Creates a new sheet for the given curve, stores it in the static field, and shows it at
     * once.
     */
    public static void show(Context cx, CurveListBeanData book) {
        cookbookShareDialog = new CurveShareDialog(cx, book);
        cookbookShareDialog.show();
    }

    /**
     * Like show, but only creates and stores the instance without displaying it.
     */
    public static void init(Context cx, CurveListBeanData book) {
        cookbookShareDialog = new CurveShareDialog(cx, book);
    }

    /**
     * Leaves book and shareUrl unset, so nothing here fills in the share text or link.
     */
    public CurveShareDialog(Context context) {
        super(context, R.style.Theme_Dialog_kit_share);
    }
    public CurveShareDialog(Context context, CurveListBeanData book) {
        super(context, R.style.Theme_Dialog_kit_share);
        ViewUtils.setBottmScreen(context, this);

        this.book = book;
        // Name and avatar are URL-encoded, so characters such as "&" or "#" in them do not
        // break the query.
        shareUrl = getShareUrlRoot() + "avatar=" + Uri.encode(Plat.accountService.getCurrentUser().figureUrl) + "&name=" + Uri.encode(Plat.accountService.getCurrentUser().name) + "&curveId=" + book.getId() + "&v=4";
    }

    @Override
    protected int getViewResId() {
        return R.layout.dialog_curve_share;
    }

    @Override
    protected void initView(View view) {
        // The binding has to happen before any click, because the click handlers and the layout
        // field come from it.
        ButterKnife.bind(this, view);
        // Passing this as the listener makes request results come back to onSuccess or onFailure
        // on this dialog.
        mCurveListApi = new CurveListApi(this);
    }

    @OnClick(R.id.layout)
    public void onClick() {
        // Tapping the outer layout closes the sheet.
        dismiss();
    }

    @OnClick(R.id.imgMoment)
    public void onClickMoment() {
        // Unlike the other platform taps, the Moments path catches any exception from share, then
        // shows a toast and closes the sheet.
        try {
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

    @OnClick({R.id.imgCopyUrl, R.id.ll_fc, R.id.img_Dingding, R.id.imgRoki,R.id.imgCreate,R.id.imgMore})
    public void onViewClicked(View view) {
        // The clicked view's id picks the action, because several ids are routed to this one
        // handler by the binding class.
        switch (view.getId()) {
            case R.id.imgCopyUrl:
                copyUrl();
                break;
            case R.id.imgCreate:
                // The share image dialog is opened from onSuccess once the detail arrives
                mCurveListApi.getListDetail(book.getId(), book.getId());
                break;

            case R.id.imgRoki:
                // ShareDialog is given cx cast to Activity, so the sheet must have been created
                // from an Activity context.
                ShareDialog dialog = new ShareDialog((Activity) cx, new MarkPointNameDialog.IResult() {
                    @Override
                    public void onName(String userName) {
                        // The name entered in ShareDialog is posted with the curve id, so another
                        // component can act on both.
                        EventUtils.postEvent(new DialogShareEvent(userName, book.getId()));
                    }
                });
                dialog.create();
                dialog.show();
                // The sheet closes right after ShareDialog is shown, so only the naming dialog
                // stays on screen.
                dismiss();
                break;
            case R.id.img_Dingding:
                share(Dingding.NAME, img_path);

                break;
        }

    }

    /**
     * Copies the curve name followed by the share link, closes the sheet, then shows a toast.
     */
    private void copyUrl() {
        if (book == null){
            ToastUtils.show("获取菜谱失败，请检查网络");
            dismiss();
            return;
        }
        // The name is placed directly before the link with no separator; a curve named "Soup"
        // gives "Soup" followed by the full URL.
        String copyText = book.getName() + shareUrl;
        if (!TextUtils.isEmpty(copyText)) {
            ClipboardManager cm = (ClipboardManager) cx.getSystemService(Context.CLIPBOARD_SERVICE);
            // setText on this ClipboardManager stores the text as plain clipboard content.
            cm.setText(copyText);
        }
        dismiss();
        if (copyText != null) {
            ToastUtils.showLong(R.string.share_copy_url);
        } else {
            ToastUtils.showLong(R.string.share_copy_fail_url);
        }
    }

    /**
     * Closes the sheet first, then shares to the platform named by toPlat. A name that matches
     * none of the three branches shares nothing.
     */
    void share(String toPlat, String imgPath) {
        dismiss();
        Context context = getContext();
        String title = book.getName();
        // The same link is used both as the message body and as the web page URL.
        String content = shareUrl;
        String imgUrl = book.getImageCover();
        String webUrl = shareUrl;
        String path = "pages/cookbook/cookbook?cookbookId=" + book.getId();
        // Objects.equal also handles a null toPlat, which simply matches no branch.
        if (Objects.equal(toPlat, WechatMoments.NAME)) {
            ShareHelper.shareWebByWechatMoments(context, title, webUrl, content, imgUrl);
        } else if (Objects.equal(toPlat, Wechat.NAME)) {
            ShareHelper.shareWebByWechat(context, title, webUrl, content, imgUrl);
        } else if (Objects.equal(toPlat, Dingding.NAME)) {
            // The DingTalk helper takes the image URL before the content and the web URL, unlike
            // the two WeChat helpers.
            ShareHelper.shareDingdingNew(context, title, imgUrl, content, webUrl);
        }
    }

    @Override
    public void onSuccess(int i, int i1, Object o) {
        CurveDetailCookBean curveListBeanData = (CurveDetailCookBean) o;
        CurveShareStepBean shareStepBean = new CurveShareStepBean();
        shareStepBean.curveCookbookId = curveListBeanData.getPayload().getCurveCookbookId();
        shareStepBean.name = curveListBeanData.getPayload().getName();
        shareStepBean.imageCover = curveListBeanData.getPayload().getImageCover();
        shareStepBean.modelParams = curveListBeanData.getPayload().getCurveSettingParams();
        shareStepBean.deviceParams = curveListBeanData.getPayload().getDeviceParams();
        shareStepBean.temperatureCurveParams = curveListBeanData.getPayload().getTemperatureCurveParams();
        shareStepBean.StepList = curveListBeanData.getPayload().getStepList();
        shareStepBean.needTime = curveListBeanData.getPayload().getNeedTime();
        CurveImgShareDialog.show(cx, shareStepBean);
        dismiss();




    }

    @Override
    public void onSaveCache(int i, int i1, Object o) {

    }

    /**
     * Failures show a toast and the sheet stays open.
     */
    @Override
    public void onFailure(int i, int i1, String s, Object o) {
        ToastUtils.show("菜谱数据获取失败，请重试");

    }
}
