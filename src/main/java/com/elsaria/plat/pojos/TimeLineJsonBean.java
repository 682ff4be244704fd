package com.elsaria.plat.pojos;

/**
 * Reply carrying the latest media of a device's cooking time line.
 */
public class TimeLineJsonBean extends RCReponse {
}
