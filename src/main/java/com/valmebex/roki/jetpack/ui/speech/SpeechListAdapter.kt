/*
 * Binds each chat message to a speech_msg_item row, showing input text, output text, a formatted
 * time and, when recipes are attached, a nested recipe list. convert runs for every bind on
 * recycled holders, so the text views and recipe block switch visibility on each pass.
 * outputRecipeListUi builds the inner list and wires its clicks to a recipe detail screen or to a
 * search results screen seeded with the original input text.
 */
package com.valmebex.roki.jetpack.ui.speech

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.gone
import com.valmebex.roki.jetpack.ext.visible
import com.valmebex.roki.model.bean.SpeechMessageBean
import com.valmebex.roki.ui.activity3.recipedetail.RecipSearchResultActivity
import com.valmebex.roki.ui.activity3.recipedetail.RecipeDetailActivity
import com.valmebex.roki.ui.adapter3.RvSpeechRecipeAdapter

class SpeechListAdapter :
    BaseQuickAdapter<SpeechMessageBean, BaseViewHolder>(R.layout.speech_msg_item) {
    override fun convert(holder: BaseViewHolder, item: SpeechMessageBean) {

        // Null or empty input collapses the bubble so no blank gap remains; the else branch
        // restores it on a reused holder.
        if (item.chatContent.inputText.isNullOrEmpty()) {
            holder.setGone(R.id.tv_input, true)
        } else {
            holder.setVisible(R.id.tv_input, true)
        }

        holder.setText(R.id.tv_input, item.chatContent.inputText)

        if (item.chatContent.outputText.isNullOrEmpty()) {
            holder.setGone(R.id.tv_output, true)
        } else {
            holder.setVisible(R.id.tv_output, true)
        }

        holder.setText(R.id.tv_output, item.chatContent.outputText)

        // createTime is read as epoch milliseconds and shown as month-day hour:minute, without the
        // year.
        if (item.createTime != null) {
            holder.setVisible(R.id.tv_create_time, true)
            holder.setText(R.id.tv_create_time, item.createTime!!.let {
                TimeUtils.millis2String(
                    it,
                    "MM-dd HH:mm"
                )
            })
        } else {
            holder.setGone(R.id.tv_create_time, true)
        }


        val vRecipe = holder.getView<View>(R.id.ll_recipe_layout)
        // Null and empty lists are treated alike and hide the whole recipe block; only a non-empty
        // list builds the inner list.
        if (item.chatContent.list == null || item.chatContent.list!!.isEmpty()) {
            vRecipe.gone()
        } else {
            vRecipe.visible()
            outputRecipeListUi(holder, item)
        }
    }

    private fun outputRecipeListUi(holder: BaseViewHolder, item: SpeechMessageBean) {
        //处理菜谱列表
        val recyclerView = holder.getView<RecyclerView>(R.id.rv_speech_recipe_list)
        // A fresh inner adapter is created on every bind, so a recycled row never keeps another
        // message's recipes.
        var adapter = RvSpeechRecipeAdapter()
        recyclerView.adapter = adapter
        adapter.addData(item.chatContent.list)
        // The position indexes the inner adapter's data, and that recipe's id is passed as the Id
        // extra.
        adapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(context, RecipeDetailActivity::class.java)
            intent!!.putExtra("Id", adapter.data[position].id)
            context.startActivity(intent)
        }

        // The search screen receives the user's input text, an origin tag and a statistics type,
        // all packed into one bundle under the BOUNDLE key.
        holder.getView<View>(R.id.tv_more_search_recipe).setOnClickListener {
            val intent = Intent(context, RecipSearchResultActivity::class.java)
            val b = Bundle()
            b.putString("text", item.chatContent.inputText)
            b.putString(
                "COME_FROM",
                "SpeechRecipePage"
            )
            b.putString(
                "RecipeDataStatisticsType",
                "17"
            )
            intent!!.putExtra("BOUNDLE", b)
            context.startActivity(intent)
        }

    }
}
