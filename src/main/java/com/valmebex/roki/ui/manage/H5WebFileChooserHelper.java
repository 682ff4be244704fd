/*
 * Routes a WebView file-chooser request to one of four sources and hands the chosen Uris back to
 * the page through one stored ValueCallback: the system camera for a photo, the system video
 * recorder, a generic document picker, or the in-app image gallery. The caller stores the callback
 * with setUploadCallback, calls handleShowFileChooser, and later forwards its onActivityResult
 * here. The gallery path reports through the PictureSelector listener instead. The camera and
 * video paths keep their output Uri in a field between launch and result. Every path ends in
 * deliverResult, which fires the callback once and then clears it, so a cancel or failure delivers
 * null.
 */
package com.valmebex.roki.ui.manage;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils;
import com.valmebex.roki.ui.activity3.device.fan.bean.BottomMessageDialogBean;
import com.valmebex.roki.ui.dialog.type.DialogType_UserUtils;
import com.valmebex.roki.utils.imageselecter.GlideEngine;
import com.valmebex.roki.utils.imageselecter.ImageCompressEngine;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * WebView 文件/图片/视频选择：权限、PictureSelector、相机与录像 Intent 与 onActivityResult 处理。
 */
public class H5WebFileChooserHelper {

    /**
     * Request code shared by the camera photo and the document picker; handleFileChooserResult
     * tells them apart by whether the returned Intent is null.
     */
    public static final int REQUEST_FILE_CHOOSER = 1;
    /**
     * Request code for the video recorder; its result is read from videoUri rather than from the
     * returned Intent.
     */
    public static final int REQUEST_VIDEO_CAPTURE = 2;

    /**
     * Supplies the Activity and the launch hook, so the helper itself never starts an activity for
     * a result; the host must route the matching results back into onActivityResult.
     */
    public interface Host {
        Activity getActivity();

        int getMaxImageSelectNum();

        /**
         * 供 {@link androidx.core.content.FileProvider} 解析相册返回的本地图片路径及录像输出文件。
         */
        String getFileProviderAuthority();

        /**
         * 系统相机拍照输出文件（{@code MediaStore.EXTRA_OUTPUT}）所用的 FileProvider authority。
         */
        String getCameraFileProviderAuthority();

        /**
         * Called with REQUEST_FILE_CHOOSER or REQUEST_VIDEO_CAPTURE; the host must pass that same
         * code back to onActivityResult.
         */
        void startActivityForChooser(Intent intent, int requestCode);
    }

    /**
     * Pending WebView callback; it is non-null only between setUploadCallback and the first
     * deliverResult.
     */
    private ValueCallback<Uri[]> uploadCallback;
    /**
     * Output Uri handed to the camera via EXTRA_OUTPUT; it is kept here because the camera returns
     * no data Intent when it writes to that Uri.
     */
    private Uri cameraImageUri;
    /**
     * Output Uri of the current recording, cleared in handleVideoResult after delivery.
     */
    private Uri videoUri;

    /**
     * Must be set before handleShowFileChooser, since every path delivers its result through this
     * field.
     */
    public void setUploadCallback(ValueCallback<Uri[]> uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    public boolean handleShowFileChooser(WebChromeClient.FileChooserParams fileChooserParams, Host host) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String accept : fileChooserParams.getAcceptTypes()) {
            stringBuilder.append(accept);
        }
        boolean isCapture = fileChooserParams.isCaptureEnabled() && fileChooserParams.getAcceptTypes().length > 0
                && "image/*".equals(fileChooserParams.getAcceptTypes()[0]);
        openFileChooser(host, stringBuilder.toString(), isCapture);
        return true;
    }

    public void openFileChooser(Host host, String fileType, boolean isCapture) {
        final Activity activity = host.getActivity();
        // The camera branch needs both the capture flag and an image type. If the camera
        // permission is missing, an explanatory dialog is shown before the runtime request.
        if (isCapture && fileType.contains("image/")) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                openCamera(host);
            } else {
                new DialogType_UserUtils(activity).bottomMessageDialog(new BottomMessageDialogBean(null, "需开启摄像头权限，用于图片、视频", null, "去开启"), new DialogUtils.OnSelectListener() {
                    @Override
                    public void onComplete() {
                        // The runtime request runs only after the user agrees in the dialog. On
                        // denial the upload is cancelled so the page is not left waiting, and the
                        // app settings screen opens.
                        PermissionUtils.permission(Manifest.permission.CAMERA).callback((isAllGranted, granted, deniedForever, denied) -> {
                            if (isAllGranted) {
                                openCamera(host);
                            } else {
                                cancelUpload();
                                ToastUtils.show("需要您的相机权限");
                                AppUtils.launchAppDetailsSettings();
                            }
                        }).request();
                    }

                    @Override
                    public void onCancal() {
                        // Dismissing the dialog also answers the WebView with null.
                        cancelUpload();
                    }
                });
            }
            return;
        } else if ("video/*".equals(fileType)) {
            boolean hasCamera = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
            boolean hasAudio = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
            if (hasCamera && hasAudio) {
                openVideoRecorder(host);
            } else {
                new DialogType_UserUtils(activity).bottomMessageDialog(new BottomMessageDialogBean(null, "需开启相机和麦克风权限，用于视频拍摄上传", null, "去开启"), new DialogUtils.OnSelectListener() {
                    @Override
                    public void onComplete() {
                        // Both permissions are requested together; isAllGranted is false if either
                        // one is refused.
                        PermissionUtils.permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).callback((isAllGranted, granted, deniedForever, denied) -> {
                            if (isAllGranted) {
                                openVideoRecorder(host);
                            } else {
                                cancelUpload();
                                ToastUtils.show("无法使用相机与麦克风，请前往手机设置开启权限");
                                AppUtils.launchAppDetailsSettings();
                            }
                        }).request();
                    }

                    @Override
                    public void onCancal() {
                        cancelUpload();
                    }
                });
            }
            return;
        } else if (fileType.contains("pdf")) {
            // Reached when any accept type contains "pdf". The picker accepts all MIME types, and
            // its result returns under REQUEST_FILE_CHOOSER with a data Intent.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            host.startActivityForChooser(Intent.createChooser(intent, "选择文件"), REQUEST_FILE_CHOOSER);
            return;
        } else {
            // Every other type, including an empty accept list, opens the in-app image gallery.
            openImageGallery(host);
        }
    }

    /**
     * The result comes through the PictureSelector listener, not onActivityResult, so this path
     * never touches cameraImageUri or videoUri. The host caps how many images can be selected.
     */
    private void openImageGallery(Host host) {
        final Activity activity = host.getActivity();
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(new GlideEngine())
                .setCompressEngine(new ImageCompressEngine())
                .setMaxSelectNum(host.getMaxImageSelectNum())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        ArrayList<Uri> imageUri = new ArrayList<>();
                        for (LocalMedia localMedia : result) {
                            // The available path is either a content Uri string or a file path.
                            // File paths are wrapped through FileProvider so the WebView always
                            // receives content Uris.
                            String imagePath = localMedia.getAvailablePath();
                            if (imagePath.contains("content://")) {
                                imageUri.add(Uri.parse(imagePath));
                            } else {
                                File imageFile = new File(imagePath);
                                Uri uri = FileProvider.getUriForFile(activity, host.getFileProviderAuthority(), imageFile);
                                imageUri.add(uri);
                            }
                        }
                        // An empty selection list yields an empty array, not null.
                        deliverResult(imageUri.toArray(new Uri[]{}));
                    }

                    @Override
                    public void onCancel() {
                        // Closing the gallery answers the page with null.
                        cancelUpload();
                    }
                });
    }

    /**
     * Delivers null and returns early if no camera app resolves or the temp file cannot be
     * created, so the callback is still answered.
     */
    private void openCamera(Host host) {
        final Activity activity = host.getActivity();
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) == null) {
            Toast.makeText(activity, "未找到相机应用", Toast.LENGTH_SHORT).show();
            cancelUpload();
            return;
        }
        File photoFile = createCameraTempFile(activity);
        if (photoFile == null) {
            Toast.makeText(activity, "无法创建图片文件", Toast.LENGTH_SHORT).show();
            cancelUpload();
            return;
        }
        // Uses the camera-specific authority, whereas the video path uses
        // getFileProviderAuthority.
        cameraImageUri = FileProvider.getUriForFile(activity, host.getCameraFileProviderAuthority(), photoFile);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Shares REQUEST_FILE_CHOOSER with the document picker; the missing data Intent marks this
        // case.
        host.startActivityForChooser(takePictureIntent, REQUEST_FILE_CHOOSER);
    }

    private void openVideoRecorder(Host host) {
        final Activity activity = host.getActivity();
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (takeVideoIntent.resolveActivity(activity.getPackageManager()) == null) {
            Toast.makeText(activity, "未找到相机应用", Toast.LENGTH_SHORT).show();
            cancelUpload();
            return;
        }
        File videoFile = createVideoTempFile(activity);
        if (videoFile == null) {
            Toast.makeText(activity, "无法创建视频文件", Toast.LENGTH_SHORT).show();
            cancelUpload();
            return;
        }
        // The video output goes through the general authority, and the recorder gets both read and
        // write grants on it.
        videoUri = FileProvider.getUriForFile(activity, host.getFileProviderAuthority(), videoFile);
        takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
        takeVideoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        takeVideoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        host.startActivityForChooser(takeVideoIntent, REQUEST_VIDEO_CAPTURE);
    }

    /**
     * @return true 表示已消费该回调
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data, Host host) {
        // Dispatches on the request code. Unrelated codes return false so the host can handle them
        // itself.
        if (requestCode == REQUEST_VIDEO_CAPTURE) {
            return handleVideoResult(resultCode, host);
        }
        if (requestCode == REQUEST_FILE_CHOOSER) {
            return handleFileChooserResult(resultCode, data);
        }
        return false;
    }

    private boolean handleVideoResult(int resultCode, Host host) {
        // With no pending callback, the result is still reported as consumed but nothing is
        // delivered.
        if (uploadCallback == null) {
            return true;
        }
        Uri[] results = null;
        // Relies on the recorder having written to videoUri and ignores the returned Intent. A
        // copy goes into the system video library before delivery.
        if (resultCode == Activity.RESULT_OK && videoUri != null) {
            results = new Uri[]{videoUri};
            copyVideoToMediaStore(host.getActivity(), videoUri);
        }
        deliverResult(results);
        // Cleared after delivery so a later result cannot resend an old recording.
        videoUri = null;
        return true;
    }

    private boolean handleFileChooserResult(int resultCode, Intent intent) {
        if (uploadCallback == null) {
            return true;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            // A null Intent with a stored camera Uri means the camera wrote to EXTRA_OUTPUT; a
            // non-null Intent is parsed as a picker result. Any result other than RESULT_OK
            // delivers null.
            if (intent == null && cameraImageUri != null) {
                results = new Uri[]{cameraImageUri};
            } else if (intent != null) {
                results = parseChooserResult(intent);
            }
        }
        deliverResult(results);
        // Reset after every result, including a cancel.
        cameraImageUri = null;
        return true;
    }

    /**
     * A multiple selection arrives as ClipData and takes precedence, so three clip items give a
     * three-element array. Otherwise the single data string is used. With neither, null is
     * returned and the page sees a cancel.
     */
    private static Uri[] parseChooserResult(Intent intent) {
        ClipData clipData = intent.getClipData();
        if (clipData != null) {
            Uri[] results = new Uri[clipData.getItemCount()];
            for (int i = 0; i < clipData.getItemCount(); i++) {
                results[i] = clipData.getItemAt(i).getUri();
            }
            return results;
        }
        String dataString = intent.getDataString();
        if (dataString != null) {
            return new Uri[]{Uri.parse(dataString)};
        }
        return null;
    }

    /**
     * Clearing the callback after one call means each chooser gets exactly one answer. Later calls
     * do nothing until setUploadCallback stores a new callback.
     */
    private void deliverResult(Uri[] results) {
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(results);
            uploadCallback = null;
        }
    }

    /**
     * Delivering null tells WebView the chooser was cancelled.
     */
    private void cancelUpload() {
        deliverResult(null);
    }

    /**
     * Creates the photo in the app-specific Pictures directory. createTempFile appends a random
     * part after the timestamp prefix, so two files made in the same second still differ. An
     * IOException returns null, which callers turn into a cancelled upload.
     */
    private static File createCameraTempFile(Activity activity) {
        try {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static File createVideoTempFile(Activity activity) {
        try {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            // Falls back to the Pictures directory when the Movies directory is unavailable.
            if (storageDir == null) {
                storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            }
            return File.createTempFile("VIDEO_" + timeStamp + "_", ".mp4", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Android 10+ 将录像复制到系统视频库。
     */
    public void copyVideoToMediaStore(Activity activity, Uri videoUri) {
        // Does nothing below API 29, where RELATIVE_PATH and VOLUME_EXTERNAL_PRIMARY are not
        // available.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || videoUri == null) {
            return;
        }
        ContentValues values = new ContentValues();
        // The display name comes from the current millis, independent of the temp file name.
        values.put(MediaStore.Video.Media.DISPLAY_NAME, "VIDEO_" + System.currentTimeMillis() + ".mp4");
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);

        Uri collectionUri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        // insert creates an empty library entry; if it returns null, nothing is copied.
        Uri uri = activity.getContentResolver().insert(collectionUri, values);
        if (uri == null) {
            return;
        }
        // Both streams close through try-with-resources, and the loop stops when read returns 0 or
        // -1. An IOException is logged and swallowed, so delivery to the page is unaffected.
        try (OutputStream out = activity.getContentResolver().openOutputStream(uri);
             InputStream in = activity.getContentResolver().openInputStream(videoUri)) {
            if (in != null && out != null) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
