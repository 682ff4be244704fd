// Stand-in for BlurView v3's eightbitlab.com.blurview.BlurView (not served): draws a blurred copy of the BlurTarget behind it.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {
    private static final int SCALE = 8;
    private BlurTarget target;
    private Drawable frameClear;
    private float radius = 16f;
    private int overlayColor;
    private boolean enabled = true, drawingTarget;
    private final ViewTreeObserver.OnPreDrawListener preDraw = () -> {
        if (!drawingTarget) invalidate();
        return true;
    };

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public BlurView setupWith(BlurTarget target) {
        this.target = target;
        return this;
    }

    public BlurView setFrameClearDrawable(Drawable drawable) {
        frameClear = drawable;
        return this;
    }

    public BlurView setBlurRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public BlurView setOverlayColor(int color) {
        overlayColor = color;
        invalidate();
        return this;
    }

    public BlurView setBlurAutoUpdate(boolean auto) {
        if (target == null) return this;
        target.getViewTreeObserver().removeOnPreDrawListener(preDraw);
        if (auto) target.getViewTreeObserver().addOnPreDrawListener(preDraw);
        return this;
    }

    public BlurView setBlurEnabled(boolean enabled) {
        this.enabled = enabled;
        invalidate();
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawingTarget) return;
        if (enabled && target != null && getWidth() > 0 && getHeight() > 0) {
            // A fresh bitmap is allocated and recycled on every draw, where the library keeps one
            // internal bitmap across frames.
            Bitmap bmp = Bitmap.createBitmap(Math.max(1, getWidth() / SCALE), Math.max(1, getHeight() / SCALE), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmp);
            int[] me = new int[2], t = new int[2];
            getLocationOnScreen(me);
            target.getLocationOnScreen(t);
            c.scale(1f / SCALE, 1f / SCALE);
            c.translate(t[0] - me[0], t[1] - me[1]);
            if (frameClear != null) {
                frameClear.setBounds(0, 0, target.getWidth(), target.getHeight());
                frameClear.draw(c);
            }
            drawingTarget = true;
            try {
                target.draw(c);
            } finally {
                drawingTarget = false;
            }
            // Blurs with a two-pass box average over a copy shrunk 8 times, with the radius
            // divided by 8 (16 gives 2, so each pixel averages up to a 5 by 5 block), where the
            // library uses a Gaussian blur.
            boxBlur(bmp, Math.max(1, Math.round(radius / SCALE)));
            canvas.drawBitmap(bmp, null, new Rect(0, 0, getWidth(), getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
            bmp.recycle();
            canvas.drawColor(overlayColor);
        }
        super.draw(canvas);
    }

    /** Two-pass box blur, horizontal then vertical. */
    private static void boxBlur(Bitmap bmp, int r) {
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] px = new int[w * h], out = new int[w * h];
        bmp.getPixels(px, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            int n = pass == 0 ? w : h, lines = pass == 0 ? h : w;
            for (int line = 0; line < lines; line++) {
                for (int i = 0; i < n; i++) {
                    int a = 0, rr = 0, g = 0, b = 0, cnt = 0;
                    for (int k = Math.max(0, i - r); k <= Math.min(n - 1, i + r); k++) {
                        int p = px[pass == 0 ? line * w + k : k * w + line];
                        a += p >>> 24;
                        rr += (p >> 16) & 255;
                        g += (p >> 8) & 255;
                        b += p & 255;
                        cnt++;
                    }
                    out[pass == 0 ? line * w + i : i * w + line] = (a / cnt) << 24 | (rr / cnt) << 16 | (g / cnt) << 8 | b / cnt;
                }
            }
            int[] tmp = px; px = out; out = tmp;
        }
        bmp.setPixels(px, 0, w, 0, 0, w, h);
    }
}
