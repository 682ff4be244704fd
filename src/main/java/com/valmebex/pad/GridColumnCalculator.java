/*
 * Sizes the current window, picks tablet or phone behaviour, and selects layouts and a splash
 * image that fit the screen. Window width feeds calculateColumnCount, and the shortest-side width
 * in dp from isTablet drives the orientation lock and the recipe layout and view-mode choices. The
 * orientation helpers log a snapshot of the configuration before and after each change, and that
 * snapshot reuses the width and layout helpers. For the splash, loadRatioImage measures the
 * display, snaps the result to one of three target ratios, loads the matching image through Glide,
 * and crops it to the display's shape.
 */
package com.valmebex.pad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.elsaria.utils.RBLogger;
import com.valmebex.roki.R;
import com.valmebex.roki.ui.video.JzvdStdCustomUi;

/**
 * Screen size, orientation and layout helpers for phones and tablets.
 */
public class GridColumnCalculator {

    // Default minimum column count
    private static final int DEFAULT_MIN_COLUMN = 1;


    /**
     * Both orientation log calls in logOrientationChange use this tag, so one filter shows every
     * snapshot.
     */
    private static final String ORIENTATION_LOG_TAG = "横竖屏切换";

    /**
     * Divides the window width in px by the largest item width in px, rounding down, and never
     * returns fewer than minColumn. For example, at density 2.0 and itemMaxWidthDp 180 an item is
     * 360 px, so a 1080 px window gives 3 columns, and minColumn 4 raises that to 4.
     */
    public static int calculateColumnCount(Context context,
                                           int itemMaxWidthDp,
                                           int minColumn) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null!");
        }
        if (itemMaxWidthDp <= 0) {
            throw new IllegalArgumentException("Item max width (dp) must be > 0!");
        }

        // dp to px
        final float density = context.getResources().getDisplayMetrics().density;
        // The cast truncates, so a fractional px width is rounded down before the division.
        int itemMaxWidthPx = (int) (itemMaxWidthDp * density);

        // Actual width of the activity window
        int activityActualWidth = getActivityActualWidth(context);

        // Column count
        int columnCount = activityActualWidth / itemMaxWidthPx;
        // Raises a zero result, from a window narrower than one item, to minColumn.
        columnCount = Math.max(columnCount, minColumn);

        return Math.max(columnCount, minColumn);
    }

    /**
     * Returns the width in px from one of three sources. An Activity on API 30 or newer reports
     * the bounds of its current window. An older Activity reports the default display's getSize.
     * Any other Context reports the width in the resource display metrics.
     */
    public static int getActivityActualWidth(Context context) {
        if (context instanceof Activity) {
            // Only an Activity reaches this branch, so the WINDOW_SERVICE lookup returns that
            // Activity's own window manager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                WindowMetrics metrics = wm.getCurrentWindowMetrics();
                return metrics.getBounds().width();
            } else {
                Display windowDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
                Point size = new Point();
                windowDisplay.getSize(size);
                return size.x;
            }
        } else {
            // This source has no window of its own, so it reports the width in the resource
            // display metrics.
            return context.getResources().getDisplayMetrics().widthPixels;
        }
    }


    /**
     * Uses the same three sources as getActivityActualWidth. Returns a new two-element array
     * holding width then height in px.
     */
    public static int[] getActivityActualWidthAndHeight(Context context) {
        int[] size = new int[2];

        if (context instanceof Activity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                WindowMetrics metrics = wm.getCurrentWindowMetrics();
                size[0] = metrics.getBounds().width();
                size[1] = metrics.getBounds().height();
            } else {
                Display windowDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
                Point point = new Point();
                windowDisplay.getSize(point);
                size[0] = point.x;
                size[1] = point.y;
            }
        } else {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            size[0] = metrics.widthPixels;
            size[1] = metrics.heightPixels;
        }

        return size;
    }

    /**
     * Locks phones to portrait and lets tablets rotate as the user's settings allow. A null
     * activity is ignored.
     */
    public static void setScreenOrientation(Activity activity) {
        if (activity == null) {
            return;
        }

        // Read before the request so that both log lines can show the previous requested
        // orientation.
        final int beforeRequestedOrientation = activity.getRequestedOrientation();
        // Tablets follow the user's rotation, phones stay in portrait
        int targetOrientation = isTablet(activity)
                ? ActivityInfo.SCREEN_ORIENTATION_USER
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        logOrientationChange(activity, "setScreenOrientation/before",
                activity.getResources().getConfiguration(),
                "beforeRequested=" + getRequestedOrientationName(beforeRequestedOrientation)
                        + ", targetRequested=" + getRequestedOrientationName(targetOrientation));

        // The new configuration is applied later, so the configuration in the next log line may
        // still describe the old orientation.
        activity.setRequestedOrientation(targetOrientation);

        // This reads the requested value back from the activity, which shows whether the request
        // was accepted.
        logOrientationChange(activity, "setScreenOrientation/after",
                activity.getResources().getConfiguration(),
                "beforeRequested=" + getRequestedOrientationName(beforeRequestedOrientation)
                        + ", afterRequested=" + getRequestedOrientationName(activity.getRequestedOrientation()));
    }

    /**
     * Builds one line that joins source, activity class, the Configuration and display metrics,
     * tablet flag, window width, the video flags, and the recipe view mode and layout, then adds
     * extraInfo if it is present.
     */
    public static void logOrientationChange(Context context, String source, Configuration configuration, String extraInfo) {
        if (context == null) {
            RBLogger.d(ORIENTATION_LOG_TAG, source + " | context=null");
            return;
        }

        // A null configuration falls back to the context's current one, so callers inside
        // onConfigurationChanged can pass the new config.
        Configuration config = configuration != null ? configuration : context.getResources().getConfiguration();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        boolean isActivity = context instanceof Activity;
        String activityName = isActivity ? context.getClass().getSimpleName() : context.getClass().getSimpleName();
        // A context that is not an Activity logs -1, which equals SCREEN_ORIENTATION_UNSPECIFIED,
        // so it prints as "UNSPECIFIED".
        int requestedOrientation = isActivity ? ((Activity) context).getRequestedOrientation() : -1;

        StringBuilder info = new StringBuilder();
        info.append("source=").append(source);
        info.append(" | activity=").append(activityName);
        info.append(" | orientation=").append(getOrientationName(config.orientation));
        info.append(" | requestedOrientation=").append(getRequestedOrientationName(requestedOrientation));
        info.append(" | isTablet=").append(isTablet(context));
        info.append(" | screenWidthDp=").append(config.screenWidthDp);
        info.append(" | screenHeightDp=").append(config.screenHeightDp);
        info.append(" | smallestScreenWidthDp=").append(config.smallestScreenWidthDp);
        info.append(" | widthPixels=").append(metrics.widthPixels);
        info.append(" | heightPixels=").append(metrics.heightPixels);
        info.append(" | density=").append(metrics.density);
        info.append(" | densityDpi=").append(metrics.densityDpi);
        // This width comes from getActivityActualWidth and can differ from widthPixels above when
        // it reads window bounds.
        info.append(" | actualWidthPx=").append(getActivityActualWidth(context));
        info.append(" | isVideoFullScreen=").append(JzvdStdCustomUi.isVideoFullScreen);
        info.append(" | isSetScreenRotation=").append(JzvdStdCustomUi.isSetScreenRotation);
        info.append(" | recipeViewMode=").append(getRecipeDetailViewMode(context));
        info.append(" | recipeLayoutId=").append(getRecipeAutoCookingLayoutId(context));

        // An empty or null extraInfo adds no trailing separator.
        if (extraInfo != null && !extraInfo.isEmpty()) {
            info.append(" | ").append(extraInfo);
        }

        RBLogger.d(ORIENTATION_LOG_TAG, info.toString());
    }

    /**
     * Values other than landscape and portrait keep their raw number in the label.
     */
    public static String getOrientationName(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return "横屏(LANDSCAPE)";
        }
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return "竖屏(PORTRAIT)";
        }
        return "未知(UNDEFINED=" + orientation + ")";
    }

    /**
     * Maps ActivityInfo orientation constants to their names, and an unmatched value prints as
     * UNKNOWN with its number.
     */
    public static String getRequestedOrientationName(int requestedOrientation) {
        switch (requestedOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                return "LANDSCAPE";
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                return "PORTRAIT";
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR:
                return "SENSOR";
            case ActivityInfo.SCREEN_ORIENTATION_USER:
                return "USER";
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                return "REVERSE_LANDSCAPE";
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                return "REVERSE_PORTRAIT";
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                return "SENSOR_LANDSCAPE";
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
                return "SENSOR_PORTRAIT";
            case ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR:
                return "FULL_SENSOR";
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                return "USER_LANDSCAPE";
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                return "USER_PORTRAIT";
            case ActivityInfo.SCREEN_ORIENTATION_FULL_USER:
                return "FULL_USER";
            case ActivityInfo.SCREEN_ORIENTATION_LOCKED:
                return "LOCKED";
            case ActivityInfo.SCREEN_ORIENTATION_BEHIND:
                return "BEHIND";
            case ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED:
                return "UNSPECIFIED";
            case ActivityInfo.SCREEN_ORIENTATION_NOSENSOR:
                return "NOSENSOR";
            default:
                return "UNKNOWN(" + requestedOrientation + ")";
        }
    }

    /**
     * Phones in landscape get the horizontal layout. Tablets always get the default layout, and so
     * do phones in portrait or with an undefined orientation.
     */
    public static int getRecipeAutoCookingLayoutId(Context context) {
        if (isTablet(context)) {
            return R.layout.recipe_auto_cooking;
        }
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? R.layout.recipe_auto_cooking_h
                : R.layout.recipe_auto_cooking;
    }

    /**
     * Returns 0 for tablets and for phones in portrait, and 1 otherwise, including an undefined
     * orientation. getRecipeAutoCookingLayoutId treats an undefined orientation the other way.
     */
    public static int getRecipeDetailViewMode(Context context) {
        if (isTablet(context)) {
            return 0;
        }
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.orientation == Configuration.ORIENTATION_PORTRAIT ? 0 : 1;
    }

    /**
     * Any viewMode other than 0 selects the horizontal layout, but only on phones.
     */
    public static int getRecipeAutoViewLayoutId(Context context, int viewMode) {
        if (isTablet(context) || viewMode == 0) {
            return R.layout.view_recipe_auto;
        }
        return R.layout.view_recipe_auto_h;
    }


    /**
     * smallestScreenWidthDp stays the same when the device rotates, so the result holds in both
     * orientations. A 1080 px wide phone at density 2.75 measures about 392 dp and is not a
     * tablet.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }


    /**
     * Inclusive comparison against the current width, which changes on rotation.
     */
    public static boolean isWidthLargerDp(Context context, int widthDp) {
        return context.getResources().getConfiguration().screenWidthDp >= widthDp;
    }

    /**
     * Expressed as height divided by width to match getScreenRatio, so RATIO_9_16 is 0.5625 and
     * fits a landscape screen.
     */
    public static final float RATIO_16_9 = 16f / 9f, RATIO_1_1 = 1f, RATIO_9_16 = 9f / 16f; // Target ratios
    public static final float RATIO_TOLERANCE = 0.2f; // Allowed deviation from a target ratio

    /**
     * Returns height divided by width, so tall portrait screens give values above 1. API 30 and
     * newer use the real display size, and older versions use getSize.
     */
    public static float getScreenRatio(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            display.getRealSize(point);
        } else {
            display.getSize(point);
        }
        int width = point.x;
        int height = point.y;
        // A zero width would make the division undefined, so the default 16:9 ratio is returned
        // instead.
        return width == 0 ? RATIO_16_9 : (float) height / width;
    }

    /**
     * Snaps to the first target within 0.2 and otherwise falls back to 16:9. The bands
     * 1.578–1.978, 0.8–1.2 and 0.3625–0.7625 do not overlap. A 2560x1600 landscape tablet gives
     * 0.625 and matches 9:16, while a 1080x2400 phone gives 2.22, matches no band, and falls back
     * to 16:9.
     */
    public static float matchTargetRatio(float currentRatio) {
        if (Math.abs(currentRatio - RATIO_16_9) <= RATIO_TOLERANCE) {
            return RATIO_16_9;
        } else if (Math.abs(currentRatio - RATIO_1_1) <= RATIO_TOLERANCE) {
            return RATIO_1_1;
        } else if (Math.abs(currentRatio - RATIO_9_16) <= RATIO_TOLERANCE) {
            return RATIO_9_16;
        } else {
            return RATIO_16_9;
        }
    }

    /**
     * Measures the screen, picks the splash image for the snapped ratio, then crops it when the
     * bitmap arrives, so imageView changes only after Glide finishes.
     */
    public static void loadRatioImage(Context context, ImageView imageView) {
        float screenRatio = getScreenRatio(context);
        float targetRatio = matchTargetRatio(screenRatio);
        int imageRes = getImageResByRatio(targetRatio);


        // The memory cache stays on and the disk cache is off, so a repeat load reuses a bitmap
        // already in memory and otherwise decodes the resource again.
        Glide.with(context)
                .asBitmap()
                .load(imageRes)
                .apply(new RequestOptions()
                        .skipMemoryCache(false) // Use memory cache
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                ) // No disk cache
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Crop the image from its top right corner
                        Bitmap croppedBitmap = cropFromTopRight(context, resource);
                        // onLoadCleared does nothing, so imageView keeps this cropped bitmap after
                        // the request is cleared.
                        imageView.setImageBitmap(croppedBitmap);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }

    // Crops the bitmap to the screen's aspect ratio, anchored at the top right corner
    private static Bitmap cropFromTopRight(Context context, Bitmap originalBitmap) {
        // Measures the display the same way as getScreenRatio, but here the ratio is width divided
        // by height, the inverse of that method.
        int originalWidth = originalBitmap.getWidth();
        int originalHeight = originalBitmap.getHeight();

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            display.getRealSize(point);
        } else {
            display.getSize(point);
        }
        int width = point.x;
        int height = point.y;

        // Guards the division below, and the bitmap is returned uncropped.
        if (height == 0) {
            return originalBitmap;
        }

        float screenRatio = (float) width / height;

        int targetWidth;
        int targetHeight;

        // Example: a 2000x1000 bitmap on a 1600x1000 screen gives ratio 1.6 and a target width of
        // 1600 at full height.
        if (screenRatio > 1.0f) {
            // Landscape screen: keep the full height, width follows the screen ratio
            targetWidth = (int) (originalHeight * screenRatio);
            targetHeight = originalHeight;
        } else {
            // Portrait or square screen: keep the full width, height follows the screen ratio
            targetHeight = (int) (originalWidth / screenRatio);
            targetWidth = originalWidth;
        }

        // Anchors the crop at the right edge, so the example above starts at x 400. When the
        // target is wider than the bitmap, cropX is 0 and cropWidth below is clamped to the full
        // bitmap width.
        int cropX = Math.max(0, originalWidth - targetWidth);
        int cropY = 0;

        // Keep the crop area inside the bitmap
        int cropWidth = cropX + targetWidth > originalWidth ? originalWidth - cropX : targetWidth;
        int cropHeight = cropY + targetHeight > originalHeight ? originalHeight - cropY : targetHeight;

        // Example: a 1200x3000 bitmap on a 1080x2400 screen gives ratio 0.45 and a target height
        // of 2666, so the top 1200x2666 is kept.
        return Bitmap.createBitmap(
                originalBitmap,
                cropX,
                cropY,
                cropWidth,
                cropHeight
        );
    }

    /**
     * Exact float comparison works because matchTargetRatio returns these same constants. Any
     * other value gets the 16:9 image.
     */
    public static int getImageResByRatio(float targetRatio) {
        if (targetRatio == RATIO_16_9) {
            return R.mipmap.splash_16_9;
        } else if (targetRatio == RATIO_1_1) {
            return R.mipmap.splash_1_1;
        } else if (targetRatio == RATIO_9_16) {
            return R.mipmap.splash_9_16;
        } else {
            return R.mipmap.splash_16_9;
        }
    }
}
