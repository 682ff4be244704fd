// Stand-in for Alibaba NUI's com.alibaba.idst.nui.KwsResult (not served): a keyword-spotting result.
package com.alibaba.idst.nui;

public class KwsResult {
    public String kws;
}
