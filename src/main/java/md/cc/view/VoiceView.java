package md.cc.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import md.cc.R;
import md.cc.utils.MediaPlayerUtils;

/**
 * A recorded voice note: a play button and its length in seconds. A tap plays the local file
 * through the shared MediaPlayerUtils player, or stops it when this note is playing. The file is
 * the path set by setVoicePath, or else the path a finished download left in this view's tag.
 */
public class VoiceView extends LinearLayout {

    /** The note now playing; another note that starts stops its animation. */
    private static WeakReference<VoiceView> playing = new WeakReference<>(null);

    private ImageView iv_player;
    private TextView tv_duration;
    private String voicePath;

    public VoiceView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        iv_player = new ImageView(context);
        iv_player.setImageResource(R.drawable.icon_start);
        addView(iv_player);
        tv_duration = new TextView(context);
        tv_duration.setPadding((int) (8 * getResources().getDisplayMetrics().density), 0, 0, 0);
        addView(tv_duration);
        iv_player.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playing.get() == VoiceView.this && MediaPlayerUtils.getInstance().isPlaying()) {
                    MediaPlayerUtils.getInstance().stop();
                    stopAnim();
                } else {
                    play();
                }
            }
        });
    }

    /**
     * @param duration 秒数, shown as 12"
     */
    public void setDuration(String duration) {
        tv_duration.setText(duration + "\"");
    }

    /**
     * A null path (no local file yet) leaves playing to the path kept in the tag.
     */
    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    public ImageView getImageViewPlayer() {
        return iv_player;
    }

    private void play() {
        String path = !TextUtils.isEmpty(voicePath) ? voicePath : (String) getTag();
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(getContext(), "本地无文件", Toast.LENGTH_SHORT).show();
            return;
        }
        if (playing.get() != null) playing.get().stopAnim();
        playing = new WeakReference<>(this);
        MediaPlayerUtils.getInstance().start(path);
        MediaPlayerUtils.getInstance().getPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopAnim();
            }
        });
        iv_player.setImageResource(R.drawable.anim_player_start);
        Drawable drawable = iv_player.getDrawable();
        if (drawable instanceof AnimationDrawable) ((AnimationDrawable) drawable).start();
    }

    private void stopAnim() {
        iv_player.setImageResource(R.drawable.icon_start);
        if (playing.get() == this) playing.clear();
    }
}
