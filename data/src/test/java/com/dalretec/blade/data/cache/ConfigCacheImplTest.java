/*
 * Checks ConfigCache, built through Dagger factories over PropertyReader, against the app's
 * config.properties asset. It covers single lookups, defaults and the full map. It also checks
 * that a missing file leaves the cache empty and is logged instead of thrown.
 */
package com.dalretec.blade.data.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.dalretec.blade.data.persistent.PropertyReader_Factory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ConfigCacheImplTest {

    private static ConfigCache configCache(Context context) {
        // Each call builds fresh instances, with the lambda supplying the Context to read assets
        // from.
        return ConfigCacheImpl_Factory.create(PropertyReader_Factory.create(() -> context)).get();
    }

    @Test
    public void readsConfigPropertiesFromAssets() {
        ConfigCache configCache = configCache(RuntimeEnvironment.getApplication());

        assertEquals("localhost", configCache.getConfig("hostname"));
        // The default applies only to absent keys, so the stored value is returned here.
        assertEquals("secret", configCache.getConfig("certpwd", "unused"));
        assertEquals("fallback", configCache.getConfig("absent", "fallback"));
        assertEquals(Map.of("certpath", "localhost.p12", "certpwd", "secret", "hostname", "localhost"),
                configCache.getAllConfig());
    }

    @Test
    public void missingFileIsLoggedNotThrown() {
        // Serves the framework's own assets, which hold no config.properties, so loading the file
        // fails.
        Context withoutAppAssets = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        ConfigCache configCache = configCache(withoutAppAssets);

        assertNull(configCache.getConfig("hostname"));
        assertTrue(configCache.getAllConfig().isEmpty());
        // Blade is the tag LogUtil writes under, and the logged message must name the file.
        assertTrue(ShadowLog.getLogsForTag("Blade").stream().anyMatch(log -> log.msg.contains("config.properties")));
    }
}
