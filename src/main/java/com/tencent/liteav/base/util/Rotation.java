/*
 * Maps an angle in degrees to one of four quarter-turn constants; any angle other than 0, 90, 180
 * or 270 is unsupported, so 45 yields NORMAL.
 */
package com.tencent.liteav.base.util;

public enum Rotation {
    NORMAL(0),
    ROTATION_90(90),
    ROTATION_180(180),
    ROTATION_270(270);
    
    /**
     * values() returns a fresh array on each call, so the array is cached once for fromValue to
     * scan.
     */
    private static final Rotation[] VALUES = values();
    public final int mValue;

    Rotation(int value) {
        this.mValue = value;
    }

    // Falls back to NORMAL for unsupported angles.
    public static Rotation fromValue(int value) {
        for (Rotation rotation : VALUES) {
            if (rotation.mValue == value) {
                return rotation;
            }
        }
        return NORMAL;
    }

    public static boolean isValid(int value) {
        return value == 0 || value == 90 || value == 180 || value == 270;
    }
}
