/*
 * Shows cooking suggestions for one stove function. initView sets up a vertical RecyclerView and
 * its adapter, and dealData reads a type code and a StoveCookRuleBean from the inherited bundle,
 * then gives one of the bean's three menu lists to that adapter. dealData uses mAdapter, so it
 * relies on initView having run first.
 */
package com.valmebex.roki.ui.activity3.device.stove;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmebex.roki.R;
import com.valmebex.roki.model.bean.StoveCookRuleBean;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseFuntionActivity;
import com.valmebex.roki.ui.activity3.device.base.other.VerticalItemDecoration;
import com.valmebex.roki.ui.activity3.device.stove.adapter.RvStoveCookRuleAdapter;

import java.util.ArrayList;
import java.util.List;

public class StoveCooRuleActivity extends DeviceBaseFuntionActivity {
    /**
     * Bundle key for the int that picks which menu list is shown. A missing key is read as -1.
     */
    public static final String COOKRULE_TYPE = "cook_rule_type";
    /**
     * Bundle key for the Serializable StoveCookRuleBean that holds all three menu lists.
     */
    public static final String COOKRULE = "cook_rule";
    private RecyclerView mRecyclerView;
    private RvStoveCookRuleAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stove_coo_rule;
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.rv_function);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.addItemDecoration(new VerticalItemDecoration(12, this));
        mAdapter = new RvStoveCookRuleAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void dealData() {
        setTitle(deviceConfigurationFunction.functionName + "烹饪建议");
        // The default of -1 makes a missing type fall into the same case as type 2.
        int type = bundle.getInt(COOKRULE_TYPE,-1);
        StoveCookRuleBean cookRule = (StoveCookRuleBean) bundle.getSerializable(COOKRULE);
        List<StoveCookRuleBean.MenuListBean.MenuListItemBean> modelList = new ArrayList<>();
        // -1 and 2 map to modelList_1, 1 to modelList_2, and 0 to modelList_3. Any other value,
        // for example 5, keeps the empty ArrayList from above, so the adapter shows no items.
        switch (type){
            case -1:
            case 2:
                modelList = cookRule.menuList.modelList_1;
                break;
            case 1:
                modelList = cookRule.menuList.modelList_2;
                break;
            case 0:
                modelList = cookRule.menuList.modelList_3;
                break;
        }
        mAdapter.setNewInstance(modelList);
    }
}
