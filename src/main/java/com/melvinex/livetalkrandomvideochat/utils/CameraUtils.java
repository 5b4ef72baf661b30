/*
 * Tells whether a camera id refers to a front-facing camera, using the legacy Camera API's
 * CameraInfo; an id whose lookup fails counts as not front-facing.
 */
package com.melvinex.livetalkrandomvideochat.utils;

import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.util.Log;

public class CameraUtils {
    private static final String TAG = CameraUtils.class.getSimpleName();

    /**
     * Returns null instead of throwing when Camera.getCameraInfo rejects the id, for example one
     * outside the device's camera range.
     */
    private static CameraInfo getCameraInfo(int camId) {
        CameraInfo ci = null;
        try {
            ci = new CameraInfo();
            Camera.getCameraInfo(camId, ci);
        } catch (Exception e) {
            ci = null;
            Log.e(TAG, "getCameraInfo failed on device " + camId);
        }
        return ci;
    }

    public static boolean isCameraFront(int cameraId) {
        CameraInfo ci = getCameraInfo(cameraId);
        return !(ci == null || ci.facing != CameraInfo.CAMERA_FACING_FRONT);
    }
}
