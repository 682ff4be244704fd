/*
 * Lets the user pick a PDF medical report and the family member it belongs to, uploads it through
 * AliyunOSSManager, asks the server to recognise it, and opens the health archive on success.
 * initData wires the buttons. onActivityResult fills path, fileName and size from the picked file
 * and enables the upload button. Tapping it runs uploadFile on a plain thread, and the URL it
 * returns is stored in url and handed to reportRecognition. That method posts an encrypted, signed
 * request on the IO dispatcher and publishes a Boolean to pdfRecognitionResult, which observe
 * turns into navigation or a failure dialog; fileName, url and memberUserId are the state it
 * reads.
 */
package com.valmebex.roki.jetpack.ui.health

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.google.common.base.Strings
import com.google.gson.Gson
import com.elsaria.plat.Plat
import com.elsaria.safe.HttpEncryptUtil
import com.elsaria.safe.signv2.SignFeatureSwitch
import com.elsaria.safe.signv2.SignV2HttpHelper
import com.elsaria.utils.RBLogger
import com.elsaria.utils.RBToast
import com.elsaria.utils.api.PackageUtils
import com.elsaria.utils.api.PreferenceUtils
import com.elsaria.utils.api.VersionUtils
import com.valmebex.common.ValmebexApp
import com.valmebex.common.ui.LoadingHelper
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ext.radius
import com.valmebex.roki.jetpack.model.BaseResponseBean
import com.valmebex.roki.jetpack.ui.health.dialog.RecognitionFailureDialog
import com.valmebex.roki.manage.AliyunOSSManager
import com.valmebex.roki.utils.UriUtils

import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.File
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import java.util.HashMap
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 体检报告上传
 */
class MedicalReportUploadActivity : BaseVmActivity<HealthViewModel>() {

    /**
     * Each view is looked up once, on first access, and then cached by the lazy delegate.
     */
    private val iv_delete: ImageView by lazy { findViewById(R.id.iv_delete) }
    private val iv_head: ImageView by lazy { findViewById(R.id.iv_head) }
    private val ll_pdf: LinearLayout by lazy { findViewById(R.id.ll_pdf) }
    private val ll_select: LinearLayout by lazy { findViewById(R.id.ll_select) }
    private val ll_user: LinearLayout by lazy { findViewById(R.id.ll_user) }
    private val tv_add: View by lazy { findViewById(R.id.tv_add) }
    private val tv_flow: TextView by lazy { findViewById(R.id.tv_flow) }
    private val tv_name: TextView by lazy { findViewById(R.id.tv_name) }
    private val tv_pdf_name: TextView by lazy { findViewById(R.id.tv_pdf_name) }
    private val tv_upload: TextView by lazy { findViewById(R.id.tv_upload) }

    /**
     * onActivityResult uses these codes to tell the PDF picker result from the family member
     * selection result.
     */
    private val REQUEST_CODE = 1887
    private val USER_SELECT_REQUEST_CODE = 1923

    /**
     * Holds the picked file's name without its first 13 characters and without ".pdf". It is shown
     * in tv_pdf_name and sent as fileName in the recognition request.
     */
    private var fileName:String? = null
    private var path:String? = null
    /**
     * Stays null until an upload returns a non-empty address. Once set, it lets the upload button
     * go straight to recognition without uploading again.
     */
    private var url:String? = null
    private var userName:String? = null
    private var imgUrl:String? = null
    /**
     * Length in bytes of the picked file. It stays 0 until a file is chosen, so the size check in
     * the upload handler passes before then.
     */
    var size: Long = 0
    /**
     * Starts as the logged-in user's id and is replaced by the family member selection result. It
     * is sent in the recognition request and passed to both activities this screen launches.
     */
    private var memberUserId:String = Plat.accountService.currentUserId
    private var job: Job? = null

    override fun getLayoutId(): Int = R.layout.activity_medical_report_upload

    override fun initData() {
        setTitleText("体检报告上传")
        // Falls back to the account's phone number when the name is null or empty.
        userName = Plat.accountService.currentUser.name
        if (TextUtils.isEmpty(userName)) {
            userName = Plat.accountService.currentUserPhone
        }
        tv_name.text = userName
        Glide.with(this).load(Plat.accountService.currentUser.figureUrl).into(iv_head)
        iv_head.radius(SizeUtils.dp2px(14f))
        tv_add.setOnClickListener {
            // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE limits the picker to PDF documents that
            // can be opened as streams. The result comes back under REQUEST_CODE.
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.type = "application/pdf"
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            startActivityForResult(Intent.createChooser(intent, ""), REQUEST_CODE)
        }
        tv_upload.setOnClickListener {
            // The limit is 20,971,520 bytes, which is 20 × 1024 × 1024. For example, a
            // 25,000,000-byte file is rejected here before any upload starts.
            if (size > 20971520L) {
                RBToast.show("文件过大，请重新选择")
                return@setOnClickListener
            }
            // Empty button text with url already set is the retry state left by a failed
            // recognition. In that state only recognition runs again, reusing the uploaded
            // address.
            if (tv_upload.text == "" && url != null) {
                LoadingHelper.showLoading(this, "")
                reportRecognition()
            } else {
                uploadFile()
            }
        }
        // Resets the views to the "select a file" state. The fields path, url, fileName and size
        // keep their values.
        iv_delete.setOnClickListener {
            ll_pdf.visibility = View.GONE
            ll_select.visibility = View.VISIBLE
            tv_upload.text = ""
            tv_upload.isEnabled = false
            tv_flow.visibility = View.INVISIBLE
            tv_upload.setBackgroundResource(R.drawable.shape_c_6600a0e9_rd_24)
        }
        ll_user.setOnClickListener {
            // Sends the current memberUserId to the selection screen. Its answer arrives under
            // USER_SELECT_REQUEST_CODE.
            startActivityForResult(Intent(this, FamilyMemberSelectionActivity::class.java)
                .putExtra("memberUserId", memberUserId), USER_SELECT_REQUEST_CODE)
        }
    }

    override fun loadNetData() {

    }

    override fun observe() {
        // Only reportRecognition sets this value, on the main thread. The loading shown before
        // recognition is hidden here whatever the result.
        mViewModel.pdfRecognitionResult.observe(this) {
            LoadingHelper.hideLoading()
            if (it) {
                // On success, the chosen member's id and displayed name are handed to the archive
                // screen, and this screen finishes so back navigation skips it.
                val intent = Intent(this, HealthArchiveActivity::class.java)
                intent.putExtra("memberUserId", memberUserId)
                intent.putExtra("userName", tv_name.text)
                intent.putExtra("isFromPdfUploadActivity", true)
                startActivity(intent)
                finish()
            } else {
                RecognitionFailureDialog(this).show()
                // Clearing the text while url is still set makes the next tap retry recognition
                // only.
                tv_upload.text = ""
                tv_upload.setBackgroundResource(R.drawable.shape_auto_button_bg)
                tv_upload.isEnabled = true
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled pickers and selections are ignored, so the previous file and member remain.
        if (resultCode == RESULT_OK) {
            when(requestCode) {
                REQUEST_CODE -> {
                    data?.data?.let {
                        // Turns the content URI into a local file path. A null path leaves the
                        // file views unchanged and only shows a toast.
                        val filePath = UriUtils.uriToFile(this, it)
                        path = filePath
                        if (filePath != null) {
                            val file = File(filePath)
                            // For example, "0123456789abcReport.PDF" becomes "Report"; the replace
                            // is case-insensitive and removes every ".pdf". A name shorter than 13
                            // characters makes substring throw.
                            fileName = file.name.substring(13).replace(".pdf", "", true)
                            ll_pdf.visibility = View.VISIBLE
                            ll_select.visibility = View.GONE
                            tv_pdf_name.text = fileName ?: ""
                            RBLogger.i(filePath)
                            tv_upload.isEnabled = true
                            tv_upload.setBackgroundResource(R.drawable.shape_auto_button_bg)
                            // Measured here so the upload handler can enforce the size limit.
                            size = file.length()
                            // The branches pick a unit by threshold: over 1,073,741,824 bytes
                            // divides by 1024³, over 1,048,576 divides by 1024², otherwise by
                            // 1024.
                            val sizeStr= if (size > 1024 * 1024 * 1024) {
                                val size = String.format("", (size / (1024 * 1024 * 1024.0f)))
                                size.trimEnd('0').trimEnd(*charArrayOf()) + ""
                            } else if (size > 1024 * 1024) {
                                val size = String.format("", (size / (1024 * 1024.0f)))
                                size.trimEnd('0').trimEnd(*charArrayOf()) + ""
                            } else {
                                (size / 1024).toString() + ""
                            }
                            tv_flow.text = "您当前使用的移动网络，将消耗${sizeStr}"
                            //使用移动网络展示提示语
                            tv_flow.visibility = if (NetworkUtils.isMobileData()) View.VISIBLE else View.INVISIBLE
                        } else {
                            RBToast.show("")
                        }
                    }
                }
                USER_SELECT_REQUEST_CODE -> {
                    // A missing result keeps the previously chosen member.
                    if (data == null) return
                    // Absent extras become empty strings rather than null.
                    memberUserId = data.getStringExtra("memberUserId") ?: ""
                    userName = data.getStringExtra("userName") ?: ""
                    imgUrl = data.getStringExtra("imgUrl") ?: ""
                    tv_name.text = userName
                    Glide.with(this).load(imgUrl).into(iv_head)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-checks the connection type on every resume, because the network may have changed
        // while another screen was in front.
        tv_flow.visibility = if (NetworkUtils.isMobileData()) View.VISIBLE else View.INVISIBLE
    }

    private fun uploadFile() {
        LoadingHelper.showLoading(this, "")
        kotlin.run {
            // The upload call returns the address directly, so it runs on a separate thread to
            // keep the main thread free.
            Thread({
                // A fresh random UUID is passed for every upload. A null path is passed as an
                // empty string.
                url = AliyunOSSManager.getInstance("?code=7002").uploadFile(
                    AliyunOSSManager.getMedicalReportPdfName(
                        UUID.randomUUID().toString()
                    ), path.orEmpty(), true
                )
                // Views may only be touched on the main thread, so the result is handled there.
                runOnUiThread {
                    LoadingHelper.hideLoading()
                    // A null or empty address counts as failure and re-enables the button for
                    // another try.
                    if (TextUtils.isEmpty(url)) {
                        RBToast.show("上传失败，请重试!")
                        tv_upload.text = ""
                        tv_upload.setBackgroundResource(R.drawable.shape_auto_button_bg)
                        tv_upload.isEnabled = true
                    } else {
                        // Loading was hidden just above, so it is shown again for the recognition
                        // phase.
                        LoadingHelper.showLoading(this, "")
                        reportRecognition()
                    }
                }
            }).start()
        }
    }

    private fun reportRecognition() {
        // The coroutine runs in GlobalScope on the IO dispatcher. It is not tied to this activity,
        // so it keeps running after finish.
        GlobalScope.launch(Dispatchers.IO) {
            // Stays false unless a successful, parsed response sets it.
            var rs: Boolean = false
            try {
                val url1 = URL(SignFeatureSwitch.resolveBusinessBaseUrl() + "/rest/dms/api/health/report-recognition")
                val jsonMap = HashMap<String, String>()
                jsonMap["fileType"] = "pdf"
                // The !! operators throw if no file was named or no upload succeeded. The catch
                // below then reports false.
                jsonMap["fileName"] = fileName!!
                jsonMap["memberUserId"] = memberUserId
                jsonMap["url"] = url!!
                val jsonInputString = Gson().toJson(jsonMap)
                // The request body is the JSON map encrypted as text. The matching secret header
                // is set below.
                val aesJsonInputString =
                    HttpEncryptUtil.encryptContent(jsonInputString, HttpEncryptUtil.aesSecret)
                // Computed once so the signature and the bytes written to the stream are
                // identical.
                val inputBytes = aesJsonInputString!!.toByteArray(StandardCharsets.UTF_8)
                val conn = (url1.openConnection() as HttpURLConnection).apply {
                    requestMethod = "POST"
                    // Both timeouts are 120,000 ms, that is two minutes each.
                    connectTimeout = 120000
                    readTimeout = 120000
                    doOutput = true
                    setRequestProperty("Content-Type", "application/json; utf-8")
                    setRequestProperty("Accept", "application/json")
                    // The authorization header is added only when a stored token exists.
                    val token = PreferenceUtils.getString("sp_token", "")
                    if (!Strings.isNullOrEmpty(token)) {
                        setRequestProperty("authorization", token)
                    }
                    setRequestProperty(
                        "User-Agent", VersionUtils.buildRokiUserAgent(
                            AppUtils.getAppVersionName(),
                            DeviceUtils.getManufacturer(),
                            DeviceUtils.getModel()
                        )
                    )
                    setRequestProperty(
                        "app-version",
                        PackageUtils.getVersionCode(ValmebexApp.getInstance()).toString()
                    )
                    setRequestProperty("app-id", SignFeatureSwitch.resolveAppId())
                    setRequestProperty("app-platform", SignFeatureSwitch.resolveAppPlatform())
                    setRequestProperty("secret", HttpEncryptUtil.aesEncryptSecret)
                }
                // The signature covers method, URL and body. HttpURLConnection rejects new headers
                // once the request is sent, so signing must come before opening outputStream.
                SignV2HttpHelper.applySignHeaders(conn, "POST", url1, inputBytes)
                val os = DataOutputStream(conn.outputStream)
                os.write(inputBytes)
                os.flush()
                os.close()
                // Reading responseCode sends the request and waits for the status line.
                val responseCode = conn.responseCode
                println("Response Code : $responseCode")
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    val inputStream = conn.inputStream
                    val br = BufferedReader(InputStreamReader(inputStream))
                    val sb = StringBuilder()
                    var line: String?
                    while (br.readLine().also { line = it } != null) {
                        sb.append(line)
                    }
                    // The response is decrypted with the same AES secret used for the request.
                    val response = HttpEncryptUtil.decryptContent(sb.toString(), HttpEncryptUtil.aesSecret)
                    println(response)
                    val rb = Gson().fromJson(response, BaseResponseBean::class.java)
                    // The result is true only when rc is 0 and apiData() is exactly true. A null
                    // or non-Boolean payload yields false.
                    rs = if (rb.rc == 0) {
                        rb.apiData() == true
                    } else {
                        false
                    }
                    br.close()
                } else {
                    RBToast.show("")
                }
                conn.disconnect()
                // LiveData.setValue must run on the main thread, hence the switch from the IO
                // dispatcher.
                withContext(Dispatchers.Main) {
                    mViewModel.pdfRecognitionResult.value = rs
                }
            } catch (e: Exception) {
                // Any exception, including timeouts and the null assertions above, still publishes
                // a result so observe hides the loading and shows the failure dialog.
                withContext(Dispatchers.Main) {
                    RBToast.show("")
                    mViewModel.pdfRecognitionResult.value = rs
                }
                e.printStackTrace()
            }
        }
        job?.start()
    }

    override fun onDestroy() {
        job?.cancel()
        super.onDestroy()
    }
}
