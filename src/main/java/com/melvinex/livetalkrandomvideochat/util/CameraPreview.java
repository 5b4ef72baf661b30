/*
 * Surface view that opens a camera in its constructor and starts the preview when its surface is
 * created. onMeasure sizes the view to the preview's aspect ratio in the chosen layout mode. stop
 * ends the preview and releases the camera, after which onMeasure uses the parent's size as given.
 */
package com.melvinex.livetalkrandomvideochat.util;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Preview of one camera. FitToParent shows the whole picture inside the parent; NoBlank fills the
 * parent and crops what overflows it.
 */
@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = CameraPreview.class.getSimpleName();

    public enum LayoutMode {
        FitToParent, NoBlank
    }

    public Camera mCamera;
    private final LayoutMode mLayoutMode;

    public CameraPreview(Context context, int cameraId, LayoutMode mode) {
        super(context);
        mLayoutMode = mode;
        // Camera.open throws a RuntimeException when the camera cannot be opened, so construction
        // fails in that case.
        mCamera = Camera.open(cameraId);
        getHolder().addCallback(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        Camera.Size size = mCamera == null ? null : mCamera.getParameters().getPreviewSize();
        if (size != null && size.width > 0 && size.height > 0) {
            // The camera's sizes are landscape; the screen is held upright.
            float ratio = (float) size.height / size.width;
            // True when the parent is wider than a box of the preview's upright shape at the
            // parent's height.
            boolean parentWider = width > height * ratio;
            // With a 1280x720 preview, ratio is 0.5625; in a 1080x1800 parent, 1800 x 0.5625 =
            // 1012.5 < 1080, so parentWider is true. FitToParent takes the else branch and gives
            // 1013x1800, which fits inside. NoBlank gives 1080x1920, which overflows the height by
            // 120 and is cropped.
            if (parentWider == (mLayoutMode == LayoutMode.NoBlank)) {
                height = Math.round(width / ratio);
            } else {
                width = Math.round(height * ratio);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            // The error is logged rather than thrown, so a failed start leaves the surface blank.
            Log.e(TAG, "Cannot start the preview", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    public void stop() {
        // Setting the field to null makes later stop calls do nothing and makes onMeasure skip the
        // ratio.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
