/*
 * Builds a full-screen, bottom-anchored share card for a multi-step cooking curve. The constructor
 * fills everything inside ll_share: the user header, the cover image, the device name, one text
 * line per step and a QR code of a share link. A share or save tap runs keepLayoutToLocal, which
 * draws ll_share into a bitmap. saveImageToGallery then writes that bitmap as a JPEG under the
 * DCIM folder and hands the path either to share or to a FreshAlbum event. The book given to the
 * constructor is kept, and share reads it again later.
 */
package com.valmebex.roki.ui.mdialog;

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
import com.hjq.toast.ToastUtils;
import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.User;
import com.elsaria.plat.pojos.device.IDevice;
import com.elsaria.ui.ext.dialogs.AbsDialog;
import com.elsaria.utils.EventUtils;
import com.elsaria.utils.api.ViewUtils;
import com.valmebex.common.io.cloud.Reponses;
import com.valmebex.roki.R;
import com.valmebex.roki.model.helper.ShareHelper;
import com.valmebex.roki.ui.adapter3.RvCurveShareAdapter;
import com.valmebex.roki.ui.bean3.CurveShareStepBean;
import com.valmebex.roki.ui.dialog.FreshAlbum;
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

public class MultiImgShareDialog extends AbsDialog {


    /**
     * Root of the share card; its current laid-out width and height set the size of the captured
     * bitmap, so what is saved or shared is exactly what this view shows.
     */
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
    /**
     * Bound but hidden in the constructor, so the card lists steps as text only.
     */
    @BindView(R.id.cook_chart)
    LineChart cook_chart;
    @BindView(R.id.img_QRcode)
    ImageView img_QRcode;


    /**
     * Cover image options: center-cropped with 12-pixel rounded corners and no margin, the default
     * image while loading or on error, and no disk caching.
     */
    private final RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.mipmap.img_default)
            .error(R.mipmap.img_default)
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .transform(new RoundedCornersTransformation(12, 0));
    private final RvCurveShareAdapter mRvCurveShareAdapter;
    /**
     * Link encoded into the QR code; built once in the constructor from the same root and query
     * shape that MultiRecipShareDialog uses.
     */
    String shareUrl;
    private DynamicLineChartManager lineChartManager;
    /**
     * Set only after the JPEG has been written, just before it is shared or announced.
     */
    private String img_path;


    /**
     * Holds the latest instance from show or init; each call replaces it.
     */
    public static MultiImgShareDialog cookbookShareDialog;

    public static void show(Context context, CurveShareStepBean book) {
        cookbookShareDialog = new MultiImgShareDialog(context, book);
        cookbookShareDialog.show();
    }

    /**
     * Builds the dialog and keeps it in cookbookShareDialog without showing it.
     */
    public static void init(Context context, CurveShareStepBean book) {
        cookbookShareDialog = new MultiImgShareDialog(context, book);

    }

    /**
     * The cast requires context to be an Activity; the window is sized to the full display and
     * pinned to the bottom before any view is filled.
     */
    public MultiImgShareDialog(Context context, CurveShareStepBean book) {
        super(context, R.style.Theme_Dialog_kit_share);
        ViewUtils.setBottmScreen(context, this);
        Activity activity = (Activity) context;
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        layoutParams.width = d.getWidth(); //设置dialog宽度为屏幕的宽度
        layoutParams.height = d.getHeight(); //设置dialog高度为屏幕的高度
        window.setAttributes(layoutParams);
        // Kept for share, which reads the name and id after the card has been captured.
        this.book = book;


        //个人信息
        User user = Plat.accountService.getCurrentUser();
        // Falls back to the phone number when the user has no name.
        tv_user_name.setText(Strings.isNullOrEmpty(user.name) ? user.phone : user.name);
        // With no avatar URL nothing is loaded, so img_user keeps whatever the layout gives it.
        if (!Strings.isNullOrEmpty(user.figureUrl)) {
            Glide.with(context).load(user.figureUrl)
                    .placeholder(R.mipmap.ic_user_default_figure)
                    .transform(new GlideCircleTransform(context, 1, context.getResources().getColor(R.color.White)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(img_user);
        }
        tv_type_name.setText("专业烹饪");
        // With no cover, the whole card holding the image is set to GONE, so the layout closes up
        // the gap instead of showing a placeholder.
        if (TextUtils.isEmpty(book.getImageCover())) {
            cv_img.setVisibility(View.GONE);
        } else {
            Glide.with(context)
                    .load(book.getImageCover())
                    .apply(options)
                    .into(img_cook);
        }
        tv_cook_name.setText(book.getName());
        // If no child device matches deviceParams, tv_device_name is left unchanged.
        IDevice device = Plat.deviceService.lookupChild(book.deviceParams);
        if (device != null) {
            tv_device_name.setText(device.getCategoryName() + device.getDispalyType());
        }

        mRvCurveShareAdapter = new RvCurveShareAdapter();
        rv_recipe_step.setLayoutManager(new LinearLayoutManager(context));
        rv_recipe_step.setAdapter(mRvCurveShareAdapter);
        // Each step becomes one line; modes whose name contains "EXP" also show the lower
        // temperature, e.g. "EXP", 180, 160 and a time of 20 give "EXP|180℃|160℃|20min", while "A"
        // with 200 and 15 gives "A|200℃|15min".
        List<String> step = new ArrayList<>();
        for (Reponses.saveMultiRecipeList o : book.multiStepDtoList) {
            String temperatureStr = "";
            if (o.modelName.contains("EXP")) {
                temperatureStr = o.temperature + "℃|" + o.downTemperature + "℃|";
            } else {
                temperatureStr = o.temperature + "℃|";
            }
            step.add(o.modelName + "|" + temperatureStr + o.getTime(book.deviceParams) + "min");
        }
        //折线图
        cook_chart.setVisibility(View.GONE);
        mRvCurveShareAdapter.addData(step);
        mRvCurveShareAdapter.notifyDataSetChanged();
        // 分享链接，生成二维码
        shareUrl = MultiRecipShareDialog.shareUrlRoot + "" +
                "avatar=" + Uri.encode(Plat.accountService.getCurrentUser().figureUrl) + "&name=" + Uri.encode(Plat.accountService.getCurrentUser().name) + "&id=" + book.getId() + "&v=4";

        // The QR bitmap is 600x600 and encodes shareUrl. The user's name and avatar are
        // URL-encoded, so characters such as "&" in them keep the query intact.
        Glide.with(context)
                .load(QrUtils.buildBitmap(shareUrl, 600, 600))
                .into(img_QRcode);

    }


    @Override
    protected void initView(View contentView) {
        ButterKnife.bind(this, contentView);
    }


    @OnClick(R.id.tv_close)
    public void onClick() {
        dismiss();
    }

    @OnClick(R.id.imgMoment)
    public void onClickMoment() {
        // Any exception while capturing, saving or sharing shows a toast and closes the dialog.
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

    /**
     * Saving closes the dialog right after the write attempt; the Dingding path closes it inside
     * share, which runs only after a successful write.
     */
    @OnClick({R.id.imgKeepAlbum, R.id.img_Dingding})
    public void onViewClicked(View view) {
        switch (view.getId()) {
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
     * Most recent captured bitmap, replaced on each capture.
     */
    Bitmap maxBitmap;

    /**
     * Captures the card at its current size; isShare picks between handing the file to a platform
     * and saving it to the album.
     */
    private void keepLayoutToLocal(boolean isShare, String platform) {
        Bitmap bitmap = createViewBitmap(ll_share);
        if (bitmap == null) {
            return;
        }
        maxBitmap = bitmap;

        saveImageToGallery(bitmap, cx, isShare, platform);
    }

    /**
     * Renders v at its laid-out size into a new ARGB_8888 bitmap; Bitmap.createBitmap throws
     * IllegalArgumentException when the width or height is zero, as before layout.
     */
    public Bitmap createViewBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(),
                v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    /**
     * Writes bmp into the DCIM folder, then either shares the file to platform or posts a
     * FreshAlbum event and a success toast.
     */
    private void saveImageToGallery(Bitmap bmp, Context context, boolean isShare, String platform) {
        String file_dcim = getDCIM();
        File file = new File(file_dcim);
        if (!file.exists()) {
            file.mkdir();
        }

        String fileName = "";
        // Shares reuse the fixed name share_image.jpg, so each share overwrites the last one;
        // album saves are named with a millisecond timestamp, giving a new file per save.
        if (isShare)
            fileName = "share_image.jpg";
        else
            fileName = System.currentTimeMillis() + ".jpg";

        File childFile = new File(file, fileName);
        // try-with-resources closes the stream even when compress or flush throws.
        try (FileOutputStream fos = new FileOutputStream(childFile)) {
            // 第二个参数为图像的质量
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtils.show("保存失败");
            return;
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.show("保存失败");
            return;
        }

        // 保存的地址
        img_path = getDCIM() + fileName;

        if (isShare) {
            share(platform, img_path);
        } else {
            // Tells subscribers to the FreshAlbum event the path of the newly saved image.
            EventUtils.postEvent(new FreshAlbum(img_path));
            ToastUtils.show("保存成功");
        }

    }

    /**
     * 获取DCIM目录在手机中的路径:
     * 获取到该目录后可进行拼接制定文件夹名称
     *
     * @return DCIM路径 / 空字符串
     */
    private String getDCIM() {
        // Stays empty when external storage is not mounted.
        String ret = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Prefers an existing lowercase "dcim" folder, otherwise falls back to "DCIM",
            // creating it if needed.
            ret = Environment.getExternalStorageDirectory().getPath() + "/dcim/";
            if (!new File(ret).exists()) {
                ret = Environment.getExternalStorageDirectory().getPath() + "/DCIM/";
                File dcim = new File(ret);
                if (!dcim.exists() && !dcim.mkdirs()) {
                    return "";
                }
            }
        }
        return ret;
    }


    CurveShareStepBean book;

    /**
     * Closes the dialog first, then passes the local file to the ShareHelper call for the
     * platform: Moments uses shareImageMutil, while WeChat and Dingding use shareImageFromLocal;
     * any other platform value sends nothing.
     */
    void share(String platform, String img_path) {
        dismiss();
        Context context = getContext();
        String name = book.getName();
        String webPageUrl = "";
        webPageUrl = book.getImageCover();
        String path = "pages/cookbook/cookbook?cookbookId=" + book.getId();
        // Objects.equal accepts a null platform without throwing.
        if (Objects.equal(platform, WechatMoments.NAME)) {
            ShareHelper.shareImageMutil(context, platform, img_path);
        } else if (Objects.equal(platform, Wechat.NAME)) {
            ShareHelper.shareImageFromLocal(context, platform, img_path);
        } else if (Objects.equal(platform, Dingding.NAME)) {
            ShareHelper.shareImageFromLocal(context, platform, img_path);
        }
    }

    @Override
    protected int getViewResId() {
        return R.layout.dialog_curve_img_share;
    }
}
