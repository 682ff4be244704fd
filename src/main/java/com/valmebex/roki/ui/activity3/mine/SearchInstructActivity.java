/*
 * Search entry screen for device instruction manuals: a word reported by the title view, or a tap
 * on one of up to six history tags, opens SearchInstructResultActivity with that key and the
 * "type" extra this screen received. On every onResume a logged-on user's history is requested
 * from UserInfoApi, and the reply arrives in onSuccess, which fills the tag layout. The delete
 * icon asks for confirmation, then asks the API to clear history, and the block is hidden only
 * when that request succeeds. onResume and onSuccess rely on mUserInfoApi and ll_history, so
 * initView must have set them first.
 */
package com.valmebex.roki.ui.activity3.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.common.base.Strings;
import com.elsaria.plat.Plat;
import com.elsaria.utils.api.SoftInputUtils;
import com.valmebex.roki.R;
import com.valmebex.roki.factory.RokiDialogFactory;
import com.valmebex.roki.jetpack.ext.StringExtKt;
import com.valmebex.roki.jetpack.ext.ViewExtKt;
import com.valmebex.roki.listener.IRokiDialog;
import com.valmebex.roki.net.OnRequestListener;
import com.valmebex.roki.net.request.api.UserInfoApi;
import com.valmebex.roki.net.request.bean.GetSearchInstructKeyBean;
import com.valmebex.roki.ui.activity3.AppActivity;
import com.valmebex.roki.ui.view.RecipeSearchTitleView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

/**
 * @description （设备说明书）搜索页面
 */
public class SearchInstructActivity extends AppActivity implements OnRequestListener {
    /**
     * Read from the "type" extra in initData and passed unchanged to every result screen this page
     * opens; it is null if the activity was started without that extra.
     */
    private String type;
    private RecipeSearchTitleView title;
    private UserInfoApi mUserInfoApi;
    private LinearLayout ll_history;
    private TagFlowLayout tag_layout;
    private ImageView iv_delete_search_history;

    /**
     * Entry point that puts the "type" extra under the same key initData reads back.
     */
    public static void start(Context context, String type) {
        Intent intent = new Intent(context, SearchInstructActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        mUserInfoApi = new UserInfoApi(this);
        ll_history = findViewById(R.id.ll_history);
        iv_delete_search_history = findViewById(R.id.iv_delete_search_history);
        // The icon only opens a confirmation dialog; the actual clearing happens in its OK
        // handler.
        iv_delete_search_history.setOnClickListener(v -> onDeleteSearchHistory());
        tag_layout = findViewById(R.id.tag_layout);
        title = findViewById(R.id.title_sear);
        title.setEditHint(" 请输入设备型号（如5068S）");
        // Only onWordChanged does anything; cancel and return are left empty because back
        // navigation is handled by the search_return listener below.
        RecipeSearchTitleView.OnCancelSearchCallback callback = new RecipeSearchTitleView.OnCancelSearchCallback() {
            @Override
            public void onWordChanged(String word) {
                onSearchWord(word);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onSearchReturn() {

            }
        };
        // Replaces the click on the title view's own return button: it hides the keyboard and
        // clears the fullscreen flag before finishing this screen.
        title.findViewById(R.id.search_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoftInputUtils.hide((Activity) getContext());
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // 清除全屏标志
                finish();
            }
        });
        title.setOnCancelSearchCallback(callback);
        // Hides the keyboard first so it is not left open over the tips page.
        findViewById(R.id.tv_search_tips).setOnClickListener(v -> {
            SoftInputUtils.hide(getActivity());
            InstructSearchTipsActivity.start(getContext());
        });
    }

    private void onDeleteSearchHistory() {
        KeyboardUtils.hideSoftInput((Activity) getContext());
        IRokiDialog dialog = RokiDialogFactory.createDialogByType(getContext(), 1026);
        dialog.setTitleText("确定要删除搜索记录吗？");
        // The dialog is shown before its buttons are set; the cancel listener does nothing itself.
        dialog.show();
        dialog.setCancelBtn(R.string.can_btn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        dialog.setOkBtn(R.string.ok_btn, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes at once, but the history block is hidden only later, when
                // onSuccess receives clearInstrucHistoryCode; since onFailure is empty, a failed
                // clear leaves the tags on screen.
                dialog.dismiss();
                mUserInfoApi.clearInstrucHistory();
            }
        });
    }

    @Override
    protected void initData() {
        type = getIntent().getStringExtra("type");
    }


    /**
     * Null or empty words are ignored, so clearing the edit box opens nothing; each non-empty word
     * starts a new result activity on top of this one.
     */
    void onSearchWord(String key) {
        if (Strings.isNullOrEmpty(key)) {
            return;
        }
        SearchInstructResultActivity.start(getContext(), key, type);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_instruct;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A logged-out user never sees history. A logged-in user refetches on each resume, so
        // coming back from a result page shows the updated list.
        if (Plat.accountService.isLogon()) {
            mUserInfoApi.getInstrucHistory();
        } else {
            ll_history.setVisibility(View.GONE);
        }
    }

    /**
     * Shows at most the first six keys, each cut by getMaxLengthString to 9 characters; for
     * example, 10 keys give 6 tags. A null or empty list hides the whole block.
     */
    private void initHistoryData(List<String> data) {
        if (data == null || data.size() == 0) {
            ll_history.setVisibility(View.GONE);
        } else {
            ll_history.setVisibility(View.VISIBLE);
            List<String> searchHistory = data;
            if (searchHistory.size() > 6) {
                // subList keeps the same indexes as data, so tag position n still matches
                // data.get(n) in the click handler below.
                searchHistory = searchHistory.subList(0, 6);
            }
            tag_layout.setAdapter(new TagAdapter<String>(searchHistory) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.search_show, tag_layout, false);
                    ViewExtKt.radius(tv, SizeUtils.dp2px(13));
                    tv.setText(StringExtKt.getMaxLengthString(s, 9));
                    return tv;
                }
            });
            tag_layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    if (data != null && data.size() > 0) {
                        // Searches with the full key from data, not the shortened tag text.
                        SearchInstructResultActivity.start(getContext(), data.get(position), type);
                    }
                    // Returning true marks the tag click as handled.
                    return true;
                }
            });
        }
    }

    @Override
    public void onSuccess(int what, int resultCode, Object bean) {
        // The request code in what tells the two API replies apart.
        if (what == UserInfoApi.getInstrucHistoryCode) {
            GetSearchInstructKeyBean res = (GetSearchInstructKeyBean) bean;
            List<String> historyKey = res.data;
            initHistoryData(historyKey);
        } else if (what == UserInfoApi.clearInstrucHistoryCode) {
            ll_history.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(int what, int errorCode, String msg, Object result) {

    }

    @Override
    public void onSaveCache(int what, int resultCode, Object bean) {

    }
}
