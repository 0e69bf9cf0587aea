/*
 * Receives ImageQueryTask results or progress, keyed by the task's queryType.
 */
package com.ixvalix.movie.ui2.ablum;

import java.util.List;

public interface LoadListener {
    void onImagesLoaded(int i, List<AlbumPhoto> list);

    void onProgress(int i);
}
