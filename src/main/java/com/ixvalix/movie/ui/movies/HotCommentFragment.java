/*
 * MovieCommentFragment variant with its own page name that answers false to
 * isInsertAtScrollPosition.
 */
package com.ixvalix.movie.ui.movies;

public class HotCommentFragment extends MovieCommentFragment {


    @Override
    protected String getPageName() {
        return "CommentHotFragment";
    }

    @Override
    public boolean isInsertAtScrollPosition() {
        return false;
    }
}
