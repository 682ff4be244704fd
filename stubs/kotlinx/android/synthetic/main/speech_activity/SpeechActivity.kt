// Stand-in for the view accessors kotlin-android-extensions generated from layout speech_activity.
package kotlinx.android.synthetic.main.speech_activity

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.valmebex.roki.R

/**
 * Every read here runs findViewById again, while the accessors the plugin generates keep a cache
 * of found views per Activity.
 */
val Activity.et_input_text: EditText get() = findViewById(R.id.et_input_text)
val Activity.img_back: ImageView get() = findViewById(R.id.img_back)
val Activity.img_edit: ImageView get() = findViewById(R.id.img_edit)
val Activity.img_edit_add: ImageView get() = findViewById(R.id.img_edit_add)
val Activity.iv_speech_switch: ImageView get() = findViewById(R.id.iv_speech_switch)
val Activity.iv_speech_text_switch: ImageView get() = findViewById(R.id.iv_speech_text_switch)
val Activity.ll_anim: LinearLayout get() = findViewById(R.id.ll_anim)
val Activity.ll_check: LinearLayout get() = findViewById(R.id.ll_check)
val Activity.ll_input_text: LinearLayout get() = findViewById(R.id.ll_input_text)
val Activity.ll_recommend: LinearLayout get() = findViewById(R.id.ll_recommend)
val Activity.lottie_speech_ripple: LottieAnimationView get() = findViewById(R.id.lottie_speech_ripple)
val Activity.recyclerViewRecommend: RecyclerView get() = findViewById(R.id.recyclerViewRecommend)
val Activity.recyclerViewSpeech: RecyclerView get() = findViewById(R.id.recyclerViewSpeech)
val Activity.rl_speech: RelativeLayout get() = findViewById(R.id.rl_speech)
val Activity.tv_tip: TextView get() = findViewById(R.id.tv_tip)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
