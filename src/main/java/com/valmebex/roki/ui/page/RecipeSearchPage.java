/*
 * Shows recipe search results in a two-column grid fed by CameraViewModel's recipe list LiveData.
 * search sends the word as materialName and the guid argument, or an empty string, as deviceGuid
 * to the model's query. The observer swaps the grid's contents and shows the empty view when the
 * result is null or empty. When useH5SearchResult is set and the food channel resolves to a URL,
 * the page opens that web page and finishes its activity instead of searching here. Optional
 * ingredient tags from "keys" each run the search again with their word.
 */
package com.valmebex.roki.ui.page;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ui.device.camera.CameraViewModel;
import com.valmebex.roki.jetpack.ui.device.healthrecipe.adapter.HealthRecipeListAdapter;
import com.valmebex.roki.ui.activity3.recipedetail.RecipeDetailActivity;
import com.valmebex.roki.ui.page.login.MyBasePage;
import com.valmebex.roki.ui.view.RecipeSearchTitleView;
import com.valmebex.roki.utils.ActivityWebViewLauncher;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Recipe search results (hosted by RecipSearchResultActivity): the recipes the cloud's recipe query
 * finds for the word "text" (on the device "guid" when given); recognized ingredients "keys" show as
 * tags that search again. A recipe opens its detail. With "useH5SearchResult" (the food channel's
 * search) the food channel's own result page opens instead.
 */
public class RecipeSearchPage extends MyBasePage<FragmentActivity> {

    RecipeSearchTitleView title;
    RecyclerView rvSearchRecipe;
    View emptyRootView;
    TagFlowLayout tflRecognition;
    RelativeLayout float_act_timer;
    RelativeLayout rlContent;
    TextView tv_countdown, tv_state, tv_opp_add;
    ImageView img_act_back;
    LinearLayout ll_recognition_empty;

    private final HealthRecipeListAdapter adapter = new HealthRecipeListAdapter(R.layout.health_recipe_list_item_card, null);
    /**
     * Created in initView and used by search, so search depends on initView having run.
     */
    private CameraViewModel model;

    @Override
    protected int getLayoutId() {
        return R.layout.page_recipe_search;
    }

    @Override
    protected void initView() {
        // These start hidden: the empty view until a result comes back empty, and the tags until
        // "keys" are given.
        for (View v : new View[]{emptyRootView, tflRecognition, float_act_timer, ll_recognition_empty}) {
            v.setVisibility(View.GONE);
        }
        img_act_back.setOnClickListener(v -> activity.onBackPressed());
        title.findViewById(R.id.search_return).setOnClickListener(v -> activity.onBackPressed());
        rvSearchRecipe.setLayoutManager(new GridLayoutManager(activity, 2));
        rvSearchRecipe.setAdapter(adapter);
        adapter.setOnItemClickListener((a, v, position) -> {
            Bundle args = args();
            // Each tap reads the current arguments; the statistics type is passed even when it is
            // null, and guid only when it is present.
            Intent intent = new Intent(activity, RecipeDetailActivity.class).putExtra("Id", adapter.getItem(position).getId());
            intent.putExtra("RecipeDataStatisticsType", args.getString("RecipeDataStatisticsType"));
            if (args.getString("guid") != null) intent.putExtra("guid", args.getString("guid"));
            startActivity(intent);
        });
        EditText edit = title.findViewById(R.id.edtSearch);
        edit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            search(title.getWord());
            return true;
        });
        model = new ViewModelProvider(this).get(CameraViewModel.class);
        // Each result replaces the whole grid, so only the latest search's recipes show.
        model.getRecipeList().observe(this, list -> {
            adapter.setNewInstance(list);
            emptyRootView.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    protected void initData() {
        Bundle args = args();
        String word = args.getString("text");
        // h5ResultUrl returns null when the channel has no URL, and then the page falls through to
        // the search here even with the flag set.
        String h5 = args.getBoolean("useH5SearchResult") ? h5ResultUrl(word) : null;
        if (h5 != null) {
            ActivityWebViewLauncher.start(activity, h5);
            // Finishing closes the hosting activity so the web page takes its place instead of
            // opening on top of it.
            activity.finish();
            return;
        }
        ArrayList<String> keys = args.getStringArrayList("keys");
        if (keys != null && !keys.isEmpty()) {
            tflRecognition.setVisibility(View.VISIBLE);
            tflRecognition.setAdapter(new TagAdapter<String>(keys) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.search_show, tflRecognition, false);
                    tv.setText(s);
                    return tv;
                }
            });
            tflRecognition.setOnTagClickListener((view, position, parent) -> {
                search(keys.get(position));
                return true;
            });
        }
        ((EditText) title.findViewById(R.id.edtSearch)).setText(word);
        // A null or empty word sends no query, so the grid stays empty and the empty view stays
        // hidden.
        search(word);
    }

    /** The food channel's search result page for the word, or null when the channel has no URL yet. */
    private static String h5ResultUrl(String word) {
        // A null word becomes an empty keyword; Uri.encode escapes reserved characters, so a
        // space, for example, becomes %20.
        return SelectThemeDetailPage.foodChannelUrl("#/search/result?keyword=" + Uri.encode(word == null ? "" : word));
    }

    private Bundle args() {
        return getArguments() == null ? new Bundle() : getArguments();
    }

    void search(String word) {
        if (TextUtils.isEmpty(word)) return;
        HashMap<String, Object> query = new HashMap<>();
        query.put("materialName", word);
        String guid = args().getString("guid");
        // An empty string stands for "no device" when the arguments have no guid.
        query.put("deviceGuid", guid == null ? "" : guid);
        model.getRecipeQuery(query);
    }
}
