/*
 * initData reads the URLs and start positions from the intent, hands them to ImagePreviewAdapter
 * and jumps to the start page. A page listener keeps the 1/N counter in step. Saving runs off the
 * main thread: save loads the full bitmap through Glide on a one-shot executor, writes it with
 * ShareHelper and posts the result toast back to the UI thread.
 */
package com.valmebex.roki.ui.activity3.recipedetail;

import android.graphics.Bitmap;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.valmebex.roki.R;
import com.valmebex.roki.model.helper.ShareHelper;
import com.valmebex.roki.ui.activity3.AppActivity;
import com.valmebex.roki.ui.adapter.ImagePreviewAdapter;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Full-screen pictures, swiped through, opened on a given one (extras imageList,
 * start_item_position, start_item_image_position). With open_down a long press saves the picture.
 */
public class ImagePreviewActivity extends AppActivity {

    private ViewPager viewPager;
    private TextView tvIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_preview;
    }

    @Override
    protected void initView() {
        viewPager = findViewById(R.id.view_pager);
        tvIndex = findViewById(R.id.tv_index);
    }

    @Override
    protected void initData() {
        ArrayList<String> images = getIntent().getStringArrayListExtra("imageList");
        // With no images there is nothing to show, so the page closes at once.
        if (images == null || images.isEmpty()) {
            finish();
            return;
        }
        int itemPosition = getIntent().getIntExtra("start_item_position", 0);
        int imagePosition = getIntent().getIntExtra("start_item_image_position", 0);
        ImagePreviewAdapter adapter = new ImagePreviewAdapter(this, images, itemPosition);
        adapter.openDownLoad = getIntent().getBooleanExtra("open_down", false);
        if (adapter.openDownLoad) {
            adapter.setLongLickListener((view, url) -> save(url));
        }
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position, images.size());
            }
        });
        // Clamps the requested image to the list: with 5 images a start of 7 opens index 4, and a
        // negative start opens 0.
        int start = Math.max(0, Math.min(imagePosition, images.size() - 1));
        viewPager.setCurrentItem(start, false);
        // The counter for the start page is set here directly, not left to the page listener.
        showIndex(start, images.size());
    }

    private void showIndex(int position, int count) {
        // Counts from one: position 0 of 3 reads 1/3.
        tvIndex.setText((position + 1) + "/" + count);
    }

    private void save(String url) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try {
                // submit().get() blocks until Glide returns the bitmap, which is why this runs on
                // the executor thread. Any exception in loading or saving ends in the failure
                // toast.
                Bitmap bitmap = Glide.with(getApplicationContext()).asBitmap().load(url).submit().get();
                ShareHelper.saveImageToMediaStore(getApplicationContext(), bitmap);
                runOnUiThread(() -> ToastUtils.show("已保存到相册"));
            } catch (Exception e) {
                runOnUiThread(() -> ToastUtils.show("保存失败"));
            }
        });
        // shutdown lets the queued task finish and then ends the thread, so each save gets its own
        // short-lived executor.
        executor.shutdown();
    }
}
