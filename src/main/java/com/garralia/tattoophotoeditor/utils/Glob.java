/*
 * Holds one app-wide static string; nothing else lives here.
 */
package com.garralia.tattoophotoeditor.utils;

public class Glob {

    /**
     * The app's store link, named in the share text.
     */
    public static String app_link = "https://play.google.com/store/apps/details?id=com.garralia.tattoophotoeditor";
}
