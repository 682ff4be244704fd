/*
 * Shows the first step of each recipe as banner pages. Each page shows the recipe name, a
 * category·device-type line and the step text. Tapping the expand span of the step text opens a
 * FirstStepDialog for that page's item. The adapter keeps the Activity it was built with so that
 * the dialog is attached to it.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ui.batchcooking.bean.FirstStep;
import com.valmebex.roki.jetpack.ui.batchcooking.dialog.FirstStepDialog;
import com.valmebex.roki.ui.view.magictextview.MoreTextView;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class StepBannerAdapter extends BannerAdapter<FirstStep, StepBannerAdapter.BannerViewHolder> {

    /**
     * The Activity is held for the adapter's whole life and is used only as the owner of the
     * dialogs opened from a page.
     */
    private Activity activity;
    public StepBannerAdapter(List<FirstStep> mDatas, Activity activity) {
        //设置数据，也可以调用banner提供的方法,或者自己在adapter中实现
        super(mDatas);
        this.activity = activity;
    }

    //创建ViewHolder
    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root layout params from the XML, so they are set
        // by hand on the next line.
        View view = View.inflate(parent.getContext(), R.layout.item_first_step, null);
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new BannerViewHolder(view);
    }


    @Override
    public void onBindView(BannerViewHolder holder, FirstStep data, final int position, int size) {
        // Child views are looked up on every bind, because the holder keeps only the root view.
        TextView tvRecipeName = holder.view.findViewById(R.id.tv_first_recipe_name);
        TextView tvDevice = holder.view.findViewById(R.id.tv_first_device);
        MoreTextView tvStep = holder.view.findViewById(R.id.tv_first_step);
        tvRecipeName.setText(data.getName());
        // Joins category and device type with a middle dot, for example "Steam" and "Oven" give
        // "Steam·Oven". A null part comes out as the text "null".
        tvDevice.setText(data.getCategoryName() + "·" + data.getDeviceType());
        tvStep.setText(data.getStepDescription());
        // The listener captures this bind's data, so the dialog always shows the item currently
        // bound to this holder.
        tvStep.setOnAllSpanClickListener(v -> {
            FirstStepDialog firstStepDialog = new FirstStepDialog(activity, data);
            firstStepDialog.show();
        });
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        View view;
        public BannerViewHolder(View view) {
            super(view);
            this.view = view;
        }
    }
}
