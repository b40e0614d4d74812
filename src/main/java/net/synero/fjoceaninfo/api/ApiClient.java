/*
 * Holds one OkHttpClient and one Retrofit ApiService built on it, created lazily by the
 * synchronized getInstance. Every call passes ServerInterceptor, which replaces scheme, host and
 * port with those read from the system property, reading it again for each request so a change
 * takes effect at once. withListener copies the client, adds a network interceptor that wraps each
 * response body in ProgressBody, and builds a fresh service on the copy, so only calls through
 * that service report progress.
 */
package net.synero.fjoceaninfo.api;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The one client of the data server: getService() for the requests, withListener(..) for a download that reports
 * its progress. Every request, to the base URL or to a fixed URL of the code, goes to the server that the setting
 * {@value #SERVER_PROPERTY} names (a system property, default {@value #DEFAULT_SERVER}, where the stub server runs).
 */
public class ApiClient {

    /**
     * Retrofit needs an absolute base URL to resolve relative paths; its scheme, host and port are
     * replaced by ServerInterceptor before a request is sent.
     */
    public static final String BASE_URL = "http://203.0.113.10/";
    public static final String SERVER_PROPERTY = "ocean.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8090";

    /**
     * Set once in getInstance, which is synchronized so two threads never build two clients.
     */
    private static ApiClient instance;

    private final OkHttpClient client;
    private final ApiService service;

    private ApiClient() {
        // 15 s to connect and 30 s between reads, so a download fails only when no bytes arrive
        // for 30 s.
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new ServerInterceptor())
                .build();
        service = create(client);
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public ApiService getService() {
        return service;
    }

    /** A service whose download(url) tells the listener how many bytes of the body have been read. */
    public ApiService withListener(final DownloadListener listener) {
        // newBuilder shares the main client's connection pool and keeps its interceptors, so
        // ServerInterceptor still applies; a new service is built on every call.
        return create(client.newBuilder().addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                // Only the body is swapped; status and headers pass through unchanged.
                return response.newBuilder().body(new ProgressBody(response.body(), listener)).build();
            }
        }).build());
    }

    private static ApiService create(OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /** Sends each request to the server of the setting; path and query stay as given. */
    private static class ServerInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl server = HttpUrl.get(System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER));
            HttpUrl url = request.url().newBuilder()
                    .scheme(server.scheme())
                    .host(server.host())
                    .port(server.port())
                    .build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    }

    private static class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private final DownloadListener listener;
        /**
         * Built on the first source() call and reused, so every read of the body counts toward one
         * total.
         */
        private BufferedSource source;

        ProgressBody(ResponseBody body, DownloadListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    // Running byte total for this body only.
                    long read = 0;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long n = super.read(sink, byteCount);
                        // A read of -1 marks the end: it adds nothing and reports done as true.
                        // Reads of 8192 and then 4000 bytes report 8192, then 12192, then 12192
                        // with done; totalBytes is -1 when the server sends no length. The
                        // listener runs on whichever thread reads the body.
                        read += n != -1 ? n : 0;
                        listener.onProgress(read, contentLength(), n == -1);
                        return n;
                    }
                });
            }
            return source;
        }
    }
}
