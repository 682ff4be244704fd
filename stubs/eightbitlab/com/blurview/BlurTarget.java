// Stand-in for BlurView v3's eightbitlab.com.blurview.BlurTarget (not served): the container whose content a BlurView blurs.
package eightbitlab.com.blurview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BlurTarget extends FrameLayout {
    public BlurTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
