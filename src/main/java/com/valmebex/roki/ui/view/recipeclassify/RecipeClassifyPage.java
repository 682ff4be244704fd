/*
 * Both adapters are built over the same groups list: the left shows one row per group, and the
 * right shows one row per group with its tags. Categories are fetched once on create. Success
 * refills groups in place and selects the first group. select sets each group's selected flag,
 * refreshes the left list and scrolls the right list so the chosen group's row sits at the top.
 * This works because a row's position is the same in both lists.
 */
package com.valmebex.roki.ui.view.recipeclassify;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elsaria.Callback;
import com.elsaria.ui.UIService;
import com.elsaria.ui.ext.BasePage;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.common.pojos.Group;
import com.valmebex.roki.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Recipe categories: the groups on the left; on the right every group with its tag grid, a tag
 * opening its recipes. Tapping a group selects it and scrolls its tags into view.
 */
public class RecipeClassifyPage extends BasePage {

    @BindView(R.id.home_recipe_live_title)
    TextView home_recipe_live_title;
    @BindView(R.id.home_recipe_live_imgv_return)
    ImageView home_recipe_live_imgv_return;
    @BindView(R.id.rv_primary)
    RecyclerView rv_primary;
    @BindView(R.id.rv_secondary)
    RecyclerView rv_secondary;

    /**
     * Changed only in place, so both adapters keep seeing the current contents.
     */
    private final List<Group> groups = new ArrayList<>();
    private PrimaryListAdapter primaryListAdapter;
    private SecondListAdapter secondListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_recipe_classify, container, false);
        ButterKnife.bind(this, view);
        home_recipe_live_title.setText("菜谱分类");
        primaryListAdapter = new PrimaryListAdapter(R.layout.item_recipe_tag_adapter_primary, groups);
        // A tap on a left row selects that group.
        primaryListAdapter.setOnItemClickListener((adapter, v, position) -> select(position));
        rv_primary.setLayoutManager(new LinearLayoutManager(cx));
        rv_primary.setAdapter(primaryListAdapter);
        secondListAdapter = new SecondListAdapter(R.layout.item_recipe_tag_adapter_secondary, groups, 3);
        rv_secondary.setLayoutManager(new LinearLayoutManager(cx));
        rv_secondary.setAdapter(secondListAdapter);
        RokiRestHelper.getRecipeClassify(new Callback<List<Group>>() {
            @Override
            public void onSuccess(List<Group> data) {
                groups.clear();
                groups.addAll(data);
                // Only the right list is notified here; the left list is refreshed inside
                // select(0), which returns early when the data is empty.
                secondListAdapter.notifyDataSetChanged();
                select(0);
            }

            // A failure changes nothing, so on first load both lists stay empty.
            @Override
            public void onFailure(Throwable t) {
            }
        });
        return view;
    }

    private void select(int position) {
        // The guard covers an empty list and positions past the end.
        if (position >= groups.size()) {
            return;
        }
        for (int i = 0; i < groups.size(); i++) {
            // Every flag is rewritten, so only the chosen group stays selected.
            groups.get(i).selected = i == position;
        }
        // A full refresh is used because any row's flag may have changed. The right list is then
        // scrolled so the group's row sits at the top.
        primaryListAdapter.notifyDataSetChanged();
        ((LinearLayoutManager) rv_secondary.getLayoutManager()).scrollToPositionWithOffset(position, 0);
    }

    /**
     * The return arrow pops this page off the page stack.
     */
    @OnClick(R.id.home_recipe_live_imgv_return)
    public void OnClickLeft() {
        UIService.getInstance().popBack();
    }
}
