// Stand-in for EasyFloat's com.lzf.easyfloat.enums.SidePattern (not served): where a dragged float window settles.
package com.lzf.easyfloat.enums;

public enum SidePattern { RESULT_HORIZONTAL, RIGHT }
