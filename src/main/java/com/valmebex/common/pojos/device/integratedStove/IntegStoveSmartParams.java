package com.valmebex.common.pojos.device.integratedStove;

import java.io.Serializable;

/**
 * Smart settings of an integrated stove: the hood follows the burners when linkage is on (1).
 */
public class IntegStoveSmartParams implements Serializable {
    public short fanStoveLinkage;
}
