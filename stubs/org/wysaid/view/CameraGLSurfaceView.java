// Stand-in for CameraGLSurfaceView of the GPUImage-plus library (org.wysaid: live camera preview with
// GPU filters; not served). No camera device or renderer is rebuilt: the view reports its creation
// once attached, keeps which camera faces forward and the back camera's flash mode, and a picture is a
// plain bitmap of the picture size.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CameraGLSurfaceView extends SurfaceView {

    public interface OnCreateCallback {
        void createOver(boolean success);
    }

    public interface TakePictureCallback {
        void takePictureOK(Bitmap bmp);
    }

    /**
     * The flash modes the stand-in back camera supports; the front camera has no flash. Cleared, it
     * is a back camera without one.
     */
    public final List<String> backFlashModes = new ArrayList<>(Arrays.asList(Camera.Parameters.FLASH_MODE_OFF,
            Camera.Parameters.FLASH_MODE_AUTO, Camera.Parameters.FLASH_MODE_ON, Camera.Parameters.FLASH_MODE_TORCH));

    private boolean backForward = true;
    private boolean created;
    private OnCreateCallback onCreateCallback;
    private int pictureWidth = 480, pictureHeight = 640;
    private String flashMode = Camera.Parameters.FLASH_MODE_OFF;
    private String filterConfig = "";
    private float filterIntensity = 1f;

    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void presetCameraForward(boolean isBackForward) {
        backForward = isBackForward;
    }

    /** There is no recorder here, so the recording size is not kept. */
    public void presetRecordingSize(int width, int height) {
    }

    public void setPictureSize(int width, int height, boolean isBigger) {
        pictureWidth = width;
        pictureHeight = height;
    }

    /** There is no preview frame to fit. */
    public void setFitFullView(boolean fit) {
    }

    public void setFilterWithConfig(String config) {
        filterConfig = config;
    }

    public void setFilterIntensity(float intensity) {
        filterIntensity = intensity;
    }

    /** The config last set, for tests that check what the screen asked the preview to show. */
    public String getFilterConfig() {
        return filterConfig;
    }

    /** Only the back camera has a flash, and it takes only the modes it supports. */
    public boolean setFlashLightMode(String mode) {
        if (!backForward || !backFlashModes.contains(mode)) {
            return false;
        }
        flashMode = mode;
        return true;
    }

    public void switchCamera() {
        backForward = !backForward;
    }

    public boolean isCameraBackForward() {
        return backForward;
    }

    /** createOver(true) comes once the view is attached, or at once if it already is. */
    public void setOnCreateCallback(OnCreateCallback callback) {
        onCreateCallback = callback;
        if (created && callback != null) {
            callback.createOver(true);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!created) {
            created = true;
            if (onCreateCallback != null) {
                onCreateCallback.createOver(true);
            }
        }
    }

    public void takePicture(TakePictureCallback callback, Camera.ShutterCallback shutterCallback,
                            String config, float intensity, boolean isFrontMirror) {
        if (shutterCallback != null) {
            shutterCallback.onShutter();
        }
        takeShot(callback);
    }

    public void takeShot(TakePictureCallback callback) {
        Bitmap bmp = Bitmap.createBitmap(pictureWidth, pictureHeight, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.GRAY);
        callback.takePictureOK(bmp);
    }

    /** Nothing is held open; the callback, if any, runs at once. */
    public void release(Runnable onReleased) {
        if (onReleased != null) {
            onReleased.run();
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
