/*
 * Binds each sell column as a title row holding its own horizontal RecyclerView of recipes. The
 * nested list is rebuilt on every bind from the column's recommended cookbooks: up to seven recipe
 * items of type 2, followed by a "more" item of type 1 when the list is longer. A tap on a nested
 * item opens the AI recipe H5 page for that recipe's id. The column's "more" text opens
 * SellColumnListActivity with the column id and title. Each time the nested list stops scrolling,
 * a statistics event for the column is sent.
 */
package com.valmebex.roki.ui.adapter;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.common.pojos.RecipeSellColumnItem;
import com.valmebex.roki.R;
import com.valmebex.roki.model.bean.SellColumnRecipeMultipleItem;
import com.valmebex.roki.ui.activity3.device.base.other.HorizontalItemDecoration;
import com.valmebex.roki.ui.activity3.recipedetail.SellColumnListActivity;
import com.valmebex.roki.utils.StringConstantsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeSellColumnAdapter extends BaseQuickAdapter<RecipeSellColumnItem, BaseViewHolder> {

    public HomeSellColumnAdapter() {
        super(R.layout.item_home_column);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, RecipeSellColumnItem item) {
        holder.setText(R.id.tv_column_title, item.title);
        holder.setText(R.id.tv_column_tip, item.secondTitle);
        RecyclerView rvSellColumn = holder.getView(R.id.rv_sell_column);
        // A new horizontal layout manager is set on every bind, replacing the one from the
        // previous item using this view.
        rvSellColumn.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        if (rvSellColumn.getItemDecorationCount() == 0) {
            rvSellColumn.addItemDecoration(new HorizontalItemDecoration(16, getContext()));
        }
        List<SellColumnRecipeMultipleItem> recommendCookbookLists = new ArrayList<>();
        // at most 7 recipes, then a "more" item (type 1); recipes are type 2
        for (RecipeSellColumnItem.RecommendCookbookListDTO recommendCookbookListDTO : item.recommendCookbookList) {
            // The size check runs before adding, so the list stops at seven recipes. With ten
            // recipes, seven are added and the eighth pass adds the "more" item and stops, giving
            // eight entries. With exactly seven there is no "more" item; an empty column gives an
            // empty list.
            if (recommendCookbookLists.size() >= 7) {
                recommendCookbookLists.add(new SellColumnRecipeMultipleItem(1, item));
                break;
            }
            recommendCookbookLists.add(new SellColumnRecipeMultipleItem(2, recommendCookbookListDTO));
        }
        // A new nested adapter is made per bind, so the click listener below always reads from
        // this column's list.
        HomeSellColumnItemAdapter homeSellColumnItemAdapter = new HomeSellColumnItemAdapter(recommendCookbookLists);
        rvSellColumn.setAdapter(homeSellColumnItemAdapter);

        homeSellColumnItemAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                SellColumnRecipeMultipleItem sellColumnRecipeMultipleItem = homeSellColumnItemAdapter.getItem(position);
                // The position is looked up in the nested adapter, and the recipe id is passed
                // with an empty second argument.
                StringConstantsUtil.jumpToAiRecipeH5(sellColumnRecipeMultipleItem.getRecommendCookbookLis().id, "");
            }
        });
        holder.getView(R.id.tv_column_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The column id and title are passed under SellColumnListActivity's own extra
                // keys.
                intent.putExtra(SellColumnListActivity.RecommendId, item.id);
                intent.putExtra(SellColumnListActivity.Title, item.title);
                intent.setClass(getContext(), SellColumnListActivity.class);
                getContext().startActivity(intent);
            }
        });

        rvSellColumn.clearOnScrollListeners();
        rvSellColumn.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reporting only when scrolling settles sends one event per swipe, not one per
                // scroll step. The column id is nested inside the event map under "params".
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    HashMap<String, Object> map1 = new HashMap<>();
                    map1.put("columnId", item.id);
                    HashMap<String, Object> map2 = new HashMap<>();
                    map2.put("eventId", "column_view");
                    map2.put("eventType", "slide");
                    map2.put("pathType", "7");
                    map2.put("params", map1);
                    RokiRestHelper.getDataStatistics(map2);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }
}
