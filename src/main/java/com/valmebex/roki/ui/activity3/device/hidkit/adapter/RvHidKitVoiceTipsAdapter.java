/*
 * Lists the example phrases of one voice group and lets the user hear the first phrase of the
 * first group spoken aloud.
 */
package com.valmebex.roki.ui.activity3.device.hidkit.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.plat.Plat;
import com.elsaria.utils.speech.SpeechManager;
import com.valmebex.roki.R;

public class RvHidKitVoiceTipsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Position of the owning group in the outer list, fixed when the adapter is built.
     */
    private final int parentId;

    public RvHidKitVoiceTipsAdapter(int parentId) {
        super(R.layout.item_smart_voice);
        this.parentId = parentId;
    }

    @Override
    protected void convert(BaseViewHolder holder, String voice) {
        if(voice != null){
            holder.setText(R.id.txtMsg, voice);
            // The play icon stays visible only when both positions are 0. With parentId 0, row 0
            // shows it and row 1 hides it; with parentId 1, every row hides it.
            holder.setGone(R.id.img_play_voice, !(parentId == 0 && getItemPosition(voice) == 0));
            ImageView imgView = holder.getView(R.id.img_play_voice);

            imgView.setOnClickListener(v -> {
                // Each tap initialises the speech manager with the application before speaking
                // this row's phrase. The callback passed in does nothing.
                SpeechManager.getInstance().init(Plat.app);
                SpeechManager.getInstance().startSpeaking2(voice, compositeDisposable -> {});
            });
        }
    }
}
