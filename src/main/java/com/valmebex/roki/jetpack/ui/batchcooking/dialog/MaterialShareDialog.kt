/*
 * Captures a bottom-sheet card as an image and then saves it or shares it. The card shows the
 * current user's name, avatar and today's date, with two lists of batch-cooking materials. Each
 * share button, and the save button, calls keepLayoutToLocal. That method draws ll_content into a
 * bitmap and writes it as a JPEG into the shared DCIM images collection. It then resolves the file
 * path of the new entry. The path goes to a sharing platform or, for a plain save, is posted as a
 * FreshAlbum event. The code writes MediaStore's RELATIVE_PATH column, which exists only from
 * Android Q.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.dialog

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.sharesdk.dingding.friends.Dingding
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.common.base.Objects
import com.google.common.base.Strings
import com.hjq.toast.ToastUtils
import com.elsaria.plat.Plat
import com.elsaria.utils.EventUtils
import com.elsaria.utils.api.PreferenceUtils
import com.valmebex.base.BaseDialog
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ui.batchcooking.bean.MaterialsBean
import com.valmebex.roki.model.helper.ShareHelper
import com.valmebex.roki.ui.dialog.FreshAlbum
import com.valmebex.roki.utils.DateUtil
import com.valmebex.roki.utils.GlideCircleTransform
import java.io.IOException
import java.text.DecimalFormat
import java.util.Locale

/**
 * Callers must check for API level Q or higher before creating this dialog, because
 * saveImageToGallery sets RELATIVE_PATH.
 */
@RequiresApi(Build.VERSION_CODES.Q)
class MaterialShareDialog(activity: Activity, val data: MutableList<MaterialsBean>) : BaseDialog(activity) {
    /**
     * These lazy views are looked up on first use, which is after setContentView in init, and the
     * !! throws if an id is missing from the layout.
     */
    private val iv_user : AppCompatImageView by lazy { findViewById<AppCompatImageView>(R.id.iv_user)!! }
    private val tv_user_name : TextView by lazy { findViewById<TextView>(R.id.tv_user_name)!! }
    private val tv_date : TextView by lazy { findViewById<TextView>(R.id.tv_date)!! }

    private val rv_materials : RecyclerView by lazy { findViewById<RecyclerView>(R.id.rv_materials)!! }
    private val rv_seasoning : RecyclerView by lazy { findViewById<RecyclerView>(R.id.rv_seasoning)!! }

    private val ll_wechat : LinearLayout by lazy { findViewById<LinearLayout>(R.id.ll_wechat)!! }
    private val ll_moment : LinearLayout by lazy { findViewById<LinearLayout>(R.id.ll_moment)!! }
    private val ll_dingding : LinearLayout by lazy { findViewById<LinearLayout>(R.id.ll_dingding)!! }
    private val ll_save : LinearLayout by lazy { findViewById<LinearLayout>(R.id.ll_save)!! }
    private val ll_content : LinearLayout by lazy { findViewById<LinearLayout>(R.id.ll_content)!! }

    private val tv_cancel : TextView by lazy { findViewById<TextView>(R.id.tv_cancel)!! }

    init {
        // This must run before the listeners and bindings below, since they trigger the lazy
        // findViewById lookups.
        setContentView(R.layout.dialog_material_share)
        setGravity(Gravity.BOTTOM)
        setWidth(-1)
        tv_cancel.setOnClickListener { dismiss() }
        // The three share buttons pass their platform's NAME so that share() can choose a
        // ShareHelper call, while the save button passes false and null so that share() is
        // skipped.
        ll_wechat.setOnClickListener { keepLayoutToLocal(true, Wechat.NAME) }
        ll_moment.setOnClickListener { keepLayoutToLocal(true, WechatMoments.NAME) }
        ll_dingding.setOnClickListener { keepLayoutToLocal(true, Dingding.NAME) }
        ll_save.setOnClickListener { keepLayoutToLocal(false, null) }
        val user = Plat.accountService.currentUser
        // A null or empty display name falls back to the account's phone number.
        tv_user_name.text = if (Strings.isNullOrEmpty(user.name)) user.phone else user.name
        val figureUrl = PreferenceUtils.getString("figureUrl", "")
        Glide.with(context)
            .load(figureUrl)
            .placeholder(ContextCompat.getDrawable(context, R.mipmap.ic_default_share_header))
            .transform(
                GlideCircleTransform(context, 1, context.resources.getColor(R.color.White)))
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(iv_user)
        tv_date.text = DateUtil.getCurrentDate("yyyy.MM.dd")
        rv_materials.layoutManager = LinearLayoutManager(activity)
        rv_seasoning.layoutManager = LinearLayoutManager(activity)
        // Only materialType 1 goes to the materials list and only type 3 to the seasoning list, so
        // items of any other type appear in neither.
        setMaterialAndSeasoning(rv_materials, data.filter { it.materialType == 1 }.toMutableList())
        setMaterialAndSeasoning(rv_seasoning, data.filter { it.materialType == 3 }.toMutableList())
    }

    private fun setMaterialAndSeasoning(rv: RecyclerView, datas: MutableList<MaterialsBean>) {
        rv.adapter = object : BaseQuickAdapter<MaterialsBean, BaseViewHolder>(R.layout.item_batchcooking_material, datas) {
            override fun convert(holder: BaseViewHolder, item: MaterialsBean) {
                with(holder.itemView) {
                    findViewById<TextView>(R.id.tv_name).text = item.materialName
                    // Odd rows get a translucent tint and even rows are white, which gives
                    // alternating stripes.
                    setBackgroundColor(Color.parseColor(if (holder.layoutPosition % 2 == 1) "#1AB9C3C9" else "#ffffff"))
                    // The weight is rounded to one decimal and then trimmed of a trailing zero
                    // before the unit is appended. For example, "3.04" becomes "3.0" and then "3",
                    // and "2.46" becomes "2.5". A null weight shows as 0, and a non-numeric string
                    // throws NumberFormatException.
                    findViewById<TextView>(R.id.tv_unit).text = "${DecimalFormat("#.#").format("%.1f".format(Locale.US, (item.standardWeight ?: "0").toFloat()).toDouble()).toString()}${item.standardUnitName}"
                }
            }
        }
    }

    private fun keepLayoutToLocal(isShare: Boolean, platKey: String?) {
        // Nothing is saved or shared when no bitmap is returned.
        createViewBitmap(ll_content)?.apply {
            saveImageToGallery(this, context, isShare,platKey)
        }
    }

    /**
     * The view must already be laid out, because Bitmap.createBitmap throws
     * IllegalArgumentException for a zero width or height, as it would have before the dialog is
     * shown.
     */
    fun createViewBitmap(v: View): Bitmap? {
        val bitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Drawing the view hierarchy makes the image match the card as it currently appears on
        // screen.
        v.draw(canvas)
        return bitmap
    }

    private fun saveImageToGallery(bmp: Bitmap, context: Context, isShare: Boolean, platKey: String?) {
        val contentResolver = context.contentResolver
        val values = ContentValues()
        val imagePath = Environment.DIRECTORY_DCIM

        var fileName = "image.jpg"
        // This looks for an existing image named image.jpg in the external images collection so
        // that the new entry can avoid reusing that name.
        val cursor = contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            null,
            MediaStore.Images.Media.DISPLAY_NAME + "=?",
            arrayOf(fileName),
            null
        )

        // Use a timestamped name when image.jpg already exists
        if (cursor != null && cursor.moveToFirst()) {
            // For example, the name becomes image_<current millis>.jpg when a match is found.
            fileName = "image_" + System.currentTimeMillis() + ".jpg"
        }
        cursor?.close()

        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        values.put(MediaStore.Images.Media.RELATIVE_PATH, imagePath)

        // This creates the MediaStore row under DCIM, and the returned Uri is where the JPEG bytes
        // are written next.
        val insertUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)

        try {
            val outputStream = contentResolver.openOutputStream(insertUri!!)
            // The JPEG is written at quality 100, the highest JPEG quality setting.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream!!)
            outputStream.close()
            // A file path is looked up because both share() and the FreshAlbum event take a path
            // rather than a Uri.
            val realPathFromURI = getRealPathFromURI(context, insertUri)
            if (isShare) share(platKey, realPathFromURI)
            else {
                EventUtils.postEvent(FreshAlbum(realPathFromURI!!))
                ToastUtils.show("保存成功")
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // On a write failure the row inserted above is removed, so no empty gallery entry
            // remains.
            insertUri?.let { contentResolver.delete(it, null, null) }
            ToastUtils.show("保存失败")
        }
    }

    /**
     * This reads the DATA column from the first row of the cursor, closes the cursor, and returns
     * null only when the query returns no cursor.
     */
    private fun getRealPathFromURI(context: Context, contentUri: Uri): String? {
        val proj = arrayOf(MediaStore.Images.Media.DATA)
        val contentResolver = context.contentResolver
        val cursor = contentResolver.query(contentUri, proj, null, null, null)

        return if (cursor != null) {
            val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            cursor.moveToFirst()
            val filePath = cursor.getString(columnIndex)
            cursor.close()
            filePath
        } else {
            null
        }
    }

    fun share(platKey: String?, path: String?) {
        // The dialog is dismissed first, so a platform key that matches none of the three branches
        // simply closes the dialog without sharing.
        dismiss()
        if (Objects.equal(platKey, WechatMoments.NAME)) {
            // WeChat Moments uses the multi-image helper, while WeChat friends and DingTalk share
            // the single local file.
            ShareHelper.shareImageMutil(context, platKey, path)
        } else if (Objects.equal(platKey, Wechat.NAME)) {
            ShareHelper.shareImageFromLocal(context, platKey, path)
        } else if (Objects.equal(platKey, Dingding.NAME)) {
            ShareHelper.shareImageFromLocal(context, platKey, path)
        }
    }
}
