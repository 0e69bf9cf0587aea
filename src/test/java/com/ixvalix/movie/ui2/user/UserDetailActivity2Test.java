/*
 * Checks that the user page, created with no extras naming a user, finishes itself: create() runs
 * only onCreate, so isFinishing must already be true from there.
 */
package com.ixvalix.movie.ui2.user;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserDetailActivity2Test {

    @Test
    public void aUserPageOpenedWithoutAUserClosesAtOnce() {
        UserDetailActivity2 activity = Robolectric.buildActivity(UserDetailActivity2.class).create().get();
        assertTrue(activity.isFinishing());
    }
}
