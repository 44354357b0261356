package compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class ReceiverCompat {

    private ReceiverCompat() {}

    /**
     * From API 33 a receiver must say whether other apps may reach it. The Bluetooth broadcasts come
     * from the system's Bluetooth app, so the receiver is exported.
     */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        return context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }
}
