package com.valmebex.common.pojos;

import java.io.Serializable;

/**
 * The activities object of a knowledge group, stored with it as a serialized value.
 */
public class Activities implements Serializable {
}
