/*
 * Starts MyNewIntentService for every broadcast it receives, without reading the intent's action
 * or extras.
 */
package com.brivatro.sadri.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, MyNewIntentService.class));
    }
}
