package com.valmebex.roki.net.base;

import java.io.Serializable;

/** Base of request bodies: BaseApi posts a param as its Gson JSON. */
public class BaseParam implements Serializable {
}
