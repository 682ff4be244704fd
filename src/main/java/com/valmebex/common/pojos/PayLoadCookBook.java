package com.valmebex.common.pojos;

import java.io.Serializable;

/**
 * A saved cooking curve entry of a curve list.
 */
public class PayLoadCookBook implements Serializable {
    public RecipeCurverBean curveCookbookDto;
}
