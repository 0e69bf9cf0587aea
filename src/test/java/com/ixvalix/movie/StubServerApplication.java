package com.ixvalix.movie;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixvalix.stubserver.StubApiServer;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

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
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        super.onCreate();
    }
}
