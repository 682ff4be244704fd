/*
 * Maps a device's panel-type string to two things the app shows for it: a drawable resource id for
 * its picture and a display name. Each method walks one if/else chain from top to bottom and
 * returns on the first hit. The tests mix substring checks with String.contains, a few exact
 * checks with equals, and predicates from DeviceUtils, so whenever one string could pass several
 * tests, the order of the branches decides the result. Neither method keeps state. Input that
 * matches nothing falls back to the app logo image or to the input string itself.
 */
package com.valmebex.roki.utils;

import com.valmebex.common.util.DeviceUtils;
import com.valmebex.roki.R;

public class DeviceInfoUtils {

    /**
     * Returns an R.mipmap id. pannelType must be non-null, because the first test calls contains
     * on it and a null throws NullPointerException. Matching is case-sensitive, so "db620" does
     * not pass the "DB620" test. Many models share one image: the "DB620" branch and the isCTC1U
     * branch both give bm_db620, and the CT313, DB613, CT316 and "DB616" branches all give
     * bm_db616.
     */
    public static int getIconResId(String pannelType) {
        if (pannelType.contains("DB620")) {
            return R.mipmap.bm_db620;
        } else if (DeviceUtils.isCTC1U(pannelType)) {
            return R.mipmap.bm_db620;
        } else if (DeviceUtils.isB620U(pannelType)) {
            return R.mipmap.bm_b620u;
        } else if (DeviceUtils.isDB621P(pannelType)) {
            return R.mipmap.bm_db621p;
        } else if (pannelType.contains("CQ925")) {
            return R.mipmap.bm_cq925;
        } else if (DeviceUtils.isC9131(pannelType)) {
            return R.mipmap.bm_c9131;
        } else if (DeviceUtils.isC92U2(pannelType)) {
            return R.mipmap.bm_c92u2;
        } else if (DeviceUtils.is92U2M(pannelType)) {
            return R.mipmap.bm_c92u2;
        } else if (DeviceUtils.is92U2P(pannelType)) {
            return R.mipmap.bm_92u2p;
        } else if (DeviceUtils.is92G30(pannelType)) {
            return R.mipmap.bm_c92u2;
        } else if (DeviceUtils.isC9020(pannelType)) {
            return R.mipmap.bm_cq925;
        }else if (DeviceUtils.isC9055A(pannelType)) {
            return R.mipmap.bm_9055a;
        } else if (DeviceUtils.is9172X(pannelType)) {
            return R.mipmap.bm_9071x;
        } else if (DeviceUtils.is9081D(pannelType)) {
            return R.mipmap.bm_9071x;
        } else if (DeviceUtils.is90XG1(pannelType)) {
            return R.mipmap.bm_90xg1;
        } else if (DeviceUtils.isQ9030(pannelType)) {
            return R.mipmap.bm_9030;
        } else if (DeviceUtils.isC9012(pannelType)) {
            return R.mipmap.bm_c9012;
        }else if(DeviceUtils.is9068A(pannelType)){
            return R.mipmap.bm_9068a;
        } else if (DeviceUtils.isDB611(pannelType)) {
            return R.mipmap.bm_db611;
        } else if (DeviceUtils.isCT313(pannelType)) {
            return R.mipmap.bm_db616;
        } else if (DeviceUtils.isDB613(pannelType)) {
            return R.mipmap.bm_db616;
        } else if (DeviceUtils.isDB625(pannelType)) {
            return R.mipmap.bm_db625;
        } else if (DeviceUtils.isCT316(pannelType)) {
            return R.mipmap.bm_db616;
        } else if (pannelType.contains("DB616")) {
            return R.mipmap.bm_db616;
        } else if (DeviceUtils.is926L60(pannelType)) {
            return R.mipmap.bm_cq928;
        } else if (pannelType.contains("CQ928")) {
            return R.mipmap.bm_cq928;
        } else if (pannelType.contains("RC906")) {
            return R.mipmap.bm_rc906;
        } else if (pannelType.contains("KM310")) {
            return R.mipmap.bm_km310;
        } else if (pannelType.contains("920") || pannelType.contains("Q30i1")) {
            return R.mipmap.icon_cq920;
        } else if (DeviceUtils.is38i7(pannelType)) {
            return R.mipmap.icon_38i7;
        } else if (DeviceUtils.is9366(pannelType)) {
            return R.mipmap.icon_9366;
        } else if (pannelType.contains("5010S")) {
            return R.mipmap.icon_5010s;
        } else if (pannelType.contains("5009S")) {
            return R.mipmap.icon_5010s;
        } else if (pannelType.contains("5925S")) {
            return R.mipmap.icon_5925s;
        } else if (pannelType.contains("5008U")) {
            return R.mipmap.icon_5008s;
        } else if (pannelType.contains("75C1S")) {
            return R.mipmap.icon_5008s;
        } else if (pannelType.contains("7765U")) {
            return R.mipmap.icon_5008s;
        }else if (pannelType.contains("29A9S")) {
            return R.mipmap.icon_29a9;
        }else if (pannelType.contains("29X8S")) {
            return R.mipmap.icon_29x8s;
        }else if (pannelType.contains("8768S")) {
            return R.mipmap.icon_8768s;
        } else if (pannelType.contains("7763G")) {
            return R.mipmap.icon_7763g;
        } else if (pannelType.contains("29X8W")) {
            return R.mipmap.icon_29x8w;
        } else if (pannelType.contains("5919S") || pannelType.contains("63A3S")) {
            return R.mipmap.icon_5010s;
        } else if (pannelType.contains("WB752")) {
            return R.mipmap.icon_wb752;
        }   else if (pannelType.contains("81-i1")) {
            return R.mipmap.icon_81i1;
        }  else if (pannelType.contains("82-i1")) {
            return R.mipmap.icon_81i1;
        } else if (pannelType.contains("766")) {
            return R.mipmap.icon_w766;
        } else if (pannelType.contains("620")) {
            return R.mipmap.bm_db620;
        } else if (pannelType.contains("621")) {
            return R.mipmap.bm_db621;
        } else if (pannelType.contains("81B3C")) {
            return R.mipmap.bm_81b3c;
        } else if (pannelType.contains("81B35")) {
            return R.mipmap.bm_81b3c;
        } else if (DeviceUtils.is81Ci1(pannelType)) {
            return R.mipmap.bm_81b3c;
        } else if (DeviceUtils.is81iH7(pannelType)) {
            return R.mipmap.bm_81ih7;
        } else if (DeviceUtils.is91iH5(pannelType)) {
            return R.mipmap.bm_91ih5;
        } else if (DeviceUtils.is622Or621(pannelType)) {
            return R.mipmap.ic_db622;
        } else if (pannelType.contains("XG858")) {
            return R.mipmap.ble_xg858;
        } else if (pannelType.contains("9032")) {
            return R.mipmap.icon_9032;
        } else if (pannelType.contains("WB760")) {
            return R.mipmap.icon_wb760;
        }  else if (pannelType.contains("90B3X")) {
            return R.mipmap.icon_90b3x;
        } else if (DeviceUtils.is91B3C(pannelType)) {
            return R.mipmap.icon_91b3c;
        } else if (pannelType.contains("WH901")) {
            return R.mipmap.icon_wh901;
        } else if (pannelType.contains("HD1i1")) {
            return R.mipmap.icon_hd1i1;
        } else if (pannelType.contains("5915S")) {
            return R.mipmap.icon_5915s;
        } else if (pannelType.contains("5917S")) {
            return R.mipmap.icon_5917s;
        } else if (pannelType.contains("8235S")) {
            return R.mipmap.icon_8235s;
        } else if (pannelType.contains("8336S")) {
            return R.mipmap.icon_8336s;
        } else if (pannelType.contains("H31i1")) {
            return R.mipmap.icon_h31i1;
        }else if (pannelType.contains("9ZiS5")) {
            return R.mipmap.icon_9zis5;
        }  else if (pannelType.contains("9ZC23")) {
            return R.mipmap.icon_9zc23;
        } else if (DeviceUtils.is9AC33(pannelType)) {
            return R.mipmap.icon_9ac33;
        }else if(DeviceUtils.is9GC11(pannelType)){
            return R.mipmap.icon_9gc11;
        }else if (DeviceUtils.is9BC51(pannelType)) {
            return R.mipmap.icon_9ac33;}
        else if (pannelType.contains("R028")) {
            return R.mipmap.icon_r028;
        } else if (pannelType.contains("R028")) {
            return R.mipmap.icon_r028;
        } else if (pannelType.contains("RQ035")) {
            return R.mipmap.icon_rq035;
        } else if (pannelType.contains("Q082A")) {
            return R.mipmap.icon_rq082a;
        } else if (pannelType.contains("S228")) {
            return R.mipmap.icon_s228;
        } else if (pannelType.contains("SQ235") ) {
            return R.mipmap.icon_sq235;
        }  else if (pannelType.contains("Q282A")) {
            return R.mipmap.icon_sq235;
        }else if (pannelType.contains("C906")) {
            return R.mipmap.icon_c906;
        }else if (pannelType.contains("CQ926")) {
            return R.mipmap.icon_cq926;
        }else if (pannelType.contains("B610D")) {
            return R.mipmap.icon_db610d;
        }else if (pannelType.contains("XS855")) {
            return R.mipmap.icon_xs855;
        }else if (pannelType.contains("9ZC13")) {
            return R.mipmap.icon_9zc13;
        }else if (pannelType.contains("9YC03")) {
            return R.mipmap.icon_9yc03;
        }else if (pannelType.contains("9YC13")) {
            return R.mipmap.icon_9yc13;
        }else if (pannelType.contains("9QC03")) {
            return R.mipmap.icon_9qc03;
        }else if (pannelType.contains("9QC13")) {
            return R.mipmap.icon_9qc13;
        }else if (pannelType.contains("WB76D")) {
            return R.mipmap.icon_wb76d;
        }else if (pannelType.contains("WB76A")) {
            return R.mipmap.icon_wb76a;
        }else if (pannelType.contains("WB76X")) {
            return R.mipmap.icon_wb76d;
        }else if (pannelType.contains("HT520")) {
            return R.mipmap.icon_ht520;
        }else if (pannelType.contains("HTJ30")) {
            return R.mipmap.icon_hdj10;
        }else if (pannelType.contains("HDJ10")) {
            return R.mipmap.icon_hdj10;
        }else if (pannelType.contains("W76AP")) {
            return R.mipmap.icon_w76ap;
        }else if (pannelType.contains("W76DP")) {
            return R.mipmap.icon_w76dxp;
        }else if (pannelType.contains("W76XP")) {
            return R.mipmap.icon_w76dxp;
        }else if (pannelType.contains("64G30")) {
            return R.mipmap.icon_64g30;
        }else if (pannelType.contains("B33DX")) {
            return R.mipmap.icon_b33dx;
        }else if (pannelType.contains("W76S2")) {
            return R.mipmap.icon_w76s2;
        }else if (pannelType.contains("W76G2")) {
            return R.mipmap.icon_w76g2;
        }else if (pannelType.contains("80AE1")) {
            return R.mipmap.icon_80ae1;
        }else if (pannelType.contains("WB700")) {
            return R.mipmap.icon_wb700;
        }else if (pannelType.contains("W76F2")) {
            return R.mipmap.icon_w76f2;
        }else if (pannelType.contains("76G30")) {
            return R.mipmap.icon_w76g30;
        }else if (pannelType.contains("767i1")) {
            return R.mipmap.icon_767i1;
        }else if (pannelType.contains("80E1P")) {
            return R.mipmap.icon_80e1p;
        }else if (pannelType.contains("WB35D")) {
            return R.mipmap.icon_w64b35d;
        }else if (pannelType.contains("WB35A")) {
            return R.mipmap.icon_w64b35a;
        }else if (pannelType.contains("76A20")) {
            return R.mipmap.icon_76av20;
        }else if (pannelType.contains("B70i1")) {
            return R.mipmap.icon_b70i1;
        }else if (pannelType.contains("HD8i7")) {
            return R.mipmap.icon_hd8i7;
        }else if (pannelType.contains("HT5G2")) {
            return R.mipmap.icon_ht5g2;
        }else if (pannelType.contains("HD5J6")) {
            return R.mipmap.icon_hd5j6;
        }else if (DeviceUtils.isB8G30(pannelType)) {
            return R.mipmap.icon_b8g30;
        }else if (pannelType.contains("9878A")) {
            return R.mipmap.icon_9878a;
        }else if (pannelType.contains("98AG2")) {
            return R.mipmap.icon_98ag2;
        }else if (DeviceUtils.is9TF03(pannelType)) {
            return R.mipmap.icon_9tf03;
        }else if (DeviceUtils.is9076A(pannelType)) {
            return R.mipmap.bm_9076;
        }else if (DeviceUtils.isC9836A(pannelType)) {
            return R.mipmap.bm_9836a;
        }else if (DeviceUtils.isG7700(pannelType)) {
            return R.mipmap.bm_g7700;
        }else if(pannelType.contains("KM320")){
            return R.mipmap.bm_km320;
        }else if(pannelType.contains("9077A")){
            return R.mipmap.bm_9077a;
        }else if(pannelType.contains("9055A")){
            return R.mipmap.bm_9055a;
        }else if(pannelType.contains("ZSDU1")){
            return R.mipmap.bm_zsdu1;
        }else if(pannelType.contains("RQ033")){
            return R.mipmap.bm_rq033;
        }else if(pannelType.contains("SQ233")){
            return R.mipmap.bm_sq233;
        }else if(pannelType.contains("Q01i1")){
            return R.mipmap.bm_q01i1;
        }else if(pannelType.contains("Q80i1")){
            return R.mipmap.bm_q80i1;
        }else {
            return R.mipmap.logo_roki;
        }

    }

    /**
     * Returns a user-facing model label. The exact equals tests fire only on the whole string:
     * "WB766" gives "W766-S1", while "WB766X" fails that test and, if no later branch matches it,
     * comes back unchanged. A null pannelType that reaches the contains test below throws
     * NullPointerException.
     */
    public static String getDeviceShowName(String pannelType) {

        // Every branch assigns this variable, including the final else, so it is definitely set
        // before the single return at the end.
        String retStrName;
        if (DeviceUtils.is90XG1(pannelType)) {
            // For 90XG1 types the label is a series name rather than a specific model code.
            retStrName = "C90系列";
        } else if (pannelType.contains("8768S")) {
            retStrName = "8768-K1P";
        } else if (pannelType.contains("7763G")) {
            retStrName = "7763-G30";
        } else if (DeviceUtils.isQ9030(pannelType)) {
            retStrName = "CQ9030";
        } else if (DeviceUtils.isC9012(pannelType)) {
            retStrName = "C9012";
        } else if (pannelType.equals("WB766")) {
            retStrName = "W766-S1";
        } else if (pannelType.equals("Q30i1")) {
            retStrName = "CQ30-i1";
        } else if (DeviceUtils.is38i7(pannelType)) {
            retStrName = "CQ81-i7";
        } else if (pannelType.equals("WH901")) {
            retStrName = "W76-H901";
        } else if (pannelType.equals("7765U")) {
            retStrName = "7765-U1M";
        } else if (pannelType.equals("WB760")) {
            retStrName = "W760-i1";
        } else if (pannelType.equals("H31i1")) {
            retStrName = "JH31-i1";
        } else if (pannelType.equals("29X8W")) {
            retStrName = "29X8SW";
        } else if (pannelType.equals("81B35")) {
            retStrName = "81B35C";
        } else if (pannelType.equals("9ZiS5")) {
            retStrName = "9ZC1-iS5";
        } else if (pannelType.contains("R028")) {
            retStrName = "R028";
        }  else if (pannelType.contains("RQ035")) {
            retStrName = "RQ035";
        }  else if (pannelType.contains("Q082A")) {
            retStrName = "RQ082A";
        }  else if (pannelType.contains("S228")) {
            retStrName = "S228";
        }  else if (pannelType.contains("SQ235")) {
            retStrName = "SQ235";
        } else if (pannelType.contains("Q282A")) {
            retStrName = "SQ282A";
        }else if (pannelType.contains("C906")) {
            retStrName = "C906";
        }else if (pannelType.contains("CQ926")) {
            retStrName = "CQ926";
        }   else if (pannelType.contains("B610D")) {
            retStrName = "DB610D";
        }else if (pannelType.contains("XS855") ) {
            retStrName = "XS855";
        }else if (pannelType.contains("WB76D") ) {
            retStrName = "W76D-G1";
        }else if (pannelType.contains("WB76A") ) {
            retStrName = "W76A-G1";
        }else if (pannelType.contains("WB76X") ) {
            retStrName = "W76X-G1";
        }else if (DeviceUtils.is92G30(pannelType)) {
            retStrName = "C92-G30";
        }else if (pannelType.contains("W76AP") ) {
            retStrName = "W76A-G1P";
        }else if (pannelType.contains("W76DP") ) {
            retStrName = "W76D-G1P";
        }else if (pannelType.contains("W76XP") ) {
            retStrName = "W76X-G1P";
        }else if (pannelType.contains("64G30") ) {
            retStrName = "W64-G30";
        }else if (pannelType.contains("B33DX") ) {
            retStrName = "W64-B33D/X";
        }else if (pannelType.contains("W76S2") ) {
            retStrName = "W76-S2";
        }else if (pannelType.contains("W76G2") ) {
            retStrName = "W76A-G2";
        }else if (pannelType.contains("80AE1") ) {
            retStrName = "W80A-E1";
        }else if (pannelType.contains("W76F2") ) {
            retStrName = "W76F-S2L";
        }else if (pannelType.contains("76G30") ) {
            retStrName = "W76-G30";
        }else if (pannelType.contains("767i1") ) {
            retStrName = "W767-i1";
        }else if (DeviceUtils.isCTC1U(pannelType)) {
            retStrName = "CTC1U";
        }else if (DeviceUtils.isB620U(pannelType)) {
            retStrName = "DB620U";
        }else if (DeviceUtils.isCT316(pannelType)) {
            retStrName = "CT316";
        }else if (DeviceUtils.isCT313(pannelType)) {
            retStrName = "CT313";
        }else if (DeviceUtils.isC9836A(pannelType)) {
            retStrName = "CQ9836";
        }else if (DeviceUtils.isC9055A(pannelType)) {
            retStrName = "C9055A";
        }else if (pannelType.contains("80E1P") ) {
            retStrName = "W80-E1P-C5";
        }else if (pannelType.contains("HT5G2") ) {
            retStrName = "HT5-G2P-16";
        }else if (pannelType.contains("HT520") ) {
            retStrName = "HT520A";
        }
        else if(DeviceUtils.is9GC11(pannelType)){
            retStrName ="9GC11A";
        }else if (DeviceUtils.isDB621P(pannelType)) {
            retStrName = "DB621P";
        }
        else if (pannelType.contains("HT5G2") ) {
            retStrName = "HT5-G2P-16";
        }
        else if (DeviceUtils.is9GC11(pannelType)) {
            retStrName = "9GC11A";
        }
        else if (pannelType.contains("WB35D") ) {
            retStrName = "W64B35D";
        }
        else if (pannelType.contains("WB35A") ) {
            retStrName = "W64B35A";
        }
        else if (pannelType.contains("76A20") ) {
            retStrName = "W76A-V20P";
        }
        else if (pannelType.contains("ZSDU1") ) {
            retStrName = "ZSDU1P";
        }
        else if (pannelType.contains("HTJ30") ) {
            retStrName = "HT3-J30-16";
        }
        else if (pannelType.contains("HDJ10") ) {
            retStrName = "HD5-J10-16";
        }
        else if (pannelType.contains("B70i1")) {
            retStrName = "W76-B70-i1";
        }else if (pannelType.contains("WB700")) {
            retStrName = "W76B700";
        }else if (pannelType.contains("Q01i1")) {
            retStrName = "CQ01-i1";
        } else {
            retStrName = pannelType;
        }

        return retStrName;
    }
}
