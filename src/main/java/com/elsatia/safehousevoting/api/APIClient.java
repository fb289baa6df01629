/*
 * Builds the Retrofit instance behind every APIInterface proxy: an OkHttp client carrying
 * AddHeaderInterceptor, a Gson converter, and a base URL read from the api.url system property,
 * with a built-in host used when the property is unset.
 */
package com.elsatia.safehousevoting.api;

import android.content.Context;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {
    private static Retrofit retrofit = null;

    public static Retrofit getClient(Context c) {

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new AddHeaderInterceptor(c)).build();

        // A new instance is built on every call; the static field only keeps the latest one.
        retrofit = new Retrofit.Builder()
               .baseUrl(System.getProperty("api.url", "https://www.sample-ballot.example"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        return retrofit;
    }
}
