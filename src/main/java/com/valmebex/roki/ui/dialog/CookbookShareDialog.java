/*
 * Shows a recipe share dialog whose buttons send the recipe to the ShareSDK WeChat friends, WeChat
 * Moments and Dingding platforms, copy a share text to the clipboard, or hand off to an
 * OnFcListener. The share link is resolved lazily and cached in shortShareUrl: initView prefetches
 * it, and withShareUrl makes sure it exists before each action, falling back to the recipe's view
 * URL when link creation fails. WeChat friends get a mini-program card; Dingding gets the raw
 * cover saved as a PNG; Moments get a composed card image with a QR code of the link. Every share
 * ends in share(), which reads the fields and then dismisses. Dismissal runs releaseResources, so
 * callbacks that arrive later see null fields.
 */
package com.valmebex.roki.ui.dialog;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.dingding.friends.Dingding;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.blankj.utilcode.util.PathUtils;
import com.google.common.base.Objects;
import com.hjq.toast.ToastUtils;
import com.elsaria.events.PageChangedEvent;
import com.elsaria.ui.ext.dialogs.AbsDialog;
import com.elsaria.utils.EventUtils;
import com.elsaria.utils.api.ViewUtils;
import com.elsaria.utils.graphic.ImageLoadingListener;
import com.elsaria.utils.graphic.ImageUtils;
import com.valmebex.common.Utils;
import com.valmebex.common.pojos.Recipe;
import com.valmebex.roki.R;
import com.valmebex.roki.model.helper.ShareHelper;
import com.valmebex.roki.utils.ShareLinkHelper;
import com.valmebex.roki.utils.StringUtil;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CookbookShareDialog extends AbsDialog {
    /**
     * Callback for the ll_fc entry; onViewClicked calls it before dismissing, because dismissal
     * clears the registered listener.
     */
    public interface OnFcListener {
        void onFcClick();
    }
    @Override
    protected int getViewResId() {
        return R.layout.dialog_cookbook_share;
    }
    public static CookbookShareDialog show(Context cx, Recipe book) {
        CookbookShareDialog dialog = new CookbookShareDialog(cx, book);
        dialog.show();
        return dialog;
    }

    /**
     * Returns the dialog without showing it, so dismissNoListeren or an OnFcListener can be set
     * before show().
     */
    public static CookbookShareDialog init(Context cx, Recipe book) {
        return new CookbookShareDialog(cx, book);
    }
    @BindView(R.id.layout)
    LinearLayout layout;
    int padding = 12;
    Recipe book;
    /**
     * When true, dismissal skips posting the "dialogdismiss" PageChangedEvent, but resources are
     * still released.
     */
    public boolean dismissNoListeren;
    public CookbookShareDialog(Context context, Recipe book) {
        super(context, R.style.Theme_Dialog_kit_share);
        ViewUtils.setBottmScreen(context, this);
        this.book = book;
        // Every normal dismissal passes through this listener, which makes it the main place where
        // releaseResources runs.
        setOnDismissListener(dialog -> {
            if (!dismissNoListeren) {
                EventUtils.postEvent(new PageChangedEvent("dialogdismiss"));
            }
            releaseResources();
        });
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        // Prefetching at view creation means a later click usually finds shortShareUrl already set
        // and needs no network round trip.
        prefetchShareLink();
    }

    private boolean hasH5ShareUrl() {
        return book != null && !TextUtils.isEmpty(book.pageUrl);
    }

    /**
     * A recipe with a pageUrl uses it directly; otherwise an "APP" channel link is requested. A
     * failure leaves shortShareUrl null, so withShareUrl retries when a button is clicked.
     */
    private void prefetchShareLink() {
        if (hasH5ShareUrl()) {
            shortShareUrl = book.pageUrl;
        } else {
            ShareLinkHelper.createRecipeShareLink(book, "APP", new ShareLinkHelper.Callback() {
                @Override
                public void onSuccess(String shareUrl) {
                    shortShareUrl = shareUrl;
                }

                @Override
                public void onFailure(String message) {
                    // 预生成失败不阻塞展示，点击时兜底
                }
            });
        }
    }

    /**
     * Used by share() when neither link_url nor a resolved link is available.
     */
    private String getFallbackShareUrl() {
        return book.getViewUrlNoUser();
    }

    private interface ShareUrlAction {
        void run(String shareUrl);
    }

    /**
     * Resolves the link in order: cached shortShareUrl, then book.pageUrl, then a ShareLinkHelper
     * request on the given channel. The action may run at once or later from the helper callback.
     * On failure it still runs, with the non-personal view URL, so a button press always leads to
     * some share.
     */
    private void withShareUrl(String linkChannel, ShareUrlAction action) {
        if (!TextUtils.isEmpty(shortShareUrl)) {
            action.run(shortShareUrl);
            return;
        }

        if (hasH5ShareUrl()) {
            shortShareUrl = book.pageUrl;
            action.run(shortShareUrl);
            return;
        }

        // Kept for the fallback, since a dismiss before the reply releases book.
        Recipe recipe = book;
        ShareLinkHelper.createRecipeShareLink(book, linkChannel, new ShareLinkHelper.Callback() {
            @Override
            public void onSuccess(String shareUrl) {
                shortShareUrl = shareUrl;
                action.run(shareUrl);
            }

            @Override
            public void onFailure(String message) {
                // The captured recipe is used here because book may already be null after a
                // dismissal.
                action.run(recipe.getViewUrlNoUser());
            }
        });
    }

    @OnClick(R.id.layout)
    public void onClick() {
        dismiss();
    }

    /**
     * Written by prefetchShareLink, withShareUrl and doShareImg; releaseResources clears it.
     */
    private String shortShareUrl;

    @OnClick(R.id.imgMoment)
    public void onClickMoment() {
        // An image path from an earlier image share is reused; otherwise shareImg builds a new
        // card. This catch only covers exceptions thrown before the call returns, not work done
        // later in callbacks.
        try {
            if (!TextUtils.isEmpty(img_path)) {
                share(WechatMoments.NAME, img_path);
            } else {
                shareImg(WechatMoments.NAME);
            }
        } catch (Exception e) {
            ToastUtils.show("菜谱数据获取失败，请重试");
            dismiss();
        }

    }

    private String link_url;
    @OnClick(R.id.imgFriend)
    public void onClickWechat() {
        try {
            // A WeChat friends share needs no image, only the link; share() turns link_url into
            // the mini-program card's URL.
            withShareUrl("WECHAT", shareUrl -> {
                link_url = shareUrl;
                share(Wechat.NAME, null);
            });
        } catch (Exception e) {
            ToastUtils.show("菜谱数据获取失败，请重试");
            dismiss();
        }
    }
    @OnClick({R.id.imgCopyUrl, R.id.img_Dingding,R.id.ll_fc})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgCopyUrl:
                copyUrl();
                break;
            case R.id.img_Dingding:
                if(!TextUtils.isEmpty(img_path)) {
                    share(Dingding.NAME, img_path);
                }else  {
                    shareImg(Dingding.NAME);
                }
                break;
            case R.id.ll_fc:
                if (onFcListener != null) {
                    onFcListener.onFcClick();
                }
                dismiss();

                break;
        }
    }

    /**
     * With no recipe it shows a network error and closes. Otherwise it copies a share sentence
     * built around the resolved link.
     */
    private void copyUrl() {
        if (book == null) {
            ToastUtils.show("获取菜谱失败，请检查网络");
            dismiss();
        } else {
            // The name is captured before the possibly asynchronous link lookup, because dismissal
            // nulls book.
            String bookName = book.name;
            withShareUrl("APP_COPY", shareUrl -> {
                // For a recipe named "X" and link L, this gives "【X】居然这么轻易就能烹出美味！" + L +
                // "点击可查看食神菜谱", with no separators.
                String mShareContent = "【" + bookName + "】居然这么轻易就能烹出美味！"
                        + shareUrl
                        + "点击可查看食神菜谱";
                if (!TextUtils.isEmpty(mShareContent)) {
                    ClipboardManager cm = (ClipboardManager) cx.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(mShareContent);
                }
                dismiss();
                if (mShareContent != null) {
                    ToastUtils.showLong(R.string.share_copy_url);
                } else {
                    ToastUtils.showLong(R.string.share_copy_fail_url);
                }
            });
        }

    }

    Bitmap maxBitmap;
    private Bitmap resultBitmap, newLogbitmap;
    private String img_path;
    private void shareImg(String type) {
        // Chooses the link channel: WeChat friends or Moments give "WECHAT"; Dingding.NAME, or any
        // other name, gives "APP".
        String linkChannel = Wechat.NAME.equals(type) || WechatMoments.NAME.equals(type) ? "WECHAT" : "APP";
        withShareUrl(linkChannel, shareUrl -> doShareImg(type, shareUrl));
    }

    /**
     * Builds the image to share once the link is known. It returns silently if the dialog was
     * already released, and stops with a toast when the recipe has no imgCover11.
     */
    private void doShareImg(String type, String shareUrl) {
        if (book == null) {
            return;
        }
        String recipe_img = book.imgCover11;
        if (recipe_img == null || recipe_img.isEmpty()) {
            ToastUtils.show("获取图片失败，无法分享");
            return;
        }
        // A 25dp logo is decoded and scaled before the load starts, so releaseResources can
        // recycle it even if no card gets drawn.
        newLogbitmap = compressBitmap(R.mipmap.ic_launcher_shishen, Utils.dip2px(getContext(),25),Utils.dip2px(getContext(),25));
        link_url = shareUrl;
        shortShareUrl = shareUrl;
        // The QR bitmap encodes link_url, which was just set to the resolved link, so the card and
        // the shared URL match.
        encodeBitmap = RecipeThemeShareDialog.encodeAsBitmap(getContext(), link_url);
        if (StringUtil.isEmpty(recipe_img)) {
            share(type, null);
        } else {

            // Dingding receives the unmodified cover image. All other types get the composed card.
            if(type.equals(Dingding.NAME)){
                ImageUtils.loadImage(recipe_img, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        ToastUtils.show("获取图片失败，无法分享");
                        dismiss();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        maxBitmap = loadedImage;
                        if (maxBitmap == null) {
                            share(type, null);
                        } else {
                            if(maxBitmap!=null ) {
                                try {

                                    // A single fixed file name is used, so each Dingding share
                                    // overwrites the previous image.
                                    img_path = PathUtils.getInternalAppFilesPath() +
                                            "img.png";
                                    FileOutputStream outputStream = new FileOutputStream(img_path);
                                    maxBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                                    outputStream.close();


                                    share(type, img_path);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }else {
                // Moments path: the loaded cover is combined with the QR code and recipe name into
                // one card, then saved through ShareHelper.
                ImageUtils.loadImage(recipe_img, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        ToastUtils.show("获取图片失败，无法分享");
                        dismiss();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // A dismiss during the load released book and the bitmaps the card needs.
                        if (book == null) {
                            return;
                        }
                        maxBitmap = loadedImage;
                        if (maxBitmap == null) {
                            share(type, null);
                        } else {

                            // resultBitmap is owned by this dialog and is recycled in
                            // releaseResources after the share has dismissed the dialog.
                            resultBitmap = createShareCardBitmap(
                                    maxBitmap,
                                    encodeBitmap,
                                    newLogbitmap,
                                    book
                            );

                            img_path = ShareHelper.saveImageToMediaStore(
                                    getContext(),
                                    resultBitmap
                            );

                            share(type, img_path);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }



        }
    }

    Bitmap encodeBitmap;

    /**
     * Reads title, URL, cover, introduction and mini-program path from the fields, using empty or
     * null values once book is released. link_url takes priority over the fallback view URL. For
     * recipe id 42 the path is "pages/cookbook/cookbook?cookbookId=42".
     */
    void share(String platformToShare, String img_path) {
        Context cx = getContext();
        String title = book != null ? book.name : "";
        String url = !TextUtils.isEmpty(this.link_url)
                ? this.link_url
                : book != null ? getFallbackShareUrl() : "";
        String imgUrl = book != null ? book.imgCover11 : null;
        String description = book != null ? book.introduction : null;
        String path = book != null ? "pages/cookbook/cookbook?cookbookId=" + book.getID() : "";

        // Dismissing before dispatch frees the dialog. The values were already copied into locals
        // because dismissal triggers releaseResources.
        dismiss();

        // Moments gets only the local image, WeChat friends a mini-program card, and Dingding
        // image plus link. Any other platform name only closes the dialog.
        if (Objects.equal(platformToShare, WechatMoments.NAME)) {
            ShareHelper.shareImageFromLocal(cx,platformToShare,img_path);
        } else if (Objects.equal(platformToShare, Wechat.NAME)) {
            ShareHelper.shareMiniprogram(cx, platformToShare, title, imgUrl, url, path, description);
        } else if (Objects.equal(platformToShare, Dingding.NAME)) {
            ShareHelper.shareDingding(cx,title , img_path,url,description);
        }

    }

    /**
     * If super.dismiss() throws, the dismiss listener may never run, so resources are released
     * here instead.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            releaseResources();
        }
    }

    /**
     * Nulls the listener, recipe, links and image path, and recycles the bitmaps this dialog
     * created. It can run more than once, because recycleOwnedBitmap skips null and already
     * recycled bitmaps.
     */
    private void releaseResources() {
        onFcListener = null;
        book = null;
        shortShareUrl = null;
        link_url = null;
        img_path = null;
        recycleOwnedBitmap(resultBitmap);
        resultBitmap = null;
        recycleOwnedBitmap(newLogbitmap);
        newLogbitmap = null;
        recycleOwnedBitmap(encodeBitmap);
        encodeBitmap = null;
        // maxBitmap comes from the image loader, so it is only dereferenced and not recycled here.
        maxBitmap = null;
    }

    private static void recycleOwnedBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * The x scale maps the longer side to maxHeight and the y scale maps the shorter side to
     * maxWidth. With equal limits, as in doShareImg, a 200x100 source and limits of 75 give scales
     * 0.375 and 0.75, so the result is 75x75.
     */
    protected Bitmap compressBitmap(int resId, double maxHeight, double maxWidth) {
        // 将Bitmap 图像压缩为目标尺寸大小
        Bitmap temp = BitmapFactory.decodeResource(cx.getResources(), resId);

        // 得到图像的初始大小
        float initial_width = temp.getWidth();
        float initial_height = temp.getHeight();

        // 分别计算图像宽和高的目标值与初始值之间的比率
        float target_x;
        float target_y;
        if (initial_width > initial_height) {
            target_x = (float) maxHeight / initial_width;
            target_y = (float) maxWidth / initial_height;
        } else {
            target_x = (float) maxHeight / initial_height;
            target_y = (float) maxWidth / initial_width;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(target_x, target_y);

        Bitmap bb = Bitmap.createBitmap(temp, 0, 0, (int) initial_width, (int) initial_height, matrix, true);
        // createBitmap can return the source itself when no scaling is needed, so temp is recycled
        // only when a new bitmap came back.
        if (bb != temp) {
            recycleOwnedBitmap(temp);
        }
        return bb;
    }

    /**
     * Inflates the share card layout off screen, fills in the cover, QR code and recipe name, then
     * renders it into a new ARGB_8888 bitmap that the caller owns.
     */
    private Bitmap createShareCardBitmap(
            Bitmap mainBitmap,
            Bitmap qrBitmap,
            Bitmap logoBitmap,
            Recipe recipe
    ) {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View shareView = inflater.inflate(R.layout.layout_share_cookbook, null);

        ImageView ivMain = shareView.findViewById(R.id.iv_recipe_main);
        ImageView ivQr = shareView.findViewById(R.id.iv_qr_code);
        TextView tvName = shareView.findViewById(R.id.tv_recipe_name);

        ivMain.setImageBitmap(mainBitmap);
        ivQr.setImageBitmap(qrBitmap);
        tvName.setText(recipe.name);

        // A fixed 300dp width is applied. The height comes from the content through the
        // UNSPECIFIED measure spec below.
        int width = Utils.dip2px(getContext(),300);

// 约束宽度，高度自适应
        shareView.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        );

        // An unattached view has no size until it is measured and laid out. Drawing without these
        // steps would produce an empty image.
        shareView.layout(
                0, 0,
                shareView.getMeasuredWidth(),
                shareView.getMeasuredHeight()
        );



        Bitmap bitmap = Bitmap.createBitmap(
                shareView.getMeasuredWidth(),
                shareView.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888
        );

        Canvas canvas = new Canvas(bitmap);
        shareView.draw(canvas);

        return bitmap;
    }

    /**
     * Only one listener is held, and a new call replaces the previous one.
     */
    public void addOnFcListener(OnFcListener onFcListener) {
        this.onFcListener = onFcListener;
    }
    OnFcListener onFcListener;

}
