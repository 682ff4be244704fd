/*
 * Multi-type chat renderer in which each ChatHistoryListBean is a whole row and its getItemType
 * picks the layout, so question, answer, recipe list, suggestions and feedback bar are separate
 * rows. convert switches on that type and binds only the views of that layout. Nested lists get
 * new child adapters on each bind. Taps are reported through BottomOnClickListener with the same
 * style codes as BigFoodChatAdapter, while image and PDF taps start activities directly. Type 6
 * rows have a layout but no case in convert, so nothing is bound on them.
 */
package com.valmebex.roki.jetpack.ui.speech.foodbigmodel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.tiagohm.markdownview.MarkdownView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ui.health.PdfPreviewActivity;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatFileBeanHis;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatHistoryListBean;
import com.valmebex.roki.ui.activity3.recipedetail.ImagePreviewActivity;
import com.valmebex.roki.utils.ButtonUtils;

import java.util.ArrayList;
import java.util.List;

public class BigFoodChatMultiAdapter extends BaseMultiItemQuickAdapter<ChatHistoryListBean, BaseViewHolder> {

    /**
     * Used for the nested layout managers and to start PdfPreviewActivity.
     */
    private Activity activity;
    public BigFoodChatMultiAdapter(Activity mActivity) {
        activity = mActivity;
        // Each type number must match what ChatHistoryListBean.getItemType returns: 1 question, 2
        // answer, 7 feedback bar, 5 recipe list, 3 suggestions, 6 the bottom sum layout.
        addItemType(1, R.layout.item_big_food_chart_ask); //提问
        addItemType(2, R.layout.item_big_food_chart_answer); //回答
        addItemType(7, R.layout.chat_bottom_evaluate);
        addItemType(5, R.layout.chat_recipe_list);
        addItemType(3, R.layout.chat_suggest_list);
        addItemType(6, R.layout.item_chat_bottom_sum);
    }

    private final RequestOptions maskOption = new RequestOptions().centerCrop()
            .placeholder(R.mipmap.icon_recipe_default)
            .error(R.mipmap.icon_recipe_default)
            .priority(Priority.HIGH)
            .skipMemoryCache(true)
            .format(DecodeFormat.PREFER_RGB_565)
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    /**
     * Static, so one style sheet object is shared by every adapter instance and added again on
     * each answer bind.
     */
    static Github2 github2= new Github2();

    @Override
    protected void convert(BaseViewHolder holder, ChatHistoryListBean item) {
        int viewType = item.getItemType();
        switch (viewType) {
            case 1: //提问
                // urlList is built in the same order as imgFile, so the tapped position indexes
                // the matching URL in the preview list.
                if (item.imgFile != null && !item.imgFile.isEmpty()) { //显示图片
                    RecyclerView rvAskImg = holder.getView(R.id.rl_img_list);
                    rvAskImg.setVisibility(View.VISIBLE);
                    rvAskImg.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                    ChatAskImgFunctionAdapter picAdapter = new ChatAskImgFunctionAdapter();
                    rvAskImg.setAdapter(picAdapter);
                    picAdapter.setList(item.imgFile);
                    List<String> urlList = new ArrayList<>();
                    for (ChatFileBeanHis img : item.imgFile) {
                        urlList.add(img.ossFileUrl);
                    }
                    picAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                            Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
                            // The cast holds because urlList was created as an ArrayList.
                            intent.putStringArrayListExtra("imageList", (ArrayList<String>) urlList);
                            // The same position i is sent as both the starting image and the
                            // starting view position.
                            intent.putExtra("start_item_position", i);//显示的是对应的位置的图片
                            intent.putExtra("start_item_image_position", i);//获取那个控件的位置
                            getContext().startActivity(intent);
                        }
                    });
                } else {
                    // Hidden when there are no images, so a recycled row does not keep a previous
                    // question's pictures.
                    holder.setGone(R.id.rl_img_list, true);
                }


                holder.setText(R.id.tv_time, item.createdAt);

                holder.setText(R.id.tv_input, item.message);

                break;
            case 2: //回答
                MarkdownView markdownView = holder.getView(R.id.markdown_view);
                View view = holder.getView(R.id.lottie_load);
                View llMark = holder.getView(R.id.ll_mark);
                View filesList = holder.getView(R.id.ll_files_layout);
                // An empty or null message means the answer is still loading. The markdown is also
                // cleared with an empty string so a recycled row does not show an old answer
                // behind the animation.
                if (TextUtils.isEmpty(item.message)) { //加载的gif
                    holder.setVisible(R.id.lottie_load, true);
                    holder.setGone(R.id.ll_mark, true);
                    markdownView.loadMarkdown("");
                    holder.setGone(R.id.tv_close_tip, true);
                } else {
                    // For the stop marker, the loading and markdown views are hidden and
                    // tv_close_tip is made visible only if it is not already shown.
                    if (item.message.equals("已停止回答")) {
                        holder.setGone(R.id.lottie_load, true);
                        holder.setGone(R.id.ll_mark, true);
                        View closeTv = holder.getView(R.id.tv_close_tip);
                        if (closeTv.getVisibility() != View.VISIBLE) {
                            holder.setVisible(R.id.tv_close_tip, true);
                        }
                    } else {
                        holder.setGone(R.id.tv_close_tip, true);
                        holder.setGone(R.id.lottie_load, true);
                        holder.setVisible(R.id.ll_mark, true);

                        // Unlike BigFoodChatAdapter, no table CSS is prepended here; only the
                        // shared style sheet is applied.
                        String message = item.message;
                        markdownView.addStyleSheet(github2);
                        markdownView.loadMarkdown(message);
                    }
                }
                //pdf 显示
                if (item.files != null && !item.files.isEmpty()) { //显示pdf相关
                    // PDF files attached to an answer appear inside the answer row, and the
                    // section is hidden again when the list is null or empty.
                    holder.setVisible(R.id.ll_files_layout, true);
                    chatFilesListUi(holder, item);
                } else {
                    holder.setGone(R.id.ll_files_layout, true);
                }
                break;
            case 5: //底部菜谱相关
                // Type 5 rows always show the recipe section and fill it from cookbookFiles with a
                // new horizontal adapter.
                holder.setVisible(R.id.ll_recipe_layout, true);
                RecyclerView rvList = holder.getView(R.id.rv_speech_recipe_list);
                rvList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

                final ChatRecipeAdapter mChatRecipeAdapter = new ChatRecipeAdapter();
                rvList.setAdapter(mChatRecipeAdapter);
                mChatRecipeAdapter.addData(item.cookbookFiles);
                mChatRecipeAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        // Same mapping as the single-layout adapter: "cookbookCard" sends RECIPE,
                        // "foodIdentificationCard" sends RECIPE_MATE, and other types send
                        // nothing.
                        if ("cookbookCard".equals(mChatRecipeAdapter.getItem(position).fileType)) {
                            bottomOnClickListener.onClick(RECIPE, mChatRecipeAdapter.getItem(position).id + "");
                        } else if ("foodIdentificationCard".equals(mChatRecipeAdapter.getItem(position).fileType)) {
                            bottomOnClickListener.onClick(RECIPE_MATE, mChatRecipeAdapter.getItem(position).id + "");
                        }
                    }
                });

                holder.getView(R.id.tv_more_search_recipe).setOnClickListener(v -> bottomOnClickListener.onClick(SEARCH_RECIPE, ""));

                break;
            case 3: //底部推荐问题相关
                holder.setVisible(R.id.ll_suggest_layout, true);
                RecyclerView rvListSuggest = holder.getView(R.id.rv_chat_suggest_list);
                rvListSuggest.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                final ChatSuggestAdapter mChatSuggestAdapter = new ChatSuggestAdapter();
                rvListSuggest.setAdapter(mChatSuggestAdapter);
                // Questions are added, and the list made visible, only when the list is non-empty;
                // otherwise the list stays empty.
                if (item.suggestedQuestions != null && !item.suggestedQuestions.isEmpty()) {
                    holder.setVisible(R.id.rv_chat_suggest_list, true);
                    mChatSuggestAdapter.addData(item.suggestedQuestions);
                }
                mChatSuggestAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                        // The question text is passed as the SUGGEST parameter.
                        bottomOnClickListener.onClick(SUGGEST, mChatSuggestAdapter.getItem(position));
                    }
                });
                break;
            case 4: //文件相关
                // This branch attaches no click listener, so files listed here do not open a
                // preview.
                holder.setVisible(R.id.ll_files_layout, true);
                RecyclerView rvListFiles = holder.getView(R.id.rv_chat_files_list);
                rvListFiles.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                final ChatFilesAdapter mChatFilesAdapter = new ChatFilesAdapter();
                rvListFiles.setAdapter(mChatFilesAdapter);
                mChatFilesAdapter.addData(item.files);
                break;
            case 7:
                // Type 7 rows show the feedback bar and wire its buttons only when isShowEval is
                // set; otherwise the bar is hidden.
                if (item.isShowEval) { //底部反馈相关
                    holder.setVisible(R.id.ll_bottom_evaluate, true);
                    holder.getView(R.id.img_re_answer).setOnClickListener(v -> bottomOnClickListener.onClick(AGAIN, ""));
                    holder.getView(R.id.img_copy).setOnClickListener(v -> bottomOnClickListener.onClick(COPY, ""));
                    ImageView imgLike = holder.getView(R.id.img_like);
                    ImageView imgUnLike = holder.getView(R.id.img_un_like);
                    // Like uses the selected state, while dislike swaps its image between
                    // icon_un_like and icon_unlike_sel. A null or unknown vote is drawn as NONE.
                    if ("NONE".equals(item.vote)) {
                        imgLike.setSelected(false);
                        imgUnLike.setImageResource(R.mipmap.icon_un_like);
                    } else if ("LIKE".equals(item.vote)) {
                        imgLike.setSelected(true);
                        imgUnLike.setImageResource(R.mipmap.icon_un_like);
                    } else if ("DISLIKE".equals(item.vote)) {
                        imgLike.setSelected(false);
                        imgUnLike.setImageResource(R.mipmap.icon_unlike_sel);
                    } else {
                        imgLike.setSelected(false);
                        imgUnLike.setImageResource(R.mipmap.icon_un_like);
                    }
                    // No views are changed on tap. The new vote is computed from item.vote ("LIKE"
                    // becomes "NONE", anything else becomes "LIKE"), so the icons only change when
                    // the row is rebound with a new vote.
                    imgLike.setOnClickListener(v -> {
                        // Rapid repeat taps are dropped silently, with no toast, unlike in
                        // BigFoodChatAdapter.
                        if (ButtonUtils.isFastDoubleClick(v.getId())) {
                            return;
                        }
                        bottomOnClickListener.onClick(LIKE, "LIKE".equals(item.vote) ? "NONE" : "LIKE");
                    });
                    imgUnLike.setOnClickListener(v -> {

                        if (ButtonUtils.isFastDoubleClick(v.getId())) {
                            return;
                        }
                        // "DISLIKE" becomes "NONE", anything else becomes "DISLIKE". Example: with
                        // vote "LIKE", tapping dislike sends DISLIKE.
                        bottomOnClickListener.onClick(DISLIKE, "DISLIKE".equals(item.vote) ? "NONE" : "DISLIKE");
                    });
                } else {
                    holder.setGone(R.id.ll_bottom_evaluate, true);
                }
                break;
        }


    }

    /**
     * Fills the answer row's file list with a new vertical ChatFilesAdapter. Tapping a file opens
     * PdfPreviewActivity with its ossFileUrl and fileName.
     */
    private void chatFilesListUi(BaseViewHolder holder, ChatHistoryListBean item) {
        RecyclerView rvList = holder.getView(R.id.rv_chat_files_list);
        rvList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        final ChatFilesAdapter mChatFilesAdapter = new ChatFilesAdapter();
        rvList.setAdapter(mChatFilesAdapter);
        mChatFilesAdapter.addData(item.files);
        mChatFilesAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(activity, PdfPreviewActivity.class);
                intent.putExtra("url", mChatFilesAdapter.getItem(position).ossFileUrl);
                intent.putExtra("name", mChatFilesAdapter.getItem(position).fileName);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Style codes for BottomOnClickListener.onClick, with the same values as in
     * BigFoodChatAdapter.
     */
    public static final int AGAIN = 1; //重新生成
    public static final int COPY = 2; //复制
    public static final int LIKE = 3; //点赞
    public static final int DISLIKE = 4; //踩
    public static final int SUGGEST = 5; //点击推荐问题
    public static final int RECIPE = 6; //点击菜谱卡片
    public static final int SEARCH_RECIPE = 7; //点击获取更多菜谱
    public static final int RECIPE_MATE = 8; //点击食材搭配

    /**
     * Single listener used by every row, and replaced by each call to addBottomOnClickListener.
     */
    BottomOnClickListener bottomOnClickListener;

    public void addBottomOnClickListener(BottomOnClickListener listener) {
        bottomOnClickListener = listener;
    }

    /**
     * Receives row actions as a style constant plus a string parameter: the vote, card id,
     * question text or an empty string.
     */
    public interface BottomOnClickListener {
        /**
         * @param style 点击类型 ：<br> 1 = AGAIN  重新生成  <br> 2 = COPY 复制 <br>
         * @param param 附带参数
         */
        void onClick(final int style, final String param);
    }

}
