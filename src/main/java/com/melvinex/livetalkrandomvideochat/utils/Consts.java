/*
 * Camera and microphone permissions, gathered in one array so they can be checked together.
 */
package com.melvinex.livetalkrandomvideochat.utils;

import android.Manifest;

public class Consts {

    public static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
}
