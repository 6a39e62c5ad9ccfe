package com.google.android.libraries.ads.mobile.sdk.common;

public interface VideoAdController {

    /** Gets lifecycle callbacks for a video ad controller. */
    VideoLifecycleCallbacks getVideoLifecycleCallbacks();

    /** Video lifecycle events for ad display. */
    public interface VideoLifecycleCallbacks {

        /** Ad video playback has start. */
        default void onVideoStart() {}

        /** Ad video is playing. */
        default void onVideoPlay() {}

        /** Ad video is paused. */
        default void onVideoPause() {}

        /** The mute state for the ad has changed. The new mute state is captured by {@code isMuted}. */
        default void onVideoMute(boolean isMuted) {}

        /** Ad video playback has ended. */
        default void onVideoEnd() {}
    }
}
