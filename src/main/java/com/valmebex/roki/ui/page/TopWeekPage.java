package com.valmebex.roki.ui.page;

import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsaria.ui.UIService;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.adapter3.RvClassTagRecipeAdapter;
import com.valmebex.roki.ui.page.friend.post.PostViewModel;
import com.valmebex.roki.ui.page.login.MyBasePage;
import com.valmebex.roki.ui.page.recipedetail.RecipeDetailPage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 上周热门 (page key "TopWeek", from the random recipe page): the week's top recipes; a recipe opens
 * its detail. The cloud has no ranking call of its own here, so the list is the public recipe card
 * list the random recipe page draws from, in the cloud's order.
 */
public class TopWeekPage extends MyBasePage<FragmentActivity> {

    RecyclerView rvTopRecipe;
    ImageView tvTopWeekBack;

    private final RvClassTagRecipeAdapter adapter = new RvClassTagRecipeAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.page_top_week;
    }

    @Override
    protected void initView() {
        rvTopRecipe.setLayoutManager(new LinearLayoutManager(activity));
        rvTopRecipe.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> RecipeDetailPage.show(adapter.getItem(position).id, 1));
    }

    @Override
    protected void initData() {
        PostViewModel model = new ViewModelProvider(this).get(PostViewModel.class);
        model.getFoodCardList().observe(this, rsp -> {
            if (rsp != null && rsp.getData() != null) {
                adapter.setNewInstance(new ArrayList<>(rsp.getData()));
            }
        });
        HashMap<String, Object> page = new HashMap<>();
        page.put("pageIndex", 1);
        page.put("pageSize", 50);
        model.getFoodCardList(page);
    }

    void topWeekBack() {
        UIService.getInstance().popBack();
    }
}
