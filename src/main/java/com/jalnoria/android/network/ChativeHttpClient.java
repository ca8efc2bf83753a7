package com.jalnoria.android.network;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function0;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One HTTP channel to a server (chat, file, call, ...): an OkHttp client with its interceptors and
 * the Retrofit services made over it. The base URL is read from the app's server setting on every
 * request, so a new setting or a faster host found later takes effect without a new client.
 */
public class ChativeHttpClient {

    /** Gives the permanent credential ("Basic ...") for endpoints that declare BASIC auth. */
    public interface AuthProvider {
        @Nullable
        String provideAuth();
    }

    private final Function0<String> baseUrl;
    private final OkHttpClient okHttpClient;
    private final ConcurrentHashMap<Class<?>, Object> services = new ConcurrentHashMap<>();
    private volatile Retrofit retrofit;
    private volatile HttpUrl builtFor;

    public ChativeHttpClient(OkHttpClient client, Function0<String> baseUrl) {
        this.baseUrl = baseUrl;
        this.okHttpClient = client.newBuilder().addInterceptor(new RebaseInterceptor()).build();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public HttpService getHttpService() {
        return getService(HttpService.class);
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> service) {
        return (T) services.computeIfAbsent(service, it -> retrofit().create(it));
    }

    private Retrofit retrofit() {
        Retrofit current = retrofit;
        if (current != null) return current;
        synchronized (this) {
            if (retrofit == null) {
                builtFor = currentBase();
                retrofit = new Retrofit.Builder()
                        .baseUrl(builtFor)
                        .client(okHttpClient)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
            }
            return retrofit;
        }
    }

    private HttpUrl currentBase() {
        HttpUrl url = HttpUrl.parse(baseUrl.invoke());
        if (url == null) throw new IllegalStateException("no server set for this client");
        return url;
    }

    /** Moves a request made against the base the services were built with onto the current base. */
    private final class RebaseInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl from = builtFor;
            String url = request.url().toString();
            if (from != null && url.startsWith(from.toString())) {
                HttpUrl now;
                try {
                    now = currentBase();
                } catch (IllegalStateException e) {
                    throw new IOException(e.getMessage(), e);
                }
                if (!now.equals(from)) {
                    request = request.newBuilder().url(now + url.substring(from.toString().length())).build();
                }
            }
            return chain.proceed(request);
        }
    }
}
