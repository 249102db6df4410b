/*
 * Exercises the media screens: the gallery picker with its pick limit and video lengths, the image
 * pager, the video recorder and preview, feed video playback and a knowledge picture. The device
 * media store comes from NoteJobsTest's gallery helper, and video files come from clip, which
 * registers size, length and a frame with Robolectric's media retriever so the app can read them.
 * The recorder test registers a back camera and a 720P profile before the recorder opens. Screens
 * are reached as a user would reach them, through feed, preview and shoot, each of which asserts
 * the type of the screen it lands on.
 */
package md.cc;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.l1512.frame.enter.CacheValue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import md.cc.activity.GalleryActivity;
import md.cc.activity.ImagePagerActivity;
import md.cc.bean.ImageInfo;
import md.cc.moments.RecordVideoActivity;
import md.cc.moments.VideoPlayActivity;
import md.cc.moments.VideoPreviewActivity;

import static md.cc.NoteJobsTest.gallery;
import static md.cc.NoteJobsTest.picture;
import static md.cc.NoteJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MediaJobsTest extends AppTest {

    @Test
    public void galleryPicksWithinItsLimit() throws Exception {
        // Two picture files are put in the media store, one more than the limit pushed below.
        File one = picture(), two = picture();
        gallery(one, two);
        login();
        // Pushes 1 under the gallery's class name before it starts; the limit toast below quotes
        // this 1 as the maximum pick count.
        CacheValue.push(GalleryActivity.class.getName(), 1);
        GalleryActivity gallery = start(GalleryActivity.class);
        run(500);
        // Saving with nothing picked is refused.
        click(gallery, R.id.header_btn_right);
        assertEquals("请选择文件", toast());
        RecyclerView grid = gallery.findViewById(R.id.recyclerView);
        grid.getChildAt(0).findViewById(R.id.layout_check).performClick();
        // The header save button counts the picks, here one.
        assertEquals("保存(1)", texts(gallery.findViewById(R.id.header_btn_right)).trim());
        grid.getChildAt(1).findViewById(R.id.layout_check).performClick();
        // A second pick at the limit is refused and does not change the count.
        assertEquals("最多选择1个文件", toast());
        click(gallery, R.id.header_btn_right);
        assertTrue(gallery.isFinishing());
        // Only one of the two files is kept, and either may sit first in the grid, so both paths
        // are accepted.
        List<ImageInfo> picked = GalleryActivity.getMediaInfos();
        assertEquals(1, picked.size());
        assertTrue(picked.get(0).path.equals(one.getPath()) || picked.get(0).path.equals(two.getPath()));
    }

    @Test
    public void imagePagerBrowsesANotesPictures() {
        Activity feed = feed();
        View row = row(feed, R.id.lv, "纸花");
        ((ViewGroup) ((ViewGroup) row.findViewById(R.id.ll_content)).getChildAt(0)).getChildAt(1).performClick();
        Activity pager = next(feed);
        run(300);
        assertTrue(pager instanceof ImagePagerActivity);
        assertEquals("2/2", texts(pager.findViewById(R.id.tv_imageCount)).trim());
        ((ViewPager) pager.findViewById(R.id.viewPager)).setCurrentItem(0);
        run(100);
        assertEquals("1/2", texts(pager.findViewById(R.id.tv_imageCount)).trim());

        // Rebuilding the pager from the same intent with a saved-state bundle must finish it at
        // once.
        ImagePagerActivity again = Robolectric.buildActivity(ImagePagerActivity.class, pager.getIntent()).setup(new Bundle()).get();
        assertTrue(again.isFinishing());
    }

    @Test
    public void recordVideoHandsItsFileToThePreview() throws Exception {
        // Camera and audio permissions, a back camera and a 720P profile give the recorder a
        // device and settings to open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_720P,
                ShadowCamcorderProfile.createProfile(10, CamcorderProfile.QUALITY_720P, 2, 2, 5000000, 30, 1280, 720, 3, 96000, 44100, 1));
        Activity preview = preview(feed());
        // Posting from the preview with no video is refused.
        click(preview, R.id.header_btn_right);
        assertEquals("请添加视频", toast());

        Activity record = shoot(preview);
        // A press released at once is refused as too short.
        touch(record, MotionEvent.ACTION_DOWN);
        touch(record, MotionEvent.ACTION_UP);
        assertEquals("视频录制时间太短", toast());
        // Holds for 3.5 s, then releases at a point far above the button, outside its bounds;
        // nothing is asserted about this release.
        touch(record, MotionEvent.ACTION_DOWN);
        Thread.sleep(3500);
        record.findViewById(R.id.button_shoot).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, -200, 0));
        // Empties the clip folder and puts a plain file of the same name in its place, so the next
        // recording has no folder to write into.
        File clips = new File(Environment.getExternalStorageDirectory(), "SampleVideo/video");
        for (File f : clips.listFiles()) f.delete();
        assertTrue(clips.delete() && clips.createNewFile());
        // With the folder replaced, a short press still gives the too-short toast and the recorder
        // stays open.
        touch(record, MotionEvent.ACTION_DOWN);
        touch(record, MotionEvent.ACTION_UP);
        assertEquals("视频录制时间太短", toast());
        assertFalse(record.isFinishing());
        // Turns the plain file back into a folder so the last recording can be written.
        assertTrue(clips.delete() && clips.mkdirs());

        // A 3.5 s hold finishes the recorder, which returns the clip's path in its result intent.
        touch(record, MotionEvent.ACTION_DOWN);
        Thread.sleep(3500);
        touch(record, MotionEvent.ACTION_UP);
        assertTrue(record.isFinishing());
        String path = shadowOf(record).getResultIntent().getStringExtra("path");
        assertTrue(path, path.endsWith(".mp4"));

        // Tapping the video cell now opens the player on the recorded path.
        click(preview, R.id.imageView_show);
        Activity play = next(preview);
        assertTrue(play instanceof VideoPlayActivity);
        assertEquals(path, play.getIntent().getStringExtra("videoPath"));
    }

    @Test
    public void videoPreviewUploadsVideoAndCoverThenPosts() throws Exception {
        // A 4000 ms clip, whose frame is registered at 2,000,000 µs.
        File video = clip(4000);
        gallery(video);
        Activity feed = feed();
        Activity preview = preview(feed);
        click(preview, R.id.imageView_show);
        // The second item of the video cell's menu opens the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Activity gallery = next(preview);
        run(500);
        ((RecyclerView) gallery.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.layout_check).performClick();
        click(gallery, R.id.header_btn_right);
        // Runs the preview's onResume directly, as returning from the gallery would.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(preview);
        click(preview, R.id.layout_oldman);
        Activity chooser = next(preview);
        run(300);
        row(chooser, R.id.recyclerView, "赵桂兰").findViewById(R.id.check_).performClick();
        click(chooser, R.id.header_btn_right);
        type(preview, R.id.et_content, "赵奶奶散步");

        click(preview, R.id.header_btn_right);
        // Accepts the post confirm alert.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(preview::isFinishing);

        assertEquals("发布成功", toast());
        List<Map<String, Object>> notes = backend.rows("notes");
        // The newest note is the last row of the table.
        Map<String, Object> made = notes.get(notes.size() - 1);
        assertEquals("赵奶奶散步", made.get("content"));
        assertEquals(1L, made.get("type"));
        assertEquals(3L, made.get("old_man_id"));
        // images must hold two uploaded names, each starting with f: the .mp4 video first, then a
        // second file after the comma.
        assertTrue(String.valueOf(made.get("images")), String.valueOf(made.get("images")).matches("f\\w+\\.mp4,f\\w+\\.\\w+"));
    }

    @Test
    public void videoPlayPlaysAFeedVideo() {
        Activity feed = feed();
        View row = row(feed, R.id.lv, "赵奶奶做康复操");
        View cover = row.findViewById(R.id.image);
        // The cover is tapped only after the row's loading spinner has gone.
        waitFor(() -> row.findViewById(R.id.progressBar_loading).getVisibility() == View.GONE);
        cover.performClick();
        Activity play = next(feed);
        assertTrue(play instanceof VideoPlayActivity);
        String path = shadowOf((VideoView) play.findViewById(R.id.video_view)).getVideoPath();
        // The player must get a path ending in v1.mp4 that exists as a local file.
        assertTrue(path, path.endsWith("v1.mp4") && new File(path).exists());
    }

    @Test
    public void knowledgePictureShows() {
        Activity knowledge = module(login(), "fn017");
        ImageView picture = row(knowledge, R.id.recyclerView, "老年人跌倒预防要点").findViewById(R.id.iv_title);
        // Passes once the row's picture has loaded into its image view.
        waitFor(() -> picture.getDrawable() != null);
    }

    // ---------------------------------------------------------------- helpers

    /** A video file of the given length, with its size and a frame from its middle. */
    private static File clip(int millis) throws IOException {
        File video = File.createTempFile("clip", ".mp4");
        // Writes eight fixed bytes; size, length and frame come from the retriever registrations
        // below, keyed by this path.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
        // Frame times are in microseconds: millis × 500 is half of millis × 1000, so a 4000 ms
        // clip gets its frame at 2,000,000 µs, its midpoint.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), millis * 500L, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        return video;
    }

    private Activity feed() {
        // The feed is module fn020, opened after a fresh login.
        return module(login(), "fn020");
    }

    /** The feed's camera button, second choice: the video screen. */
    private Activity preview(Activity feed) {
        click(feed, R.id.header_btn_right);
        // The second item of the camera menu leads to the video preview.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Activity preview = next(feed);
        assertTrue(preview instanceof VideoPreviewActivity);
        return preview;
    }

    /** The preview's video cell, first choice: the recorder. */
    private Activity shoot(Activity preview) {
        click(preview, R.id.imageView_show);
        // The first item of the video cell's menu opens the recorder.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Activity record = next(preview);
        assertTrue(record instanceof RecordVideoActivity);
        return record;
    }

    private static void touch(Activity record, int action) {
        // Sends one event of the given action inside the button's area, then lets 100 ms run; a
        // press and a release take two calls.
        record.findViewById(R.id.button_shoot).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
        run(100);
    }

    /** A video of a minute and a half shows its length in the gallery as 1:30. */
    @Test
    public void galleryShowsAVideosMinutesAndSeconds() throws Exception {
        // The media store reports 90,000 ms, the same length the clip's metadata gives; 90 s is 1
        // minute 30 seconds, hence 1:30.
        gallery(90000L, clip(90000));
        login();
        CacheValue.push(GalleryActivity.class.getName(), 1);
        // scan_video is static, so it stays set after this test ends.
        GalleryActivity.scan_video = true;
        GalleryActivity gallery = start(GalleryActivity.class);
        RecyclerView grid = gallery.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getChildCount() > 0);
        assertEquals("1:30", ((android.widget.TextView) grid.getChildAt(0).findViewById(R.id.tv_duration)).getText().toString());
    }
}
