// Stand-in for the GDT ad SDK's AdData (not served here): what a feed ad is about.
package com.qq.e.comm.pi;

public interface AdData {
    int getAdPatternType();

    String getTitle();

    String getDesc();
}
