/*
 * Pins Rotation's lookups: fromValue maps 0, 90, 180 and 270 to their constants and any other
 * angle to NORMAL, while isValid accepts exactly those four.
 */
package com.tencent.liteav.base.util;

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
        // Angles are not normalized: -90 is not read as 270, nor 450 as 90, so both fall back to
        // NORMAL.
        assertEquals(Rotation.NORMAL, Rotation.fromValue(-90));
        assertEquals(Rotation.NORMAL, Rotation.fromValue(450));
    }

    @Test
    public void isValidAcceptsOnlyTheFourAngles() {
        assertTrue(Rotation.isValid(0));
        assertTrue(Rotation.isValid(90));
        assertTrue(Rotation.isValid(180));
        assertTrue(Rotation.isValid(270));
        assertFalse(Rotation.isValid(-90));
        assertFalse(Rotation.isValid(450));
    }
}
