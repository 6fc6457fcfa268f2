/*
 * Plays the game's sounds. Four short effects go through a SoundPool, and background music goes
 * through LoopPlayer. Effects and music are each gated by their Prefs flag, read at the moment of
 * the call. LoopPlayer loops one audio resource by chaining MediaPlayer objects, and its static
 * helpers simply forward to the instance methods. release frees both the pool and the players, and
 * the manager is not usable after that.
 */
package app.game;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

public class SoundManager {
    public Prefs prefs;
    public SoundPool soundPool;
    public int[] soundIds;
    public LoopPlayer loopPlayer;

    public SoundManager(Context context) {
        prefs = Prefs.getInstance(context);
        // The music player is created here but not started. It starts only when resumeLoop is
        // called.
        loopPlayer = LoopPlayer.create(context, 2131755009);
        // API 21 and newer use the builder with game audio settings, and older versions use the
        // legacy constructor. In both cases up to 4 effects can play at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(4)
                    .setAudioAttributes(audioAttributes)
                    .build();
        } else {
            soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        }
        soundIds = new int[4];
        // load is asynchronous, so an effect played before its sample finishes loading is not
        // heard. Slots 0 to 3 are what onObjectFound, onWrongObjectClicked, onLevelPassed and
        // onLevelFailed rely on.
        soundIds[0] = soundPool.load(context, 2131755011, 1);
        soundIds[1] = soundPool.load(context, 2131755012, 1);
        soundIds[2] = soundPool.load(context, 2131755013, 1);
        soundIds[3] = soundPool.load(context, 2131755008, 1);
    }

    public void resumeLoop() {
        // Checks the music flag on every call. pauseLoop does not check it, so turning the music
        // off still pauses a loop that is playing.
        if (!prefs.isMusicBgEnabled()) {
            return;
        }
        LoopPlayer.startPlayer(loopPlayer);
    }

    public void pauseLoop() {
        // Pauses only a player that is playing, so pause is never called on a stopped or idle
        // MediaPlayer.
        if (LoopPlayer.isPlayerPlaying(loopPlayer)) {
            LoopPlayer.pausePlayer(loopPlayer);
        }
    }

    public void onObjectFound() {
        if (!prefs.isMusicFxEnabled()) {
            return;
        }
        // Full volume on both channels, priority 1, no repeat (loop 0) and normal speed. The other
        // effect methods differ only in their slot index.
        soundPool.play(soundIds[0], 1f, 1f, 1, 0, 1f);
    }

    public void onWrongObjectClicked() {
        if (!prefs.isMusicFxEnabled()) {
            return;
        }
        soundPool.play(soundIds[1], 1f, 1f, 1, 0, 1f);
    }

    public void onLevelPassed() {
        if (!prefs.isMusicFxEnabled()) {
            return;
        }
        soundPool.play(soundIds[2], 1f, 1f, 1, 0, 1f);
    }

    public void onLevelFailed() {
        if (!prefs.isMusicFxEnabled()) {
            return;
        }
        soundPool.play(soundIds[3], 1f, 1f, 1, 0, 1f);
    }

    public static class LoopPlayer {

        public static final String TAG = "LoopPlayer";
        public Context context = null;
        public int resId = 0;
        /**
         * Starts at 1 and goes up once for each completed pass. It is used only in the log
         * message.
         */
        public int loopCount = 1;
        public MediaPlayer player = null;
        public MediaPlayer nextPlayer = null;

        // Gapless looping: when the current player ends, the pre-created next one takes over
        // and a fresh player is chained behind it.
        public MediaPlayer.OnCompletionListener completionListener = mediaPlayer -> {
            // The finished player is released, because each pass creates a new MediaPlayer.
            // prepareNext then attaches the listener to the new current player; without that, the
            // music would stop after the second pass.
            mediaPlayer.release();
            player = nextPlayer;
            prepareNext();
            Log.d(TAG, String.format("Loop #%d", ++loopCount));
        };

        public LoopPlayer(Context context, int resId) {
            this.context = context;
            this.resId = resId;
            // The instance fields are set before this, because prepareNext reads context and
            // resId.
            player = MediaPlayer.create(context, resId);
            prepareNext();
        }

        public final void prepareNext() {
            nextPlayer = MediaPlayer.create(context, resId);
            // setNextMediaPlayer makes playback move to nextPlayer when player completes.
            player.setNextMediaPlayer(nextPlayer);
            player.setOnCompletionListener(completionListener);
        }

        public final void start() {
            if (player != null) {
                player.start();
            }
        }

        public final boolean isPlaying() {
            return player != null && player.isPlaying();
        }

        public final void pause() {
            if (player != null) {
                player.pause();
            }
        }

        /**
         * Resets and releases both the current and the next player, so looping stops completely.
         */
        public final void reset() {
            if (player != null) {
                player.reset();
                player.release();
            }
            if (nextPlayer != null) {
                nextPlayer.reset();
                nextPlayer.release();
            }
        }

        /**
         * The static helpers below each forward to the matching instance method of the given
         * LoopPlayer.
         */
        public static LoopPlayer create(Context context, int resId) {
            return new LoopPlayer(context, resId);
        }

        public static void startPlayer(LoopPlayer loopPlayer) {
            loopPlayer.start();
        }

        public static boolean isPlayerPlaying(LoopPlayer loopPlayer) {
            return loopPlayer.isPlaying();
        }

        public static void pausePlayer(LoopPlayer loopPlayer) {
            loopPlayer.pause();
        }

        public static void resetPlayer(LoopPlayer loopPlayer) {
            loopPlayer.reset();
        }

    }

    /**
     * Frees the sound pool and both loop players.
     */
    public void release() {
        if (soundPool != null) {
            soundPool.release();
        }
        if (loopPlayer != null) {
            LoopPlayer.resetPlayer(loopPlayer);
        }
    }

}
