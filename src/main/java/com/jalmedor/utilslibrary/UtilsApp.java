/*
 * Gives the rest of the library the running Application by calling
 * ActivityThread.currentApplication through reflection, caching the Method after its first lookup.
 * On each get it also checks whether this Application is not yet tracked. If so, it clears
 * ACTIVITIES and registers lifecycle callbacks that add each created activity and remove each
 * destroyed one. ACTIVITIES therefore only fills once some caller has invoked get, and only with
 * activities created after that call.
 */
package com.jalmedor.utilslibrary;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the running Application without an init call (ActivityThread.currentApplication()) and, on
 * first use, starts tracking its live activities.
 */
final class UtilsApp {

    /**
     * Kept in creation order and changed only by the lifecycle callbacks; AppUtils.exitApp copies
     * it before finishing the activities.
     */
    static final List<Activity> ACTIVITIES = new ArrayList<>();
    private static Method currentApplication;
    /**
     * Compared by identity, so repeated get calls on the same Application register no further
     * callbacks.
     */
    private static Application tracked;

    private UtilsApp() {
    }

    static synchronized Application get() {
        Application app;
        try {
            if (currentApplication == null) {
                currentApplication = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
            }
            app = (Application) currentApplication.invoke(null);
        } catch (Exception e) {
            // Any reflection failure becomes an IllegalStateException, while a null result is
            // returned as null without one.
            throw new IllegalStateException("no running Application", e);
        }
        // When the running Application is a new one, tracking starts over with it.
        if (app != null && app != tracked) {
            tracked = app;
            // Activities recorded for a previous Application are dropped before tracking the new
            // one.
            ACTIVITIES.clear();
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    ACTIVITIES.add(activity);
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    ACTIVITIES.remove(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }
            });
        }
        return app;
    }
}
