package app.util;

import c.B;
import c.E;
import c.f_2;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import pl.tallevel.flota.utils.AppVersionInterceptor;

public class HttpClient {
    /**
     * 120 seconds; read and write copy this value once at class load, so later changes to it do
     * not reach them.
     */
    private static Integer connectTimeout = 120;
    private static Integer readTimeout = connectTimeout;
    private static Integer writeTimeout = connectTimeout;
    private E httpClient;

    private static HttpClient instance;
    /**
     * Exceptions from building are swallowed; getClient then returns null.
     */
    private HttpClient() {
        try {
            this.httpClient = buildClient();
        } catch (Exception exc) { }
    }

    public static HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }

        return instance;
    }

    public static B jsonMediaType() {
        // Content type for JSON request bodies encoded as UTF-8.
        return B.a("application/json; charset=utf-8");
    }

    private HostnameVerifier createHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    /**
     * A null keystore makes the factory use the platform's default trusted certificates.
     */
    private TrustManager[] createTrustManagers() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            return factory.getTrustManagers();
        } catch (GeneralSecurityException e) {
            // Rethrown unchecked; the constructor's catch absorbs it.
            throw new IllegalStateException(e);
        }
    }

    private E buildClient() throws Exception {
        E.a_2 builder = new E().q();
        builder.a(connectTimeout, TimeUnit.SECONDS);
        builder.a(new AppVersionInterceptor());
        builder.b(writeTimeout, TimeUnit.SECONDS);
        SSLContext sslContext = SSLContext.getInstance("SSL");
        // A null first argument means no client certificate is presented.
        sslContext.init(null, createTrustManagers(), new SecureRandom());
        builder.a(sslContext.getSocketFactory());
        builder.a(createHostnameVerifier());
        return builder.a();
    }

    public E getClient() {
        return httpClient;
    }

    /**
     * Cancels every call whose tag equals the given one, scanning both collections.
     */
    public void cancelCalls(String tag) {
        for (f_2 call : this.httpClient.g().b()) {
            if (call.j().g().equals(tag)) {
                call.cancel();
            }
        }
        for (f_2 call : this.httpClient.g().c()) {
            if (call.j().g().equals(tag)) {
                call.cancel();
            }
        }
    }
}
