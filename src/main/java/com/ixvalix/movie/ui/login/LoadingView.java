/*
 * Contract for showing and hiding a busy indicator.
 */
package com.ixvalix.movie.ui.login;

public interface LoadingView {
    void showLoading();
    void hideLoading();
}
