// Stand-in for FlutterBoost's FlutterContainerManager (Flutter host): the open Flutter containers, newest last.
package com.idlefish.flutterboost.containers;

import java.util.ArrayList;
import java.util.List;

public class FlutterContainerManager {
    private static final FlutterContainerManager INSTANCE = new FlutterContainerManager();
    private final List<FlutterViewContainer> containers = new ArrayList<>();

    public static FlutterContainerManager instance() { return INSTANCE; }

    void add(FlutterViewContainer c) { containers.remove(c); containers.add(c); }

    void remove(FlutterViewContainer c) { containers.remove(c); }

    public FlutterViewContainer getTopContainer() { return containers.isEmpty() ? null : containers.get(containers.size() - 1); }
}
