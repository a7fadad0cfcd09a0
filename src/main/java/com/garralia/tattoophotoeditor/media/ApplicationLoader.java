/*
 * Keeps the application context in a static field at startup; volatile makes the assignment
 * visible to threads other than the main thread.
 */
package com.garralia.tattoophotoeditor.media;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application, named in the manifest. Its context is kept for the adapters, which
 * inflate their rows and read the screen size with it.
 */
public class ApplicationLoader extends Application {

    public static volatile Context applicationContext;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
    }
}
