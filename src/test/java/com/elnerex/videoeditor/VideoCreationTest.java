/*
 * Follows a video from the pick to the save. The picker's reply is fed back to the home screen,
 * and the recorded service intent is run on a Robolectric service. The test thread then polls for
 * the worker's events while draining the main looper. Other tests drive the save screen through
 * its listener methods, check the static CreationState flag, and fake a running service in
 * ActivityManager. That last check shows that stopping the save screen finishes it only while a
 * save runs.
 */
package com.elnerex.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.editorkit.app.common.CreationState;
import com.editorkit.app.common.ProgressListener;
import com.elnerex.videoeditor.Activitys.Activity_MyCreation;
import com.elnerex.videoeditor.Activitys.Activity_VideoSave;
import com.elnerex.videoeditor.Activitys.Activity_VideoShare;
import com.elnerex.videoeditor.Services.VideoCreatingService;
import com.elnerex.videoeditor.Util.MyApplication;
import com.jioomartapp.digital.jiomartkiranaappguide.R;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.ColorUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

/** Jobs 3 to 7: create a video, encode and save it, show the progress, finish or leave the save. */
@RunWith(RobolectricTestRunner.class)
public class VideoCreationTest {

    /**
     * Writes a solid 32 by 24 PNG to the cache folder and returns its file URI; at 4:3 it scales
     * to the service's 640 by 480 frame without changing shape.
     */
    private static Uri png(String name, int rgb) throws Exception {
        BufferedImage image = new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 24; y++) {
            for (int x = 0; x < 32; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(image, "png", file);
        return Uri.fromFile(file);
    }

    /** Picks the images from Activity_MyCreation's "Create video", answering the picker as the system does. */
    private static ShadowActivity pick(int resultCode, Uri... images) throws Exception {
        // Each pick starts a new home screen, so recorded intents from earlier picks never mix in.
        Activity activity = AppStartTest.startFromLauncher();
        activity.findViewById(R.id.create_video).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // With no images the result intent stays null, which makes onActivityResult return before
        // starting anything.
        Intent result = null;
        if (images.length > 0) {
            result = new Intent();
            // All images go into ClipData, the path used for multiple picks; the first item
            // creates the clip and the rest are appended in order.
            ClipData clip = ClipData.newRawUri("images", images[0]);
            for (int i = 1; i < images.length; i++) {
                clip.addItem(new ClipData.Item(images[i]));
            }
            result.setClipData(clip);
        }
        shadow.receiveResult(picker, resultCode, result);
        return shadow;
    }

    @Test
    public void createVideo_startsServiceWithPickedImagesAndOpensSaveScreen() throws Exception {
        Uri red = png("red.png", 0xFF0000);
        Uri blue = png("blue.png", 0x0000FF);

        ShadowActivity shadow = pick(Activity.RESULT_OK, red, blue);

        // getNextStartedService returns the oldest recorded service start, here the one from
        // onActivityResult.
        Intent service = shadow.getNextStartedService();
        assertEquals(VideoCreatingService.class.getName(), service.getComponent().getClassName());
        // The URIs must arrive in pick order, because that order becomes the frame order.
        assertEquals(List.of(red, blue), service.getParcelableArrayListExtra(VideoCreatingService.EXTRA_IMAGES));
        assertEquals(Activity_VideoSave.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
        // The flag is static and outlives each test, so tests that depend on its value set it
        // themselves first.
        assertTrue(CreationState.inProgress);
    }

    @Test
    public void cancelledPick_startsNothing() throws Exception {
        ShadowActivity shadow = pick(Activity.RESULT_CANCELED);

        // No service was recorded because the result code was not RESULT_OK.
        assertNull(shadow.getNextStartedService());
        // The picker is the last activity started: no save screen followed it.
        assertEquals(Intent.ACTION_GET_CONTENT, shadow.getNextStartedActivity().getAction());
    }

    @Test
    public void service_encodesImagesAndSavesIntoCreations() throws Exception {
        // The intent comes from a real pick, so this covers the extra's key and list type exactly
        // as onActivityResult writes them.
        Intent service = pick(Activity.RESULT_OK, png("red.png", 0xFF0000), png("blue.png", 0x0000FF))
                .getNextStartedService();
        // Synchronised because progress calls come from the service's worker thread while the test
        // thread reads the list.
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        MyApplication.getInstance().setProgressListener(new ProgressListener() {
            @Override
            public void onEncodingProgress(float progress) {
                events.add("encoding " + (int) progress);
            }

            @Override
            public void onPostProcessProgress(float progress) {
                events.add("post " + (int) progress);
            }

            @Override
            public void onSaveComplete(String filePath) {
                // The suffix records whether completion ran on the main looper, which the
                // service's post to the main looper ensures.
                events.add("saved " + filePath + (Looper.myLooper() == Looper.getMainLooper() ? " on main" : ""));
            }
        });

        // startCommand passes flags 0 and start id 1; the work itself runs on the thread that the
        // service spawns.
        Robolectric.buildService(VideoCreatingService.class, service).create().startCommand(0, 1);
        // Polls up to 600 times at 50 ms each, about thirty seconds, until the last event is the
        // save. Idling the main looper runs the posted completion, which would otherwise stay
        // queued.
        for (int i = 0; i < 600 && (events.isEmpty() || !events.get(events.size() - 1).startsWith("saved")); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        File[] saved = Activity_MyCreation.getCreationsDir(RuntimeEnvironment.getApplication()).listFiles();
        // Exactly one file shows that only the copy lands in creations; the encoding file lives in
        // the cache folder.
        assertEquals(1, saved.length);
        assertEquals("encoding 50", events.get(0));
        assertEquals("encoding 100", events.get(1));
        // The copy may report any number of steps, so only its last report, 100, is fixed, just
        // before the save event.
        assertEquals("post 100", events.get(events.size() - 2));
        assertEquals("saved " + saved[0].getAbsolutePath() + " on main", events.get(events.size() - 1));
        // Frame 0 is the first image and frame 1 the second, at one frame per second.
        assertColour(FrameGrab.getFrameFromFile(saved[0], 0), 255, 0, 0);
        assertColour(FrameGrab.getFrameFromFile(saved[0], 1), 0, 0, 255);
    }

    private static void assertColour(Picture frame, int red, int green, int blue) {
        Picture rgb = Picture.create(frame.getWidth(), frame.getHeight(), ColorSpace.RGB);
        ColorUtil.getTransform(frame.getColor(), ColorSpace.RGB).transform(frame, rgb);
        // The byte index of the centre pixel is three times row * width + column; for 640 by 480
        // that is 3 * (240 * 640 + 320) = 461760.
        int centre = 3 * (frame.getHeight() / 2 * frame.getWidth() + frame.getWidth() / 2);
        byte[] data = rgb.getPlaneData(0);
        // Adding 128 undoes the signed storage, and a tolerance of 12 absorbs the colour-space
        // conversions in both directions.
        assertEquals(red, data[centre] + 128, 12);
        assertEquals(green, data[centre + 1] + 128, 12);
        assertEquals(blue, data[centre + 2] + 128, 12);
    }

    @Test
    public void saveScreen_showsEncodingAsFirstQuarterAndPostProcessingAsTheRest() {
        Activity_VideoSave activity = Robolectric.setupActivity(Activity_VideoSave.class);
        TextView progress = activity.findViewById(R.id.progress_text);

        // The listener methods are called directly, as the service's worker would call them, and
        // half a second of main-looper time lets the screen show the value.
        activity.onEncodingProgress(60);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Encoding fills the first quarter: 25 times 60 percent gives 15.
        assertEquals(" 15%", progress.getText().toString());

        activity.onPostProcessProgress(40);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Post-processing fills the other three quarters: 25 plus 75 times 40 percent gives 55.
        assertEquals(" 55%", progress.getText().toString());
        // The save screen also keeps the display on while it shows.
        assertTrue((activity.getWindow().getAttributes().flags
                & android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    /**
     * Shared by both completion paths: the share screen gets the saved path, the save screen
     * finishes, and the in-progress flag is cleared.
     */
    private static void assertOpenedShareScreen(Activity_VideoSave activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_VideoShare.class.getName(), started.getComponent().getClassName());
        assertEquals("/saved.mp4", started.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(activity.isFinishing());
        assertFalse(CreationState.inProgress);
    }

    @Test
    public void saveComplete_withoutAd_opensShareScreenAtOnce() {
        // Set first, so the clearing check cannot pass just because the flag was already false.
        CreationState.inProgress = true;
        // Stopping after create, unlike the next test's full setup, is what separates the two
        // completion paths.
        Activity_VideoSave activity = Robolectric.buildActivity(Activity_VideoSave.class).create().get();

        activity.onSaveComplete("/saved.mp4");

        assertOpenedShareScreen(activity);
    }

    @Test
    public void saveComplete_withAdLoaded_opensShareScreenWhenAdCloses() {
        CreationState.inProgress = true;
        Activity_VideoSave activity = Robolectric.setupActivity(Activity_VideoSave.class);

        activity.onSaveComplete("/saved.mp4");
        // Nothing starts at once; the share screen opens only after the main looper has run its
        // queued work.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();

        assertOpenedShareScreen(activity);
    }

    @Test
    public void stop_finishesOnlyWhileServiceRuns() {
        Context context = RuntimeEnvironment.getApplication();
        // With no running service listed, stopping the screen leaves it alive.
        ActivityController<Activity_VideoSave> idle = Robolectric.buildActivity(Activity_VideoSave.class).setup();
        idle.pause().stop();
        assertFalse(idle.get().isFinishing());

        // A fake entry whose component names the service class makes the running-service check
        // true for the second screen.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(context, VideoCreatingService.class);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(List.of(running));
        ActivityController<Activity_VideoSave> saving = Robolectric.buildActivity(Activity_VideoSave.class).setup();
        saving.pause().stop();
        assertTrue(saving.get().isFinishing());
    }
}
