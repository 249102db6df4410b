/*
 * Plays one video from the path passed in the launch intent and loops it until the close control
 * finishes the activity. startThis puts the path under the "videoPath" extra, and initData reads
 * it back in onCreate. Playback starts once the VideoView reports that it is prepared.
 */
package md.cc.moments;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.VideoView;

import md.cc.R;
import md.cc.base.SectActivity;

public class VideoPlayActivity extends SectActivity {

    private static final String LOG_TAG = "VideoPlayActivity";

    private VideoView video_view;
    private LinearLayout ll_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);

        video_view = (VideoView) findViewById(R.id.video_view);
        ll_close = (LinearLayout) findViewById(R.id.ll_close);

        initData();

        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onLoad() {

    }

    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            String videoPath = extras.getString("videoPath");
            playVideo(videoPath);
        }
    }

    private void playVideo(String videoPath) {
        video_view.setVideoPath(videoPath);
        // Starting waits for preparation because the player cannot start before the source is
        // loaded; looping then replays the video from the start when it ends.
        video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                mp.setLooping(true);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping releases the player, while the pause in onPause keeps the position when the
        // screen is only partly hidden.
        if (video_view != null) {
            video_view.stopPlayback();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (video_view != null) {
            video_view.pause();
        }
    }

    /**
     * Callers use this helper so the extra key matches the one initData reads.
     */
    public static void startThis(Activity act, String videoPath) {
        Intent intent = new Intent(act, VideoPlayActivity.class);
        intent.putExtra("videoPath", videoPath);
        act.startActivity(intent);
    }
}
