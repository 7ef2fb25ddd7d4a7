/*
 * Runs each start on its own worker thread. The images are decoded, scaled and encoded one by one
 * into a temporary file in the cache folder; that file is then copied in 16 KiB chunks into the
 * creations folder and deleted. Both phases report percentages from the worker thread to whichever
 * listener MyApplication holds at the moment of each report. Only the completion call is posted to
 * the main thread. On an IOException nothing more is reported, and in every case the start is
 * ended with stopSelf.
 */
package com.elnerex.videoeditor.Services;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.editorkit.app.common.ProgressListener;
import com.elnerex.videoeditor.Activitys.Activity_MyCreation;
import com.elnerex.videoeditor.Util.MyApplication;
import com.filekit.util.FileHelper;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Makes a video of the picked images, one second per image: encodes them into a temporary MP4,
 * then copies it into the creations folder. Progress and completion go to the ProgressListener
 * that MyApplication holds at that moment; with none set, the video is still saved.
 */
public class VideoCreatingService extends Service {

    /**
     * The key under which Activity_MyCreation puts the picked URIs, as a parcelable ArrayList.
     */
    public static final String EXTRA_IMAGES = "images";

    private static final String TAG = "VideoCreatingService";
    /**
     * Every frame is 640 by 480 whatever the image's shape, so a 32 by 24 image is stretched
     * twenty times on each axis.
     */
    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // The URI list is read on the main thread before the worker starts, and the list is the
        // frame order.
        final List<Uri> images = intent.getParcelableArrayListExtra(EXTRA_IMAGES);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String path = createVideo(images);
                    // Completion is posted to the main looper so the listener can touch views; the
                    // listener is looked up when the post runs, not when the file was saved.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ProgressListener listener = MyApplication.getInstance().getProgressListener();
                            if (listener != null) {
                                listener.onSaveComplete(path);
                            }
                        }
                    });
                } catch (IOException e) {
                    Log.e(TAG, "The video could not be made", e);
                } finally {
                    // stopSelf with this start's id keeps the service alive if a later start
                    // arrived meanwhile.
                    stopSelf(startId);
                }
            }
        }).start();
        // If the process is killed, the service is not restarted, so an unfinished save is lost.
        return START_NOT_STICKY;
    }

    private String createVideo(List<Uri> images) throws IOException {
        File encoded = File.createTempFile("encoding", ".mp4", getCacheDir());
        // A frame rate of 1 gives each encoded picture one second of video.
        SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(encoded, 1);
        for (int i = 0; i < images.size(); i++) {
            encoder.encodeNativeFrame(toPicture(images.get(i)));
            ProgressListener listener = MyApplication.getInstance().getProgressListener();
            if (listener != null) {
                // The percentage counts finished frames: with two images it reports 50, then 100.
                listener.onEncodingProgress(100f * (i + 1) / images.size());
            }
        }
        encoder.finish();

        // A millisecond stamp gives each save a new name, and names of equal length list in time
        // order.
        File saved = new File(Activity_MyCreation.getCreationsDir(this),
                "Video_" + System.currentTimeMillis() + ".mp4");
        // The temporary file's size is the divisor; a 40 KiB file read in full 16 KiB chunks
        // reports 40, 80 and 100.
        long total = encoded.length();
        long copied = 0;
        try (InputStream in = new FileInputStream(encoded);
             OutputStream out = new FileOutputStream(saved)) {
            byte[] buffer = new byte[16 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                copied += read;
                ProgressListener listener = MyApplication.getInstance().getProgressListener();
                if (listener != null) {
                    listener.onPostProcessProgress(100f * copied / total);
                }
            }
        }
        // The cached copy is removed only after the try block has closed both streams of the copy.
        FileHelper.delete(encoded);
        return saved.getAbsolutePath();
    }

    /** Decodes the image and scales it to the frame size; JCodec keeps each channel as value - 128. */
    private Picture toPicture(Uri image) throws IOException {
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(image)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        // decodeStream returns null for data it cannot decode; turning that into an IOException
        // stops the whole video, and nothing is saved.
        if (bitmap == null) {
            throw new IOException("Not an image: " + image);
        }
        int[] pixels = new int[WIDTH * HEIGHT];
        Bitmap.createScaledBitmap(bitmap, WIDTH, HEIGHT, true)
                .getPixels(pixels, 0, WIDTH, 0, 0, WIDTH, HEIGHT);
        Picture picture = Picture.create(WIDTH, HEIGHT, ColorSpace.RGB);
        byte[] rgb = picture.getPlaneData(0);
        for (int i = 0; i < pixels.length; i++) {
            // Each ARGB int becomes three interleaved bytes at 3 * i; pure red 0xFFFF0000 gives
            // 127, -128, -128.
            rgb[3 * i] = (byte) (((pixels[i] >> 16) & 0xff) - 128);
            rgb[3 * i + 1] = (byte) (((pixels[i] >> 8) & 0xff) - 128);
            rgb[3 * i + 2] = (byte) ((pixels[i] & 0xff) - 128);
        }
        return picture;
    }
}
