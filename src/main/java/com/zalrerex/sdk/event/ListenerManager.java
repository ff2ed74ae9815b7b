/*
 * Process-wide registry mapping int keys to listeners of any type; callers must cast what
 * getListener returns. Setting the same key again replaces the old listener. release empties the
 * registry but keeps the singleton instance.
 */
package com.zalrerex.sdk.event;

import android.util.SparseArray;

/**
 * 按编号保存 SDK 使用者设置的监听
 */
public class ListenerManager {
    private static ListenerManager instance;
    private final SparseArray<Object> listeners = new SparseArray<>();

    public static synchronized ListenerManager getInstance() {
        if (instance == null) {
            instance = new ListenerManager();
        }
        return instance;
    }

    public void setListener(int key, Object listener) {
        listeners.put(key, listener);
    }

    public Object getListener(int key) {
        return listeners.get(key);
    }

    public boolean isContainsListener(int key) {
        // A key stored with a null listener counts as absent here.
        return listeners.get(key) != null;
    }

    public void release() {
        listeners.clear();
    }
}
