/*
 * Shows the voice entries of one device category, received as a serialized bean from the category
 * grid, in a vertical list headed by a banner. dealData sets the title and the supported-models
 * label, fills the adapter, then inflates a header holding the banner image, a blurred copy of it
 * as background, and a tip text. Tapping the label opens a centered message dialog built from the
 * same bean.
 */
package com.valmebex.roki.ui.activity3.device.hidkit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ext.ViewExtKt;
import com.valmebex.roki.model.bean.FunctionSmartHomeParams;
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseFuntionActivity;
import com.valmebex.roki.ui.activity3.device.base.other.VerticalItemDecoration;
import com.valmebex.roki.ui.activity3.device.hidkit.adapter.RvHidKitVoiceAdapter;
import com.valmebex.roki.ui.activity3.device.hidkit.dialog.HidKitDialogHelper;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class HidKitVoiceListActivity extends DeviceBaseFuntionActivity {

    private RecyclerView rvVoiceTab;
    private RvHidKitVoiceAdapter adapter;
    private TextView tv_dt;

    @Override
    protected void initView() {
        rvVoiceTab = findViewById(R.id.rv_voice_tab);
        tv_dt = findViewById(R.id.tv_dt);


        this.adapter = new RvHidKitVoiceAdapter();

        rvVoiceTab.setLayoutManager(new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false));
        rvVoiceTab.addItemDecoration(new VerticalItemDecoration(16, getContext()));


        rvVoiceTab.setAdapter(adapter);
    }

    @Override
    protected void dealData() {

        // The key must match the one HidKitSmartActivity uses with putExtra, and the cast relies
        // on the extra being this bean type.
        FunctionSmartHomeParams.DeviceVoicesBean bean = (FunctionSmartHomeParams.DeviceVoicesBean) getIntent().getSerializableExtra("DeviceVoicesBean");

        // The title is the category name followed by the word for control, and the label reads as
        // the supported models of that name.
        setTitle(bean.name + "控制");

        tv_dt.setText("支持的" + bean.name + "型号");
        tv_dt.setOnClickListener(view -> {
            HidKitDialogHelper helper = new HidKitDialogHelper(this);
            helper.centerMessageDialog(bean);
        });


        this.adapter.setNewInstance(bean.voicesList);

        // Inflated with a null parent, so the root layout parameters of the header layout are not
        // applied from any container.
        View headView = getLayoutInflater().inflate(R.layout.item_hidkit_vice_head, null);

        // 找到Banner
        ImageView img_voice_banner = headView.findViewById(R.id.img_voice_banner);
        Glide.with(this).load(bean.bannerImg).into(img_voice_banner);

        // 找到Banner背景
        ImageView bgImgBlur = headView.findViewById(R.id.bgImgBlur);

        // Loads the same image a second time, blurred by BlurTransformation with radius 25 and
        // sampling 4, as the backdrop behind the banner.
        Glide.with(bgImgBlur)
                .load(bean.bannerImg)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 4)))
                .into(bgImgBlur);

        ViewExtKt.radius(bgImgBlur, SizeUtils.dp2px(12));

        TextView tvTips = headView.findViewById(R.id.tv_tips);
        tvTips.setText(bean.bannerTitler);


        // BaseQuickAdapter keeps header views apart from its data list and shows them above the
        // items, so the banner sits at the top of the list.
        adapter.addHeaderView(headView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hidkit_voice_list;
    }
}
