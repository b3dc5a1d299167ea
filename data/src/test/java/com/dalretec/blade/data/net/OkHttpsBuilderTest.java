/*
 * Checks the OkHttpClient.Builder made by OkHttpsBuilder against a local TLS server. A request to
 * localhost succeeds with the configured values and is refused when the configured hostname
 * differs. The builder itself is null when the key store password or path is wrong. Each test has
 * one canned response, and the server is shut down after it.
 */
package com.dalretec.blade.data.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;

import com.dalretec.blade.data.cache.ConfigCache;
import com.dalretec.blade.data.cache.ConfigCacheImpl_Factory;
import com.dalretec.blade.data.persistent.PropertyReader_Factory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * A TLS server on 127.0.0.1 with the key store from the assets, which config.properties names.
 */
@RunWith(RobolectricTestRunner.class)
public class OkHttpsBuilderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        // Opens the key store with the same password that config.properties gives, so the server
        // presents the certificate that the client is built to trust.
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream inputStream = context.getAssets().open("localhost.p12")) {
            keyStore.load(inputStream, "secret".toCharArray());
        }
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagerFactory.init(keyStore, "secret".toCharArray());
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null trust managers and a null random source leave those to the platform defaults; the
        // server only needs its key managers.
        sslContext.init(keyManagerFactory.getKeyManagers(), null, null);
        // The false flag turns off proxy tunnelling, so the server speaks TLS directly.
        server.useHttps(sslContext.getSocketFactory(), false);
        server.enqueue(new MockResponse().setBody("hello"));
        // Port 0 lets the system pick a free port, which get() later reads back from the server.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void stopServer() throws IOException {
        server.shutdown();
    }

    /**
     * The builder as a Dagger graph makes it, with one config value changed when key is not null.
     */
    private OkHttpClient.Builder builder(String key, String value) {
        ConfigCache assetConfig = ConfigCacheImpl_Factory.create(PropertyReader_Factory.create(() -> context)).get();
        // The HashMap copy is what put edits, whatever kind of map getAllConfig returns.
        Map<String, String> config = new HashMap<>(assetConfig.getAllConfig());
        if (key != null) {
            config.put(key, value);
        }
        ConfigCache configCache = new ConfigCache() {
            @Override
            public String getConfig(String property) {
                return config.get(property);
            }

            @Override
            public String getConfig(String property, String defaultValue) {
                return config.getOrDefault(property, defaultValue);
            }

            @Override
            public Map<String, String> getAllConfig() {
                return config;
            }
        };
        // Passes the Context and the edited ConfigCache as providers. It returns what
        // OkHttpsBuilder's build() gives, which the last test expects to be null for a key store
        // that cannot be read.
        return OkHttpsBuilder_Factory.create(() -> context, () -> configCache).get().build();
    }

    private Response get(OkHttpClient.Builder builder) throws IOException {
        Request request = new Request.Builder().url("https://localhost:" + server.getPort() + "/").build();
        return builder.build().newCall(request).execute();
    }

    @Test
    public void clientTrustsTheKeyStoreAndTheConfiguredHost() throws IOException {
        try (Response response = get(builder(null, null))) {
            assertEquals("hello", response.body().string());
        }
    }

    @Test
    public void otherHostnameIsRefused() throws IOException {
        // With hostname set to example.org, the call is expected to throw
        // SSLPeerUnverifiedException, which OkHttp raises when hostname verification rejects the
        // server.
        try {
            get(builder("hostname", "example.org")).close();
            fail("a host other than the configured one was accepted");
        } catch (SSLPeerUnverifiedException expected) {
            // the hostname verifier refused localhost
        }
    }

    @Test
    public void noClientWhenTheKeyStoreCannotBeRead() {
        assertNull(builder("certpwd", "wrong"));
        assertNull(builder("certpath", "missing.p12"));
    }
}
