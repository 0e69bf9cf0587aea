package com.ixvalix.movie;

import android.app.Activity;
import android.app.Application;

import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.common.utils.Logger;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.util.LocationHelper;
import com.ixvalix.movie.util.PopupController;
import com.ixvalix.push.PushDispatcher;

/**
 * The app's Application. It starts what every screen relies on (device info, host, push, data
 * manager and the signed-in user's local data) and holds the running main screen, which
 * MainActivity sets on create and clears on destroy.
 */
public class MovieApplication extends Application {

    public interface ReadyCallback {
        void onReady();
    }

    /**
     * The running main screen, or null before MainActivity's first create, after its destroy and
     * after exitApp. Callers of the getters must handle null.
     */
    private Activity currentActivity;

    @Override
    public void onCreate() {
        // Must run first, before any setup below that relies on the Application being fully
        // created.
        super.onCreate();
        DeviceInfo.init(this);
        Logger.setLogDir(AppStorage.StoragePaths.loggerDir);
        ServerConfig.loadHost(this);
        // The push channel comes first: the data manager's account code reads it through
        // PushDispatcher.peekInstance().
        PushDispatcher.getInstance(this).init();
        MovieDataManager.init(this);
        // Launch counters the feed and the pop-ups read; once per process.
        PopupController.initCounters(this);
        // Binds the local store to the loaded account (visitor or signed-in user).
        MovieDataManager.getInstance().getDataStoreManager().onAppStopped();
        MovieDataManager.getInstance().loadSensitiveWords();
        // DeviceInfo's province and city follow the device's position once it is known.
        new LocationHelper(this).start();
    }

    /**
     * The start work is done in onCreate, before any activity exists; the callback is posted to
     * the main thread, so it runs after the caller's current method has returned.
     */
    public void runWhenReady(final ReadyCallback callback) {
        // Posted even when already on the main thread, so onReady never runs inside this call. A
        // null callback fails only later, when the post runs.
        ThreadUtil.postToMain(new Runnable() {
            @Override
            public void run() {
                callback.onReady();
            }
        });
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        // Overwrites without checking, so the last caller wins.
        currentActivity = activity;
    }

    public void clearCurrentActivity() {
        // Clears whatever is held, even if another activity set itself after the caller.
        currentActivity = null;
    }

    /**
     * The main screen is the activity MainActivity registers as current.
     */
    public Activity getMainActivity() {
        // Same field as getCurrentActivity, so it is null whenever no main screen is registered.
        return currentActivity;
    }

    public void exitApp() {
        currentActivity = null;
        // Ends the process at once, so no activity's onDestroy or other lifecycle callback runs
        // after this.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
