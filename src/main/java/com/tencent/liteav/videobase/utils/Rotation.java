/*
 * Converts between rotation angles in degrees and four enum constants; unmatched angles become
 * NORMAL and a null constant becomes 0, so conversions in either direction never fail.
 */
package com.tencent.liteav.videobase.utils;

/**
 * 旋转角度的枚举
 */
public enum Rotation {
    /**
     *  正常的角度
     */
    NORMAL(0),
    /**
     *  旋转90
     */
    ROTATION_90(90),
    /**
     *  旋转180
     */
    ROTATION_180(180),
    /**
     *  旋转270
     */
    ROTATION_270(270);

    /**
     * 枚举的封装值
     */
    public final int mValue;

    /**
     * Cached once because values() returns a fresh array on every call, which fromValue would
     * otherwise allocate per lookup.
     */
    private final static Rotation[] sAllValues = values();

    private Rotation(int value) {
        this.mValue = value;
    }

    /**
     * 从一个int封装成一个枚举类型
     * @param rotation 封装值
     * @return 装换完成的枚举值
     */
    public static Rotation fromValue(int rotation) {
        for (Rotation r: sAllValues) {
            // 如果这两个值相等的话
            if (r.mValue == rotation) {
                return r;
            }
        }
        // No modulo normalisation happens, so -90 or 360 both fall back to NORMAL.
        return NORMAL;
    }

    /**
     * 判断枚举类型值是否正确(对应枚举定义的值一致)
     * @param rotation 角度
     * @return 结果
     */
    public static boolean isValidValue(int rotation) {
        // 根据角度判断是否是合法的角度，不合法返回false
        switch (rotation) {
            // These cases duplicate the constants' mValue list and must be kept in step with it.
            case 0:
            case 90:
            case 180:
            case 270:
                return true;
            default:
                return false;
        }
    }

    /**
     *  将枚举类型转化为底层存储的值
     * @param rotation 角度
     * @return 结果值
     */
    public static int toValue(Rotation rotation) {
        if (rotation == null) {
            return NORMAL.mValue;
        }
        return rotation.mValue;
    }
}
