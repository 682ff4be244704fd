/*
 * Binds each voice skill group to a row with its title and a nested vertical list of example
 * phrases. Each time a row is bound, it builds a fresh RvHidKitVoiceTipsAdapter and fills it with
 * the group's corpus strings. It also passes in the group's position in this list, so the inner
 * adapter can tell whether it belongs to the first group.
 */
package com.valmebex.roki.ui.activity3.device.hidkit.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valmebex.roki.R;
import com.valmebex.roki.model.bean.FunctionSmartHomeParams;
import com.valmebex.roki.ui.activity3.device.base.other.VerticalItemDecoration;

public class RvHidKitVoiceAdapter extends BaseQuickAdapter<FunctionSmartHomeParams.VoicesBean, BaseViewHolder> {

    public RvHidKitVoiceAdapter() { super(R.layout.item_hidkit_vice); }

    @Override
    protected void convert(BaseViewHolder holder, FunctionSmartHomeParams.VoicesBean voice) {
        if(voice == null) return;

        holder.setText(R.id.tv_title, voice.skillName);

        RecyclerView voiceList = holder.getView(R.id.rv_voices_list);
        // A new vertical layout manager is set on every bind, replacing the one left from the
        // row's previous item.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        voiceList.setLayoutManager(layoutManager);
        // Rows are recycled and rebound, so the inner RecyclerView gets its decoration only once.
        if (voiceList.getItemDecorationCount() == 0) {
            voiceList.addItemDecoration(new VerticalItemDecoration(8, getContext()));
        }
        // getItemPosition finds the voice in this adapter's data, so the first group yields 0. The
        // inner adapter uses that value to decide where the play button appears.
        RvHidKitVoiceTipsAdapter voiceTipsAdapter = new RvHidKitVoiceTipsAdapter(getItemPosition(voice));
        voiceList.setAdapter(voiceTipsAdapter);
        voiceTipsAdapter.setNewInstance(voice.corpus);
    }
}
