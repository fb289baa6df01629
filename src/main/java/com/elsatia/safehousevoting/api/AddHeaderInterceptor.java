package com.elsatia.safehousevoting.api;

import android.content.Context;

import com.elsatia.safehousevoting.utils.Preferences;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Puts the stored token on every request as a bearer Authorization header. Nothing is added while
 * no token is stored.
 */
public class AddHeaderInterceptor implements Interceptor {
    private final Context context;

    public AddHeaderInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String token = Preferences.getToken(context);
        Request request = chain.request();
        if (token.length() > 0) {
            request = request.newBuilder().header("Authorization", "Bearer " + token).build();
        }
        return chain.proceed(request);
    }
}
