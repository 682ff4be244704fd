// Stand-in for MediaPipe's com.google.mediapipe.tasks.core.BaseOptions (not served): where the task's model comes from.
package com.google.mediapipe.tasks.core;

public class BaseOptions {
    public final int modelAssetFileDescriptor;

    private BaseOptions(int fd) {
        modelAssetFileDescriptor = fd;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private int fd = -1;

        public Builder setModelAssetFileDescriptor(int fd) {
            this.fd = fd;
            return this;
        }

        /**
         * Unchecked here; MediaPipe's build throws unless exactly one model source is set.
         */
        public BaseOptions build() {
            return new BaseOptions(fd);
        }
    }
}
