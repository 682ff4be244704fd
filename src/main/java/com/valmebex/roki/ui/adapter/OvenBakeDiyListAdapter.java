/*
 * Binds a list of user-defined baking recipes to rows showing name, mode image, mode name,
 * temperature and minutes. The mode image and name are found by matching the recipe's mode code
 * against keyList and reading the entry at the same index in deviceList. Clicks and long clicks on
 * a row store the row's position in the view's tag and pass the view to the supplied listeners.
 */
package com.valmebex.roki.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valmebex.common.pojos.DiyCookbookList;
import com.valmebex.roki.R;
import com.valmebex.roki.listener.OnRecyclerViewItemClickListener;
import com.valmebex.roki.listener.OnRecyclerViewItemLongClickListener;
import com.valmebex.roki.model.bean.DeviceOvenDiyParams;

import java.util.List;

/**
 * 自定义烘焙食谱列表适配器
 */
public class OvenBakeDiyListAdapter extends RecyclerView.Adapter<OvenBakeViewHolder> {
    private final Context context;
    private final LayoutInflater mInflater;
    private final List<DiyCookbookList> diyCookbookLists;
    private final List<DeviceOvenDiyParams> deviceList;
    /**
     * Read in step with deviceList: keyList.get(i) is the mode code for deviceList.get(i), so
     * deviceList needs at least as many entries as keyList.
     */
    private final List<Integer> keyList;
    private final OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener;
    private final OnRecyclerViewItemLongClickListener mOnRecyclerViewItemLongClickListener;

    public OvenBakeDiyListAdapter(Context context, List<DiyCookbookList> diyCookbookLists,
                                  List<DeviceOvenDiyParams> deviceList, List<Integer> keyList,
                                  OnRecyclerViewItemClickListener mOnRecyclerViewItemClickListener,
                                  OnRecyclerViewItemLongClickListener mOnRecyclerViewItemLongClickListener) {
        this.context = context;
        this.diyCookbookLists = diyCookbookLists;
        this.deviceList = deviceList;
        this.keyList = keyList;
        this.mOnRecyclerViewItemClickListener = mOnRecyclerViewItemClickListener;
        this.mOnRecyclerViewItemLongClickListener = mOnRecyclerViewItemLongClickListener;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public OvenBakeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = mInflater.inflate(R.layout.item_oven_bake_diy_list, parent, false);
        return new OvenBakeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final OvenBakeViewHolder holder, final int position) {
        DiyCookbookList diyCookbookList = diyCookbookLists.get(position);
        holder.tv_name.setText(diyCookbookList.name);
        // img is null when the recipe's mode code matches no key.
        String img = name2Img(diyCookbookList.modeCode);
        Glide.with(context).load(img).into(holder.iv_img);
        String modeName = code2Name(diyCookbookList.modeCode);
        holder.tv_oven_mode_name.setText(modeName);
        // The numbers get unit suffixes, e.g. temp 180 and minute 30 display as "180℃" and "30分钟".
        holder.tv_temp.setText(diyCookbookList.temp + "℃");
        holder.tv_time.setText(diyCookbookList.minute + "分钟");

        holder.ll_item_bake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The listener gets only the view, so it must read getTag() to learn which recipe
                // position was clicked.
                view.setTag(position);
                mOnRecyclerViewItemClickListener.onItemClick(view);
            }
        });

        holder.ll_item_bake.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                view.setTag(position);
                mOnRecyclerViewItemLongClickListener.onItemLongClick(view);
                // Returning true consumes the long press, so the click listener does not also fire
                // for the same touch.
                return true;
            }
        });
    }

    private String code2Name(String modeCode) {
        String name = null;
        // The loop does not stop at the first match, so a code listed twice resolves to the last
        // index, e.g. keyList [1, 2, 2] with modeCode "2" reads deviceList.get(2); no match
        // returns null.
        for (int i = 0; i < keyList.size(); i++) {
            // Each Integer key is turned into its decimal string before comparing. modeCode must
            // be non-null, or equals throws.
            if (modeCode.equals("" + String.valueOf(keyList.get(i)))) {
                name = deviceList.get(i).getValue();
            }
        }
        return name;
    }

    @Override
    public int getItemCount() {
        // An empty recipe list yields zero rows.
        return (diyCookbookLists.size() == 0) ? 0 : diyCookbookLists.size();
    }

    private String name2Img(String modeCode) {
        String img = null;
        // This uses the same lookup as code2Name but reads getImg instead of getValue. It follows
        // the same last-match and null-on-miss rules.
        for (int i = 0; i < keyList.size(); i++) {
            if (modeCode.equals("" + String.valueOf(keyList.get(i)))) {
                img = deviceList.get(i).getImg();
            }
        }
        return img;
    }

}
