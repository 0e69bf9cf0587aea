package com.ixvalix.movie.data.api;

/**
 * The request groups of this package under the names callers reach them by (DataApi.X): each
 * nested class is the top-level class of the same name, whose static calls it hands on.
 */
public class DataApi {
    /**
     * These subclasses add nothing. Static calls such as DataApi.SessionManager.x() resolve to the
     * parent class's static methods.
     */
    public static class SessionManager extends com.ixvalix.movie.data.api.SessionManager {
    }

    public static class UploadTokenApi extends com.ixvalix.movie.data.api.UploadTokenApi {
    }

    public static class UserApi extends com.ixvalix.movie.data.api.UserApi {
    }

    public static class MovieSheetApi extends com.ixvalix.movie.data.api.MovieSheetApi {
    }

    public static class RecmdCategoryApi extends com.ixvalix.movie.data.api.RecmdCategoryApi {
    }

    public static class ResourceChartsApi extends com.ixvalix.movie.data.api.ResourceChartsApi {
    }
}
