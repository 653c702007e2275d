/*
 * Process-wide setup and shared services. onCreate stores the instance for static access,
 * initialises storage and utility singletons, and hooks lifecycle callbacks that keep
 * CcActivityStack ordered by most recent resume. The database helper and location service are
 * created on first request and then reused.
 */
package com.rensavia.org.base.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.evvivo.samples.test.DBCaseManager;
import com.rensavia.org.base.circle.app.CcActivityStack;
import com.rensavia.org.base.circle.util.CcFileUtil;
import com.rensavia.org.base.commom.CommomUtil;
import com.rensavia.org.base.location.LocationService;

import io.paperdb.Paper;

public class CirCleApplication extends Application {

    /**
     * Set in onCreate; getIns returns null before the Application is created.
     */
    private static CirCleApplication ins;

    public String walkStep = "0";
    private DBCaseManager dbManager;
    private LocationService locationService;

    public static CirCleApplication getIns() {
        return ins;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ins = this;
        Paper.init(this);
        CommomUtil.init(this);
        CcFileUtil.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                CcActivityStack.create().addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {

                // Removing and re-adding moves the activity to the end of the list, so
                // currentActivity, which scans from the end, returns the last resumed activity
                // that isn't finishing.
                CcActivityStack.create().removeActivity(activity);
                CcActivityStack.create().addActivity(activity);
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

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Keeps the stack free of destroyed activities, including ones that don't extend
                // BaseActivity.
                CcActivityStack.create().removeActivity(activity);
            }
        });
    }

    public DBCaseManager getDbManager() {
        if (dbManager == null) dbManager = new DBCaseManager(this);
        return dbManager;
    }

    public LocationService getLocationService() {
        if (locationService == null) locationService = new LocationService(this);
        return locationService;
    }
}
