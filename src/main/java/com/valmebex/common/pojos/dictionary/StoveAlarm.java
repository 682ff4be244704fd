package com.valmebex.common.pojos.dictionary;

import com.valmebex.common.pojos.device.Stove.Stove;

/**
 * A stove alarm: its code and the burner head it came from. The alarm's text is resolved from the cloud
 * alarm configuration when it is shown.
 */
public class StoveAlarm {
    public short id;
    public Stove.StoveHead src;
}
