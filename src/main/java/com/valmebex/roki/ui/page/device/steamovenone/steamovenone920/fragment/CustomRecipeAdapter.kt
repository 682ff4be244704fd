/*
 * Binds a list of RecipeCustomData to item_custom_recipe rows, each with a cover image and a name.
 * Tapping a row opens RecipePreviewActivity for that recipe's id, marked as a custom recipe and
 * carrying the device guid. The result comes back to the activity passed in as mActivity. The
 * holder keeps no view references, so every bind looks up its views again with findViewById.
 */
package com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.fragment

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.valmebex.roki.R
import com.valmebex.roki.net.request.bean.RecipeCustomData
import com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.RecipePreviewActivity

class CustomRecipeAdapter(var mList:ArrayList<RecipeCustomData>,var guid:String,val mActivity:Activity):RecyclerView.Adapter<CustomRecipeHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomRecipeHolder {
        val view=LayoutInflater.from(parent.context).inflate(R.layout.item_custom_recipe,parent,false)
        return CustomRecipeHolder(view)
    }

    /**
     * The row count reads mList directly, so a change to mList shows up only after the adapter is
     * notified.
     */
    override fun getItemCount(): Int = mList.size

    override fun onBindViewHolder(holder: CustomRecipeHolder, position: Int) {
        with(holder.itemView){
            // A failed load, including a missing cover URL, shows icon_recipe_default instead, and
            // dontAnimate keeps recycled rows from fading in.
            Glide.with(context)
                .load(mList[position].coverImg)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .apply(
                    RequestOptions()
                        .dontAnimate()
                        .transform(
                            GlideRoundTransform(
                                4
                            )
                        )
                )
                .error(R.mipmap.icon_recipe_default)
                .into(findViewById<ImageView>(R.id.item_custom_recipe_image))
            findViewById<TextView>(R.id.item_custom_recipe_name).text=mList[position].name
            findViewById<RelativeLayout>(R.id.item_custom_recipe_rl).setOnClickListener {
                val intent=Intent(context, RecipePreviewActivity::class.java)
                intent.putExtra(RecipePreviewActivity.ID,mList[position].id)
                intent.putExtra(RecipePreviewActivity.ISCUSTOMRECIPE,true)
                intent.putExtra(RecipePreviewActivity.GUIDDEVICE,guid)
                // The activity is started from mActivity rather than the row's context, so the
                // result reaches that activity's onActivityResult under request code 1000.
                mActivity.startActivityForResult(intent, 1000)
            }
        }
    }
}
