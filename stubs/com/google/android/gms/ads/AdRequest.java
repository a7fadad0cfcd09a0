/*
 * Stand-in for the ad service's AdRequest (stubs/): an empty request that its Builder makes.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
