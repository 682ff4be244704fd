/*
 * Builds a health screen as one vertical list whose rows are appended by a chain of asynchronous
 * requests, each started from the previous one's callbacks. The chain runs: banner row, then a
 * profile check, then either meal suggestions or a placeholder row, then a theme recipe row, then
 * a device/scene tag list that adds a footer holding tabs and a pager of recipe fragments. A
 * failed step skips its own row but still starts the next step, so rows that do appear keep this
 * order. Event bus events later update dish collected state in the meal row or reload that row in
 * place.
 */
package com.valmebex.roki.ui.activity3.device.steamoven;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.common.eventbus.Subscribe;
import com.elsaria.Callback;
import com.elsaria.Callback2;
import com.elsaria.events.BaseEventBean;
import com.elsaria.plat.io.cloud.CloudHelper;
import com.valmebex.common.io.cloud.Reponses;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.common.pojos.Recipe;
import com.valmebex.common.pojos.RecipeTheme;
import com.valmebex.common.services.CookbookManager;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.model.BaseResponseBean;
import com.valmebex.roki.jetpack.ui.health.HealthViewModel;
import com.valmebex.roki.jetpack.ui.health.bean.CookbookForCrowdV2;
import com.valmebex.roki.jetpack.ui.health.bean.CrowdCookbookBean;
import com.valmebex.roki.ui.activity3.AppActivity;
import com.valmebex.roki.ui.activity3.device.base.other.VerticalItemDecoration;
import com.valmebex.roki.ui.activity3.device.base.viewmodel.DeviceAndSceneBean;
import com.valmebex.roki.ui.activity3.device.base.viewmodel.DeviceMoreViewModel;
import com.valmebex.roki.ui.activity3.device.steamoven.adapter.FragmentPageAdapter;
import com.valmebex.roki.ui.activity3.device.steamoven.adapter.HealthMsgItem;
import com.valmebex.roki.ui.activity3.device.steamoven.adapter.RvHealthZoneAdapter;
import com.valmebex.roki.ui.activity3.device.steamoven.fragment.CustomViewpager;
import com.valmebex.roki.ui.activity3.device.steamoven.fragment.HealthRecipeFragment;
import com.valmebex.roki.ui.activity3.device.steamoven.other.Util;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HealthZoneActivity extends AppActivity {
    private ImageView iv_back;
    private TextView tv_title;
    private RecyclerView rv_health_home;
    private RvHealthZoneAdapter adapter;
    private ImageView iv_recipe_search;
    private TabLayout tab_layout;
    private CustomViewpager viewPager;
    private final List<String> titles = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();
    private DeviceMoreViewModel mViewModel;
    private View footViewAdd;
    /**
     * Default scene, used when the launching bundle has no "DeviceDt". It is sent as "scene" to
     * the banner and theme requests and as "deviceType" to the tag list request.
     */
    private String scene = "C9020";
    /**
     * The default title is the same string as the default scene; it is shown in the title bar.
     */
    private String title = "C9020";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_health_zone;
    }

    @Override
    protected void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);

        Bundle bundle = getIntent().getBundleExtra("bundle");
        // The title is read only when "DeviceDt" is present. A bundle carrying "DeviceDt" but no
        // "title" therefore leaves the title null.
        if (bundle != null && bundle.getString("DeviceDt") != null) {
            scene = bundle.getString("DeviceDt");
            title = bundle.getString("title");
        }
        tv_title.setText(title);

        rv_health_home = findViewById(R.id.rv_health_home);
        rv_health_home.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Adds 16-unit vertical spacing between the rows of the health list.
        rv_health_home.addItemDecoration(new VerticalItemDecoration(16, this, 0));
        adapter = new RvHealthZoneAdapter(this, this);
        rv_health_home.setAdapter(adapter);

        setOnClickListener(iv_back);

        // Created directly rather than through a provider; only getListByDeviceAndScene uses it,
        // at the end of the request chain.
        mViewModel = new DeviceMoreViewModel();
    }

    @Override
    protected void initData() {
        // Starts the row chain; every later row is added from callbacks that follow this request.
        getBannerRes();
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back) {
            finish();
        }
    }

    /**
     * Looks up the meal row by its meal list, since its position depends on whether a banner row
     * was added first.
     */
    @Subscribe
    public void onEvent(BaseEventBean event) {
        if (event.tag == 1) {
            // A tag 1 event arriving before the meal row exists is ignored.
            int pos = -1;
            for (int i = 0; i < adapter.getData().size(); i++) {
                Object item = adapter.getData().get(i);
                if (item instanceof HealthMsgItem && ((HealthMsgItem) item).mealssData != null) {
                    pos = i;
                    break;
                }
            }
            if (pos < 0) {
                return;
            }
            // The matched row holds the dish list whose collected flags are updated in place
            // below.
            HealthMsgItem entity = adapter.getData().get(pos);
            for (CrowdCookbookBean dataDTO : entity.mealssData) {
                // Only Recipe and CrowdCookbookBean payloads are handled; any other payload type
                // leaves the row untouched.
                if (event.object instanceof Recipe) {
                    // Every dish in the meal row with a matching id gets the new collected state,
                    // and the meal row is redrawn for each match.
                    if (dataDTO.getId() == ((Recipe) event.object).id) {
                        dataDTO.setCollected(((Recipe) event.object).collected);
                        adapter.notifyItemChanged(pos);
                    }
                } else if (event.object instanceof CrowdCookbookBean) {
                    if (dataDTO.getId() == (((CrowdCookbookBean) event.object).getId())) {

                        dataDTO.setCollected(((CrowdCookbookBean) event.object).isCollected());
                        adapter.notifyItemChanged(pos);
                    }
                }
            }
        } else if (event.tag == 7) {
            // Reloads the meal suggestions and overwrites the existing row instead of appending a
            // new one.
            getMealss(true);
        }
    }


    private void getBannerRes() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("scene", scene);
        RokiRestHelper.getBanner(params, new Callback<Reponses.BannerResponseBean>() {
            @Override
            public void onSuccess(Reponses.BannerResponseBean bannerRecipesRsp) {
                // A banner row is added only for a non-empty list; checkFiles runs either way, so
                // the rest of the chain does not depend on banners.
                if (bannerRecipesRsp.data != null && !bannerRecipesRsp.data.isEmpty()) {
                    HealthMsgItem healthMsgItem = new HealthMsgItem(bannerRecipesRsp.data);
                    adapter.addData(healthMsgItem);
                }
                checkFiles();
            }

            @Override
            public void onFailure(Throwable t) {
                checkFiles();
            }
        });
    }

    private void checkFiles() {
        CloudHelper.fetchProfile(new Callback<com.elsaria.plat.io.cloud.Reponses.FamilyHealthRecordBean>() {
            @Override
            public void onSuccess(com.elsaria.plat.io.cloud.Reponses.FamilyHealthRecordBean familyHealthRecordBean) {
                // A profile with data leads to real meal suggestions. A missing profile or a
                // failed fetch adds a placeholder HealthMsgItem(null, 0) and jumps straight to the
                // theme request.
                if (familyHealthRecordBean.data != null) {
                    getMealss(false);
                } else {
                    HealthMsgItem entity = new HealthMsgItem(null, 0);
                    adapter.addData(entity);
                    getThemeHttpData();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                HealthMsgItem entity = new HealthMsgItem(null, 0);
                adapter.addData(entity);
                getThemeHttpData();
            }
        });
    }

    private void getMealss(boolean isRefresh) {
        // A fresh view model is created on each call. Its LiveData is observed with this activity
        // as lifecycle owner, so updates stop when the activity is destroyed.
        HealthViewModel healthViewModel = new HealthViewModel();
        healthViewModel.getCookbookForCrowdV2(false);
        healthViewModel.getCookbookForCrowdV2().observe(this, new Observer<CookbookForCrowdV2>() {
            @Override
            public void onChanged(CookbookForCrowdV2 cookbookForCrowdV2) {
                LocalTime currentTime = LocalTime.now();
                HealthMsgItem entity = null;
                // checkTimeSegment maps the current time to segment 1, 2 or 3, picking breakfast,
                // lunch or dinner. Any other return value leaves entity null, and null is then
                // added or set as is.
                switch (Util.Companion.checkTimeSegment(currentTime)) {
                    case 1:
                        entity = new HealthMsgItem(cookbookForCrowdV2.getBreakfast(), 1);
                        break;
                    case 2:
                        entity = new HealthMsgItem(cookbookForCrowdV2.getLunch(), 1);
                        break;
                    case 3:
                        entity = new HealthMsgItem(cookbookForCrowdV2.getDinner(), 1);
                        break;
                }
                if (isRefresh) {
                    // Overwrites index 1, which is the meal row when a banner row sits at index 0.
                    // For example, with a banner, a meal row, then a theme row, the meal row is at
                    // index 1 and is replaced.
                    adapter.setData(1, entity);
                    adapter.notifyItemChanged(1);
                } else {
                    // On first load the meal row is appended, and only then does the chain
                    // continue with the theme request.
                    adapter.addData(entity);
                    getThemeHttpData();
                }
            }
        });
    }

    private void getThemeHttpData() {
        // Requests page 1 with 10 themes for the current scene.
        CookbookManager.getInstance().getThemeRecipes(1, 10, scene, new Callback<List<RecipeTheme>>() {
            @Override
            public void onSuccess(List<RecipeTheme> recipeThemes) {
                // The theme row is appended only on success; failure moves on to the tag list
                // without adding a row.
                HealthMsgItem entity = new HealthMsgItem(recipeThemes, false);
                adapter.addData(entity);
                getListByDeviceAndScene();
            }

            @Override
            public void onFailure(Throwable t) {
                getListByDeviceAndScene();
            }
        });
    }

    //查询列表
    private void getListByDeviceAndScene() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceType", scene);
        // Here "scene" is the integer 1, while the scene string travels as "deviceType".
        params.put("scene", 1);
        mViewModel.reqListByDeviceAndScene(params, new Callback2<BaseResponseBean<List<DeviceAndSceneBean>>>() {
            @Override
            public void onCompleted(BaseResponseBean<List<DeviceAndSceneBean>> res) {
                List<DeviceAndSceneBean> data = res.apiData();
                // apiData() supplies the tag list that drives the footer's tabs and pages.
                setRecipe(data);
            }
        });
    }


    private void setRecipe(List<DeviceAndSceneBean> data) {
        // An empty tag list adds no footer, so neither the search button nor the tabs appear.
        if (data.isEmpty()) {
            return;
        }
        // Inflated against a throwaway LinearLayout so layout params are resolved without
        // attaching the view. The adapter then places it as a footer below all rows.
        footViewAdd = getLayoutInflater().inflate(R.layout.item_health_zone_foot, new LinearLayout(HealthZoneActivity.this), false);
        adapter.addFooterView(footViewAdd);

        iv_recipe_search = footViewAdd.findViewById(R.id.iv_recipe_search);
        iv_recipe_search.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), RecipeSearch2Activity.class);
            // Forwards the same bundle this activity was launched with, so the search screen sees
            // the same "DeviceDt", "title" and "guid" values.
            intent.putExtra("bundle", getIntent().getBundleExtra("bundle"));
            startActivity(intent);
        });

        tab_layout = footViewAdd.findViewById(R.id.tab_layout);
        viewPager = footViewAdd.findViewById(R.id.view_pager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Passes the selected index to the pager's resetHeight so its height follows the
                // newly selected page.
                viewPager.resetHeight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Titles and tabs are built in the tag list's order, so tab i, title i and fragment i all
        // refer to data.get(i).
        for (int i = 0; i < data.size(); i++) {
            titles.add(data.get(i).getTagName());
            tab_layout.addTab(tab_layout.newTab().setText(data.get(i).getTagName()));
        }

        Bundle extras = getIntent().getBundleExtra("bundle");
        for (int i = 0; i < data.size(); i++) {
            HealthRecipeFragment homeMsgRecipeFragment = new HealthRecipeFragment(viewPager, i);
            Bundle bundle = new Bundle();
            bundle.putInt("tagId", data.get(i).getTagId());
            bundle.putInt("id", data.get(i).getId());
            // Each fragment receives the tag's ids plus the "guid" from the launching bundle, or
            // null when there is no bundle.
            bundle.putString("guid", extras != null ? extras.getString("guid") : null);
            homeMsgRecipeFragment.setArguments(bundle);
            fragments.add(homeMsgRecipeFragment);
        }

        // This local adapter shadows the list adapter field for the rest of the method.
        FragmentPageAdapter adapter = new FragmentPageAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // The offscreen limit equals the page count, so every recipe page stays built once
        // created.
        viewPager.setOffscreenPageLimit(fragments.size());
        // setupWithViewPager rebuilds the tab strip from the pager adapter, replacing the tabs
        // added above.
        tab_layout.setupWithViewPager(viewPager);
    }

}
