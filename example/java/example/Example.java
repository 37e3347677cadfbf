package example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the SDK the way its users do, under Robolectric as the Android host, and prints each
 * answer. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() {
        rotation();
    }

    private static void print(String line) {
        System.out.println(line);
    }

    private void rotation() {
        print("== Rotation ==");
        for (int angle : new int[] {0, 90, 180, 270, -90, 450}) {
            print("base.util.Rotation.fromValue(" + angle + ") = "
                    + com.tencent.liteav.base.util.Rotation.fromValue(angle) + ", isValid = "
                    + com.tencent.liteav.base.util.Rotation.isValid(angle));
            print("videobase.utils.Rotation.fromValue(" + angle + ") = "
                    + com.tencent.liteav.videobase.utils.Rotation.fromValue(angle) + ", isValidValue = "
                    + com.tencent.liteav.videobase.utils.Rotation.isValidValue(angle));
        }
        print("videobase.utils.Rotation.toValue(ROTATION_90) = "
                + com.tencent.liteav.videobase.utils.Rotation.toValue(
                        com.tencent.liteav.videobase.utils.Rotation.ROTATION_90));
        print("videobase.utils.Rotation.toValue(null) = " + com.tencent.liteav.videobase.utils.Rotation.toValue(null));
    }
}
