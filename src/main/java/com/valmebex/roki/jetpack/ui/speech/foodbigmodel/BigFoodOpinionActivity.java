/*
 * Runs a feedback screen where the user types a message and attaches up to three images before
 * submitting. imgUrlList drives the image grid and ends with a sentinel "add" tile whenever fewer
 * than three images are chosen; the camera, album and delete handlers all keep that tile and the
 * "/3" counter in step. On submit, chosen images are first uploaded in parallel on a thread pool
 * and their URLs are gathered into urlList on the main thread. Once every upload has reported
 * back, postData sends the text and URLs through the ViewModel and closes the screen on success.
 */
package com.valmebex.roki.jetpack.ui.speech.foodbigmodel;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.toast.ToastUtils;
import com.elsaria.Callback2;
import com.elsaria.ui.ext.dialogs.ProgressDialogHelper;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.valmebex.base.BaseDialog;
import com.valmebex.pad.GridColumnCalculator;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.other.ChatOpinionDialog;
import com.valmebex.roki.manage.AliyunOSSManager;
import com.valmebex.roki.ui.manage.ThreadPoolManager;
import com.valmebex.roki.ui.activity3.AppActivity;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.fan.bean.BottomMessageDialogBean;
import com.valmebex.roki.ui.dialog.type.DialogType_UserUtils;
import com.valmebex.roki.ui.mdialog.MenuDialog;
import com.valmebex.roki.ui.media.BigAddImgListAdapter;
import com.valmebex.roki.ui.page.recipedetail.KeyboardWatcherPro;
import com.valmebex.roki.utils.StoragePermissionHelper;
import com.valmebex.roki.utils.imageselecter.GlideEngine;
import com.valmebex.roki.utils.imageselecter.ImageCompressEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

//意见反馈界面
public class BigFoodOpinionActivity extends AppActivity implements KeyboardWatcherPro.SoftKeyboardStateListener {

    private ImageView img_back, img_edit;
    private EditText edt_msg;
    private TextView tv_num, tv_pic_num;
    private LinearLayout ll_add_pic;
    private RecyclerView recyclerView;
    /**
     * Grid adapter whose data list is imgUrlList itself, because setNewInstance hands the adapter
     * that instance; removals through the adapter therefore show up in imgUrlList.
     */
    BigAddImgListAdapter mAdapter;
    /**
     * Sentinel entry for the "add image" tile; it is compared with equals throughout, and every
     * count of chosen images filters it out.
     */
    public static String add = "add";
    private Button btn_submit;
    /**
     * Local image paths followed by the add tile, e.g. [p1, p2, "add"]; with three images the tile
     * is dropped, giving [p3, p1, p2].
     */
    private List<String> imgUrlList = new ArrayList<>();
    /**
     * Remote URLs from the latest upload batch, sent as the "urls" field of the report.
     */
    List<String> urlList = new ArrayList<>();

    private BigFoodViewModel viewModel;

    @Override
    protected void initView() {
        img_back = findViewById(R.id.img_back);
        img_edit = findViewById(R.id.img_edit);
        // Swaps the toolbar edit icon for the feedback tips icon and forces it to 24dp square so
        // the new image keeps a fixed size.
        img_edit.setImageResource(R.mipmap.icon_chat_opin_tip);
        // 设置新的宽度和高度
        ViewGroup.LayoutParams params = img_edit.getLayoutParams();
        params.width = SizeUtils.dp2px(24);
        params.height = SizeUtils.dp2px(24);
        img_edit.setLayoutParams(params);
        edt_msg = findViewById(R.id.edt_msg);
        tv_num = findViewById(R.id.tv_num);
        ll_add_pic = findViewById(R.id.ll_add_pic);
        tv_pic_num = findViewById(R.id.tv_pic_num);
        btn_submit = findViewById(R.id.btn_submit);
        recyclerView = findViewById(R.id.recyclerView);
        setOnClickListener(img_back, ll_add_pic, btn_submit, img_edit);


        // Keeps the character counter and submit button in step with the text, so an empty message
        // can never be submitted.
        edt_msg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Shows the current length against 300, e.g. "12/300"; this watcher only displays
                // the count and does not cut the text.
                tv_num.setText(s.length() + "/300");
                if(s.length()>0) {
                    btn_submit.setEnabled(true);
                    btn_submit.setTextColor(getResources().getColor(R.color.white));
                }else{
                    btn_submit.setEnabled(false);
                    btn_submit.setTextColor(getResources().getColor(R.color.black20));
                }
            }
        });

        // Column count comes from the same call used again after configuration changes, so the
        // grid looks the same either way.
        int columnCount = GridColumnCalculator.calculateColumnCount(getContext(), 150, 3);
        recyclerView.setLayoutManager(new GridLayoutManager(this, columnCount));
        mAdapter = new BigAddImgListAdapter(R.layout.item_chat_post_add_img, null);
        // The list starts with only the add tile, so the grid shows one tappable cell before any
        // image is chosen.
        imgUrlList.add(add);
        mAdapter.setNewInstance(imgUrlList);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                // Only the add tile opens the picker; tapping an image cell does nothing.
                if (mAdapter.getData().get(position).equals(add)) {
                    showPickDialog();
                }
            }
        });
        mAdapter.addChildClickViewIds(R.id.btnDelete);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Removes from imgUrlList through the adapter, so the count on the next line
                // already reflects the deletion.
                mAdapter.removeAt(position);

                //跟随删除更新计数
                tv_pic_num.setText((int) imgUrlList.stream().filter(s -> !s.equals(BigFoodOpinionActivity.add)).count() + "/3");

                // Puts the tile back after a deletion from a full grid, e.g. 3 images with no
                // tile, delete one, giving 2 images plus "add".
                if (!imgUrlList.contains(add)) {
                    mAdapter.addData(add);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        setTitle("意见反馈");
        // The ViewModel is scoped to this activity and sends the feedback report.
        viewModel = new ViewModelProvider(BigFoodOpinionActivity.this).get(BigFoodViewModel.class);

    }


    @Override
    public void onClick(View view) {
        if (view == img_back) {
            onBackPressed();
        } else if (view == ll_add_pic) {
            showPickDialog();
        } else if (view == btn_submit) {

            // With no images the report goes out directly; otherwise upload finishes first, and
            // uploadMultipleImages calls postData itself.
            List<String> filteredMedia = imgUrlList.stream().filter(s -> !s.equals(BigFoodOpinionActivity.add)).collect(Collectors.toList());
            if (filteredMedia.isEmpty()) {
                postData();
            } else {
                uploadMultipleImages(getContext(), filteredMedia);
            }
        } else if (view == img_edit) {
            // Opens the feedback tips dialog from the toolbar icon.
            ChatOpinionDialog chatOpinionDialog = new ChatOpinionDialog(getContext());
            if (!chatOpinionDialog.isShowing()) {
                chatOpinionDialog.show();
            }
        }

    }


    //显示图片选择弹窗
    public void showPickDialog() {
        // 两个选项
        ArrayList<String> sList = new ArrayList<>();
        // These two labels are matched by cameraAndAlbum to choose the source, so they must stay
        // identical to the strings checked there.
        sList.add("相机");
        sList.add("相册");
        MenuDialog.Builder sBuilder = new MenuDialog.Builder(getActivity());
        sBuilder.setList(sList);
        sBuilder.setListener(new MenuDialog.OnListener<String>() {

            @Override
            public void onSelected(BaseDialog dialog, int position, String str) {
                // With camera and storage permission already granted the chosen source opens at
                // once; otherwise an explanation dialog comes first.
                if (StoragePermissionHelper.isCarmeAndStorageGranted(BigFoodOpinionActivity.this)) {
                    cameraAndAlbum(str);
                } else {
                    new DialogType_UserUtils(getActivity()).bottomMessageDialog(new BottomMessageDialogBean(null, "需开启相机和存储权限，用于照片或视频拍摄上传", null, "去开启"), new DialogUtils.OnSelectListener() {
                        @Override
                        public void onComplete() {
                            // Requests the permissions only after the user confirms the
                            // explanation, then continues with the same menu choice if all are
                            // granted.
                            PermissionUtils.
                                    permission(StoragePermissionHelper.getCarmaAndStoragePermissions())
                                    .callback((isAllGranted, granted, deniedForever, denied) -> {
                                        if (isAllGranted) {
                                            cameraAndAlbum(str);
                                        } else {
                                            ToastUtils.show("需要您的相机和存储权限");
                                        }
                                    })
                                    .request();
                        }

                        @Override
                        public void onCancal() {
                        }
                    });
                }
            }
        });

        sBuilder.show();
        return;

    }

    private void cameraAndAlbum(String str) {
        if ("相机".equals(str)) {
            // Camera takes one photo at a time, so the limit is checked here before opening it,
            // e.g. three chosen images shows the "max 3" toast.
            int count = (int) imgUrlList.stream().filter(s -> !s.equals(BigFoodOpinionActivity.add)).count();
            if (count == 3) {
                ToastUtils.show("最多选中3张图片");
                return;
            }
            PictureSelector.create(getContext())
                    .openCamera(SelectMimeType.ofImage())
                    .setCompressEngine(new ImageCompressEngine())
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            // 结果回调
                            List<String> filteredMedia = new ArrayList<>();
                            for (LocalMedia media : result) {
                                filteredMedia.add(getPath2(getContext(), media));
                            }
                            // New paths go in at index 0 so the add tile stays last in the grid.
                            imgUrlList.addAll(0, filteredMedia);


                            // Size above 3 means three real images plus the tile, e.g. 2 images +
                            // "add" + 1 new = 4, so the tile is dropped.
                            if (imgUrlList.size() > 3) {
                                imgUrlList.remove(add);
                            }
                            // Passes the same list back to the adapter so the grid redraws with
                            // the new images.
                            mAdapter.setList(imgUrlList);
                            //更新图片计数
                            tv_pic_num.setText((int) imgUrlList.stream().filter(s -> !s.equals(BigFoodOpinionActivity.add)).count() + "/3");

                        }

                        @Override
                        public void onCancel() {
                            // 取消
                        }
                    });
            return;
        }

        if ("相册".equals(str)) {

            // Album selection is capped at the remaining slots, e.g. one image already chosen
            // allows picking two more.
            PictureSelector.create(getContext())
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(new GlideEngine())
                    .setCompressEngine(new ImageCompressEngine())
                    .setMaxSelectNum(3 - (int) imgUrlList.stream().filter(s -> !s.equals(BigFoodOpinionActivity.add)).count())
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            // 结果回调
                            List<String> filteredMedia = new ArrayList<>();
                            for (LocalMedia media : result) {
                                filteredMedia.add(getPath2(getContext(), media));
                            }
                            // Same insert-then-trim as the camera path: album paths go to the
                            // front, and the tile is removed once three images are held.
                            imgUrlList.addAll(0, filteredMedia);
                            if (imgUrlList.size() > 3) {
                                imgUrlList.remove(add);
                            }
                            mAdapter.setList(imgUrlList);
                            //更新图片计数
                            tv_pic_num.setText((int) imgUrlList.stream().filter(s -> !s.equals(BigFoodOpinionActivity.add)).count() + "/3");
                        }

                        @Override
                        public void onCancel() {
                            // 取消
                        }
                    });
        }


    }


    private void postData() {
        HashMap<String, Object> reportParams = new HashMap<>();
        // reportScene is sent as an empty list and type as the fixed value 2 for this screen.
        reportParams.put("reportScene", new ArrayList<>());
        reportParams.put("type", 2);
        reportParams.put("content", edt_msg.getText().toString());
        // urlList holds whatever the last upload batch collected; a message with no images skips
        // uploadMultipleImages.
        reportParams.put("urls", urlList);
        // On completion the user sees a success toast and the screen finishes; no failure branch
        // is handled here.
        viewModel.chatReport(reportParams, new Callback2<Object>() {
            @Override
            public void onCompleted(Object o) {
                ToastUtils.show("提交成功");
                BigFoodOpinionActivity.this.finish();

            }
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateUIByScreenSize();
    }

    // 在屏幕大小变化时执行相应的操作
    private void updateUIByScreenSize() {
        // Recomputes columns for the new screen width with the same arguments as initView.
        int columnCount = GridColumnCalculator.calculateColumnCount(getContext(), 150, 3);

        // 清除现有的 ItemDecoration
        for (int i = recyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
            // Decorations are removed from the last index down, so earlier indexes stay valid
            // while the loop shrinks the list.
            RecyclerView.ItemDecoration itemDecoration = recyclerView.getItemDecorationAt(i);
            recyclerView.removeItemDecoration(itemDecoration);
        }

        // A fresh GridLayoutManager is needed because the column count can differ from the one set
        // earlier.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), columnCount);
        recyclerView.setLayoutManager(layoutManager);

        // 刷新布局
        mAdapter.notifyDataSetChanged();
        //更新悬浮
        recyclerView.scrollToPosition(0);
    }


    /**
     * Keyboard callbacks required by the listener interface; this screen does nothing on open or
     * close.
     */
    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {
    }

    @Override
    public void onSoftKeyboardClosed() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_big_food_opinion;
    }


    public String getPath2(Context context, LocalMedia media) {
        // Returns a file path for the picked media, since the upload takes a path; content URIs
        // are resolved to one through PictureFileUtils.
        String filePath = media.getAvailablePath();
        // 检查 filePath 是否是 content URI
        if (filePath != null && !filePath.isEmpty() && filePath.startsWith("content://")) {
            Uri contentUri = Uri.parse(filePath);
            String path = PictureFileUtils.getPath(context, contentUri);
            return path;
        }
        // Non-content paths come back unchanged, including null or empty values from
        // getAvailablePath.
        return filePath;
    }

    //并发上传图片，全部完成后提交反馈
    public void uploadMultipleImages(Context context, List<String> filteredMedia) {
        // Clearing first matters because each completion compares urlList's size to this batch's
        // total.
        urlList.clear();
        // The progress dialog stays up until the last upload has posted its result.
        ProgressDialogHelper.setRunning(context, true);
        int total = filteredMedia.size();
        for (String path : filteredMedia) {
            ThreadPoolManager.getInstance().execute(() -> {
                // Each upload runs on the pool under a new random UUID-based object name, so
                // parallel uploads never share a name; uploadFile blocks that worker until it
                // returns a URL.
                String url = AliyunOSSManager.getInstance("?code=8001")
                        .uploadFile(AliyunOSSManager.getMedicalChatName(UUID.randomUUID().toString()), path);
                // 在主线程中收集结果，避免多线程同时修改列表
                new Handler(Looper.getMainLooper()).post(() -> {
                    // Each worker posts its result to the main thread, so urlList is only modified
                    // there and its size is a reliable completion count. Results arrive in finish
                    // order, not selection order. The size check relies on urlList being cleared
                    // when the batch starts.
                    urlList.add(url);
                    // The batch counts as done when results equal the number of paths, e.g. 3
                    // images means postData runs after the third result.
                    if (urlList.size() == total) {
                        ProgressDialogHelper.setRunning(context, false);
                        postData();
                    }
                });
            });
        }
    }
}
