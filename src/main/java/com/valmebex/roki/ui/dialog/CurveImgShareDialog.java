/*
 * Builds a bottom-anchored, full-screen share card for a cooking curve. The constructor fills the
 * bound views with the current user, the cover image, the device name, step or time lines, the
 * temperature chart with its marked points, and a QR code of the share URL. The click handlers
 * snapshot the card into a bitmap through keepLayoutToLocal. saveImageToGallery writes that bitmap
 * through MediaStore and resolves its file path, then either posts an album refresh event or hands
 * the path to share. The card must already be laid out when a snapshot is taken, because the
 * bitmap is sized from the view's width and height.
 */
package com.valmebex.roki.ui.dialog;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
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
import com.github.mikephil.charting.data.Entry;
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
import com.valmebex.roki.model.bean.LineChartDataBean;
import com.valmebex.roki.model.helper.ShareHelper;
import com.valmebex.roki.request.bean.CurveDetailCookBean;
import com.valmebex.roki.request.bean.GosnAnalBean;
import com.valmebex.roki.ui.adapter3.RvCurveShareAdapter;
import com.valmebex.roki.ui.bean3.CurveShareStepBean;
import com.valmebex.roki.utils.GlideCircleTransform;
import com.valmebex.roki.utils.JsonUtils;
import com.valmebex.roki.utils.QrUtils;
import com.valmebex.roki.utils.chart.ChartDataReviseUtil;
import com.valmebex.roki.utils.chart.DynamicLineChartManager;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Dialog whose layout is both displayed and captured as the shared image; the static show and init
 * factories keep the most recent instance in cookbookShareDialog.
 */
public class CurveImgShareDialog extends AbsDialog {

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
     * Last snapshot taken by keepLayoutToLocal; it is replaced on each save or share click.
     */
    Bitmap maxBitmap;
    private final RvCurveShareAdapter mRvCurveShareAdapter;
    private final DynamicLineChartManager dm;

    /**
     * Share link encoded into the QR code; it is set once in the constructor.
     */
    String shareUrl;


    /**
     * Cover image loading: center-cropped, rounded corners of radius 12 with no margin, the
     * default image while loading or on error, and no disk cache.
     */
    private final RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.mipmap.img_default)
            .error(R.mipmap.img_default)
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .transform(new RoundedCornersTransformation(12, 0));

    private String img_path;
    /**
     * Curve data kept so that share can read its name and id after construction.
     */
    CurveShareStepBean book;

    /**
     * Reads the bound view fields right after super(...), so they must already be bound by
     * initView at that point; the Context must be an Activity because of the cast below.
     */
    public CurveImgShareDialog(Context context, final CurveShareStepBean _book) {
        super(context, R.style.Theme_Dialog_kit_share);
        ViewUtils.setBottmScreen(context, this);

        Activity activity = (Activity) context;
        final Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        android.view.WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        Display d = activity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        // Width and height are set to the full display size, so the dialog covers the screen while
        // its gravity keeps it anchored to the bottom.
        p.width = d.getWidth();
        p.height = d.getHeight();
        window.setAttributes(p);

        this.book = _book;

        User user = Plat.accountService.getCurrentUser();
        // Falls back to the phone number when the user has no name; the avatar is loaded only when
        // a figure URL exists, otherwise the view keeps its layout default.
        tv_user_name.setText(Strings.isNullOrEmpty(user.name) ? user.phone : user.name);
        if (!Strings.isNullOrEmpty(user.figureUrl))
            Glide.with(context)
                    .load(user.figureUrl)
                    .placeholder(R.mipmap.ic_user_default_figure)
                    .transform(new GlideCircleTransform(context, 1, context.getResources().getColor(R.color.White)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(img_user);

        tv_type_name.setText("烹饪曲线");
        // With no cover image, the whole card that holds it is hidden instead of showing the
        // placeholder.
        if(TextUtils.isEmpty(_book.getImageCover())) {
            cv_img.setVisibility(View.GONE);
        }else {
            Glide.with(context)
                    .load(_book.getImageCover())
                    .apply(options)
                    .into(this.img_cook);
        }

        tv_cook_name.setText(_book.getName());

        if(_book.getDeviceParams() != null){
            String dName = "";
            // The device label comes from the deviceParams JSON: categoryName when categoryCode
            // contains RZNG, otherwise deviceTypeName. With null deviceParams the label is left
            // unset.
            if(JsonUtils.getJson2Map(_book.getDeviceParams()).get("categoryCode").toString().contains("RZNG")) {
                dName +=  JsonUtils.getJson2Map(_book.getDeviceParams()).get("categoryName").toString();
            }else {
                dName += JsonUtils.getJson2Map(_book.getDeviceParams()).get("deviceTypeName").toString();
            }
            tv_device_name.setText(dName);
        }

        mRvCurveShareAdapter = new RvCurveShareAdapter();
        rv_recipe_step.setLayoutManager(new LinearLayoutManager(context));
        rv_recipe_step.setAdapter(mRvCurveShareAdapter);
        List<String> params = new ArrayList<>();
        // When modelParams is present and categoryCode contains RZKY or RZZK, each parsed mode
        // becomes one line in the form "modeName|temp℃|minutes". Otherwise a single total-time
        // line is built from needTime.
        if(_book.modelParams != null && (JsonUtils.getJson2Map(_book.getDeviceParams()).get("categoryCode").toString().contains("RZKY") ||JsonUtils.getJson2Map(_book.getDeviceParams()).get("categoryCode").toString().contains("RZZK"))) {
            Type collectionType = new TypeToken<List<GosnAnalBean.DeviceParam>>() {
            }.getType();
            List<GosnAnalBean.DeviceParam> deviceParams = new Gson().fromJson(_book.modelParams, collectionType);
            for (GosnAnalBean.DeviceParam deviceParam : deviceParams) {
                String param = deviceParam.modeName + "|" + deviceParam.setUpTemp + "℃|";
                // setTime is treated as seconds and divided down to whole minutes, truncating;
                // anything under 60 shows as 1min, e.g. 45 gives "1min" and 150 gives "2min".
                if (Integer.parseInt(deviceParam.setTime) < 60) {
                    params.add(param + "1min");
                } else {
                    params.add(param + Integer.parseInt(deviceParam.setTime) / 60 + "min");
                }
            }
        }else{
            // Above one hour the time is split into hours, minutes and seconds, e.g. 3725 gives
            // "1h2min5s".
            if(_book.needTime > 3600){
                params.add(_book.needTime/3600 +"h" + _book.needTime %3600 /60 + "min" + _book.needTime%3600%60 + "s");
            }else{
                // Values under 60 are shown as raw seconds, e.g. "45s".
                if(_book.needTime >= 60 && _book.needTime <= 3600){
                    // From 60 to 3600 inclusive the time is shown in minutes, with seconds added
                    // only when there is a remainder: 120 gives "2分钟", 150 gives "2分钟 30秒" and
                    // 3600 gives "60分钟".
                    if(_book.needTime%60 == 0){
                        params.add(_book.needTime/60 + "分钟");
                    }else{
                        params.add(_book.needTime/60 + "分钟 " + _book.needTime%60 + "秒");
                    }
                }else{
                    params.add(_book.needTime + "s");
                }
            }
        }
        // The explicit notify redraws the list after the lines built above are added.
        mRvCurveShareAdapter.addData(params);
        mRvCurveShareAdapter.notifyDataSetChanged();

        // Drops the first character and everything from the first '}' onward before parsing, e.g.
        // "{a}" yields "a"; the string needs a '}' at index 1 or later.
        List<LineChartDataBean> lineChartDataBeans = ChartDataReviseUtil.curveDataToLineFormat(_book.temperatureCurveParams.substring(1,_book.temperatureCurveParams.indexOf("}")));
        ArrayList<Entry> entries = new ArrayList<>();
        for (LineChartDataBean lineChartDataBean : lineChartDataBeans) {
            Entry entry = new Entry();
            entry.setX(lineChartDataBean.xValue);
            entry.setY(lineChartDataBean.yValue);
            entries.add(entry);
        }
        // The temperature points form the main line; the chart manager owns the styling and also
        // the second set of marks added below.
        dm = new DynamicLineChartManager(cook_chart, context);
        dm.initLineDataSet("曲线图片分享", context.getResources().getColor(R.color.line_chart_easy), entries, true);
        //初始化-是否显示右侧曲线左侧Y轴数据,以及X轴坐标数据
        dm.setChartAttribute(false, false);
        // Axis labels are painted transparent, which hides the numbers while the axes keep their
        // space.
        cook_chart.getXAxis().setTextColor(context.getResources().getColor(R.color.transparent));
        cook_chart.getAxisLeft().setTextColor(context.getResources().getColor(R.color.transparent));

        //打点部分
        ArrayList<Entry> entries1 = new ArrayList<>();
        // Each step's mark time and mark temperature become one extra point plotted over the
        // curve; both strings must parse as floats.
        if(_book != null && _book.StepList != null) {
            for (CurveDetailCookBean.StepList value : _book.StepList) {
                Entry entry = new Entry();
                entry.setX(Float.parseFloat(value.getMarkTime()));
                entry.setY(Float.parseFloat(value.getMarkTemp()));
                entries1.add(entry);
            }
            dm.lineDataAppointSet(entries1);
        }

        // Avatar and name are percent-encoded before being joined into the URL, so characters such
        // as '&' in a name keep the query string intact.
        shareUrl = CurveShareDialog.getShareUrlRoot() + "avatar=" + Uri.encode(Plat.accountService.getCurrentUser().figureUrl) +"&name=" + Uri.encode(Plat.accountService.getCurrentUser().name) + "&curveId=" + _book.getId() + "&v=4";

        // The share URL is rendered as a 600x600 QR bitmap and shown through Glide.
        Bitmap bitmap = QrUtils.buildBitmap(shareUrl, 600, 600);
        Glide.with(context).load(bitmap).into(img_QRcode);
    }

    /**
     * Holds the dialog most recently created by show or init; each call replaces it.
     */
    public static CurveImgShareDialog cookbookShareDialog;

    public static void show(Context mContext, final CurveShareStepBean cookBook) {
        cookbookShareDialog = new CurveImgShareDialog(mContext, cookBook);
        cookbookShareDialog.show();
    }


    /**
     * Builds the dialog without showing it.
     */
    public static void init(Context mContext, final CurveShareStepBean cookBook) {
        cookbookShareDialog = new CurveImgShareDialog(mContext, cookBook);
    }

    @Override
    protected int getViewResId() {
        return R.layout.dialog_curve_img_share;
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
    }

    @OnClick(R.id.tv_close)
    public void onClick() {
        dismiss();
    }


    /**
     * Any exception from the snapshot, save or share is caught here, shown as a toast, and the
     * dialog is closed.
     */
    @OnClick(R.id.imgMoment)
    public void onClickMoment() {
        try {
            keepLayoutToLocal(true, WechatMoments.NAME);
        }catch (Exception exception){
            ToastUtils.show("菜谱数据获取失败，请重试");
            dismiss();
        }
    }

    @OnClick(R.id.imgFriend)
    public void onClickWechat() {
        try {
            keepLayoutToLocal(true, Wechat.NAME);
        }catch (Exception exception){
            ToastUtils.show("菜谱数据获取失败，请重试");
            dismiss();
        }
    }


    /**
     * Dingding shares the snapshot. Saving to the album skips share, so it dismisses here, while
     * the share path dismisses inside share.
     */
    @OnClick({R.id.img_Dingding, R.id.imgKeepAlbum})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_Dingding:
                keepLayoutToLocal(true, Dingding.NAME);
                break;
            case R.id.imgKeepAlbum:
                keepLayoutToLocal(false, null);
                dismiss();
                break;
        }

    }

    /**
     * Snapshots the whole share card and passes it to the gallery save, which then either shares
     * the image or posts an album refresh.
     */
    private void keepLayoutToLocal(boolean isShare, String shareType) {

        Bitmap maxBitmap = createViewBitmap(ll_share);
        if (maxBitmap == null) return;
        this.maxBitmap = maxBitmap;

        saveImageToGallery(maxBitmap, cx, isShare, shareType);
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size; a zero width or height, as
     * before layout, makes createBitmap throw.
     */
    public Bitmap createViewBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }


    /**
     * Writes to DCIM through MediaStore, using RELATIVE_PATH from API 29 onward, where that
     * column exists.
     */
    private void saveImageToGallery(Bitmap bmp, Context context, boolean isShare, String shareType) {
        // Saves under "image.jpg" unless a row with that display name already exists, in which
        // case the name becomes "image_" plus the current milliseconds plus ".jpg".
        ContentResolver contentResolver = getContext().getContentResolver();
        ContentValues values = new ContentValues();
        String relativeLocation = Environment.DIRECTORY_DCIM;
        String imageName = "image.jpg";
        Uri externalContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        // Check if the file already exists
        Cursor cursor = contentResolver.query(externalContentUri, null, MediaStore.Images.Media.DISPLAY_NAME + "=?", new String[]{imageName}, null);
        if (cursor != null && cursor.moveToFirst()) {
            // File already exists, generate a new name
            imageName = "image_" + System.currentTimeMillis() + ".jpg";
        }
        if (cursor != null) {
            cursor.close();
        }

        values.put(MediaStore.Images.Media.DISPLAY_NAME, imageName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, relativeLocation);
        }

        // The insert creates the media row first; the bitmap is then written into it at JPEG
        // quality 100.
        Uri imageUri = contentResolver.insert(externalContentUri, values);

        try {
            OutputStream outputStream = contentResolver.openOutputStream(imageUri);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            if (outputStream != null) {
                outputStream.close();
            }

            // The share helpers and the FreshAlbum event both receive the new row's DATA column
            // path.
            String realPath = getRealPathFromURI(context, imageUri);
            if (isShare) {
                share(shareType, realPath);
            } else {
                EventUtils.postEvent(new FreshAlbum(realPath));
                ToastUtils.show("保存成功");
            }
        } catch (IOException e) {
            e.printStackTrace();
            contentResolver.delete(imageUri, null, null);
            ToastUtils.show("图片保存失败，请重试");
        }
    }


    /**
     * Queries the DATA column of the given row and returns its value from the first row, or null
     * when the query returns no cursor.
     */
    private String getRealPathFromURI(Context context, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String path = cursor.getString(columnIndex);
            cursor.close();
            return path;
        }
        return null;
    }

    /**
     * 分享
     *
     * @param platform 分享平台
     * @param file     本地图片路径
     */
    void share(String platform, String file) {
        // Closes the dialog before handing off. Moments uses the multi-image helper, and WeChat
        // friends and Dingding use the local-image one. Any other platform name does nothing.
        dismiss();
        Context context = getContext();
        final String bookName = book.getName();
        final String creatorName = book.getImageCover();
        String bookPath = "pages/cookbook/cookbook?cookbookId=" + book.getId();

        if (Objects.equal(platform, WechatMoments.NAME)) { //单张图片分享到朋友圈
            ShareHelper.shareImageMutil(context, platform, file);
        } else if (Objects.equal(platform, Wechat.NAME)) {
            ShareHelper.shareImageFromLocal(context, platform, file);
        } else if (Objects.equal(platform, Dingding.NAME)) {
            ShareHelper.shareImageFromLocal(context, platform, file);
        }
    }
}
