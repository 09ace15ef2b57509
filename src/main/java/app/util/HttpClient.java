/*
 * Lazily created singleton wrapping one OkHttpClient. The client has 120-second connect and write
 * timeouts and an AppVersionInterceptor, and uses TLS with the platform's default trust managers
 * and hostname verifier. Callers obtain it through getInstance and getClient, and can abort
 * requests by tag with cancelCalls.
 */
package app.util;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import pl.tallevel.flota.utils.AppVersionInterceptor;

public class HttpClient {
    private static Integer connectTimeout = 120;
    private static Integer readTimeout = connectTimeout;
    private static Integer writeTimeout = connectTimeout;
    private OkHttpClient httpClient;

    private static HttpClient instance;
    private HttpClient() {
        try {
            // If building throws, the exception is swallowed and httpClient stays null, so
            // getClient then returns null.
            this.httpClient = buildClient();
        } catch (Exception exc) { }
    }

    public static HttpClient getInstance() {
        // Created on the first call; later calls return the same instance.
        if (instance == null) {
            instance = new HttpClient();
        }

        return instance;
    }

    public static MediaType jsonMediaType() {
        return MediaType.parse("application/json; charset=utf-8");
    }

    private HostnameVerifier createHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    private TrustManager[] createTrustManagers() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory use the system's default trusted
            // certificates.
            factory.init((KeyStore) null);
            return factory.getTrustManagers();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private OkHttpClient buildClient() throws Exception {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.connectTimeout(connectTimeout, TimeUnit.SECONDS);
        builder.addInterceptor(new AppVersionInterceptor());
        builder.writeTimeout(writeTimeout, TimeUnit.SECONDS);
        SSLContext sslContext = SSLContext.getInstance("SSL");
        TrustManager[] trustManagers = createTrustManagers();
        sslContext.init(null, trustManagers, new SecureRandom());
        // The first trust manager from the default factory serves as the X509TrustManager that
        // OkHttp requires alongside the socket factory.
        builder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagers[0]);
        builder.hostnameVerifier(createHostnameVerifier());
        return builder.build();
    }

    public OkHttpClient getClient() {
        return httpClient;
    }

    /**
     * Cancels every queued call, then every running call, whose request tag equals the given tag.
     */
    public void cancelCalls(String tag) {
        for (Call call : this.httpClient.dispatcher().queuedCalls()) {
            if (call.request().tag().equals(tag)) {
                call.cancel();
            }
        }
        for (Call call : this.httpClient.dispatcher().runningCalls()) {
            if (call.request().tag().equals(tag)) {
                call.cancel();
            }
        }
    }
}
