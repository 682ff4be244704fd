/*
 * Shows and edits a health profile as three groups of tappable rows, built from the view model's
 * baseInfoList, bodyInfoList and medicalReportList. Each row's tag holds its item index, and
 * onClick uses that tag to open the matching dialog or screen. Every editor changes a value in
 * healthViewModel and calls updateProfile only when the value really changed. onResume loads the
 * health tags first and fetches the profile from their callback, and the live-data observer then
 * refreshes the row texts. Rows must be inflated by initView before the observer fires, because
 * updateGroupViewInfo pairs existing rows with list entries by position.
 */
package com.valmebex.roki.jetpack.ui.health

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.children

import com.elsaria.plat.Plat
import com.elsaria.utils.RBToast
import com.valmebex.base.BaseDialog
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ui.health.bean.HealthItemInfoBean
import com.valmebex.roki.jetpack.ui.health.bean.HealthStateBean
import com.valmebex.roki.jetpack.ui.health.dialog.BodyHeightDialog
import com.valmebex.roki.jetpack.ui.health.dialog.BodyWeightDialog
import com.valmebex.roki.jetpack.ui.health.dialog.PhysicalInfoDialog
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils
import com.valmebex.roki.ui.dialog.ChoiceValueDialog
import com.valmebex.roki.ui.mdialog.DateDialog
import com.valmebex.roki.utils.DateUtil

class HealthArchiveActivity : BaseVmActivity<HealthArchiveViewModel>(),
    View.OnClickListener {
    /**
     * Read from the intent in initView; when true, the user-info header and the next button are
     * shown, otherwise both are gone.
     */
    private var isFromPdfUploadActivity = false
    private var userName: String? = null
    private var memberUserId: String? = null
    private var bodyHeightDialog: BodyHeightDialog? = null
    private var bodyWeightDialog: BodyWeightDialog? = null
    private val group_1: LinearLayout by lazy { findViewById<LinearLayout>(R.id.group_1) }
    private val group_2: LinearLayout by lazy { findViewById<LinearLayout>(R.id.group_2) }
    private val group_3: LinearLayout by lazy { findViewById<LinearLayout>(R.id.group_3) }
    private val ll_user_info: LinearLayout by lazy { findViewById<LinearLayout>(R.id.ll_user_info) }
    private val tv_name: TextView by lazy { findViewById(R.id.tv_name) }
    private val tv_next:TextView by lazy { findViewById(R.id.tv_next) }


    /**
     * The new intent replaces the old one so the extras read in initView come from it; a new view
     * model is created and the observer is attached to it, since the previous observer was bound
     * to the old instance.
     */
    override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)
        setIntent(newIntent)
        mViewModel = HealthArchiveViewModel()
        initData()
        observe()
    }

    /**
     * A missing or empty "memberUserId" extra falls back to the signed-in account's id, so without
     * an explicit member the profile shown is the current user's own.
     */
    private fun getMemberUserId(): String? {
        val bundleMemberUserId = intent.getStringExtra("memberUserId")
        if (bundleMemberUserId.isNullOrEmpty()) {
            return Plat.accountService.currentUserId
        } else {
            return bundleMemberUserId!!
        }
    }

    override fun initData() {
        setTitleText("健康档案")
        initView()
    }

    /**
     * Left empty; profile loading is started from onResume instead.
     */
    override fun loadNetData() {

    }

    @SuppressLint("SetTextI18n")
    override fun observe() {
        // updateInfoList runs first so the three lists hold the new values before they are copied
        // into the rows. The first medical-report row shows the latest recognition date as
        // yyyy-MM-dd, or a fixed upload prompt when no date exists.
        mViewModel.healthInfoLiveData.observe(this) {
            if (it != null) {
                mViewModel.updateInfoList(it)
                updateGroupViewInfo(group_1, mViewModel.baseInfoList)
                updateGroupViewInfo(group_2, mViewModel.bodyInfoList)
                if (it.latestRecognitionDate == null) {
                    mViewModel.medicalReportList[0].value = "去上传"
                } else {
                    mViewModel.medicalReportList[0].value =
                        DateUtil.long2DateStr(it.latestRecognitionDate!!, "yyyy-MM-dd")
                }
                updateGroupViewInfo(group_3, mViewModel.medicalReportList)
            }
        }
    }

    /**
     * Runs on every return to the screen. fetchProfile is called inside the callback given to
     * listHealthTags, so it comes after the tags request, and it is skipped while memberUserId is
     * null.
     */
    override fun onResume() {
        super.onResume()
        mViewModel.listHealthTags {
           memberUserId?.let { it1 -> mViewModel.fetchProfile(it1) }
        }
    }

    private fun initView() {
        userName = intent.getStringExtra("userName")
        memberUserId = getMemberUserId()
        isFromPdfUploadActivity = intent.getBooleanExtra("isFromPdfUploadActivity", false)

        ll_user_info.visibility = if (isFromPdfUploadActivity) View.VISIBLE else View.GONE
        tv_next.visibility = if (isFromPdfUploadActivity) View.VISIBLE else View.GONE
        // initView also runs again from onNewIntent, so the old rows are removed first; without
        // this, every group would show each row twice.
        group_1.removeAllViews()
        group_2.removeAllViews()
        group_3.removeAllViews()

        initGroupView(group_1, mViewModel.baseInfoList)
        initGroupView(group_2, mViewModel.bodyInfoList)
        initGroupView(group_3, mViewModel.medicalReportList)

        tv_next.setOnClickListener {
            // continue only when the first four basic info items have been chosen
            if (mViewModel.baseInfoList[0].value != "请选择"
                && mViewModel.baseInfoList[1].value != "请选择"
                && mViewModel.baseInfoList[2].value != "请选择"
                && mViewModel.baseInfoList[3].value != "请选择"
            ) {
                startActivity(Intent(this@HealthArchiveActivity, FamilyHealthActivity::class.java))
                // Finishing takes this screen off the back stack once the flow moves on; the toast
                // is reached only when a required field still holds the placeholder.
                finish()
                return@setOnClickListener
            }
            RBToast.show("请完善基础信息")
        }

        tv_name.text = "Hi，$userName"
    }

    /**
     * Inflates one row per bean and stores the bean's index as a string tag, which onClick later
     * turns back into an Int. The divider is hidden on the row whose index equals the last bean's
     * index; for indexes 1 to 4, only row 4 loses its line. An empty list adds nothing, and the
     * last-element lookup is never reached.
     */
    private fun initGroupView(group: ViewGroup, infoList: List<HealthItemInfoBean>) {
        for (healthItemInfoBean in infoList) {
            val view = LayoutInflater.from(this)
                .inflate(R.layout.health_item_device_more, group, false)
            view.tag = healthItemInfoBean.index.toString()
            val tv_name = view.findViewById<TextView>(R.id.tv_name)
            val tv_more_desc = view.findViewById<TextView>(R.id.tv_more_desc)
            val tv_line = view.findViewById<TextView>(R.id.tv_line)

            tv_name.text = healthItemInfoBean.tag
            tv_more_desc.text = healthItemInfoBean.value
            group.addView(view)

            if (healthItemInfoBean.index == infoList[infoList.size - 1].index) {
                tv_line.visibility = View.INVISIBLE
            }

            view.setOnClickListener(this)
        }
    }

    /**
     * Rows and list entries are matched by child position, not by tag. Rows beyond the list size
     * are left unchanged. Values longer than 10 characters are cut: a 13-character value shows its
     * first 10 characters followed by "...".
     */
    private fun updateGroupViewInfo(group: ViewGroup, infoList: List<HealthItemInfoBean>) {
        var index = 0
        group.children.forEach {
            if (infoList.size > index) {
                val tv_more_desc = it.findViewById<TextView>(R.id.tv_more_desc)
                if (infoList[index].value.length > 10) {
                    tv_more_desc.text = infoList[index].value.substring(0, 10) + "..."
                } else {
                    tv_more_desc.text = infoList[index].value
                }

                // The row with index 5 is hidden when gender is 1 and shown for any other value,
                // including null.
                if (infoList[index].index == 5) {
                    it.visibility =
                        if (mViewModel.healthViewModel.gender.value == 1) View.GONE else View.VISIBLE
                    group.invalidate()
                }
            }
            index++
        }
    }

    /**
     * Item index stored in the view tag:
     * 1 : gender
     * 2 : birthday
     * 3 : height
     * 4 : weight
     * 5 : special_stage
     * 6 : physical_info 身体信息
     * 7 : medical_report history
     */
    override fun onClick(v: View?) {
        // The tag is the index written by initGroupView; numbers with no branch do nothing.
        when (v?.tag.toString().toInt()) {
            1 -> selectSex()
            2 -> selectDate()
            3 -> showBodyHeightDialog()
            4 -> showBodyWeightDialog()
            5 -> showSpecialDialog()
            6 -> showBodyInfoDialog()
            7 -> {
                val gotoMedicalPdfActivity =
                    Intent(this, MedicalReportHistoryActivity::class.java)
                gotoMedicalPdfActivity.putExtra("memberUserId", memberUserId)
                startActivity(gotoMedicalPdfActivity)
            }
        }
    }

    /**
     * The dialog works on copies of each state, so the shared stateList changes only inside the
     * listener. checkedList holds the indices that were checked before the dialog opened.
     */
    private fun showBodyInfoDialog() {
        val localStateList: MutableList<HealthStateBean> = ArrayList()
        val checkedList: MutableList<Int> = ArrayList()
        mViewModel.healthViewModel.stateList.forEach {
            localStateList.add(it.copy())
            if (it.isChecked) {
                checkedList.add(it.index)
            }
        }
        val bodyInfoDialog = PhysicalInfoDialog(this, localStateList)
        bodyInfoDialog.setListener {
            bodyInfoDialog.dismiss()
            val newCheckedList: MutableList<Int> = ArrayList()
            //新选中的条目
            if (bodyInfoDialog.dataList == null || bodyInfoDialog.dataList.size == 0) {
                mViewModel.healthViewModel.stateList.forEach {
                    it.isChecked = false
                }
            } else {
                // States and dialog entries are matched by index, and checked flags are copied
                // across. Both lists are built in stateList order, so if [2, 5] were checked
                // before and after, they compare equal and no update is sent.
                mViewModel.healthViewModel.stateList.forEach { state ->
                    bodyInfoDialog.dataList.forEach()
                    { data ->
                        if (state.index == data.index) {
                            state.isChecked = data.isChecked
                            if (data.isChecked) {
                                newCheckedList.add(data.index)
                            }
                        }
                    }
                }
            }
            if (checkedList == newCheckedList) {
                return@setListener
            }
            mViewModel.updateProfile(memberUserId!!)
        }
        bodyInfoDialog.show()
    }

    /**
     * special_stage
     */
    private fun showSpecialDialog() {
        val specialDialog = ChoiceValueDialog(
            this,
            mViewModel.getSpecialStrList(),
            mViewModel.healthViewModel.getSpecialStr(mViewModel.healthInfoLiveData.value?.specialStage),
            R.string.body_special_title
        )

        specialDialog.setListener {
            // Choosing the stage that is already set ends here without an update.
            if (mViewModel.healthViewModel.getSpecialStr(mViewModel.healthInfoLiveData.value?.specialStage) == it) {
                return@setListener
            }
            // Only the entry whose tag matches the choice stays checked. Its index is written into
            // the current live-data value; when that value is null, nothing is written.
            mViewModel.specialListTemp.forEach { data ->
                data.isChecked = data.tag == it
                if (data.tag == it) {
                    mViewModel.healthInfoLiveData.value?.specialStage = data.index
                }
            }
            mViewModel.updateProfile(memberUserId!!)
        }
        specialDialog.show()
    }

    /**
     * height
     */
    private fun showBodyHeightDialog() {
        // Uses 165 when no height is stored. The dialog is kept in a field so
        // onConfigurationChanged can reach it.
        bodyHeightDialog =
            BodyHeightDialog(this, mViewModel.healthViewModel.height.value ?: 165)
        bodyHeightDialog?.setListener {
            bodyHeightDialog?.dismiss()
            if (mViewModel.healthViewModel.height.value == it) {
                return@setListener
            }
            mViewModel.healthViewModel.height.value = it
            mViewModel.updateProfile(memberUserId!!)
        }
        bodyHeightDialog?.show()
    }

    private fun showBodyWeightDialog() {
        // Uses 50.0f when no weight is stored, and keeps the dialog in a field for the same reason
        // as the height dialog.
        bodyWeightDialog =
            BodyWeightDialog(this, mViewModel.healthViewModel.weight.value ?: 50.0f)
        bodyWeightDialog?.setListener {
            bodyWeightDialog?.dismiss()
            if (mViewModel.healthViewModel.weight.value == it) {
                return@setListener
            }
            mViewModel.healthViewModel.weight.value =(it)
            mViewModel.updateProfile(memberUserId!!)
        }
        bodyWeightDialog?.show()
    }

    /**
     * gender
     * select sex
     */
    private fun selectSex() {
        val sexList = ArrayList<String>()
        sexList.add("男")
        sexList.add("女")
        val dialogUtils = DialogUtils(
            this
        )
        // Gender 1 preselects position 0. Any other value, including null, preselects position 1.
        dialogUtils.holidayDialog(
            "性别",
            sexList,
            if (mViewModel.healthViewModel.gender.value == 1) 0 else 1,
            object : DialogUtils.OnSelectListener {
                override fun onSelectPosition(position: Int) {
                    // Position 0 maps to gender 1 and position 1 to gender 2. Picking the current
                    // gender sends no update.
                    if (mViewModel.healthViewModel.gender.value == position + 1) return
                    mViewModel.healthViewModel.gender.value =(if (position == 0) 1 else 2)
                    mViewModel.updateProfile(memberUserId!!)
                }
            })
    }

    /**
     * select the birthday
     * birthday
     */
    private fun selectDate() {
        var date = mViewModel.healthViewModel.birthday.value
        // A null or empty birthday falls back to a fixed default date for the picker.
        if (TextUtils.isEmpty(date)) date = "1990-01-01"
        DateDialog.Builder(this)
            .setConfirm("确定")
            .setCancel("取消")
            .setDate(date) //设置默认日期
            .setColorResId(ContextCompat.getColor(this, R.color.text_color_device_category)) //设置颜色
            .setListener(object : DateDialog.OnListener {
                override fun onSelected(dialog: BaseDialog, year: Int, month: Int, day: Int) {
                    // The date is built without zero padding (1990-1-5); it is passed through
                    // dateRewriting for the comparison, and that normalized form is what gets
                    // stored.
                    val date = "$year-$month-$day"
                    if (DateUtil.dateRewriting(date) == mViewModel.healthViewModel.birthday.value) return
                    mViewModel.healthViewModel.birthday.value = (DateUtil.dateRewriting(date))
                    mViewModel.updateProfile(memberUserId!!)
                }

                override fun onCancel(dialog: BaseDialog) {}
            })
            .show()
    }

    /**
     * The fields still hold the last dialog created even after it was dismissed, so its scale is
     * reset on any configuration change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (null != bodyWeightDialog) bodyWeightDialog?.setFirstScale()
        if (null != bodyHeightDialog) bodyHeightDialog?.setFirstScale()
    }

    override fun getLayoutId(): Int = R.layout.activity_health_archive

}
