/*
 * Sets up the app-wide Glide instance: module lookup in the manifest is turned off, and the disk
 * cache sits in the app's internal storage.
 */
package com.valmebex.roki.utils;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;

// 专用类, 表明使用Glide, 用于全局配置
@GlideModule
public final class RokiGlideModule extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        // 禁用 GlideModule 的应用程序清单解析, 以避免查找重复的 Glide 模块实现.
        return false;
    }

    /**
     * 200 * 1024 * 1024 = 209,715,200 bytes, kept by InternalCacheDiskCacheFactory in the app's
     * private cache directory.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 设置Glide内部磁盘缓存大小为200M
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 200 * 1024 * 1024));
    }
}
