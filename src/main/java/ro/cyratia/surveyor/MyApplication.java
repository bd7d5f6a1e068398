/*
 * Stores the application context in a static field during onCreate, and getAppContext returns null
 * until onCreate has run.
 */
package ro.cyratia.surveyor;

import android.app.Application;

public class MyApplication extends Application {

    private static Application context;

    public void onCreate() {
        super.onCreate();
        context = (Application) getApplicationContext();
    }

    public static Application getAppContext() {
        return context;
    }
}
