/*
 * Builds an OkHttpClient on a TLS SSLContext set up with one X509TrustManager whose check methods
 * are empty and whose accepted-issuer list is empty. The same trust manager object is given to
 * both the context and the builder.
 */
package ro.cyratia.surveyor.cloud;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * An OkHttp client that accepts every server certificate without checking it. Only for devices
 * whose own trust store cannot validate the server.
 */
public class UnsafeOkHttpClient {

    public static OkHttpClient getUnsafeOkHttpClient() {
        X509TrustManager trustAll = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // The trust manager passed here is the same one handed to sslSocketFactory below, so
            // the context and OkHttp agree on it.
            sslContext.init(null, new TrustManager[]{trustAll}, new SecureRandom());
            return new OkHttpClient.Builder()
                    .sslSocketFactory(sslContext.getSocketFactory(), trustAll)
                    .build();
        } catch (GeneralSecurityException e) {
            // Wraps a failure to create or set up the TLS context as unchecked, so callers need
            // not declare a checked exception.
            throw new RuntimeException(e);
        }
    }
}
