/*
 * Builds one shared Retrofit client whose OkHttp layer times out after 10 s when connecting and 20
 * s when reading. It converts replies with Gson and returns RxJava Observables. getInstance
 * creates the client on first use from the application context, and getService hands out the
 * generated RetrofitService. CookieInterceptor keeps the session in the "cookie" preference, so
 * MyApplication.onCreate must have run before the first request.
 */
package com.valtabex.qq.seafishingcaptain.service.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.GsonBuilder;
import com.valtabex.qq.seafishingcaptain.R;
import com.valtabex.qq.seafishingcaptain.constants.MyApplication;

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
 * 创建Retrofit（后台地址见字符串资源base_url），并在偏好设置cookie里保存登录的会话
 */
public class RetrofitHelper {
    private static RetrofitHelper instance;
    private final RetrofitService mRetrofitService;

    private RetrofitHelper(Context context) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new CookieInterceptor())
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        mRetrofitService = retrofit.create(RetrofitService.class);
    }

    public static synchronized RetrofitHelper getInstance(Context context) {
        // Built once; any context passed after the first call is ignored. The method is
        // synchronized so that two threads cannot build two clients.
        if (instance == null) {
            instance = new RetrofitHelper(context.getApplicationContext());
        }
        return instance;
    }

    public RetrofitService getService() {
        return mRetrofitService;
    }

    /**
     * 请求时带上保存的cookie，响应里有新的cookie时保存下来（退出登录和登录过期时清空）
     */
    private static class CookieInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            SharedPreferences preferences = MyApplication.getSharedreferences();
            // An empty value means no saved session, so no Cookie header is added.
            String cookie = preferences.getString("cookie", "");
            Request.Builder builder = chain.request().newBuilder();
            if (!cookie.equals("")) {
                builder.header("Cookie", cookie);
            }
            Response response = chain.proceed(builder.build());
            String setCookie = response.header("Set-Cookie");
            if (setCookie != null) {
                // Only the part before the first ';' is kept, so "a=1; Path=/" is stored as "a=1".
                // A reply without Set-Cookie leaves the saved value unchanged.
                preferences.edit().putString("cookie", setCookie.split(";")[0]).commit();
            }
            return response;
        }
    }
}
