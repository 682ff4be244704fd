// Stand-in for the view accessors kotlin-android-extensions generated from layout item_show_cook_new (on a View).
package kotlinx.android.synthetic.main.item_show_cook_new.view

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.example.textviewtext.ShowAllTextView
import com.valmebex.roki.R
import com.valmebex.roki.ui.view.nineview.NineCookedView

/**
 * A view without the id throws NullPointerException in these getters, since each declares a
 * non-null type, while the plugin's platform-typed properties give null and fail only where the
 * result is used.
 */
val View.img_response_heard: ImageView get() = findViewById(R.id.img_response_heard)
val View.img_thumbs_up_publish: ImageView get() = findViewById(R.id.img_thumbs_up_publish)
val View.item_head_image: ImageView get() = findViewById(R.id.item_head_image)
val View.item_name_show_cook: TextView get() = findViewById(R.id.item_name_show_cook)
val View.item_name_show_cook_num: TextView get() = findViewById(R.id.item_name_show_cook_num)
val View.item_nine_image: NineCookedView get() = findViewById(R.id.item_nine_image)
val View.item_nine_image_delete: TextView get() = findViewById(R.id.item_nine_image_delete)
val View.item_show_cooked_txt_context: ShowAllTextView get() = findViewById(R.id.item_show_cooked_txt_context)
val View.item_time_show_cook: TextView get() = findViewById(R.id.item_time_show_cook)
val View.official_response_context: ShowAllTextView get() = findViewById(R.id.official_response_context)
val View.official_response_image: NineCookedView get() = findViewById(R.id.official_response_image)
val View.official_response_num: TextView get() = findViewById(R.id.official_response_num)
val View.official_response_publish: ImageView get() = findViewById(R.id.official_response_publish)
val View.official_response_time: TextView get() = findViewById(R.id.official_response_time)
val View.rl_official_response: RelativeLayout get() = findViewById(R.id.rl_official_response)
val View.tv_response_name: TextView get() = findViewById(R.id.tv_response_name)
