/*
 * Every fetch goes through load(page): the first load from initData, a pull to refresh and a
 * load-more at the list's end. It asks CookbookManager for one page of themes and applies the
 * reply to the single adapter. pageNo is the only state kept between calls. It holds the last page
 * that arrived, so a load-more always asks for the page after it.
 */
package com.valmebex.roki.ui.page;

import android.content.Intent;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsaria.Callback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.valmebex.common.pojos.RecipeTheme;
import com.valmebex.common.services.CookbookManager;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.steamoven.adapter.HealthPerThemeAdapter;
import com.valmebex.roki.ui.activity3.recipedetail.RecipeThemeDetailActivity;
import com.valmebex.roki.ui.page.login.MyBasePage;

import java.util.List;

/**
 * Recipe themes (ThemeListActivity's page): the themes of argument "scene", ten a page; pull to
 * reload, load more at the end. A theme opens RecipeThemeDetailActivity with it as "Theme".
 */
public class ThemeRecipeListPage extends MyBasePage<FragmentActivity> {

    private static final int PAGE_SIZE = 10;

    ImageView ivThemeRecipeBack;
    RecyclerView xRvThemeRecipe;
    SmartRefreshLayout mSmartRefreshLayout;

    private final HealthPerThemeAdapter adapter = new HealthPerThemeAdapter();
    /**
     * This changes only in onSuccess. After a failed load-more it still names the last good page,
     * so the next pull-up asks for the same page again.
     */
    private int pageNo = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.page_theme_recipe_list;
    }

    @Override
    protected void initView() {
        xRvThemeRecipe.setLayoutManager(new LinearLayoutManager(activity));
        xRvThemeRecipe.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> startActivity(
                new Intent(activity, RecipeThemeDetailActivity.class).putExtra("Theme", adapter.getItem(position))));
        mSmartRefreshLayout.setOnRefreshListener(layout -> load(1));
        mSmartRefreshLayout.setOnLoadMoreListener(layout -> load(pageNo + 1));
    }

    @Override
    protected void initData() {
        load(1);
    }

    void onThemeBack() {
        activity.finish();
    }

    private void load(int page) {
        // The scene is read again on every call. With no arguments, the scene sent to the cloud is
        // null.
        String scene = getArguments() == null ? null : getArguments().getString("scene");
        CookbookManager.getInstance().getThemeRecipes(page, PAGE_SIZE, scene, new Callback<List<RecipeTheme>>() {
            @Override
            public void onSuccess(List<RecipeTheme> themes) {
                pageNo = page;
                // Page 1 replaces the whole list, so a refresh drops everything loaded before it.
                // Later pages are appended.
                if (page == 1) adapter.setNewInstance(themes);
                else adapter.addData(themes);
                mSmartRefreshLayout.finishRefresh();
                // A short page ends paging. With 23 themes, pages 1 and 2 bring 10 each and page 3
                // brings 3. Since 3 < PAGE_SIZE, no more data is flagged and the footer stops
                // asking.
                mSmartRefreshLayout.finishLoadMore(0, true, themes.size() < PAGE_SIZE);
            }

            @Override
            public void onFailure(Throwable t) {
                mSmartRefreshLayout.finishRefresh(false);
                mSmartRefreshLayout.finishLoadMore(false);
            }
        });
    }
}
