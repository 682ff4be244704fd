// Stand-in for Flutter's FlutterRenderer (Flutter engine host): holds the surface it would draw into.
package io.flutter.embedding.engine.renderer;

import android.view.Surface;

public class FlutterRenderer {
    private Surface surface;
}
