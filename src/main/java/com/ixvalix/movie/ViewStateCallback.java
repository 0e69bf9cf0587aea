/*
 * View side of a presenter T, showing loading, error, empty or content; setState and setFlags
 * order their flags oppositely.
 */
package com.ixvalix.movie;

public interface ViewStateCallback<T> {

    void setState(boolean isEmpty, boolean isEnd);

    void showLoading();

    void hideLoading();

    void showError();

    void showEmpty();

    void showContent();

    void setPresenter(T presenter);

    void setLoading(boolean isLoading);

    void setFlags(boolean isEnd, boolean isEmpty);

}
