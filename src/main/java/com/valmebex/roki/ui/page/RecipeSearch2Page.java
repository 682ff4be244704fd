/*
 * Runs a recipe search from a search bar and keeps a most-recent-first history of up to ten words
 * in SharedPreferences under one key. A search can come from the keyboard's search action, a
 * tapped history tag or a word passed in the arguments. Each goes through search, which updates
 * the stored history, redraws the tags and opens the results activity. The results activity gets a
 * copy of this page's arguments plus the word under "text". history() reads the stored string on
 * every call, so the tags always reflect the last write.
 */
package com.valmebex.roki.ui.page;

import android.content.Intent;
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

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.recipedetail.RecipSearchResultActivity;
import com.valmebex.roki.ui.page.login.MyBasePage;
import com.valmebex.roki.ui.view.MaxLineTagFlowLayout;
import com.valmebex.roki.ui.view.RecipeSearchTitleView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Recipe search (page "RecipeSearch2"): the search bar and the local search history. A search
 * opens {@link RecipSearchResultActivity} with the page's arguments plus the word as "text";
 * argument KEY_WORD (the H5 bridge's RecipeSearch2Activity gives it as searchKey) fills the bar and searches at once.
 */
public class RecipeSearch2Page extends MyBasePage<FragmentActivity> {

    /**
     * The whole history is one preference string, with words joined by newlines; history() splits
     * it back into a list.
     */
    private static final String SP_HISTORY = "recipe_search_history";
    /**
     * When a new word would make 11 entries, the oldest one is dropped.
     */
    private static final int MAX_HISTORY = 10;

    RecipeSearchTitleView title;
    TagFlowLayout id_cooked;
    RecyclerView rvAssociative;
    RelativeLayout llSearchHistory;
    LinearLayout llHot;
    MaxLineTagFlowLayout tflHot;
    ImageView ivDeleteSearchHistory;
    View emptyRootView;
    RecyclerView rv_01, rv_02, rv_03;
    LinearLayout ll_01, ll_02, ll_03;
    RelativeLayout float_act_timer;
    TextView tv_countdown, tv_state, tv_opp_add;
    ImageView img_act_back;
    NestedScrollView nsv;

    @Override
    protected int getLayoutId() {
        return R.layout.page_recipe_search2;
    }

    @Override
    protected void initView() {
        // Hot words, suggestions and the recommendation rows have no source here; they stay hidden.
        for (View v : new View[]{llHot, rvAssociative, ll_01, ll_02, ll_03, float_act_timer, emptyRootView}) {
            v.setVisibility(View.GONE);
        }
        img_act_back.setOnClickListener(v -> activity.onBackPressed());
        title.setOnCancelSearchCallback(new RecipeSearchTitleView.OnCancelSearchCallback() {
            @Override
            public void onWordChanged(String word) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onSearchReturn() {
                activity.onBackPressed();
            }
        });
        EditText edit = title.findViewById(R.id.edtSearch);
        edit.setOnEditorActionListener((v, actionId, event) -> {
            // Other editor actions return false, so the editor's default handling still runs for
            // them.
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            search(title.getWord());
            return true;
        });
    }

    @Override
    protected void initData() {
        showHistory();
        // KEY_WORD wins; searchKey is used only when KEY_WORD has no value.
        String word = getArguments() == null ? null
                : getArguments().getString("KEY_WORD", getArguments().getString("searchKey"));
        if (!TextUtils.isEmpty(word)) {
            ((EditText) title.findViewById(R.id.edtSearch)).setText(word);
            search(word);
        }
    }

    void search(String word) {
        if (TextUtils.isEmpty(word)) return;
        KeyboardUtils.hideSoftInput(activity);
        List<String> history = history();
        // Removing before inserting keeps each word once and moves a repeat to the front: history
        // [b, a, c] plus a search for a gives [a, b, c].
        history.remove(word);
        history.add(0, word);
        // subList is a view of the list, which is fine here because join reads it right away.
        if (history.size() > MAX_HISTORY) history = history.subList(0, MAX_HISTORY);
        SPUtils.getInstance().put(SP_HISTORY, TextUtils.join("\n", history));
        showHistory();
        // The Bundle is copied so adding "text" does not change this page's own arguments for
        // later searches.
        Bundle args = getArguments() == null ? new Bundle() : new Bundle(getArguments());
        args.putString("text", word);
        startActivity(new Intent(activity, RecipSearchResultActivity.class).putExtra("BOUNDLE", args));
    }

    public void onDeleteSearchHistory() {
        // With the key removed, history() returns an empty list and showHistory hides the history
        // block.
        SPUtils.getInstance().remove(SP_HISTORY);
        showHistory();
    }

    private List<String> history() {
        String saved = SPUtils.getInstance().getString(SP_HISTORY, "");
        // An empty stored string gives an empty list instead of one empty word. The ArrayList copy
        // lets search call remove and add, which the fixed-size Arrays.asList list would reject.
        return TextUtils.isEmpty(saved) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(saved.split("\n")));
    }

    private void showHistory() {
        List<String> history = history();
        llSearchHistory.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
        // A new adapter is built on each redraw from a fresh read of the stored history.
        id_cooked.setAdapter(new TagAdapter<String>(history) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.search_show, id_cooked, false);
                tv.setText(s);
                return tv;
            }
        });
        // The listener captures this call's list, so a tapped position matches the tag drawn from
        // the same list.
        id_cooked.setOnTagClickListener((view, position, parent) -> {
            search(history.get(position));
            return true;
        });
    }
}
