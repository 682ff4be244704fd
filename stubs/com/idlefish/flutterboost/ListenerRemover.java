// Stand-in for FlutterBoost's ListenerRemover (Flutter host): unregisters an event listener.
package com.idlefish.flutterboost;

public interface ListenerRemover {
    void remove();
}
