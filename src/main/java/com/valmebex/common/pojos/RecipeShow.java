package com.valmebex.common.pojos;

import java.io.Serializable;

/**
 * One album entry of a recipe show list.
 */
public class RecipeShow implements Serializable {
}
