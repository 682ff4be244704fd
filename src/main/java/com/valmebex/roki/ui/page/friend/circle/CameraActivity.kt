/*
 * Hosts a full-screen portrait camera view that, as its tip text says, takes a photo on a tap or
 * records video on a press-and-hold, then hands the result back through the app bus. initData
 * configures the view and wires its callbacks. Each success callback wraps the saved file path and
 * pixel size in a MediaInfo, posts it on bus_15, frees the bitmap and closes the screen. onStart
 * keeps the system bars hidden, and onResume and onPause pass the activity lifecycle on to the
 * view.
 */
package com.valmebex.roki.ui.page.friend.circle

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import com.valmebex.common.ui.camera.listener.ClickListener
import com.valmebex.common.ui.camera.listener.ErrorListener
import com.valmebex.common.ui.camera.listener.JCameraListener
import com.valmebex.common.ui.camera.util.DeviceUtil
import com.valmebex.common.ui.camera.util.FileUtil
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseViewModel
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.bus.Bus
import com.valmebex.roki.ui.media.MediaInfo
import kotlinx.android.synthetic.main.activity_camera.*

class CameraActivity : BaseVmActivity<BaseViewModel>() {

    override fun getLayoutId(): Int = R.layout.activity_camera
    override fun initData() {
        /*全屏显示*/this.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        /*设置竖屏*/this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        //设置视频保存路径
        j_camera_view.setSaveVideoPath(this.cacheDir.path)
        //拍照和录像
        j_camera_view.setFeatures(259)
        j_camera_view.setTip("轻触拍照，按住摄像")
        j_camera_view.setMediaQuality(1600000)
        // A camera open failure ends the activity with result code 103 and an empty intent, so a
        // caller that started it for a result can detect this case; a missing audio permission
        // only shows a toast and keeps the screen open.
        j_camera_view.setErrorLisenter(object : ErrorListener {
            override fun onError() {
                //打开Camera失败回调
                Log.i("CJT", "camera error")
                val intent = Intent()
                setResult(103, intent)
                finish()
            }

            override fun AudioPermissionError() {
                Toast.makeText(this@CameraActivity, "需要录音权限", Toast.LENGTH_SHORT)
                    .show()
            }
        })
        //JCameraView监听
        j_camera_view.setJCameraLisenter(object : JCameraListener {
            override fun captureSuccess(bitmap: Bitmap?) {
                //获取图片bitmap
                val path: String = FileUtil.saveBitmap(this@CameraActivity, "JCamera", bitmap);
                // Width and height fall back to 0 when the bitmap is null, so a MediaInfo is still
                // posted in that case.
                val mediaInfo = MediaInfo(
                    url = path,
                    type = "image",
                    width = bitmap?.width ?: 0,
                    height = bitmap?.height ?: 0
                )
                Bus.get<MediaInfo>("bus_15").post(mediaInfo)
                // The bitmap is recycled only after its size has been copied into mediaInfo;
                // nothing uses it after this point.
                bitmap?.recycle()
                finish()
            }

            // The video file is already saved by the view, so only its path is forwarded; the
            // first frame supplies only the dimensions, which are 0x0 when no frame is given.
            override fun recordSuccess(url: String, firstFrame: Bitmap?) {
                //获取视频路径
                val mediaInfo = MediaInfo(
                    url = url,
                    type = "video",
                    width = firstFrame?.width ?: 0,
                    height = firstFrame?.height ?: 0
                )
                Bus.get<MediaInfo>("bus_15").post(mediaInfo)
                firstFrame?.recycle()
                finish()
            }
        })
        // The left button closes the screen without posting anything, so bus_15 listeners get no
        // result.
        j_camera_view.setLeftClickListener(object : ClickListener {
            override fun onClick() {
                finish()
            }
        })

        j_camera_view.setRightClickListener(object : ClickListener {
            override fun onClick() {
                Toast.makeText(this@CameraActivity, "Right", Toast.LENGTH_SHORT).show()
            }
        })

        Log.i("CJT", DeviceUtil.getDeviceModel())

    }

    override fun onStart() {
        super.onStart()
        //全屏，隐藏状态栏和导航栏
        val decorView = this.window.decorView
        // These flags are applied on every onStart, so the bars are hidden again when the screen
        // returns to the foreground; with IMMERSIVE_STICKY, a swipe shows the bars only for a
        // moment before they hide again.
        val option = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        decorView.systemUiVisibility = option
    }

    override fun onResume() {
        super.onResume()
        // The view's own resume and pause calls follow the activity's, so the camera view tracks
        // whether the screen is in the foreground.
        j_camera_view.onResume()
    }

    override fun onPause() {
        super.onPause()
        j_camera_view.onPause()
    }

    override fun loadNetData() {

    }

    override fun observe() {

    }
}
