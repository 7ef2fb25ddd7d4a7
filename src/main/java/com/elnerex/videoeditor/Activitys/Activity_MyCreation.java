/*
 * Builds the home list from the .mp4 files in the creations folder. A list of files is kept
 * parallel to the list of names, so a tapped row's position finds its file. The create button asks
 * the system picker for several images. onActivityResult then collects their URIs, starts the
 * service with them, sets the shared in-progress flag and opens the save screen. Nothing is
 * started when the pick is cancelled or returns no image.
 */
package com.elnerex.videoeditor.Activitys;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.editorkit.app.common.BaseActivity;
import com.editorkit.app.common.CreationState;
import com.jioomartapp.digital.jiomartkiranaappguide.R;
import com.elnerex.videoeditor.Services.VideoCreatingService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The launcher. Lists the saved videos of the creations folder by name; tapping one opens
 * Activity_VideoShare with its path. "Create video" picks images and has VideoCreatingService
 * make a video of them while Activity_VideoSave shows the progress.
 */
public class Activity_MyCreation extends BaseActivity {

    /**
     * The request code that onActivityResult checks to recognise the picker's answer.
     */
    private static final int PICK_IMAGES = 1;

    /** The folder, in the app's files dir, that holds the saved videos. */
    public static File getCreationsDir(Context context) {
        // mkdirs runs on every call so callers always get a folder that exists; when the folder is
        // already there, it just returns false.
        File dir = new File(context.getFilesDir(), "creations");
        dir.mkdirs();
        return dir;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycreation);

        // The list is built once in onCreate, so videos saved later appear only when this activity
        // is created again.
        final ArrayList<File> videos = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        File[] files = getCreationsDir(this).listFiles();
        // Files sort by path, character by character, so Video_10.mp4 comes before Video_2.mp4;
        // names of equal length, such as millisecond stamps, sort by time.
        Arrays.sort(files);
        for (File file : files) {
            // Other files are skipped in both lists at once, so a row position is always a valid
            // index into videos.
            if (file.getName().endsWith(".mp4")) {
                videos.add(file);
                names.add(file.getName());
            }
        }

        ListView creationList = findViewById(R.id.creation_list);
        creationList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        creationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Activity_MyCreation.this, Activity_VideoShare.class);
                // The share screen receives the file's absolute path as EXTRA_TEXT.
                intent.putExtra(Intent.EXTRA_TEXT, videos.get(position).getAbsolutePath());
                startActivity(intent);
            }
        });

        findViewById(R.id.create_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                // EXTRA_ALLOW_MULTIPLE only permits several picks; the picker may still return a
                // single image, which the result handling covers.
                pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                startActivityForResult(pick, PICK_IMAGES);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick arrives as RESULT_CANCELED, usually with null data, so it leaves the
        // flag, the service and the save screen untouched.
        if (requestCode != PICK_IMAGES || resultCode != RESULT_OK || data == null) {
            return;
        }
        ArrayList<Uri> images = new ArrayList<>();
        ClipData clipData = data.getClipData();
        // Several picks arrive as ClipData, while a single one may be only in getData, so both are
        // read.
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                images.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            images.add(data.getData());
        }
        if (images.isEmpty()) {
            return;
        }
        // The service starts before the save screen exists, and it drops any progress reported
        // while no listener is set.
        startService(new Intent(this, VideoCreatingService.class)
                .putParcelableArrayListExtra(VideoCreatingService.EXTRA_IMAGES, images));
        CreationState.inProgress = true;
        startActivity(new Intent(this, Activity_VideoSave.class));
    }
}
