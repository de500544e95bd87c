// Stand-in for GSYVideoPlayer's GSYSampleCallBack (the library is not served here): the player
// events that callers override, each a no-op by default.
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack {
    public void onPrepared(String url, Object... objects) {
    }

    public void onEnterFullscreen(String url, Object... objects) {
    }

    public void onQuitFullscreen(String url, Object... objects) {
    }
}
