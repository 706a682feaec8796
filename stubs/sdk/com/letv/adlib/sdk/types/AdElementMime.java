package com.letv.adlib.sdk.types;

/**
 * Stand-in for the LeTV ad library's ad element (the library is not served): one ad, with its
 * length in seconds and its media URL.
 */
public class AdElementMime {

    public int duration;
    public String mediaFileUrl;
    private String clickThrough;
    private String shortPath;

    public String getClickThrough() {
        return clickThrough;
    }

    public String getShortPath() {
        return shortPath;
    }
}
