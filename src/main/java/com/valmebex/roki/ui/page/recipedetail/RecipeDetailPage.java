package com.valmebex.roki.ui.page.recipedetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.elsaria.plat.pojos.device.IDevice;
import com.valmebex.roki.ui.activity3.ActivityWebViewPage;
import com.valmebex.roki.ui.activity3.recipedetail.RecipeDetailActivity;
import com.valmebex.roki.ui.manage.H5RecipeJumpHelper;
import com.valmebex.roki.utils.StringConstantsUtil;

/**
 * Recipe detail page (page key "RecipeDetail"): the H5 recipe page of the recipe given as
 * "BookId", with the H5 bridges of ActivityWebViewPage for guided cooking on a device ("guid").
 */
public class RecipeDetailPage extends ActivityWebViewPage {

    /** Opens the recipe; from tells where it was opened from. */
    public static void show(long recipeId, int from) {
        ActivityUtils.startActivity(intent(recipeId, from));
    }

    public static void show(long recipeId, int from, boolean isShow, boolean requiresCooking, String guid) {
        Intent intent = intent(recipeId, from);
        intent.putExtra("isShow", isShow);
        intent.putExtra("requiresCooking", requiresCooking);
        if (!TextUtils.isEmpty(guid)) intent.putExtra("guid", guid);
        ActivityUtils.startActivity(intent);
    }

    private static Intent intent(long recipeId, int from) {
        Intent intent = new Intent(Utils.getApp(), RecipeDetailActivity.class);
        intent.putExtra("Id", recipeId);
        intent.putExtra("sourceType", String.valueOf(from));
        return intent;
    }

    /** The device's type name as shown to the user. */
    public static String getDeviceType(IDevice device) {
        return device == null ? "" : device.getCategoryName();
    }

    @Override
    protected void initData() {
        Bundle args = getArguments();
        long bookId = args.getLong("BookId");
        args.putString("url", StringConstantsUtil.getRecipeUrl(bookId, null));
        args.putBoolean("show_title", false);
        args.putBoolean("useCookbookOfflineH5", true);
        args.putLong(H5RecipeJumpHelper.BUNDLE_COOKBOOK_ID, bookId);
        String guid = args.getString("guid");
        if (!TextUtils.isEmpty(guid)) args.putString(H5RecipeJumpHelper.BUNDLE_DEVICE_GUID, guid);
        super.initData();
    }
}
