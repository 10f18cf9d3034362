/*
 * A process-wide singleton listens to the accelerometer and calls the listener on strong motion.
 * The calls must go register, then start. stop pauses events, while release drops both the
 * listener and the SensorManager, so register must run again before start does anything.
 */
package com.quaralia.core.util.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇：加速度超过阈值时通知监听者，两次通知至少间隔1秒
 */
public class ShakeManager implements SensorEventListener {
    private static final float THRESHOLD = 15f;
    private static final long INTERVAL = 1000;
    private static ShakeManager instance;

    private SensorManager sensorManager;
    private OnShakeListener listener;
    private long lastShakeTime;

    public static synchronized ShakeManager getInstance() {
        if (instance == null) {
            instance = new ShakeManager();
        }
        return instance;
    }

    public void register(Context context) {
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (sensorManager != null) {
            // Unregistering first keeps repeated start calls from registering this listener twice.
            sensorManager.unregisterListener(this);
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public void release() {
        stop();
        listener = null;
        sensorManager = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Subtracting gravity makes a device at rest read about 0. A reading of magnitude 26 gives
        // about 16.2, which is above the threshold of 15.
        double force = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        long now = System.currentTimeMillis();
        // lastShakeTime starts at 0, so the first strong reading always passes the interval check.
        // It is updated only when a listener is set.
        if (force > THRESHOLD && now - lastShakeTime > INTERVAL && listener != null) {
            lastShakeTime = now;
            listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
