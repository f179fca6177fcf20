// Stand-in for Google Mobile Ads' AdRequest and its Builder (play-services-ads is not served).
// The request carries nothing, as no ad is ever loaded with it.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
