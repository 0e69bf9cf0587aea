package com.ixvalix.movie.data.manager;

/**
 * The recommendation data manager under the name the screens know it by (getUserManager(), and
 * UserManager.UpdateListener for its update listeners).
 */
public class UserManager extends RecommendDataManager {
    public UserManager(MovieDataManager manager) {
        // All behaviour, including the update listeners, comes from RecommendDataManager; this
        // subclass only adds the name.
        super(manager);
    }
}
