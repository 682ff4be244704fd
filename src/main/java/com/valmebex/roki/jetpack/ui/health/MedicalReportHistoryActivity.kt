/*
 * Shows one family member's medical report history as a list where a row can be swiped open to
 * delete it. The list is requested from HealthArchiveViewModel on every onResume and on
 * pull-to-refresh. The historyReportsLiveData observer then chooses between the empty view and the
 * list, and fills each row's summary text. Deleting happens only after the confirmation dialog;
 * the view model's delete result then shows a toast and reloads the list. Tapping a row opens
 * PdfPreviewActivity.
 */
package com.valmebex.roki.jetpack.ui.health

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ColorUtils
import com.hjq.toast.ToastUtils
import com.valmebex.roki.R
import com.valmebex.roki.factory.RokiDialogFactory
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ui.health.adapter.MedicalReportHistoryAdapter
import com.valmebex.roki.jetpack.ui.health.bean.ReportHistoryBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

class MedicalReportHistoryActivity : BaseVmActivity<HealthArchiveViewModel>() {

    private val btn_sure by lazy { findViewById<Button>(R.id.btn_sure) }
    private val ll_content by lazy { findViewById<LinearLayout>(R.id.ll_content) }
    private val ll_no_history by lazy { findViewById<LinearLayout>(R.id.ll_no_history) }
    private val recyclerView by lazy { findViewById<SwipeMenuRecyclerView>(R.id.recyclerView) }
    private val refresh_layout by lazy { findViewById<SmartRefreshLayout>(R.id.refresh_layout) }
    private val tv_to_upload by lazy { findViewById<TextView>(R.id.tv_to_upload) }

    /**
     * Read lazily from the launching intent; every load asserts it with !!, so callers must always
     * supply the memberUserId extra.
     */
    private val memberUserId by lazy { intent.getStringExtra("memberUserId") }


    /**
     * Starts empty; each result from the observer replaces its whole list through setNewInstance.
     */
    val mAdapter: MedicalReportHistoryAdapter by lazy {
        MedicalReportHistoryAdapter(
            R.layout.item_medical_report_history, mutableListOf()
        )
    }

    override fun initData() {
        setTitleText("历史体检报告")

        btn_sure.setOnClickListener {
            val intent = Intent(this, MedicalReportUploadActivity::class.java)
            startActivity(intent)
        }

        //侧滑删除
        val create = SwipeMenuCreator { swipeLeftMenu, swipeRightMenu, viewType ->
            val deleteItem = SwipeMenuItem(recyclerView.context)
                .setText("删除")
                .setBackground(R.drawable.shape_rd_right_12_c_ff4a3d)
                .setTextColor(Color.WHITE)
                .setTextSize(15)
                .setWidth(recyclerView.context.resources.getDimension(R.dimen.dp_80).toInt())
                .setHeight(LinearLayout.LayoutParams.MATCH_PARENT)

            // Only the right-hand menu gets an item, so a left swipe shows nothing.
            swipeRightMenu.addMenuItem(deleteItem)
        }

        recyclerView.setSwipeMenuCreator(create)

        // 设置菜单Item点击监听。
        recyclerView.setSwipeMenuItemClickListener { bridge ->
            bridge.closeMenu()

            // The report is looked up at tap time, and the confirm lambda below deletes this
            // captured item rather than whatever row sits at that position later.
            val item = mAdapter.getItem(bridge.adapterPosition)

            val dialog = RokiDialogFactory.createDialogByType(mActivity, 12)
            dialog.setTitleText("删除提醒")
            dialog.setContentText("您即将删除历史体检报告，删除后将无法恢复，是否确认删除？")
            dialog.setCancelBtn("取消") { nameDialog ->
                run {
                    dialog.dismiss()
                }
            }
            dialog.setOkBtn("确认") { nameDialog ->
                run {
                    dialog.dismiss()
                    // Requires a non-null id; success arrives through deleteReportResultLiveData,
                    // whose observer reloads the list.
                    mViewModel.deleteRecognitionHistory(item.id!!)
                }
            }
            dialog.show()
        }

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(recyclerView.context)
                .sizeResId(R.dimen.dp_16)
                .color(ColorUtils.getColor(R.color.transparent))
                .build()
        )
        // Passes the report's url and reportName so the preview screen can load and title the PDF.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this, PdfPreviewActivity::class.java)
            val item = adapter!!.getItem(position) as ReportHistoryBean
            intent.putExtra("url", item.url)
            intent.putExtra("name", item.reportName)
            startActivity(intent)
        }
        recyclerView.adapter = mAdapter
        refresh_layout.setOnRefreshListener {
            mViewModel.reportRecognitionHistory(memberUserId!!)
        }
        tv_to_upload.setOnClickListener {
            val intent = Intent(this, MedicalReportUploadActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Reloading here also refreshes the list when the user comes back from
     * MedicalReportUploadActivity.
     */
    override fun onResume() {
        super.onResume()
        mViewModel.reportRecognitionHistory(memberUserId!!)
    }

    override fun observe() {

        // Both branches call finishRefresh; otherwise a pull-to-refresh spinner would stay on
        // screen.
        mViewModel.historyReportsLiveData.observe(this) { datas ->

            if (datas == null || datas.isEmpty()) {
                ll_no_history.visibility = View.VISIBLE
                ll_content.visibility = View.GONE
                refresh_layout.finishRefresh()
                return@observe
            }
            ll_no_history.visibility = View.GONE
            ll_content.visibility = View.VISIBLE
            // The summary joins healthStatus with commas, so ["A","B"] gives "A,B", and a null
            // list gives the fallback text. An empty list gives an empty string, not the fallback.
            datas.forEach { item ->
                item.desc = item.healthStatus?.joinToString(",") ?: "检测无异常项"
            }
            mAdapter.setNewInstance(datas.toMutableList())
            refresh_layout.finishRefresh()
        }
        // Any emission counts as success here, and the list is requested again so the removed row
        // disappears.
        mViewModel.deleteReportResultLiveData.observe(this) {
            ToastUtils.show("删除成功")
            mViewModel.reportRecognitionHistory(memberUserId!!)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.medical_report_history_activity
    }

    /**
     * Left empty because the first load already happens in onResume.
     */
    override fun loadNetData() {

    }


}
