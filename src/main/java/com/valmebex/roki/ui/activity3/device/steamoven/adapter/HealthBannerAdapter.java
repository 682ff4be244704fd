/*
 * Binds recipe beans to pages of a banner carousel. onCreateHolder inflates a full-size page,
 * BannerViewHolder caches its views, and onBindView fills the page with the name, at most three
 * tags, the cover image, the video icon and the energy text. The heart icon toggles the favourite
 * through CookbookManager and writes the server's answer back into the bean, so a rebound page
 * shows the new state. Image clicks go to the listener set with addOnItemClicklinstener, which has
 * to be set before pages are bound.
 */
package com.valmebex.roki.ui.activity3.device.steamoven.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.elsaria.Callback;
import com.valmebex.common.io.cloud.Reponses;
import com.valmebex.common.services.CookbookManager;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ui.health.bean.CrowdCookbookBean;
import com.valmebex.roki.utils.OnMultiClickListener;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class HealthBannerAdapter extends BannerAdapter<CrowdCookbookBean, HealthBannerAdapter.BannerViewHolder> {

    /**
     * Used in onBindView to get the inflater for the tag views.
     */
    Context context;
    /**
     * Read only at bind time; while it is null, bound images get no click handler.
     */
    OnItemClicklinstener onItemClicklinstener;

    public HealthBannerAdapter(List<CrowdCookbookBean> datas, Context context) {
        super(datas);
        this.context = context;
    }

    @Override
    public HealthBannerAdapter.BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_health_banner, parent, false);
        // Replaces the inflated layout params with MATCH_PARENT in both directions so each page
        // fills the whole banner.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, CrowdCookbookBean item, int position, int size) {
        holder.tv_recipe_name.setText(item.getName());
        //取消和收藏
        holder.iv_love_theme.setSelected(item.isCollected());

        //营养标签
        holder.ll_nutritionVal.removeAllViews();
        // Holders are reused, so the removeAllViews above clears the previous item's tags before
        // this loop adds new ones; a null or empty tag list leaves the row empty.
        if (item.getDeclareTags() != null && !item.getDeclareTags().isEmpty()) {
            for (int i = 0; i < item.getDeclareTags().size(); i++) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View gridview = inflater.inflate(R.layout.item_recipe_tags, null);
                TextView tv_theme_recipe_number = gridview.findViewById(R.id.tv_theme_recipe_number);
                tv_theme_recipe_number.setText(item.getDeclareTags().get(i));
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Margins are raw pixels, 10 on the left and right of each tag.
                linearParams.setMargins(10, 0, 10, 0);
                tv_theme_recipe_number.setLayoutParams(linearParams);

                holder.ll_nutritionVal.addView(tv_theme_recipe_number);
                //最多显示三个标签
                if (i >= 2 || i > item.getDeclareTags().size() - 1) {
                    // This break caps the row at three tags: with five tags, indexes 0, 1 and 2
                    // are added and the loop stops.
                    break;
                }

            }
        }

        //图片
        Glide.with(holder.imageView)
                .load(item.getImgCover169())
                .placeholder(R.mipmap.banner_default)
                .into(holder.imageView);

        // The play icon shows only when the video value is non-empty; an empty or null value hides
        // it.
        holder.iv_play.setVisibility(TextUtils.isEmpty(item.getVideo()) ? View.GONE : View.VISIBLE);

        // Both branches set visibility because a reused holder may still show the previous item's
        // state; a value of 0 hides the energy label.
        if(item.getNutritionVal() == 0){
            holder.tv_recipe_energy.setVisibility(View.GONE);
        } else {
            holder.tv_recipe_energy.setVisibility(View.VISIBLE);
        }
        // The int cast drops the fraction, so 85.6 gives "85 " followed by the unit; the text is
        // set even while the label is hidden.
        holder.tv_recipe_energy.setText((int) item.getNutritionVal() + " " + item.getNutritionUnit());

        holder.iv_love_theme.setOnClickListener(new OnMultiClickListener() {
            @Override
            protected void onMoreClick(View v) {
                // Sends the opposite of the current state, so a collected item is uncollected and
                // the other way round; the bean changes only once the server replies.
                CookbookManager.getInstance().addFavorityCookbooks(!item.isCollected(), item.getId(), new Callback<Reponses.CollectStatusRespone>() {
                    @Override
                    public void onSuccess(Reponses.CollectStatusRespone collectStatusRespone) {
                        // Status "1" means the item is now collected and any other value means
                        // uncollected; the icon is then reselected from the updated bean.
                        if (collectStatusRespone.status.equals("1")) {
                            ToastUtils.show("收藏成功");
                            item.setCollected(true);
                        } else {
                            ToastUtils.show("已取消收藏");
                            item.setCollected(false);
                        }
                        holder.iv_love_theme.setSelected(item.isCollected());
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Shows the error message and leaves the bean and the icon in their old
                        // state.
                        ToastUtils.show(t.getMessage());
                    }
                });
            }

            @Override
            protected void onMoreErrorClick() {
                // Repeat-click path of OnMultiClickListener: shows a toast asking the user not to
                // click repeatedly.
                ToastUtils.show("请不要连续点击");
            }
        });

        // The listener is captured per bind, so a listener registered after a page is bound
        // reaches that page only when it is bound again.
        if (onItemClicklinstener != null) {
            holder.imageView.setOnClickListener(new OnMultiClickListener() {
                @Override
                protected void onMoreClick(View v) {
                    onItemClicklinstener.onItemClick(item);
                }

                @Override
                protected void onMoreErrorClick() {
                    ToastUtils.show("请不要连续点击");
                }
            });
        }
    }

    /**
     * Replaces any earlier listener; call this before the banner binds its pages.
     */
    public void addOnItemClicklinstener(OnItemClicklinstener onItemClicklinstener) {
        this.onItemClicklinstener = onItemClicklinstener;
    }

    public interface OnItemClicklinstener {
        void onItemClick(CrowdCookbookBean item);
    }

    /**
     * Looks up the page's views once, so onBindView does not call findViewById on every bind.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView tv_recipe_energy;
        TextView tv_recipe_name;
        LinearLayout ll_nutritionVal;
        ImageView iv_play;
        ImageView iv_love_theme;

        public BannerViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.iv_item_img);
            this.tv_recipe_energy = view.findViewById(R.id.tv_recipe_energy);
            this.iv_play = view.findViewById(R.id.iv_play);
            this.ll_nutritionVal = view.findViewById(R.id.ll_nutritionVal);
            this.tv_recipe_name = view.findViewById(R.id.tv_recipe_name);
            this.iv_love_theme = view.findViewById(R.id.iv_love_theme);
        }
    }
}
