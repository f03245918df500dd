/*
 * Routes numbered game sounds to one of two playback paths and remembers the last request so it
 * can be replayed. The constructor builds a SoundManager that preloads every sample from index 7
 * upward into a SoundPool, then stores the AudioManager in a static field. playSound checks the
 * id, the shared volume in MCanvas.curVolume and MMain.onVol, records mIndex and mLoop, and then
 * dispatches. playMP3 releases any earlier MediaPlayer before creating a new one, so only one such
 * sound plays at a time, and setVolume and restart replay from the recorded id and loop flag.
 */
package com.melnetix.nakedking_world;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

/**
 * Plays game sounds two ways: looping sounds and ids 0 to 6 go through a single MediaPlayer, the
 * rest through a SoundPool inside SoundManager.
 */
public class SndPlayer {

    Context mContext;
    /**
     * Pool-backed player built in the constructor; playSound and stop go through it.
     */
    SoundManager sm;
    private int[] idToSample;
    /**
     * Id of the last sound accepted by playSound; restart and setVolume replay it, and stop pauses
     * its pool stream.
     */
    int mIndex;
    boolean mLoop;
    /**
     * Holds at most one player at a time and is null before the first MediaPlayer sound and after
     * stop.
     */
    MediaPlayer mMediaPlayer;
    private SoundPool sndp;
    /**
     * Static, so each new SndPlayer overwrites the value seen by every instance.
     */
    static AudioManager mgr;

    /**
     * When false, SoundManager.play returns 0 without starting a pool sound.
     */
    private static boolean isSoundEnabled = true;

    /**
     * The array index is the sound id: 43 entries, with 0 to 6 played by MediaPlayer and 7 to 42
     * (36 samples) loaded into the pool.
     */
    private static final int[] PLAYERS_RES_IDS = {
            R.raw.snd00,
            R.raw.snd01,
            R.raw.snd02,
            R.raw.snd03,
            R.raw.snd04,
            R.raw.snd05,
            R.raw.snd06,
            R.raw.snd07,
            R.raw.snd08,
            R.raw.snd09,
            R.raw.snd10,
            R.raw.snd11,
            R.raw.snd12,
            R.raw.snd13,
            R.raw.snd14,
            R.raw.snd15,
            R.raw.snd16,
            R.raw.snd17,
            R.raw.snd18,
            R.raw.snd19,
            R.raw.snd20,
            R.raw.snd21,
            R.raw.snd22,
            R.raw.snd23,
            R.raw.snd24,
            R.raw.snd25,
            R.raw.snd26,
            R.raw.snd27,
            R.raw.snd28,
            R.raw.snd29,
            R.raw.snd30,
            R.raw.snd31,
            R.raw.snd32,
            R.raw.snd33,
            R.raw.snd34,
            R.raw.snd35,
            R.raw.snd36,
            R.raw.snd37,
            R.raw.snd38,
            R.raw.snd39,
            R.raw.snd40,
            R.raw.snd41,
            R.raw.snd42,
    };
    private static final int[] PLAYERS_PRIORITY = {1, 1, 1};
    static int max_msnd;


    public class SoundManager
    {
        /**
         * At most 7 pool streams play at once, all on the music stream.
         */
        private SoundPool playerPool = new SoundPool(7, AudioManager.STREAM_MUSIC, 1);
        // the stream each sound last played on, which stop and pause need
        private int[] streams = new int[PLAYERS_RES_IDS.length];

        public SoundManager(Context context, int maxStreams)
        {
            // Slots 0 to 6 stay 0: those ids are played through MediaPlayer.
            idToSample = new int[PLAYERS_RES_IDS.length];
            // the first sounds are played through MediaPlayer, only the rest go into the pool
            for (int i = 7; i < idToSample.length; i++)
            {
                // The stored value is the pool's sample id; play starts it and keeps the stream id.
                idToSample[i] = playerPool.load(context, PLAYERS_RES_IDS[i], 1);
            }
        }

        public void onDispose()
        {
            playerPool.release();
        }

        /**
         * SoundPool.play returns a stream id, or 0 if it fails; it is kept in streams so
         * stopPlayer can target that stream later.
         */
        public int play(int playerId, boolean loop)
        {
            mgr.getStreamVolume(AudioManager.STREAM_MUSIC);

            if (isSoundEnabled)
            {
                return streams[playerId] = playerPool
                        .play(idToSample[playerId], MCanvas.curVolume, MCanvas.curVolume, 1, 0, 1.0f);
            }

            return 0;
        }

        /**
         * Out-of-range ids are ignored; true stops the stream for good, while false pauses it so
         * it could be resumed.
         */
        public void stopPlayer(int playerId, boolean resetMediaTime)
        {
            if (playerId >= 0 && playerId <= idToSample.length - 1)
            {
                if (resetMediaTime)
                {
                    playerPool.stop(streams[playerId]);
                }
                else
                {
                    playerPool.pause(streams[playerId]);
                }
            }
        }
    }



    public static AudioManager getAudioManager()
    {
        return mgr;
    }

    public void changeVol(int what, boolean enable)
    {
    }

    public int getVolume()
    {
        return MCanvas.curVolume;
    }

    /**
     * Only the MediaPlayer sound is paused; pool streams keep playing.
     */
    public void pause()
    {
        if (mMediaPlayer != null)
        {
            mMediaPlayer.pause();
        }

    }

    public synchronized void play(byte[] buff, boolean loop)
    {
    }

    public void playSound(int playerId, boolean loop)
    {

        // If the id is -1, the volume is 0 or onVol is false, nothing plays and mIndex and mLoop
        // keep their old values.
        if ((playerId != -1) && (MCanvas.curVolume != 0) && MMain.onVol)
        {
            mLoop = loop;
            mIndex = playerId;


            try
            {
                // Examples: id 10 with loop true goes to MediaPlayer with looping on; id 3 with
                // loop false goes to MediaPlayer; id 10 with loop false goes to the pool.
                if (mLoop)
                {
                    playMP3(playerId, loop);
                }
                else if (playerId >= 0 && playerId < 7)
                {
                   playMP3(playerId, loop);
                }
                else
                {
                    if (mIndex >= 0)
                    {
                        sm.play(mIndex, mLoop);
                    }
                }
            }
            catch (Exception exp)
            {
                // Errors are printed and logged, not rethrown, so the game keeps running without
                // the sound.
                exp.printStackTrace();
                MMain.LOG("PLAY SOUND EXCEPTION------------------>");
            }

        }
    }

    public void playMP3(int playerId, boolean loop)
    {
        try
        {
            // The old player is stopped and released before a new one is made, so a new sound cuts
            // off the previous one.
            if (mMediaPlayer != null)
            {
                mMediaPlayer.stop();
                mMediaPlayer.reset();
                mMediaPlayer.release();
            }

            mMediaPlayer = null;
            System.gc();
            // create returns an already prepared player, so start can follow directly; it returns
            // null on failure, which the check below skips.
            mMediaPlayer = MediaPlayer.create(mContext, PLAYERS_RES_IDS[playerId]);

            if (mMediaPlayer != null)
            {
                mMediaPlayer.setVolume(MCanvas.curVolume, MCanvas.curVolume);
                mMediaPlayer.setLooping(loop);
                mMediaPlayer.start();
            }
        }
        catch (Exception exp)
        {
            exp.printStackTrace();
            MMain.LOG("PLAY MP3 EXCEPTION------------------>");
        }
    }

    public void restart()
    {
        playSound(mIndex, mLoop);
    }

    public void setVolume(int volume)
    {
        // The volume is shared through MCanvas, so the next sound in either path picks it up.
        MCanvas.curVolume = volume;

        stop();

        // The current sound restarts at the new level; with volume 0, playSound refuses it and the
        // sound stays stopped.
        if (mIndex != -1)
        {
            playSound(mIndex, mLoop);
        }
    }

    public void stop()
    {
        if (mMediaPlayer != null)
        {
            mMediaPlayer.stop();
            // A released player cannot be reused, so playMP3 must create a new one next time.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        if (sm != null)
        {
            // The pool stream is paused rather than stopped.
            sm.stopPlayer(mIndex, false);
        }

    }

    public SndPlayer(Context context)
    {
        mContext = context;
        // The SoundManager needs idToSample and the pool ready before playSound is called.
        sm = new SoundManager(mContext, 7);
        mgr = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }
}
