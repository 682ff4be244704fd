/*
 * Groups msg, rc (default "0") and a required list of FlavouringArray data.
 */
package com.valmebex.roki.request.bean

import java.util.ArrayList

class FlavouringBean(

    var msg:String = "",
    var rc:String = "0",
    var data:ArrayList<FlavouringArray>
) {
}
