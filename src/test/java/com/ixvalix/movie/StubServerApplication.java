package com.ixvalix.movie;

import com.ixvalix.stubserver.StubApiServer;

import java.io.IOException;

/**
 * The app's own MovieApplication, with the stand-in API server started and the host setting
 * pointed at it before the app reads it in onCreate. For the start and the tests that go
 * through the API: @Config(application = StubServerApplication.class), StubApiServer.stop() after.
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
        super.onCreate();
    }
}
