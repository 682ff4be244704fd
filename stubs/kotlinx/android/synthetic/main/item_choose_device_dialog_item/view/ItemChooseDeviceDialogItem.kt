// Stand-in for the view accessors kotlin-android-extensions generated from layout item_choose_device_dialog_item (on a View).
package kotlinx.android.synthetic.main.item_choose_device_dialog_item.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valmebex.roki.R

/**
 * A missing id throws NullPointerException here; the plugin's platform-typed property gives null
 * instead.
 */
val View.item_choose_dialog_device_line_img: ImageView get() = findViewById(R.id.item_choose_dialog_device_line_img)
val View.item_choose_dialog_device_line_txt: TextView get() = findViewById(R.id.item_choose_dialog_device_line_txt)
val View.item_choose_dialog_device_txt: TextView get() = findViewById(R.id.item_choose_dialog_device_txt)
val View.item_choose_dialog_name_txt: TextView get() = findViewById(R.id.item_choose_dialog_name_txt)
val View.item_choose_dialog_point: ImageView get() = findViewById(R.id.item_choose_dialog_point)
