/*
 * Stand-in for the Google Mobile Ads request, which the package registry does not serve (see
 * README).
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
