/*
 * Hosts the Flutter "MyPage" tab in a BaseFragment. When the view is created, it adds a
 * cached-engine MineFlutterBoostFragment to the container, unless a child fragment is already
 * found there. On every resume it posts a delayed status bar text colour update to the main
 * thread.
 */
package com.valmebex.roki.ui.page.mine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.idlefish.flutterboost.containers.FlutterBoostFragment;
import com.elsaria.ui.ext.utils.StatusBarCompat;
import com.valmebex.roki.R;
import com.valmebex.roki.jetpack.base.BaseFragment;

import io.flutter.embedding.android.RenderMode;

public class MyViewFragment extends BaseFragment {

  /**
   * Passed to the builder as the page's uniqueId; the tag below is what the child lookup uses.
   */
  private static final String UNIQUE_ID_MY_PAGE = "tab_MyPage";
  private static final String TAG_FLUTTER_MY_PAGE = "flutter_boost_my_page";
  private final Handler mHandler = new Handler(Looper.getMainLooper());

  @Override
  public int getLayoutId() {
    return R.layout.view_flutter_fragment;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Looks up by tag first, then by container id, so a fragment already in the container under
    // any tag also stops a second one being added.
    Fragment existFragment =
        getChildFragmentManager().findFragmentByTag(TAG_FLUTTER_MY_PAGE);
    if (existFragment == null) {
      existFragment =
          getChildFragmentManager().findFragmentById(R.id.flutter_fragment_container);
    }
    // Flutter 页已存在时不再重复创建
    if (existFragment != null) {
      return;
    }
    FlutterBoostFragment fragment =
        new FlutterBoostFragment.CachedEngineFragmentBuilder(MineFlutterBoostFragment.class)
            .url("MyPage")
            .uniqueId(UNIQUE_ID_MY_PAGE)
            .shouldAttachEngineToActivity(true)
            .renderMode(RenderMode.surface)
            .build();

    // Runs synchronously, so the Flutter fragment is attached before onViewCreated returns, and it
    // does not throw if state was already saved.
    getChildFragmentManager()
        .beginTransaction()
        .replace(R.id.flutter_fragment_container, fragment, TAG_FLUTTER_MY_PAGE)
        .commitNowAllowingStateLoss();
  }

  @Override
  public void lazyLoadData() {
  }

  @Override
  public void onResume() {
    super.onResume();
    Log.d("MyPage","onResume: ");
    // Runs 500 ms after resume; the runnable checks the activity because by then it may be
    // finishing or destroyed.
    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
          return;
        }
        StatusBarCompat.updateStatusTextColor(mActivity);
      }
    }, 500);
  }
}
