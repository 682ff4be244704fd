/*
 * Fetches the current user's multi-step recipes for the device's type and lists their names in a
 * plain ListView. The recipes list and the ArrayAdapter are filled in the same order, so a tapped
 * row's position indexes straight into recipes. A tap rebuilds the recipe's steps as numbered
 * MultiStepDto objects and opens CustomizeRecipeOrPreviewActivity with the steps, the recipe name
 * and the device guid.
 */
package com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.elsaria.Callback
import com.elsaria.plat.Plat
import com.hjq.toast.ToastUtils
import com.valmebex.common.io.cloud.Reponses
import com.valmebex.common.io.cloud.RokiRestHelper
import com.valmebex.roki.net.request.bean.MultiStepDto
import com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.CustomizeRecipeOrPreviewActivity

private const val GUID="guid"

/** The user's custom (multi-step) recipes for the device's type; a tap previews the recipe's steps. */
class CustomRecipeFragment : Fragment() {
    private val recipes = ArrayList<Reponses.multiRecipeList>()
    private lateinit var adapter: ArrayAdapter<String>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The guid falls back to an empty string when the fragment was built without newInstance.
        val guid = arguments?.getString(GUID) ?: ""
        adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, ArrayList())
        val list = ListView(requireContext())
        list.adapter = adapter
        list.setOnItemClickListener { _, _, position, _ -> preview(recipes[position], guid) }
        load(guid)
        return list
    }

    private fun load(guid: String) {
        // dt is null when the device service finds no device for this guid, and it is passed to
        // the request unchanged.
        val dt = Plat.deviceService.queryById(guid)?.dt
        RokiRestHelper.getMultiRecipe(Plat.accountService.currentUserId, 0, 100, dt, object : Callback<Reponses.MultiRecipeResponse> {
            override fun onSuccess(res: Reponses.MultiRecipeResponse?) {
                // The reply may arrive after the fragment is detached, and in that case it is
                // dropped.
                if (!isAdded) return
                recipes.clear()
                // A null response or null datas empties the list.
                recipes.addAll(res?.datas ?: emptyList())
                adapter.clear()
                // A recipe with no name still gets a row, shown blank, which keeps row positions
                // aligned with recipes.
                adapter.addAll(recipes.map { it.name ?: "" })
            }

            override fun onFailure(t: Throwable?) {
                if (!isAdded) return
                ToastUtils.show(t?.message ?: "加载失败")
            }
        })
    }

    private fun preview(recipe: Reponses.multiRecipeList, guid: String) {
        // Saved steps keep minutes, microwave steps seconds; a history step has seconds.
        val steps = ArrayList((recipe.multiStepDtoList ?: emptyList()).mapIndexed { i, s ->
            MultiStepDto().apply {
                // Steps are renumbered 1, 2, 3 and so on from list order.
                no = (i + 1).toString()
                modelCode = s.modelCode
                modelName = s.modelName
                temperature = s.temperature
                downTemperature = s.downTemperature
                steamQuantity = s.steamQuantity
                // A step with power 400 and time 90 keeps 90, while one with power 0 and time 5
                // becomes 300.
                time = if (s.power != 0) s.getTime() else s.getTime() * 60
                power = s.power
            }
        })
        startActivity(Intent(requireContext(), CustomizeRecipeOrPreviewActivity::class.java)
            .putExtra("guid", guid)
            .putExtra(CustomizeRecipeOrPreviewActivity.RECIPEBEAN, steps)
            .putExtra(CustomizeRecipeOrPreviewActivity.RECIPENAME, recipe.name))
    }

    /**
     * The guid travels in the arguments Bundle, so a recreated fragment still finds it in
     * onCreateView.
     */
    companion object {
        @JvmStatic
        fun newInstance(guid: String): CustomRecipeFragment =
            CustomRecipeFragment().apply { arguments = Bundle().apply { putString(GUID, guid) } }
    }
}
