/*
 * Keeps the application object reachable statically, and with it the single progress listener that
 * the save service reads at each step. Setting a new listener replaces the old one, and setting
 * null stops delivery.
 */
package com.elnerex.videoeditor.Util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.editorkit.app.common.ProgressListener;

/**
 * The application. It holds the screen that listens to the progress of a video save.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public boolean fromProgress;

    private ProgressListener progressListener;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned when the process creates its application; until then getInstance returns null.
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /** The listener set now, or null when no screen listens. */
    public ProgressListener getProgressListener() {
        return progressListener;
    }

    /** Whether the ActivityManager lists the given service as running. */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the fully qualified class name is compared; the package of each running
        // ComponentName is not.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
