/*
 * Compresses the images PictureSelector passes in using Luban, and reports for each source a path
 * that has gone through EnsureJpeg.ensure; on a compression error the original source is used
 * instead, so a failed image still gets a result.
 */
package com.valmebex.roki.utils.imageselecter;

import android.content.Context;
import android.net.Uri;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.valmebex.roki.utils.EnsureJpeg;

import java.io.File;
import java.util.ArrayList;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

/**
 * PictureSelector 图片压缩引擎（Luban）
 */
public class ImageCompressEngine implements CompressFileEngine {

    @Override
    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
        Luban.with(context)
                .load(source)
                .ignoreBy(100)
                .setCompressListener(new OnNewCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String source, File compressFile) {
                        // Results are keyed by the source string, so the caller can match each
                        // output to its input.
                        if (call != null) {
                            // 压缩结果再经 EnsureJpeg 处理后回调
                            call.onCallback(source, EnsureJpeg.ensure(context, compressFile.getAbsolutePath()));
                        }
                    }

                    @Override
                    public void onError(String source, Throwable e) {
                        if (call != null) {
                            // 压缩失败时用原图经 EnsureJpeg 处理后回调
                            call.onCallback(source, EnsureJpeg.ensure(context, source));
                        }
                    }
                }).launch();
    }
}
