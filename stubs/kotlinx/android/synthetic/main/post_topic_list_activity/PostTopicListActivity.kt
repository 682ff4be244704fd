// Stand-in for the view accessors kotlin-android-extensions generated from layout post_topic_list_activity.
package kotlinx.android.synthetic.main.post_topic_list_activity

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valmebex.roki.R

val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val Activity.refresh_layout: SmartRefreshLayout get() = findViewById(R.id.refresh_layout)
