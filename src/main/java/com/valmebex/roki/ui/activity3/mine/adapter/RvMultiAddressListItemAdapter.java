/*
 * Binds address entries into item_multi_address rows that show name, phone and one combined
 * address line. Pressing a row's edit icon opens AddressEditActivity with that row's entry. The
 * Activity passed to the constructor is kept as the context for that Intent.
 */
package com.valmebex.roki.ui.activity3.mine.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valmebex.roki.R;
import com.valmebex.roki.net.request.bean.PostAddEditAddressParam;
import com.valmebex.roki.ui.activity3.mine.AddressEditActivity;

public class RvMultiAddressListItemAdapter extends BaseQuickAdapter<PostAddEditAddressParam, BaseViewHolder> {

    Activity activity;

    public RvMultiAddressListItemAdapter(Activity activity) {
        super(R.layout.item_multi_address);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder holder, PostAddEditAddressParam item) {
        if (item != null) {
            holder.setText(R.id.tv_item_name, item.userName);
            holder.setText(R.id.tv_item_phone, item.userPhone);
            // Province, city, county and street address are joined in that order, with tab
            // characters between them.
            holder.setText(R.id.tv_item_address, item.provinceName + "\t" + item.cityName + "\t" + item.countyName + "\t" + item.address);
            ImageView sb_edit = holder.getView(R.id.sb_edit);

            // Enlarges the touch area around the edit icon by 100 pixels through the utility
            // library, so the small icon is easier to tap.
            ClickUtils.expandClickArea(sb_edit, 100);

            sb_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, AddressEditActivity.class);
                    // The whole entry goes into the Address extra, so the edit screen receives
                    // this row's values. This only works because putExtra accepts the entry as a
                    // Parcelable or Serializable.
                    intent.putExtra("Address", item);
                    ActivityUtils.startActivity(intent);
                }
            });
        }
    }

    private int getColorSkin(int colorId) {
        return ContextCompat.getColor(activity, colorId);
    }
}
