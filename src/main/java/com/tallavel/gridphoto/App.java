package com.tallavel.gridphoto;

import android.app.Application;

/**
 * The application; CachePaths reads its directories through getInstance().
 */
public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set in onCreate, so getInstance() returns null until the application has been created.
        instance = this;
    }
}
