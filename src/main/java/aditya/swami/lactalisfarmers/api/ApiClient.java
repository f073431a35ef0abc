/*
 * Builds a Retrofit client with a Gson converter against AppConfig.uploadUrl, and holds a static
 * base address for customer images.
 */
package aditya.swami.lactalisfarmers.api;

import aditya.swami.lactalisfarmers.util.AppConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static String imageBaseUrl = "http://203.0.113.10/Datawarehouse/images/CustomerPortal/";

    public static String getImageBaseUrl() {
        return imageBaseUrl;
    }


    /**
     * A new Retrofit instance is built on every call; nothing is cached between callers.
     */
    public static Retrofit createClient() {
        Retrofit.Builder builder = new Retrofit.Builder();
        // Retrofit rejects a base address without a trailing slash, and the slash lets relative
        // paths such as api/ImageUpload/... extend uploadUrl.
        builder.baseUrl(AppConfig.uploadUrl + "/");

        // JSON converter factory
        builder.addConverterFactory(GsonConverterFactory.create());
        return builder.build();
    }

}
