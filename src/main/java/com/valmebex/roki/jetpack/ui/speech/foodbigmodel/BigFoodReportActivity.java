/*
 * Runs a report screen where the user picks one reason tag, types a message and may attach up to
 * three images before submitting. The submit button is enabled only while a reason is selected and
 * the text is non-empty. Both the text watcher and the tag click listener re-check this rule, so
 * it holds whichever input changes last. imgUrlList is shared with the grid adapter and holds
 * local image paths plus a placeholder entry that draws the add cell. On submit the placeholder is
 * filtered out and any images are uploaded on pool threads into urlList. postData then sends the
 * report through the view model and closes the screen once the call completes.
 */
package com.valmebex.roki.jetpack.ui.speech.foodbigmodel;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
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
import com.valmebex.roki.jetpack.ext.ViewExtKt;
import com.valmebex.roki.manage.AliyunOSSManager;
import com.valmebex.roki.ui.manage.ThreadPoolManager;
import com.valmebex.roki.ui.activity3.AppActivity;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.fan.bean.BottomMessageDialogBean;
import com.valmebex.roki.ui.dialog.type.DialogType_UserUtils;
import com.valmebex.roki.ui.mdialog.MenuDialog;
import com.valmebex.roki.ui.media.BigAddImgListAdapter;
import com.valmebex.roki.ui.page.recipedetail.KeyboardWatcherPro;
import com.valmebex.roki.ui.view.MaxLineTagFlowLayout;
import com.valmebex.roki.utils.StoragePermissionHelper;
import com.valmebex.roki.utils.imageselecter.GlideEngine;
import com.valmebex.roki.utils.imageselecter.ImageCompressEngine;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

//大模型美食
public class BigFoodReportActivity extends AppActivity implements KeyboardWatcherPro.SoftKeyboardStateListener {


    private ImageView img_back;
    private EditText edt_msg;
    private TextView tv_num;
    private LinearLayout ll_add_pic;
    private Button btn_submit;
    private RecyclerView recyclerView;
    private MaxLineTagFlowLayout tfl_option;

    /**
     * Grid adapter that draws imgUrlList; the add cell and the delete buttons are handled by the
     * listeners set in initView.
     */
    BigAddImgListAdapter mAdapter;
    private BigFoodViewModel viewModel;
    /**
     * The six report reasons shown as tags; the tag click listener keeps at most one of them with
     * isSelect set.
     */
    List<ItemData> dataList = new ArrayList<>();
    /**
     * The currently chosen reason, or null when none is selected; postData reads its name, and the
     * submit button stays disabled while it is null.
     */
    ItemData seleData = null;
    /**
     * Local image paths followed by the BigFoodOpinionActivity.add placeholder; new paths are
     * inserted at index 0, so the placeholder stays last, and it is dropped once three real paths
     * are present.
     */
    private List<String> imgUrlList = new ArrayList<>();
    /**
     * Synchronized because pool threads append upload results concurrently; it is cleared at the
     * start of each upload and sent as the "urls" field.
     */
    List<String> urlList = Collections.synchronizedList(new ArrayList<>());

    @Override
    protected int getLayoutId() {
        return R.layout.activity_big_food_report;
    }


    /**
     * Binds views, wires the enable rule for submit, builds the reason tags and sets up the image
     * grid with its single starting add cell.
     */
    @Override
    protected void initView() {
        img_back = findViewById(R.id.img_back);
        tfl_option = findViewById(R.id.tfl_option);
        edt_msg = findViewById(R.id.edt_msg);
        tv_num = findViewById(R.id.tv_num);
        ll_add_pic = findViewById(R.id.ll_add_pic);
        btn_submit = findViewById(R.id.btn_submit);
        recyclerView = findViewById(R.id.recyclerView);

        setOnClickListener(img_back, ll_add_pic, btn_submit);


        edt_msg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter only displays the length against 200; nothing here stops longer
                // input.
                tv_num.setText(editable.length() + "/200");
                // Text alone is not enough: with 5 characters typed but no reason selected, the
                // button stays disabled.
                if (editable.length() > 0 && seleData!=null) {
                    btn_submit.setEnabled(true);
                    btn_submit.setTextColor(getColor(R.color.white));
                } else {
                    btn_submit.setEnabled(false);
                    btn_submit.setTextColor(getColor(R.color.black20));
                }
            }
        });
        // These strings are also the values sent as reportScene, because postData reads
        // ItemData.name directly.
        dataList.add(new ItemData("有害/不安全", false));
        dataList.add(new ItemData("色情低俗", false));
        dataList.add(new ItemData("诋毁攻击", false));
        dataList.add(new ItemData("声音有害/不安全", false));
        dataList.add(new ItemData("违法犯罪", false));
        dataList.add(new ItemData("其它", false));
        // Each tag is re-inflated on every notifyDataChanged, and its colours come from the item's
        // isSelect flag.
        TagAdapter tagAdapter = new TagAdapter<ItemData>(dataList) {
            @Override
            public View getView(FlowLayout parent, int position, ItemData item) {
                TextView tv = (TextView) LayoutInflater.from(BigFoodReportActivity.this).inflate(
                        R.layout.item_chat_vote, tfl_option, false);
                ViewExtKt.radius(tv, SizeUtils.dp2px(2));
                tv.setText(item.name);
                if (item.isSelect) {
                    tv.setTextColor(Color.parseColor("#FF005DA7"));
                    tv.setBackgroundColor(Color.parseColor("#1A005DA7"));
                } else {
                    tv.setTextColor(getColor(R.color.c25));
                    tv.setBackgroundColor(Color.parseColor("#FFF0F2F5"));
                }

                return tv;
            }
        };
        tfl_option.setAdapter(tagAdapter);

        // Toggles the tapped tag, then clears every other tag, which gives single selection;
        // tapping the selected tag again deselects it and leaves none chosen.
        tfl_option.setOnTagClickListener((view1, position, parent) -> {
            dataList.get(position).isSelect = !dataList.get(position).isSelect;
            for (int i = 0; i < dataList.size(); i++) {
                if (i != position) {
                    dataList.get(i).isSelect = false;
                }
            }
            if (dataList.get(position).isSelect) {
                seleData=dataList.get(position);
                // Selecting a reason enables submit only if text is already present; otherwise the
                // text watcher enables it later.
                if (!TextUtils.isEmpty(edt_msg.getText().toString())) {
                    btn_submit.setEnabled(true);
                    btn_submit.setTextColor(getColor(R.color.white));
                }
            } else {
                seleData=null;
                btn_submit.setEnabled(false);
                btn_submit.setTextColor(getColor(R.color.black20));
            }
            // Redraws all tags so the colours match the updated flags.
            tagAdapter.notifyDataChanged();
            return true;
        });

        // The column count comes from GridColumnCalculator and is recomputed in
        // updateUIByScreenSize after configuration changes.
        int spanCount = GridColumnCalculator.calculateColumnCount(getContext(), 150, 3);
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        mAdapter = new BigAddImgListAdapter(R.layout.item_chat_post_add_img, null);
        // The placeholder is the only entry at start, so the grid first shows just the add cell.
        imgUrlList.add(BigFoodOpinionActivity.add);
        mAdapter.setNewInstance(imgUrlList);
        // 设置点击事件
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Only the placeholder cell opens the picker; taps on image cells do nothing.
                if (mAdapter.getData().get(position).equals(BigFoodOpinionActivity.add)) {
                    showPickDialog();
                }
            }
        });
        mAdapter.addChildClickViewIds(R.id.btnDelete);
        // 设置删除点击事件
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Removes the image, then restores the add cell if it was gone. For example, with
                // three images and no placeholder, deleting one leaves two images plus the add
                // cell. The check reads imgUrlList, which is the list handed to the adapter.
                mAdapter.removeAt(position);
                if (!imgUrlList.contains(BigFoodOpinionActivity.add)) {
                    mAdapter.addData(BigFoodOpinionActivity.add);
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        setTitle("举报");
        viewModel = new ViewModelProvider(this).get(BigFoodViewModel.class);
    }

    /**
     * Back, add picture and submit share this handler through setOnClickListener.
     */
    @Override
    public void onClick(View v) {
        if (v == img_back) {
            onBackPressed();
        } else if (v == ll_add_pic) {
            showPickDialog();
        } else if (v == btn_submit) {
          // The placeholder is not a file, so it is excluded before deciding whether to upload.
          // With no real images, postData runs immediately; otherwise it runs after the uploads
          // finish.
          List<String> filterList=  imgUrlList.stream().filter(s -> !s.equals(BigFoodOpinionActivity.add)).collect(Collectors.toList());
          if (filterList.isEmpty()){
              postData();
          }else {
              uploadMultipleImages(getContext(), filterList);
          }
        }
    }

    //选择相机，相册
    public void showPickDialog() {
        ArrayList<String> list1 = new ArrayList<>();
        list1.add("相机");
        list1.add("相册");
        MenuDialog.Builder builder1 = new MenuDialog.Builder(getActivity());
        builder1.setList(list1);
        builder1.setListener(new MenuDialog.OnListener<String>() {
            @Override
            public void onSelected(BaseDialog dialog, int position, String string) {//string相机，相册
                if (StoragePermissionHelper.isCarmeAndStorageGranted(BigFoodReportActivity.this)) {
                    cameraAndAlbum(string);
                } else {
                    BottomMessageDialogBean bottomMessageDialogBean = new BottomMessageDialogBean(null,
                            "需开启相机和存储权限，用于照片或视频拍摄上传", null, "去开启");
                    DialogType_UserUtils dialogType_userUtils = new DialogType_UserUtils(getActivity());
                    dialogType_userUtils.bottomMessageDialog(bottomMessageDialogBean, new DialogUtils.OnSelectListener() {
                        @Override
                        public void onComplete() {
                            PermissionUtils.permission(StoragePermissionHelper.getCarmaAndStoragePermissions())
                                    .callback((isAllGranted, granted, deniedForever, denied) -> {
                                        if (isAllGranted) {
                                            cameraAndAlbum(string);
                                        } else {
                                            ToastUtils.show("需要您的相机和存储权限");
                                        }
                                    }).request();
                        }

                        @Override
                        public void onCancal() {

                        }
                    });

                }
            }
        });
        builder1.show();
    }

    /**
     * Enforces the three-image cap in two ways. The camera is refused when three real images are
     * already present. The gallery limits selection to 3 minus the current count, e.g. one image
     * already attached gives a max of 2.
     */
    private void cameraAndAlbum(String string) {
        if ("相机".equals(string)) {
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
                            List<String> selectedImg = new ArrayList<String>();
                            for (LocalMedia localMedia : result) {
                                selectedImg.add(getPath2(getContext(), localMedia));
                            }
                            // Inserting at the front keeps the placeholder at the end of the list.
                            imgUrlList.addAll(0, selectedImg);
                            // A size above 3 means three real paths plus the placeholder, so the
                            // add cell is removed and no more can be added until one is deleted.
                            if (imgUrlList.size() > 3) {
                                imgUrlList.remove(BigFoodOpinionActivity.add);
                            }
                            mAdapter.setList(imgUrlList);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        } else if ("相册".equals(string)) {
            int count = (int) imgUrlList.stream().filter(s -> !s.equals(BigFoodOpinionActivity.add)).count();
            PictureSelector.create(getContext())
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(new GlideEngine())
                    .setCompressEngine(new ImageCompressEngine())
                    .setMaxSelectNum(3 - count)
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            List<String> selectedImg = new ArrayList<String>();
                            for (LocalMedia localMedia : result) {
                                selectedImg.add(getPath2(getContext(), localMedia));
                            }
                            imgUrlList.addAll(0, selectedImg);
                            // Same cap as the camera branch: for example, one existing image plus
                            // two picked gives four entries, and the placeholder is removed.
                            if (imgUrlList.size() > 3) {
                                imgUrlList.remove(BigFoodOpinionActivity.add);
                            }
                            mAdapter.setList(imgUrlList);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
    }

    public String getPath2(Context context, LocalMedia localMedia) {
        // 如果启用了裁剪或压缩，优先获取处理后的路径
        String path = localMedia.getAvailablePath();

        // 如果是 content Uri，转换为文件路径
        if (path != null && !path.isEmpty() && path.startsWith("content://")) {
            path = PictureFileUtils.getPath(context, Uri.parse(path));
        }
        return path;
    }

    /**
     * Shows a progress dialog and submits each image to the thread pool. Each upload stores its
     * object under a name built from a random UUID and appends the returned URL to urlList.
     * Completion is detected on the main thread by comparing urlList's size with the number of
     * images; at that point the dialog is hidden and the report is posted.
     */
    public void uploadMultipleImages(Context context, List<String> imagePaths) {
        ProgressDialogHelper.setRunning(context, true);
        // Captured before the loop so each main-thread check compares against the same total.
        int totalUploads = imagePaths.size();
        urlList.clear();
        for (String imagePath : imagePaths) {
            ThreadPoolManager.getInstance().execute(() -> {
                String url = AliyunOSSManager.getInstance("?code=8001").uploadFile(AliyunOSSManager.getMedicalChatName(UUID.randomUUID().toString()), imagePath);
                urlList.add(url);
                new Handler(Looper.getMainLooper()).post(() -> {
                    // 全部上传完成后提交
                    if (urlList.size() == totalUploads) {
                        ProgressDialogHelper.setRunning(context, false);
                        postData();
                    }
                });
            });
        }
    }

    /**
     * Builds the report request: reportScene is a one-element list holding the chosen reason, type
     * is fixed at 1, content is the typed text and urls is the uploaded list. It relies on
     * seleData being non-null, which the submit button's enabled state ensures.
     */
    private void postData() {
        HashMap<String, Object> map = new HashMap<>();
        List<String> list = new ArrayList<>();
        list.add(seleData.name);
        map.put("reportScene", list);
        map.put("type", 1);
        map.put("content", edt_msg.getText().toString());
        map.put("urls", urlList);

        // Only the completion callback is handled here; on completion the user sees a confirmation
        // toast and the activity finishes.
        viewModel.chatReport(map, new Callback2<Object>() {
            @Override
            public void onCompleted(Object data) {
                ToastUtils.show("提交成功");
                finish();
            }
        });
    }

    /**
     * Rebuilds the image grid so the column count follows the new screen size.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateUIByScreenSize();
    }

    /**
     * Removes decorations from the last index down to 0 so that each removal leaves the lower
     * indices valid. It then installs a fresh GridLayoutManager with the recomputed span,
     * refreshes all cells and scrolls back to the top.
     */
    private void updateUIByScreenSize() {
        int spanCount = GridColumnCalculator.calculateColumnCount(getContext(), 150, 3);

        // 更新 RecyclerView 的布局管理器
        for (int i = recyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
            RecyclerView.ItemDecoration decoration = recyclerView.getItemDecorationAt(i);
            recyclerView.removeItemDecoration(decoration);
        }
        GridLayoutManager newGridLayoutManager = new GridLayoutManager(getContext(), spanCount);
        recyclerView.setLayoutManager(newGridLayoutManager);

        // 刷新适配器
        mAdapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
    }

    /**
     * Keyboard state changes require no layout changes on this screen.
     */
    @Override
    public void onSoftKeyboardOpened(int keyboardSize) {

    }

    @Override
    public void onSoftKeyboardClosed() {

    }

    /**
     * One report reason: its display and submitted name, plus whether it is the current selection.
     */
    class ItemData {
        public String name;
        public boolean isSelect;

        public ItemData(String name, boolean isSelect) {
            this.name = name;
            this.isSelect = isSelect;
        }
    }

}
