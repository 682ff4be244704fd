/*
 * Shows the images the user has picked to send. Each tile loads from its local imgPath and
 * overlays the upload progress or a failure state from uploadState. Only the last tile shows the
 * add button, and only while fewer than nine images are picked.
 */
package com.valmebex.roki.jetpack.ui.speech.foodbigmodel.adapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elsaria.ui.ext.views.RoundImageView;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatFileBean;

public class ChatChoiceImgFunctionAdapter extends BaseQuickAdapter<ChatFileBean, BaseViewHolder> {
    private final RequestOptions maskOption = new RequestOptions()
            .centerCrop()
            .placeholder(R.mipmap.icon_recipe_default)
            .error(R.mipmap.icon_recipe_default)
            .priority(Priority.HIGH)
            .skipMemoryCache(true)
            .format(DecodeFormat.PREFER_RGB_565)
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    public ChatChoiceImgFunctionAdapter() {
        super(R.layout.item_chat_add_img);
    }

    @Override
    protected void convert(BaseViewHolder holder, ChatFileBean chatFileBean) {
        RoundImageView imageView = (RoundImageView) holder.getView(R.id.img);
        // The delete button is shown on every bind, even when the entry or its path is null and
        // the rest of the row is skipped.
        holder.setVisible(R.id.btnDelete, true);
        if (chatFileBean != null && chatFileBean.imgPath != null) {
            Glide.with(getContext())
                    .load(chatFileBean.imgPath)
                    .apply(maskOption)
                    .into(imageView);
            // Only 0 (uploading), 1 (failed) and 2 (done) change the overlay; any other value
            // leaves the overlay views as the recycled row last set them.
            if (chatFileBean.uploadState == 0) {
                //上传中
                holder.setVisible(R.id.fm_load, true);
                holder.setVisible(R.id.pb, true);
                // The spinner and reload icon swap roles between the uploading and failed states,
                // while fm_load stays visible for both.
                holder.setGone(R.id.img_reload, true);
            } else if (chatFileBean.uploadState == 1) {
                //失败，展示失败状态
                holder.setVisible(R.id.fm_load, true);
                holder.setGone(R.id.pb, true);
                holder.setVisible(R.id.img_reload, true);
            } else if (chatFileBean.uploadState == 2) {
                //上传成功，去除上传状态
                holder.setGone(R.id.fm_load, true);
            }
            //最后一项且未满9张时显示添加按钮
            if (holder.getLayoutPosition() == getData().size() - 1 && getData().size() != 9) {
                // With three picked images, only position 2 shows the add tile. With nine, the
                // size check hides it on every tile, which caps the selection at nine.
                holder.setVisible(R.id.rf_add, true);
            } else {
                holder.setGone(R.id.rf_add, true);
            }
        }
    }
}
