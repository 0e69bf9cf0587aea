/*
 * Uploads a path that does not exist through the UploadManager singleton. It expects exactly one
 * onQueued and one onFailure, both carrying the path and key, and no success. Because the two
 * callbacks can arrive in either order, the events are sorted before comparison.
 */
package com.ixvalix.movie.baseservice.upload;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {

    @Test
    public void failedUploadIsQueuedThenReportedAsFailure() throws Exception {
        // Callbacks can come from threads other than the test's, so the list is synchronized.
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        // Only queued, success and failure are recorded; progress is ignored.
        UploadCallback callback = new UploadCallback() {
            @Override
            public void onQueued(String filePath, String key) {
                events.add("queued " + filePath + " " + key);
            }

            @Override
            public void onProgress(String filePath, String key, float progress) {
            }

            @Override
            public void onSuccess(String fileHash, String fileKey, String filePath, JSONObject response) {
                events.add("success");
            }

            @Override
            public void onFailure(String filePath, String key) {
                events.add("failure " + filePath + " " + key);
            }
        };

        // A file that does not exist fails in the SDK before any request is made.
        UploadManager.getInstance().upload(callback, "/no/such/file.jpg", "avatar/1.jpg", "token-1");
        // Polls up to 100 times at 50 ms, about 5 s, until both events are in, idling the main
        // looper so callbacks posted there run.
        for (int i = 0; i < 100 && events.size() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // onQueued runs on the pool thread, so it may come before or after the failure.
        Collections.sort(events);
        // After sorting, "failure" comes before "queued" alphabetically, so the expected string is
        // fixed whatever the arrival order was.
        assertEquals("[failure /no/such/file.jpg avatar/1.jpg, queued /no/such/file.jpg avatar/1.jpg]", events.toString());
    }
}
