// Stand-in for the view accessors kotlin-android-extensions generated from layout friend_fragment (on a Fragment).
package kotlinx.android.synthetic.main.friend_fragment

import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valmebex.common.pojos.BannerBean
import com.valmebex.roki.R
import com.valmebex.roki.ui.adapter3.MBannerAdapter
import com.youth.banner.Banner

/**
 * Each read looks up requireView() anew, throwing IllegalStateException while the fragment has no
 * view; generated accessors cache views per Fragment.
 */
val Fragment.appBarLayout: AppBarLayout get() = requireView().findViewById(R.id.appBarLayout)
val Fragment.banner: Banner<BannerBean, MBannerAdapter> get() = requireView().findViewById(R.id.banner)
val Fragment.btnAdd1: View get() = requireView().findViewById(R.id.btnAdd1)
val Fragment.btnAdd2: View get() = requireView().findViewById(R.id.btnAdd2)
val Fragment.llEmpty: LinearLayout get() = requireView().findViewById(R.id.llEmpty)
val Fragment.refresh_layout: SmartRefreshLayout get() = requireView().findViewById(R.id.refresh_layout)
val Fragment.tabLayout: TabLayout get() = requireView().findViewById(R.id.tabLayout)
val Fragment.viewPager: ViewPager get() = requireView().findViewById(R.id.viewPager)
