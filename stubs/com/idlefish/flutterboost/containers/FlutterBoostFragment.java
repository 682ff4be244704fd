// Stand-in for FlutterBoost's FlutterBoostFragment (Flutter host): a plain fragment holding the Flutter route (url, unique id) it stands for; no Flutter view is drawn.
package com.idlefish.flutterboost.containers;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import io.flutter.embedding.android.RenderMode;

/**
 * Creates no view, so Fragment's default gives none and the arguments go unread, unlike
 * FlutterBoost, whose fragment renders the route they name.
 */
public class FlutterBoostFragment extends Fragment {

    public static class CachedEngineFragmentBuilder {
        private final Class<? extends FlutterBoostFragment> fragmentClass;
        private final Bundle args = new Bundle();

        public CachedEngineFragmentBuilder(Class<? extends FlutterBoostFragment> fragmentClass) { this.fragmentClass = fragmentClass; }

        public CachedEngineFragmentBuilder url(String url) { args.putString("url", url); return this; }
        public CachedEngineFragmentBuilder uniqueId(String id) { args.putString("unique_id", id); return this; }
        public CachedEngineFragmentBuilder shouldAttachEngineToActivity(boolean b) { args.putBoolean("should_attach_engine_to_activity", b); return this; }
        public CachedEngineFragmentBuilder renderMode(RenderMode mode) { args.putString("flutterview_render_mode", mode.name()); return this; }

        @SuppressWarnings("unchecked")
        public <T extends FlutterBoostFragment> T build() {
            try {
                T f = (T) fragmentClass.getDeclaredConstructor().newInstance();
                f.setArguments(args);
                return f;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
