/*
 * Builds a full-screen, bottom-anchored preview card for a curve cooking record and turns it into
 * an image to share or save. The constructor fills the bound views with the current user's name
 * and avatar, the cover image, one text line per cooking step parsed from JSON, and a QR code of a
 * share link. The constructor reads the bound fields right after super(...), so it relies on
 * initView having bound them by then. When a button is tapped, keepLayoutToLocal draws ll_share
 * into a bitmap and saveImageToGallery writes it under the DCIM folder. It then either calls
 * share, which hands the file path to ShareHelper for the chosen platform, or posts a FreshAlbum
 * event for a plain save.
 */
package com.valmebex.roki.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.dingding.friends.Dingding;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.mikephil.charting.charts.LineChart;
import com.google.common.base.Objects;
import com.google.common.base.Strings;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.User;
import com.elsaria.ui.ext.dialogs.AbsDialog;
import com.elsaria.utils.EventUtils;
import com.elsaria.utils.api.ViewUtils;
import com.valmebex.roki.R;
import com.valmebex.roki.model.helper.ShareHelper;
import com.valmebex.roki.net.request.bean.MutilStepItem;
import com.valmebex.roki.ui.adapter3.RvCurveShareAdapter;
import com.valmebex.roki.ui.bean3.CurveShareStepBean;
import com.valmebex.roki.utils.GlideCircleTransform;
import com.valmebex.roki.utils.QrUtils;
import com.valmebex.roki.utils.chart.DynamicLineChartManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class PreviewImgShareDialog extends AbsDialog {

    @BindView(R.id.ll_share)
    LinearLayout ll_share;
    @BindView(R.id.img_user)
    AppCompatImageView img_user;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_type_name)
    TextView tv_type_name;
    @BindView(R.id.cv_img)
    CardView cv_img;
    @BindView(R.id.img_cook)
    ImageView img_cook;
    @BindView(R.id.tv_cook_name)
    TextView tv_cook_name;
    @BindView(R.id.tv_device_name)
    TextView tv_device_name;
    @BindView(R.id.rv_recipe_step)
    RecyclerView rv_recipe_step;
    @BindView(R.id.cook_chart)
    LineChart cook_chart;
    @BindView(R.id.img_QRcode)
    ImageView img_QRcode;


    /**
     * Cover options: centre-cropped, corners rounded with radius 12 and margin 0, the default
     * image used both while loading and on error, and no disk caching, so each load fetches the
     * image again.
     */
    private final RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.mipmap.img_default)
            .error(R.mipmap.img_default)
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .transform(new RoundedCornersTransformation(12, 0));
    /**
     * Filled once in the constructor with one "name|temperature℃|time" string per step.
     */
    private final RvCurveShareAdapter mRvCurveShareAdapter;
    /**
     * Source record whose cover, name, deviceParams, modelParams and id fill the card and the
     * share link.
     */
    CurveShareStepBean book;
    private DynamicLineChartManager dm;
    String shareUrl;
    private String img_path;
    /**
     * Holds the last captured card bitmap; it is reassigned on every capture.
     */
    Bitmap maxBitmap;

    /**
     * Most recently built dialog; show and init both overwrite it, so only the latest instance can
     * be reached through it.
     */
    public static PreviewImgShareDialog cookbookShareDialog;

    /**
     * show builds and displays at once, while init only builds, so a caller of init must show
     * cookbookShareDialog itself.
     */
    public static void show(Context context, CurveShareStepBean book) {
        cookbookShareDialog = new PreviewImgShareDialog(context, book);
        cookbookShareDialog.show();
    }

    public static void init(Context context, CurveShareStepBean book) {
        cookbookShareDialog = new PreviewImgShareDialog(context, book);
    }

    public PreviewImgShareDialog(@NonNull Context context, CurveShareStepBean book) {
        super(context, R.style.Theme_Dialog_kit_share);
        ViewUtils.setBottmScreen(context, this);

        // context must be an Activity, or this cast throws ClassCastException; its display size
        // then sets the window to the full screen width and height.
        Activity activity = (Activity) context;
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();
        Display display = activity.getWindowManager().getDefaultDisplay();
        wl.width = display.getWidth();//设置窗口宽度为充满全屏
        wl.height = display.getHeight();//设置窗口高度为充满全屏
        window.setAttributes(wl);
        this.book = book;

        // The current user is dereferenced with no null check, so a logged-in user is required;
        // the phone number is shown when the name is null or empty.
        User user = Plat.accountService.getCurrentUser();
        tv_user_name.setText(Strings.isNullOrEmpty(user.name) ? user.phone : user.name);
        if (!Strings.isNullOrEmpty(user.figureUrl)) {
            Glide.with(context)
                    .load(user.figureUrl)
                    .placeholder(R.mipmap.ic_user_default_figure)
                    .transform(new GlideCircleTransform(context, 1, context.getResources().getColor(R.color.White)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(img_user);
        }

        tv_type_name.setText("专业烹饪");
        // With no cover URL the whole card holding the image is hidden instead of showing the
        // placeholder.
        if (TextUtils.isEmpty(book.getImageCover())){
            cv_img.setVisibility(View.GONE);
        }else {
            Glide.with(context)
                    .load(book.getImageCover())
                    .apply(options)
                    .into(img_cook);
        }

        tv_cook_name.setText(book.getName());
        tv_device_name.setText(book.deviceParams);

        mRvCurveShareAdapter = new RvCurveShareAdapter();
        rv_recipe_step.setLayoutManager(new LinearLayoutManager(context));
        rv_recipe_step.setAdapter(mRvCurveShareAdapter);
        List<String> datas = new ArrayList<>();
        //烹饪名、时、温分
        String modelParamsString = book.modelParams;
        Gson gson = new Gson();
        // modelParams must hold a JSON array of MutilStepItem objects; a null string makes Gson
        // return null, and the loop below would then fail.
        List<MutilStepItem> listPars = gson.fromJson(modelParamsString, new TypeToken<List<MutilStepItem>>() {
        }.getType());
        for (MutilStepItem item : listPars) {
            String itemString = item.getModelName() + "|" + item.getUpTemperature() + "℃|";
            // getTime must be a numeric string, or parseInt throws NumberFormatException. Values
            // under 60 print "1Min"; others are divided by 60 and floored, so "150" gives 150 / 60
            // = 2 and "2min".
            if (Integer.parseInt(item.getTime()) < 60) {
                itemString = itemString + "1Min";
            } else {
                itemString = itemString + (Integer.parseInt(item.getTime()) / 60) + "min";
            }
            datas.add(itemString);
        }

        // The chart stays hidden, so the card shows only the step list.
        cook_chart.setVisibility(View.GONE);

        mRvCurveShareAdapter.addData(datas);
        mRvCurveShareAdapter.notifyDataSetChanged();

        // Link parameters are the avatar URL, user name, record id and v=4, appended URL-encoded
        // to the root returned by CurveShareDialog.
        shareUrl = CurveShareDialog.getShareUrlRoot() + "avatar=" + Uri.encode(Plat.accountService.getCurrentUser().figureUrl)
                + "&name=" + Uri.encode(Plat.accountService.getCurrentUser().name)
                + "&cookbookId=" + book.getId() + "&v=4";

        // The QR code encodes shareUrl as a 600 by 600 bitmap, which Glide then puts into
        // img_QRcode.
        Bitmap bitmapS = QrUtils.buildBitmap(shareUrl, 600, 600);
        Glide.with(context)
                .load(bitmapS)
                .into(img_QRcode);
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    protected int getViewResId() {
        return R.layout.dialog_curve_img_share;
    }

    @OnClick(R.id.tv_close)
    public void onClick() {
        dismiss();
    }

    /**
     * Any exception while capturing, saving or sharing is caught here: it shows a retry toast and
     * closes the dialog.
     */
    @OnClick(R.id.imgMoment)
    public void onClickMoment() {
        try {
            keepLayoutToLocal(true, WechatMoments.NAME);
        } catch (Exception e) {
            ToastUtils.show("菜谱数据获取失败，请重试");
            dismiss();
        }
    }

    @OnClick(R.id.imgFriend)
    public void onClickWechat() {
        try {
            keepLayoutToLocal(true, Wechat.NAME);
        } catch (Exception e) {
            ToastUtils.show("菜谱数据获取失败，请重试");
            dismiss();
        }
    }


    @OnClick({R.id.img_Dingding, R.id.imgKeepAlbum})
    public void onViewClicked(View view) {
        switch (view.getId()) {


            // A plain save closes the dialog right after writing; share paths close it inside
            // share instead.
            case R.id.imgKeepAlbum:
                keepLayoutToLocal(false, null);

                dismiss();
                break;
            case R.id.img_Dingding:
                keepLayoutToLocal(true, Dingding.NAME);
                break;
        }

    }

    /**
     * createViewBitmap throws rather than returning null when ll_share has zero width or height,
     * so the card must already be laid out when a button is tapped.
     */
    private void keepLayoutToLocal(boolean isShare, String shareType) {

        Bitmap bitmap2 = createViewBitmap(ll_share);
        if (bitmap2 != null) {
            maxBitmap = bitmap2;
            saveImageToGallery(maxBitmap, cx, isShare, shareType);
        }


    }

    /**
     * Draws v onto an ARGB_8888 bitmap of its current size at 4 bytes per pixel, so a 1080 by 1920
     * view takes 1080 × 1920 × 4 = 8,294,400 bytes, about 8.3 MB.
     */
    public Bitmap createViewBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    /**
     * Shares reuse the fixed name "share_image.jpg", so each share overwrites the last file; album
     * saves use the current millisecond time, so they build up. Both are written with JPEG
     * compression at quality 100.
     */
    private void saveImageToGallery(Bitmap bmp, Context context, boolean isShare, String shareType) {

        // 首先保存图片
        File appDir = new File(getDCIM());
        if (!appDir.exists()) {
            appDir.mkdir();
        }

        String fileName;


        if (isShare) {
            fileName = "share_image.jpg";
        } else {

            fileName = System.currentTimeMillis() + ".jpg";
        }
        File file = new File(appDir, fileName);
        // A write failure is printed and a failure toast is shown; nothing is shared or reported
        // as saved.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtils.show("保存失败");
            return;
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.show("保存失败");
            return;
        }
        // The path is joined by plain concatenation, which depends on getDCIM ending in "/"
        // whenever it is not empty.
        img_path = getDCIM() + fileName;

        if (isShare) {

            share(shareType, img_path);
        } else {
            EventUtils.postEvent(new FreshAlbum(img_path));
            ToastUtils.show("保存成功");
        }

    }

    /**
     * Uses "/dcim/" under external storage if it exists, otherwise "/DCIM/", creating it when
     * missing. It returns an empty string when storage is not mounted or the folder cannot be
     * created.
     */
    private String getDCIM() {
        if ("mounted".equals(Environment.getExternalStorageState())) {
            String path = Environment.getExternalStorageDirectory().getPath() + "/dcim/";
            File dir = new File(path);
            if (dir.exists()) {
                return path;
            } else {
                path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/";
                dir = new File(path);
                if (!dir.exists()) {
                    if (dir.mkdirs()) {
                        return path;
                    } else {
                        return "";
                    }
                } else {
                    return path;
                }
            }
        } else {
            return "";
        }
    }

    //分享到平台
    void share(String shareType, String imagePath) {

        // The dialog is dismissed before sharing. WeChat Moments goes through shareImageMutil,
        // WeChat and DingTalk through shareImageFromLocal, and any other type does nothing.
        dismiss();
        Context context = getContext();
        String recipeName = book.getName();
        String recipeImg = book.getImageCover();
        String WechatSmallPargramPath = "pages/cookbook/cookbook?cookbookId=" + book.getId();
        if (Objects.equal(shareType, WechatMoments.NAME)) {
            //分享wx朋友圈
            ShareHelper.shareImageMutil(context, shareType, imagePath);
        } else if (Objects.equal(shareType, Wechat.NAME)) {
            //微信
            ShareHelper.shareImageFromLocal(context, shareType, imagePath);
        } else if (Objects.equal(shareType, Dingding.NAME)) {
            //钉钉
            ShareHelper.shareImageFromLocal(context, shareType, imagePath);
        }
    }


}
