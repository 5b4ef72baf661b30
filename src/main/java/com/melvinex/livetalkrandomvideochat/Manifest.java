/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package com.melvinex.livetalkrandomvideochat;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.melvinex.livetalkrandomvideochat.permission.C2D_MESSAGE";
    }
}
