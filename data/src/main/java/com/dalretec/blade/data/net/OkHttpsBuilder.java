/*
 * Prepares an OkHttp client builder for two-way TLS, with fixed timeouts and a host-name check,
 * all driven by the configuration keys hostname, certpath and certpwd. build() calls
 * getSSLContext(), which reads one key store from the app assets and gives it to both a trust
 * manager factory and a key manager factory before it initializes a TLS context. The socket
 * factory from that context, the timeouts and the host-name verifier are then applied to a fresh
 * OkHttpClient.Builder.
 */
package com.dalretec.blade.data.net;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dalretec.blade.comm.annotation.DiConfig;
import com.dalretec.blade.comm.annotation.qua.AroundQua;
import com.dalretec.blade.comm.util.LogUtil;
import com.dalretec.blade.data.cache.ConfigCache;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.OkHttpClient;

/**
 * OkHttps工具类
 * <ul>
 * <li>1.设置证书, 双向认证</li>
 * <li>2.超时时间</li>
 * <li>3.证书校验主机名</li>
 * </ul>
 * <p>
 */
public class OkHttpsBuilder {

    /**
     * 15 sec
     */
    public static final int READ_TIME_OUT_UNIT = 15 * 1000;
    public static final int WRITE_TIME_OUT_UNIT = 15 * 1000;
    /**
     * 30 sec
     */
    public static final int CONN_TIME_OUT_UNIT = 30 * 1000;
    private final Context context;
    private final ConfigCache configCache;
    /**
     * Checks each TLS host name against the "hostname" config value, which is read anew on every
     * verification rather than cached.
     */
    private final HostnameVerifier hostnameVerifier;

    @Inject
    public OkHttpsBuilder(@AroundQua(DiConfig.QUA_APPLICATION) Context context, ConfigCache configCache) {
        this.context = context;
        this.configCache = configCache;
        this.hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                String hostnameLocal = OkHttpsBuilder.this.configCache.getConfig("hostname");
                // An empty or missing config value rejects every host; otherwise String.equals
                // decides, so case and any trailing dot must match exactly.
                return (!TextUtils.isEmpty(hostnameLocal)) && hostnameLocal.equals(hostname);
            }
        };
    }

    /**
     * Returns null rather than throwing when the TLS context cannot be built, because every listed
     * exception is only logged, so callers must check the result before use.
     */
    public OkHttpClient.Builder build() {
        SSLContext sslContext = null;
        try {
            sslContext = getSSLContext();
        } catch (IOException | KeyStoreException | NoSuchAlgorithmException | UnrecoverableKeyException | CertificateException | KeyManagementException e) {
            LogUtil.getUtils().w(e.getMessage());
        }
        if (sslContext == null) {
            return null;
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Timeouts are in milliseconds: 30 000 ms to connect, and 15 000 ms each for reads and
        // writes.
        builder
                .connectTimeout(CONN_TIME_OUT_UNIT, TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIME_OUT_UNIT, TimeUnit.MILLISECONDS)
                .writeTimeout(WRITE_TIME_OUT_UNIT, TimeUnit.MILLISECONDS)
                .sslSocketFactory(sslContext.getSocketFactory())
                .hostnameVerifier(hostnameVerifier);
        return builder;
    }

    @Nullable
    private SSLContext getSSLContext() throws NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException, KeyManagementException, IOException, CertificateException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // One key store supplies both the client's own key (through the key managers) and the
        // certificates trusted for the server (through the trust managers), so the same asset file
        // serves both roles.
        KeyStore keyStore = readKeyStore();
        TrustManagerFactory trustManagerFactory = getTrustManagerFactory(keyStore);
        KeyManagerFactory keyManagerFactory = getKeyManagerFactory(keyStore);
        sslContext.init(keyManagerFactory.getKeyManagers(),
                trustManagerFactory.getTrustManagers(),
                new SecureRandom());
        return sslContext;
    }

    @Nullable
    private KeyStore readKeyStore() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        if (configCache != null) {
            String certPath = configCache.getConfig("certpath");
            String certPwd = configCache.getConfig("certpwd");
            // When certpath or certpwd is empty, the key store is returned without load() ever
            // being called on it.
            if (TextUtils.isEmpty(certPath) || TextUtils.isEmpty(certPwd)) {
                return keyStore;
            }
            // certPath is resolved inside the app's assets folder, and certPwd is passed as the
            // store password.
            InputStream inputStream = context.getAssets().open(certPath);
            keyStore.load(inputStream, certPwd.toCharArray());
        }
        return keyStore;
    }

    private KeyManagerFactory getKeyManagerFactory(@Nullable KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException {
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        String certPwd = configCache.getConfig("certpwd");
        // Without a password the factory is returned uninitialized; when one is set, the same
        // certpwd also serves as the private-key password.
        if (!TextUtils.isEmpty(certPwd)) {
            keyManagerFactory.init(keyStore, certPwd.toCharArray());
        }
        return keyManagerFactory;
    }

    @NonNull
    private TrustManagerFactory getTrustManagerFactory(@Nullable KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory
                .getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The certificates in this key store become the trust anchors for server certificates in
        // place of the platform default set.
        trustManagerFactory.init(keyStore);
        return trustManagerFactory;
    }
}
