package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's AdRequest (the ad service is not rebuilt here): a request carries
 * nothing and never leads to a loaded ad.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
