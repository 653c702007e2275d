/*
 * Forwards each broadcast to onReceived together with a Message obtained from the platform pool.
 */
package com.rensavia.org.base.circle.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

public abstract class CcBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        onReceived(context, intent, Message.obtain());
    }

    public abstract void onReceived(Context context, Intent intent, Message msg);
}
