/*
 * Plays four short game sound effects through a single SoundPool. The constructor builds the pool
 * with audio attributes on Lollipop and later or with a stream type on older versions, then loads
 * the four raw resources into soundIds: index 0 capture, 1 click-move, 2 king, 3 win. getInstance
 * creates the shared instance on first use from App.appContext. play checks the sound setting on
 * every call, so Settings.init must have run first.
 */
package app.bundle.codec;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import app.res.ids.RawIds;

import com.galnono.android.game.checkers.App;

public class SoundPlayer {
    public enum SoundEffect {
        CAPTURE, CLICK_MOVE, KING, WIN
    }

    public static SoundPlayer instance;
    public int soundIds[] = new int[4];
    public SoundPool soundPool;
    public SoundPlayer(Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createPool();
        } else {
            createLegacyPool();
        }
        // Must follow pool creation, since loadSounds calls soundPool.load.
        loadSounds(context);

    }

    public static SoundPlayer getInstance(){
        // Created on the first call, using the application context rather than any activity.
        if(instance==null)
           instance = new SoundPlayer(App.appContext);
        return instance;
    }


    public void play(SoundEffect effect){
        if(Settings.getInstance().isEnableSound()){

            switch (effect){
                case CLICK_MOVE:
                    // Arguments are left and right volume, priority, loop count (0 plays once) and
                    // playback rate.
                    soundPool.play(soundIds[1], 1, 1, 0, 0, 1);
                    break;
                case CAPTURE:
                    // Full volume at rate 4, where the other effects use 1 or 2.
                    soundPool.play(soundIds[0], 1, 1, 0, 0, 4);
                    break;
                case KING:
                    // Plays at half volume on both channels with rate 2.
                    soundPool.play(soundIds[2], 0.5f, 0.5f, 0, 0, 2);
                    break;
                case WIN:
                    soundPool.play(soundIds[3], 1, 1, 0, 0, 1);
                    break;
            }
        }
    }


    public final void loadSounds(Context context) {
        // SoundPool loads asynchronously, so a play call made right after construction can be
        // silent until loading finishes.
        soundIds[0] = soundPool.load(context, RawIds.checkers_clear_capture3, 1);
        soundIds[1] = soundPool.load(context, RawIds.checkers_click_move3, 1);
        soundIds[2] = soundPool.load(context, RawIds.checkers_king4, 1);
        soundIds[3] = soundPool.load(context, RawIds.checkers_win1, 1);
    }

    @SuppressWarnings("deprecation")
    public void createLegacyPool() {
        // Up to four simultaneous streams on the music stream; the last argument is the source
        // quality.
        this.soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void createPool() {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        this.soundPool = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .setMaxStreams(4)
                .build();
    }

}
