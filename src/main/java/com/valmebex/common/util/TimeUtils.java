/*
 * Writes a second count into a TextView, either as "m:ss" or with Chinese minute and second units,
 * and returns the same view.
 */
package com.valmebex.common.util;

import android.widget.TextView;

public class TimeUtils {

    public static TextView setMinAndSec(TextView tv, long seconds) {

        short min = (short) (seconds / 60);

        short sec = (short) (seconds % 60);

        // Seconds are zero-padded and minutes are not. Example: 125 gives "2:05".
        if (sec < 10) {
            tv.setText(min + ":" + "0" + sec);
        } else {
            tv.setText(min + ":" + sec);
        }

        return tv;
    }

    public static TextView setMinAndSecByUnity(TextView tv, long seconds) {

        short min = (short) (seconds / 60);

        short sec = (short) (seconds % 60);

        // Zero parts are left out. Example: 0 gives "0秒", 120 gives "2分钟" and 125 gives "2分钟5秒".
        if (min == 0) {
            tv.setText(sec+"秒");
        } else {
            if (sec == 0) {
                tv.setText(min+"分钟");
            } else {
                tv.setText(min+"分钟" + sec+"秒");
            }

        }

        return tv;
    }


}
