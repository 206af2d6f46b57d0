package com.project.sintech.dermasterclinic.service;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the clinic server. BASE_URL is read from the system property
 * "clinic.base.url" and ends with "/"; by default it points at this machine.
 */
public class NetworkService {

    public static final String BASE_URL = withSlash(System.getProperty("clinic.base.url", "http://127.0.0.1:18080/"));

    private static ConfigAPI configAPI;

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    public ConfigAPI getAPI() {
        if (configAPI == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            configAPI = retrofit.create(ConfigAPI.class);
        }
        return configAPI;
    }
}
