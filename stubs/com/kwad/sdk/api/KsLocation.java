// Stand-in for the Kuaishou ad SDK's KsLocation (not served here).
package com.kwad.sdk.api;

public class KsLocation {
    public KsLocation(double latitude, double longitude) {
    }
}
