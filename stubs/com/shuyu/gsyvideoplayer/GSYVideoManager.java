// Stand-in for GSYVideoPlayer's GSYVideoManager (the library is not served here): the one media
// player of the app. It knows which player plays and which is in fullscreen, and lets go of them
// on release; no decoding.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();
    private GSYVideoView listener;
    private GSYVideoView lastListener;
    private GSYVideoView fullscreen;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    /** Pauses the player that is playing. */
    public static void onPause() {
        if (INSTANCE.listener != null) INSTANCE.listener.onVideoPause();
    }

    /** Stops the player that plays and lets go of it and of the fullscreen one. */
    public static void releaseAllVideos() {
        if (INSTANCE.listener != null) INSTANCE.listener.stop();
        INSTANCE.listener = null;
        INSTANCE.lastListener = null;
        INSTANCE.fullscreen = null;
    }

    /** Leaves fullscreen; false when no player is in fullscreen. */
    public static boolean backFromWindowFull(Context context) {
        // The context is not read; the fullscreen player is the one the manager last recorded,
        // whereas the library looks for its fullscreen view in the activity's window content.
        GSYVideoView full = INSTANCE.fullscreen;
        if (full == null) return false;
        INSTANCE.fullscreen = null;
        full.quitFullscreen();
        return true;
    }

    public static boolean isFullState(Activity activity) {
        return INSTANCE.fullscreen != null && INSTANCE.fullscreen.getContext() == activity;
    }

    public void setLastListener(GSYVideoView lastListener) {
        this.lastListener = lastListener;
    }

    /** Called by a player that starts: the one that played before stops. */
    public void play(GSYVideoView player) {
        if (listener != null && listener != player) listener.stop();
        listener = player;
    }

    public void enterFullscreen(GSYVideoView player) {
        if (fullscreen != null && fullscreen != player) fullscreen.quitFullscreen();
        fullscreen = player;
    }
}
