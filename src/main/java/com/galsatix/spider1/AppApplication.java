/*
 * Creates the app-open ad manager once per process when the application starts, keeping it in a
 * static field.
 */
package com.galsatix.spider1;

import androidx.multidex.MultiDexApplication;

public class AppApplication extends MultiDexApplication {
    /**
     * Static so other code can reach the manager; it is set in onCreate, so it stays null until
     * the application is created.
     */
    public static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenManager = new AppOpenManager(this);
    }
}
