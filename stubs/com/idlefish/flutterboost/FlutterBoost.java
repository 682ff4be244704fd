// Stand-in for FlutterBoost (Flutter host; no Flutter engine in this build): keeps the delegate, hands open() to the delegate's pushFlutterRoute, tracks the current activity, and delivers events to listeners by name.
package com.idlefish.flutterboost;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.idlefish.flutterboost.containers.FlutterContainerManager;
import com.idlefish.flutterboost.containers.FlutterViewContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterBoost {
    private static final FlutterBoost INSTANCE = new FlutterBoost();
    private final Map<String, List<EventListener>> listeners = new HashMap<>();
    private FlutterBoostDelegate delegate;
    private FlutterEngine engine;
    private Activity top;

    public interface Callback {
        void onStart(FlutterEngine engine);
    }

    public static FlutterBoost instance() { return INSTANCE; }

    public void setup(Application app, FlutterBoostDelegate delegate, Callback callback) {
        this.delegate = delegate;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { top = a; }
            public void onActivityStarted(Activity a) {}
            public void onActivityResumed(Activity a) { top = a; }
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            public void onActivityDestroyed(Activity a) { if (top == a) top = null; }
        });
        engine = new FlutterEngine(app);
        if (callback != null) callback.onStart(engine);
    }

    public FlutterEngine getEngine() { return engine; }
    public Activity currentActivity() { return top; }
    public FlutterViewContainer getTopContainer() { return FlutterContainerManager.instance().getTopContainer(); }

    public void open(FlutterBoostRouteOptions options) {
        if (delegate != null) delegate.pushFlutterRoute(options);
    }

    public ListenerRemover addEventListener(String key, EventListener listener) {
        List<EventListener> list = listeners.computeIfAbsent(key, k -> new ArrayList<>());
        list.add(listener);
        return () -> list.remove(listener);
    }

    /**
     * Delivers the event to the native listeners added for key, iterating over a copy so a
     * listener may remove itself; FlutterBoost sends such events to the Dart side instead.
     */
    @SuppressWarnings("unchecked")
    public void sendEventToFlutter(String key, Map<?, ?> args) {
        List<EventListener> list = listeners.get(key);
        if (list != null) for (EventListener l : new ArrayList<>(list)) l.onEvent(key, (Map<String, Object>) args);
    }
}
