// Stand-in for the GDT ad SDK's ADSize (not served here): width and height, -1 full, -2 auto.
package com.qq.e.ads.nativ;

public class ADSize {
    /**
     * The size is ignored here; the real ad uses it.
     */
    public ADSize(int width, int height) {
    }
}
