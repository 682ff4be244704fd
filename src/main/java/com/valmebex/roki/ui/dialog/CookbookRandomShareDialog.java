/*
 * A bottom share sheet for a recipe, or for a ready-made image path. It can send a WeChat
 * mini-program card, a local image to WeChat Moments or DingTalk, copy a link to the clipboard, or
 * call a caller-supplied hook. The static show methods build the dialog, keep it in
 * cookbookShareDialog and show it. The Moments and DingTalk handlers call share directly when
 * img_path is already set; otherwise shareImg first builds an image from the recipe cover and then
 * calls share with the saved path. share always dismisses first and takes its title, description,
 * URLs and id from book.
 */
package com.valmebex.roki.ui.dialog;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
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

import com.blankj.utilcode.util.PathUtils;
import com.google.common.base.Objects;
import com.hjq.toast.ToastUtils;
import com.elsaria.ui.ext.dialogs.AbsDialog;
import com.elsaria.utils.api.ViewUtils;
import com.elsaria.utils.graphic.BitmapUtils;
import com.elsaria.utils.graphic.ImageLoadingListener;
import com.elsaria.utils.graphic.ImageUtils;
import com.valmebex.common.Utils;
import com.valmebex.common.pojos.Recipe;
import com.valmebex.common.util.RecipeUtils;
import com.valmebex.roki.R;
import com.valmebex.roki.model.helper.ShareHelper;
import com.valmebex.roki.utils.StringUtil;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CookbookRandomShareDialog extends AbsDialog {

    @BindView(R.id.layout)
    LinearLayout layout;
    /**
     * Stays null when the dialog is built from an image path.
     */
    Recipe book;
    private String link_url;
    Bitmap maxBitmap;
    Bitmap encodeBitmap;
    /**
     * Set by the path constructor or overwritten by shareImg with the saved file; a non-empty
     * value makes Moments and DingTalk skip image building.
     */
    private String img_path;
    private Bitmap newLogbitmap;
    /**
     * Pixel gap between the pasted logo and the right edge of the composed image.
     */
    int padding = 12;
    private Bitmap resultBitmap;
    OnFcListener onFcListener;
    /**
     * Holds the most recently shown dialog; each call to show replaces it.
     */
    public static CookbookRandomShareDialog cookbookShareDialog;

    public static void show(Context context, Recipe book) {
        cookbookShareDialog = new CookbookRandomShareDialog(context, book);
        cookbookShareDialog.show();
    }

    public static void show(Context context, String img_path) {
        cookbookShareDialog = new CookbookRandomShareDialog(context, img_path);
        cookbookShareDialog.show();
    }

    public CookbookRandomShareDialog(@NonNull Context context, Recipe book) {
        super(context, R.style.Theme_Dialog_kit_share);
        ViewUtils.setBottmScreen(context, this);
        this.book = book;
    }

    public CookbookRandomShareDialog(@NonNull Context context, String img_path) {
        super(context, R.style.Theme_Dialog_kit_share);
        ViewUtils.setBottmScreen(context, this);
        this.img_path = img_path;
    }

    @Override
    protected void initView(View contentView) {
        // Binding fills the layout field and attaches the @OnClick handlers below through
        // CookbookRandomShareDialog_ViewBinding.
        ButterKnife.bind(this, contentView);
    }

    @OnClick(R.id.layout)
    public void onClick() {
        dismiss();
    }

    @OnClick(R.id.imgFriend)
    public void onClickWechat() {
        // Without a recipe there is nothing to share, so the user gets a failure toast and the
        // sheet closes; any exception thrown by share is handled the same way.
        try {
            if (book == null) {
                ToastUtils.show("菜谱数据获取失败，请重试");
                dismiss();
                return;
            }
            share(Wechat.NAME, null);
        } catch (Exception e) {
            ToastUtils.show("菜谱数据获取失败，请重试");
            dismiss();
        }
    }

    @OnClick(R.id.imgMoment)
    public void onClickMoment() {
        try {
            // An existing image path is shared as it is; otherwise an image is built from the
            // recipe first.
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

    @OnClick({R.id.imgCopyUrl, R.id.ll_fc, R.id.img_Dingding})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_Dingding:
                //钉钉
                if (!TextUtils.isEmpty(img_path)) {
                    share(Dingding.NAME, img_path);
                } else {
                    shareImg(Dingding.NAME);
                }
                break;
            case R.id.imgCopyUrl:
                copyUrl();
                break;
            case R.id.ll_fc:
                // The hook runs only if one was registered, but the sheet is dismissed in either
                // case.
                if (onFcListener != null) {
                    onFcListener.onFcClick();
                }
                dismiss();
                break;
        }
    }

    private void copyUrl() {
        if (book == null) {
            ToastUtils.show("获取菜谱失败，请检查网络");
            dismiss();
            return;
        }
        String share_url = book.getViewUrl();
        // The view URL is a format pattern whose placeholder receives the recipe id, and the
        // clipboard text is the recipe name followed by that URL.
        String content = book.name + String.format(share_url, book.id);
        if (!TextUtils.isEmpty(content)) {
            ClipboardManager cmb = (ClipboardManager) cx.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(content);
        }
        dismiss();
        if (content != null) {
            ToastUtils.showLong(R.string.share_copy_url);
        }
    }

    private void shareImg(final String pKey) {
        // Prepares a 25dp logo and a bitmap encoded from the recipe link for use after the cover
        // loads; with no cover URL the share goes ahead with no image.
        String url = RecipeUtils.getRecipeImgUrl(book);
        newLogbitmap = compressBitmap(R.mipmap.ic_launcher_shishen, Utils.dip2px(getContext(), 25), Utils.dip2px(getContext(), 25));
        link_url = String.format(book.getViewUrl(), book.id);
        encodeBitmap = RecipeThemeShareDialog.encodeAsBitmap(getContext(), link_url);
        if (StringUtil.isEmpty(url)) {
            share(pKey, null);
        } else {
            // DingTalk gets the plain cover saved as a PNG, while other platforms get the cover
            // with a generated footer.
            if (pKey.equals(Dingding.NAME)) {
                ImageUtils.loadImage(url, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        ToastUtils.show("菜谱数据获取失败，请重试");
                        dismiss();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        maxBitmap = loadedImage;
                        // A null image falls back to an imageless share; the cancelled callback is
                        // empty, so in that case nothing is shared.
                        if (maxBitmap == null) {
                            share(pKey, null);
                            return;
                        }
                        if (maxBitmap!=null){
                            // Every DingTalk share writes to the same fixed file name, replacing
                            // the previous image; the quality value 100 has no effect on PNG,
                            // which is lossless.
                            img_path = PathUtils.getInternalAppFilesPath() + "img.png";
                            try (FileOutputStream out = new FileOutputStream(img_path)) {
                                maxBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            share(pKey, img_path);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            } else {
                ImageUtils.loadImage(url, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        ToastUtils.show("菜谱数据获取失败，请重试");
                        dismiss();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        maxBitmap = loadedImage;
                        if (maxBitmap == null) {
                            share(pKey, null);
                            return;
                        }
                        if (maxBitmap!=null){
                            // The footer is the u17 resource scaled to the cover's width and 100dp
                            // high; the link bitmap is drawn at its top-left, the recipe name at
                            // (100dp, 46dp) and a gray 9sp caption at (100dp, 73dp).
                            Bitmap mBitmap = BitmapFactory.decodeResource(cx.getResources(), R.mipmap.u17);
                            Bitmap bitmap = BitmapUtils.zoomBySize(mBitmap, maxBitmap.getWidth(), Utils.dip2px(getContext(), 100));
                            Canvas canvas = new Canvas(bitmap);
                            canvas.drawBitmap(bitmap, new Matrix(), null);
                            canvas.drawBitmap(encodeBitmap, 0, 0, null);
                            Paint paint = new Paint();
                            paint.setColor(Color.BLACK);
                            paint.setAntiAlias(true);
                            paint.setTextSize(Utils.sp2px(getContext(), 14));
                            canvas.drawText(book.name, Utils.dip2px(getContext(), 100), Utils.dip2px(getContext(), 46), paint);

                            Paint paint1 = new Paint();
                            paint1.setColor(0xff6d6d6d);
                            paint1.setTextSize(Utils.sp2px(getContext(), 9));
                            paint1.setAntiAlias(true);
                            canvas.drawText("长按识别二维码可获取菜谱详情", Utils.dip2px(getContext(), 100), Utils.dip2px(getContext(), 73), paint1);

                            resultBitmap = BitmapUtils.add2Bitmap(maxBitmap, bitmap);
                            Canvas canvas2 = new Canvas(resultBitmap);
                            canvas2.drawBitmap(resultBitmap, new Matrix(), null);

                            // The logo sits padding pixels from the right edge, with its vertical
                            // middle footer-height above the bottom; for a 1080 by 1380 result, a
                            // 300-high footer and a 75 by 75 logo, x = 1080 - 75 - 12 = 993 and y
                            // = 1380 - 37 - 300 = 1043.
                            int x = resultBitmap.getWidth() - newLogbitmap.getWidth() - padding;
                            int y = resultBitmap.getHeight() - newLogbitmap.getHeight() / 2 - bitmap.getHeight();
                            canvas2.drawBitmap(newLogbitmap, x, y, null);
                            // The path returned by the media store save becomes img_path, so the
                            // Moments share sends the composed image.
                            img_path = ShareHelper.saveImageToMediaStore(getContext(), resultBitmap);
                            share(pKey, img_path);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
        }
    }

    //执行分享
    void share(String pKey, String img_path) {
        // Dismissing comes first, so the sheet closes even when pKey matches no branch below.
        dismiss();
        //pKey 平台的标记值
        String title = null;
        String description = null;
        String targetUrl = null;
        String imgUrl = null;
        String WX_mini;
        String path = null;

        Context mContext = getContext();
        if (book != null) {
            title = book.name;
            description = book.introduction;
            targetUrl = book.getViewUrl();
            imgUrl = book.imgCover11;
            // Mini-program page path that opens this recipe by its id; WX_mini reuses the
            // introduction as the card text.
            path = "pages/cookbook/cookbook?cookbookId=" + book.getID();
        }
        WX_mini = description;

        if (Objects.equal(pKey, WechatMoments.NAME)) {
            //朋友圈
            ShareHelper.shareImageFromLocal(mContext, pKey, img_path);
        } else if (Objects.equal(pKey, Wechat.NAME)) {
            //微信
            ShareHelper.shareMiniprogram(mContext, pKey, title, imgUrl, targetUrl, path, WX_mini);
        } else if (Objects.equal(pKey, Dingding.NAME)) {
            //钉钉
            ShareHelper.shareDingding(mContext, title, img_path, targetUrl, description);

        }
    }

    /**
     * Decodes the resource and scales it with one factor per axis. A wider-than-tall image maps
     * its width to w and its height to h. Otherwise w is divided by the height and h by the width.
     * A square 192-pixel icon with w = h = 75 gives 75/192 on both axes, which yields 75 by 75.
     */
    protected Bitmap compressBitmap(int id, double w, double h) {
        Bitmap mBitmap = BitmapFactory.decodeResource(cx.getResources(), id);
        float rawWidth = mBitmap.getWidth();
        float rawHeight = mBitmap.getHeight();
        float newWidth, newHeight;
        if (rawWidth > rawHeight) {
            newWidth = (float) w / rawWidth;
            newHeight = (float) h / rawHeight;

        } else {
            newWidth = (float) w / rawHeight;
            newHeight = (float) h / rawWidth;

        }

        Matrix matrix = new Matrix();
        matrix.postScale(newWidth, newHeight);
        // createBitmap applies the matrix to the whole decoded image, with filtering turned on.
        return Bitmap.createBitmap(mBitmap, 0, 0, (int) rawWidth, (int) rawHeight, matrix, true);

    }

    public void addOnFcListener(OnFcListener onFcListener) {
        this.onFcListener = onFcListener;
    }

    public interface OnFcListener {
        void onFcClick();
    }

    @Override
    protected int getViewResId() {
        return R.layout.dialog_cookbook_theme_share;
    }

}
