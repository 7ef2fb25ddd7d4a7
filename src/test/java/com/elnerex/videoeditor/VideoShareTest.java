/*
 * Drives the share screen as the home screen opens it, with the path of a real saved video, and
 * also uses the save screen for ads. It checks that the native ad is bound and that the player
 * loads the file. It checks that the fullscreen button resizes the player's container. It checks
 * that sharing wraps a FileProvider content URI in a chooser, that delete asks first and then
 * returns to a fresh creations task, and that leaving pauses the video before going home.
 */
package com.elnerex.videoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import com.editorkit.app.common.NativeAdHelper;
import com.elnerex.videoeditor.Activitys.Activity_MyCreation;
import com.elnerex.videoeditor.Activitys.Activity_VideoSave;
import com.elnerex.videoeditor.Activitys.Activity_VideoShare;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jioomartapp.digital.jiomartkiranaappguide.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import h.f.b.a.a.u.i_2;

/** Jobs 8 to 13: native ads, and playing, sharing, deleting and leaving a saved video. */
@RunWith(RobolectricTestRunner.class)
public class VideoShareTest {

    private File video;

    @Before
    public void saveVideo() throws Exception {
        // Each test writes its own file, since Robolectric starts every test with empty data
        // folders.
        video = AppStartTest.saveVideo("Video_1.mp4");
        // FileProvider caches its roots for the process; Robolectric gives each test new data dirs.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache is a private static field, so it is reached by reflection; left filled, it
        // would resolve URIs against the previous test's folder.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** The share screen as Activity_MyCreation starts it; created only, so no fullscreen ad has loaded yet. */
    private ActivityController<Activity_VideoShare> shareScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_VideoShare.class)
                .putExtra(Intent.EXTRA_TEXT, video.getAbsolutePath());
        // Callers run setup, or start and resume, on the returned controller to reach the
        // lifecycle state they need.
        return Robolectric.buildActivity(Activity_VideoShare.class, intent).create();
    }

    private static void assertShown(boolean shown, View view) {
        // Absent assets must be GONE rather than INVISIBLE, so that they take no space.
        assertEquals(shown ? View.VISIBLE : View.GONE, view.getVisibility());
    }

    private static void assertStandInAdShown(Activity activity) {
        UnifiedNativeAdView adView = (UnifiedNativeAdView)
                ((FrameLayout) activity.findViewById(R.id.fl_adplaceholder)).getChildAt(0);
        // The texts of the ad loaded in this environment; that ad has no price, store, rating or
        // advertiser, so those views must be hidden.
        assertEquals("Test ad", ((TextView) adView.getHeadlineView()).getText().toString());
        assertEquals("A native ad from the ad stand-in", ((TextView) adView.getBodyView()).getText().toString());
        assertEquals("Open", ((Button) adView.getCallToActionView()).getText().toString());
        assertShown(true, adView.getBodyView());
        assertShown(true, adView.getCallToActionView());
        assertShown(true, adView.getIconView());
        assertShown(false, adView.getPriceView());
        assertShown(false, adView.getStoreView());
        assertShown(false, adView.getStarRatingView());
        // The store icon is looked up by id because it is not one of the registered asset views;
        // it follows the stars.
        assertShown(false, adView.findViewById(R.id.appinstall_store_icon));
        assertShown(false, adView.getAdvertiserView());
    }

    @Test
    public void nativeAd_isBoundOnBothScreens() {
        assertStandInAdShown(shareScreen().setup().get());
        assertStandInAdShown(Robolectric.setupActivity(Activity_VideoSave.class));
    }

    @Test
    public void nativeAd_withEveryAsset_showsThemAll() {
        Activity activity = shareScreen().get();
        // The ad layout is inflated without a parent, so the helper is tested apart from any ad
        // load.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified, null);

        // Every asset is given here, so every optional view must turn visible, including the store
        // icon tied to the rating.
        NativeAdHelper.populateNativeAdView(new i_2("Head", "Body", "Go", new i_2.b(new ColorDrawable()),
                "$1", "Store", 4.5, "Maker"), adView);

        assertEquals("$1", ((TextView) adView.getPriceView()).getText().toString());
        assertEquals("Store", ((TextView) adView.getStoreView()).getText().toString());
        assertEquals("Maker", ((TextView) adView.getAdvertiserView()).getText().toString());
        // RatingBar keeps a float, and 4.5 must come through exactly.
        assertEquals(4.5f, ((RatingBar) adView.getStarRatingView()).getRating(), 0f);
        assertShown(true, adView.getPriceView());
        assertShown(true, adView.getStoreView());
        assertShown(true, adView.getStarRatingView());
        assertShown(true, adView.findViewById(R.id.appinstall_store_icon));
        assertShown(true, adView.getAdvertiserView());
    }

    @Test
    public void video_playsAndFullscreenToggleResizesContainer() {
        Activity activity = shareScreen().setup().get();
        ShadowVideoView player = shadowOf((VideoView) activity.findViewById(R.id.videoView));
        // The player is given the plain file path, not a content URI, and has been started.
        assertEquals(video.getAbsolutePath(), player.getVideoURIString());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        // The fullscreen button is the first child of the media controller.
        View fullscreenButton = ((ViewGroup) activity.findViewById(R.id.mediaController)).getChildAt(0);
        fullscreenButton.performClick();
        // Fullscreen makes the container fill its parent and hides the header.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, activity.findViewById(R.id.video_container).getLayoutParams().height);
        assertShown(false, activity.findViewById(R.id.header));

        // A second click toggles back to wrap_content and shows the header again.
        fullscreenButton.performClick();
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, activity.findViewById(R.id.video_container).getLayoutParams().height);
        assertShown(true, activity.findViewById(R.id.header));
    }

    /** The target of the chooser that was started last. */
    private static Intent sharedIntent(Activity activity) {
        // Each share button starts a chooser wrapping an ACTION_SEND of video/mp4; the wrapped
        // intent is returned for the callers' own checks.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/mp4", share.getType());
        return share;
    }

    private void assertStreamsVideo(Intent share) throws Exception {
        // Sharing uses a content URI under the package name plus .provider, and reading it through
        // the resolver must return the file's exact bytes.
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName() + ".provider", uri.getAuthority());
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(video.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void shareToApp_limitsChooserToInstalledAppOrToastsWhenMissing() throws Exception {
        // Installing one app's package lets its button aim the share at that app alone.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        Activity activity = shareScreen().setup().get();

        activity.findViewById(R.id.img_fb).performClick();
        Intent share = sharedIntent(activity);
        assertEquals("com.facebook.katana", share.getPackage());
        assertStreamsVideo(share);

        // This button's app is not installed, so no activity starts and a toast asks for the
        // install.
        activity.findViewById(R.id.img_wtsapp).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Please Install Whatsapp", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void share_offersVideoToAnyAppWithReadGrant() throws Exception {
        Activity activity = shareScreen().setup().get();

        activity.findViewById(R.id.img_share).performClick();

        Intent share = sharedIntent(activity);
        assertStreamsVideo(share);
        // The generic share grants read permission, so the receiving app can open the content URI.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void delete_asksThenRemovesFileAndReturnsToCreations() {
        Activity activity = shareScreen().setup().get();

        // The first press is cancelled: the dialog closes and the file stays.
        activity.findViewById(R.id.video_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.delete_msg), ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("No", ((TextView) dialog.findViewById(R.id.cancel)).getText().toString());
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(video.exists());

        activity.findViewById(R.id.video_delete).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Delete", ((TextView) dialog.findViewById(R.id.ok)).getText().toString());
        // Confirming removes the file, shows a toast, finishes the screen and restarts the
        // creations screen.
        dialog.findViewById(R.id.ok).performClick();

        assertFalse(video.exists());
        assertEquals("Your Video Is Deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        Intent creations = shadowOf(activity).getNextStartedActivity();
        assertReturnsToCreations(creations);
        // Creating the home screen from that same intent shows its list is now empty.
        ListView list = Robolectric.buildActivity(Activity_MyCreation.class, creations).setup().get()
                .findViewById(R.id.creation_list);
        assertEquals(0, list.getAdapter().getCount());
    }

    private static void assertReturnsToCreations(Intent intent) {
        assertEquals(Activity_MyCreation.class.getName(), intent.getComponent().getClassName());
        // Exactly these two flags, so the home screen starts a new task in place of the whole back
        // stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
    }

    @Test
    public void back_pausesVideoAndReturnsToCreationsAfterAnyLoadedAd() {
        // Started and resumed without the full setup, so the back button returns home at once. The
        // second screen below is fully set up and returns only after the main looper runs.
        Activity activity = shareScreen().start().resume().get();
        activity.findViewById(R.id.back).performClick();
        assertEquals(ShadowVideoView.PAUSE,
                shadowOf((VideoView) activity.findViewById(R.id.videoView)).getCurrentVideoState());
        assertReturnsToCreations(shadowOf(activity).getNextStartedActivity());

        activity = shareScreen().setup().get();
        // The back key needs both the down and the up event before the activity treats it as a
        // back press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(ShadowVideoView.PAUSE,
                shadowOf((VideoView) activity.findViewById(R.id.videoView)).getCurrentVideoState());
        // Nothing has started yet; the return follows once the queued main-looper work has run.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertReturnsToCreations(shadowOf(activity).getNextStartedActivity());
    }
}
