/*
 * Builds the steam-oven dialogs for device pages: a bottom sheet that previews a recipe and starts
 * it on a device, plus centered prompts for ending cooking, completion, an open door, the water
 * tank and after-sales service. Every method reuses the one BaseDialog made in the constructor, so
 * each one resets the layout, size, texts and listeners before showing it. Starting a recipe runs
 * from starRecipe through steamOvenOneWorkFromDevice, which asks the server whether the recipe
 * supports the device type. It then goes to work, which runs the local checks and either opens the
 * curve page or fetches cook steps and opens RecipeActivity. After RecipeActivity opens, work
 * notifies the stored OnStartRecipeListener.
 */
package com.valmebex.roki.ui.activity3.v6device.steamoven.other;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.common.collect.Lists;
import com.hjq.toast.ToastUtils;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.elsaria.Callback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.device.IDevice;
import com.elsaria.ui.ext.views.RoundImageView;
import com.elsaria.utils.StringUtils;
import com.valmebex.base.BaseDialog;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.common.pojos.CookStep;
import com.valmebex.common.pojos.Recipe;
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew;
import com.valmebex.common.services.StoreService;
import com.valmebex.common.util.UtilModel;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.RecipeNewUtils;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.steamoven.SteamOvenFunctionActivity;
import com.valmebex.roki.ui.form.RecipeActivity;
import com.valmebex.roki.ui.page.curve.RecipeSuccessActivity;
import com.valmebex.roki.ui.page.device.integratedStove.SteamOvenHelper;
import com.valmebex.roki.ui.page.login.helper.CmccLoginHelper;
import com.valmebex.roki.ui.page.recipedetail.RecipeCookUtils;
import com.valmebex.roki.utils.AlarmDataUtils;
import com.valmebex.roki.utils.DateUtil;
import com.valmebex.roki.utils.DeviceSelectUtils;
import com.valmebex.roki.utils.HashMapBuilder;
import com.valmebex.roki.utils.help.ListHelp;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SteamOvenV6DialogUtils extends DialogUtils {
    /**
     * The single dialog shared by all methods. A method without an isShowing guard replaces the
     * layout and listeners of any prompt already on screen.
     */
    private final BaseDialog dialog;
    /**
     * Glide options for the recipe cover. The image is center-cropped and shows the default recipe
     * icon while loading and on error. It skips the memory cache but caches on disk, and it
     * prefers RGB_565, which uses two bytes per pixel instead of four.
     */
    private final RequestOptions maskOption = new RequestOptions()
            .centerCrop()
            .placeholder(R.mipmap.icon_recipe_default)
            .error(R.mipmap.icon_recipe_default)
            .priority(Priority.HIGH)
            .skipMemoryCache(true)
            .format(DecodeFormat.PREFER_RGB_565)
            .diskCacheStrategy(DiskCacheStrategy.ALL);


    public SteamOvenV6DialogUtils(Activity activity) {
        super(activity);
        // Stores the activity in the inherited field that later supplies window metrics, the Glide
        // context and navigation.
        this.activity = activity;
        dialog = new BaseDialog(activity);
    }

    /**
     * Set only by starRecipe and called by work after RecipeActivity has been started.
     */
    OnStartRecipeListener onStartRecipeListener;


    public interface OnStartRecipeListener {

        void onStartRecipe();

    }

    /**
     * Shows the recipe preview as a bottom sheet that a touch outside the dialog can cancel. Only
     * the start button goes on to the device checks.
     */
    public void starRecipe(IDevice device, Recipe recipe, OnStartRecipeListener onStartRecipeListener1) {
        this.onStartRecipeListener = onStartRecipeListener1;
        dialog.setContentView(R.layout.dialog_steamoven_start_recipe);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        Display d = activity.getWindowManager().getDefaultDisplay();
        // Gives the bottom sheet the full display width.
        dialog.setWidth(d.getWidth());

        TextView title = (TextView) dialog.findViewById(R.id.tv_title);

        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        RoundImageView imgRecipe = dialog.findViewById(R.id.img_recipe);


        TextView tv_time = dialog.findViewById(R.id.tv_time);
        TextView tvDifficulty = dialog.findViewById(R.id.tv_difficulty);
        TextView tvStart = dialog.findViewById(R.id.tv_start);

        // Formats recipe.needTime with DateUtil.secToTime. The bold span covers indices 0 to 2,
        // which is the two-character label without the full-width colon.
        SpannableString strTime = new SpannableString("时间：" + DateUtil.secToTime(recipe.needTime));
        StyleSpan styleTime1 = new StyleSpan(Typeface.BOLD);
        strTime.setSpan(styleTime1, 0, "时间".length(), 0);
        tv_time.setText(strTime);

        // Maps difficulty to a label: values below 3 give 简单, values above 4 give 较难, and 3 or 4
        // give 适中. For example, difficulty 4 fails both tests and shows 适中.
        SpannableString strDifficulty = new SpannableString("难度："
                + (recipe.difficulty < 3 ? "简单"
                : (recipe.difficulty > 4 ? "较难" : "适中")));
        StyleSpan styleDifficulty = new StyleSpan(Typeface.BOLD);
        strDifficulty.setSpan(styleDifficulty, 0, "难度".length(), 0);
        tvDifficulty.setText(strDifficulty);

        title.setText(recipe.name);

        Glide.with(activity).load(recipe.imgCover11)
                .apply(maskOption)
                .into(imgRecipe);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the sheet first, so any toast from the later checks appears over the
                // page. The analytics event is logged whatever the checks decide.
                dialog.dismiss();
                steamOvenOneWorkFromDevice(device, recipe);
                MobclickAgent.onEventObject(activity, "click_9030_recipe_start", new HashMapBuilder().add("recipe_id", recipe.id).buildCommonParams());
            }
        });

        dialog.show();
    }


    /**
     * Sends the recipe id as a string and the type list of this one device. Success only proceeds
     * when the map entry for this device's dt equals 3; failure shows a network-error toast.
     */
    public void steamOvenOneWorkFromDevice(IDevice device, Recipe recipe) {
        List deviceTypes = ListHelp.getAllDeviceDt(Lists.newArrayList(device));
        RokiRestHelper.getDeviceIsSupport(recipe.id + "", deviceTypes, new Callback<HashMap<String, Integer>>() {
            @Override
            public void onSuccess(HashMap<String, Integer> integerHashMap) {
                // Only the value 3 for this device's type goes on to work; any other value shows
                // the unsupported-device toast.
                if (3 == integerHashMap.get(device.getDt())) {
                    // The static flag is set before work runs its checks, so it stays set even
                    // when a check returns early.
                    SteamOvenFunctionActivity.IS_PROHIBIT_TO_WORK_PAGE = true;
                    work(device, recipe);
                } else {
                    ToastUtils.show("不支持此设备");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A network failure is logged and reported to the user with a toast.
                t.printStackTrace();
                ToastUtils.show("网络异常，请稍后重试");
            }
        });

    }

    /**
     * Runs guard checks in a fixed order: offline, alarm, closed door for most devices, then
     * occupied. Each failed check shows a toast and returns. Passing devices either take the curve
     * path or fetch cook steps.
     */
    private void work(final IDevice d, Recipe recipe) {

        if (d == null || !d.isConnected()) {
            ToastUtils.show("设备已离线");
            return;
        }

        // The device type name prefixes the alarm message; getDeviceType gives an empty prefix
        // when no name is usable.
        if (RecipeCookUtils.getInstance().isAlram(d)) {
            ToastUtils.show(getDeviceType(d) + "报警，恢复后才可烹饪");
            return;
        }
        // Devices of type AbsSteameOvenOneNew skip this door check, because they are checked later
        // against the first cook step. Other devices also skip it when openDoorCheckIotDevice
        // returns true.
        if (!(d instanceof AbsSteameOvenOneNew)) {
            if (!RecipeNewUtils.openDoorCheckIotDevice(d)
                    && RecipeCookUtils.getInstance().isOpenDoor(d)) {
                ToastUtils.show(getDeviceType(d)
                        + "门未关好,请检查并确认关好门");
                return;
            }
        }


        if (RecipeCookUtils.getInstance().isWhichDevice(d)) {
            ToastUtils.show("设备被占用，停止后才可自动烹饪");
            return;
        }


        // The curve path applies only when the guid marks a steam device and the recipe has a
        // curve DTO with non-blank settings. The curve id comes from ListHelp using the recipe,
        // the device's dp and the device, and the step fetch is skipped.
        if (UtilModel.isSteam(d.getGuid().getGuid()) && recipe.curveCookbookDto != null) {

            if (!StringUtils.isBlank(recipe.curveCookbookDto.curveSettingParams)) {
                workCurve(d, ListHelp.getCurveIdFindList(recipe, d.getDp(), d), recipe);
                return;
            }
        }


        // Fetches cook steps for this recipe and device type. The two empty strings are passed as
        // given.
        StoreService.getInstance().getCookBookSteps(recipe.id, "", "", d.getDt(), new Callback<List<CookStep>>() {
            @Override
            public void onSuccess(List<CookStep> cookStepList) {
                // The cast needs the callback to deliver an ArrayList. Bundle.putSerializable
                // below needs a Serializable value, which ArrayList is and List is not.
                ArrayList<CookStep> list = (ArrayList<CookStep>) cookStepList;
                // Refreshes DeviceSelectUtils with every known device before it parses the
                // recipe's js_dcs codes and resolves them to devices.
                List<IDevice> iDeviceList = Plat.deviceService.queryAll();
                DeviceSelectUtils.getInstance().setList(iDeviceList);
                List<String> dcList = DeviceSelectUtils.getInstance().dcSubString(recipe.getJs_dcs());

                List<IDevice> idevList = DeviceSelectUtils.getInstance().deviceIDev(dcList);
                // Only entries whose guid equals the target device's guid are handled; other
                // resolved devices are ignored.
                for (int i = 0; i < idevList.size(); i++) {
                    if (idevList.get(i).getGuid().getGuid().equals(d.getGuid().getGuid())) {
                        IDevice device = idevList.get(i);
                        // An offline match is skipped with a toast rather than aborting, so the
                        // loop keeps scanning the rest of the list.
                        if (!device.isConnected()) {
                            ToastUtils.show("设备已离线，连接后才可进行自动烹饪");
                            continue;
                        }
                        // Auto-cooking needs at least one step, a non-empty js_dcs value and a
                        // non-empty dc on the first step. If any is missing, the method shows a
                        // toast and stops.
                        if (list == null || list.isEmpty() || recipe.getJs_dcs().isEmpty()
                                || list.get(0).getDc() == null || list.get(0).getDc().isEmpty()) {
                            ToastUtils.show("此菜谱不支持自动烹饪");
                            return;
                        }
                        // For AbsSteameOvenOneNew devices, an open door blocks the start only when
                        // SteamOvenHelper reports that these steps cannot run with the door open.
                        if ((device instanceof AbsSteameOvenOneNew)) {
                            if (RecipeCookUtils.getInstance().isOpenDoor(device, list.get(0))) {
                                if (!SteamOvenHelper.isSupportOpenDoorWork((AbsSteameOvenOneNew) device, list)) {
                                    ToastUtils.show(getDeviceType(device)
                                            + "门未关，无法开始工作");
                                    return;
                                }
                            }
                        }
                        // When isError reports true for the first step, nothing is started and no
                        // listener is called.
                        if (RecipeCookUtils.getInstance().isError(device, list.get(0))) {
                            return;
                        }
                        // Packs the step list, the recipe and the device guid for RecipeActivity.
                        // The same recipe and guid are also passed directly to start.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("list", list);
                        bundle.putSerializable("recipe", recipe);
                        bundle.putSerializable("hidhitguid", device.getGuid().getGuid());
                        RecipeActivity.start(activity, recipe, bundle, device.getGuid().getGuid());
                        onStartRecipeListener.onStartRecipe();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                t.printStackTrace();
                ToastUtils.show("网络异常，请稍后重试");
            }
        });
    }


    /**
     * Opens RecipeSuccessActivity in its RECIPEING mode with the device guid, the chosen curve id,
     * false and the recipe name.
     */
    private void workCurve(IDevice device, long curveCookId, Recipe recipe) {
        RecipeSuccessActivity.show(activity, RecipeSuccessActivity.Companion.getRECIPEING(), device.getGuid().getGuid(), curveCookId, false, recipe.name);
    }


    /**
     * 设备类型
     */
    private String getDeviceType(IDevice d) {
        // Returns the device type name for toast prefixes. It returns an empty string when the
        // device, its type or its name is null, or when the name is the literal text "null" or
        // only whitespace.
        if (d != null && d.getDeviceType() != null) {
            String dType = d.getDeviceType().getName();
            if (dType != null && !dType.equals("null") && dType.trim().length() != 0) {
                return dType;
            } else {
                return "";
            }
        } else {
            return "";
        }
    }


    /**
     * Implementers get a no-op openRight by default and override it only if they need it.
     */
    public interface OpenRightHead {
        default void openRight() {
        }
    }


    /**
     * 设备切换
     *
     * @param msg
     * @param onClickListener
     */
    public void DeviceSwitch(String msg, View.OnClickListener onClickListener) {
        // Two-button confirm with the caller's message. Its width is 82% of the display, so a
        // 1080-pixel display gives 885.6, which the cast truncates to 885.
        dialog.setContentView(R.layout.dialog_steam_device_alarm);
        // A touch outside does not close this prompt; only the buttons do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setGravity(Gravity.CENTER);
        Display d = activity.getWindowManager().getDefaultDisplay();
        dialog.setWidth((int) (d.getWidth() * 0.82));

        TextView tv_msg = dialog.findViewById(R.id.tv_msg);
        TextView tv_left = dialog.findViewById(R.id.tv_left);
        TextView tv_right = dialog.findViewById(R.id.tv_right);
        View v_v = dialog.findViewById(R.id.v_split);

        tv_msg.setText(msg);
        tv_left.setText("取消");
        tv_right.setText("结束");

        // Runs the caller's action before dismissing, so the action still sees the dialog showing.
        tv_right.setOnClickListener(v -> {
            onClickListener.onClick(v);
            dialog.dismiss();
        });

        tv_left.setOnClickListener(v -> dialog.dismiss());
        dialog.show();

    }

    /**
     * Same layout and button behavior as DeviceSwitch, but with a fixed end-cooking question. It
     * has no isShowing guard, so it replaces whatever prompt is currently shown.
     */
    public void finishRecord(View.OnClickListener onClickListener) {
        dialog.setContentView(R.layout.dialog_steam_device_alarm);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setGravity(Gravity.CENTER);
        Display d = activity.getWindowManager().getDefaultDisplay();
        dialog.setWidth((int) (d.getWidth() * 0.82));

        TextView tv_msg = dialog.findViewById(R.id.tv_msg);
        TextView tv_left = dialog.findViewById(R.id.tv_left);
        TextView tv_right = dialog.findViewById(R.id.tv_right);
        View v_v = dialog.findViewById(R.id.v_split);

        tv_msg.setText("确定要结束烹饪吗？");
        tv_left.setText("取消");
        tv_right.setText("结束");

        tv_right.setOnClickListener(v -> {
            onClickListener.onClick(v);
            dialog.dismiss();
        });

        tv_left.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }


    public void workComplete(BaseDialog.OnDismissListener onDismissListener) {
        // Returns without doing anything while any prompt from this shared dialog is visible, so
        // an open prompt is never overwritten by this one.
        if (dialog.isShowing())
            return;

        dialog.setContentView(R.layout.dialog_steam_device_alarm);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setGravity(Gravity.CENTER);
        Display d = activity.getWindowManager().getDefaultDisplay();
        dialog.setWidth((int) (d.getWidth() * 0.82));

        TextView tv_msg = dialog.findViewById(R.id.tv_msg);
        TextView tv_left = dialog.findViewById(R.id.tv_left);
        TextView tv_right = dialog.findViewById(R.id.tv_right);
        View v_v = dialog.findViewById(R.id.v_split);

        tv_msg.setText("工作完成！");
        tv_left.setText("取消");
        tv_right.setText("我知道了");
        // Hides the left button and the divider, leaving one acknowledge button; the left listener
        // below cannot be reached while the button is GONE.
        tv_left.setVisibility(View.GONE);
        v_v.setVisibility(View.GONE);

        tv_right.setOnClickListener(v -> dialog.dismiss());

        tv_left.setOnClickListener(v -> dialog.dismiss());
        // Registers the caller's listener before show, so it runs whenever this prompt is
        // dismissed.
        dialog.addOnDismissListener(onDismissListener);
        dialog.show();
    }

    /**
     * Same single-button pattern as workComplete, with the door warning and the same isShowing
     * guard.
     */
    public void openDoor(BaseDialog.OnDismissListener onDismissListener) {
        if (dialog.isShowing())
            return;

        dialog.setContentView(R.layout.dialog_steam_device_alarm);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setGravity(Gravity.CENTER);
        Display d = activity.getWindowManager().getDefaultDisplay();
        dialog.setWidth((int) (d.getWidth() * 0.82));

        TextView tv_msg = dialog.findViewById(R.id.tv_msg);
        TextView tv_left = dialog.findViewById(R.id.tv_left);
        TextView tv_right = dialog.findViewById(R.id.tv_right);
        View v_v = dialog.findViewById(R.id.v_split);

        tv_msg.setText("门未关好，请检查并确认关好门！");
        tv_left.setText("取消");
        tv_right.setText("我知道了");
        tv_left.setVisibility(View.GONE);
        v_v.setVisibility(View.GONE);

        tv_right.setOnClickListener(v -> dialog.dismiss());

        tv_left.setOnClickListener(v -> dialog.dismiss());
        dialog.addOnDismissListener(onDismissListener);
        dialog.show();
    }

    /**
     * Delegates to AlarmDataUtils with the activity passed in, not the stored field.
     */
    public void steamOvenOneAlarmStatus( AbsSteameOvenOneNew asoon,  short alarmStatus, boolean isFirstOnConnect, Activity activity) {
        AlarmDataUtils.steamOvenOneAlarmStatus(asoon, alarmStatus, isFirstOnConnect, activity);
    }

    /**
     * Water-tank prompt that a touch outside can cancel. It uses the activity passed in for the
     * display width and returns early if the shared dialog is already showing.
     */
    public void popUpWaterTank( Activity activity,  AbsSteameOvenOneNew asoon, String alertMag) {
        if(dialog!=null&&dialog.isShowing()){
            return;
        }
        dialog.setContentView(R.layout.dialog_steam_device_alarm);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.CENTER);
        Display d = activity.getWindowManager().getDefaultDisplay();
        dialog.setWidth((int) (d.getWidth() * 0.82));

        TextView tv_msg = dialog.findViewById(R.id.tv_msg);
        TextView tv_left = dialog.findViewById(R.id.tv_left);
        TextView tv_right = dialog.findViewById(R.id.tv_right);

        tv_msg.setText(alertMag);
        tv_left.setText("知道了");
        tv_right.setText("弹出水箱");

        tv_left.setOnClickListener(v -> dialog.dismiss());
        tv_right.setOnClickListener(v -> {
            // A WaterStatus of 1 shows a toast and keeps the prompt open. Any other value sends
            // setWaterPop with 1 and a null callback, then dismisses.
            if(asoon.WaterStatus == 1){
                ToastUtils.show(R.string.device_alarm_water_out);
            }else {
                asoon.setWaterPop((short)1, null);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The service button sends a user who is not logged on to login and leaves the prompt open.
     * Logged-on users open the Flutter route ServiceHallPage and the prompt is dismissed.
     */
    public void makePhoneCallListenr( Activity activity, String phoneTitle, String phoneNumber, String alertMag) {
        if(dialog!=null&&dialog.isShowing()){
            return;
        }
        dialog.setContentView(R.layout.dialog_steam_device_alarm);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.CENTER);
        Display d = activity.getWindowManager().getDefaultDisplay();
        dialog.setWidth((int) (d.getWidth() * 0.82));

        TextView tv_msg = dialog.findViewById(R.id.tv_msg);
        TextView tv_left = dialog.findViewById(R.id.tv_left);
        TextView tv_right = dialog.findViewById(R.id.tv_right);

        tv_msg.setText(alertMag);
        tv_left.setText("知道了");
        tv_right.setText("服务预约");

        tv_left.setOnClickListener(v -> dialog.dismiss());
        tv_right.setOnClickListener(v -> {
            if(!Plat.accountService.isLogon()){
                Bundle bundle = new Bundle();
                // Tells the login flow which page to return to once the user has logged on.
                bundle.putString("to_page_name", "to_page_name_recipe_his");
                CmccLoginHelper.getInstance().toLogin(bundle);
                return;
            }
            FlutterBoostRouteOptions options = new FlutterBoostRouteOptions.Builder()
                    .pageName("ServiceHallPage")
                    .build();
            FlutterBoost.instance().open(options);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * One-button notice that shows alertMag with a 知道了 button. The right button and the divider
     * are hidden, and the isShowing guard returns early when another prompt is visible.
     */
    public void centerOneBtnListener( Activity activity, String msg, String btnWord,String alertMag){
        if(dialog!=null&&dialog.isShowing()){
            return;
        }
        dialog.setContentView(R.layout.dialog_steam_device_alarm);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.CENTER);
        Display d = activity.getWindowManager().getDefaultDisplay();
        dialog.setWidth((int) (d.getWidth() * 0.82));

        TextView tv_msg = dialog.findViewById(R.id.tv_msg);
        TextView tv_left = dialog.findViewById(R.id.tv_left);
        TextView tv_right = dialog.findViewById(R.id.tv_right);
        View v_v = dialog.findViewById(R.id.v_split);

        tv_msg.setText(alertMag);
        tv_left.setText("知道了");
        tv_right.setText("拨打售后");
        tv_right.setVisibility(View.GONE);
        v_v.setVisibility(View.GONE);
        tv_left.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
    /**
     * Resolves a color resource against the stored activity through ContextCompat, which handles
     * the theme-aware lookup across API levels.
     */
    private int getColorSkin(int id) {
        return ContextCompat.getColor(activity, id);
    }

    /**
     * Resolves a drawable resource against the stored activity through ContextCompat.
     */
    private Drawable getResId(int id) {
        return ContextCompat.getDrawable(activity, id);
    }
}
