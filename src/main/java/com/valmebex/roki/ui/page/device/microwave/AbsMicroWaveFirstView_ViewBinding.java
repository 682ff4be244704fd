/*
 * Binds an AbsMicroWaveFirstView's offline text, function grid and function RecyclerView from a
 * source view, and clears those fields on unbind; no click handlers are attached here.
 */
package com.valmebex.roki.ui.page.device.microwave;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valmebex.roki.R;

public class AbsMicroWaveFirstView_ViewBinding implements Unbinder {
  private AbsMicroWaveFirstView target;

  public AbsMicroWaveFirstView_ViewBinding(AbsMicroWaveFirstView target) {
    // With one argument the view binds against itself, so the ids are searched within its own
    // hierarchy.
    this(target, target);
  }

  public AbsMicroWaveFirstView_ViewBinding(AbsMicroWaveFirstView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is another type, naming the
    // field in the message.
    target.microWaveOfflineTxt = Utils.findRequiredViewAsType(source, R.id.microwave_offline_txt, "field 'microWaveOfflineTxt'", TextView.class);
    target.microWaveFuncFunc = Utils.findRequiredViewAsType(source, R.id.microwave_func, "field 'microWaveFuncFunc'", GridView.class);
    target.microWaveFuncShow = Utils.findRequiredViewAsType(source, R.id.micro_wave_func_show, "field 'microWaveFuncShow'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AbsMicroWaveFirstView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.microWaveOfflineTxt = null;
    target.microWaveFuncFunc = null;
    target.microWaveFuncShow = null;
  }
}
