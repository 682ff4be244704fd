/*
 * Shows the recipes that can be made from one recognized ingredient, as a card grid with
 * pull-to-refresh. newInstance stores the ingredient, the device guid and the record id as
 * arguments. lazyLoadData reads them back, builds the list and sends the first query through
 * CameraViewModel. observe then pushes each recipeList result into the adapter, and a tap opens
 * the recipe detail page with the device guid.
 */
package com.valmebex.roki.jetpack.ui.device.camera

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valmebex.pad.GridColumnCalculator
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmFragment
import com.valmebex.roki.jetpack.ui.device.healthrecipe.adapter.HealthRecipeListAdapter
import com.valmebex.roki.ui.activity3.recipedetail.RecipeDetailActivity

/**
 * 识别结果Tab页：按识别出的一种食材查询可做的菜谱。
 */
class RecipeRecognizeListFragment : BaseVmFragment<CameraViewModel>() {
    /**
     * These views are looked up lazily from the fragment's root view, so the first access must
     * come after the view exists.
     */
    private val ryView by lazy { requireView().findViewById<RecyclerView>(R.id.ryView) }
    private val sRefresh by lazy { requireView().findViewById<SmartRefreshLayout>(R.id.sRefresh) }
    private var listAdapter: HealthRecipeListAdapter? = null
    /**
     * These fields are filled from the arguments in lazyLoadData, and a missing argument becomes
     * an empty string.
     */
    private var food = ""
    private var guid = ""
    private var recordId = ""

    companion object {
        fun newInstance(food: String, deviceGuid: String, recordId: String): RecipeRecognizeListFragment {
            val f = RecipeRecognizeListFragment()
            f.arguments = Bundle().apply {
                putString("food", food)
                putString("guid", deviceGuid)
                putString("recordId", recordId)
            }
            return f
        }
    }

    override fun getLayoutId(): Int = R.layout.health_recipe_list_fragment

    override fun lazyLoadData() {
        arguments?.let {
            food = it.getString("food") ?: ""
            guid = it.getString("guid") ?: ""
            recordId = it.getString("recordId") ?: ""
        }
        ryView.layoutManager = GridLayoutManager(getMActivity(), GridColumnCalculator.calculateColumnCount(getMActivity(), 200, 2))
        listAdapter = HealthRecipeListAdapter(R.layout.health_recipe_list_item_card, null)
        // The handler reads the adapter's item at tap time, so it follows whatever list the last
        // result set.
        listAdapter!!.setOnItemClickListener { _, _, position ->
            val intent = Intent(getMActivity(), RecipeDetailActivity::class.java)
            intent.putExtra("Id", listAdapter!!.getItem(position).id)
            intent.putExtra("guid", guid)
            getMActivity().startActivity(intent)
        }
        ryView.adapter = listAdapter
        // Pull-to-refresh sends the same query again with the same three values.
        sRefresh.setOnRefreshListener { loadNetData() }
        loadNetData()
    }

    override fun loadNetData() {
        // The three values go out as one request, with the recognized ingredient as materialName.
        mViewModel.getRecipeQuery(hashMapOf("materialName" to food, "deviceGuid" to guid, "recordId" to recordId))
    }

    override fun observe() {
        // Every result, including one that answers a pull-to-refresh, ends the refresh spinner and
        // replaces the whole list instead of appending to it.
        mViewModel.recipeList.observe(viewLifecycleOwner) {
            sRefresh.finishRefresh()
            listAdapter?.setNewInstance(it)
        }
    }
}
