/*
 * Checks the home screen as a user reaches it. The activity is found through the launcher intent
 * in the manifest instead of by class, runs its full lifecycle, and has its visible texts printed.
 * Videos are written straight into the creations folder first, so the list shows real files. The
 * tests then check that rows follow the file names and that tapping a row opens the share screen
 * with that file's path.
 */
package com.elnerex.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elnerex.videoeditor.Activitys.Activity_MyCreation;
import com.elnerex.videoeditor.Activitys.Activity_VideoShare;
import com.jioomartapp.digital.jiomartkiranaappguide.R;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

/** Jobs 1 and 2: the app starts at its launcher, lists the saved videos and opens one. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Resolves the launcher intent of the app's package, as a phone's launcher does, and starts that activity. */
    static Activity startFromLauncher() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // resolveActivity finds the activity whose manifest filter matches MAIN and LAUNCHER for
        // this package; if none matches it returns null, and the test fails here.
        ActivityInfo info = context.getPackageManager().resolveActivity(launch, 0).activityInfo;
        launch.setClassName(info.packageName, info.name);
        // setup runs create, start, post-create, resume and visible, so the list and click
        // listeners exist when this returns.
        Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), launch)
                .setup().get();
        System.out.println("Screen of " + info.name + ":");
        print(activity.getWindow().getDecorView());
        return activity;
    }

    /**
     * Walks the view tree depth first; buttons are TextViews, so their labels print along with the
     * plain texts.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Saves a one-frame MP4 into the creations folder. */
    static File saveVideo(String name) throws IOException {
        File file = new File(Activity_MyCreation.getCreationsDir(RuntimeEnvironment.getApplication()), name);
        // One blank 64 by 48 frame at rate 1 yields a small real MP4 whose name passes the list's
        // .mp4 filter.
        SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(file, 1);
        encoder.encodeNativeFrame(Picture.create(64, 48, ColorSpace.RGB));
        encoder.finish();
        return file;
    }

    @Test
    public void start_listsSavedVideosByName() throws Exception {
        saveVideo("Video_1.mp4");
        saveVideo("Video_2.mp4");

        ListView list = startFromLauncher().findViewById(R.id.creation_list);

        // Two files give two rows, in name order.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Video_1.mp4", list.getAdapter().getItem(0));
        assertEquals("Video_2.mp4", list.getAdapter().getItem(1));
    }

    @Test
    public void tapRow_opensShareScreenWithPath() throws Exception {
        File video = saveVideo("Video_1.mp4");
        Activity activity = startFromLauncher();
        ListView list = activity.findViewById(R.id.creation_list);

        // Row 0 must map to the first sorted file, whose absolute path is expected as EXTRA_TEXT.
        list.performItemClick(list.getChildAt(0), 0, 0);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_VideoShare.class.getName(), started.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), started.getStringExtra(Intent.EXTRA_TEXT));
    }
}
