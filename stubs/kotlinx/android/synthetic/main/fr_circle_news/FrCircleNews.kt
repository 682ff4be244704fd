// Stand-in for the view accessors kotlin-android-extensions generated from layout fr_circle_news (on a Fragment).
package kotlinx.android.synthetic.main.fr_circle_news

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valmebex.roki.R

val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
val Fragment.refresh_layout: SmartRefreshLayout get() = requireView().findViewById(R.id.refresh_layout)
