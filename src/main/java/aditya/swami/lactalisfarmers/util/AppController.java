/*
 * Application subclass whose onCreate only calls the superclass.
 */
package aditya.swami.lactalisfarmers.util;

import android.app.Application;

public class AppController extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
