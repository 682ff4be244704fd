/*
 * Lets the user pick recipes, from category tabs or a keyword search, and pair each one with a
 * family device before creating a cooking package. The view model supplies the data: loadNetData
 * starts the device and supported-type checks, and observe reacts to the results by building one
 * RecyclerView page per category tab, filling each page through pageQuery and opening the created
 * package. Tapping a recipe's check button first resolves which devices can cook it, may ask the
 * user to pick one, and then toggles the recipe in selectedRecipes, which also backs the
 * swipe-deletable selected list. allRecipes keeps every loaded recipe object, so the same instance
 * and its checked state are reused across tabs, search results and history picks. Three panes
 * (category picker, search, selected list) are swapped by visibility, and isSearch remembers which
 * picker to return to.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.valmebex.roki.jetpack.ui.batchcooking

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.DeviceUtils
import com.google.android.material.tabs.TabLayout
import com.hjq.toast.ToastUtils
import com.elsaria.plat.pojos.device.IDevice
import com.elsaria.plat.services.DeviceService
import com.elsaria.utils.api.DisplayUtils
import com.elsaria.utils.api.SoftInputUtils
import com.valmebex.base.BaseDialog
import com.valmebex.common.io.cloud.RokiRestHelper
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ext.radius
import com.valmebex.roki.jetpack.ui.batchcooking.adapter.TodayRecipeAdapter
import com.valmebex.roki.jetpack.ui.batchcooking.bean.CookbookDevice
import com.valmebex.roki.jetpack.ui.batchcooking.bean.CreateReq
import com.valmebex.roki.jetpack.ui.batchcooking.bean.GroupNameBean
import com.valmebex.roki.jetpack.ui.batchcooking.bean.PageQueryReq
import com.valmebex.roki.jetpack.ui.batchcooking.bean.TodayRecipeBean
import com.valmebex.roki.jetpack.ui.family.FamilyHelp
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils
import com.valmebex.roki.ui.mdialog.MessageDialog
import com.yanzhenjie.recyclerview.swipe.SwipeMenu
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView

/**
 * 选择菜单
 */
class SelectRecipeActivity : BaseVmActivity<BatchCookingViewModel>() {
    /**
     * Every view below is looked up lazily on first access, so none of them may be read before the
     * layout has been inflated.
     */
    private val edtSearch: EditText by lazy {
        findViewById(R.id.edtSearch)
    }
    private val img_edit: AppCompatImageView by lazy {
        findViewById(R.id.img_edit)
    }
    private val iv_delete_search_word: ImageView by lazy {
        findViewById(R.id.iv_delete_search_word)
    }
    private val layoutSearch: LinearLayout by lazy {
        findViewById(R.id.layoutSearch)
    }
    private val ll_content: LinearLayout by lazy {
        findViewById(R.id.ll_content)
    }
    private val ll_no_device: LinearLayout by lazy {
        findViewById(R.id.ll_no_device)
    }
    private val ll_search: LinearLayout by lazy {
        findViewById(R.id.ll_search)
    }
    private val ll_select_recipe: LinearLayout by lazy {
        findViewById(R.id.ll_select_recipe)
    }
    private val ll_select_recipe_top: LinearLayout by lazy {
        findViewById(R.id.ll_select_recipe_top)
    }
    private val ll_selected: LinearLayout by lazy {
        findViewById(R.id.ll_selected)
    }
    private val rl_same_device_hint: RelativeLayout by lazy {
        findViewById(R.id.rl_same_device_hint)
    }
    private val rl_same_device_hint1: RelativeLayout by lazy {
        findViewById(R.id.rl_same_device_hint1)
    }
    private val rl_same_device_hint2: RelativeLayout by lazy {
        findViewById(R.id.rl_same_device_hint2)
    }
    private val rv_search: RecyclerView by lazy {
        findViewById(R.id.rv_search)
    }
    private val rv_selected_recipe: SwipeMenuRecyclerView by lazy {
        findViewById(R.id.rv_selected_recipe)
    }
    private val search_return: TextView by lazy {
        findViewById(R.id.search_return)
    }
    private val tab_layout: TabLayout by lazy {
        findViewById(R.id.tab_layout)
    }
    private val tv_back: TextView by lazy {
        findViewById(R.id.tv_back)
    }
    private val tv_bottom_left: TextView by lazy {
        findViewById(R.id.tv_bottom_left)
    }
    private val tv_create: TextView by lazy {
        findViewById(R.id.tv_create)
    }
    private val tv_selected_count: TextView by lazy {
        findViewById(R.id.tv_selected_count)
    }
    private val tv_supported_devices: TextView by lazy {
        findViewById(R.id.tv_supported_devices)
    }
    private val view_pager: ViewPager by lazy {
        findViewById(R.id.view_pager)
    }

    /**
     * Holds every device from the device service, subsets included. It is queried once on first
     * use and reused for all device matching, so device changes during the session are not seen.
     */
    private val devices: List<IDevice> by lazy {
        DeviceService.getInstance().queryAllIncludeSubset()
    }

    /**
     * Holds the guid strings of the devices above. A history pick is accepted only when its guid
     * appears in this list.
     */
    private val deviceGuids: List<String> by lazy {
        devices.map { it.guid.guid }
    }

    // 已选中的菜品列表
    private val selectedAdapter: TodayRecipeAdapter by lazy { TodayRecipeAdapter(this, true) }
    // 搜索结果列表
    val searchAdapter: TodayRecipeAdapter by lazy { TodayRecipeAdapter(this) }
    /**
     * Holds one RecyclerView per category tab, in tab order. Index i is both the ViewPager page
     * and the rvIndex that setRecipeListData fills.
     */
    val views: MutableList<RecyclerView> = ArrayList() // ViewPage数据源
    /**
     * Holds the checked recipes, newest first, because clickItem and history picks insert at index
     * 0. It is handed to selectedAdapter as its data, and swipe delete uses adapter positions as
     * indexes into it.
     */
    private val selectedRecipes = ArrayList<TodayRecipeBean>()
    /**
     * Every tab or search query result is appended here. It is used to swap fresh results for
     * objects already loaded and to find history picks by id.
     */
    val allRecipes = ArrayList<TodayRecipeBean>()

    /**
     * These are compared with resultCode, not requestCode. 200 brings chosen recipes back from the
     * history screen; 100 just returns to the picker.
     */
    private val SELECT_RECIPE = 100
    private val SELECTED_RECIPE = 200

    /**
     * Read by showSelectRecipe to decide which picker to reopen. showSelectRecipe and
     * showSearchPage set it, and only the search return button clears it.
     */
    private var isSearch = false // 是否处于搜索模式，否则就是选择菜品模式

    override fun getLayoutId() = R.layout.activity_select_recipe

    /**
     * Only registers listeners; no data is requested here, since tab and recipe data arrive
     * through observe.
     */
    override fun initData() {
        tv_back.setOnClickListener {
            finish()
        }
        layoutSearch.radius(DisplayUtils.dip2px(this, 16f))
        edtSearch.hint = "请输入菜谱名称"
        ll_select_recipe_top.setOnClickListener {
            showSearchPage()
        }
        iv_delete_search_word.setOnClickListener {
            clearSearch()
        }
        // The edit icon serves as the history button, and its result is handled in
        // onActivityResult by result code.
        img_edit.setImageResource(R.mipmap.ic_history)
        img_edit.setOnClickListener {
            val intent = Intent()
            intent.setClass(this, HistoryRecipeActivity::class.java)
            startActivityForResult(intent, 1)
        }
        search_return.setOnClickListener {
            clearSearch() // 清除搜索记录
            isSearch = false // 搜索结束
            edtSearch.clearFocus()// 清除焦点
            SoftInputUtils.hide(this, edtSearch)// 隐藏软键盘
            ll_select_recipe.visibility = View.VISIBLE
            ll_selected.visibility = View.GONE
            ll_search.visibility = View.GONE
            // 刷新当前分类的菜品列表
            if (views.isNotEmpty()) {
                // Only the visible tab is refreshed, so check marks changed during search show up
                // there; other pages refresh when onPageSelected fires.
                views[view_pager.currentItem].adapter?.notifyDataSetChanged()
            }
        }
        tv_bottom_left.setOnClickListener {
            // The button's own label tells which pane is showing: showSelectRecipe sets the count
            // label that starts with 已选菜品, and showSelectedRecipe sets the other label.
            if (tv_bottom_left.text.toString().startsWith("已选菜品")) {
                showSelectedRecipe()
            } else {
                showSelectRecipe()
            }
        }

        // A search runs only on the keyboard's search action. The listener always returns false,
        // so the editor's default action handling still runs.
        edtSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val key = edtSearch.text.toString().trim()
                if (key.isNotEmpty()) {
                    // Only page 1 of the results is requested for the trimmed keyword.
                    mViewModel.pageQuery(PageQueryReq(key, 1)) { list ->
                        if (list.isNullOrEmpty()) {
                            // A null or empty result only shows the empty-search view, because
                            // afterTextChanged already cleared the old rows when the text changed.
                            searchAdapter.setEmptyView(R.layout.layout_today_recipe_empty_search)
                        } else {
                            // 已加载过的菜谱沿用同一对象，保留选中状态
                            list.forEachIndexed { index, t1 ->
                                for (recipe in allRecipes) {
                                    // For example, if result item 3 has id 42 and allRecipes
                                    // already holds a checked recipe 42, item 3 becomes that
                                    // object, so the search row shows it as checked and toggling
                                    // it changes the same entry in selectedRecipes.
                                    if (recipe.id == t1.id) {
                                        list[index] = recipe
                                        break
                                    }
                                }
                            }
                            // The whole result, reused objects included, is appended so that later
                            // history picks can match recipes that were only found by search.
                            allRecipes.addAll(list)
                            val hashSet = HashSet<Long?>()
                            val recipes = ArrayList<TodayRecipeBean>()
                            allRecipes.forEach {
                                if (hashSet.add(it.id)) {
                                    recipes.add(it)
                                }
                            }
                            // The search list shows only this query's result, not allRecipes.
                            searchAdapter.setNewInstance(list)
                            searchAdapter.notifyDataSetChanged()
                        }
                    }
                    // Focus and keyboard are dropped as soon as the query is sent, before its
                    // callback runs.
                    edtSearch.clearFocus()// 清除焦点
                    SoftInputUtils.hide(this, edtSearch)// 隐藏软键盘
                } else {
                    ToastUtils.show("请输入要搜索的菜谱名称")
                }
            }
            false
        }
        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Any edit, clearing included, shows the delete icon; clearSearch hides the icon
                // again after its own setText fires this callback.
                iv_delete_search_word.visibility = View.VISIBLE
                // 清空搜索列表数据
                searchAdapter.removeEmptyView()
                // Stale results are dropped on every edit, so the list never shows rows for a
                // different keyword than the one typed.
                if (!searchAdapter.data.isNullOrEmpty()) {
                    searchAdapter.data.clear()
                    searchAdapter.notifyDataSetChanged()
                }
            }
        })

        tv_create.setOnClickListener {
            // Creating a package needs at least one selected recipe; with none, only the hint
            // dialog appears.
            if (selectedRecipes.isEmpty()) {
                showSelectRecipeHintDialog()
                return@setOnClickListener
            }

            // This local shadows the deviceGuids field. It keeps only the guids of devices chosen
            // for selected recipes, each once; for example, three recipes on devices A, A and B
            // give [A, B].
            val deviceGuids =
                selectedRecipes.mapNotNull { it.selectedDevice?.guid?.guid }.distinct().toMutableList()
            // The online check returns at once. When the view model reports false, the offline
            // dialog sends the user to the selected list instead of creating.
            val checkedDeviceIsOnline = mViewModel.checkedDeviceIsOnline(deviceGuids)
            if (!checkedDeviceIsOnline) {
                showOfflineHintDialog()
                return@setOnClickListener
            }
            // Each selected recipe becomes an id plus guid pair. A recipe with no chosen device
            // sends an empty guid, and a null id throws.
            mViewModel.create(CreateReq(selectedRecipes.map {
                CookbookDevice(
                    it.id!!, it.selectedDevice?.guid?.guid ?: ""
                )
            }))
        }
    }

    /**
     * A new intent carrying the showSelectedRecipe extra set to true jumps straight to the
     * selected list.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.getBooleanExtra("showSelectedRecipe", false)) {
            showSelectedRecipe()
        }
    }

    /**
     * Shows the selected pane and relabels the bottom button, so the next tap returns to picking.
     * isSearch is left untouched, so that return reopens the same picker.
     */
    private fun showSelectedRecipe() {
        ll_search.visibility = View.GONE
        tv_bottom_left.text = "选择菜品"
        ll_select_recipe.visibility = View.GONE
        ll_selected.visibility = View.VISIBLE
        rv_selected_recipe.adapter?.notifyDataSetChanged()
        if (selectedRecipes.isEmpty()) {
            tv_selected_count.text = ""
            // The empty view is set only when nothing is selected; the swipe delete handler does
            // the same after removing the last item.
            selectedAdapter.setEmptyView(R.layout.layout_today_recipe_empty_selected_recipe)
        } else {
            tv_selected_count.text = "已选菜品 ${selectedRecipes.size}"
        }
    }

    /**
     * Text is cleared first because setText fires afterTextChanged, which makes the delete icon
     * visible; the line after it hides the icon again.
     */
    private fun clearSearch() {
        edtSearch.setText("")
        val adapter = searchAdapter
        iv_delete_search_word.visibility = View.INVISIBLE
        adapter.data.clear()
        adapter.removeEmptyView()
        adapter.notifyDataSetChanged()
    }

    /**
     * forward is false when coming back from the selected list, so the pane reappears without
     * grabbing focus or opening the keyboard.
     */
    private fun showSearchPage(forward: Boolean = true) {
        isSearch = true
        ll_select_recipe.visibility = View.GONE
        ll_selected.visibility = View.GONE
        ll_search.visibility = View.VISIBLE
        val adapter = searchAdapter
        // Refreshed so that recipes toggled in tabs or the selected list show their current
        // checked state.
        adapter.notifyDataSetChanged()
        if (forward) {
            edtSearch.requestFocus() //获取焦点
            SoftInputUtils.showSoftInput(this, edtSearch)//打开软键盘
        }
    }

    /**
     * Returns from the selected list to whichever picker was in use and shows the selected count
     * on the bottom button.
     */
    private fun showSelectRecipe() {
        ll_search.visibility = View.GONE
        tv_bottom_left.text = "已选菜品 ${selectedRecipes.size}"
        if (isSearch) {
            showSearchPage(false)
        } else {
            ll_select_recipe.visibility = View.VISIBLE
            ll_selected.visibility = View.GONE
            if (views.isNotEmpty()) views[view_pager.currentItem].adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Both calls only start requests; the results reach havaDevice and supportDeviceTypes in
     * observe. With an empty family id, the device check is not started from here, so the tabs are
     * not requested either.
     */
    override fun loadNetData() {
        //检查家庭是否有自动烹饪设备
        if (FamilyHelp.getFamilyId().isNotEmpty()) {
            mViewModel.checkAutoCooingDevices(FamilyHelp.getFamilyId().toInt())
        }
        mViewModel.getSupportDeviceTypes_2()
    }

    override fun observe() {
        mViewModel.supportDeviceTypes.observe(this) {
            tv_supported_devices.text = it ?: ""
        }
        // 检查家庭是否有自动烹饪设备
        mViewModel.havaDevice.observe(this) {
            if (it != null) {
                if (it) {
                    ll_content.visibility = View.VISIBLE
                    ll_no_device.visibility = View.GONE
                    setTitleText("搭配今日菜单")
                    mViewModel.listTagsByGroupName()
                    batchCookingStatistic("正常进入")
                } else {
                    ll_content.visibility = View.GONE
                    ll_no_device.visibility = View.VISIBLE
                    setTitleText("智能菜谱规划")
                    batchCookingStatistic("无设备")
                }
            }
        }

        // Builds everything that depends on the tabs each time a non-empty list arrives.
        // initTabView adds to tab_layout and views without clearing them.
        mViewModel.groupNameList.observe(this) { tabs ->
            if (!tabs.isNullOrEmpty()) {
                initTabView(tabs)
                initSelectedRecipe() // 初始化已选
                initSearch()
                // Page 1 is requested separately for each tab. The captured index ties each
                // response to its own page, whatever order the responses arrive in.
                tabs.forEachIndexed { index, tab ->
                    mViewModel.pageQuery(PageQueryReq(tab.id!!, 1)) { list ->
                        if (list != null) {
                            // 已加载过的菜谱沿用同一对象，保留选中状态
                            list.forEachIndexed { i, t1 ->
                                for (recipe in allRecipes) {
                                    // Reuses already loaded objects, so a recipe that appears in
                                    // two tabs or in search shares one checked state.
                                    if (recipe.id == t1.id) {
                                        list[i] = recipe
                                    }
                                }
                            }
                            allRecipes.addAll(list)
                            val hashSet = HashSet<Long?>()
                            val recipes = ArrayList<TodayRecipeBean>()
                            allRecipes.forEach {
                                if (hashSet.add(it.id)) {
                                    recipes.add(it)
                                }
                            }
                        }
                        // Also runs for a null list, which setRecipeListData turns into an empty
                        // page.
                        setRecipeListData(index, 1, list)
                    }
                }
            }
        }
        mViewModel.createResult.observe(this) {
            // A positive id means the package was created; TodayRecipeActivity is opened with it
            // as packageId, and this activity is not finished.
            if (it != null && it.toInt() > 0) {
                startActivity(Intent(this, TodayRecipeActivity::class.java).apply {
                    putExtra("packageId", it.toInt())
                })
            }
        }
        mViewModel.checkDevicesResult.observe(this) {
            // All three hint banners follow the one flag produced by checkDevices, and null counts
            // as false.
            rl_same_device_hint.visibility = if (it == true) View.VISIBLE else View.GONE
            rl_same_device_hint1.visibility = if (it == true) View.VISIBLE else View.GONE
            rl_same_device_hint2.visibility = if (it == true) View.VISIBLE else View.GONE
        }
    }

    /**
     * Builds one tab and one RecyclerView page per category. Each page has its own adapter, whose
     * check button runs getCookSupportDevices with that same adapter.
     */
    private fun initTabView(tabs: List<GroupNameBean>) {
        tabs.forEachIndexed { _, it ->
            tab_layout.addTab(tab_layout.newTab().setText(it.tagName))
            val recyclerView = RecyclerView(this)
            val layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT
            )
            recyclerView.layoutParams = layoutParams
            recyclerView.layoutManager = LinearLayoutManager(this)
            val adapter = TodayRecipeAdapter(this)
            recyclerView.adapter = adapter
            adapter.setOnCheckClickLister(object : TodayRecipeAdapter.OnCheckButtonClickListener {
                override fun onCheckButtonClick(position: Int) {
                    getCookSupportDevices(position, adapter)
                }
            })
            //加入到列表存储
            views.add(recyclerView)
        }
        val pagerAdapter: PagerAdapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return views.size // 返回要滑动的VIew的个数
            }

            // Each page object is the RecyclerView itself, so the view returned by instantiateItem
            // serves as its own key.
            override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
                return arg0 == arg1
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                container.addView(views[position])
                return views[position] // 这个方法用来实例化页卡
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(views[position]) // 删除页卡
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return tabs[position].tagName
            }
        }
        // An offscreen limit equal to the page count keeps every category page attached, along
        // with the data that setRecipeListData put in it.
        view_pager.offscreenPageLimit = views.size
        view_pager.adapter = pagerAdapter
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Refreshes on selection, so check marks changed in search or on other tabs appear
                // on the page being shown.
                views[position].adapter?.notifyDataSetChanged()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        //将上面的滑动选项卡和滑动布局结合在一起
        tab_layout.setupWithViewPager(view_pager)
    }

    /**
     * Page 1 replaces the page's data, and any other page number appends to it; a null list counts
     * as empty. rvIndex must be a valid index into views, so initTabView has to run first.
     */
    fun setRecipeListData(rvIndex: Int, page: Int, data: MutableList<TodayRecipeBean>?) {
        val rv = views.get(rvIndex)
        val adapter = rv.adapter as TodayRecipeAdapter
        if (page == 1) {
            adapter.setNewInstance(data ?: ArrayList())
        } else {
            adapter.addData(data ?: ArrayList())
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Sets up a swipe menu with one delete item per row and hands selectedRecipes to
     * selectedAdapter as its data list.
     */
    private fun initSelectedRecipe() {
        val mCreator =
            SwipeMenuCreator { swipeLeftMenu: SwipeMenu?, rightMenu: SwipeMenu, position: Int ->
                val delItem = SwipeMenuItem(this)
                    .setText("删除")
                    .setBackground(
                        ContextCompat.getDrawable(
                            this, R.drawable.shape_item_bg_del
                        )
                    )
                    .setTextColor(resources.getColor(R.color.white))
                    .setTextSize(14)
                    .setWidth(resources.getDimension(R.dimen.dp_60).toInt())
                    .setHeight(resources.getDimension(R.dimen.dp_104).toInt())
                rightMenu.addMenuItem(delItem)
            }
        val menuItemClickListener =
            SwipeMenuItemClickListener { swipeMenuBridge: SwipeMenuBridge ->
                swipeMenuBridge.closeMenu()
                // The adapter position is used directly as an index into selectedRecipes.
                val position = swipeMenuBridge.adapterPosition
                val it = selectedRecipes.get(position)
                // Unchecks the shared object and clears its device, so the same recipe shows as
                // unchecked in the tab or search lists once they refresh.
                it.checked = false
                it.selectedDevice = null
                selectedRecipes.remove(it)
                selectedAdapter.notifyDataSetChanged()
                // Runs the same-device check again for the smaller selection.
                checkDevices()
                tv_bottom_left.text = "已选菜品 ${selectedRecipes.size}"
                if (selectedRecipes.isEmpty()) {
                    tv_selected_count.text = ""
                    selectedAdapter.setEmptyView(R.layout.layout_today_recipe_empty_selected_recipe)
                } else {
                    tv_selected_count.text = "已选菜品 ${selectedRecipes.size}"
                }
            }
        rv_selected_recipe.setSwipeMenuCreator(mCreator)
        rv_selected_recipe.setSwipeMenuItemClickListener(menuItemClickListener)
        // Must run before any swipe delete, because deletes read selectedRecipes by adapter
        // position.
        selectedAdapter.setNewInstance(selectedRecipes)
        rv_selected_recipe.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_selected_recipe.adapter = selectedAdapter
    }

    /**
     * Search results go through the same check flow as the tab pages, with searchAdapter as the
     * adapter.
     */
    private fun initSearch() {
        rv_search.layoutManager = LinearLayoutManager(this)
        rv_search.adapter = searchAdapter
        searchAdapter.setOnCheckClickLister(object : TodayRecipeAdapter.OnCheckButtonClickListener {
            override fun onCheckButtonClick(position: Int) {
                getCookSupportDevices(position, searchAdapter)
            }
        })
    }

    /**
     * Decides whether a tap toggles at once or first asks for a device. Checked recipes and those
     * with zero or one device toggle directly, and a single device is picked automatically. For
     * example, an unchecked recipe with 3 devices opens the picker and is toggled only after a
     * choice.
     */
    private fun checkAndShowSelectDeviceDialog(position: Int, adapter: TodayRecipeAdapter) {
        val it = adapter.data.get(position)
        if (it.checked || (it.deviceList?.size ?: 0) <= 1) {
            if (!it.deviceList.isNullOrEmpty())
                it.selectedDevice = it.deviceList?.get(0)
            clickItem(position, it, adapter)
        } else {
            DialogUtils(this).deviceSelect(
                it.deviceList, object : DialogUtils.OnSelectListener {
                    override fun onSelectPosition(index: Int) {
                        it.selectedDevice = it.deviceList?.get(index)
                        clickItem(position, it, adapter)
                    }
                })
        }
    }

    /**
     * Device support is requested once per recipe object and cached in deviceList, so later taps
     * skip the request; the family's dt values are sent as the candidate types.
     */
    private fun getCookSupportDevices(position: Int, adapter: TodayRecipeAdapter) {
        val it = adapter.data.get(position)
        if (it.deviceList.isNullOrEmpty()) {
            mViewModel.getCookSupportDevices(
                it.id!!,
                devices.map { it.dt }.toMutableList()
            ) { map ->
                // 只保留支持该菜谱且有 guid 的设备
                val deviceTypes = map?.filter { it.value == 3 }?.keys
                val list = devices.filter {
                    deviceTypes?.contains(it.dt) == true && !it.guid?.guid.isNullOrEmpty()
                }
                // With no usable device the recipe is not toggled and deviceList stays empty, so
                // the next tap requests support again.
                if (list.isEmpty()) {
                    ToastUtils.show("家庭下暂无支持该菜谱的设备，请选择其它菜谱")
                    return@getCookSupportDevices
                }
                it.deviceList = list
                checkAndShowSelectDeviceDialog(position, adapter)
            }
        } else {
            checkAndShowSelectDeviceDialog(position, adapter)
        }
    }

    /**
     * Checking inserts the recipe at the front of selectedRecipes; unchecking removes it and
     * clears its device. Only the tapped row of the calling adapter is refreshed, and the selected
     * pane refreshes when it is shown.
     */
    fun clickItem(position: Int, it: TodayRecipeBean, adapter: TodayRecipeAdapter) {
        it.checked = !it.checked
        if (it.checked) {
            selectedRecipes.add(0, it)
        } else {
            it.selectedDevice = null
            selectedRecipes.remove(it)
        }
        val hashSet = HashSet<Long?>()
        val recipes = ArrayList<TodayRecipeBean>()
        selectedRecipes.forEach {
            if (hashSet.add(it.id)) {
                recipes.add(it)
            }
        }
        tv_bottom_left.text = "已选菜品 ${selectedRecipes.size}"
        adapter.notifyItemChanged(position)
        // Every toggle requests the same-device check again for the whole selection.
        checkDevices()
    }

    /**
     * An information-only dialog whose listener methods do nothing.
     */
    private fun showSelectRecipeHintDialog() {
        MessageDialog.Builder(this).setTitle("").setMessage("请选择要烹饪的菜品\n暂未选择菜品，无法进入下一步")
            .setMessageSize(20f).setConfirm("知道了")
            .setCancel(null) // 设置 null 表示不显示取消按钮
            .setListener(object : MessageDialog.OnListener {
                override fun onCancel(dialog: BaseDialog) {
                }

                override fun onConfirm(dialog: BaseDialog) {
                }
            }).show()
    }

    /**
     * Sends the current selection as id and guid pairs. The answer drives the three hint banners
     * through checkDevicesResult, and a null recipe id throws.
     */
    private fun checkDevices() {
        mViewModel.checkDevices(CreateReq(selectedRecipes.map {
            CookbookDevice(
                it.id!!, it.selectedDevice?.guid?.guid ?: ""
            )
        }))
    }

    /**
     * 弹出下线弹窗
     */
    private fun showOfflineHintDialog() {
        // The dialog cannot be cancelled, and its listener opens the selected list so the user can
        // adjust the menu.
        MessageDialog.Builder(this)
            .setTitle("请调整菜单")
            .setMessage("当前在线设备无法支持部分菜品烹饪")
            .setConfirm("知道了")
            .setCancel(null) // 设置 null 表示不显示取消按钮
            .setCancelable(false)
            .setListener { _ -> showSelectedRecipe() }
            .show()
    }

    /**
     * Results are told apart by result code alone, and requestCode is not checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == SELECTED_RECIPE) {
            // Each entry is a recipe id and a device guid joined by the separator; for example,
            // 42, separator, g1 maps 42 to g1. A repeated id keeps its last guid.
            val recipeIds = data?.getStringArrayListExtra("recipeIdAndGuids")
            if (recipeIds != null) {
                val map = LinkedHashMap<Long, String>()
                recipeIds.forEach {
                    map[it.split("@##@")[0].toLong()] = it.split("@##@")[1]
                }
                val checkedRecipes = ArrayList<TodayRecipeBean>()
                allRecipes.forEach {
                    // A pick is taken only if the recipe is already in allRecipes, not yet
                    // checked, and its guid belongs to a family device; all other picks are
                    // dropped.
                    if (map.keys.contains(it.id) && !it.checked && deviceGuids.contains(map[it.id])) {
                        checkedRecipes.add(it)
                    }
                }
                // Marks each match as checked and sets its device to the family device with the
                // matching guid; the mapped list itself is not used.
                checkedRecipes.map {
                    val deviceGuid = map[it.id]
                    val device = devices.find {
                        TextUtils.equals(it.guid?.guid, deviceGuid)
                    }
                    it.selectedDevice = device
                    it.checked = true
                    it
                }.let {
                    // Picks go to the front of the selection in history order, ahead of earlier
                    // selections.
                    selectedRecipes.addAll(0, checkedRecipes)
                    selectedAdapter.notifyDataSetChanged()
                }
                // Always ends on the selected pane, even when no pick matched.
                showSelectedRecipe()
            }
        } else if (resultCode == SELECT_RECIPE) {
            // Result 100 only returns to the picker that was in use.
            showSelectRecipe()
        }
    }

    /**
     * Reports an entry event with the phone model, the entry source and the family id, wrapped
     * under a fixed event id and path type.
     */
    private fun batchCookingStatistic(eventSource: String) {
        val eventData: HashMap<String, Any?> = HashMap()
        val phoneModel = DeviceUtils.getModel()
        eventData["phoneModel"] = phoneModel //手机型号
        eventData["eventSource"] = eventSource // 进入来源:"正常进入"、"无设备"
        eventData["contentId"] = FamilyHelp.getFamilyId()
        val batchCookingItem = HashMap<String, Any?>()
        batchCookingItem["eventId"] = "auto_cooking_entrance"
        batchCookingItem["pathType"] = 0
        batchCookingItem["params"] = eventData
        RokiRestHelper.getDataStatistics(batchCookingItem)
    }

}
