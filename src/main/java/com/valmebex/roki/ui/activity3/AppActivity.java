/*
 * Base screen that runs a fixed start-up order: register for events, set the layout, then initView
 * and initData. It unregisters and drops pending posts on destroy. It also offers click-wiring
 * helpers and a callback-based startActivityForResult that assigns its own request codes.
 */
package com.valmebex.roki.ui.activity3;

import com.elsaria.utils.EventUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: sets the layout from getLayoutId, then runs initView and initData.
 */
public abstract class AppActivity extends AppCompatActivity implements View.OnClickListener, ToastAction {

    /**
     * All postDelayed work runs on the main thread. onDestroy clears it, so nothing fires after
     * the screen is gone.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private final SparseArray<OnActivityCallback> resultCallbacks = new SparseArray<>();
    /**
     * Starting at 0x4000 keeps generated codes apart from small hand-written request codes used
     * elsewhere.
     */
    private int nextRequestCode = 0x4000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screens receive the app's events through their @Subscribe methods while they exist.
        EventUtils.regist(this);
        // initLayout runs before initView so views exist when they are looked up. Subclasses
        // override it to read intent extras before the layout is set.
        initLayout();
        initView();
        initData();
    }

    protected void initLayout() {
        int layoutId = getLayoutId();
        // A layout id of 0 or below skips setContentView, so a subclass can set its content
        // itself.
        if (layoutId > 0) {
            setContentView(layoutId);
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    public Bundle getBundle() {
        return getIntent().getExtras();
    }

    /** A string extra of the starting intent, or null. */
    public String getString(String name) {
        return getIntent().getStringExtra(name);
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }

    public void onLeftClick(View view) {
        onBackPressed();
    }

    public void onRightClick(View view) {
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        EventUtils.unregist(this);
        super.onDestroy();
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    public void setOnClickListener(View... views) {
        for (View view : views) {
            if (view != null) view.setOnClickListener(this);
        }
    }

    public void setOnClickListener(int... ids) {
        for (int id : ids) {
            // Ids missing from the layout are skipped instead of failing.
            View view = findViewById(id);
            if (view != null) view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    /** Starts intent; callback gets its result. */
    public void startActivityForResult(Intent intent, OnActivityCallback callback) {
        // Masked to 16 bits because AppCompat activities reject larger request codes. After 0xFFFF
        // the counter yields 0x10000 & 0xFFFF = 0 and wraps around.
        int requestCode = nextRequestCode++ & 0xFFFF;
        resultCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OnActivityCallback callback = resultCallbacks.get(requestCode);
        if (callback != null) {
            // Removed before the call, so each callback runs at most once even if the same code
            // returns again.
            resultCallbacks.remove(requestCode);
            callback.onActivityResult(resultCode, data);
        }
    }

    public interface OnActivityCallback {
        void onActivityResult(int resultCode, Intent data);
    }
}
