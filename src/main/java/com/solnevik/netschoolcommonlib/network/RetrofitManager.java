/*
 * Process-wide singleton that owns one OkHttpClient and hands out Retrofit instances built on it.
 * getRetrofit reads the base URL from the settings on every call and rebuilds only when that URL
 * changes, so callers should fetch services from getRetrofit rather than keep an older Retrofit.
 * The client's interceptor adds the version header to every request, and adds the token header
 * when a token exists at send time.
 */
package com.solnevik.netschoolcommonlib.network;

import android.text.TextUtils;

import com.solnevik.netschoolcommonlib.utils.AppUtils;
import com.solnevik.netschoolcommonlib.utils.SpUtils;
import com.solnevik.netschoolcommonlib.utils.UserInfoUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 全局的 Retrofit：后台地址取自设置 SpUtils.getBaseUrl()，设置改了就按新地址重建；
 * 每个请求带上应用的版本号（请求头 "cv"）和登录 token（请求头 "token"，值为 UserInfoUtil.token，未登录时不带）。
 */
public class RetrofitManager {
    private static final RetrofitManager INSTANCE = new RetrofitManager();

    private final OkHttpClient okHttpClient;
    private Retrofit retrofit;
    private String retrofitBaseUrl;
    /**
     * The interceptor runs on OkHttp worker threads and fills this lazily; volatile makes the
     * value written on one thread visible to the others.
     */
    private volatile String versionName;

    private RetrofitManager() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // 应用的版本号（请求头 "cv"），后台检查更新时与最新版本比较；进程里不变，只取一次
                        if (versionName == null) {
                            versionName = AppUtils.getVersionName();
                        }
                        Request request = chain.request().newBuilder().header("cv", versionName).build();
                        // Read on every request, so a login or logout takes effect on the next
                        // request without rebuilding the client.
                        String token = UserInfoUtil.token;
                        if (!TextUtils.isEmpty(token)) {
                            request = request.newBuilder().header("token", token).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
    }

    public static RetrofitManager getInstance() {
        return INSTANCE;
    }

    /**
     * 当前设置的后台地址，以 "/" 结尾。
     */
    public String getBaseUrl() {
        // A stored value without a trailing slash gets one appended, because
        // Retrofit.Builder.baseUrl rejects a URL whose path does not end in "/".
        String url = SpUtils.getBaseUrl();
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * synchronized keeps retrofit and retrofitBaseUrl consistent when threads call this at the
     * same time. Every rebuild reuses the same client, so its interceptor and connection pool
     * carry over.
     */
    public synchronized Retrofit getRetrofit() {
        String baseUrl = getBaseUrl();
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }
}
