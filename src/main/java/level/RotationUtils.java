/*
 * Builds a unit quaternion from three Euler angles by multiplying out the half-angle cosines and
 * sines of each axis.
 */
package level;

import util.MathUtils;

public final class RotationUtils {
    /**
     * Writes the quaternion x, y, z, w of the roll, pitch and yaw in degrees (rotations about x,
     * then y, then z) into out: the inverse of the conversion in SensorLevelSource.
     */
    public static void eulerToQuaternion(float[] degrees, float[] out) {
        // Each angle is halved because a quaternion carries a rotation by θ as cos(θ/2) and
        // sin(θ/2). For example, roll 90 with pitch and yaw 0 gives x = w ≈ 0.707 and y = z = 0.
        double cr = MathUtils.cosDegrees(degrees[0] / 2), sr = MathUtils.sinDegrees(degrees[0] / 2);
        double cp = MathUtils.cosDegrees(degrees[1] / 2), sp = MathUtils.sinDegrees(degrees[1] / 2);
        double cy = MathUtils.cosDegrees(degrees[2] / 2), sy = MathUtils.sinDegrees(degrees[2] / 2);
        out[0] = (float) (sr * cp * cy - cr * sp * sy);
        out[1] = (float) (cr * sp * cy + sr * cp * sy);
        out[2] = (float) (cr * cp * sy - sr * sp * cy);
        out[3] = (float) (cr * cp * cy + sr * sp * sy);
    }
}
