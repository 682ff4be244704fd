// Stand-in for Flutter's FlutterActivityLaunchConfigs (Flutter engine host).
package io.flutter.embedding.android;

public class FlutterActivityLaunchConfigs {
    public enum BackgroundMode { opaque, transparent }
}
