// Stand-in for MediaPipe's com.google.mediapipe.tasks.vision.handlandmarker.HandLandmarkerResult (not served).
package com.google.mediapipe.tasks.vision.handlandmarker;

import com.google.mediapipe.tasks.components.containers.NormalizedLandmark;

import java.util.List;

public class HandLandmarkerResult {
    private final List<List<NormalizedLandmark>> landmarks;

    public HandLandmarkerResult(List<List<NormalizedLandmark>> landmarks) {
        this.landmarks = landmarks;
    }

    /** One list of landmarks per detected hand. */
    public List<List<NormalizedLandmark>> landmarks() {
        return landmarks;
    }
}
