/*
 * Shows device instruction search results in a two-column grid. The keyword arrives in the
 * "deviceType" extra, is placed in the title's edit box, and is sent to
 * UserInfoApi.getListInstruDeviceType at the end of initView; later words from the title view are
 * sent the same way on this screen. The reply reaches onSuccess, which flattens each category's
 * child devices into GetMyDeviceInstructListBean.Data items for MyDeviceInstructAdapter, or shows
 * the empty view when no categories come back. The "type" extra goes to the adapter, which puts it
 * into the instruction page URL.
 */
package com.valmebex.roki.ui.activity3.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Strings;
import com.elsaria.utils.api.SoftInputUtils;
import com.valmebex.roki.R;
import com.valmebex.roki.net.OnRequestListener;
import com.valmebex.roki.net.request.api.UserInfoApi;
import com.valmebex.roki.net.request.bean.GetDeviceInstructListBean;
import com.valmebex.roki.net.request.bean.GetMyDeviceInstructListBean;
import com.valmebex.roki.ui.activity3.AppActivity;
import com.valmebex.roki.ui.activity3.mine.adapter.MyDeviceInstructAdapter;
import com.valmebex.roki.ui.citypicker.adapter.decoration.GridItemDecoration;
import com.valmebex.roki.ui.view.RecipeSearchTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description （设备说明书）搜索结果页面
 */

public class SearchInstructResultActivity extends AppActivity implements OnRequestListener {
    /**
     * Set once in initView before the adapter is built, and handed to that adapter's constructor.
     */
    private String type;
    MyDeviceInstructAdapter adapter;
    UserInfoApi mUserInfoApi;
    private EditText edtSearch;
    private RecyclerView rv_result;
    private LinearLayout ll_empty;
    private TextView tv_search_tips;
    private RecipeSearchTitleView title_sear;

    /**
     * The keyword is stored under the key "deviceType"; initView reads it back under that same
     * key.
     */
    public static void start(Context context, String keyword, String type) {
        Intent intent = new Intent(context, SearchInstructResultActivity.class);
        intent.putExtra("deviceType", keyword);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    protected void initView() {
        mUserInfoApi = new UserInfoApi(this);
        String keyword = getIntent().getStringExtra("deviceType");
        type = getIntent().getStringExtra("type");
        title_sear = findViewById(R.id.title_sear);
        title_sear.setEditHint(" 请输入设备型号（如5068S）");
        rv_result = findViewById(R.id.rv_result);
        // Two columns here, and the decoration below is also given a span count of 2; the two
        // numbers have to stay equal for the spacing to line up.
        rv_result.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
        int grid_layout_spacing = getContext().getResources().getDimensionPixelSize(R.dimen.cp_grid_item_space);
        rv_result.addItemDecoration(new GridItemDecoration(2, grid_layout_spacing));
        adapter = new MyDeviceInstructAdapter(type);
        rv_result.setAdapter(adapter);

        edtSearch = title_sear.findViewById(R.id.edtSearch);

        ll_empty = findViewById(R.id.ll_empty);
        findViewById(R.id.tv_search_tips).setOnClickListener(v -> {
            SoftInputUtils.hide(getActivity());
            InstructSearchTipsActivity.start(getContext());
        });

        // The keyword must be non-null here, because its length is read to put the cursor at the
        // end of the text.
        edtSearch.setText(keyword);
        edtSearch.setSelection(keyword.length());
        title_sear.setShowSoftInput(false);

        title_sear.setOnCancelSearchCallback(new RecipeSearchTitleView.OnCancelSearchCallback() {
            @Override
            public void onWordChanged(String word) {
                // Long input is cut to its first 64 characters before searching; for example, a
                // 70-character word is searched as characters 0 to 63.
                if (word.length() > 64) {
                    word = word.substring(0, 64);
                }
                onSearchWord(word);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onSearchReturn() {

            }
        });
        title_sear.findViewById(R.id.search_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoftInputUtils.hide((Activity) getContext());
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // 清除全屏标志
                finish();
            }
        });
        // Initial search for the keyword passed in; the reply arrives in onSuccess.
        mUserInfoApi.getListInstruDeviceType(keyword);
    }

    @Override
    protected void initData() {
    }

    /**
     * Empty words are ignored. Unlike the entry screen, a new word re-queries in place instead of
     * opening another activity.
     */
    void onSearchWord(String key) {
        if (Strings.isNullOrEmpty(key)) {
            return;
        }
        mUserInfoApi.getListInstruDeviceType(key);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_instruct_result;
    }

    @Override
    public void onSuccess(int what, int resultCode, Object bean) {
        if (what == UserInfoApi.listInstruDeviceTypeCode) {
            GetDeviceInstructListBean res = (GetDeviceInstructListBean) bean;
            List<GetDeviceInstructListBean.Data> list = res.data;
            // When no categories come back, the empty view replaces the grid; the adapter keeps
            // its old items, which are just hidden.
            if (list.isEmpty()) {
                ll_empty.setVisibility(View.VISIBLE);
                rv_result.setVisibility(View.GONE);
            } else {
                // Flattens categories into one list in category order, then device order; for
                // example, categories with 3 and 2 devices give 5 grid cells.
                List<GetMyDeviceInstructListBean.Data> myDataList = new ArrayList<>();
                for (GetDeviceInstructListBean.Data data : list) {
                    List<GetDeviceInstructListBean.Device> childs = data.childs;
                    for (GetDeviceInstructListBean.Device device : childs) {
                        GetMyDeviceInstructListBean.Data myData = new GetMyDeviceInstructListBean.Data();
                        myData.deviceType = device.deviceType;
                        myData.displayType = device.displayType;
                        myData.deviceCategory = device.deviceCategory;
                        myData.deviceCategoryName = device.deviceCategoryName;
                        myData.iconUrl = device.iconUrl;
                        myData.instrucImage = device.instrucImage;
                        myData.instrucStatus = device.instrucStatus;
                        myDataList.add(myData);
                    }
                }

                ll_empty.setVisibility(View.GONE);
                rv_result.setVisibility(View.VISIBLE);
                // setNewInstance replaces the previous result list completely.
                adapter.setNewInstance(myDataList);
            }
        }
    }

    @Override
    public void onFailure(int what, int errorCode, String msg, Object result) {

    }

    @Override
    public void onSaveCache(int what, int resultCode, Object bean) {

    }
}
