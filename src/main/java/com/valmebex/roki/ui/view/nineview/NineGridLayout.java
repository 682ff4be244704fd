/*
 * Shows up to nine images as square cells, three columns wide, and leaves image loading and click
 * handling to subclasses through displayImage and onClickImage. setUrlList copies the URLs, and
 * notifyDataSetChanged posts a single refresh. The refresh picks rows and columns from the count,
 * sets this view's height to match, then creates, positions and adds one RatioImageView per cell.
 * Cell size depends on the width seen in onLayout, so the first refresh waits for the first layout
 * pass. After that, each non-empty setUrlList refreshes by itself.
 */
package com.valmebex.roki.ui.view.nineview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmebex.roki.R;

import java.util.ArrayList;
import java.util.List;

public abstract class NineGridLayout extends ViewGroup {

    /**
     * Gap between cells, used when the styled attribute is not set.
     */
    private static final float DEFUALT_SPACING = 15f;
    private float image_ratio = 1.7f;
    private float mSpacing = DEFUALT_SPACING;

    protected Context mContext;
    private int mColumns;
    private int mRows;

    /**
     * When true, refresh shows at most three cells, and the third carries a mask with the total
     * count.
     */
    public boolean isShowMore = false;
    /**
     * Total URL count at the last refresh, shown in the mask even when fewer cells are drawn.
     */
    int mSize;
    private int mTotalWidth;
    private int mSingleWidth;
    private int oneImageWidth;
    private int oneImageHeight;
    /**
     * Stays true until the first onLayout; until then setUrlList only stores data because no width
     * is known.
     */
    private boolean mIsFirst = true;

    /**
     * Cleared and refilled rather than replaced, so the list handed to onClickImage always
     * reflects the latest URLs.
     */
    private final List<String> mUrlList = new ArrayList<>();

    public NineGridLayout(Context context) {
        this(context, null);
    }

    public NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Values are read by position in the styleable array, and dimensions come back in pixels;
        // the array must be recycled afterwards.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NineGridLayout);
        mSpacing = a.getDimension(3, DEFUALT_SPACING);
        oneImageWidth = (int) a.getDimension(2, 0);
        oneImageHeight = (int) a.getDimension(1, 0);
        image_ratio = a.getFloat(0, image_ratio);
        a.recycle();
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // The list is always empty at construction, so the view starts out GONE.
        if (getListSize(mUrlList) == 0) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mTotalWidth = r - l;
        // Three cells and two gaps fill the width, e.g. width 330 with spacing 15 gives (330 - 30)
        // / 3 = 100.
        mSingleWidth = (int) ((mTotalWidth - mSpacing * 2) / 3);
        if (mIsFirst) {
            notifyDataSetChanged();
            mIsFirst = false;
        }
    }

    public void setSpacing(float mSpacing) {
        this.mSpacing = mSpacing;
    }

    public void setUrlList(List<String> mUrlList) {
        // A null or empty list only hides the view and returns, so the URLs stored earlier stay in
        // place.
        int size = getListSize(mUrlList);
        if (size == 0) {
            this.setVisibility(View.GONE);
            return;
        } else {
            this.setVisibility(View.VISIBLE);
        }
        this.mUrlList.clear();
        this.mUrlList.addAll(mUrlList);
        // Before the first layout this is skipped, because onLayout will refresh once the width is
        // known.
        if (!mIsFirst) {
            notifyDataSetChanged();
        }
    }


    public void notifyDataSetChanged() {
        // Removing the pending runnable first folds repeated calls into one refresh, which reads
        // whatever list is current when it runs.
        removeCallbacks(mRefreshRunnable);
        post(mRefreshRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels a refresh still queued so it does not rebuild children after detachment.
        removeCallbacks(mRefreshRunnable);
        super.onDetachedFromWindow();
    }

    private final Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    private void refresh() {
        // The posted runnable can run after the view has left the window; nothing is rebuilt then.
        if (!isAttachedToWindow()) {
            return;
        }
        removeAllViews();

        int picSize = getListSize(mUrlList);
        mSize = picSize;
        // For example, 7 URLs with isShowMore give 3 cells, while mSize stays 7 for the mask text.
        final int itemSize = isShowMore ? Math.min(picSize, 3) : picSize;

        if (itemSize > 0) {
            this.setVisibility(View.VISIBLE);
        } else {
            this.setVisibility(View.GONE);
            return;
        }

        // This must run before layoutParams and layoutImageView, which read mRows and mColumns.
        generateChildrenLayout(itemSize);
        layoutParams();

        for (int i = 0; i < itemSize; i++) {
            final String url = mUrlList.get(i);
            final RatioImageView iv = createImageView(i,url);

            layoutImageView(iv, i, url);

        }
    }



    //当只有一张图片时，重写图片大小
    private void getRealOneImageSize() {
        // A zero configured size falls back to one cell's width, and a zero height is that width
        // times image_ratio, e.g. 100 × 1.7 = 170.
        if (oneImageWidth == 0) {
            oneImageWidth = mSingleWidth;
        }
        if (oneImageHeight == 0) {
            oneImageHeight = (int) (oneImageWidth * image_ratio);
        }
    }

    private void layoutParams() {
        // Rows of square cells plus the gaps between them, e.g. 2 rows of 100 with spacing 15
        // gives 215.
        int height = (int) (mSingleWidth * mRows + mSpacing * (mRows - 1));

        final LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }


    private RatioImageView createImageView(final  int position,final String url) {
        final RatioImageView imageView = new RatioImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickImage(position, url, mUrlList,imageView);
            }
        });
        // Returning true consumes the long press, so no click fires after it.
        imageView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        return imageView;
    }

    private void layoutImageView(RatioImageView imageView, int position, String url) {
        // Rows use the same size as columns, so every cell is square.
        final int columnWidth = (int) ((mTotalWidth - mSpacing * 2) / 3);
        final int rowWidth = columnWidth;

        int[] pos = findPosition(position);
        // For example, with 3 columns and cells of 100 and spacing 15, child 4 is at row 1, column
        // 1, so left = top = 115.
        int left = (int) ((columnWidth + mSpacing) * pos[1]);
        int top = (int) ((rowWidth + mSpacing) * pos[0]);
        int right = left + columnWidth;
        int bottom = top + rowWidth;

        // The mask is added after the image, so it is drawn over the third cell.
        if (position == 2 && isShowMore) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // It is inflated without a parent and placed by calling layout directly, so the grid's
            // own onLayout never has to position it.
            TextView more = (TextView) inflater.inflate(R.layout.nine_picture_view_mask, null, false);
            more.layout(left, top, right, bottom);
            more.setText("...\n共" + mSize + "张");
            more.setGravity(Gravity.CENTER);

            float offset = getHeight(more.getPaint());
            // Pushes the text toward the middle of the square cell, e.g. width 100 and a line
            // height of 20 gives a top padding of 30.
            more.setPadding(more.getPaddingLeft(), (int) ((more.getWidth() / 2) - offset), more.getPaddingRight(), 0);
            imageView.layout(left, top, right, bottom);
            this.addView(imageView);
            this.addView(more);
        } else {
            imageView.layout(left, top, right, bottom);
            this.addView(imageView);
        }

        // The subclass loads the image only after the cell has been sized and added.
        displayImage(position, imageView, url); // 显示图片
    }

    private float getHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent + fm.leading;
    }

    /**
     * Maps a child index to {row, column} in row-major order, e.g. index 3 with 2 columns gives
     * {1, 1}.
     */
    private int[] findPosition(int childNum) {
        int[] position = new int[2];
        for (int i = 0; i < mRows; i++) {
            for (int j = 0; j < mColumns; j++) {
                if ((i * mColumns + j) == childNum) {
                    position[0] = i;//行
                    position[1] = j;//列
                    break;
                }
            }
        }
        return position;
    }

    private void generateChildrenLayout(int length) {
        // Counts 1 to 3 use one row, 4 uses 2×2, 5 and 6 use 2×3, and 7 or more use 3×3.
        if (length <= 3) {
            mRows = 1;
            mColumns = length;
        } else if (length <= 6) {
            mRows = 2;
            mColumns = 3;
            if (length == 4) {
                mColumns = 2;
            }
        } else {
            mColumns = 3;
            mRows = 3;
        }
    }

    private int getListSize(List<String> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * Called once per cell on every refresh, with a freshly created view.
     */
    protected abstract void displayImage(final int position, final View childView, String url);

    protected abstract void onClickImage(int position, String url, List<String> mUrlList, ImageView imageView);

}
