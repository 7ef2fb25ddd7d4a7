/*
 * Shows video creation progress and, once saving finishes, opens Activity_VideoShare with the
 * saved file path. The screen is MyApplication's ProgressListener only between onResume and
 * onStop. Encoding and post-processing callbacks are posted to the UI thread and mapped onto one 0
 * to 100 scale, which animateProgress shows as a percentage. onSaveComplete either navigates at
 * once or leaves that to fullscreenAd's f() callback, which does the same navigation because
 * shareRequested is then set.
 */
package com.elnerex.videoeditor.Activitys;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.editorkit.app.common.ActivityLauncher;
import com.editorkit.app.common.BaseActivity;
import com.editorkit.app.common.CreationState;
import com.editorkit.app.common.NativeAdHelper;
import com.editorkit.app.common.ProgressListener;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jioomartapp.digital.jiomartkiranaappguide.R;
import com.elnerex.videoeditor.Services.VideoCreatingService;
import com.elnerex.videoeditor.Util.MyApplication;

import h.f.b.a.a.d;
import h.f.b.a.a.k_2;
import h.f.b.a.a.l_2;
import h.f.b.a.a.s;
import h.f.b.a.a.u.c;
import h.f.b.a.a.u.i_2;

public class Activity_VideoSave extends BaseActivity implements ProgressListener {

    private TextView progressText;

    private MyApplication app;

    private final float[] startValues = new float[3];
    private final float[] currentValues = new float[3];
    private final float[] endValues = new float[3];
    /**
     * True while no progress animation is running, and animateProgress starts a new one only then.
     * onAnimationStart clears it, and the end or cancel callback sets it again.
     */
    private boolean animationIdle = true;

    private String videoPath;
    /**
     * Target of the most recently started animation and the start value of the next one, so the
     * shown percentage continues from the last accepted target instead of from zero.
     */
    private float lastProgress = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videosave);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        app = MyApplication.getInstance();
        initAds();
        progressText = findViewById(R.id.progress_text);
        startButtonRotation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Progress callbacks are received only while resumed; onStop clears the listener again, so
        // a hidden screen gets no updates.
        app.setProgressListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters before the service check; if VideoCreatingService is still running when the
        // screen stops, the activity finishes instead of staying stopped.
        app.setProgressListener(null);
        if (MyApplication.isServiceRunning(this, VideoCreatingService.class)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The held native ad is destroyed with the screen.
        if (nativeAd != null) {
            nativeAd.a();
        }
        super.onDestroy();
    }

    private void startButtonRotation() {
        AnimationUtils.loadAnimation(this, R.anim.strat_btn_rotate_first);
    }

    private i_2 nativeAd;

    public void initAds() {
        // Loader for the native ad unit in R.string.nativead_small; the d() callback below
        // receives each loaded ad and puts it into fl_adplaceholder.
        d.a builder = new d.a(this, getResources().getString(R.string.nativead_small));
        builder.e(new i_2.a() {
            @Override
            public void d(i_2 nativeAd) {
                // Releases the ad held so far before keeping the new one, so at most one is held.
                if (Activity_VideoSave.this.nativeAd != null) {
                    Activity_VideoSave.this.nativeAd.a();
                }
                Activity_VideoSave.this.nativeAd = nativeAd;
                FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.ad_unified, null);
                NativeAdHelper.populateNativeAdView(nativeAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        s videoOptions = new s.a()
                .a();

        c.a adOptions = new c.a().f(videoOptions);

        builder.g(adOptions.a());
        builder.f(new h.f.b.a.a.c() {
            @Override
            public void g(int errorCode) {
            }
        });
        d adLoader = builder.a();

        adLoader.a(new h.f.b.a.a.e.a()
                .d());

        // Created only here, so loadFullscreenAd, onSaveComplete and the callbacks below all
        // depend on initAds having run from onCreate.
        fullscreenAd = new k_2(this);

        fullscreenAd.f(getString(R.string.fullscreen));
        loadFullscreenAd();
        fullscreenAd.d(new h.f.b.a.a.c() {
            @Override
            public void f() {
                super.f();
                // shareRequested becomes 1 only in onSaveComplete, so an f() callback before the
                // save completes just requests another ad.
                if (shareRequested == 1) {
                    // Same intent, extras and app.fromProgress flag as the direct path in
                    // onSaveComplete, followed by the inherited onBackPressed.
                    Intent intent = new Intent(Activity_VideoSave.this, Activity_VideoShare.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(Intent.EXTRA_TEXT, videoPath);
                    intent.putExtra("KEY", "FromProgress");
                    app.fromProgress = true;
                    ActivityLauncher.launch(progressText, intent);

                    Activity_VideoSave.super.onBackPressed();
                }

                loadFullscreenAd();
            }

            @Override
            public void h(l_2 errorCode) {
                super.h(errorCode);
                loadFullscreenAd();
            }
        });
    }

    private k_2 fullscreenAd;

    @Override
    public void onEncodingProgress(final float progress) {
        // Callbacks may arrive off the UI thread, so the update is posted; for example progress 60
        // becomes 25 * 60 / 100 = 15 on the combined scale.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // encoding covers the first quarter of the overall progress
                animateProgress(25f * progress / 100);
            }
        });

    }

    /**
     * Animates the percentage text from lastProgress to progress over 300 ms with linear timing. A
     * call that arrives while an animation runs is dropped, lastProgress included, so the next
     * accepted call starts from the last shown target.
     */
    private void animateProgress(final float progress) {
        synchronized (this) {
            if (animationIdle) {
                ValueAnimator va = ValueAnimator.ofFloat(lastProgress, progress);
                va.setDuration(300);
                va.setInterpolator(new LinearInterpolator());
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @SuppressLint({"SetTextI18n", "DefaultLocale"})
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        currentValues[0] = startValues[0] + (endValues[0] - startValues[0])
                                * ((Float) animation.getAnimatedValue()).intValue() / 100f;
                        currentValues[1] = startValues[1] + (endValues[1] - startValues[1])
                                * ((Float) animation.getAnimatedValue()).intValue() / 100f;
                        currentValues[2] = startValues[2] + (endValues[2] - startValues[2])
                                * ((Float) animation.getAnimatedValue()).intValue() / 100f;

                        // Shows the truncated value padded to two digits: 7.8 gives " 07%", 55.4
                        // gives " 55%" and 100 gives " 100%".
                        progressText.setText(String.format(" %02d",
                                ((Float) animation.getAnimatedValue()).intValue()) + "%");
                    }
                });
                va.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animator) {
                        animationIdle = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        animationIdle = true;
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        animationIdle = true;
                    }
                });
                va.start();
                lastProgress = progress;
            }
        }
    }

    private void loadFullscreenAd() {
        fullscreenAd.c(new h.f.b.a.a.e.a().d());
    }

    private int shareRequested = 0;

    @Override
    @SuppressLint("WrongConstant")
    public void onSaveComplete(String filePath) {

        // Stored before branching because the deferred f() callback reads videoPath when it builds
        // its intent.
        videoPath = filePath;
        CreationState.inProgress = false;
        shareRequested = 1;
        // When fullscreenAd.b() is true, navigation is left to the f() callback; otherwise the
        // share screen opens at once with the same intent and flags.
        if (fullscreenAd.b()) {
            fullscreenAd.i();
        } else {
            Intent intent = new Intent(this, Activity_VideoShare.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // NEW_TASK plus CLEAR_TOP; Activity_VideoShare reads the path back from EXTRA_TEXT in
            // its onCreate.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(Intent.EXTRA_TEXT, videoPath);
            intent.putExtra("KEY", "FromProgress");
            app.fromProgress = true;
            ActivityLauncher.launch(progressText, intent);
            super.onBackPressed();
        }
    }

    @Override
    public void onPostProcessProgress(final float progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // post-processing covers the remaining three quarters
                animateProgress(25f + (75f * progress / 100));
            }
        });
    }
}
