// Stand-in for FlutterBoost's FlutterBoostDelegate (Flutter host): the app opens native and Flutter pages.
package com.idlefish.flutterboost;

public interface FlutterBoostDelegate {
    void pushNativeRoute(FlutterBoostRouteOptions options);

    void pushFlutterRoute(FlutterBoostRouteOptions options);
}
