/*
 * Checks how OkMatcher turns a NetworkException's code into text. The custom mapper is consulted
 * before the global one. An unmapped code, a resource name with no matching string, or a null
 * exception gives null.
 */
package com.dalretec.blade.comm.exeption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Matches against the framework's strings ("ok" is "OK", "cancel" is "Cancel").
 */
@RunWith(RobolectricTestRunner.class)
public class OkMatcherTest {
    private OkMatcher matcher;

    @Before
    public void setUp() {
        // The second argument names the package in which mapped resource names are looked up.
        matcher = new OkMatcher(RuntimeEnvironment.getApplication(), "android");
        matcher.getGlobalMapper()
                .put(NetworkException.CODE_NETWORK_CONN_FAIL, "ok")
                .put(NetworkException.CODE_SSL_HANDLE_FAIL, "cancel")
                .put("noResource", "no_such_string_resource");
    }

    @Test
    public void customMapperComesBeforeGlobal() {
        // The same code as the global entry, but mapped to cancel, so the expected text Cancel
        // proves that the custom mapper wins.
        matcher.getCustomMapper().put(NetworkException.CODE_NETWORK_CONN_FAIL, "cancel");

        assertEquals("Cancel", matcher.match(new NetworkException("timeout", NetworkException.CODE_NETWORK_CONN_FAIL)));
    }

    @Test
    public void globalMapperAnswersWhatCustomLacks() {
        assertEquals("OK", matcher.match(new NetworkException(new RuntimeException(), NetworkException.CODE_NETWORK_CONN_FAIL)));
    }

    @Test
    public void unmappedCodeOrMissingResourceGivesNull() {
        assertNull(matcher.match(new NetworkException("unknownCode")));
        // The code is mapped, but no string resource has that name.
        assertNull(matcher.match(new NetworkException("noResource")));
        assertNull(matcher.match(null));
    }
}
