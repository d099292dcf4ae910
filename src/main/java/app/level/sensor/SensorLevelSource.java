/*
 * Turns gravity or accelerometer readings into bubble-level UI state published through a
 * StateFlow. start registers one of two listeners, and each listener lets through at most one
 * event per 16 ms. Both listeners feed processSensorEvent. It low-pass filters each axis, computes
 * tilt angles and round-trips them through a quaternion, then maps each angle to a 0..1 fraction,
 * keeps the bubble inside a circle and formats the X and Y labels. The shared arrays are touched
 * only under lock, and stop picks which listener to remove by querying the gravity sensor again.
 */
package app.level.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import level.BubbleLevelUiState;
import level.LowPassFilter;
import level.Quaternion;
import level.RotationUtils;

import result.Result;

import util.CollectionUtils;
import util.MathUtils;

public final class SensorLevelSource implements LevelSource {
    /**
     * An event is processed only once elapsedRealtime reaches lastUpdateTime, which starts at 0,
     * so the first event always passes. Example: an event processed at 1000 ms sets lastUpdateTime
     * to 1016, so events at 1005 ms are dropped and one at 1016 ms is processed.
     */
    public final SensorEventListener accelerometerListener = new SensorEventListener() {
        public long lastUpdateTime;

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            Intrinsics.checkNotNullParameter(sensorEvent, "event");
            long now = SystemClock.elapsedRealtime();
            // Throttle updates to one per update interval
            if (now >= this.lastUpdateTime) {
                SensorLevelSource.processSensorEvent(SensorLevelSource.this, sensorEvent);
                this.lastUpdateTime = now + SensorLevelSource.this.updateIntervalMs;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            Intrinsics.checkNotNullParameter(sensor, "sensor");
        }
    };
    /**
     * One filter per axis: processSensorEvent passes event.values[i] only through filters.get(i).
     */
    public final List<LowPassFilter> filters = CollectionUtils.listOf(new LowPassFilter[]{new LowPassFilter(0.03f, 0.0f, 2), new LowPassFilter(0.03f, 0.0f, 2), new LowPassFilter(0.03f, 0.0f, 2)});
    /**
     * Same throttled handling as accelerometerListener but with its own lastUpdateTime; start
     * registers this one instead when a gravity sensor is listed.
     */
    public final SensorEventListener gravityListener = new SensorEventListener() {
        public long lastUpdateTime;

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            Intrinsics.checkNotNullParameter(sensorEvent, "event");
            long now = SystemClock.elapsedRealtime();
            // Throttle updates to one per update interval
            if (now >= this.lastUpdateTime) {
                SensorLevelSource.processSensorEvent(SensorLevelSource.this, sensorEvent);
                this.lastUpdateTime = now + SensorLevelSource.this.updateIntervalMs;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            Intrinsics.checkNotNullParameter(sensor, "sensor");
        }
    };
    /**
     * Guards smoothedValues and rotationQuaternion, which the sensor callbacks write.
     */
    public final Object lock = new Object();
    public final MutableStateFlow<Result<BubbleLevelUiState>> mutableState;
    public float[] smoothedValues = {0.0f, 0.0f, 0.0f};
    /**
     * The reference is fixed, but eulerToQuaternion rewrites its contents in place on each
     * processed event.
     */
    public final float[] rotationQuaternion;
    public final SensorManager sensorManager;
    public final StateFlow<Result<BubbleLevelUiState>> state;
    /**
     * Minimum gap in milliseconds between two processed events of the same listener.
     */
    public final long updateIntervalMs = 16;

    public SensorLevelSource(SensorManager sensorManager) {
        Intrinsics.checkNotNullParameter(sensorManager, "sensorManager");
        this.sensorManager = sensorManager;
        this.rotationQuaternion = Quaternion.DEFAULT.toArray();
        // Seed value with the bubble and both fractions at the centre 0.5 and zero-degree labels,
        // so collectors get a reading before any sensor event.
        MutableStateFlow<Result<BubbleLevelUiState>> initialFlow = StateFlowKt.MutableStateFlow(new Result.Success<>(new BubbleLevelUiState(0.5f, 0.5f, 0.5f, 0.5f, "X: 0.0\u00B0", "Y: 0.0\u00B0")));
        this.mutableState = initialFlow;
        this.state = FlowKt.asStateFlow(initialFlow);
    }

    /**
     * Runs from the sensor callbacks; shared arrays are read or written only inside lock, and the
     * math below works on cloned snapshots.
     */
    public static final void processSensorEvent(SensorLevelSource source, SensorEvent event) {
        float[] clone;
        float[] rotation;
        synchronized (source.lock) {
            source.smoothedValues[0] = source.filters.get(0).filter(event.values[0]);
            source.smoothedValues[1] = source.filters.get(1).filter(event.values[1]);
            source.smoothedValues[2] = source.filters.get(2).filter(event.values[2]);
        }
        synchronized (source.lock) {
            // Copying keeps another callback's later writes from changing the values
            // mid-calculation.
            clone = source.smoothedValues.clone();
        }
        // Each tilt is the angle of one component against the magnitude of the other two. Lying
        // flat, (0, 0, 9.81) gives 0 for both; (9.81, 0, 0) gives atan2(9.81, 0) = 90 degrees for
        // X. The Y angle is negated.
        float ySquared = clone[1] * clone[1];
        float tiltAngleX = MathUtils.toDegrees((float) Math.atan2(clone[0], (float) Math.sqrt(clone[2] * clone[2] + ySquared)));
        float xSquared = clone[0] * clone[0];
        float tiltAngleY = -MathUtils.toDegrees((float) Math.atan2(clone[1], (float) Math.sqrt(clone[2] * clone[2] + xSquared)));
        synchronized (source.lock) {
            RotationUtils.eulerToQuaternion(new float[]{tiltAngleX, tiltAngleY, 0.0f}, source.rotationQuaternion);
        }
        synchronized (source.lock) {
            rotation = source.rotationQuaternion.clone();
        }
        // The formulas below use components[3] as the scalar part and components 0 to 2 as x, y,
        // z.
        Quaternion quaternion = new Quaternion(rotation[0], rotation[1], rotation[2], rotation[3]);
        // Convert the quaternion back to Euler angles in degrees
        float[] angles = new float[3];
        float[] q = quaternion.components;
        float wz = q[3] * q[2];
        float yawNumerator = (q[0] * q[1] + wz) * 2;
        float yy = q[1] * q[1];
        float yaw = (float) Math.atan2(yawNumerator, 1 - (q[2] * q[2] + yy) * 2);
        float sinPitch = (q[3] * q[1] - q[2] * q[0]) * 2;
        // Rounding can push sinPitch slightly past plus or minus 1, where asin gives NaN, so it is
        // clamped to plus or minus pi/2.
        float pitch = (float) (Math.abs(sinPitch) >= 1.0f ? Math.copySign(1.5707963267948966d, sinPitch) : Math.asin(sinPitch));
        float wx = q[3] * q[0];
        float rollNumerator = (q[1] * q[2] + wx) * 2;
        float xx = q[0] * q[0];
        angles[0] = MathUtils.toDegrees((float) Math.atan2(rollNumerator, 1 - (q[1] * q[1] + xx) * 2));
        angles[1] = MathUtils.toDegrees(pitch);
        angles[2] = MathUtils.toDegrees(yaw);
        float angleX = angles[0];
        float angleY = angles[1];
        // Roll angles outside plus or minus 90 are folded back: 120 becomes 60, and -120 becomes
        // -(180 - 120) = -60.
        if (!(-90.0f <= angleX && angleX <= 90.0f)) {
            if (angleX > 90.0f) {
                angleX = 180 - angleX;
            } else {
                angleX = -(180 + angleX);
            }
        }
        // The angle of the tilt vector is shifted by 180 into 0..360. For example, angleX 10 with
        // angleY 0 gives atan2(0, 10) = 0, so direction is 180.
        float direction = MathUtils.toDegrees((float) Math.atan2(angleY, angleX)) + 180;
        float fractionX;
        // Angles from -30 to 30 map linearly onto 0..1, and larger angles saturate. For example, 0
        // gives 0.5, 10 gives (30 + 90) / 180 = 0.667 and 30 gives 1. A value matching no range,
        // such as NaN, falls back to 0.5.
        if (-90.0f <= angleX && angleX <= -30.0f) {
            fractionX = 0.0f;
        } else if (-30.0f <= angleX && angleX <= 30.0f) {
            fractionX = (angleX * 3.0f + 90) / 180.0f;
        } else if (30.0f <= angleX && angleX <= 90.0f) {
            fractionX = 1.0f;
        } else {
            fractionX = 0.5f;
        }
        float fractionY;
        // Same mapping as fractionX, applied to angleY.
        if (-90.0f <= angleY && angleY <= -30.0f) {
            fractionY = 0.0f;
        } else if (-30.0f <= angleY && angleY <= 30.0f) {
            fractionY = (3.0f * angleY + 90) / 180.0f;
        } else if (30.0f <= angleY && angleY <= 90.0f) {
            fractionY = 1.0f;
        } else {
            fractionY = 0.5f;
        }
        float bubbleX;
        float bubbleY;
        // Keep the bubble inside the circle of radius 0.47 around the center
        if (((float) Math.pow(fractionX - 0.5f, 2)) + ((float) Math.pow(fractionY - 0.5f, 2)) > Math.pow(0.47d, 2)) {
            if (0.0f <= direction && direction <= 90.0f) {
                bubbleX = 0.5f - Math.abs((float) MathUtils.cosDegrees(direction)) * 0.47f;
                bubbleY = 0.5f - Math.abs((float) MathUtils.sinDegrees(direction)) * 0.47f;
            } else if (270.0f <= direction && direction <= 360.0f) {
                bubbleX = 0.5f - Math.abs((float) MathUtils.cosDegrees(direction)) * 0.47f;
                bubbleY = Math.abs((float) MathUtils.sinDegrees(direction)) * 0.47f + 0.5f;
            } else if (!(180.0f <= direction && direction <= 270.0f)) {
                bubbleX = Math.abs((float) MathUtils.cosDegrees(direction)) * 0.47f + 0.5f;
                bubbleY = 0.5f - Math.abs((float) MathUtils.sinDegrees(direction)) * 0.47f;
            } else {
                bubbleX = Math.abs((float) MathUtils.cosDegrees(direction)) * 0.47f + 0.5f;
                bubbleY = Math.abs((float) MathUtils.sinDegrees(direction)) * 0.47f + 0.5f;
            }
        } else {
            bubbleX = fractionX;
            bubbleY = fractionY;
        }
        float absX = Math.abs(angleX);
        // Labels show the unsigned angle to one decimal, rounded half-even from the float's
        // decimal string: 3.25 gives 3.2, 3.35 gives 3.4, -5 gives 5.0.
        String xDisplayText = "X: " + new BigDecimal(String.valueOf(absX)).setScale(1, RoundingMode.HALF_EVEN).toPlainString() + "\u00b0";
        float absY = Math.abs(angleY);
        String yDisplayText = "Y: " + new BigDecimal(String.valueOf(absY)).setScale(1, RoundingMode.HALF_EVEN).toPlainString() + "\u00b0";
        source.mutableState.setValue(new Result.Success<>(new BubbleLevelUiState(bubbleX, bubbleY, fractionX, fractionY, xDisplayText, yDisplayText)));
    }

    /**
     * True only when the manager returns a non-null, non-empty list for that type.
     */
    public final boolean hasSensor(int type) {
        List<Sensor> sensorList = this.sensorManager.getSensorList(type);
        return sensorList != null && !sensorList.isEmpty();
    }

    @Override
    public Object start(Continuation<? super Unit> continuation) {
        Sensor sensor;
        // Prefer the gravity sensor, fall back to the accelerometer
        boolean hasSensor = hasSensor(Sensor.TYPE_GRAVITY);
        if (hasSensor) {
            sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        } else {
            sensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        // The fastest rate is asked for; the listener's own 16 ms throttle limits processing.
        this.sensorManager.registerListener(hasSensor ? this.gravityListener : this.accelerometerListener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
        return Unit.INSTANCE;
    }

    @Override
    public Object stop(Continuation<? super Unit> continuation) {
        // Re-querying picks the same listener start registered as long as the sensor list has not
        // changed in between.
        if (hasSensor(Sensor.TYPE_GRAVITY)) {
            this.sensorManager.unregisterListener(this.gravityListener);
        } else {
            this.sensorManager.unregisterListener(this.accelerometerListener);
        }
        return Unit.INSTANCE;
    }

    @Override
    public StateFlow<Result<BubbleLevelUiState>> getLevelState() {
        return this.state;
    }
}
