// Stand-in for FlutterBoost's EventListener (Flutter host): receives a named event with its arguments.
package com.idlefish.flutterboost;

import java.util.Map;

public interface EventListener {
    void onEvent(String key, Map<String, Object> args);
}
