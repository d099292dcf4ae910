/*
 * Converts degrees to radians before calling Math's trig functions, so rounding leaks in:
 * cosDegrees(90) gives about 6e-17, not exactly 0.
 */
package util;

public final class MathUtils {
    public static float toDegrees(float radians) {
        return (float) Math.toDegrees(radians);
    }

    public static double cosDegrees(double degrees) {
        return Math.cos(Math.toRadians(degrees));
    }

    public static double sinDegrees(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }
}
