// Stand-in for the view accessors kotlin-android-extensions generated from layout activity_camera.
package kotlinx.android.synthetic.main.activity_camera

import android.app.Activity
import com.valmebex.common.ui.camera.JCameraView
import com.valmebex.roki.R

val Activity.j_camera_view: JCameraView get() = findViewById(R.id.j_camera_view)
