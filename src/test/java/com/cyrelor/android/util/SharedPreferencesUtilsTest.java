/*
 * Checks the two preference stores that the stored login and settings rest on: typed key/value
 * params, and whole objects kept in serialized form. A param written with setParam reads back
 * equal when read with a default of the same type. deleteParam makes the default come back. A list
 * saved with setObjectToShare reads back equal, and saving null under the same key makes the next
 * read return null.
 */
package com.cyrelor.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Rule;
import org.junit.rules.TestRule;
import com.cyrelor.android.AppSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The stored login and settings rest on these two stores. */
@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilsTest {

    /**
     * Each test starts from a fresh app session, so keys stored by earlier tests are not present.
     */
    @Rule
    public final TestRule fresh = AppSession.fresh();

    @Test
    public void paramsKeepTheirTypeAndObjectsSurviveASerializedRoundTrip() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.setParam(context, "count", 3);
        SharedPreferencesUtils.setParam(context, "name", "ann");
        // The default 0 is an Integer, and the stored 3 comes back equal to it.
        assertEquals(3, SharedPreferencesUtils.getParam(context, "count", 0));
        assertEquals("ann", SharedPreferencesUtils.getParam(context, "name", ""));
        // The empty key returns an empty string rather than the default "x".
        assertEquals("", SharedPreferencesUtils.getParam(context, "", "x"));
        SharedPreferencesUtils.deleteParam(context, "name");
        // After deletion the key falls back to whatever default is passed.
        assertEquals("none", SharedPreferencesUtils.getParam(context, "name", "none"));

        ArrayList<String> user = new ArrayList<>(Arrays.asList("uid-7", "token"));
        // setObjectToShare reports success as true.
        assertTrue(SharedPreferencesUtils.setObjectToShare(context, user, "user"));
        assertEquals(user, SharedPreferencesUtils.getObjectFromShare(context, "user"));
        // Saving null under the same key also succeeds and replaces the list, so the next read
        // returns null.
        assertTrue(SharedPreferencesUtils.setObjectToShare(context, null, "user"));
        assertNull(SharedPreferencesUtils.getObjectFromShare(context, "user"));
    }
}
