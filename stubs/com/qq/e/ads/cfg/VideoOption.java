package com.qq.e.ads.cfg;

/**
 * Stand-in for Tencent's ad SDK (outside code): how a native ad's video plays. The stand-in's
 * player has no sound, detail page or bar, and always plays once on screen, so the options change
 * nothing.
 */
public class VideoOption {

    public static class Builder {
        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            return this;
        }

        public Builder setNeedProgressBar(boolean need) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
