/*
 * Stand-in for the ad service's AdListener (stubs/): only the callback that the app overrides.
 * No ad is ever shown here, so it is never called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
