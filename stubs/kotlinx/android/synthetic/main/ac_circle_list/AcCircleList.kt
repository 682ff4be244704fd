// Stand-in for the view accessors kotlin-android-extensions generated from layout ac_circle_list.
package kotlinx.android.synthetic.main.ac_circle_list

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.valmebex.roki.R
import com.valmebex.roki.ui.page.friend.circle.CircleIndicatorView

/**
 * Each read calls findViewById anew, whereas the generated accessors cache views per Activity.
 */
val Activity.banner_circle: ViewPager2 get() = findViewById(R.id.banner_circle)
val Activity.empty_center_layout_root: View get() = findViewById(R.id.empty_center_layout_root)
val Activity.img_back: ImageView get() = findViewById(R.id.img_back)
val Activity.indicator: CircleIndicatorView get() = findViewById(R.id.indicator)
val Activity.iv_def_empty_img: ImageView get() = findViewById(R.id.iv_def_empty_img)
val Activity.tv_empty_title: TextView get() = findViewById(R.id.tv_empty_title)
