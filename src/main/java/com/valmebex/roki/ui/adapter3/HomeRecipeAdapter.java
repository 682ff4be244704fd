/*
 * Binds a home list of two card types. Type 5 is a recipe card that is masked when the recipe is
 * off the shelf. Type 6 is a theme card that fetches up to four of the theme's recipes
 * asynchronously and shows them in a nested grid. When pageName is "collect", tapping an off-shelf
 * recipe asks to remove it: confirming sends the removal to the server and then drops the row. A
 * non-null pathType turns on click-statistics reporting and adds a path_type extra. Both fields
 * are read at bind and click time, so set them before data is shown.
 */
package com.valmebex.roki.ui.adapter3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.Callback;
import com.valmebex.common.io.cloud.Reponses;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.common.pojos.Recipe;
import com.valmebex.common.pojos.RecipeDevice;
import com.valmebex.common.pojos.RecipeTheme;
import com.valmebex.common.services.CookbookManager;
import com.valmebex.common.util.NumberUtil;
import com.valmebex.roki.R;
import com.valmebex.roki.factory.RokiDialogFactory;
import com.valmebex.roki.jetpack.ext.StringExtKt;
import com.valmebex.roki.model.bean.ThemeRecipeMultipleItem;
import com.valmebex.roki.ui.activity3.SelectThemeDetailActivity;
import com.valmebex.roki.ui.dialog.type.DialogType_12;
import com.valmebex.roki.ui.helper3.ActivityHelp;
import com.valmebex.roki.ui.helper3.DeviceNameHelper;
import com.valmebex.roki.utils.ErrorUtils;
import com.valmebex.roki.utils.StringConstantsUtil;

import java.util.HashMap;
import java.util.List;

public class HomeRecipeAdapter extends BaseMultiItemQuickAdapter<ThemeRecipeMultipleItem, BaseViewHolder> implements LoadMoreModule {
    public static final String collect = "collect";
    /**
     * Defaults to an empty string so the equals checks are safe. Passing null to setPageName would
     * make binding an off-shelf recipe throw.
     */
    String pageName = "";
    /**
     * Acts as a switch: when it is non-null, clicks are reported with this value as pathType and
     * theme clicks carry path_type "35".
     */
    public String pathType = null;
    /**
     * Decodes covers as RGB_565 to halve memory per pixel and caches both source and transformed
     * images on disk.
     */
    private final RequestOptions maskOption = new RequestOptions()
            .placeholder(R.mipmap.icon_recipe_default)
            .error(R.mipmap.icon_recipe_default)
            .format(DecodeFormat.PREFER_RGB_565)
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * Registers only the two layouts; items whose type is not 5 or 6 get no binding branch below.
     */
    public HomeRecipeAdapter() {
        addItemType(5, R.layout.list_item_card_food);
        addItemType(6, R.layout.item_recipe_thome);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ThemeRecipeMultipleItem item) {
        // The switch uses the holder's view type, which the library derives from the item's type.
        switch (helper.getItemViewType()) {
            case 5:
                Recipe recipe = item.getRecipe();
                // A false getGrounding marks an off-shelf recipe. It gets the mask overlay, and
                // only on the collect page is the removal hint written.
                if (!recipe.getGrounding()) {
                    if (pageName.equals(collect)) {
                        helper.setText(R.id.tv_delete, "点击移除收藏");
                    }
                    helper.getView(R.id.fl_mask).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.fl_mask).setVisibility(View.GONE);
                }
                // Names are cut to 7 characters, and hotness is shown as the formatted viewCount.
                helper.setText(R.id.tv_recipe_name, StringExtKt.getMaxLengthString(recipe.name,7))
                        .setText(R.id.tv_recipe_read_number, "热度 " + NumberUtil.converRecipeHotString(recipe.viewCount));
                ImageView mImage = helper.getView(R.id.iv_tag_recipe);
                Glide.with(getContext()).load(recipe.imgCover11).apply(maskOption).into(mImage);
                //已下架时提示移除收藏，否则跳转菜谱H5
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An off-shelf recipe outside the collect page does nothing on click. An
                        // on-shelf one opens the recipe page and is reported only when pathType is
                        // set.
                        if (!recipe.getGrounding()) {
                            if (pageName.equals(collect)) {
                                // The position is read when the click happens; the row is looked
                                // up again by its recipe once the server confirms.
                                showDialog(getContext(), helper.getLayoutPosition(), recipe);
                            }
                        } else {
                            StringConstantsUtil.jumpToAiRecipeH5(recipe.id,recipe.aigcCookbookId);
                            if (pathType != null) {
                                recordYouLickRecipeClick(recipe.id);
                            }
                        }
                    }
                });
                //设备名称
                List<RecipeDevice> deviceCategoryList = recipe.deviceCategoryList;
                // The device row appears only for on-shelf recipes that have at least one device.
                if (deviceCategoryList != null && deviceCategoryList.size() != 0 && recipe.getGrounding()) {
                    helper.setVisible(R.id.ll_recipe_device, true);
                    helper.setText(R.id.tv_device_name,StringExtKt.getMaxLengthString(DeviceNameHelper.getDeviceNameNew(deviceCategoryList),10));
                } else {
                    helper.setVisible(R.id.ll_recipe_device, false);
                }

                if (!TextUtils.isEmpty(recipe.getVideo())) {
                    helper.getView(R.id.iv_play).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.iv_play).setVisibility(View.GONE);
                }
                break;
            case 6:
                final RecipeTheme recipeTheme = item.getRecipeTheme();
                helper.setText(R.id.tv_theme_title, StringExtKt.getMaxLengthString(recipeTheme.name,7))
                        .setText(R.id.tv_theme_subname, StringExtKt.getMaxLengthString(recipeTheme.subName,11));
                // Every bind of a theme card issues a new request for four recipes (language "cn",
                // axis 0). The reply fills this card's nested RecyclerView.
                getBygetCookbookBythemeId("cn", 4, 0, recipeTheme, helper.getView(R.id.rv_recipe_pic_list));
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on the card itself opens the theme detail with ThemeType 1 and
                        // never adds path_type or reports statistics.
                        Intent themeDetailActivityIntent = new Intent(getContext(), SelectThemeDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("ThemeType", 1);
                        bundle.putSerializable("Theme", recipeTheme);
                        themeDetailActivityIntent.putExtras(bundle);
                        getContext().startActivity(themeDetailActivityIntent);
                    }
                });
                break;
        }

    }

    /**
     * On success it builds a fresh adapter and layout manager each time, replacing whatever the
     * nested list held before.
     */
    private void getBygetCookbookBythemeId(String iniLanguage, long count, int axis, RecipeTheme recipeTheme, RecyclerView recyclerView) {
        recyclerView.setTag(R.id.rv_recipe_pic_list, recipeTheme);
        recyclerView.setAdapter(null);
        RokiRestHelper.getCookBookBythemeId(iniLanguage, count, axis, recipeTheme.id.intValue(), new Callback<List<Recipe>>() {
            @Override
            public void onSuccess(List<Recipe> returnData) {
                if (recyclerView.getTag(R.id.rv_recipe_pic_list) != recipeTheme) {
                    return;
                }
                //最多取4条数据
                List<Recipe> list = returnData.size() > 4 ? returnData.subList(0, 4) : returnData;
                RvThemePicAdapter adapter =  new RvThemePicAdapter();
                recyclerView.setAdapter(adapter);
                // The grid has three columns, and the first picture spans all three. With four
                // recipes this gives one wide picture above a row of three.
                GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return position == 0 ? 3 : 1;
                    }
                });
                recyclerView.setLayoutManager(manager);
                adapter.setList(list);
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        Intent themeDetailActivityIntent = new Intent(getContext(), SelectThemeDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("ThemeType", 1);
                        bundle.putSerializable("Theme", recipeTheme);
                        // Unlike the card tap, a picture tap adds path_type and is reported, both
                        // only when pathType is set; the report is sent after the activity starts.
                        if (pathType != null) {
                            bundle.putString("path_type", "35");
                        }
                        themeDetailActivityIntent.putExtras(bundle);
                        getContext().startActivity(themeDetailActivityIntent);
                        if (pathType != null) {
                            recordYouLickRecipeThemeClick(recipeTheme.id);
                        }
                    }
                });
            }

            // A failed fetch is ignored, leaving the nested list empty.
            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    private void showDialog(Context context, int layoutPosition, Recipe recipe) {
        // The factory result is cast to DialogType_12, so type 12 must produce that class. The
        // button handlers are attached after show().
        DialogType_12 dialogType12 = (DialogType_12) RokiDialogFactory.createDialogByType(context, 12);
        dialogType12.setTitleText("移除收藏");
        dialogType12.setContentText("该菜谱已下架，确认要移除收藏吗？");
        dialogType12.show();
        dialogType12.setOkBtn("确认", v -> {
            dialogType12.dismiss();
            // The dialog is dismissed before the request starts; cancel only dismisses.
            deleteCollect(context, layoutPosition, recipe);
        });
        dialogType12.setCancelBtn("取消", v -> {
            dialogType12.dismiss();
        });
    }

    private void deleteCollect(final Context context, int layoutPosition, Recipe recipe) {
        // Called with false as the first argument for the removal. The list changes only in
        // onSuccess.
        CookbookManager.getInstance().addFavorityCookbooks(false, recipe.id, new Callback<Reponses.CollectStatusRespone>() {
            @Override
            public void onSuccess(Reponses.CollectStatusRespone returnData) {
                //如果上下文不能用则返回
                if (ActivityHelp.activityIsFinish((Activity) context)) {
                    return;
                }
                // Removes the row that currently holds this recipe.
                for (int i = 0; i < getData().size(); i++) {
                    if (getData().get(i).getRecipe() == recipe) {
                        removeAt(i);
                        break;
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // On failure the error is shown and the row stays.
                ErrorUtils.INSTANCE.showError(t);
            }
        });
    }

    /**
     * Builds a "cook_view" click event carrying pathType and the recipe id under "cookbookId". It
     * is called only when pathType is non-null.
     */
    private void recordYouLickRecipeClick(long id) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("cookbookId", id);
        HashMap<String, Object> eventCollect = new HashMap<>();
        eventCollect.put("eventId", "cook_view");
        eventCollect.put("eventType", "click");
        eventCollect.put("pathType", pathType);
        eventCollect.put("params", param);
        RokiRestHelper.getDataStatistics(eventCollect);
    }

    /**
     * Same event shape as the recipe report, but the id goes under "topicId". That key is the only
     * thing that tells theme clicks from recipe clicks.
     */
    private void recordYouLickRecipeThemeClick(long id) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("topicId", id);
        HashMap<String, Object> eventCollect = new HashMap<>();
        eventCollect.put("eventId", "cook_view");
        eventCollect.put("eventType", "click");
        eventCollect.put("pathType", pathType);
        eventCollect.put("params", param);
        RokiRestHelper.getDataStatistics(eventCollect);
    }
}
