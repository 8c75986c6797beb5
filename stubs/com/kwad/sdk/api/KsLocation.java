// Stand-in for the Kuaishou ad SDK's KsLocation (not served here).
package com.kwad.sdk.api;

public class KsLocation {
    private final double latitude;
    private final double longitude;

    public KsLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
