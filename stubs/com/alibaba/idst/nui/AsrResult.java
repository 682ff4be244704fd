// Stand-in for Alibaba NUI's com.alibaba.idst.nui.AsrResult (not served): allResponse is the service's JSON.
package com.alibaba.idst.nui;

public class AsrResult {
    public String asrResult;
    public String allResponse;
}
