/*
 * Tests Rotation's conversions between its constants and angles. fromValue maps 0, 90, 180 and 270
 * to their constants and anything else to NORMAL. isValidValue accepts only those four angles.
 * toValue returns the angle, and 0 for null.
 */
package com.tencent.liteav.videobase.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RotationTest {
    @Test
    public void fromValueMatchesEachAngleAndFallsBackToNormal() {
        assertEquals(Rotation.NORMAL, Rotation.fromValue(0));
        assertEquals(Rotation.ROTATION_90, Rotation.fromValue(90));
        assertEquals(Rotation.ROTATION_180, Rotation.fromValue(180));
        assertEquals(Rotation.ROTATION_270, Rotation.fromValue(270));
        // The angles -90 and 450 are not reduced modulo 360: fromValue treats them as unknown and
        // gives NORMAL, not ROTATION_270 or ROTATION_90.
        assertEquals(Rotation.NORMAL, Rotation.fromValue(-90));
        assertEquals(Rotation.NORMAL, Rotation.fromValue(450));
    }

    @Test
    public void isValidValueAcceptsOnlyTheFourAngles() {
        assertTrue(Rotation.isValidValue(0));
        assertTrue(Rotation.isValidValue(90));
        assertTrue(Rotation.isValidValue(180));
        assertTrue(Rotation.isValidValue(270));
        assertFalse(Rotation.isValidValue(-90));
        assertFalse(Rotation.isValidValue(450));
    }

    @Test
    public void toValueGivesTheAngleAndNullCountsAsNormal() {
        assertEquals(270, Rotation.toValue(Rotation.ROTATION_270));
        assertEquals(0, Rotation.toValue(null));
    }
}
