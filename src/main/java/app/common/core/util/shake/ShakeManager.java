/*
 * Turns accelerometer readings into shake calls on one listener. The shared instance needs init to
 * get the sensor service before start registers it, and stop unregisters it; lastShakeTime, kept
 * between readings, holds calls at least one second apart.
 */
package app.common.core.util.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the accelerometer and tells the listener about shakes (acceleration beyond
 * SHAKE_THRESHOLD, at most once per SHAKE_INTERVAL ms).
 */
public class ShakeManager implements SensorEventListener {

    /**
     * Compared per axis with the absolute reading in m/s²; gravity alone, about 9.8, stays below
     * it.
     */
    public static final float SHAKE_THRESHOLD = 15f;
    public static final long SHAKE_INTERVAL = 1000;

    public static ShakeManager instance;

    public SensorManager sensorManager;
    public ShakeListener listener;
    public long lastShakeTime;

    public static ShakeManager getInstance() {
        if (instance == null) {
            instance = new ShakeManager();
        }
        return instance;
    }

    public void init(Context context) {
        if (sensorManager == null) {
            // The application context is used because the manager sits in a static instance that
            // outlives any activity; later calls keep the first manager.
            sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        }
    }

    public void setOnShakeListener(ShakeListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (sensorManager != null) {
            // Without init, or on a device with no accelerometer, nothing is registered and no
            // shake is reported.
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = Math.abs(event.values[0]);
        float y = Math.abs(event.values[1]);
        float z = Math.abs(event.values[2]);
        long now = System.currentTimeMillis();
        // Example: x = 16 at 1500 ms after the last shake calls the listener, while the same
        // reading 800 ms after does not. lastShakeTime starts at 0, so the first strong reading
        // counts.
        if ((x > SHAKE_THRESHOLD || y > SHAKE_THRESHOLD || z > SHAKE_THRESHOLD) && now - lastShakeTime > SHAKE_INTERVAL) {
            lastShakeTime = now;
            if (listener != null) {
                listener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
