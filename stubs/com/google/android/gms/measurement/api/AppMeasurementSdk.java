// Declarations only: stands for the measurement SDK API object (a = obfuscated registerOnMeasurementEventListener).
package com.google.android.gms.measurement.api;

public class AppMeasurementSdk {
    public void a(Object listener) {
        throw new UnsupportedOperationException();
    }
}
