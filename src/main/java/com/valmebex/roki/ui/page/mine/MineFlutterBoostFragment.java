package com.valmebex.roki.ui.page.mine;

import com.idlefish.flutterboost.containers.FlutterBoostFragment;

/**
 * The Flutter "MyPage" container of the Mine tab, built by {@link MyViewFragment} on the cached
 * engine; its own class so the tab's fragment is told apart from other Flutter containers.
 */
public class MineFlutterBoostFragment extends FlutterBoostFragment {
}
