/*
 * Reads the app's version name and shuts the app down, reaching the running Application and its
 * list of live activities through UtilsApp.
 */
package com.jalmedor.utilslibrary;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.ArrayList;

public class AppUtils {

    public static String getAppVersionName() {
        Application app = UtilsApp.get();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string stands for a version that could not be read.
            return "";
        }
    }

    /** Finishes every live activity of the app, then ends the process. */
    public static void exitApp() {
        // Called so that activity tracking is registered for the current Application; the returned
        // value is not needed.
        UtilsApp.get();
        // A copy is iterated so that removals from ACTIVITIES by the destroy callback cannot
        // disturb the loop.
        for (Activity activity : new ArrayList<>(UtilsApp.ACTIVITIES)) {
            activity.finish();
        }
        Process.killProcess(Process.myPid());
    }
}
