/*
 * Lists course steps, each with a description and an image. The image comes from a resource name
 * stored in the item and is loaded with Glide.
 */
package com.valmebex.roki.ui.activity3.device.dishwasher.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.activity3.device.dishwasher.bean.CourseBean;

public class RvDishCourseAdapter extends BaseQuickAdapter<CourseBean.CorseDTO, BaseViewHolder> {

    public RvDishCourseAdapter() {
        super(R.layout.item_dish_course);
    }

    @Override
    protected void convert(BaseViewHolder holder, CourseBean.CorseDTO item) {
        if (item != null) {
            holder.setText(R.id.tv_desc, item.desc);
            ImageView view = holder.getView(R.id.iv_img);
            Glide.with(view).load(getImage(item.imageUrl)).into(view);
        }
    }

    /**
     * Looks the name up among the app package's mipmap resources. Resources.getIdentifier returns
     * 0 when no resource has that name.
     */
    private int getImage(String imageName) {
        int drawableId = getContext().getResources().getIdentifier(imageName, "mipmap",
                getContext().getPackageName());
        return drawableId;
    }
}
