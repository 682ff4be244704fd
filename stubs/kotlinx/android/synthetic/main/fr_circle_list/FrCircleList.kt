// Stand-in for the view accessors kotlin-android-extensions generated from layout fr_circle_list (on a Fragment).
package kotlinx.android.synthetic.main.fr_circle_list

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valmebex.roki.R
import com.valmebex.roki.ui.page.friend.circle.CircleIndicatorView

/**
 * Uses requireView() each read, throwing without a view; generated accessors cache views.
 */
val Fragment.banner_circle: ViewPager2 get() = requireView().findViewById(R.id.banner_circle)
val Fragment.empty_center_layout_root: View get() = requireView().findViewById(R.id.empty_center_layout_root)
val Fragment.indicator: CircleIndicatorView get() = requireView().findViewById(R.id.indicator)
val Fragment.refresh_layout: SmartRefreshLayout get() = requireView().findViewById(R.id.refresh_layout)
