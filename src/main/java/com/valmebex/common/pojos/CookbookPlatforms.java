package com.valmebex.common.pojos;

import java.io.Serializable;

/**
 * A device platform a recipe can be cooked on.
 */
public class CookbookPlatforms implements Serializable {
    public String platformCode;
}
