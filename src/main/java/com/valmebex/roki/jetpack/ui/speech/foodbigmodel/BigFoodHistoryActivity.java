/*
 * Shows the user's chat history as a swipeable list where each entry can be opened or deleted, and
 * offers a way to start a new chat. initView wires the adapter, the swipe delete menu and the
 * click handlers. initData then loads the first page through the view model and sends a page-view
 * statistic. Picking a row or the new-chat icon finishes the screen with result code 101 and an
 * itemId extra, which holds the row's id or 0. Deletes go through the view model and change the
 * list only after the call completes.
 */
package com.valmebex.roki.jetpack.ui.speech.foodbigmodel;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.toast.ToastUtils;
import com.elsaria.Callback2;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.adapter.ChatHistoryAdapter;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatPageBean;
import com.valmebex.roki.ui.activity3.AppActivity;
import com.valmebex.roki.ui.activity3.device.base.other.VerticalItemDecoration;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.HashMap;

import skin.support.content.res.SkinCompatResources;

public class BigFoodHistoryActivity extends AppActivity {

    private ChatHistoryAdapter mAdapter;
    private ImageView img_edit;
    private SwipeMenuRecyclerView rv_chart_his;
    private LinearLayout ll_empt;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_big_food_history;
    }

    private BigFoodViewModel viewModel;

    @Override
    protected void initView() {
        // The view model is scoped to this activity. It is created first because both initData and
        // deleteItem depend on it.
        viewModel = new ViewModelProvider(this).get(BigFoodViewModel.class);
        img_edit = findViewById(R.id.img_edit);
        img_edit.setImageResource(R.mipmap.img_new_chat);
        // Resizes the title-bar icon to 26dp by 26dp, converted to pixels for the current screen
        // density.
        ViewGroup.LayoutParams layoutParams = img_edit.getLayoutParams();
        layoutParams.width = SizeUtils.dp2px(26);
        layoutParams.height = SizeUtils.dp2px(26);
        img_edit.setLayoutParams(layoutParams);

        ll_empt = findViewById(R.id.ll_empt);
        rv_chart_his = findViewById(R.id.rv_chart_his);
        rv_chart_his.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rv_chart_his.addItemDecoration(new VerticalItemDecoration(8, getContext()));
        mAdapter = new ChatHistoryAdapter();
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                // Returns the tapped row's id to the caller under itemId. The value i is the
                // adapter position, so getItem(i) is the entry that was shown in that row.
                setResult(101, new Intent().putExtra("itemId", mAdapter.getItem(i).id));
                finish();
            }
        });

        // Every row gets the same single right-side delete action, 68dp square. Its background
        // drawable is resolved through SkinCompatResources so that it follows the active skin.
        SwipeMenuCreator mMenuCreator = (leftMenu, rightMenu, viewHolder) -> {
            SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                    .setText("删除")
                    .setBackground(SkinCompatResources.getDrawable(getContext(), R.drawable.shape_item_bg_del_e95520))
                    .setTextColor(getResources().getColor(R.color.white))
                    .setTextSize(14)
                    .setWidth((int) getContext().getResources().getDimension(R.dimen.dp_68))
                    .setHeight((int) getContext().getResources().getDimension(R.dimen.dp_68));
            rightMenu.addMenuItem(deleteItem);
        };

        SwipeMenuItemClickListener mMenuItemClickListener = menuBridge -> {
            // The menu is closed first. The position read here is carried into deleteItem and used
            // only when the delete call completes.
            menuBridge.closeMenu();
            int adapterPosition = menuBridge.getAdapterPosition();
            deleteItem(mAdapter.getItem(adapterPosition).id, adapterPosition);
        };
        rv_chart_his.setSwipeMenuItemClickListener(mMenuItemClickListener);
        rv_chart_his.setSwipeMenuCreator(mMenuCreator);

        rv_chart_his.setAdapter(mAdapter);
        setOnClickListener(R.id.img_edit, R.id.iv_back);
    }

    @Override
    protected void initData() {
        setTitle("历史记录");
        //分页查询历史记录列表
        HashMap<String, Object> map = new HashMap<>();
        // Only the first page of up to 100 entries is requested, so older history is not loaded by
        // this screen.
        map.put("pageNum", 1);
        map.put("pageSize", 100);
        viewModel.getChatPage(map, new Callback2<ChatPageBean>() {
            @Override
            public void onCompleted(ChatPageBean bean) {
                // addData appends rather than replaces, so the list depends on initData running
                // once per activity. When the page has no entries, the empty-state layout takes
                // the list's place.
                mAdapter.addData(bean.list);
                if (bean.list.isEmpty()) {
                    rv_chart_his.setVisibility(View.GONE);
                    ll_empt.setVisibility(View.VISIBLE);
                } else {
                    rv_chart_his.setVisibility(View.VISIBLE);
                    ll_empt.setVisibility(View.GONE);
                }
            }
        });

        // Sends a page-view event: eventId names the event, and the nested params map carries the
        // source label.
        HashMap<String, Object> params = new HashMap<>();
        params.put("eventSource", "历史记录");
        HashMap<String, Object> map1 = new HashMap<>();
        map1.put("eventId", "roki_history_pv");
        map1.put("pathType", 1);
        map1.put("params", params);
        RokiRestHelper.getDataStatistics(map1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_edit:
                // An itemId of 0 is returned in place of a row id, with the same result code 101.
                // A create-conversation statistic is sent before the screen finishes.
                setResult(101, new Intent().putExtra("itemId", 0));
                //上传统计
                HashMap<String, Object> param = new HashMap<>();
                param.put("eventSource", "历史页面新对话");
                HashMap<String, Object> map = new HashMap<>();
                map.put("eventId", "roki_create_conversation");
                map.put("pathType", 1);
                map.put("params", param);
                RokiRestHelper.getDataStatistics(map);
                finish();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Deletes chatId through the view model, then removes the row holding chatId from the adapter once the
     * callback fires. If that was the last row, the list is hidden and the empty-state layout is
     * shown.
     */
    private void deleteItem(Long chatId, final int pos) {
        viewModel.deleteChatHis(chatId, new Callback2<Object>() {
            @Override
            public void onCompleted(Object o) {
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    if (chatId.equals(mAdapter.getItem(i).id)) {
                        mAdapter.removeAt(i);
                        break;
                    }
                }
                ToastUtils.show("删除成功");
                if (mAdapter.getData().isEmpty()) {
                    rv_chart_his.setVisibility(View.GONE);
                    ll_empt.setVisibility(View.VISIBLE);
                }
            }
        });

    }
}
