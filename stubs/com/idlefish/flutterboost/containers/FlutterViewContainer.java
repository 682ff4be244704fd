// Stand-in for FlutterBoost's FlutterViewContainer (Flutter host): a page that would show a Flutter route.
package com.idlefish.flutterboost.containers;

import android.app.Activity;

import java.util.Map;

public interface FlutterViewContainer {
    Activity getContextActivity();

    String getUrl();

    Map<String, Object> getUrlParams();

    boolean isPausing();
}
