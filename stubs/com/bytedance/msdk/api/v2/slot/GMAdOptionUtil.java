// Stand-in for GroMore's per-network slot options; the stand-in ads use none of them.
package com.bytedance.msdk.api.v2.slot;

public class GMAdOptionUtil {

    public static GMAdSlotOption.Builder getGMAdSlotGDTOption() {
        return new GMAdSlotOption.Builder();
    }

    public static GMAdSlotOption.Builder getGMAdSlotBaiduOption() {
        return new GMAdSlotOption.Builder();
    }

    public static class GMAdSlotOption {
        /**
         * No setters here, unlike the real per-network option builders.
         */
        public static class Builder {
            public GMAdSlotOption build() {
                return new GMAdSlotOption();
            }
        }
    }
}
