// Stand-in for the view accessors kotlin-android-extensions generated from layout friend_post_person_info.
package kotlinx.android.synthetic.main.friend_post_person_info

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valmebex.roki.R

/**
 * Each property calls findViewById on every read, whereas the accessors the plugin generates cache
 * found views per Activity.
 */
val Activity.appBarLayout: AppBarLayout get() = findViewById(R.id.appBarLayout)
val Activity.avatar: ImageView get() = findViewById(R.id.avatar)
val Activity.bgImg: ImageView get() = findViewById(R.id.bgImg)
val Activity.btnBack: ImageView get() = findViewById(R.id.btnBack)
val Activity.btnFans: View get() = findViewById(R.id.btnFans)
val Activity.btnFollow: View get() = findViewById(R.id.btnFollow)
val Activity.btnMore: ImageView get() = findViewById(R.id.btnMore)
val Activity.fansCount: TextView get() = findViewById(R.id.fansCount)
val Activity.isFollowAuthor: TextView get() = findViewById(R.id.isFollowAuthor)
val Activity.followCount: TextView get() = findViewById(R.id.followCount)
val Activity.headEdit: View get() = findViewById(R.id.headEdit)
val Activity.img_title: ImageView get() = findViewById(R.id.img_title)
val Activity.nickName: TextView get() = findViewById(R.id.nickName)
val Activity.praiseCount: TextView get() = findViewById(R.id.praiseCount)
val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val Activity.refresh_layout: SmartRefreshLayout get() = findViewById(R.id.refresh_layout)
val Activity.sign: TextView get() = findViewById(R.id.sign)
val Activity.titleLayout: View get() = findViewById(R.id.titleLayout)
