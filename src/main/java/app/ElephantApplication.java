/*
 * Publishes the running Application as a static instance and hands it to the AVOSCloud SDK when
 * the process starts.
 */
package app;

import android.app.Application;

/**
 * Keeps the application context for the singletons that have none of their own (SESSION,
 * AppDataCenter).
 */
public class ElephantApplication extends Application {
    private static ElephantApplication instance;

    public static ElephantApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is null until this line runs, so getInstance callers get null before
        // Application.onCreate.
        instance = this;
        com.avos.avoscloud.AVOSCloud.applicationContext = this;
    }
}
