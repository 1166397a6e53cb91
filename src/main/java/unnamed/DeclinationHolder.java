/*
 * Turns accelerometer, pressure and rotation-vector events into readings on the shared TrackStats
 * and runs onChange after each event it handles. The constructor looks up the three default
 * sensors once and records on stats which of them exist. onSensorChanged picks a branch by sensor
 * type. The accelerometer branch keeps a low-pass gravity vector in this object, and pitch and
 * roll are read from it. The pressure branch keeps its last altitude and time here, so the climb
 * rate is worked out across calls.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * The sensors behind the instrument tiles. The accelerometer (fast) gives the G load and, through
 * its slowly filtered vector, heel and trim; the barometer (slow) gives pressure, pressure
 * altitude and the barometric climb rate; the rotation vector (optional) gives the compass
 * heading, made true with the magnetic declination that the position updates refresh. Each new
 * value is written to the TrackStats and reported through onChange.
 */
public final class DeclinationHolder implements SensorEventListener {
    public final TrackStats stats;
    public final Runnable onChange;
    public final SensorManager sensorManager;
    public final Sensor fastSensor;
    public final Sensor slowSensor;
    public final Sensor optionalSensor;
    public boolean listening;
    // The last pressure altitude and its time, for the climb rate.
    public float lastValue = Float.NaN;
    public long lastTimestamp;
    /**
     * Degrees added to the magnetic azimuth to give the heading written to compassHeading.
     */
    public float declination;
    // The gravity direction, filtered from the accelerometer.
    public final float[] vector = new float[3];
    /**
     * False until the first accelerometer sample, which is copied into vector unfiltered.
     */
    public boolean ready;
    /**
     * Zero offsets for pitch and roll, subtracted only while levelSet is true.
     */
    public float levelAngle;
    public float levelRoll;
    public boolean levelSet;
    public final float[] rotation = new float[9];
    public final float[] orientation = new float[3];

    public DeclinationHolder(Context context, TrackStats stats, Runnable onChange) {
        this.stats = stats;
        this.onChange = onChange;
        SensorManager manager = context.getSystemService(SensorManager.class);
        this.sensorManager = manager;
        // With no SensorManager, all three sensors stay null and every has-flag on stats is false.
        this.fastSensor = manager != null ? manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : null;
        this.slowSensor = manager != null ? manager.getDefaultSensor(Sensor.TYPE_PRESSURE) : null;
        this.optionalSensor = manager != null ? manager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) : null;
        stats.hasMotionSensor = this.fastSensor != null;
        stats.hasBarometer = this.slowSensor != null;
        stats.hasCompass = this.optionalSensor != null;
        stats.useOptionalSensor = this.optionalSensor != null;
    }

    /** The fore-and-aft angle of the device in degrees, from the gravity direction. */
    public float currentAngle() {
        float[] v = this.vector;
        // Angle of the x axis against the plane of y and z: a device lying flat (x = 0) gives 0,
        // and x = g with y = z = 0 gives 90.
        return (float) Math.toDegrees(Math.atan2(v[0], Math.sqrt(v[1] * v[1] + v[2] * v[2])));
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        TrackStats stats = this.stats;
        float[] values = event.values;
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER: {
                // Acceleration magnitude in units of standard gravity: at rest about 9.81 m/s²
                // gives 1.0, and free fall gives near 0.
                float g = (float) (Math.sqrt(values[0] * values[0] + values[1] * values[1] + values[2] * values[2]) / SensorManager.GRAVITY_EARTH);
                stats.gLoad = g;
                // A NaN max or min is replaced by the first reading, and later readings only widen
                // the range.
                stats.gLoadMax = Float.isNaN(stats.gLoadMax) ? g : Math.max(stats.gLoadMax, g);
                stats.gLoadMin = Float.isNaN(stats.gLoadMin) ? g : Math.min(stats.gLoadMin, g);
                float[] v = this.vector;
                for (int i = 0; i < 3; i++) {
                    // Exponential filter with factor 0.1: with v = 0 and a reading of 10, v
                    // becomes 1.0. The first sample seeds v directly, so it does not start from
                    // zero.
                    v[i] = this.ready ? v[i] + 0.1f * (values[i] - v[i]) : values[i];
                }
                this.ready = true;
                // Roll from the y and z gravity components, made relative to the level reference
                // once one is set.
                stats.roll = (float) Math.toDegrees(Math.atan2(v[1], v[2])) - (this.levelSet ? this.levelRoll : 0.0f);
                stats.pitch = currentAngle() - (this.levelSet ? this.levelAngle : 0.0f);
                break;
            }
            case Sensor.TYPE_PRESSURE: {
                float pressure = values[0];
                // Altitude against the standard sea-level pressure, so it is pressure altitude and
                // not true altitude.
                float altitude = SensorManager.getAltitude(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, pressure);
                stats.pressure = pressure;
                stats.pressureAltitude = altitude;
                long now = SystemClock.elapsedRealtime();
                // The first reading only seeds the baseline, because a rate needs two points.
                if (this.lastTimestamp == 0L || Float.isNaN(this.lastValue)) {
                    this.lastValue = altitude;
                    this.lastTimestamp = now;
                } else if (now - this.lastTimestamp >= 1000L) {
                    float rate = (altitude - this.lastValue) / ((now - this.lastTimestamp) / 1000.0f);
                    // The barometer value is smoothed quickly for the climb readouts, and slowly for
                    // the climb rate in m/h.
                    stats.baroVerticalSpeed = Float.isNaN(stats.baroVerticalSpeed) ? rate : stats.baroVerticalSpeed + 0.3f * (rate - stats.baroVerticalSpeed);
                    // The same rate with a slower factor of 0.05, seeded the same way from NaN.
                    stats.gyroTurnRate = Float.isNaN(stats.gyroTurnRate) ? rate : stats.gyroTurnRate + 0.05f * (rate - stats.gyroTurnRate);
                    // The baseline moves only when a rate was computed, so each rate spans at
                    // least one second.
                    this.lastValue = altitude;
                    this.lastTimestamp = now;
                }
                break;
            }
            case Sensor.TYPE_ROTATION_VECTOR: {
                SensorManager.getRotationMatrixFromVector(this.rotation, values);
                SensorManager.getOrientation(this.rotation, this.orientation);
                // orientation[0] is the azimuth in radians from -π to π, so the sum can fall
                // outside 0–360.
                float heading = (float) Math.toDegrees(this.orientation[0]) + this.declination;
                // Wraps into [0, 360): -10 gives 350, and 370 gives 10.
                stats.compassHeading = (heading % 360.0f + 360.0f) % 360.0f;
                break;
            }
            default:
                // Unknown sensor types return before onChange, so listeners run only after a stats
                // update.
                return;
        }
        this.onChange.run();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
