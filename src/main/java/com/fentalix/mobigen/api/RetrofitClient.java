package com.fentalix.mobigen.api;

import android.os.Handler;
import android.os.Looper;

import com.fentalix.mobigen.BuildConfig;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Client for Base_URL. The system property "mobigen.backend" (e.g. "http://127.0.0.1:8099/"),
 * read on every call, replaces the host of all four clients; each keeps its own path.
 */
public class RetrofitClient {
    /** Callbacks run on the main thread, as Retrofit delivers them on a device. */
    private static final Executor MAIN_THREAD = r -> new Handler(Looper.getMainLooper()).post(r);
    private static final Map<String, PostService> SERVICES = new ConcurrentHashMap<>();

    public static PostService getPostService() {
        return service(BuildConfig.Base_URL);
    }

    /** The service for a BuildConfig base URL, or for its path on the "mobigen.backend" server. */
    static PostService service(String buildConfigUrl) {
        String backend = System.getProperty("mobigen.backend");
        String url = backend == null ? buildConfigUrl
                : backend.replaceAll("/+$", "") + URI.create(buildConfigUrl).getPath();
        return SERVICES.computeIfAbsent(url, u -> new Retrofit.Builder()
                .baseUrl(u)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(MAIN_THREAD)
                .build()
                .create(PostService.class));
    }
}
