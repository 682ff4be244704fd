package com.valmebex.roki.utils;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options class Glide's annotation processor generates for RokiGlideModule. No
 * GlideExtension adds options, so it is RequestOptions itself; GlideRequests keeps its default
 * options in this type.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
