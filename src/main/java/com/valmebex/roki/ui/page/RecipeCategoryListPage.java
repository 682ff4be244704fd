/*
 * Lists a device's cloud recipes in a three-column grid, filtered by the category picked in a
 * horizontal strip above it. One Requests.DeviceDetailCookbooks object holds the whole query: the
 * RecipeId and platformCode arguments, the category, the page index and a page size of 20. Every
 * load goes through getCookbooks with it. A category tap resets the page to 1, and reaching the
 * list's end bumps the page. Page 1 replaces the grid, later pages append, and the returned total
 * page count decides when loading more stops.
 */
package com.valmebex.roki.ui.page;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsaria.Callback;
import com.elsaria.plat.io.cloud.CloudHelper;
import com.elsaria.plat.io.cloud.Reponses;
import com.elsaria.plat.io.cloud.Requests;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.steamoven.RecipeSearch2Activity;
import com.valmebex.roki.ui.activity3.recipedetail.RecipeDetailActivity;
import com.valmebex.roki.ui.activity3.v6device.steamoven.adapter.RvCookbookTagsAdapter;
import com.valmebex.roki.ui.activity3.v6device.steamoven.adapter.RvRecipeAdapter;
import com.valmebex.roki.ui.page.login.MyBasePage;

import java.util.ArrayList;

/**
 * A device's cloud recipes (hosted by RecipeCategoryListActivity; arguments RecipeId: the device's
 * dc, platformCode: its dp, title, guid): the recipe categories of its platform code as a strip,
 * and the recipes of the chosen one, a page at a time as the list scrolls. A recipe opens its
 * detail; the search icon opens the recipe search.
 */
public class RecipeCategoryListPage extends MyBasePage<FragmentActivity> {

    private final RvCookbookTagsAdapter categoryAdapter = new RvCookbookTagsAdapter();
    private final RvRecipeAdapter recipeAdapter = new RvRecipeAdapter(null);
    /**
     * Shared and changed in place by the category tap, load-more and failure handlers; built in
     * initData.
     */
    private Requests.DeviceDetailCookbooks request;

    @Override
    protected int getLayoutId() {
        return R.layout.page_recipe_category_list;
    }

    @Override
    protected void initView() {
        ImageView back = findViewById(R.id.iv_back);
        back.setOnClickListener(v -> activity.onBackPressed());
        RecyclerView rvCategory = findViewById(R.id.rv_category);
        rvCategory.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        rvCategory.setAdapter(categoryAdapter);
        // The tapped category becomes the query mode, and the page goes back to 1, so the result
        // replaces the grid instead of appending.
        categoryAdapter.setOnItemClickListener((a, v, position) -> {
            categoryAdapter.setSelectPosition(position);
            request.mode = categoryAdapter.getItem(position);
            request.pageIndex = 1;
            getCookbooks();
        });
        RecyclerView rvRecipe = findViewById(R.id.rv_recipe);
        rvRecipe.setLayoutManager(new GridLayoutManager(activity, 3));
        rvRecipe.setAdapter(recipeAdapter);
        // The id is cast so the extra is stored as a long; guid comes through args(), so it is
        // null when the page has no arguments.
        recipeAdapter.setOnItemClickListener((a, v, position) -> startActivity(new Intent(activity, RecipeDetailActivity.class)
                .putExtra("Id", (long) recipeAdapter.getItem(position).id)
                .putExtra("guid", args().getString("guid"))));
        recipeAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            // The index is raised before the request; onFailure lowers it again if this page
            // fails.
            request.pageIndex++;
            getCookbooks();
        });
    }

    @Override
    protected void initData() {
        Bundle args = args();
        ((TextView) findViewById(R.id.tv_title)).setText(args.getString("title"));
        // The query starts with two empty lists, the default category string, page 1 and 20 per
        // page.
        request = new Requests.DeviceDetailCookbooks(args.getString("RecipeId"), args.getString("platformCode"),
                new ArrayList<>(), new ArrayList<>(), "综合", 1, 20);
        // Categories are looked up by the platform code; on failure the strip stays empty and no
        // message shows.
        CloudHelper.getListModeByPlatformCode(request.dp, new Callback<Reponses.GetListMode>() {
            @Override
            public void onSuccess(Reponses.GetListMode modes) {
                categoryAdapter.setNewInstance(modes.Keys);
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
        // The first page loads with the default category without waiting for the category list.
        getCookbooks();
    }

    private Bundle args() {
        // Falls back to an empty Bundle, so getString on it returns null instead of failing on a
        // missing arguments Bundle.
        return getArguments() == null ? new Bundle() : getArguments();
    }

    private void getCookbooks() {
        CloudHelper.getCookbooksForDeviceDetail(request, new Callback<Reponses.GetDeviceRecipes>() {
            @Override
            public void onSuccess(Reponses.GetDeviceRecipes recipes) {
                if (request.pageIndex == 1) {
                    // Page 1 replaces the adapter's data, whether it came from opening the page or
                    // from a category tap.
                    recipeAdapter.setNewInstance(recipes.recipes);
                } else {
                    recipeAdapter.addData(recipes.recipes);
                }
                // Example: with totalPage 3, loading page 3 calls loadMoreEnd and no more requests
                // follow. A totalPage of 1 or 0 ends after the first page.
                if (request.pageIndex >= recipes.totalPage) {
                    recipeAdapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    recipeAdapter.getLoadMoreModule().loadMoreComplete();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Example: if page 4 fails, the index returns to 3, so the next load-more asks for
                // page 4 again. A failed page 1 stays at 1.
                if (request.pageIndex > 1) {
                    request.pageIndex--;
                }
                recipeAdapter.getLoadMoreModule().loadMoreFail();
            }
        });
    }

    /** The search icon: the recipe search, on this device. */
    public void onMIvRecipeSearchClicked() {
        // The page's own arguments go along, so the search keeps the same device values.
        startActivity(new Intent(activity, RecipeSearch2Activity.class).putExtra("bundle", args()));
    }
}
