/*
 * Builds one OkHttp client that checks TLS against the platform's default trusted certificates and
 * hands it to Retrofit. Retrofit is rebuilt each time setBaseUrl is called, and setBaseUrl must
 * run before createService. Callers add the headers made by timeoutHeaders to a request.
 * applyTimeouts, installed as an interceptor, reads those headers, narrows the chain's timeouts to
 * the given milliseconds, and strips the headers before the call proceeds.
 */
package M3;

import android.content.Context;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;

/**
 * The app's Retrofit holder: one OkHttp client over the platform's trusted certificates, a base URL
 * set with setBaseUrl, and per-call timeouts carried as headers from timeoutHeaders to the
 * interceptor that applies them.
 */
public class RetrofitClient {
    /**
     * These header names are shared only by timeoutHeaders and applyTimeouts, and applyTimeouts
     * removes them before the request goes on.
     */
    private static final String CONNECT_TIMEOUT = "X-Connect-Timeout";
    private static final String READ_TIMEOUT = "X-Read-Timeout";
    private static final String WRITE_TIMEOUT = "X-Write-Timeout";

    private final OkHttpClient client;
    /**
     * Null until setBaseUrl runs. Each call replaces the instance rather than changing it, so
     * services created earlier stay bound to the old base URL.
     */
    private Retrofit retrofit;

    private RetrofitClient(OkHttpClient client) {
        this.client = client;
    }

    public static RetrofitClient create(Context context) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the system's default trusted certificates.
        factory.init((KeyStore) null);
        X509TrustManager trustManager = null;
        // If several X509 managers are returned, the last one is kept. If there is none, the loop
        // leaves null and a KeyStoreException is thrown.
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) trustManager = (X509TrustManager) manager;
        }
        if (trustManager == null) throw new KeyStoreException("No X509 trust manager");
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new TrustManager[]{trustManager}, null);
        OkHttpClient client = new OkHttpClient.Builder()
                .sslSocketFactory(sslContext.getSocketFactory(), trustManager)
                .addInterceptor(RetrofitClient::applyTimeouts)
                .build();
        return new RetrofitClient(client);
    }

    public void setBaseUrl(String baseUrl) {
        retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(client).build();
    }

    public <T> T createService(Class<T> service) {
        // Throws NullPointerException if setBaseUrl has not been called yet.
        return retrofit.create(service);
    }

    /**
     * All values are in milliseconds. For example, timeoutHeaders(5000, 10000, 10000) yields
     * X-Connect-Timeout=5000 and X-Read-Timeout and X-Write-Timeout both 10000.
     */
    public Map<String, String> timeoutHeaders(int connectTimeoutMs, int readTimeoutMs, int writeTimeoutMs) {
        Map<String, String> headers = new HashMap<>();
        headers.put(CONNECT_TIMEOUT, String.valueOf(connectTimeoutMs));
        headers.put(READ_TIMEOUT, String.valueOf(readTimeoutMs));
        headers.put(WRITE_TIMEOUT, String.valueOf(writeTimeoutMs));
        return headers;
    }

    private static okhttp3.Response applyTimeouts(Interceptor.Chain chain) throws java.io.IOException {
        Request request = chain.request();
        Interceptor.Chain timed = chain;
        String connect = request.header(CONNECT_TIMEOUT);
        String read = request.header(READ_TIMEOUT);
        String write = request.header(WRITE_TIMEOUT);
        // Each header is optional, and a missing one keeps the client's default. A value that is
        // not an int makes Integer.parseInt throw NumberFormatException out of the call.
        if (connect != null) timed = timed.withConnectTimeout(Integer.parseInt(connect), TimeUnit.MILLISECONDS);
        if (read != null) timed = timed.withReadTimeout(Integer.parseInt(read), TimeUnit.MILLISECONDS);
        if (write != null) timed = timed.withWriteTimeout(Integer.parseInt(write), TimeUnit.MILLISECONDS);
        // The timeouts now live on the chain, so the headers are removed to keep them out of the
        // outgoing request.
        Request stripped = request.newBuilder()
                .removeHeader(CONNECT_TIMEOUT).removeHeader(READ_TIMEOUT).removeHeader(WRITE_TIMEOUT)
                .build();
        return timed.proceed(stripped);
    }
}
