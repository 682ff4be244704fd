/*
 * Classifies a device by the first five characters of its identifier, matching them against two
 * fixed prefix lists. Both lists are public vars, so they can be replaced at runtime.
 */
package com.valmebex.roki.ui.manage

object DeviceTypeCheckManage {
    /**
     * Every entry has five characters, matching the prefix length taken below. An entry of any
     * other length could never match.
     */
    var rzkyArray: Array<String> = arrayOf(
        "B610D",
        "CQ925",
        "CQ928",
        "9366A",
        "DB620",
        "CQ920",
        "DB622",
        "Q926T",
        "26L60",
        "DB616",
        "Q9032",
        "DB621",
        "Q30i1",
        "9068A",
        "9071X",
        "9081D",
        "9172X",
        "DB613",
        "DB611",
        "DB625",
        "Q9030",
        "90XG1",
        "C92U2",
        "C9020",
        "92G30",
        "38-i7",
        "CTC1U",
        "CT316",
        "CT313"
    )
    var integrateStoveArray: Array<String> = arrayOf(
        "9YC03",
        "9YC13",
        "939FT",
        "9QC03",
        "9QC15",
        "9QC13",
        "9ZC13",
        "9YC05",
        "9ZC15",
        "9YC15",
        "81B3C",
        "936FT",
        "81Ci1",
        "90B3X",
        "91B3C",
        "81iH3",
        "81iH7",
        "9ZiS5",
        "9ZC23",
        "9TF03",
        "81B35",
        "CiH1M",
        "9AC33",
        "9BC51"
    )

    fun isOldOneOven(mGuid: String): Boolean {
        // Identifiers shorter than five characters, including empty ones, return false. For
        // example, "DB62" gives false, while "DB620XYZ" gives prefix "DB620", which is in the
        // first list.
        if (!mGuid.isEmpty() && mGuid.length >= 5) {
            var pre = mGuid.substring(0, 5)
            return rzkyArray.contains(pre) || integrateStoveArray.contains(pre)
        }
        return false
    }
}
