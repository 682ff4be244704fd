// Stand-in for skin-support's SkinPreference: no skin is loaded, so the skin in use follows the system's night mode ("night" when it is on, "" for the default skin).
package skin.support.utils;

import android.content.res.Configuration;
import android.content.res.Resources;

public class SkinPreference {
    private static final SkinPreference INSTANCE = new SkinPreference();

    public static SkinPreference getInstance() { return INSTANCE; }

    public String getSkinName() {
        int night = Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES ? "night" : "";
    }
}
