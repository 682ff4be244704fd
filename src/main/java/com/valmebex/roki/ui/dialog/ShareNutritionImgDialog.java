/*
 * Shows a dialog that lays out a shareable nutrition card for a recipe: the current user's name
 * and avatar, the recipe cover and name, today's date, a QR code for the given URL, a ring chart
 * of the cw, pro and fat values with their amounts, a list of special nutrients and up to three
 * nutrition tags. The constructor fills every view once, and reads
 * TabLayoutHelp.tabNutritionPosition at that moment to pick the recipe's base or total nutrition
 * data. A save or share tap first requests storage permission. It then draws the ll_share view
 * into a bitmap and inserts that bitmap as a JPEG into MediaStore images. The file path read back
 * goes to ShareHelper for the chosen platform, or, for a plain save, is posted in a FreshAlbum
 * event.
 */
package com.valmebex.roki.ui.dialog;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.dingding.friends.Dingding;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.common.base.Objects;
import com.google.common.base.Strings;
import com.hjq.toast.ToastUtils;
import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.User;
import com.elsaria.ui.ext.dialogs.AbsDialog;
import com.elsaria.utils.EventUtils;
import com.elsaria.utils.api.ViewUtils;
import com.valmebex.common.pojos.NutritionBean;
import com.valmebex.common.pojos.NutritionGroupBasicBean;
import com.valmebex.common.pojos.NutritionTagBean;
import com.valmebex.common.pojos.Recipe;
import com.valmebex.roki.R;
import com.valmebex.roki.model.helper.ShareHelper;
import com.valmebex.roki.ui.adapter3.RvNutritionNoNightAdapter;
import com.valmebex.roki.ui.adapter3.RvNutritionSpecialAdapterNoNight;
import com.valmebex.roki.ui.helper3.TabLayoutHelp;
import com.valmebex.roki.utils.GlideCircleTransform;
import com.valmebex.roki.utils.QrUtils;
import com.valmebex.roki.utils.StoragePermissionHelper;
import com.valmebex.roki.jetpack.ext.ViewExtKt;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 分享营养图谱dialog
 */
public class ShareNutritionImgDialog extends AbsDialog {


    /**
     * Builds and shows the dialog in one call; needShowNutritioniInfo is passed on to the
     * constructor, which does not read it.
     */
    public static void show(Context ctx, Recipe bean, String QrUrl, boolean needShowNutritioniInfo) {
        new ShareNutritionImgDialog(ctx, bean, QrUrl, needShowNutritioniInfo).show();
    }

    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_close)
    TextView tvClose;
    @BindView(R.id.ll_share)
    LinearLayout ll_share;
    @BindView(R.id.img_user)
    AppCompatImageView img_user;
    @BindView(R.id.img_cook)
    ImageView img_cook;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.layout)
    LinearLayout layout;
    @BindView(R.id.imgKeepAlbum)
    ImageView imgKeepAlbum;
    @BindView(R.id.imgFriend)
    ImageView imgFriend;
    @BindView(R.id.imgMoment)
    ImageView imgMoment;
    @BindView(R.id.img_Dingding)
    ImageView imgDingding;
    @BindView(R.id.img_QRcode)
    ImageView img_QRcode;
    @BindView(R.id.tv_cook_name)
    TextView tv_cook_name;
    @BindView(R.id.cv_img)
    CardView cvImg;
    @BindView(R.id.ll_basic)
    LinearLayout llBasic;
    @BindView(R.id.basicDesc)
    TextView basicDesc;
    @BindView(R.id.ll_special)
    LinearLayout llSpecial;
    @BindView(R.id.specialDesc)
    TextView specialDesc;
    /**
     * Recipe being shown; share() reads it again after the card has been built.
     */
    Recipe book;
    /**
     * Cover-image options: centre crop, the default image as both placeholder and error image, and
     * 12 px rounded corners with no margin.
     */
    private final RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.mipmap.img_default)
            .error(R.mipmap.img_default)
            .transform(new RoundedCornersTransformation(12, 0));

    /**
     * The bound views are used right after the super call, so they must already be bound by the
     * time it returns.
     */
    public ShareNutritionImgDialog(Context ctx, Recipe bean, String QrUrl, boolean needShowNutritioniInfo) {
        super(ctx, R.style.Theme_Dialog_kit_share);
        ViewUtils.setBottmScreen(ctx, this);
        book = bean;
        RequestBuilder<Drawable> requestBuilder;

        // The avatar and name are filled only for a logged-in user; the name falls back to the
        // phone number when the name is null or empty.
        User user = Plat.accountService.getCurrentUser();
        if (Plat.accountService.isLogon()) {
            tv_user_name.setText(Strings.isNullOrEmpty(user.name) ? user.phone : user.name);
            // With no figureUrl, no load is started and img_user keeps whatever the layout gives
            // it.
            if (!Strings.isNullOrEmpty(user.figureUrl)) {
                requestBuilder = Glide.with(ctx).load(user.figureUrl);
                requestBuilder.placeholder(R.mipmap.ic_user_default_figure)
                        .transform(new GlideCircleTransform(ctx, 1, ctx.getResources().getColor(R.color.White)))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(img_user);
            }
        } else {
            // INVISIBLE rather than GONE, so the header keeps its size in the snapshot.
            tv_user_name.setVisibility(View.INVISIBLE);
            img_user.setVisibility(View.INVISIBLE);
        }

        Glide.with(ctx)
                .load(bean.imgCover11)
                .apply(options)
                .into(img_cook);
        //设置当前时间

        tv_time.setText(TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy/MM/dd")));

        tv_cook_name.setText("营养图谱·" + bean.getName());
        //生成二维码
        Glide.with(ctx)
                .load(QrUtils.buildBitmap(QrUrl, 600, 600))
                .into(img_QRcode);
        setNutritionDetailData(bean);
    }

    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.ll_nutrition_claim)
    LinearLayout ll_nutrition_claim;
    @BindView(R.id.ll_desc)
    LinearLayout llDesc;
    @BindView(R.id.rv_nutrition)
    RecyclerView rvNutrition;
    @BindView(R.id.pie_chart)
    PieChart pieChart;
    @BindView(R.id.tv_carbs)
    TextView tvCarbs;
    @BindView(R.id.tv_carbs_tag)
    TextView tvCarbsTag;
    @BindView(R.id.tv_energy)
    TextView tvEnergy;
    @BindView(R.id.tv_fat)
    TextView tvFat;
    @BindView(R.id.tv_fat_tag)
    TextView tvFatTag;
    @BindView(R.id.tv_na)
    TextView tvNa;
    @BindView(R.id.tv_na_tag)
    TextView tvNaTag;
    @BindView(R.id.tv_protein)
    TextView tvProtein;
    @BindView(R.id.tv_protein_tag)
    TextView tvProteinTag;
    @BindView(R.id.tv_value)
    TextView tvValue;
    @BindView(R.id.v_nutr_cw)
    View v_nutr_cw;
    @BindView(R.id.tv_nutr_cw_unit)
    TextView tv_nutr_cw_unit;
    @BindView(R.id.tv_nutr_cw_num)
    TextView tv_nutr_cw_num;
    @BindView(R.id.v_nutr_pro)
    View v_nutr_pro;
    @BindView(R.id.tv_nutr_pro_unit)
    TextView tv_nutr_pro_unit;
    @BindView(R.id.tv_nutr_pro_num)
    TextView tv_nutr_pro_num;
    @BindView(R.id.v_nutr_fat)
    View v_nutr_fat;
    @BindView(R.id.tv_nutr_fat_unit)
    TextView tv_nutr_fat_unit;
    @BindView(R.id.tv_nutr_fat_num)
    TextView tv_nutr_fat_num;
    @BindView(R.id.tv_nutr_quantity_unit)
    TextView tv_nutr_quantity_unit;
    @BindView(R.id.tv_nutr_quantity)
    TextView tv_nutr_quantity;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;


    /**
     * Fills the nutrition part of the card: the description block, the special-nutrient list, the
     * ring chart with its three value rows and the quantity row, and the tag grid. The tab
     * position decides whether per-base or total lists are used and which caption text is shown.
     */
    private void setNutritionDetailData(final Recipe recipe) {
        tvDesc.setText(recipe.nutritionAnalysis);
        llDesc.setVisibility(tvDesc.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
        NutritionGroupBasicBean baseNutrition = recipe.baseNutritionMap;
        List<NutritionBean> specialNutritionRespDtoList = recipe.specialNutritionList;
        // Any tab other than the first switches both the base map and the special list to the
        // recipe's totals.
        if (TabLayoutHelp.tabNutritionPosition != 0) {
            baseNutrition = recipe.totalBaseNutritionMap;
            specialNutritionRespDtoList = recipe.totalSpecialNutritionList;
        }
        // A missing entry counts as 0 with no unit, as on the nutrition page.
        NutritionBean none = new NutritionBean();
        // cw, pro and fat feed the ring chart and their own rows; quantity only feeds its text
        // row.
        NutritionBean cw = baseNutrition.$1004 != null ? baseNutrition.$1004 : none;
        NutritionBean pro = baseNutrition.$1002 != null ? baseNutrition.$1002 : none;
        NutritionBean fat = baseNutrition.$1003 != null ? baseNutrition.$1003 : none;
        NutritionBean quantity = baseNutrition.$1001 != null ? baseNutrition.$1001 : none;
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        RvNutritionSpecialAdapterNoNight rvAddnutritionSpecialAdapter = new RvNutritionSpecialAdapterNoNight(getContext(), R.layout.item_nutrition_special_nonight, specialNutritionRespDtoList);
        rvNutrition.setLayoutManager(manager);
        rvNutrition.setAdapter(rvAddnutritionSpecialAdapter);

        List<PieEntry> entries = new ArrayList<>();
        //计算三大营养占比
        float e1 = cw.nutritionVal;
        if ("mg".equals(cw.nutritionUnit)) {
            e1 = e1 / 1000;
        }
        float e2 = pro.nutritionVal;
        if ("mg".equals(pro.nutritionUnit)) {
            e2 = e2 / 1000;
        }
        float e3 = fat.nutritionVal;
        if ("mg".equals(fat.nutritionUnit)) {
            e3 = e3 / 1000;
        }
        // Each share is a percentage of the three-value sum. For example, cw 50 g, pro 20000 mg
        // (20 g) and fat 30 g give a total of 100 and shares of 50, 20 and 30.
        float total = e1 + e2 + e3;
        float v1 = e1 / total * 100;
        float v2 = e2 / total * 100;
        float v3 = e3 / total * 100;
        entries.add(new PieEntry(v1, cw.nutritionName));
        // Each value-1 entry after a slice is coloured transparent, which draws a small gap
        // between slices. With the example shares the ring weighs 103, so each gap takes about 1%
        // of the circle.
        entries.add(new PieEntry(1, ""));
        entries.add(new PieEntry(v2, pro.nutritionName));
        entries.add(new PieEntry(1, ""));
        entries.add(new PieEntry(v3, fat.nutritionName));
        entries.add(new PieEntry(1, ""));
        PieDataSet dataset = new PieDataSet(entries, "");
        // The colours map to the entries by position, so their order has to match the six entries
        // above.
        dataset.setColors(ContextCompat.getColor(getContext(), R.color.nutrition_cw_color),
                ContextCompat.getColor(getContext(), R.color.transparent),
                ContextCompat.getColor(getContext(), R.color.nutrition_pro_color),
                ContextCompat.getColor(getContext(), R.color.transparent),
                ContextCompat.getColor(getContext(), R.color.nutrition_fat_color),
                ContextCompat.getColor(getContext(), R.color.transparent));
        // Value text is hidden through both a transparent colour and a zero size, so no numbers
        // are drawn on the ring.
        dataset.setValueTextColor(Color.TRANSPARENT);
        dataset.setValueTextSize(0);
        PieData pieData = new PieData(dataset);
        pieChart.setData(pieData);
        // The hole and the translucent ring use the same radius, so no separate translucent band
        // is drawn.
        pieChart.setHoleRadius(60f);
        pieChart.setTransparentCircleRadius(60f);
        pieChart.setHoleColor(Color.TRANSPARENT);
        pieChart.setDrawEntryLabels(false);

        pieChart.getDescription().setEnabled(false);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setDrawCenterText(false);
        pieChart.getLegend().setEnabled(false);

        pieChart.animateY(1000, Easing.EaseInOutCubic);
        pieChart.invalidate();
        ViewExtKt.setRadius(v_nutr_cw, SizeUtils.dp2px(2));
        // Amounts are cast to int, which truncates; 12.7 shows as 12. The units are shown as
        // given, so an mg value stays in mg here.
        tv_nutr_cw_num.setText("" + (int) cw.nutritionVal);
        tv_nutr_cw_unit.setText(cw.nutritionUnit);
        ViewExtKt.setRadius(v_nutr_pro, SizeUtils.dp2px(2));
        tv_nutr_pro_num.setText("" + (int) pro.nutritionVal);
        tv_nutr_pro_unit.setText(pro.nutritionUnit);
        ViewExtKt.setRadius(v_nutr_fat, SizeUtils.dp2px(2));
        tv_nutr_fat_num.setText("" + (int) fat.nutritionVal);
        tv_nutr_fat_unit.setText(fat.nutritionUnit);
        tv_nutr_quantity.setText("" + (int) quantity.nutritionVal);
        tv_nutr_quantity_unit.setText(quantity.nutritionUnit);
        List<NutritionTagBean> nutritionTagRespDtoList = recipe.nutritionTagRespDtoList;
        // At most the first three tags are kept, and an empty list stays empty.
        List<NutritionTagBean> newData = nutritionTagRespDtoList.subList(0, Math.min(nutritionTagRespDtoList.size(), 3));
        ViewExtKt.setRadius(mRecyclerView, SizeUtils.dp2px(8));
        // One tag uses a single-item layout in a vertical list. Two or three tags use a grid with
        // one column per tag, so they share a single row.
        if (newData.size() == 1) {
            RvNutritionNoNightAdapter rvnutritionTagAdapter = new RvNutritionNoNightAdapter(getContext(), R.layout.item_recipe_nutrition_one);
            LinearLayoutManager manager1 = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(manager1);
            mRecyclerView.setAdapter(rvnutritionTagAdapter);
            rvnutritionTagAdapter.setNewInstance(newData);
        } else if (newData.size() > 1) {
            RvNutritionNoNightAdapter rvnutritionTagAdapter = new RvNutritionNoNightAdapter(getContext(), R.layout.item_recipe_nutrition_three);
            GridLayoutManager manager1 = new GridLayoutManager(getContext(), newData.size());
            mRecyclerView.setLayoutManager(manager1);
            mRecyclerView.setAdapter(rvnutritionTagAdapter);
            rvnutritionTagAdapter.setNewInstance(newData);
        } else {
            ll_nutrition_claim.setVisibility(View.GONE);
        }
        // On the totals tab, the claim block is hidden even when tags exist, and both captions
        // switch to the per-serving (edible part) wording.
        if (TabLayoutHelp.tabNutritionPosition != 0) {
            ll_nutrition_claim.setVisibility(View.GONE);
            basicDesc.setText("每份菜含量(可食部)");
            specialDesc.setText("每份菜含量(可食部)");
        }
    }

    @Override
    protected void initView(View view) {
        // Binds every @BindView field and @OnClick method to the inflated layout.
        ButterKnife.bind(this, view);

    }

    @OnClick({R.id.tv_close})
    public void onClick() {
        this.dismiss();
    }

    /**
     * For Moments and Wechat, an exception thrown while requesting permission and saving shows a
     * retry toast and closes the dialog.
     */
    @OnClick(R.id.imgMoment)
    public void onClickMoment() {
        try {
            keepLayoutToLocal(true, WechatMoments.NAME);
        } catch (Exception e) {
            ToastUtils.show("菜谱数据获取失败，请重试");
            this.dismiss();
        }
    }

    @OnClick(R.id.imgFriend)
    public void onClickWechat() {
        try {
            keepLayoutToLocal(true, Wechat.NAME);
        } catch (Exception e) {
            ToastUtils.show("菜谱数据获取失败，请重试");
            this.dismiss();
        }
    }

    /**
     * Holds the last snapshot taken by keepLayoutToLocal.
     */
    Bitmap maxBitmap;

    @OnClick({R.id.imgKeepAlbum, R.id.img_Dingding})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imgKeepAlbum:
                keepLayoutToLocal(false, null);
                // An album save dismisses the dialog straight after the permission request is
                // made. A Dingding share is dismissed later, inside share().
                this.dismiss();
                break;
            case R.id.img_Dingding:
                keepLayoutToLocal(true, Dingding.NAME);
                break;
        }
    }

    /**
     * Requests the storage permissions; only if all of them are granted does it snapshot ll_share
     * and pass the image on for saving, with isShare and platKey deciding what happens after the
     * save.
     */
    private void keepLayoutToLocal(boolean isShare, String platKey) {
        PermissionUtils.permission(StoragePermissionHelper.getStoragePermissions()).callback(new PermissionUtils.SingleCallback() {
            @Override
            public void callback(boolean isAllGranted, List<String> granted, List<String> deniedForever, List<String> denied) {
                if (isAllGranted) {
                    Bitmap bitmap = createViewBitmap(ll_share);
                    if (bitmap != null) {
                        maxBitmap = bitmap;
                        //保存到相册，需要时再去分享
                        saveImageToGallery(bitmap, cx, isShare, platKey);
                    }
                } else {
                    ToastUtils.show("需要您的文件存储权限");
                    AppUtils.launchAppDetailsSettings();
                }
            }
        }).request();
    }

    /**
     * Draws the view at its current laid-out size into a new ARGB_8888 bitmap. The view must have
     * a non-zero width and height, since Bitmap.createBitmap rejects zero sizes.
     */
    public Bitmap createViewBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    /**
     * Inserts the bitmap as a new MediaStore image row, writes the JPEG into it, and then either
     * shares the resulting file path or announces the saved album image.
     */
    private void saveImageToGallery(Bitmap bitmap, Context context, boolean isShare, String platKey) {
        ContentResolver contentResolver = getContext().getContentResolver();
        // 设定图片名称
        ContentValues values = new ContentValues();
        String fileName = "image.jpg"; // 图片名称
        String relativePath = Environment.DIRECTORY_DCIM; // 保存路径
        // 查询条件
        String selection = MediaStore.Images.Media.DISPLAY_NAME + "=?";
        String[] selectionArgs = new String[]{fileName};
        // 查询图片
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, null);
        if (cursor != null && cursor.moveToFirst()) {
            // 重命名文件以避免覆盖
            fileName = "image_" + System.currentTimeMillis() + ".jpg";
        }
        if (cursor != null) {
            cursor.close();
        }
        // 设定文件信息
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // RELATIVE_PATH exists only from Android Q onward; on older versions the row gets no
        // folder hint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath);
        }
        // 保存图片
        Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            OutputStream outputStream = contentResolver.openOutputStream(uri);
            // JPEG quality 100 is the highest quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            if (outputStream != null) {
                outputStream.close();
            }
            // The share helpers receive a file path, so the content URI is turned back into the
            // DATA column value first.
            String realPathFromUri = getRealPathFromURI(context, uri);
            if (isShare) {
                share(platKey, realPathFromUri);
            } else {
                FreshAlbum freshAlbum = new FreshAlbum(realPathFromUri);
                EventUtils.postEvent(freshAlbum);
                ToastUtils.show("保存成功");
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure, the half-created MediaStore row is removed, so no empty image
            // entry is left behind.
            contentResolver.delete(uri, null, null);
            ToastUtils.show("图片保存失败，请重试");
        }
    }

    //转换uri
    private String getRealPathFromURI(Context context, Uri contentUri) {
        // Reads the DATA column of the first row. getColumnIndexOrThrow throws
        // IllegalArgumentException if the column is absent, and the method returns null when the
        // query gives no cursor.
        String[] proj = {MediaStore.Images.Media.DATA}; // 查询的列名
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            cursor.moveToFirst();
            String path = cursor.getString(column_index);
            cursor.close();
            return path;
        }
        return null;
    }

    /**
     * Closes the dialog and then sends the saved image path to ShareHelper. Moments uses
     * shareImageMutil; Wechat and Dingding use shareImageFromLocal; any other key does nothing
     * after the dismiss.
     */
    void share(String platKey, String imgUrl) {
        dismiss();
        Context ctx = getContext();
        book.getName();

        if (Objects.equal(platKey, WechatMoments.NAME)) {
            ShareHelper.shareImageMutil(ctx, platKey, imgUrl);
        } else if (Objects.equal(platKey, Wechat.NAME)) {
            ShareHelper.shareImageFromLocal(ctx, platKey, imgUrl);
        } else if (Objects.equal(platKey, Dingding.NAME)) {
            ShareHelper.shareImageFromLocal(ctx, platKey, imgUrl);
        }
    }

    /**
     * Layout inflated for the dialog; it must contain every view id bound above.
     */
    @Override
    protected int getViewResId() {
        return R.layout.dialog_nutrition_img_share;
    }
}
