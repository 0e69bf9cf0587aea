package com.ixvalix.movie.ui2.home.listener;

/**
 * Handed to feed holders for their inner clicks; it carries no calls of its own.
 */
public interface FeedItemMarker {
}
