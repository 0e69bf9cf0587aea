/*
 * Adds no requests of its own; it only binds the shared manager through RequestTracker.
 */
package com.ixvalix.movie.data.manager;

public class SecondaryManager extends RequestTracker {

    public SecondaryManager(MovieDataManager manager) {
        super(manager);
    }
}
