package com.valmebex.roki.ui.form;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valmebex.common.pojos.Recipe;
import com.valmebex.roki.ui.activity3.recipedetail.RecipeDetailActivity;

/**
 * Guided cooking of a recipe on a device: the H5 recipe page does the cooking, so this screen
 * opens RecipeDetailActivity with the recipe id and the device guid, then closes.
 */
public class RecipeActivity extends Activity {

    public static void start(Context context, Recipe recipe, Bundle bundle, String guid) {
        start(context, recipe.id, bundle, guid, 0, null);
    }

    public static void start(Context context, Recipe recipe, Bundle bundle, String guid, boolean isDontGoDetail) {
        start(context, recipe.id, bundle, guid, 0, null);
    }

    /** From the floating recipe window: step and url are the window's, the H5 page keeps its own step. */
    public static void start(Context context, long id, Bundle bundle, String guid, int step, String url) {
        if (context == null) return;
        Intent intent = new Intent(context, RecipeActivity.class);
        intent.putExtra("Id", id);
        if (!TextUtils.isEmpty(guid)) intent.putExtra("guid", guid);
        Object hidKit = bundle == null ? null : bundle.get("hidhitguid");
        if (hidKit != null) intent.putExtra("hidhitguid", hidKit.toString());
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, RecipeDetailActivity.class);
        intent.putExtras(getIntent());
        intent.putExtra("isShow", true);
        intent.putExtra("requiresCooking", true);
        startActivity(intent);
        finish();
    }
}
