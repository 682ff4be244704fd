/*
 * Turns a banner click into a navigation action. It first logs an analytics event with the user
 * and activity id. It then switches on the numeric click type to open a topic page, a recipe page,
 * one of two web-view variants or a widget pin request, or to show a toast. The value string
 * carries the ID or URL; an empty value does nothing, and click types without a case are ignored
 * once the event is logged.
 */
package com.valmebex.roki.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hjq.toast.ToastUtils;
import com.elsaria.plat.Plat;
import com.valmebex.roki.ui.activity3.ActivityWebViewActivity;
import com.valmebex.roki.ui.page.recipedetail.RecipeDetailPage;
import com.valmebex.roki.widget.WidgetPinHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * Banner 轮播点击统一处理
 */
public final class CarouselBannerClickHelper {

    private CarouselBannerClickHelper() {
    }

    /**
     * Returns at once for a null activity, before any event is logged. publicProfile is both the
     * logged activity id and the type 5 page Id, with null replaced by an empty string.
     */
    public static void open(Activity activity, int clicktype, String clickTypeValue,
                            String publicProfile, String title, String sharImg, String shareContent) {
        if (activity == null) {
            return;
        }
        MobclickAgent.onEventObject(activity, "click_circle_activity_recommend",
                new HashMapBuilder()
                        .add("user_id", Plat.accountService.getCurrentUserId())
                        .add("activity_id", publicProfile != null ? publicProfile : "")
                        .buildCommonParams());

        switch (clicktype) {
            case 2:
                // A value that is not a valid long is caught and reported with a toast; null or
                // empty values are skipped without a message.
                try {
                    if (clickTypeValue != null && !clickTypeValue.isEmpty()) {
                        Long parLong = Long.parseLong(clickTypeValue);
                        StringConstantsUtil.jumpToThemeDetailH5(activity, parLong);
                    }
                } catch (Exception e) {
                    ToastUtils.show("专题ID错误");
                }
                break;
            // Types 3 and 4 open the same recipe detail page, passing 1 as its second argument.
            case 3:
            case 4:
                try {
                    if (clickTypeValue != null && !clickTypeValue.isEmpty()) {
                        long parLong = Long.parseLong(clickTypeValue);
                        RecipeDetailPage.show(parLong, 1);
                    }
                } catch (Exception e) {
                    ToastUtils.show("菜谱ID错误");
                }
                break;
            // Types 5 and 7 both open the web view with the value as its URL but differ in their
            // extras. Type 5 adds Id, source "banner" and key "common_act"; type 7 adds
            // forwardTitle and key "special_act".
            case 5:
                if (clickTypeValue != null && !clickTypeValue.isEmpty()) {
                    String id = publicProfile != null ? publicProfile : "";
                    Intent intent = new Intent(activity, ActivityWebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("Id", id);
                    bundle.putString("title", title);
                    bundle.putString("url", clickTypeValue);
                    bundle.putString("Share_Img", sharImg);
                    bundle.putString("H5Key", "common_act");
                    bundle.putString("shareContText", shareContent);
                    bundle.putString("source", "banner");
                    intent.putExtra("bundle", bundle);
                    activity.startActivity(intent);
                }
                break;
            case 7:
                if (clickTypeValue != null && !clickTypeValue.isEmpty()) {
                    Intent intent = new Intent(activity, ActivityWebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", title);
                    bundle.putString("forwardTitle", title);
                    bundle.putString("url", clickTypeValue);
                    bundle.putString("Share_Img", sharImg);
                    bundle.putString("H5Key", "special_act");
                    bundle.putString("shareContText", shareContent);
                    intent.putExtra("bundle", bundle);
                    activity.startActivity(intent);
                }
                break;
            case 16:
                ToastUtils.show("功能已下线");
                break;
            case 20:
                WidgetPinHelper.requestPinDeliciousRecordWidget(activity, "banner");
                break;
            default:
                break;
        }
    }
}
