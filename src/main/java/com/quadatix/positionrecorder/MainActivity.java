/*
 * Launcher activity that starts RecordActivity, reusing any instance already on top, and then
 * finishes itself so it stays off the back stack.
 */
package com.quadatix.positionrecorder;

import android.content.Intent;
import android.os.Bundle;

import unnamed.ActivityHost;

/**
 * Point d'entrée du lanceur : relaie vers RecordActivity.
 */
public class MainActivity extends ActivityHost {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, RecordActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }
}
