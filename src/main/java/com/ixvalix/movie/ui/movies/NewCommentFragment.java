/*
 * MovieCommentFragment variant that changes nothing but its page name.
 */
package com.ixvalix.movie.ui.movies;

public class NewCommentFragment extends MovieCommentFragment {
    @Override
    protected String getPageName() {
        return "CommentNewFragment";
    }
}
