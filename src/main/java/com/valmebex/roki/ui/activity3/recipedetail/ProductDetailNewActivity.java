/*
 * Shows one published cooking album as a header above its comment list, with pull-to-refresh,
 * praise toggling and deletion. initData reads the Album from the intent and requests its detail.
 * onSuccess tells responses apart by their request code: the layout id marks a detail response,
 * which setHeadData binds into the cached header views, and the thumbs-up view id marks a praise
 * response, which flips the praise state in place. initData uses publishApi and views that
 * initView creates, so initView must run first. After that, the thumbs-up icon's selected flag and
 * the count text are the only local record of the praise state.
 */
package com.valmebex.roki.ui.activity3.recipedetail;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.example.textviewtext.ShowAllTextView;
import com.elsaria.VoidCallback;
import com.elsaria.ui.ext.dialogs.ProgressDialogHelper;
import com.elsaria.utils.EventUtils;
import com.valmebex.common.events.ParaiseEvent;
import com.valmebex.common.services.CookbookManager;
import com.valmebex.roki.R;
import com.valmebex.roki.factory.RokiDialogFactory;
import com.valmebex.roki.listener.IRokiDialog;
import com.valmebex.roki.net.OnRequestListener;
import com.valmebex.roki.net.request.api.PublishApi;
import com.valmebex.roki.net.request.bean.Album;
import com.valmebex.roki.net.request.bean.AlumDetailBean;
import com.valmebex.roki.net.request.bean.AlumListBean;
import com.valmebex.roki.ui.activity3.AppActivity;
import com.valmebex.roki.ui.activity3.device.base.other.VerticalItemDecoration;
import com.valmebex.roki.ui.adapter3.ProductDetailAdapter;
import com.valmebex.roki.ui.view.CircleImageView;
import com.valmebex.roki.ui.view.nineview.NineCookedView;
import com.valmebex.roki.utils.StringConstantsUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class ProductDetailNewActivity  extends AppActivity implements OnRequestListener {

    /**
     * Intent extra key under which the caller passes the Album as a Serializable; its id is used
     * by every detail request and by the removal call.
     */
    public static final String COOKALBUM = "COOKALBUM";
    private Album album;
    private ImageView img_back;
    private TextView tv_title;
    private RecyclerView recyclerView;
    private ProductDetailAdapter adapter;
    private View v_bottom;
    private CircleImageView item_head_image;
    private TextView item_name_show_cook, item_name_show_cook_num;//人名、点赞数
    private ShowAllTextView item_show_cooked_txt_context;
    private NineCookedView item_nine_image;
    private TextView item_nine_image_delete;
    private TextView item_time_show_cook;//日期
    private ImageView img_thumbs_up_publish;
    private TextView txt_edit;
    private SmartRefreshLayout refresh_layout;
    /**
     * Created at the end of initView; the request code passed as the first argument of each call
     * comes back as 'what' in onSuccess and onFailure.
     */
    private PublishApi publishApi;
    private AlumListBean bean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_detail_new;
    }

    @Override
    protected void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        txt_edit = (TextView) findViewById(R.id.txt_edit);
        refresh_layout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        // Refresh repeats the same detail request with the same code, so onSuccess rebuilds the
        // header and replaces the comment list.
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                publishApi.getAlbumDetail(R.layout.activity_product_detail_new, album.getId());
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new VerticalItemDecoration(12, this));
        adapter = new ProductDetailAdapter(this);
        recyclerView.setAdapter(adapter);
        // Inflated without a parent and added as the adapter's header so it scrolls with the
        // comments; its child views are kept in fields for setHeadData to fill.
        View empty = LinearLayout.inflate(getContext(), R.layout.head_product_detail, null);
        item_head_image = empty.findViewById(R.id.item_head_image);
        item_name_show_cook = empty.findViewById(R.id.item_name_show_cook);
        item_show_cooked_txt_context = empty.findViewById(R.id.item_show_cooked_txt_context);
        item_nine_image = empty.findViewById(R.id.item_nine_image);
        item_time_show_cook = empty.findViewById(R.id.item_time_show_cook);
        item_name_show_cook_num = empty.findViewById(R.id.item_name_show_cook_num);
        img_thumbs_up_publish = empty.findViewById(R.id.img_thumbs_up_publish);
        item_nine_image_delete = empty.findViewById(R.id.item_nine_image_delete);
        v_bottom = empty.findViewById(R.id.v_bottom);
        adapter.addHeaderView(empty);
        publishApi = new PublishApi(this);
    }

    @Override
    protected void initData() {
        // The title and every later request depend on this Album, so the intent must carry it.
        album = (Album) getIntent().getSerializableExtra(COOKALBUM);
        txt_edit.setText("删除");
        tv_title.setText(album.getCookbookName());
        // The layout id doubles as the request code, which lets onSuccess tell this response apart
        // from praise responses.
        publishApi.getAlbumDetail(R.layout.activity_product_detail_new, album.getId());
        setOnClickListener(img_back,txt_edit);
    }

    @Override
    public void onSaveCache(int what, int arg1, Object result) {

    }

    @Override
    public void onSuccess(int what, int arg1, Object result) {
        // Runs for every success, including praise responses, so the refresh indicator stops
        // whichever request finished.
        refresh_layout.finishRefresh();
        if (what == R.layout.activity_product_detail_new) {
            AlumDetailBean bean = (AlumDetailBean) result;
            setHeadData(bean);
            // The comment list is replaced only when it is non-null; a null list leaves the
            // comments already shown.
            if (bean.getData().getCookingAlbumCommentDtoList() != null) {
                adapter.setNewInstance(bean.getData().getCookingAlbumCommentDtoList());
            }
        }
        // The list is not reloaded: the icon's selected flag and the count change by one locally.
        // Example: selected with "12" shown, a successful unpraise gives "11", unselected and the
        // grey colour; unselected with "12" gives "13" and the blue colour.
        if (what == R.id.img_thumbs_up_publish) {
            EventUtils.postEvent(new ParaiseEvent());
            if (img_thumbs_up_publish.isSelected()) {
                // The count is parsed back from the text on screen, so that text has to be a plain
                // integer.
                item_name_show_cook_num.setText(Long.parseLong(item_name_show_cook_num.getText().toString()) - 1 + "");
                img_thumbs_up_publish.setSelected(false);
                item_name_show_cook_num.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_net_err));
            } else {
                item_name_show_cook_num.setTextColor(ContextCompat.getColor(getContext(), R.color.color_blue_00A0E9));
                item_name_show_cook_num.setText(Long.parseLong(item_name_show_cook_num.getText().toString())+1+"");
                img_thumbs_up_publish.setSelected(true);
            }
        }
    }



    @Override
    public void onFailure(int what, int arg1, String message, Object result) {
        // Only the refresh indicator stops; the praise icon and count stay as they were before the
        // click.
        refresh_layout.finishRefresh();
    }

    @Override
    public void onClick(View view) {
        if (view == img_back) {
            finish();
        } else if (view == txt_edit) {
            delete();
        }
    }
    /**
     * Removal runs only from the dialog's OK button; closing the dialog any other way changes
     * nothing.
     */
    private void delete(){
        IRokiDialog deleteCommentDialog=RokiDialogFactory.createDialogByType(this, 1026);
        deleteCommentDialog.setTitleText("已经上传的作品删除后，不可恢复");
        deleteCommentDialog.setOkBtn(R.string.ok_btn, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteCommentDialog.dismiss();
                // The progress indicator is cleared in both callbacks. On failure the screen stays
                // open and the album remains.
                com.elsaria.ui.ext.dialogs.ProgressDialogHelper.setRunning(ProductDetailNewActivity.this, true);
                CookbookManager.getInstance().removeCookAlbum(album.getId(),	new VoidCallback() {
                    @Override
                    public void onSuccess() {
                        ProgressDialogHelper.setRunning(ProductDetailNewActivity.this, false);
                        // After a removal it posts the same ParaiseEvent as a praise change, then
                        // closes the screen.
                        EventUtils.postEvent(new ParaiseEvent());
                        finish();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        ProgressDialogHelper.setRunning(ProductDetailNewActivity.this, false);
                    }
                });
            }
        });
        deleteCommentDialog.show();

    }

    /**
     * Runs on every detail response, so each listener below is replaced and captures the newest
     * bean.
     */
    private void setHeadData(AlumDetailBean bean) {
        Glide.with(getContext())
                .load(bean.getData().getOwnerFigureUrl())
                .placeholder(R.mipmap.ic_user_default_figure)
                .into(item_head_image);
        item_name_show_cook.setText(bean.getData().getOwnerName());
        item_show_cooked_txt_context.setTextColor(ContextCompat.getColor(getContext(),R.color.text_color_net_err));
        item_show_cooked_txt_context.setMaxLineText(bean.getData().getContent());
        // Content starts collapsed to 4 lines; tapping the expand span sets the text again with a
        // 9999-line limit, so the whole text shows.
        item_show_cooked_txt_context.setMaxShowLines(4);
        item_show_cooked_txt_context.setOnAllSpanClickListener(v->{
            item_show_cooked_txt_context.setMaxLineText(bean.getData().getContent());
            item_show_cooked_txt_context.setMaxShowLines(9999);
        });
        item_nine_image.setShowMore(true);
        // Opens ImagePreviewActivity with the image URL list and the tapped positions. The list is
        // cast to ArrayList for the intent extra.
        item_nine_image.setListener((position, imagePosition, name, urls, view) -> {
            Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
            intent.putStringArrayListExtra("imageList", (ArrayList<String>) urls);
            intent.putExtra("start_item_position", position);
            intent.putExtra("start_item_image_position", imagePosition);
            getContext().startActivity(intent);
        });
        item_nine_image.setItemPosition(0);
        item_nine_image.setSpacing(15);
        // File entries become URLs in their list order. When the list is null, setUrlList is not
        // called.
        if (bean.getData().getCookingAlbumFileDtoList() != null) {
            ArrayList<String> urlList = new ArrayList<>();
            for (int i = 0; i < bean.getData().getCookingAlbumFileDtoList().size(); i++) {
                urlList.add(bean.getData().getCookingAlbumFileDtoList().get(i).getFileUrl());
            }
            item_nine_image.setUrlList(urlList);
        }
        // createdTime is in milliseconds and is shown as a date only.
        item_time_show_cook.setText(TimeUtils.millis2String(bean.getData().getCreatedTime(), "yyyy-MM-dd"));
        img_thumbs_up_publish.setSelected(bean.getData().getHasPraised());
        // The call depends on the icon's current selected flag: noPraise when selected,
        // praisePublic otherwise. Both pass the icon's id as the request code so onSuccess flips
        // the state, and the album id string has to parse as a long.
        img_thumbs_up_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if (img_thumbs_up_publish.isSelected()){
                   publishApi.noPraise(R.id.img_thumbs_up_publish,Long.parseLong(bean.getData().getId()));
               }else {
                   publishApi.praisePublic(R.id.img_thumbs_up_publish,Long.parseLong(bean.getData().getId()));
               }
            }
        });
        // The count colours match the ones onSuccess uses when it toggles praise.
        if (bean.getData().getHasPraised()) {
            item_name_show_cook_num.setTextColor(ContextCompat.getColor(getContext(), R.color.color_blue_00A0E9));
        } else {
            item_name_show_cook_num.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_net_err));
        }
        item_name_show_cook_num.setText(bean.getData().getPraiseCount());
        // The bottom divider is made visible only when at least one comment exists.
        if (bean.getData().getCookingAlbumCommentDtoList()!=null&&!bean.getData().getCookingAlbumCommentDtoList().isEmpty()){
            v_bottom.setVisibility(View.VISIBLE);
        }
        // Opens the AI recipe H5 page for the album's cookbook, passing cookbookId as a Long and
        // aigcCookbookId.
        item_nine_image_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                StringConstantsUtil.jumpToAiRecipeH5(Long.valueOf(bean.getData().getCookbookId()),bean.getData().getAigcCookbookId());

            }
        });
    }
}
