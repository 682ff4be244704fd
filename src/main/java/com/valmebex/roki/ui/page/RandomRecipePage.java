/*
 * Picks a recipe at random from the first page of up to 50 food cards that PostViewModel loads.
 * The pick panel llRecipeSelect shows after each draw, and the user card cl_user_game shows once a
 * recipe is taken. The field recipe holds the current pick and is read by every recipe handler;
 * the take, image and share actions do nothing until a draw has set it. A draw before the list
 * arrives only shows a toast.
 */
package com.valmebex.roki.ui.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.elsaria.plat.Plat;
import com.elsaria.plat.pojos.User;
import com.elsaria.ui.UIService;
import com.elsaria.ui.ext.BasePage;
import com.hjq.toast.ToastUtils;
import com.valmebex.common.pojos.Recipe;
import com.valmebex.common.util.RecipeUtils;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.dialog.CookbookRandomShareDialog;
import com.valmebex.roki.ui.page.friend.post.PostViewModel;
import com.valmebex.roki.ui.page.recipedetail.RecipeDetailPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 随机菜谱 (page key "RandomRecipe"): "what to eat today" — a tap picks a recipe at random from the
 * public recipe list; the user changes it or takes it, and the taken one shows on the user's card,
 * to share.
 */
public class RandomRecipePage extends BasePage {

    ImageView randomRecipeImg;
    TextView randomRecipeBtn;
    TextView lastWeekTopBtn;
    LinearLayout llRecipeSelect;
    ImageView tvChageRecipe;
    ImageView tvChoice_recipe;
    TextView tvRecipeGameContent;
    TextView tvTodayWhichRecipe;
    ImageView ivShareRecipe;
    ImageView ivUserHead;
    TextView tvUserName;
    TextView tvRandom;
    ConstraintLayout cl_user_game;

    /**
     * Filled only by the LiveData observer and replaced whole on each delivery; it is empty until
     * then.
     */
    final List<Recipe> recipes = new ArrayList<>();
    final Random random = new Random();
    /**
     * The current pick, compared by reference when drawing again; null until the first draw.
     */
    Recipe recipe;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_random_recipe, container, false);
        ButterKnife.bind(this, view);
        // Both panels start hidden and only a draw or a take makes one of them visible.
        llRecipeSelect.setVisibility(View.GONE);
        cl_user_game.setVisibility(View.GONE);
        User user = Plat.accountService.getCurrentUser();
        // With no current user the name and head image keep what the layout gives them.
        if (user != null) {
            tvUserName.setText(user.name);
            Glide.with(this).load(user.figureUrl).placeholder(R.mipmap.headportrait_qs).into(ivUserHead);
        }
        PostViewModel model = new ViewModelProvider(this).get(PostViewModel.class);
        // Each delivery clears the list first, so a null response or null data leaves it empty,
        // and a later draw then shows the failure toast.
        model.getFoodCardList().observe(this, rsp -> {
            recipes.clear();
            if (rsp != null && rsp.getData() != null) {
                recipes.addAll(rsp.getData());
            }
        });
        HashMap<String, Object> page = new HashMap<>();
        page.put("pageIndex", 1);
        page.put("pageSize", 50);
        // Asks for page 1 with 50 per page; only these cards are ever drawn from.
        model.getFoodCardList(page);
        return view;
    }

    /** Shows a recipe drawn from the list, another one than shown when the list has more. */
    public void onRandomClicked() {
        if (recipes.isEmpty()) {
            ToastUtils.show("菜谱数据获取失败，请重试");
            return;
        }
        Recipe next;
        // Draws again while the result is the same object as the current pick. With 3 recipes each
        // draw ends the loop with chance 2/3; with a single recipe the size check stops it at once
        // and the same recipe shows again.
        do {
            next = recipes.get(random.nextInt(recipes.size()));
        } while (next == recipe && recipes.size() > 1);
        recipe = next;
        Glide.with(this).load(RecipeUtils.getRecipeImgUrl(recipe)).into(randomRecipeImg);
        tvTodayWhichRecipe.setText(recipe.name);
        llRecipeSelect.setVisibility(View.VISIBLE);
        // A new draw hides the user card, so the user has to take the new pick again before it
        // shows there.
        cl_user_game.setVisibility(View.GONE);
    }

    public void onChageRecipe() {
        // Changing the recipe is simply another draw, with the same repeat-avoiding rule.
        onRandomClicked();
    }

    /** The user takes the recipe shown: it goes on the user's card. */
    public void onChoiceRecipe() {
        // Before any draw there is nothing to take, so the panels stay as they are.
        if (recipe == null) {
            return;
        }
        tvRecipeGameContent.setText("今天就吃" + recipe.name);
        llRecipeSelect.setVisibility(View.GONE);
        cl_user_game.setVisibility(View.VISIBLE);
    }

    public void onImage() {
        if (recipe != null) {
            RecipeDetailPage.show(recipe.id, 1);
        }
    }

    public void onShareRecipe() {
        if (recipe != null) {
            CookbookRandomShareDialog.show(cx, recipe);
        }
    }

    public void onLastWeekTopClicked() {
        UIService.getInstance().postPage("TopWeek");
    }

    public void onBackClicked() {
        UIService.getInstance().popBack();
    }
}
