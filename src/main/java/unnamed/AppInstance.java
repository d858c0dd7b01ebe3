/*
 * Keeps the one Application object in a static field for code that has no context.
 */
package unnamed;

import android.app.Application;

/**
 * The application, reachable from code that has no context of its own.
 */
public class AppInstance extends Application {
    private static AppInstance instance;

    /**
     * Returns null until the system has run onCreate, which happens before any activity or service
     * is created.
     */
    public static AppInstance getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
