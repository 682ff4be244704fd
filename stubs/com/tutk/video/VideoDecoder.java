// Stand-in for the TUTK sample's com.tutk.video.VideoDecoder (not served): decodes TutkClient's H.264 queue onto a surface.
package com.tutk.video;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import com.tutk.TutkClient;

import java.util.concurrent.TimeUnit;

public class VideoDecoder {
    private Surface surface;
    private volatile Thread thread;

    public VideoDecoder(Surface surface) {
        this.surface = surface;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public synchronized void start() {
        if (thread != null) return;
        thread = new Thread(this::run, "VideoDecoder");
        thread.start();
    }

    public synchronized void stop() {
        Thread t = thread;
        thread = null;
        if (t != null) t.interrupt();
    }

    private void run() {
        MediaCodec codec = null;
        try {
            codec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            codec.configure(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1280, 720), surface, null, 0);
            codec.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long pts = 0;
            while (thread == Thread.currentThread()) {
                byte[] frame = TutkClient.getInstance().videoQueue.poll(100, TimeUnit.MILLISECONDS);
                if (frame != null) {
                    int in = codec.dequeueInputBuffer(10000);
                    if (in >= 0) {
                        codec.getInputBuffer(in).put(frame);
                        codec.queueInputBuffer(in, 0, frame.length, pts += 40000, 0);
                    }
                }
                int out = codec.dequeueOutputBuffer(info, 0);
                if (out >= 0) codec.releaseOutputBuffer(out, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (codec != null) codec.release();
        }
    }
}
