// Stand-in for MediaPipe's hand landmarker engine (not served). It carries no inference engine: every frame is answered
// through the result listener, as the real engine would, with the hands it found, which here are none.
package com.google.mediapipe.tasks.vision.handlandmarker;

import android.content.Context;

import com.google.mediapipe.framework.image.MPImage;
import com.google.mediapipe.tasks.core.BaseOptions;
import com.google.mediapipe.tasks.vision.core.RunningMode;

import java.util.Collections;

public class HandLandmarker {
    private final HandLandmarkerOptions options;
    private boolean closed;

    private HandLandmarker(HandLandmarkerOptions options) {
        this.options = options;
    }

    public static HandLandmarker createFromOptions(Context context, HandLandmarkerOptions options) {
        return new HandLandmarker(options);
    }

    /**
     * Replies at once on the calling thread with no hands and never checks timestamps; MediaPipe
     * replies later on its own thread and rejects timestamps that do not increase.
     */
    public void detectAsync(MPImage image, long timestampMs) {
        if (closed) throw new IllegalStateException("HandLandmarker is closed");
        if (options.resultListener != null)
            options.resultListener.run(new HandLandmarkerResult(Collections.emptyList()), image);
    }

    public void close() {
        closed = true;
    }

    public interface ResultListener {
        void run(HandLandmarkerResult result, MPImage input);
    }

    public interface ErrorListener {
        void onError(RuntimeException e);
    }

    public static class HandLandmarkerOptions {
        ResultListener resultListener;
        ErrorListener errorListener;

        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {
            private final HandLandmarkerOptions o = new HandLandmarkerOptions();

            /**
             * Ignored, as are all settings but the listeners; MediaPipe loads its model from them.
             */
            public Builder setBaseOptions(BaseOptions baseOptions) {
                return this;
            }

            public Builder setRunningMode(RunningMode mode) {
                return this;
            }

            public Builder setNumHands(int n) {
                return this;
            }

            public Builder setMinHandDetectionConfidence(float v) {
                return this;
            }

            public Builder setMinHandPresenceConfidence(float v) {
                return this;
            }

            public Builder setMinTrackingConfidence(float v) {
                return this;
            }

            public Builder setResultListener(ResultListener l) {
                o.resultListener = l;
                return this;
            }

            public Builder setErrorListener(ErrorListener l) {
                o.errorListener = l;
                return this;
            }

            public HandLandmarkerOptions build() {
                return o;
            }
        }
    }
}
