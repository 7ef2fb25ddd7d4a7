/*
 * Plays a saved video whose path arrives in the EXTRA_TEXT extra, and offers sharing, deletion and
 * a return to Activity_MyCreation. onCreate reads that path into videoPath and videoFile, which
 * the share and delete handlers use later. It starts playback in a UniversalVideoView whose
 * fullscreen callback resizes the container and hides the header. shareToApp restricts a video/mp4
 * send intent to a named package when that package is installed. Back presses set
 * returnToCreations and then either open Activity_MyCreation directly or leave that to
 * fullscreenAd's f() callback.
 */
package com.elnerex.videoeditor.Activitys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.editorkit.app.common.BaseActivity;
import com.editorkit.app.common.NativeAdHelper;
import com.filekit.util.FileHelper;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jioomartapp.digital.jiomartkiranaappguide.R;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import h.f.b.a.a.d;
import h.f.b.a.a.k_2;
import h.f.b.a.a.l_2;
import h.f.b.a.a.s;
import h.f.b.a.a.u.c;
import h.f.b.a.a.u.i_2;

import java.io.File;

public class Activity_VideoShare extends BaseActivity {

	private File videoFile;
	private String videoPath;
	/**
	 * 0 until onBackPressed sets it to 1; the fullscreenAd f() callback opens Activity_MyCreation
	 * only after that.
	 */
	private int returnToCreations;

	private UniversalVideoView videoView;

	private UniversalMediaController mediaController;
	private FrameLayout imgFacebook;
	private FrameLayout imgShare;
	private FrameLayout imgWhatsapp;
	private FrameLayout videoDelete;
	private FrameLayout imgInsta;
	private View headerView, videoContainer;

	/**
	 * Checks whether the given package is installed.
	 *
	 * @param packageName
	 * @return boolean true if installed, false otherwise
	 */
	private boolean isPackageInstalled(String packageName, Context context) {

		PackageManager pm = context.getPackageManager();
		// getPackageInfo throws NameNotFoundException for a package that is not installed, which
		// becomes the false result.
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private k_2 fullscreenAd;
	private i_2 nativeAd;

	public void initAds() {
		// Same native ad flow as the save screen, but inflating the smaller ad_unified_small
		// layout into fl_adplaceholder.
		d.a builder = new d.a(this, getResources().getString(R.string.nativead_small));
		builder.e(new i_2.a() {
			@Override
			public void d(i_2 nativeAd) {
				if (Activity_VideoShare.this.nativeAd != null) {
					Activity_VideoShare.this.nativeAd.a();
				}
				Activity_VideoShare.this.nativeAd = nativeAd;
				FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
				UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
						.inflate(R.layout.ad_unified_small, null);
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

		// Created only here, so onBackPressed depends on initAds having run from onCreate.
		fullscreenAd = new k_2(this);

		fullscreenAd.f(getString(R.string.fullscreen));
		loadFullscreenAd();
		fullscreenAd.d(new h.f.b.a.a.c() {
			@Override
			public void f() {
				super.f();
				// Only after a back press does this callback navigate; earlier f() callbacks just
				// request another ad.
				if (returnToCreations == 1) {
					Intent intent = new Intent(Activity_VideoShare.this, Activity_MyCreation.class);
					// NEW_TASK with CLEAR_TASK starts Activity_MyCreation in a fresh task and
					// removes this screen together with everything below it.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
				}
				loadFullscreenAd();
			}

			@Override
			public void h(l_2 error) {
				super.h(error);
				loadFullscreenAd();
			}
		});
	}

	private void loadFullscreenAd() {
		fullscreenAd.c(new h.f.b.a.a.e.a().d());
	}

	/**
	 * The send intent is built before the install check; if the app is missing, the intent is
	 * discarded and a long toast names appName instead.
	 */
	public void shareToApp(String packageName, String appName) {
		Uri uriFile;
		// Up to KITKAT a file URI is used; later versions get a content URI from the FileProvider
		// whose authority is the package name plus .provider, which must match the provider
		// declared for the app.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
			uriFile = Uri.fromFile(videoFile);
		} else {
			uriFile = FileProvider.getUriForFile(this, getPackageName() + ".provider", videoFile);
		}

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("video/mp4");
		share.putExtra(Intent.EXTRA_STREAM, uriFile);

		if (isPackageInstalled(packageName, getApplicationContext())) {
			// Restricting to packageName leaves only that app's targets in the chooser.
			share.setPackage(packageName);
			Intent intent = Intent.createChooser(share, getString(R.string.share_your_story));
			startActivity(intent);
		} else {
			Toast.makeText(this, "Please Install " + appName, Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public void onBackPressed() {
		videoView.pause();
		returnToCreations = 1;
		if (fullscreenAd.b()) {
			fullscreenAd.i();
		} else {
			Intent intent = new Intent(this, Activity_MyCreation.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videoshare);
		initAds();
		// The header back button goes through onBackPressed, so both back paths share the same ad
		// and navigation logic.
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		imgFacebook = findViewById(R.id.img_fb);
		imgFacebook.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				shareToApp("com.facebook.katana", "Facebook");
			}
		});

		imgShare = findViewById(R.id.img_share);
		imgShare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Same URI choice as shareToApp but with no package restriction, and it grants the
				// receiving app read access to the URI.
				Uri uriFile;
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
					uriFile = Uri.fromFile(videoFile);
				} else {
					uriFile = FileProvider.getUriForFile(Activity_VideoShare.this, getPackageName()
							+ ".provider", videoFile);
				}

				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("video/mp4");
				share.putExtra(Intent.EXTRA_STREAM, uriFile);
				share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

				startActivity(Intent.createChooser(share, getString(R.string.share_your_story)));
			}
		});

		imgWhatsapp = findViewById(R.id.img_wtsapp);
		imgWhatsapp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				shareToApp("com.whatsapp", "Whatsapp");
			}
		});

		imgInsta = findViewById(R.id.img_insta);
		imgInsta.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				shareToApp("com.instagram.android", "Instagram");
			}
		});

		videoDelete = findViewById(R.id.video_delete);
		videoDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The shared custom_dialog layout is reused as a delete confirmation, with its
				// title and button texts set here.
				View view = LayoutInflater.from(Activity_VideoShare.this).inflate(R.layout.custom_dialog, null);

				final AlertDialog dialog = new AlertDialog.Builder(Activity_VideoShare.this).create();

				dialog.setView(view);

				((TextView) view.findViewById(R.id.title)).setText(R.string.delete_msg);
				((TextView) view.findViewById(R.id.ok)).setText("Delete");
				((TextView) view.findViewById(R.id.cancel)).setText("No");
				view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Deletes the file at videoPath, reopens Activity_MyCreation in a cleared
						// task, finishes this screen and only then dismisses the dialog.
						FileHelper.delete(new File(videoPath));
						Toast.makeText(Activity_VideoShare.this, "Your Video Is Deleted", Toast.LENGTH_SHORT).show();
						startActivity(new Intent(Activity_VideoShare.this, Activity_MyCreation.class).setFlags(
								Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
						finish();
						dialog.dismiss();
					}
				});
				view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});

		// The save screen puts the file path here; the same string becomes both the playback URI
		// and videoFile, the file that sharing and deletion act on.
		videoPath = getIntent().getStringExtra(Intent.EXTRA_TEXT);
		Uri videoUri = Uri.parse(videoPath);
		videoFile = new File(videoPath);

		headerView = findViewById(R.id.header);
		videoContainer = findViewById(R.id.video_container);
		videoView = findViewById(R.id.videoView);
		mediaController = findViewById(R.id.mediaController);
		// The controller is attached before the URI is set and playback starts.
		videoView.setMediaController(mediaController);
		videoView.requestLayout();
		videoView.setVideoURI(videoUri);

		videoView.start();

		videoView.setVideoViewCallback(new UniversalVideoView.h_2() {

			@Override
			public void a(boolean isFullscreen) {

				// Entering fullscreen stretches the container to fill its parent and hides the
				// header; leaving it restores a wrap_content height and shows the header again.
				if (isFullscreen) {
					ViewGroup.LayoutParams layoutParams = videoContainer
							.getLayoutParams();
					layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
					layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
					videoContainer.setLayoutParams(layoutParams);
					headerView.setVisibility(View.GONE);
				} else {
					ViewGroup.LayoutParams layoutParams = videoContainer
							.getLayoutParams();
					layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
					layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					videoContainer.setLayoutParams(layoutParams);
					headerView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void d(MediaPlayer player) {

			}

			@Override
			public void e(MediaPlayer player) {

			}

			@Override
			public void b(MediaPlayer player) {

			}

			@Override
			public void c(MediaPlayer player) {

			}
		});

	}

}
