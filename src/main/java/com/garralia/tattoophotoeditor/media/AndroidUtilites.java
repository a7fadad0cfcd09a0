/*
 * Reads the width through the application context, so ApplicationLoader.onCreate must have run
 * first.
 */
package com.garralia.tattoophotoeditor.media;

public class AndroidUtilites {

    /**
     * The display width in pixels.
     */
    public static int getScreenWidth() {
        return ApplicationLoader.applicationContext.getResources().getDisplayMetrics().widthPixels;
    }
}
