/*
 * Keeps one shared MediaPlayer for playing audio from a path: start resets the player, loads the
 * new source and prepares it, stop halts it only while it is playing, and release frees it. After
 * release, getPlayer builds a fresh MediaPlayer, so start still works.
 */
package md.cc.utils;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

public class MediaPlayerUtils {
    private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override public void onPrepared(MediaPlayer mp) {
            mp.start();

        }
    };
    private MediaPlayerUtils() {

    }

    private static MediaPlayerUtils mInstance = null;
    private MediaPlayer mPlayer = new MediaPlayer();
    public static MediaPlayerUtils getInstance() {
        if (mInstance == null) {
            mInstance = new MediaPlayerUtils();
        }
        return mInstance;
    }
    public MediaPlayer getPlayer() {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }
        return mPlayer;
    }
    public void stop() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
        }
    }
    public boolean isPlaying() {
        // A player nulled by release counts as not playing.
        return mPlayer != null && mPlayer.isPlaying();
    }
    public void start(String audioPath) {
        // Goes through getPlayer rather than the field, so a player freed by release is recreated.
        MediaPlayer player = getPlayer();
        if (player.isPlaying()) {
            player.stop();
        }
        Log.d("audio", "***播放录音***FileName******" + audioPath);
        try {
            stop();
            // reset returns the player to the idle state, so setDataSource is allowed whatever
            // state the last playback left behind.
            player.reset();
            player.setDataSource(audioPath);
            player.prepare();
            player.setOnPreparedListener(onPreparedListener);
        } catch (IOException e) {
            Log.e("audio", "播放失败aaa" + e.toString());
        } catch (RuntimeException e) {
            Log.e("audio", "播放失败aaa" + e.toString());
        }
    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            // Nulling the field makes stop and isPlaying no-ops and lets getPlayer create a new
            // player.
            mPlayer = null;
        }
    }
}
