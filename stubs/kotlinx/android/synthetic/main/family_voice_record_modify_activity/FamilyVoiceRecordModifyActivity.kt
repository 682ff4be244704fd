// Stand-in for the view accessors kotlin-android-extensions generated from layout family_voice_record_modify_activity.
package kotlinx.android.synthetic.main.family_voice_record_modify_activity

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.valmebex.roki.R

/**
 * Every read runs findViewById again, while the generated accessors keep a per-Activity cache.
 */
val Activity.btn_cancel: Button get() = findViewById(R.id.btn_cancel)
val Activity.btn_sure: Button get() = findViewById(R.id.btn_sure)
val Activity.iv_person_photo: ImageView get() = findViewById(R.id.iv_person_photo)
val Activity.iv_voice_play: ImageView get() = findViewById(R.id.iv_voice_play)
val Activity.lottie_voice_play_anim: LottieAnimationView get() = findViewById(R.id.lottie_voice_play_anim)
val Activity.tv_name: TextView get() = findViewById(R.id.tv_name)
