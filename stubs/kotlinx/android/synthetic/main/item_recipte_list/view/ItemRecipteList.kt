// Stand-in for the view accessors kotlin-android-extensions generated from layout item_recipte_list (on a View).
package kotlinx.android.synthetic.main.item_recipte_list.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valmebex.roki.R

/**
 * A view without the id throws NullPointerException in these getters, while the plugin's
 * platform-typed properties give null.
 */
val View.item_recipe_check_box_title: ImageView get() = findViewById(R.id.item_recipe_check_box_title)
val View.item_recipe_check_view: View get() = findViewById(R.id.item_recipe_check_view)
val View.item_recipe_list_item_show_rv: RecyclerView get() = findViewById(R.id.item_recipe_list_item_show_rv)
val View.item_recipe_list_txt_save: TextView get() = findViewById(R.id.item_recipe_list_txt_save)
val View.item_recipe_txt_date: TextView get() = findViewById(R.id.item_recipe_txt_date)
val View.item_recipe_txt_date_min: TextView get() = findViewById(R.id.item_recipe_txt_date_min)
val View.recipe_info: View get() = findViewById(R.id.recipe_info)
val View.tv_recipe_detail: TextView get() = findViewById(R.id.tv_recipe_detail)
val View.tv_recipe_name: TextView get() = findViewById(R.id.tv_recipe_name)
