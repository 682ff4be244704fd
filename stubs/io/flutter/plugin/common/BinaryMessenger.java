// Stand-in for Flutter's BinaryMessenger (Flutter engine host): channels by name.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);
}
