/*
 * Hostname verifier whose verify returns true for every hostname and session; it keeps the
 * HttpClient passed at construction.
 */
package app.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

class AcceptAllHostnameVerifier implements HostnameVerifier {
    final HttpClient client;

    AcceptAllHostnameVerifier(HttpClient client) {
        this.client = client;
    }

    @Override
    public boolean verify(String hostname, SSLSession sslSession) {
        return true;
    }
}
