/*
 * Shows the user's saved addresses in a swipeable list, with a right-side delete action on each
 * row, and opens the edit screen to add a new one. The list is fetched through UserInfoApi on
 * every onResume, so it reloads after returning from the edit screen. onSuccess switches between
 * the empty-state layout and the list-with-add-button layout before handing the rows to the
 * adapter. Deleting goes through CloudHelper and refetches the whole list when it succeeds.
 */
package com.valmebex.roki.ui.activity3.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.elsaria.Callback;
import com.elsaria.plat.io.cloud.CloudHelper;
import com.elsaria.plat.pojos.RCReponse;
import com.valmebex.roki.R;
import com.valmebex.roki.net.OnRequestListener;
import com.valmebex.roki.net.request.api.UserInfoApi;
import com.valmebex.roki.net.request.bean.GetAreaListBean;
import com.valmebex.roki.net.request.bean.PostAddEditAddressParam;
import com.valmebex.roki.ui.activity3.AppActivity;
import com.valmebex.roki.ui.activity3.device.base.other.VerticalItemDecoration;
import com.valmebex.roki.ui.activity3.mine.adapter.RvMultiAddressListItemAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

public class AddressListActivity extends AppActivity implements OnRequestListener {

    private UserInfoApi userInfoApi;
    private ImageView img_back;
    private SwipeMenuRecyclerView rv_address;
    private LinearLayout ll_empty;
    private TextView btn_empty_add;
    private LinearLayout ll_add;
    private TextView btn_add_address;
    private RvMultiAddressListItemAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_list;
    }

    @Override
    protected void initView() {
        img_back = findViewById(R.id.img_back);
        rv_address = findViewById(R.id.rv_address);
        ll_empty = findViewById(R.id.ll_empty);
        btn_empty_add = findViewById(R.id.btn_empty_add);
        ll_add = findViewById(R.id.ll_add);
        btn_add_address = findViewById(R.id.btn_add_address);

        setOnClickListener(img_back, btn_empty_add, btn_add_address);

        adapter = new RvMultiAddressListItemAdapter(this);
        // Every row gets exactly one right-side item, a 60dp-wide, full-height delete button. The
        // position argument is not used, so all rows look the same.
        SwipeMenuCreator mSwipeMenuCreator = (leftMenu, rightMenu, position) -> {
            SwipeMenuItem deleteItem;
            deleteItem = new SwipeMenuItem(getContext())
                    .setText("删除")
                    .setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_item_bg_del))
                    .setTextColor(getResources().getColor(R.color.white))
                    .setTextSize(14)
                    .setWidth((int) getContext().getResources().getDimension(R.dimen.dp_60))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);
        };

        SwipeMenuItemClickListener menuItemClickListener = menuBridge -> {
            // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
            menuBridge.closeMenu();
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            // The swipe position indexes the adapter's current data, so the id of that row's
            // PostAddEditAddressParam is the one sent for deletion.
            PostAddEditAddressParam item = adapter.getItem(adapterPosition);
            // On success the list is fetched again rather than the row being removed locally; a
            // failed delete leaves the list as it is and shows a short message.
            CloudHelper.deleteMyAddress(item.id, new Callback<RCReponse>() {
                @Override
                public void onSuccess(RCReponse rcReponse) {
                    userInfoApi.getListMyAddress();
                }

                @Override
                public void onFailure(Throwable t) {
                    ToastUtils.showShort("删除失败");
                }
            });

        };
        rv_address.setSwipeMenuItemClickListener(menuItemClickListener);
        rv_address.setSwipeMenuCreator(mSwipeMenuCreator);
        rv_address.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_address.addItemDecoration(new VerticalItemDecoration(16, getContext()));
        rv_address.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // onResume calls this object, so it has to be set before the first resume.
        userInfoApi = new UserInfoApi(this);
    }

    @Override
    public void onClick(View v) {
        if (img_back.equals(v)) {
            finish();
        } else if (btn_empty_add.equals(v)) {
            // Both buttons open the edit screen without an "Address" extra, so that screen runs in
            // add mode.
            ActivityUtils.startActivity(AddressEditActivity.class);
        } else if (btn_add_address.equals(v)) {
            ActivityUtils.startActivity(AddressEditActivity.class);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on each resume covers the first load and also picks up adds or edits made on
        // the edit screen.
        userInfoApi.getListMyAddress();
    }

    @Override
    public void onFailure(int what, int code, String msg, Object bean) {

    }

    @Override
    public void onSuccess(int what, int code, Object bean) {
        if (what == UserInfoApi.getListMyAddressCodeCode) {
            GetAreaListBean getAreaListBean = (GetAreaListBean) bean;
            List<PostAddEditAddressParam> datas = getAreaListBean.data;
            // With at least one address the empty view is hidden and the add bar is shown, and
            // with none it is the reverse. For example, if a refetch after deleting the last
            // address returns an empty list, the empty view comes back.
            if (!datas.isEmpty()) {
                ll_empty.setVisibility(View.GONE);
                ll_add.setVisibility(View.VISIBLE);
            } else {
                ll_empty.setVisibility(View.VISIBLE);
                ll_add.setVisibility(View.GONE);

            }
            // The adapter takes the fetched list as its data, replacing the previous rows.
            adapter.setNewInstance(datas);
        } else if (what == UserInfoApi.deleteMyAddressCode) {
            // A delete reported through UserInfoApi also triggers a full refetch, the same as the
            // CloudHelper delete path.
            userInfoApi.getListMyAddress();
        }
    }

    @Override
    public void onSaveCache(int what, int code, Object bean) {

    }
}
