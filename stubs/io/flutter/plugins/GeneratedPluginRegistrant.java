// Stand-in for Flutter's generated plugin registrant (Flutter engine host): this build has no Flutter plugins.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine engine) {}
}
