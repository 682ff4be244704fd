/*
 * Pages through a list of image addresses in a ViewPager, one PhotoView per page inflated from
 * item_imageview. Glide decodes each image downsampled to a width cap (the smaller of the screen
 * width and 450dp) and a height cap derived from a 96 MiB bitmap budget. Once both the drawable
 * and the view have sizes, the zoom levels are recomputed so a narrow, tall image fills the cap
 * width and starts aligned to its top. setPrimaryItem records the visible PhotoView and gives it a
 * transition name built from itemPosition and the page index. A tap calls the activity's back
 * action, and a long press reports the page's url to an optional listener.
 */
package com.valmebex.roki.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.view.nineview.NineCookedViewKt;

import java.util.List;

public class ImagePreviewAdapter extends PagerAdapter {
    /**
     * Budget for one decoded bitmap. At 4 bytes per pixel it allows 100,663,296 / 4 = 25,165,824
     * pixels.
     */
    private static final int MAX_BITMAP_BYTES = 96 * 1024 * 1024;

    private final Context context; // 上下文环境，用于初始化视图
    private final List<String> imageList; // 图片地址列表
    private final int itemPosition; // 用于共享元素过渡的动画
    /**
     * Holds the page last passed to setPrimaryItem, exposed through getPhotoView, and stays null
     * until the pager first calls setPrimaryItem. instantiateItem uses its own local PhotoView and
     * does not touch this field.
     */
    private PhotoView photoView;

    /**
     * Returned from the long-press handler. True marks the long press as consumed, false as not
     * handled. The listener is called either way.
     */
    public boolean openDownLoad = false;
    private ImageLongLickListener longLickListener;
    //保存图片
    public interface ImageLongLickListener{
        void onLongClick(View view, String url);
    }
    public ImagePreviewAdapter(Context context, List<String> imageList, int itemPosition) {
        this.context = context;
        this.imageList = imageList;
        this.itemPosition = itemPosition;
    }
    //长按保存
    public void setLongLickListener(ImageLongLickListener longLickListener){
        this.longLickListener = longLickListener;
    }
    @Override
    public int getCount() {
        return imageList == null ? 0 : imageList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // 1. 加载布局
        @SuppressLint("InflateParams") View root = LayoutInflater.from(context).inflate(R.layout.item_imageview, null);
        // 2. 找到布局中的 PhotoView
        final PhotoView photoView = root.findViewById(R.id.photo_view);
        photoView.setScaleType(PhotoView.ScaleType.FIT_CENTER);
        // Example: a 1080 px wide screen at density 3 turns 450dp into 1350 px, so the width cap
        // is 1080. The height cap is then 100,663,296 / 1080 / 4 = 23,301 px, further limited to
        // four screen heights, for example 2400 * 4 = 9600.
        int maxWidthPx = getMaxImageWidthPx();
        int maxHeightPx = getMaxImageHeightPx(maxWidthPx);
        // 3. 使用 Glide 加载图片
        Glide.with(context)
                .load(imageList.get(position))
                .downsample(DownsampleStrategy.CENTER_INSIDE)
                .override(maxWidthPx, maxHeightPx)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Zoom levels depend on the loaded drawable, so they are recomputed after
                        // each successful load. Returning false still lets Glide put the image
                        // into the PhotoView.
                        scheduleAdjustPhotoViewScale(photoView);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves the failure to Glide's normal handling for the
                        // target.
                        return false;
                    }
                }).into(photoView);
        // 5. 添加长按事件（例如下载图片）
        photoView.setOnLongClickListener(v -> {
            if (longLickListener != null) {
                longLickListener.onLongClick(v, imageList.get(position));
            }
            return openDownLoad;
        });
        photoView.setLongClickable(true);

        // 6. 点击退出（处理 Activity 返回）
        photoView.setOnClickListener(v -> {
            if (context instanceof Activity) {
                ((Activity) context).onBackPressed();
            }
        });

        // 7. 从旧父容器中移除 photoView（防止重复添加）
        if (photoView.getParent() != null) {
            ((ViewGroup) photoView.getParent()).removeView(photoView);
        }

        // 8. 添加到容器
        container.addView(photoView);

        // 9. 返回视图
        return photoView;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);

        // The pager passes the object that instantiateItem returned, which is that page's
        // PhotoView.
        photoView = (PhotoView) object;

        // 设置动画相关属性
        photoView.setTag(NineCookedViewKt.getNameByPosition(itemPosition, position));
        // The tag and the transition name are set to the same name from getNameByPosition for this
        // item and page.
        photoView.setTransitionName(NineCookedViewKt.getNameByPosition(itemPosition, position));
        // A page whose image is already loaded gets its zoom levels reapplied each time it becomes
        // primary. A page still loading gets them from the Glide listener instead.
        if (photoView.getDrawable() != null) {
            scheduleAdjustPhotoViewScale(photoView);
        }
    }

    public PhotoView getPhotoView() {
        return photoView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page's key object is its PhotoView, so a view matches its key only by identity.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * First tries the adjustment on the next message-queue pass. If that fails while the view
     * already has a width (the drawable or height not ready yet), it retries once more the same
     * way. Otherwise it waits for the next global layout and removes the layout listener inside
     * the callback, so the listener runs only once.
     */
    private void scheduleAdjustPhotoViewScale(final PhotoView photoView) {
        photoView.post(() -> {
            if (adjustPhotoViewScale(photoView)) {
                return;
            }
            if (photoView.getWidth() > 0) {
                photoView.post(() -> adjustPhotoViewScale(photoView));
                return;
            }
            photoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    photoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    adjustPhotoViewScale(photoView);
                }
            });
        });
    }

    /**
     * Used both to size Glide's decode and as the target width in the zoom calculation, so both
     * agree on the same cap.
     */
    private int getMaxImageWidthPx() {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int desiredWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                450,
                context.getResources().getDisplayMetrics()
        );
        return Math.min(screenWidth, desiredWidth);
    }

    private int getMaxImageHeightPx(int maxWidthPx) {
        int bytesPerPixel = 4;
        // Math.max with 1 keeps the divisor non-zero even if the width cap came out as 0.
        int maxByHeap = MAX_BITMAP_BYTES / Math.max(maxWidthPx, 1) / bytesPerPixel;
        int maxByScreen = context.getResources().getDisplayMetrics().heightPixels * 4;
        return Math.min(maxByHeap, maxByScreen);
    }

    /**
     * Returns false when the drawable or any view or drawable size is still missing, which tells
     * the scheduler to try again later.
     */
    private boolean adjustPhotoViewScale(PhotoView photoView) {
        Drawable drawable = photoView.getDrawable();
        if (drawable == null) {
            return false;
        }
        int viewWidth = photoView.getWidth();
        int viewHeight = photoView.getHeight();
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        if (viewWidth <= 0 || viewHeight <= 0 || drawableWidth <= 0 || drawableHeight <= 0) {
            return false;
        }
        int maxWidthPx = getMaxImageWidthPx();
        float maxWidthScale = (float) maxWidthPx / drawableWidth;
        float maxHeightScale = (float) viewHeight / drawableHeight;
        // Example: drawable 1000x3000, view height 2000, width cap 1080 gives 1.08 / 0.667 = 1.62,
        // so levels are 1.62, 3.24 and 6.48. A wide drawable of 3000x1000 gives 0.36 / 2.0 = 0.18,
        // which is clamped to 1.
        float baseScale = Math.max(1f, maxWidthScale / maxHeightScale);
        float mediumScale = baseScale * 2f;
        float maxScale = baseScale * 4f;
        // PhotoView requires minimum < medium < maximum scale, and these nudges keep that strict
        // order.
        if (mediumScale <= baseScale) {
            mediumScale = baseScale + 0.01f;
        }
        if (maxScale <= mediumScale) {
            maxScale = mediumScale + 0.01f;
        }
        photoView.setScaleLevels(baseScale, mediumScale, maxScale);
        // Applies the base zoom without animation, pivoting on the horizontal centre and the top
        // edge, then shifts the image so its top is at the view's top.
        photoView.setScale(baseScale, viewWidth / 2f, 0, false);
        alignPhotoViewTop(photoView);
        return true;
    }

    /**
     * Acts only when the scaled image is taller than the view. Translating the supplementary
     * matrix by -rect.top moves the image's top edge to 0; for example a top of -500 is shifted
     * down by 500.
     */
    private void alignPhotoViewTop(PhotoView photoView) {
        RectF rect = photoView.getDisplayRect();
        if (rect == null || rect.height() <= photoView.getHeight()) {
            return;
        }
        Matrix matrix = new Matrix();
        photoView.getAttacher().getSuppMatrix(matrix);
        matrix.postTranslate(0, -rect.top);
        photoView.setDisplayMatrix(matrix);
    }
}
