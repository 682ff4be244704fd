/*
 * Declares no members of its own and only carries over the platform family interface under the
 * common package.
 */
package com.valmebex.common.pojos.device;

import com.elsaria.plat.constant.IPlatRokiFamily;

public interface IRokiFamily extends IPlatRokiFamily {


}
