package com.valmebex.common.pojos;

/**
 * Range hood smart settings sent together in one combined set command.
 */
public class FanStatusComposite {
    public short IsOverTempProtectSwitch;
    public short IsOverTempProtectSet;
    public short IsAutoPowerOpenCloseSwitch;
}
