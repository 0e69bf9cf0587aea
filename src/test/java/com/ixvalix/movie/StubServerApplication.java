package com.ixvalix.movie;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixvalix.stubserver.StubApiServer;

import java.io.IOException;

/**
 * The app's own MovieApplication, with the stand-in API server started and the host setting
 * pointed at it before the app reads it in onCreate, on a device whose Wi-Fi is connected. For
 * the start and the tests that go through the API: @Config(application =
 * StubServerApplication.class), StubApiServer.stop() after.
 */
public class StubServerApplication extends MovieApplication {

    @Override
    public void onCreate() {
        try {
            StubApiServer.start(Integer.getInteger("stubserver.port", 0));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ServerConfig.saveHost(this, StubApiServer.host());
        NetworkInfo wifi = new NetworkInfo(ConnectivityManager.TYPE_WIFI, 0, "WIFI", "");
        wifi.setDetailedState(NetworkInfo.DetailedState.CONNECTED, null, null);
        shadowOf((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        super.onCreate();
    }
}
