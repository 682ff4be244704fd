/*
 * Reads the tag from the arguments, shows its name as the title, and builds a two-column recipe
 * grid. The first page is requested at once, and the adapter's load-more module requests each
 * later page through the same method. pageIndex holds the next page to fetch; it advances only
 * after a page arrives that is not the last one, and each arriving page is appended to the
 * adapter.
 */
package com.valmebex.roki.ui.view.recipeclassify;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsaria.Callback2;
import com.elsaria.ui.UIService;
import com.elsaria.ui.ext.BasePage;
import com.valmebex.common.pojos.Recipe;
import com.valmebex.common.pojos.Tag;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.model.BaseResponseListBean;
import com.valmebex.roki.ui.activity3.device.base.viewmodel.DeviceMoreViewModel;
import com.valmebex.roki.ui.adapter3.RvClassTagRecipeAdapter;
import com.valmebex.roki.ui.page.recipedetail.RecipeDetailPage;

import java.util.HashMap;

/**
 * The recipes of one category tag (arg tagsTagRecipe, from the category page), loaded a page at a
 * time as the list scrolls; a recipe opens its detail.
 */
public class ClassifyTagRecipePage extends BasePage {

    private RvClassTagRecipeAdapter adapter;
    private DeviceMoreViewModel mViewModel;
    private Tag tag;
    /**
     * One-based number of the next page to request.
     */
    private int pageIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_classify_tag_recipe, container, false);
        // The arguments must hold the tag, because its id and name are used right away.
        tag = getArguments().getParcelable("tagsTagRecipe");
        ((TextView) view.findViewById(R.id.tv_title)).setText(tag.name);
        view.findViewById(R.id.iv_back).setOnClickListener(v -> UIService.getInstance().popBack());
        RecyclerView rv_recipe = view.findViewById(R.id.rv_recipe);
        rv_recipe.setLayoutManager(new GridLayoutManager(cx, 2));
        adapter = new RvClassTagRecipeAdapter();
        adapter.setOnItemClickListener((a, v, position) -> RecipeDetailPage.show(adapter.getItem(position).id, 0));
        // The load-more listener calls the same request, which reads the current pageIndex.
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::classPageCookbooks);
        rv_recipe.setAdapter(adapter);
        mViewModel = new DeviceMoreViewModel();
        classPageCookbooks();
        return view;
    }

    private void classPageCookbooks() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tagId", tag.id);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 10);
        mViewModel.classPageCookbooks(params, new Callback2<BaseResponseListBean<Recipe>>() {
            @Override
            public void onCompleted(BaseResponseListBean<Recipe> responseBean) {
                // A null response marks the load as failed and leaves pageIndex unchanged, so the
                // next load asks for the same page again.
                if (responseBean == null) {
                    adapter.getLoadMoreModule().loadMoreFail();
                    return;
                }
                // The page is added before the end check, so the last page still appears.
                adapter.addData(responseBean.getData());
                // For example, with totalPage 3, pages 1 and 2 move pageIndex to 2 and then 3, and
                // page 3 ends loading. A totalPage of 0 or 1 ends loading after the first page.
                if (pageIndex >= responseBean.getTotalPage()) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    pageIndex += 1;
                    adapter.getLoadMoreModule().loadMoreComplete();
                }
            }
        });
    }
}
