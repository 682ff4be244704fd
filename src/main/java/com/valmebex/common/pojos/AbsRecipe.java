/*
 * Shared base of Recipe and Recipe3rd: store pojos whose ids are Long.
 */
package com.valmebex.common.pojos;

import com.elsaria.pojos.AbsStorePojo;

public abstract class AbsRecipe extends AbsStorePojo<Long> {
}
