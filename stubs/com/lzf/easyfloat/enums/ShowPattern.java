// Stand-in for EasyFloat's com.lzf.easyfloat.enums.ShowPattern (not served).
package com.lzf.easyfloat.enums;

public enum ShowPattern { CURRENT_ACTIVITY }
