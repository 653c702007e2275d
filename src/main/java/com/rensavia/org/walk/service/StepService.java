/*
 * Step counting service that activities bind to through StepBinder. On creation it registers for
 * the step counter sensor or, if the device lacks one, the step detector. Each sensor event
 * updates the running step count and pushes it to the single registered callback. START_STICKY
 * asks the system to restart the service after it is killed, and onDestroy unregisters the sensor.
 */
package com.rensavia.org.walk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.IBinder;

public class StepService extends Service implements SensorEventListener {
    private final StepBinder binder = new StepBinder();
    private SensorManager sensorManager;
    /**
     * Only one callback is kept, so a later registration replaces the earlier one.
     */
    private UpdateUiCallBack callback;
    /**
     * -1 means no counter reading has been seen yet. The first counter event sets the baseline.
     */
    private float counterBase = -1;
    private int steps;

    public class StepBinder extends Binder {
        public StepService getService() {
            return StepService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        // The detector is the fallback. If neither sensor exists, nothing is registered and steps
        // stays 0.
        if (sensor == null) sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        if (sensor != null) sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    public void registerCallback(UpdateUiCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The counter reports a running total, so steps is that total minus the first reading. For
        // example, a first value of 1200 then 1235 gives 35.
        if (event.sensor != null && event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            if (counterBase < 0) counterBase = event.values[0];
            steps = (int) (event.values[0] - counterBase);
        } else {
            // Any other event, including a detector event or one with no sensor, is treated as a
            // single step.
            steps++;
        }
        // Called on every event, including the first counter event, which reports 0.
        if (callback != null) callback.updateUi(steps);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        sensorManager.unregisterListener(this);
        super.onDestroy();
    }
}
