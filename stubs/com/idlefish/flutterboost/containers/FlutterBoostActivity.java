// Stand-in for FlutterBoost's FlutterBoostActivity (Flutter host): a plain activity (a lifecycle owner, as Flutter's FlutterActivity is) recording the Flutter route (url and params) it was opened for, listed as a container while alive; no Flutter view is drawn.
package com.idlefish.flutterboost.containers;

import android.app.Activity;
import androidx.activity.ComponentActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;

public class FlutterBoostActivity extends ComponentActivity implements FlutterViewContainer {
    private static final String URL = "url", PARAMS = "url_param";
    private boolean isAttached, pausing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlutterContainerManager.instance().add(this);
    }

    @Override
    protected void onResume() { super.onResume(); pausing = false; isAttached = true; FlutterContainerManager.instance().add(this); }

    @Override
    protected void onPause() { pausing = true; super.onPause(); }

    @Override
    protected void onDestroy() { isAttached = false; FlutterContainerManager.instance().remove(this); super.onDestroy(); }

    @Override
    public Activity getContextActivity() { return this; }

    @Override
    public String getUrl() { return getIntent().getStringExtra(URL); }

    @Override
    @SuppressWarnings("unchecked")
    public Map<String, Object> getUrlParams() { return (Map<String, Object>) getIntent().getSerializableExtra(PARAMS); }

    @Override
    public boolean isPausing() { return pausing; }

    public static class CachedEngineIntentBuilder {
        private final Class<? extends FlutterBoostActivity> activityClass;
        private String url;
        private HashMap<String, Object> params;
        private FlutterActivityLaunchConfigs.BackgroundMode backgroundMode = FlutterActivityLaunchConfigs.BackgroundMode.opaque;
        private boolean destroyEngine;

        public CachedEngineIntentBuilder(Class<? extends FlutterBoostActivity> activityClass) { this.activityClass = activityClass; }

        /**
         * The background mode and the destroy flag are only written as extras that this activity
         * never reads, so a transparent mode changes nothing here, unlike FlutterBoost, whose
         * activity draws a see-through background for it.
         */
        public CachedEngineIntentBuilder backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode mode) { backgroundMode = mode; return this; }
        public CachedEngineIntentBuilder destroyEngineWithActivity(boolean destroy) { destroyEngine = destroy; return this; }
        public CachedEngineIntentBuilder url(String url) { this.url = url; return this; }
        public CachedEngineIntentBuilder urlParams(Map<String, Object> params) { this.params = params == null ? null : new HashMap<>(params); return this; }

        public Intent build(Context context) {
            return new Intent(context, activityClass).putExtra(URL, url).putExtra(PARAMS, (Serializable) params)
                    .putExtra("background_mode", backgroundMode.name()).putExtra("destroy_engine_with_activity", destroyEngine);
        }
    }
}
