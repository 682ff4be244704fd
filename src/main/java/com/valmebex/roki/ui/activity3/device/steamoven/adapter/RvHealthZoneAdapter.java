/*
 * Binds a health page's rows into a RecyclerView, choosing the layout and the binding for each row
 * from its HealthMsgItem item type. The knowledge and theme rows share one layout, and each bind
 * fills a horizontal inner list with a fresh adapter. The family row shows a prompt image when no
 * meal data is present and a banner carousel when it is. The recipe row builds one tab and one
 * fragment per tag and hosts them in a ViewPager. Taps open other screens through intents built
 * from the tapped item's data, and the activity and lifecycle owner given at construction serve
 * the family row's navigation and banner.
 */
package com.valmebex.roki.ui.activity3.device.steamoven.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.hjq.toast.ToastUtils;
import com.valmebex.common.pojos.BannerBean;
import com.valmebex.common.pojos.RecipeTheme;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ui.health.CreateHealthRecordActivity;
import com.valmebex.roki.jetpack.ui.health.FamilyHealthActivity;
import com.valmebex.roki.jetpack.ui.health.bean.CrowdCookbookBean;
import com.valmebex.roki.ui.activity3.ActivityWebViewActivity;
import com.valmebex.roki.ui.activity3.CommonPageActivity;
import com.valmebex.roki.ui.activity3.device.base.other.HorizontalItemDecoration;
import com.valmebex.roki.ui.activity3.device.base.viewmodel.DeviceAndSceneBean;
import com.valmebex.roki.ui.activity3.device.steamoven.HealthKnowledgeActivity;
import com.valmebex.roki.ui.activity3.device.steamoven.fragment.CustomViewpager;
import com.valmebex.roki.ui.activity3.device.steamoven.fragment.HealthRecipeFragment;
import com.valmebex.roki.ui.activity3.temporary.ThemeListActivity;
import com.valmebex.roki.utils.StringConstantsUtil;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-type adapter: the library picks each row's view type from the item's type, and convert
 * binds that type. Each type needs a layout registered in the constructor.
 */
public class RvHealthZoneAdapter extends BaseMultiItemQuickAdapter<HealthMsgItem, BaseViewHolder> {

    /**
     * Passed to the banner through addBannerLifecycleObserver so the carousel follows this owner's
     * lifecycle.
     */
    private final LifecycleOwner owner;
    /**
     * Starts the family-health screens and serves as the context for the banner adapter and its
     * indicator. Other rows start screens through getContext().
     */
    private Activity activity;

    /**
     * HEALTH_KNOW and HEALTH_THEME both map to item_health_zone, so those two rows look alike and
     * differ only in what convert writes into them.
     */
    public RvHealthZoneAdapter(Activity activity, LifecycleOwner owner) {
        super();
        this.activity = activity;
        this.owner = owner;
        addItemType(HealthMsgItem.HEALTH_KNOW, R.layout.item_health_zone);
        addItemType(HealthMsgItem.FAMILY_HEALTH, R.layout.item_health_family);
        addItemType(HealthMsgItem.HEALTH_THEME, R.layout.item_health_zone);
        addItemType(HealthMsgItem.HEALTH_RECIPE, R.layout.item_health_zone_foot);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HealthMsgItem healthMsgItem) {
        // The holder's view type equals the item type registered in the constructor. A type not
        // listed here falls through the switch and binds nothing.
        switch (baseViewHolder.getItemViewType()) {
            case HealthMsgItem.HEALTH_KNOW: {
                baseViewHolder.getView(R.id.tv_health_msg_all).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), HealthKnowledgeActivity.class);
                        getContext().startActivity(intent);
                    }
                });
                // A new inner adapter is created on every bind and given this list, so banners
                // from an earlier bind of the same holder are not carried over.
                List<BannerBean> bannerBeanList = healthMsgItem.bannerData;
                RecyclerView recyclerView = (RecyclerView) baseViewHolder.getView(R.id.rv_health_msg);
                // The layout manager is replaced on every bind, and the inner list scrolls
                // sideways.
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                // A decoration is added only on the first bind and is never removed. Rebinding a
                // recycled holder keeps the existing 16-unit gap on the same RecyclerView.
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(new HorizontalItemDecoration(16, getContext()));
                }
                RvHealthKnowledgeAdapter rvHealthKnowledgeAdapter = new RvHealthKnowledgeAdapter();
                recyclerView.setAdapter(rvHealthKnowledgeAdapter);
                rvHealthKnowledgeAdapter.addData(bannerBeanList);
                rvHealthKnowledgeAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                        // The item is looked up by position in the same adapter the listener is
                        // attached to, so position indexes the bannerData list.
                        BannerBean data = (BannerBean) rvHealthKnowledgeAdapter.getItem(position);
                        Intent intent = new Intent(getContext(), ActivityWebViewActivity.class);
                        // The web screen's extras are nested in a Bundle stored under the key
                        // "bundle", not set on the intent directly. The receiving screen must
                        // unpack that bundle. The banner title is sent as both "title" and
                        // "forwardTitle".
                        Bundle bundle = new Bundle();
                        bundle.putString("Id", String.valueOf(data.id));
                        bundle.putString("title", data.title);
                        bundle.putString("forwardTitle", data.title);
                        bundle.putString("url", data.resource);
                        bundle.putString("Share_Img", data.forwardImageUrl);
                        bundle.putString("H5Key", "common_act");
                        bundle.putString("shareContText", data.secondTitle);
                        intent.putExtra("bundle", bundle);
                        getContext().startActivity(intent);
                    }
                });
                break;
            }
            case HealthMsgItem.HEALTH_THEME: {
                // This row reuses the knowledge layout, so its heading text is overwritten here
                // and the description is set to empty on every bind.
                baseViewHolder.setText(R.id.tv_health_title, "养生专题");
                baseViewHolder.setText(R.id.tv_health_dcs, "");
                baseViewHolder.getView(R.id.tv_health_msg_all).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), ThemeListActivity.class);
                        Bundle bundle = new Bundle();
                        // The scene code travels inside the nested "bundle" extra, the same way
                        // the web screen gets its extras.
                        bundle.putString("scene", "C9020");
                        intent.putExtra("bundle", bundle);
                        getContext().startActivity(intent);
                    }
                });
                List<RecipeTheme> recipeThemes = healthMsgItem.recipeThemes;
                RecyclerView recyclerView = (RecyclerView) baseViewHolder.getView(R.id.rv_health_msg);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                // Same first-bind guard as the knowledge row, which keeps one gap decoration per
                // RecyclerView.
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(new HorizontalItemDecoration(16, getContext()));
                }
                HealthPerThemeAdapter healthThemeAdapter = new HealthPerThemeAdapter();
                healthThemeAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                        // Reads from the adapter the click came from. The null check skips the
                        // jump when no theme exists at that position.
                        RecipeTheme recipeTheme = (RecipeTheme) adapter.getItem(position);
                        if(recipeTheme!=null){
                            StringConstantsUtil.jumpToThemeDetailH5(getContext(),recipeTheme.id);
                        }
                    }
                });
                // The click listener is set before the adapter is attached and filled. Clicks only
                // arrive after both steps, so this order changes nothing.
                recyclerView.setAdapter(healthThemeAdapter);
                healthThemeAdapter.addData(recipeThemes);
                break;
            }
            case HealthMsgItem.FAMILY_HEALTH: {
                TextView header = baseViewHolder.getView(R.id.tv_msg);
                TextView tvHealthMore = baseViewHolder.getView(R.id.tv_health_more);
                ImageView imvHealthBanner = baseViewHolder.getView(R.id.imv_health_banner);
                ConstraintLayout clImageParent = baseViewHolder.getView(R.id.cl_image_parent);
                Banner mhealthBanner = baseViewHolder.getView(R.id.br_health);

                // A null mealssData selects the prompt state: the button and the image both open
                // the record-creation screen. The header is made INVISIBLE, so it keeps its space,
                // while the banner container is made GONE.
                if (healthMsgItem.mealssData == null) {
                    tvHealthMore.setText("去定制");
                    tvHealthMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), CreateHealthRecordActivity.class);
                            activity.startActivity(intent);
                        }
                    });
                    header.setVisibility(View.INVISIBLE);
                    imvHealthBanner.setVisibility(View.VISIBLE);
                    imvHealthBanner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), CreateHealthRecordActivity.class);
                            activity.startActivity(intent);
                        }
                    });
                    clImageParent.setVisibility(View.GONE);

                } else {
                    // With meal data, the button opens the family-health screen, the header shows,
                    // the prompt image is removed and the banner container is shown.
                    tvHealthMore.setText("查看更多");
                    tvHealthMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), FamilyHealthActivity.class);
                            activity.startActivity(intent);
                        }
                    });
                    header.setVisibility(View.VISIBLE);
                    imvHealthBanner.setVisibility(View.GONE);
                    clImageParent.setVisibility(View.VISIBLE);

                    // A new banner adapter is built from the meal list on each bind. Tapping a
                    // slide opens the recipe detail page with that meal's id as "BookId".
                    HealthBannerAdapter healthBannerAdapter = new HealthBannerAdapter(healthMsgItem.mealssData, activity);
                    healthBannerAdapter.addOnItemClicklinstener(new HealthBannerAdapter.OnItemClicklinstener() {
                        @Override
                        public void onItemClick(CrowdCookbookBean data) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("BookId", data.getId());
                            CommonPageActivity.Companion.start(getContext(), "RecipeDetail", bundle);
                        }
                    });

                    Banner healthBanner = baseViewHolder.getView(R.id.br_health);
                    // setAdapter returns the banner, so the lifecycle observer and the rectangle
                    // indicator are chained onto the same view.
                    healthBanner.setAdapter(healthBannerAdapter)
                            .addBannerLifecycleObserver(owner)
                            .setIndicator(new RectangleIndicator(activity));

                    healthBanner.addOnPageChangeListener(new OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                }
                break;
            }
            case HealthMsgItem.HEALTH_RECIPE: {
                // The search icon only shows a toast and opens no screen.
                baseViewHolder.getView(R.id.iv_recipe_search).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.show("search");
                    }
                });

                TabLayout tab_layout = baseViewHolder.getView(R.id.tab_layout);
                CustomViewpager viewPager = baseViewHolder.getView(R.id.view_pager);
                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        //切换Vp去重置高度
                        viewPager.resetHeight(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });

                // tagNames and fragments are filled in step, so index i in both lists refers to
                // the same tag entry.
                List<String> tagNames = new ArrayList<>();
                List<Fragment> fragments = new ArrayList<>();
                List<DeviceAndSceneBean> listByDeviceAndScene = healthMsgItem.listByDeviceAndScene;

                // listByDeviceAndScene must not be null. Each entry adds one tab, and one fragment
                // that gets the pager, its index and the tag id as arguments. For example, three
                // tags give three tabs and fragments with indexes 0, 1 and 2.
                for (int i = 0; i < listByDeviceAndScene.size(); i++) {
                    tagNames.add(listByDeviceAndScene.get(i).getTagName());
                    tab_layout.addTab(tab_layout.newTab().setText(listByDeviceAndScene.get(i).getTagName()));
                    HealthRecipeFragment fragment = new HealthRecipeFragment(viewPager, i);
                    Bundle bundle = new Bundle();
                    bundle.putInt("tagId", listByDeviceAndScene.get(i).getTagId());
                    fragment.setArguments(bundle);
                    fragments.add(fragment);
                }

                // Pages are managed by the fragment manager carried on the item, with the tag
                // names given to the adapter alongside the fragments.
                FragmentPageAdapter fragmentPageAdapter = new FragmentPageAdapter(healthMsgItem.fragmentManager, fragments, tagNames);
                viewPager.setAdapter(fragmentPageAdapter);
                // A limit equal to the fragment count keeps every page within the retained range
                // of any selected page. With 3 fragments and a limit of 3, no page's fragment is
                // torn down by swiping.
                viewPager.setOffscreenPageLimit(fragments.size());
                // Links the tabs and the pager so that choosing a tab changes the page and swiping
                // changes the selected tab.
                tab_layout.setupWithViewPager(viewPager);

                break;
            }
        }
    }
}
