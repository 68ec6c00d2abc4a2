package com.bytedance.sdk.openadsdk;

/** Stand-in for ByteDance's ad SDK (outside code): an image of an ad, by its URL. */
public class TTImage {
    private final String imageUrl;

    public TTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
