// Stand-in for the view accessors kotlin-android-extensions generated from layout post_add_activity.
package kotlinx.android.synthetic.main.post_add_activity

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valmebex.roki.R
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * Each getter in this stub calls findViewById on every access, unlike kotlin-android-extensions,
 * which caches the views it finds for each Activity.
 */
val Activity.btnGoTopicList: View get() = findViewById(R.id.btnGoTopicList)
val Activity.btn_sure: TextView get() = findViewById(R.id.btn_sure)
val Activity.foodAddAiLayout: View get() = findViewById(R.id.foodAddAiLayout)
val Activity.input: EditText get() = findViewById(R.id.input)
val Activity.iv_media_01: ImageView get() = findViewById(R.id.iv_media_01)
val Activity.iv_media_02: ImageView get() = findViewById(R.id.iv_media_02)
val Activity.iv_media_del_01: ImageView get() = findViewById(R.id.iv_media_del_01)
val Activity.iv_media_del_02: ImageView get() = findViewById(R.id.iv_media_del_02)
val Activity.iv_topic: ImageView get() = findViewById(R.id.iv_topic)
val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val Activity.rl_media_01: RelativeLayout get() = findViewById(R.id.rl_media_01)
val Activity.rl_media_02: RelativeLayout get() = findViewById(R.id.rl_media_02)
val Activity.tagFlowLayout: TagFlowLayout get() = findViewById(R.id.tagFlowLayout)
val Activity.topic: TextView get() = findViewById(R.id.topic)
