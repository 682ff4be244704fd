/*
 * A RelativeLayout compound view that inflates its own layout, takes its title, edit and add
 * labels from styled XML attributes, and lists MaterialList entries through
 * ItemThingsChooseViewAdapter in a SwipeMenuRecyclerView. Tapping the edit label flips the
 * adapter's isEdit flag and rebinds every row. Tapping the add label appends a zero-weight entry
 * unless edit mode is on with a non-empty list. The edit label and its icon are hidden whenever
 * the list is known to be empty. Construction also requests the unit list from FlavouringApi with
 * this view as listener, and a successful reply is stored and handed to the adapter.
 */
package com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.hjq.toast.ToastUtils
import com.valmebex.roki.R
import com.valmebex.roki.net.OnRequestListener
import com.valmebex.roki.request.api.FlavouringApi
import com.valmebex.roki.request.bean.RecipeCurveSuccessBean
import com.valmebex.roki.request.bean.UnitListBean
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView

class ItemThingsChooseView : RelativeLayout, IItemThingsChooseView, OnRequestListener {
    private val TAG = ItemThingsChooseView::class.java.simpleName
    lateinit var mItemThingsChooseViewAdapter: ItemThingsChooseViewAdapter
    lateinit var mFlavouringApi: FlavouringApi
    var mUnitListBean: UnitListBean? = null

    constructor(context: Context) : super(context) {
        initView(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initView(attrs)
    }

    /**
     * 初始化view
     */
    private fun initView(attrs: AttributeSet?) {
        // attachToRoot is true, so the inflated children become children of this layout and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.item_things_choose_view, this, true)

        // With the single-argument constructor attrs is null; the getString calls then return
        // null, and the labels show empty text.
        val obtainStyledAttributes =
            context.obtainStyledAttributes(attrs, R.styleable.item_thins_choose_view)
        val title = obtainStyledAttributes.getString(R.styleable.item_thins_choose_view_things_title)
        findViewById<TextView>(R.id.act_dish_title).text = title

        val edit = obtainStyledAttributes.getString(R.styleable.item_thins_choose_view_things_edit)
        findViewById<TextView>(R.id.item_things_choose_edit).text = edit

        val add = obtainStyledAttributes.getString(R.styleable.item_thins_choose_view_things_add)
        // Recycled only after the last attribute read, because the array must not be used after
        // recycle.
        obtainStyledAttributes.recycle()
        findViewById<TextView>(R.id.item_things_choose_add).text = add

        //初始化adapter
        mItemThingsChooseViewAdapter = ItemThingsChooseViewAdapter(title ?: "") {
            if (mItemThingsChooseViewAdapter.data.isEmpty()) {
                findViewById<TextView>(R.id.item_things_choose_edit).visibility = View.GONE
                findViewById<ImageView>(R.id.item_things_choose_edit_icon).visibility = View.GONE
            }
        }
        // Stable ids are declared, so RecyclerView relies on the adapter's item ids to match rows
        // across changes.
        mItemThingsChooseViewAdapter.setHasStableIds(true)
        findViewById<SwipeMenuRecyclerView>(R.id.item_dishes_prepare_list_by_step_food).adapter =
            mItemThingsChooseViewAdapter

        findViewById<SwipeMenuRecyclerView>(R.id.item_dishes_prepare_list_by_step_food).layoutManager =
            LinearLayoutManager(context)

        //编辑按钮点击
        findViewById<TextView>(R.id.item_things_choose_edit).setOnClickListener {
            // The label is picked from the state before the toggle below: leaving edit mode
            // restores the first text, entering it shows the second.
            if (!mItemThingsChooseViewAdapter.data.isEmpty()) {
                if (mItemThingsChooseViewAdapter.isEdit) {
                    findViewById<TextView>(R.id.item_things_choose_edit).text = "编辑食材"
                } else {
                    findViewById<TextView>(R.id.item_things_choose_edit).text = "完成编辑"
                }
            } else {
                findViewById<TextView>(R.id.item_things_choose_edit).visibility = View.GONE
                findViewById<ImageView>(R.id.item_things_choose_edit_icon).visibility = View.GONE
            }

            // The flag flips even when the list is empty; only the controls were hidden above.
            mItemThingsChooseViewAdapter.isEdit = !mItemThingsChooseViewAdapter.isEdit
            // Each row from 0 to size-1 gets a change notice with a non-null payload, so all rows
            // rebind and show the new edit state.
            var index = 0
            for (list in mItemThingsChooseViewAdapter.data) {
                mItemThingsChooseViewAdapter.notifyItemChanged(index, "")
                index++
            }
        }

        //新增
        findViewById<TextView>(R.id.item_things_choose_add).setOnClickListener {
            // Adding is refused only while editing a non-empty list; with no rows the add goes
            // ahead whatever isEdit holds.
            if (!mItemThingsChooseViewAdapter.data.isEmpty() && mItemThingsChooseViewAdapter.isEdit) {
                ToastUtils.show("编辑状态，无法添加")
                return@setOnClickListener
            }

            findViewById<ImageView>(R.id.item_things_choose_edit_icon).visibility = View.VISIBLE
            findViewById<TextView>(R.id.item_things_choose_edit).visibility = View.VISIBLE
            // The new row starts at weight 0 and the edit controls are shown again, since the list
            // is now non-empty.
            mItemThingsChooseViewAdapter.addData(RecipeCurveSuccessBean.MaterialList().apply {
                weight = 0
            })
        }

        // The adapter already exists at this point, so onSuccess can hand it the units whenever
        // the reply arrives.
        mFlavouringApi = FlavouringApi(this)
        mFlavouringApi.getAllType(mFlavouringApi.REQ_UNIT_LIST)


    }


    /**
     * 设置数据
     */
    override fun setData(list: List<RecipeCurveSuccessBean.MaterialList>) {
        // The edit controls follow the new list: shown for at least one row, hidden for none,
        // before the adapter data is replaced.
        if (!list.isEmpty()) {
            findViewById<TextView>(R.id.item_things_choose_edit).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.item_things_choose_edit_icon).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.item_things_choose_edit).visibility = View.GONE
            findViewById<ImageView>(R.id.item_things_choose_edit_icon).visibility = View.GONE
        }
        mItemThingsChooseViewAdapter.setNewInstance(list)

    }

    /**
     * 新增数据
     */
    override fun addData(list1: RecipeCurveSuccessBean.MaterialList, pos: Int) {
        // A position inside the list replaces that row but keeps its old weight; any other
        // position appends. With 3 rows, pos 1 replaces row 1, and pos 3 adds a fourth row.
        if (pos < mItemThingsChooseViewAdapter.data.size) {
            list1.weight = mItemThingsChooseViewAdapter.getItem(pos).weight
            mItemThingsChooseViewAdapter.setData(pos, list1)
        } else {
            mItemThingsChooseViewAdapter.addData(list1)
        }
    }

    /**
     * 获取数据
     */
    override fun getData(): List<RecipeCurveSuccessBean.MaterialList> {
        return mItemThingsChooseViewAdapter.data
    }

    override fun onSuccess(requestId: Int, requestCode: Int, paramObject: Any?) {
        // Only the unit-list request with a UnitListBean payload is handled; other ids or payload
        // types are ignored.
        if (requestId == mFlavouringApi.REQ_UNIT_LIST && paramObject is UnitListBean) {
            mItemThingsChooseViewAdapter.setUnitListBean(paramObject.apply {
                mUnitListBean = this
            })
        }
    }

    /**
     * Failures are ignored, so the adapter gets no units and mUnitListBean stays null.
     */
    override fun onFailure(requestId: Int, requestCode: Int, msg: String?, data: Any?) {
    }

    override fun onSaveCache(requestId: Int, requestCode: Int, paramObject: Any?) {
    }

}
