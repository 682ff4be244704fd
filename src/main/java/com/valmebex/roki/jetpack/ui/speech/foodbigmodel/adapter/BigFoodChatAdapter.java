/*
 * Renders one chat history entry per row of a single layout: every optional section is hidden
 * first, then the question text, markdown answer, stop notice or loading animation is shown based
 * on role and message, followed by the recipe, PDF, feedback and suggestion sections when their
 * data is present. Nested RecyclerViews get fresh child adapters on every bind. All user actions
 * go through one BottomOnClickListener as a style constant plus a string parameter. That listener
 * must be registered through addBottomOnClickListener before any row is tapped, because the
 * handlers call it directly.
 */
package com.valmebex.roki.jetpack.ui.speech.foodbigmodel.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.tiagohm.markdownview.MarkdownView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ui.health.PdfPreviewActivity;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatHistoryListBean;
import com.valmebex.roki.utils.ButtonUtils;

/**
 * 和大模型聊天
 */
public class BigFoodChatAdapter extends BaseQuickAdapter<ChatHistoryListBean, BaseViewHolder> {

    /**
     * Used to build the nested layout managers and to start PdfPreviewActivity when a file is
     * tapped.
     */
    Context context;

    RecyclerView recyclerView;
    public BigFoodChatAdapter( Context mContext) {
        super(R.layout.item_big_food_chart);
        this.context = mContext;
    }

    public BigFoodChatAdapter(Context mContext, RecyclerView recyclerView) {
        super(R.layout.item_big_food_chart);
        this.context = mContext;
        this.recyclerView = recyclerView;
    }

    @Override
    protected void convert(BaseViewHolder holder, ChatHistoryListBean item) {
        // Holders are recycled, so every optional section is reset to gone first. Without this, a
        // row reused from an entry that had recipes or files would keep showing them.
        holder.setGone(R.id.ll_recipe_layout, true);
        holder.setGone(R.id.ll_files_layout, true);
        holder.setGone(R.id.ll_bottom_evaluate, true);
        holder.setGone(R.id.ll_suggest_layout, true);

        // Only an entry with both role and message set counts as a finished message. Anything
        // else, such as an answer still streaming with an empty message, shows the loading
        // animation instead.
        if (!TextUtils.isEmpty(item.role) && !TextUtils.isEmpty(item.message)) {
            holder.setGone(R.id.lottie_load, true);
            holder.setGone(R.id.tv_close, true);
            if ("user".equals(item.role)) { //提问
                holder.setVisible(R.id.tv_input, true);
                holder.setGone(R.id.ll_mark, true);
                holder.setText(R.id.tv_input, item.message);
            } else if ("assistant".equals(item.role)) { //回答
                // This literal stop marker replaces the answer, so the tv_close notice is shown
                // rather than the markdown.
                if (item.message.equals("已停止回答")) {
                    holder.setGone(R.id.tv_input, true);
                    holder.setGone(R.id.ll_mark, true);
                    holder.setVisible(R.id.tv_close, true);
                } else {
                    holder.setGone(R.id.tv_close, true);
                    holder.setGone(R.id.tv_input, true);
                    holder.setVisible(R.id.ll_mark, true);
                    MarkdownView markdownView = holder.getView(R.id.markdown_view);
                    // Inline CSS is prepended so markdown tables render with collapsed 1px black
                    // borders around every cell.
                    String message = "<style>table, th, td { border: 1px solid black; border-collapse: collapse; }</style>\n" + item.message;
                    markdownView.addStyleSheet(new Github2());
                    markdownView.loadMarkdown(message);
                }
            }
        } else {
            holder.setGone(R.id.tv_input, true);
            holder.setGone(R.id.ll_mark, true);
            holder.setVisible(R.id.lottie_load, true);
        }
        if (item.cookbookFiles != null && !item.cookbookFiles.isEmpty()) { //显示菜谱相关
            holder.setVisible(R.id.ll_recipe_layout, true);
            chatRecipeListUi(holder, item);
        }

        if (item.files != null && !item.files.isEmpty()) { //显示pdf相关
            holder.setVisible(R.id.ll_files_layout, true);
            chatFilesListUi(holder, item);
        }

        if (item.isShowEval) { //底部反馈相关
            holder.setVisible(R.id.ll_bottom_evaluate, true);
        } else {
            holder.setGone(R.id.ll_bottom_evaluate, true);
        }

        // Click handlers are reassigned on every bind. AGAIN and COPY carry an empty parameter, so
        // the listener itself must decide which message they refer to.
        holder.getView(R.id.img_re_answer).setOnClickListener(v -> bottomOnClickListener.onClick(AGAIN, ""));
        holder.getView(R.id.img_copy).setOnClickListener(v -> bottomOnClickListener.onClick(COPY, ""));
        ImageView imgLike=holder.getView(R.id.img_like);
        ImageView imgUnLike=holder.getView(R.id.img_un_like);
        // Restores the like/dislike icons from the stored vote. Any other value, including null,
        // leaves whatever selection the recycled views already had.
        if("NONE".equals(item.vote))
        {
            imgUnLike.setSelected(false);
            imgLike.setSelected(false);
        }else if("LIKE".equals(item.vote))
        {
            imgUnLike.setSelected(false);
            imgLike.setSelected(true);
        }else if("DISLIKE".equals(item.vote))
        {
            imgUnLike.setSelected(true);
            imgLike.setSelected(false);
        }
        // Toggles like and clears dislike so both are never selected together, then reports "LIKE"
        // or "NONE". Example: dislike selected, tap like, and like becomes selected, dislike
        // clears, and LIKE is sent.
        holder.getView(R.id.img_like).setOnClickListener(v -> {
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                ToastUtils.show("请不要连续点击");
                return;
            }
            // The view's selected state, not item.vote, decides the toggle; item.vote is not
            // updated here.
            imgLike.setSelected(!imgLike.isSelected());
            if(imgLike.isSelected()&& imgUnLike.isSelected())
            {
                imgUnLike.setSelected(false);
            }
            bottomOnClickListener.onClick(LIKE, imgLike.isSelected()?"LIKE":"NONE");
        });
        holder.getView(R.id.img_un_like).setOnClickListener(v -> {

            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                ToastUtils.show("请不要连续点击");
                return;
            }
            // Mirror of the like handler: dislike is toggled, like is cleared if both would be
            // selected, and "DISLIKE" or "NONE" is sent.
            imgUnLike.setSelected(!imgUnLike.isSelected());
            if(imgLike.isSelected()&& imgUnLike.isSelected())
            {
                imgLike.setSelected(false);
            }
            bottomOnClickListener.onClick(DISLIKE, imgUnLike.isSelected()?"DISLIKE":"NONE");
        });
        if (item.suggestedQuestions != null && !item.suggestedQuestions.isEmpty()) {
            holder.setVisible(R.id.ll_suggest_layout, true);
            chatSuggestedQuestionstUi(holder, item);
        }
    }

    /**
     * Replaces the entry at position 0 and rebinds it. On an empty list nothing happens.
     */
    public void updateLastData(ChatHistoryListBean item) {
        if (getData().size() > 0) {
            setData(0, item);
        }
    }
    /**
     * Builds a horizontal recipe card list with a new ChatRecipeAdapter on each bind, filled from
     * cookbookFiles.
     */
    private void chatRecipeListUi(BaseViewHolder holder, ChatHistoryListBean item) {
        RecyclerView rvList = holder.getView(R.id.rv_speech_recipe_list);
        rvList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        final ChatRecipeAdapter mChatRecipeAdapter = new ChatRecipeAdapter();
        rvList.setAdapter(mChatRecipeAdapter);
        mChatRecipeAdapter.addData(item.cookbookFiles);
        mChatRecipeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The card's fileType picks the event: "cookbookCard" sends RECIPE and
                // "foodIdentificationCard" sends RECIPE_MATE, both with the id as a string. Other
                // types are ignored.
                if ("cookbookCard".equals(mChatRecipeAdapter.getItem(position).fileType)) {
                    bottomOnClickListener.onClick(RECIPE, mChatRecipeAdapter.getItem(position).id + "");
                } else if ("foodIdentificationCard".equals(mChatRecipeAdapter.getItem(position).fileType)) {
                    bottomOnClickListener.onClick(RECIPE_MATE, mChatRecipeAdapter.getItem(position).id + "");
                }
            }
        });

        // The more-recipes button sends SEARCH_RECIPE with an empty parameter.
        holder.getView(R.id.tv_more_search_recipe).setOnClickListener(v -> bottomOnClickListener.onClick(SEARCH_RECIPE, ""));
    }

    private void chatFilesListUi(BaseViewHolder holder, ChatHistoryListBean item) {
        RecyclerView rvList = holder.getView(R.id.rv_chat_files_list);
        rvList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        final ChatFilesAdapter mChatFilesAdapter = new ChatFilesAdapter();
        rvList.setAdapter(mChatFilesAdapter);
        mChatFilesAdapter.addData(item.files);
        mChatFilesAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Tapping a file opens PdfPreviewActivity with the "url" and "name" extras taken
                // from ossFileUrl and fileName.
                Intent intent = new Intent(context, PdfPreviewActivity.class);
                intent.putExtra("url", mChatFilesAdapter.getItem(position).ossFileUrl);
                intent.putExtra("name", mChatFilesAdapter.getItem(position).fileName);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Vertical list of suggested questions. The tapped question's text is passed straight to the
     * listener as the SUGGEST parameter.
     */
    private void chatSuggestedQuestionstUi(BaseViewHolder holder, ChatHistoryListBean item) {
        RecyclerView rvList = holder.getView(R.id.rv_chat_suggest_list);

        rvList.setLayoutManager(new LinearLayoutManager(context, androidx.recyclerview.widget.LinearLayoutManager.VERTICAL, false));
        final ChatSuggestAdapter mChatSuggestAdapter = new ChatSuggestAdapter();
        rvList.setAdapter(mChatSuggestAdapter);
        mChatSuggestAdapter.addData(item.suggestedQuestions);
        mChatSuggestAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                bottomOnClickListener.onClick(SUGGEST, mChatSuggestAdapter.getItem(position));
            }
        });


    }

    /**
     * Style codes passed as the first argument of BottomOnClickListener.onClick.
     * BigFoodChatMultiAdapter uses the same values.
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
     * Only one listener is held; each call to addBottomOnClickListener replaces the previous one.
     */
    BottomOnClickListener bottomOnClickListener;

    public void addBottomOnClickListener(BottomOnClickListener listener) {
        bottomOnClickListener = listener;
    }

    public BottomOnClickListener getBottomOnClickListener() {
        return bottomOnClickListener;
    }

    /**
     * Receives every action in this adapter: style is one of the constants above, and param is the
     * vote, id, question text or an empty string.
     */
    public interface BottomOnClickListener {
        /**
         * @param style 点击类型，取值见 AGAIN 等常量
         * @param param 附带参数
         */
        void onClick(final int style, final String param);
    }

}
