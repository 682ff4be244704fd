/*
 * Shows a paged grid of recipes for one recommendation column given by intent extras, with
 * pull-to-refresh, load-more and taps that open a recipe's H5 page. Refresh, load-more and the
 * first load all call the same query with a page size of 10. pageIndex is shared among them:
 * onSuccess reads its current value to decide between replacing and appending and whether more
 * pages remain. Opening the screen also sends a column_view statistics event. On a configuration
 * change the column count is recomputed and the grid is rebuilt.
 */
package com.valmebex.roki.ui.activity3.recipedetail;

import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.littlejerk.rvdivider.builder.XGridBuilder;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.common.pojos.Recipe;
import com.valmebex.pad.GridColumnCalculator;
import com.valmebex.roki.R;
import com.valmebex.roki.net.OnRequestListener;
import com.valmebex.roki.net.request.api.CookbookInfoApi;
import com.valmebex.roki.net.request.bean.cookbook.GetCookbookByRecommendIdBean;
import com.valmebex.roki.ui.activity3.AppActivity;
import com.valmebex.roki.ui.adapter.SellColumnListAdapter;
import com.valmebex.roki.ui.adapter3.CustomLoadMoreView;
import com.valmebex.roki.utils.StringConstantsUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;

public class SellColumnListActivity extends AppActivity implements OnRequestListener {
    /**
     * Intent extra keys: the column id read as an int, defaulting to 0, and an optional title.
     */
    public static String RecommendId = "RecommendId";
    public static String Title = "Title";

    private ImageView img_back;
    private TextView tv_title;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refresh_layout;
    private CookbookInfoApi cookbookInfoApi;
    /**
     * One-based page number. Refresh resets it to 1 and load-more increments it before each
     * request.
     */
    private int pageIndex = 1;
    private SellColumnListAdapter mAdapter;
    private int intRecommendId;
    private View emptyView;//空界面View
    private TextView tvDesc;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sell_column_list;
    }

    @Override
    protected void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        refresh_layout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SellColumnListActivity.this.finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);


        // The column count is computed with the same arguments that updateUIByScreenSize uses, so
        // the first layout and later rebuilds agree.
        int columnCount = GridColumnCalculator.calculateColumnCount(getContext(),
                300, 1);
        recyclerView.addItemDecoration(new XGridBuilder(getContext())
                .setVLineSpacing(16)
                .setHLineSpacing(16)
                .build());

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columnCount, RecyclerView.VERTICAL, false));
        mAdapter = new SellColumnListAdapter();
        mAdapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        // The page is advanced before the request, so onSuccess sees the page that was asked for.
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageIndex++;
                cookbookInfoApi.queryCookbookByRecommendId(intRecommendId, pageIndex, 10, "1");
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The item id is converted with Long.valueOf and passed with aigcCookbookId to
                // open the recipe page.
                Recipe recipe = mAdapter.getItem(position);
                StringConstantsUtil.jumpToAiRecipeH5(Long.valueOf(recipe.id),recipe.aigcCookbookId);
            }
        });
        recyclerView.setAdapter(mAdapter);
        // Going back to page 1 makes the next success replace the list instead of appending to it.
        refresh_layout.setOnRefreshListener(layout -> {
            pageIndex = 1;
            cookbookInfoApi.queryCookbookByRecommendId(intRecommendId, pageIndex, 10, "1");

        });
        // Inflated once and reused each time a page comes back empty; tvDesc carries its message.
        emptyView = LinearLayout.inflate(this, R.layout.view_emoji_empty, null);
        tvDesc = emptyView.findViewById(R.id.txtDesc);
        // Created last, but the listeners above read this field only when they fire, and initData
        // uses it after initView.
        cookbookInfoApi = new CookbookInfoApi(this);

    }

    @Override
    protected void initData() {
        intRecommendId = getIntent().getIntExtra(RecommendId, 0);
        String title = getIntent().getStringExtra(Title);
        if (title != null) {
            tv_title.setText(title);
        }
        cookbookInfoApi.queryCookbookByRecommendId(intRecommendId, pageIndex, 10, "1");
        // The column id goes in a nested map under "params" in the statistics payload, sent once
        // each time initData runs.
        HashMap<String, Object> eventParams = new HashMap<>();
        eventParams.put("columnId",intRecommendId);

        HashMap<String, Object> params = new HashMap<>();
        params.put("eventId", "column_view");
        params.put("eventType", "click");
        params.put("pathType", "1");
        params.put("params",eventParams);

        RokiRestHelper.getDataStatistics(params);
    }

    @Override
    public void onSaveCache(int what, int arg1, Object result) {

    }

    @Override
    public void onSuccess(int what, int arg1, Object result) {
        // Only responses carrying this request code are handled; others are ignored.
        if (what == CookbookInfoApi.getCookbookByRecommendCode) {
            refresh_layout.finishRefresh();
            GetCookbookByRecommendIdBean bean = (GetCookbookByRecommendIdBean) result;
            // An empty first page clears the list and sets the empty view; on a later page existing
            // items stay and the empty view is not shown over them.
            if (bean.data == null || bean.data.size() == 0) {
                if (pageIndex == 1) {
                    mAdapter.setNewInstance(null);
                }
                mAdapter.setEmptyView(emptyView);
                tvDesc.setText("我是有底线的~");
            } else {
                if (pageIndex == 1) {
                    mAdapter.setNewInstance(bean.data);
                } else {
                    mAdapter.addData(bean.data);
                }
            }
            // Example: with totalPage 3, page 3 ends load-more and page 2 marks it complete so the
            // next scroll loads page 3. A totalPage of 0 on an empty first page also ends it.
            if (bean.totalPage <= pageIndex) {
                mAdapter.getLoadMoreModule().loadMoreEnd();
            } else {
                mAdapter.getLoadMoreModule().loadMoreComplete();
            }
        }
    }

    @Override
    public void onFailure(int what, int arg1, String result, Object retappcode) {
        if (what == CookbookInfoApi.getCookbookByRecommendCode) {
            refresh_layout.finishRefresh();
            // A failed load ends load-more rather than leaving it ready to retry.
            mAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateUIByScreenSize();
    }

    private void updateUIByScreenSize() {
        int columnCount = GridColumnCalculator.calculateColumnCount(getContext(),
                300, 1);
        // Decorations are removed from the last index down because each removal shifts the later
        // indices. All are cleared so the new spacing is not stacked on the old.
        for (int i = recyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
            RecyclerView.ItemDecoration decoration = recyclerView.getItemDecorationAt(i);
            recyclerView.removeItemDecoration(decoration);
        }
        // The new grid uses the recomputed column count with the default vertical orientation.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), columnCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new XGridBuilder(getContext())
                .setVLineSpacing(16)
                .setHLineSpacing(16)
                .build());
        // Rebinds every item to the new column layout, then returns to the top.
        mAdapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);//滚动到顶部

    }
}
