/*
 * Shows a paged grid of recipes for one tag and opens a recipe's detail screen when a cell is
 * tapped. onViewCreated reads tagId, id and guid from the arguments, builds the grid and adapter,
 * and requests the first page. The load-more module then fetches later pages through
 * classPageCookbooks, which shares pageIndex and totalPage across calls. When the fragment is
 * built with a pager and a position, its root view is registered with that pager for that
 * position. A configuration change rebuilds the grid with a column count recalculated for the new
 * screen size.
 */
package com.valmebex.roki.ui.activity3.device.steamoven.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.elsaria.Callback2;
import com.valmebex.common.pojos.Recipe;
import com.valmebex.pad.GridColumnCalculator;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.model.BaseResponseListBean;
import com.valmebex.roki.ui.activity3.device.base.viewmodel.DeviceMoreViewModel;
import com.valmebex.roki.ui.activity3.device.steamoven.adapter.RvHealthRecipeAdapter;
import com.valmebex.roki.ui.activity3.recipedetail.RecipeDetailActivity;

import java.util.HashMap;

public class HealthRecipeFragment extends Fragment {

    private RecyclerView rv_recipe;
    private RvHealthRecipeAdapter adapter;
    /**
     * This field is null when the no-argument constructor is used, and onCreateView then skips
     * registering the root view.
     */
    private CustomViewpager vp;
    private int pagePos;
    private DeviceMoreViewModel mViewModel;
    /**
     * The next page to request, starting at 1. It advances only after a successful response for a
     * page that is not the last.
     */
    private int pageIndex = 1;
    /**
     * Refreshed from each response and compared with pageIndex to decide whether more pages
     * remain.
     */
    private int totalPage = 1;
    private String mGuid;

    /**
     * This constructor is used when the framework recreates the fragment. vp stays null and
     * pagePos stays 0.
     */
    public HealthRecipeFragment() {
    }

    public HealthRecipeFragment(CustomViewpager vp, int pagePos) {
        this.vp = vp;
        this.pagePos = pagePos;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_health_recipe, container, false);
        if (vp != null) {
            vp.setObjectForPosition(rootView, pagePos);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewModel = new DeviceMoreViewModel();
        Bundle bundle = getArguments();
        // These stay -1 when there are no arguments. If the bundle exists but lacks a key, getInt
        // returns 0 instead.
        int tagId = -1;
        int id = -1;
        if (bundle != null) {
            tagId = bundle.getInt("tagId");
        }
        if (bundle != null) {
            id = bundle.getInt("id");
        }
        //设备的guid
        mGuid = "";
        if (bundle != null) {
            // getString yields null when the bundle lacks the key, so mGuid can be null and is
            // passed to the detail screen as such.
            mGuid = bundle.getString("guid");
        }
        rv_recipe = view.findViewById(R.id.rv_recipe);
        // The column count is computed from the screen with the arguments 200 and 2, and the same
        // call is repeated after a configuration change.
        int columnCount = GridColumnCalculator.calculateColumnCount(getContext(), 200, 2);
        rv_recipe.setLayoutManager(new GridLayoutManager(getContext(), columnCount, RecyclerView.VERTICAL, false));
        adapter = new RvHealthRecipeAdapter();
        // Copied into effectively final locals so the anonymous listeners can capture them.
        int finalId = id;
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(getContext(), RecipeDetailActivity.class);
                // The fragment's field is read explicitly because the listener's parameter, also
                // named adapter, shadows it.
                intent.putExtra("Id", HealthRecipeFragment.this.adapter.getItem(position).id);
                intent.putExtra("guid", mGuid);
                intent.putExtra("RecipeDataStatisticsType", "");
                startActivity(intent);
                // Sends the id read from the fragment arguments, not a value taken from the tapped
                // recipe.
                updateViewCount(finalId);
            }
        });
        rv_recipe.setAdapter(adapter);
        int finalTagId = tagId;
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                classPageCookbooks(finalTagId);
            }
        });
        classPageCookbooks(tagId);
        // Runs after every layout pass and copies the grid's current height onto the root view's
        // layout params, so the root keeps the grid's height.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = rv_recipe.getHeight();
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = height;
                view.setLayoutParams(params);
            }
        });
    }

    /**
     * Requests one page of six recipes for device type C9020 and the given tag at the current
     * pageIndex. The first call comes from onViewCreated and later calls come from the load-more
     * listener.
     */
    private void classPageCookbooks(int tagId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceType", "C9020");
        params.put("tagId", tagId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 6);
        mViewModel.classPageCookbooks(params, new Callback2<BaseResponseListBean<Recipe>>() {
            @Override
            public void onCompleted(BaseResponseListBean<Recipe> responseBean) {
                // A null response, as from a failed request, marks load more as failed and returns.
                if (responseBean == null) {
                    adapter.getLoadMoreModule().loadMoreFail();
                    return;
                }
                // Appends to the recipes already shown instead of replacing them, so each page
                // adds to the list.
                adapter.addData(responseBean.getData());
                totalPage = responseBean.getTotalPage();
                // For example, with totalPage 3, pages 1 and 2 complete and raise pageIndex to 2
                // and then 3. After page 3, pageIndex equals totalPage, so loadMoreEnd stops
                // further requests.
                if (pageIndex >= totalPage) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    pageIndex += 1;
                    adapter.getLoadMoreModule().loadMoreComplete();
                }
            }
        });
    }

    private void updateViewCount(int id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        // The callback ignores the result, so nothing on screen depends on this request.
        mViewModel.updateViewCount(params, new Callback2<Object>() {
            @Override
            public void onCompleted(Object s) {

            }
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateUIByScreenSize();
    }

    private void updateUIByScreenSize() {
        //改变了屏幕的宽高，需要适当的改变UI的结构
        int columnCount = GridColumnCalculator.calculateColumnCount(getContext(), 200, 2);
        //移除分割线
        int itemDecorationCount = rv_recipe.getItemDecorationCount();
        // Iterates from the end so that removing a decoration does not shift the indices still to
        // visit.
        for (int index = itemDecorationCount - 1; index >= 0; index--) {
            RecyclerView.ItemDecoration itemDecoration = rv_recipe.getItemDecorationAt(index);
            rv_recipe.removeItemDecoration(itemDecoration);
        }
        // This constructor defaults to vertical, non-reversed layout, matching the manager built
        // in onViewCreated apart from the new column count.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), columnCount);
        rv_recipe.setLayoutManager(layoutManager);
        adapter.notifyDataSetChanged();
        // Returns to the top because items move to different rows when the column count changes.
        rv_recipe.scrollToPosition(0);
    }
}
