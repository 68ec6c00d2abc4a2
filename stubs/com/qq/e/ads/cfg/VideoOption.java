package com.qq.e.ads.cfg;

/**
 * Stand-in for Tencent's ad SDK (outside code): how a native ad's video plays. The stand-in's
 * player always plays on screen, with no sound or bar to show, so it only keeps the options.
 */
public class VideoOption {
    private final Builder builder;

    VideoOption(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        int autoPlayPolicy;
        boolean autoPlayMuted = true;
        boolean detailPageMuted;
        boolean needProgressBar = true;

        public Builder setAutoPlayPolicy(int policy) {
            autoPlayPolicy = policy;
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            autoPlayMuted = muted;
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            detailPageMuted = muted;
            return this;
        }

        public Builder setNeedProgressBar(boolean need) {
            needProgressBar = need;
            return this;
        }

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
