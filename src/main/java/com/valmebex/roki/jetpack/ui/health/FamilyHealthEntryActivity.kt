/*
 * Builds the family health-record entry screen: an intro sentence with one colored phrase, the
 * account holder's display name, and two rows that open the report-upload and record-creation
 * screens. All setup happens in initData, which also starts an asynchronous user lookup to fill
 * the name.
 */
package com.valmebex.roki.jetpack.ui.health

import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.elsaria.Callback
import com.elsaria.plat.Plat
import com.elsaria.plat.pojos.User
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity

class FamilyHealthEntryActivity : BaseVmActivity<HealthViewModel>() {

    /**
     * Views are looked up lazily on first access, so none may be touched before the content view
     * exists.
     */
    private val tvSpan by lazy { findViewById<TextView>(R.id.tv_span) }
    private val llEdit by lazy { findViewById<LinearLayout>(R.id.ll_edit) }
    private val llUpload by lazy { findViewById<LinearLayout>(R.id.ll_upload) }
    private val tvNickName by lazy { findViewById<TextView>(R.id.tv_nick_name) }

    override fun getLayoutId(): Int {
        return R.layout.activity_family_health_entry
    }

    override fun observe() {
    }

    override fun loadNetData() {
    }

    override fun initData() {
        setTitleText("家庭健康档案")
        // The span offsets are fixed numbers, so rewording this text shifts which characters get
        // colored.
        val spannableString = SpannableString("我们致力于为您及家人打造个性化的健康档案，收集每位成员的健康数据。您将获得:")
        // Highlights "健康档案" (characters 16..19)
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_blue_00A0E9)),
            16,
            20,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvSpan.text = spannableString
        bindNickName()
        llUpload.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    MedicalReportUploadActivity::class.java
                )
            )
        }
        llEdit.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    CreateHealthRecordActivity::class.java
                )
            )
        }
    }

    private fun bindNickName() {
        // The callback can arrive after the screen starts closing, so both branches return early
        // when isFinishing is true.
        Plat.accountService.ensureUser(object : Callback<User> {
            override fun onSuccess(user: User) {
                if (isFinishing) {
                    return
                }
                // A non-empty name wins, then the phone, then blank; for example, an empty name
                // with a phone set shows the phone.
                tvNickName.text = if (!user.name.isNullOrEmpty()) user.name else user.phone ?: ""
            }

            override fun onFailure(t: Throwable) {
                if (isFinishing) {
                    return
                }
                // On failure, the account service's current phone is shown, or blank if it is
                // null.
                tvNickName.text = Plat.accountService.currentUserPhone ?: ""
            }
        })
    }
}
