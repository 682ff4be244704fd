/*
 * Binds comment rows: avatar, name, collapsible text, date, praise count and state, and an image
 * grid that opens a preview screen. A praise tap by a logged-in user sends a PublishApi request,
 * and a logged-out tap opens the login helper. On success, the request's anonymous listener copies
 * that row's count and icon views into the two adapter fields, then calls the adapter's own
 * onSuccess, which toggles the icon and moves the count by one. The fields are shared by all rows
 * and hold whichever row's request succeeded last.
 */
package com.valmebex.roki.ui.adapter3;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.textviewtext.ShowAllTextView;
import com.elsaria.plat.Plat;
import com.elsaria.utils.EventUtils;
import com.valmebex.common.events.ParaiseEvent;
import com.valmebex.roki.R;
import com.valmebex.roki.net.OnRequestListener;
import com.valmebex.roki.net.request.api.PublishApi;
import com.valmebex.roki.net.request.bean.CookingAlbumCommentDto;
import com.valmebex.roki.ui.activity3.recipedetail.ImagePreviewActivity;
import com.valmebex.roki.ui.page.login.helper.CmccLoginHelper;
import com.valmebex.roki.ui.view.nineview.NineCookedView;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment list under a product. Praise taps go through PublishApi, and each callback updates the
 * row whose tap sent that request.
 */
public class ProductDetailAdapter extends BaseQuickAdapter<CookingAlbumCommentDto, BaseViewHolder> implements OnRequestListener {

    private final LifecycleOwner owner;
    //点赞的图标
    private ImageView officialPraiseImgStatus;
    //点赞的个数
    private TextView officialPraiseNum;

    public ProductDetailAdapter(LifecycleOwner owner) {
        super(R.layout.item_product_detail);
        this.owner = owner;
    }


    @Override
    protected void convert(BaseViewHolder holder, CookingAlbumCommentDto item) {
        if (item != null) {
            ImageView headImage = holder.getView(R.id.img_response_heard);
            Glide.with(getContext())
                    .load(item.getUserFigure())
                    .placeholder(R.mipmap.ic_user_default_figure)
                    .into(headImage);
            holder.setText(R.id.tv_response_name, item.getUserName());
            ShowAllTextView viewById = holder.getView(R.id.official_response_context);
            viewById.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_net_err));
            // Every bind resets the limit to 4 lines, because a recycled view may still carry the
            // expanded state of another row.
            viewById.setMaxLineText(item.getContent());
            viewById.setMaxShowLines(4);
            viewById.setOnAllSpanClickListener(v -> {
                viewById.setMaxLineText(item.getContent());
                // 9999 acts as no limit, so tapping the show-all span reveals the full text.
                viewById.setMaxShowLines(9999);
            });

            // Only the date part of the millisecond timestamp is shown; the time of day is
            // dropped.
            holder.setText(R.id.official_response_time, TimeUtils.millis2String(item.getCreateDatetime(), "yyyy-MM-dd"));
            holder.setText(R.id.official_response_num, item.getPraiseCount());

            holder.getView(R.id.official_response_publish).setOnClickListener(v -> {
                if (Plat.accountService.isLogon()) {
                    // Each tap keeps its own row's praise views, so a reply updates the row that
                    // sent it.
                    TextView praiseNum = holder.getView(R.id.official_response_num);
                    ImageView praiseImg = holder.getView(R.id.official_response_publish);
                    new PublishApi(new OnRequestListener() {
                        @Override
                        public void onSuccess(int requestCode, int resultCode, Object result) {
                            // The fields are assigned just before onSuccess reads them, so the
                            // update lands on the views of the row that sent this request. A
                            // failed request leaves them as they were.
                            officialPraiseNum = praiseNum;
                            officialPraiseImgStatus = praiseImg;
                            ProductDetailAdapter.this.onSuccess(requestCode, resultCode, result);
                        }

                        @Override
                        public void onFailure(int requestCode, int errorCode, String msg, Object error) {
                            ProductDetailAdapter.this.onFailure(requestCode, errorCode, msg, error);
                        }

                        @Override
                        public void onSaveCache(int requestCode, int resultCode, Object result) {
                            ProductDetailAdapter.this.onSaveCache(requestCode, resultCode, result);
                        }
                    }).clickPraise(R.id.official_response_publish, 1, item.getId());
                } else {
                    CmccLoginHelper.getInstance().toLogin();
                }
            });
            // Selection and color follow the item's stored praise status at bind time. onSuccess
            // changes only the views, not the item, so a later rebind shows the stored status
            // again.
            holder.getView(R.id.official_response_publish).setSelected(item.getPraiseStatus());
            if (item.getPraiseStatus()) {
                holder.setTextColor(R.id.official_response_num, ContextCompat.getColor(getContext(), R.color.color_blue_00A0E9));
            } else {
                holder.setTextColor(R.id.official_response_num, ContextCompat.getColor(getContext(), R.color.text_color_net_err));
            }
            NineCookedView imageLists = holder.getView(R.id.official_response_image);
            imageLists.setShowMore(true);
            // The image URLs and both positions are passed as extras to ImagePreviewActivity,
            // which is started from the adapter's context.
            imageLists.setListener((position, imagePosition, text, urls, bounds) -> {
                Intent mIntent = new Intent(getContext(), ImagePreviewActivity.class);
                mIntent.putStringArrayListExtra("imageList", (ArrayList<String>) urls);
                mIntent.putExtra("start_item_position", position);
                mIntent.putExtra("start_item_image_position", imagePosition);
                getContext().startActivity(mIntent);
            });
            imageLists.setItemPosition(0);
            imageLists.setSpacing(15f);
            List<String> pictureList = new ArrayList<>();
            // The grid gets at most one picture. A null or empty image string gives an empty list.
            if (item.getImage() != null && !item.getImage().isEmpty()) {
                pictureList.add(item.getImage());
            }

            imageLists.setUrlList(pictureList);

        }
    }

    @Override
    public void onSuccess(int requestCode, int resultCode, Object result) {
        if (requestCode == R.id.official_response_publish) {
            // The event is posted before the views change, whichever direction the toggle goes.
            EventUtils.postEvent(new ParaiseEvent());
            // A selected icon means already praised, so the count drops by one and the icon is
            // deselected, "12" becoming "11". Otherwise the count rises, "12" becoming "13". Text
            // that is not a number makes Long.parseLong throw.
            if (officialPraiseImgStatus.isSelected()) {
                officialPraiseNum.setText(Long.parseLong(officialPraiseNum.getText().toString()) - 1 + "");
                officialPraiseImgStatus.setSelected(false);
                officialPraiseNum.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_net_err));
            } else {
                officialPraiseNum.setTextColor(ContextCompat.getColor(getContext(), R.color.color_blue_00A0E9));
                officialPraiseNum.setText(Long.parseLong(officialPraiseNum.getText().toString()) + 1 + "");
                officialPraiseImgStatus.setSelected(true);
            }
        }
    }

    /**
     * Failures are ignored, so the row keeps its current icon and count.
     */
    @Override
    public void onFailure(int requestCode, int errorCode, String msg, Object error) {

    }

    @Override
    public void onSaveCache(int requestCode, int resultCode, Object result) {

    }

}
