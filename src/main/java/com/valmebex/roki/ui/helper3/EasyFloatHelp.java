/*
 * Shows, refreshes or hides a floating shortcut window, one per activity, built with the EasyFloat
 * library; clicking it reopens the current recipe. showEasyFloatRecipe waits 200 ms and then looks
 * the window up by a tag made of a fixed prefix plus the activity's local class name. It then
 * either shows or hides the existing window, or builds a new one. onRecipeClickEvent binds the
 * window's background side, round recipe image and click action from a FloatHelperEvent. The
 * static fields floatHelperEvent and isFloatWindowShowing hold the last event and visibility,
 * shared across all activities.
 */
package com.valmebex.roki.ui.helper3;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.elsaria.plat.events.FloatHelperEvent;
import com.elsaria.utils.EventUtils;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.form.MainActivity;
import com.valmebex.roki.ui.form.RecipeActivity;
import com.valmebex.roki.ui.form.RecipeNoDeviceActivity;
import com.valmebex.roki.ui.form.RecipeRRQZActivity;
import com.valmebex.roki.utils.StringConstantsUtil;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class EasyFloatHelp {
    /**
     * Prefix of every window tag. Appending the activity's local class name gives each activity
     * its own window.
     */
    public static final String EasyFloatRecipeTag;
    /**
     * Set on each delayed run that reaches a live activity. Cleared to null when a hide event
     * hides an existing window or when the window is clicked.
     */
    public static FloatHelperEvent floatHelperEvent;
    public static boolean isFirstCreated;
    /**
     * Written only by this class's show, hide and click paths, not by the library callbacks below.
     */
    public static boolean isFloatWindowShowing;

    static {
        EasyFloatRecipeTag = "RecipeCook";
        isFirstCreated = true;
        isFloatWindowShowing = false;
    }


    /**
     * The no-argument Handler binds to the calling thread's Looper, so this method must be called
     * on a thread that has one, such as the main thread.
     */
    public static void showEasyFloatRecipe(Activity activity,FloatHelperEvent event) {
        /* *
         * @Description:   首先查找是否有了EasyFloat，有的话直接给他添加信息，然后显示。没有就直接创建
        * */

        new Handler().postDelayed(() -> {
            // The activity may have closed during the 200 ms delay. In that case nothing is stored
            // or shown.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            // Stored before branching, so a hide event is briefly held here too until the hide
            // branch clears it.
            EasyFloatHelp.floatHelperEvent = event;
            String name_Activity = activity.getLocalClassName();
            View showingTag = EasyFloat.getFloatView(EasyFloatRecipeTag + name_Activity);
            if (showingTag != null) {
                if (event.isHiden){
                    EasyFloat.hide(EasyFloatRecipeTag + name_Activity);
                    EasyFloatHelp.isFloatWindowShowing = false;
                    EasyFloatHelp.floatHelperEvent = null;
                }else {
                    EasyFloat.show(EasyFloatRecipeTag + name_Activity);
                    EasyFloatHelp.isFloatWindowShowing = true;
                    // Rebinding the existing view replaces its image and click listener, so a
                    // later click opens the recipe from this newer event.
                    onRecipeClickEvent(showingTag, activity, event, name_Activity);
                }
            } else {
                // A hide event, pageKey 99 included, only hides an existing window. When no
                // window exists for this activity, nothing is created.
                if (event.isHiden || event.pageKey==99) {
                    return;
                }
                // The setLayout callback binds the view once, when the window is created. Later
                // events for this activity go through the existing-window branch above.
                EasyFloat.with(activity).setTag(EasyFloatRecipeTag + name_Activity)
                        .setLayout(R.layout.float_sir_window, view -> {
                            onRecipeClickEvent(view, activity, event, name_Activity);
                        }).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL)
                        .setSidePattern(SidePattern.RESULT_HORIZONTAL)
                        .registerCallbacks(
                                new OnFloatCallbacks() {
                                    @Override
                                    public void createdResult(boolean isCreated, String msg, View view) {
                                    }

                                    @Override
                                    public void show(View view) {
                                    }

                                    @Override
                                    public void hide(View view) {
                                    }

                                    @Override
                                    public void dismiss() {
                                    }

                                    @Override
                                    public void touchEvent(View view, MotionEvent event) {
                                    }

                                    @Override
                                    public void drag(View view, MotionEvent event) {
                                    }

                                    @Override
                                    public void dragEnd(View view) {
                                        // A left edge under 10 px on screen counts as docked left,
                                        // and that picks the left-side background; any other
                                        // position takes the right-side one.
                                        View llFloat = view.findViewById(R.id.ll_float);
                                        int[] location = new int[2];
                                        view.getLocationOnScreen(location);
                                        if (location[0] < 10) {
                                            llFloat.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_bg_f5f5f8_left));
                                        } else {
                                            llFloat.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_bg_f5f5f8_right));
                                        }
                                    }
                                })
                        .show();
                // Set as soon as show() is requested, not from the createdResult callback.
                isFloatWindowShowing = true;
            }
        },200);

    }

    /**
     * onRecipeClickEvent Recipe窗口的点击事件
     *
     * @param view         执行该方法的视图
     * @param activity     执行的页面
     * @param event        显示悬浮窗的事件
     * @param name_Activity 执行的页面
     */
    public static void onRecipeClickEvent(View view, Activity activity, FloatHelperEvent event, String name_Activity) {
        // Matches the background to the side the window sits on; a window not yet laid out
        // starts at Gravity.RIGHT, and dragEnd changes it later.
        View llFloatBg = view.findViewById(R.id.ll_float);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        if (ViewCompat.isLaidOut(view) && location[0] < 10) {
            llFloatBg.setBackgroundResource(R.drawable.shape_bg_f5f5f8_left);
        } else {
            llFloatBg.setBackgroundResource(R.drawable.shape_bg_f5f5f8_right);
        }

        ImageView iv_float = view.findViewById(R.id.iv_float);

        // CenterCrop fills the 100×100 target, and the 999 corner radius is larger than half its
        // size, so the image comes out round.
        MultiTransformation<Bitmap> multi = new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(999, 0));
        // The disk cache is off, so every bind loads the URL again. The same default recipe icon
        // covers both loading and a failed or missing url.
        Glide.with(activity)
                .load(event.url)//图片地址
                .placeholder(R.mipmap.icon_recipe_default)
                .error(R.mipmap.icon_recipe_default)
                .priority(Priority.HIGH)
                .override(100, 100)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RequestOptions.bitmapTransform(multi))
                .into(iv_float);

        view.findViewById(R.id.ll_float).setOnClickListener((v) -> {
            // form picks the target: 0 opens the offline recipe page with an empty guid, 1 and 2
            // open recipe pages with the guid, and 4 and 6 open the AI recipe web page. Any other
            // value only hides the window.
            if (event.form == 0) {
                //离线菜谱
                RecipeNoDeviceActivity.start(activity, event.id, event.bd,"" , event.step, event.url);
            } else if (event.form == 1) {
                //接入后菜谱
                RecipeActivity.start(activity, event.id, event.bd, event.guid,event.step, event.url);
            } else if (event.form == 2) {
                RecipeRRQZActivity.start(activity, event.id, event.bd, event.guid,event.step, event.url);
            } else if (event.form == 4) {
                //直接跳转到Ai菜谱的页面
                if (ActivityUtils.getTopActivity() instanceof MainActivity) {
                    StringConstantsUtil.jumpToAiRecipeH5(Long.valueOf(event.id), "");
                } else {
                    StringConstantsUtil.jumpToAiRecipeH5(Long.valueOf(event.id), "");
                    // When MainActivity is not on top, a FloatHelperEvent is also posted on the
                    // event bus. As the comment in showEasyFloatRecipe notes, pageKey 99 can only
                    // hide a window and never creates one.
                    EventUtils.postEvent(new FloatHelperEvent(true, 99));
                }
            } else if (event.form == 6) {
                //直接跳转到Ai菜谱的页面
                StringConstantsUtil.jumpToAiRecipeH5(Long.valueOf(event.id), "");
            }
            // Hides the window tagged with the activity name captured at bind time, then clears
            // the shared state whichever branch ran.
            EasyFloat.hide(EasyFloatRecipeTag + name_Activity);
            isFloatWindowShowing = false;
            floatHelperEvent = null;
        });
    }

}
