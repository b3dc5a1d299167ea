/*
 * Checks RemedyCacheImpl over real SharedPreferences. An object survives a Gson round trip, a flag
 * reads false until it is set, and a removed key reads as null. Values that are not JSON of the
 * requested class also read as null.
 */
package com.dalretec.blade.data.remedy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalretec.blade.data.persistent.PreferencesEditor_Factory;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemedyCacheImplTest {
    private final RemedyCache remedyCache = RemedyCacheImpl_Factory.create(
            PreferencesEditor_Factory.create(RuntimeEnvironment::getApplication), Gson::new).get();

    /**
     * Has plain fields only, so Gson can write and read it by reflection without extra adapters.
     */
    static class User {
        String name;
        List<Integer> scores;
    }

    @Test
    public void objectsAndFlagsAreCachedAndRemoved() {
        User user = new User();
        user.name = "ann";
        user.scores = List.of(3, 5);

        assertTrue(remedyCache.cache("user", user));
        User read = remedyCache.readCache("user", User.class);
        assertEquals("ann", read.name);
        assertEquals(List.of(3, 5), read.scores);

        assertFalse(remedyCache.readSimpleCache("guide"));
        assertTrue(remedyCache.simpleCache("guide"));
        assertTrue(remedyCache.readSimpleCache("guide"));

        remedyCache.removeCache("user");
        assertNull(remedyCache.readCache("user", User.class));
    }

    @Test
    public void unreadableValuesReadAsNull() {
        // Stored as a JSON string, which cannot be parsed as a User object.
        remedyCache.cache("text", "not a user");
        // Stored as a boolean, so reading it back as a string throws ClassCastException inside the
        // cache, which returns null.
        remedyCache.simpleCache("guide");

        assertNull(remedyCache.readCache("text", User.class));
        assertNull(remedyCache.readCache("guide", User.class));
    }
}
