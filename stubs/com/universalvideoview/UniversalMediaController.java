/*
 * Replacement for the UniversalVideoView library's controller (not served; see README): a frame
 * with one button that flips its video view between fullscreen and normal.
 */
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * Offers only a fullscreen button, while the library's controller also has play, pause and a seek
 * bar.
 */
public class UniversalMediaController extends FrameLayout {

    private UniversalVideoView videoView;

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        Button fullscreenButton = new Button(context);
        fullscreenButton.setText("Fullscreen");
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView != null) {
                    videoView.toggleFullscreen();
                }
            }
        });
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.END));
    }

    void setVideoView(UniversalVideoView videoView) {
        this.videoView = videoView;
    }
}
