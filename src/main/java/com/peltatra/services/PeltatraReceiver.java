/*
 * Declares a broadcast receiver with the public no-argument constructor Android needs to create a
 * receiver declared in the manifest.
 */
package com.peltatra.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PeltatraReceiver extends BroadcastReceiver {
    public PeltatraReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
