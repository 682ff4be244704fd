/*
 * Reports whether an Activity can no longer host UI; a null reference and a finishing Activity
 * both count as finished.
 */
package com.valmebex.roki.ui.helper3;

import android.app.Activity;

/**
 * 关于页面Activity的帮助类
 */
public class ActivityHelp {

    public static boolean activityIsFinish(Activity context){
        if (context==null||context.isFinishing()){
            return true;
        }
        return  false;
    }


}
