// Declarations only: stands for the measurement SDK API object.
package com.google.android.gms.measurement.api;

public class AppMeasurementSdk {
    public void registerOnMeasurementEventListener(Object listener) {
        // Throws, while the SDK's method registers the event listener.
        throw new UnsupportedOperationException();
    }
}
