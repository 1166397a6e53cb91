// Stand-in for com.google.firebase.analytics.FirebaseAnalytics: local only. Events and user
// properties are written to the app log; nothing is sent anywhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import unnamed.Logger2;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public final void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder(name);
        if (params != null) {
            text.append(" {");
            boolean first = true;
            for (String key : params.keySet()) {
                if (!first) text.append(", ");
                first = false;
                text.append(key).append('=').append(params.get(key));
            }
            text.append('}');
        }
        Logger2.d("analytics : event " + text);
    }

    public final void setUserProperty(String name, String value) {
        Logger2.d("analytics : " + name + " = " + value);
    }
}
