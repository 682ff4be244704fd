/*
 * Full-screen camera view built in code: a CameraX preview, a tip text, a round shutter and two
 * side buttons. onResume fetches the camera provider and binds the preview, photo and video use
 * cases. onPause stops any recording and unbinds them. Touches on the shutter drive the pressed
 * flag and a delayed recording task. A short tap takes a photo, and a hold starts a video that
 * stops on release, limited by features. Both kinds of result and all errors come back on the main
 * thread to the listeners.
 */
package com.valmebex.common.ui.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.video.FileOutputOptions;
import androidx.camera.video.PendingRecording;
import androidx.camera.video.Recorder;
import androidx.camera.video.Recording;
import androidx.camera.video.VideoCapture;
import androidx.camera.video.VideoRecordEvent;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;
import com.valmebex.common.ui.camera.listener.ClickListener;
import com.valmebex.common.ui.camera.listener.ErrorListener;
import com.valmebex.common.ui.camera.listener.JCameraListener;
import com.valmebex.common.ui.camera.util.LogUtil;

import java.io.File;
import java.util.concurrent.Executor;

/**
 * Full-screen camera: a tap on the shutter takes a photo, holding it records a video until released
 * (which of the two is allowed is set by setFeatures). Results go to the JCameraListener; the left
 * button and the optional right button report taps.
 */
public class JCameraView extends FrameLayout {

    private static final String TAG = "JCameraView";
    public static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;
    public static final int BUTTON_STATE_ONLY_RECORDER = 0x102;
    public static final int BUTTON_STATE_BOTH = 0x103;
    /**
     * Hold time in BOTH mode before a press counts as a recording rather than a tap.
     */
    private static final long LONG_PRESS_MS = 500;

    private final PreviewView previewView;
    private final TextView tipView;
    private final View shutter;
    private final TextView rightButton;
    private final Executor mainExecutor;

    private String saveVideoPath;
    private int features = BUTTON_STATE_BOTH;
    private int mediaQuality;
    private ErrorListener errorListener;
    private JCameraListener cameraListener;
    private ClickListener leftClickListener;
    private ClickListener rightClickListener;

    private ProcessCameraProvider cameraProvider;
    private ImageCapture imageCapture;
    private VideoCapture<Recorder> videoCapture;
    private Recording recording;
    private boolean pressed;
    /**
     * Kept as a single instance so that postDelayed and removeCallbacks refer to the same Runnable
     * and a pending start can be cancelled.
     */
    private final Runnable startRecordingTask = this::startRecording;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Capture, recording and provider callbacks all run on the main thread through this
        // executor, so they can touch the views and listeners directly.
        mainExecutor = ContextCompat.getMainExecutor(context);
        setBackgroundColor(Color.BLACK);
        float density = getResources().getDisplayMetrics().density;

        previewView = new PreviewView(context);
        addView(previewView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // 140 dp keeps the tip above the shutter, whose top edge sits at 48 + 72 = 120 dp from the
        // bottom.
        tipParams.bottomMargin = (int) (140 * density);
        addView(tipView, tipParams);

        shutter = new View(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.WHITE);
        circle.setStroke((int) (6 * density), 0xFFDDDDDD);
        shutter.setBackground(circle);
        int size = (int) (72 * density);
        LayoutParams shutterParams = new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        shutterParams.bottomMargin = (int) (48 * density);
        addView(shutter, shutterParams);
        shutter.setOnTouchListener(this::onShutterTouch);

        TextView leftButton = sideButton(context, "返回", Gravity.BOTTOM | Gravity.START, density);
        leftButton.setOnClickListener(v -> {
            if (leftClickListener != null) leftClickListener.onClick();
        });
        rightButton = sideButton(context, "", Gravity.BOTTOM | Gravity.END, density);
        // Hidden until setRightClickListener gets a non-null listener.
        rightButton.setVisibility(GONE);
        rightButton.setOnClickListener(v -> {
            if (rightClickListener != null) rightClickListener.onClick();
        });
    }

    private TextView sideButton(Context context, String text, int gravity, float density) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(16);
        int pad = (int) (16 * density);
        button.setPadding(pad, pad, pad, pad);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity);
        params.bottomMargin = (int) (60 * density);
        params.leftMargin = params.rightMargin = (int) (40 * density);
        addView(button, params);
        return button;
    }

    public void setSaveVideoPath(String path) {
        saveVideoPath = path;
    }

    /** BUTTON_STATE_ONLY_CAPTURE, BUTTON_STATE_ONLY_RECORDER or BUTTON_STATE_BOTH. */
    public void setFeatures(int features) {
        this.features = features;
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }

    /** Video bit rate in bits per second. */
    public void setMediaQuality(int quality) {
        mediaQuality = quality;
    }

    public void setErrorLisenter(ErrorListener listener) {
        errorListener = listener;
    }

    public void setJCameraLisenter(JCameraListener listener) {
        cameraListener = listener;
    }

    public void setLeftClickListener(ClickListener listener) {
        leftClickListener = listener;
    }

    public void setRightClickListener(ClickListener listener) {
        rightClickListener = listener;
        rightButton.setVisibility(listener != null ? VISIBLE : GONE);
    }

    /** Opens the camera; call from the activity's onResume. */
    public void onResume() {
        // The provider arrives asynchronously. Binding happens in the listener, and any exception
        // there, including the one thrown by bindCamera, is logged and reported through
        // errorListener.onError.
        ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(getContext());
        future.addListener(() -> {
            try {
                cameraProvider = future.get();
                bindCamera();
            } catch (Exception e) {
                LogUtil.e(TAG, "open camera failed: " + e);
                if (errorListener != null) errorListener.onError();
            }
        }, mainExecutor);
    }

    /** Releases the camera; call from the activity's onPause. */
    public void onPause() {
        // Cancels a recording start that is still waiting, so it cannot fire after the camera is
        // released.
        removeCallbacks(startRecordingTask);
        if (recording != null) {
            recording.stop();
            recording = null;
        }
        if (cameraProvider != null) {
            cameraProvider.unbindAll();
        }
    }

    private void bindCamera() {
        // bindToLifecycle needs a LifecycleOwner. This method is only called inside the try in
        // onResume, so the exception ends up at errorListener.onError.
        if (!(getContext() instanceof LifecycleOwner)) {
            throw new IllegalStateException("JCameraView needs a LifecycleOwner context");
        }
        Preview preview = new Preview.Builder().build();
        preview.setSurfaceProvider(previewView.getSurfaceProvider());
        imageCapture = new ImageCapture.Builder().build();
        Recorder.Builder recorder = new Recorder.Builder();
        // With the default quality of 0 or any value not above 0, the Recorder keeps its own bit
        // rate.
        if (mediaQuality > 0) recorder.setTargetVideoEncodingBitRate(mediaQuality);
        videoCapture = VideoCapture.withOutput(recorder.build());
        // Unbinding first lets a second onResume rebind without stacking the use cases twice.
        cameraProvider.unbindAll();
        cameraProvider.bindToLifecycle((LifecycleOwner) getContext(), CameraSelector.DEFAULT_BACK_CAMERA,
                preview, imageCapture, videoCapture);
    }

    @SuppressLint("ClickableViewAccessibility")
    private boolean onShutterTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                if (features != BUTTON_STATE_ONLY_CAPTURE) {
                    // ONLY_RECORDER starts recording at once. BOTH waits 500 ms, so releasing at
                    // 300 ms cancels the task and takes a photo, while releasing at 800 ms stops
                    // the running recording.
                    postDelayed(startRecordingTask, features == BUTTON_STATE_ONLY_RECORDER ? 0 : LONG_PRESS_MS);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ignores an up or cancel that follows no down on the shutter.
                if (!pressed) return true;
                pressed = false;
                removeCallbacks(startRecordingTask);
                if (recording != null) {
                    recording.stop();
                    recording = null;
                } else if (features != BUTTON_STATE_ONLY_RECORDER && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    takePicture();
                }
                return true;
            default:
                return true;
        }
    }

    private void takePicture() {
        // Null until bindCamera has run, so a tap before the camera opens is dropped.
        if (imageCapture == null) return;
        imageCapture.takePicture(mainExecutor, new ImageCapture.OnImageCapturedCallback() {
            @Override
            public void onCaptureSuccess(@NonNull ImageProxy image) {
                Bitmap bitmap = image.toBitmap();
                int rotation = image.getImageInfo().getRotationDegrees();
                // The ImageProxy is closed as soon as the bitmap and rotation are read, which
                // returns its buffer to CameraX.
                image.close();
                // Rotates the bitmap by the sensor rotation, for example 90 degrees on a portrait
                // phone, so the listener gets it upright.
                if (rotation != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                if (cameraListener != null) cameraListener.captureSuccess(bitmap);
            }

            @Override
            public void onError(@NonNull ImageCaptureException exception) {
                LogUtil.e(TAG, "capture failed: " + exception);
                if (errorListener != null) errorListener.onError();
            }
        });
    }

    @SuppressLint("MissingPermission")
    private void startRecording() {
        // Guards against a task that fires after release or before the camera is bound.
        if (!pressed || videoCapture == null) return;
        // Without setSaveVideoPath the video goes to the app cache directory. The timestamp keeps
        // each file name unique.
        File dir = new File(saveVideoPath != null ? saveVideoPath : getContext().getCacheDir().getPath());
        final File file = new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
        PendingRecording pending = videoCapture.getOutput()
                .prepareRecording(getContext(), new FileOutputOptions.Builder(file).build());
        // Audio is added only when RECORD_AUDIO is granted. Otherwise the video is recorded
        // silently and the listener is told through AudioPermissionError.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            pending = pending.withAudioEnabled();
        } else if (errorListener != null) {
            errorListener.AudioPermissionError();
        }
        recording = pending.start(mainExecutor, event -> {
            // Only the final event matters: it comes once the file is written or has failed.
            if (!(event instanceof VideoRecordEvent.Finalize)) return;
            if (((VideoRecordEvent.Finalize) event).hasError()) {
                LogUtil.e(TAG, "record failed: " + ((VideoRecordEvent.Finalize) event).getError());
                // A failed recording leaves its file deleted, and no result is reported.
                file.delete();
                return;
            }
            // The first frame may be null when it cannot be extracted.
            if (cameraListener != null) cameraListener.recordSuccess(file.getPath(), firstFrame(file));
        });
    }

    /**
     * Returns the frame at time 0, or null on any failure. The retriever is always released, and
     * an error on release is ignored.
     */
    private static Bitmap firstFrame(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            return retriever.getFrameAtTime(0);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
