/*
 * Saves a host, reloads it, and checks that each base URL is built as a fixed prefix, then the
 * host with its port, then a fixed path. It also checks that saving an empty host keeps the stored
 * one.
 */
package com.ixvalix.movie;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {

    @Test
    public void baseUrlsFollowTheSavedHost() {
        Application app = RuntimeEnvironment.getApplication();
        ServerConfig.saveHost(app, "movie.test:8080");
        // Clearing the in-memory field makes loadHost read the saved value back rather than keep
        // what saveHost may have set.
        ServerConfig.host = null;
        ServerConfig.loadHost(app);
        assertEquals("http://dsapp.movie.test:8080/dsmovieapi/", ServerConfig.getApiBaseUrl());
        assertEquals("http://cdnapp.movie.test:8080/dsmovieapi/", ServerConfig.getCdnApiBaseUrl());
        assertEquals("http://srapi.movie.test:8080/srapi/", ServerConfig.getSrApiBaseUrl());
        // The overload with an explicit host uses that host and ignores the saved one.
        assertEquals("http://dsapp.other.test/dsmovieapi/", ServerConfig.getApiBaseUrl("other.test"));

        // an empty host leaves the saved one in place
        ServerConfig.saveHost(app, "");
        ServerConfig.loadHost(app);
        assertEquals("movie.test:8080", ServerConfig.host);
    }
}
