// Stand-in for com.hjq.toast.ToastUtils (Toaster library): shows a plain Android Toast on the main thread.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {
    private static Application app;
    private static final Handler H = new Handler(Looper.getMainLooper());
    private static int gravity = -1, xOff, yOff;

    public static void init(Application a) { app = a; }

    public static void setGravity(int g) { setGravity(g, 0, 0); }

    public static void setGravity(int g, int x, int y) { gravity = g; xOff = x; yOff = y; }

    public static void show(int id) { show(text(id)); }
    public static void show(Object o) { post(o, Toast.LENGTH_SHORT, 0); }
    public static void showShort(int id) { show(id); }
    public static void showShort(Object o) { show(o); }
    public static void showLong(int id) { showLong(text(id)); }
    public static void showLong(Object o) { post(o, Toast.LENGTH_LONG, 0); }
    public static void delayedShow(int id, long ms) { delayedShow(text(id), ms); }
    public static void delayedShow(Object o, long ms) { post(o, Toast.LENGTH_SHORT, ms); }

    private static CharSequence text(int id) { return app == null ? null : app.getText(id); }

    private static void post(Object o, int len, long delay) {
        // Silently drops toasts shown before init; the Toaster library throws instead.
        if (app == null || o == null) return;
        CharSequence s = o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
        H.postDelayed(() -> {
            if (app == null) return; // no app to show it in any more
            Toast t = Toast.makeText(app, s, len);
            if (gravity != -1) t.setGravity(gravity, xOff, yOff);
            t.show();
        }, delay);
    }
}
