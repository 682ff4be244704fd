// Stand-in for the view accessors kotlin-android-extensions generated from layout item_steam_recipe_record (on a View).
package kotlinx.android.synthetic.main.item_steam_recipe_record.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.valmebex.roki.R

val View.item_steam_add_step_ll: LinearLayout get() = findViewById(R.id.item_steam_add_step_ll)
val View.tv_item_name: TextView get() = findViewById(R.id.tv_item_name)
val View.tv_number: TextView get() = findViewById(R.id.tv_number)
