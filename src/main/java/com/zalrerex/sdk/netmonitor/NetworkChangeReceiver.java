/*
 * Keeps one shared receiver for connectivity-change broadcasts and a static list of listeners.
 * register creates the receiver on first use and registers it on the application context. Each
 * broadcast reads the status from NetMonitor, stores it, and passes it to every non-null listener
 * in list order. reset drops the listeners and the receiver and zeroes the stored status.
 */
package com.zalrerex.sdk.netmonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zalrerex.sdk.netmonitor.listener.NetworkChangeListener;
import com.zalrerex.utils.NetMonitor;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络变化的监听接收器
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private static List<NetworkChangeListener> listeners = new ArrayList<>();
    private static NetworkChangeReceiver instance;
    private static int connectivityStatus;

    public static void clearListeners() {
        NetworkChangeReceiver.listeners.clear();
    }

    public static void register(Context ctx) {
        if (null == ctx) return;
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        if (null == instance) {
            instance = new NetworkChangeReceiver();
        }
        // The same instance is reused on each call, so unregister can remove the one that was
        // registered.
        ctx.getApplicationContext().registerReceiver(instance, filter);
    }

    public static void addListener(NetworkChangeListener listener) {
        listeners.add(listener);
    }

    public static void reset() {
        listeners.clear();
        // After this, unregister returns early until register creates a new instance.
        instance = null;
        connectivityStatus = 0;
    }

    public static void unregister(Context ctx) {
        if (null == instance || null == ctx) return;
        ctx.getApplicationContext().unregisterReceiver(instance);
    }

    public static void removeListener(NetworkChangeListener listener) {
        if (listeners != null) {
            NetworkChangeReceiver.listeners.remove(listener);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        connectivityStatus = NetMonitor.getConnectivityStatus(context);
        notifyListeners();
    }

    private void notifyListeners() {
        for (NetworkChangeListener listener : listeners) {
            // addListener accepts null, so null entries are skipped here.
            if (null == listener) continue;
            listener.onNetworkChanged(connectivityStatus);
        }
    }
}
