package com.ixvalix.movie.ui.listener;

/**
 * A page of the found screen is loaded again by FoundFragment.loadData.
 */
public interface ToggleCallback {
    void onToggle(boolean isReNew);
}
