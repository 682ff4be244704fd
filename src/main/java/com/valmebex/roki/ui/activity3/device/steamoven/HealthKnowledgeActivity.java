/*
 * Shows a pull-to-refresh vertical list of banner entries fetched for the fixed scene value
 * "C9020", and opens each tapped entry in a web view activity. initData sends the banner request,
 * and pull-to-refresh calls initData again. On success the list contents are replaced. On either
 * success or failure the refresh spinner is stopped.
 */
package com.valmebex.roki.ui.activity3.device.steamoven;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.elsaria.Callback;
import com.valmebex.common.io.cloud.Reponses;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.common.pojos.BannerBean;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.ActivityWebViewActivity;
import com.valmebex.roki.ui.activity3.AppActivity;
import com.valmebex.roki.ui.activity3.device.steamoven.adapter.RvHealthKnowledgeListAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;

public class HealthKnowledgeActivity extends AppActivity {
    private ImageView iv_back;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView xRvThemeRecipe;
    private RvHealthKnowledgeListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_health_knowledge;
    }

    @Override
    protected void initView() {
        iv_back = findViewById(R.id.iv_back);

        mSmartRefreshLayout = findViewById(R.id.mSmartRefreshLayout);
        // Each pull reissues the whole banner request through initData. Since the success path
        // replaces the data rather than appending, repeated refreshes do not duplicate rows.
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> initData());

        xRvThemeRecipe = findViewById(R.id.xrv_theme_recipe);
        xRvThemeRecipe.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new RvHealthKnowledgeListAdapter();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Reads the item from the activity's adapter field rather than from the callback's
                // adapter parameter, which shadows the field inside this method.
                BannerBean bannerBean = HealthKnowledgeActivity.this.adapter.getItem(position);
                Intent intent = new Intent(getContext(), ActivityWebViewActivity.class);
                Bundle bundle = new Bundle();
                // The web view activity receives these values nested under the "bundle" extra. The
                // title fills both "title" and "forwardTitle", resource is used as the url, and
                // secondTitle becomes the share text.
                bundle.putString("Id", String.valueOf(bannerBean.id));
                bundle.putString("title", bannerBean.title);
                bundle.putString("forwardTitle", bannerBean.title);
                bundle.putString("url", bannerBean.resource);
                bundle.putString("Share_Img", bannerBean.forwardImageUrl);
                bundle.putString("H5Key", "common_act");
                bundle.putString("shareContText", bannerBean.secondTitle);
                intent.putExtra("bundle", bundle);
                getContext().startActivity(intent);
            }
        });
        xRvThemeRecipe.setAdapter(adapter);
        setOnClickListener(iv_back);
    }

    @Override
    protected void initData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("scene", "C9020");
        RokiRestHelper.getBanner(params, new Callback<Reponses.BannerResponseBean>() {
            @Override
            public void onSuccess(Reponses.BannerResponseBean bannerRecipesRsp) {
                // setNewInstance swaps in the response list as the adapter's data, dropping
                // whatever the previous load showed.
                adapter.setNewInstance(bannerRecipesRsp.data);
                mSmartRefreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(Throwable t) {
                // On failure the list keeps its previous contents; only the spinner is stopped so
                // the refresh gesture can be used again.
                mSmartRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this click handler in initView.
        if (v == iv_back) {
            finish();
        }
    }

}
