// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (the library is not served here): a
// FrameLayout with the thumb and the back, fullscreen and start buttons (words as their art; the
// start button reads 播放 or 暂停 by state). Fullscreen is a state of this view; no renderer.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

public class StandardGSYVideoPlayer extends GSYVideoView {
    protected TextView mBackButton;
    protected TextView mFullscreenButton;
    protected TextView mStartButton;
    protected View mThumbImageView;
    /**
     * These settings are only stored and nothing here reads them, whereas the library acts on them
     * in playback, controls and fullscreen.
     */
    protected boolean mNeedShowWifiTip = true;
    protected boolean mLooping;
    protected int mDismissControlTime = 2500;
    protected boolean mIsTouchWiget = true;
    protected boolean mThumbPlay;
    protected boolean mLockLand;
    protected boolean mAutoFullWithSize;
    protected boolean mShowFullAnimation = true;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init();
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackgroundColor(Color.BLACK);
        mBackButton = button("返回", Gravity.TOP | Gravity.START);
        mFullscreenButton = button("全屏", Gravity.BOTTOM | Gravity.END);
        mStartButton = button("播放", Gravity.CENTER);
    }

    private TextView button(String word, int gravity) {
        TextView view = new TextView(getContext());
        view.setText(word);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0x99F77105);
        view.setPadding(16, 8, 16, 8);
        addView(view, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        if (mStartButton != null) mStartButton.setText(state == CURRENT_STATE_PLAYING ? "暂停" : "播放");
    }

    public void startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The three arguments are ignored and this same view is marked fullscreen, unlike the
        // library, which adds a new fullscreen copy of the player to the window's content and
        // returns it.
        enterFullscreen();
    }

    public void setThumbImageView(View view) {
        if (mThumbImageView != null) removeView(mThumbImageView);
        mThumbImageView = view;
        addView(view, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getBackButton() {
        return mBackButton;
    }

    public TextView getFullscreenButton() {
        return mFullscreenButton;
    }

    public TextView getStartButton() {
        return mStartButton;
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        mNeedShowWifiTip = needShowWifiTip;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setDismissControlTime(int dismissControlTime) {
        mDismissControlTime = dismissControlTime;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setThumbPlay(boolean thumbPlay) {
        mThumbPlay = thumbPlay;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }
}
