/*
 * Replacement for the UniversalVideoView player library (not served; see README): the platform
 * VideoView, with a fullscreen state that its UniversalMediaController flips.
 */
package com.universalvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Only reports fullscreen changes through a(); it never calls b() to e() and never resizes itself,
 * both of which the library's view does.
 */
public class UniversalVideoView extends VideoView {

    private h_2 callback;
    private boolean fullscreen;

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaController(UniversalMediaController controller) {
        controller.setVideoView(this);
    }

    public void setVideoViewCallback(h_2 callback) {
        this.callback = callback;
    }

    void toggleFullscreen() {
        fullscreen = !fullscreen;
        if (callback != null) {
            callback.a(fullscreen);
        }
    }

    /** Told when the view enters or leaves fullscreen, and of the player's pause, start and buffering. */
    public interface h_2 {
        void a(boolean isFullscreen);

        void b(MediaPlayer player);

        void c(MediaPlayer player);

        void d(MediaPlayer player);

        void e(MediaPlayer player);
    }
}
