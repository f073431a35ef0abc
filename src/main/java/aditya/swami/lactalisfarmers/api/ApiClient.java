package aditya.swami.lactalisfarmers.api;

import g.s;

public class ApiClient {

    private static String  uploadBaseUrl = "http://203.0.113.10/CoreImageUploader/";
    private static String imageBaseUrl = "http://203.0.113.10/Datawarehouse/images/CustomerPortal/";

    public static String getImageBaseUrl() {
        return imageBaseUrl;
    }


    public static s createClient() {
        s.b_2 builder = new s.b_2();
        builder.b(uploadBaseUrl);

        // JSON converter factory
        builder.a(g.x.a.a.f());
        s retrofit = builder.d();

        return retrofit;
    }

}
