package app.util;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.ObjectSet;

import app.engine.AssetLoader;

/**
 * Plays sound effects and the one looping music track by file name (sound/ and music/ of the
 * AssetLoader), with separate mute flags for effects and music.
 */
public class SoundPlayer {
    private static boolean sfxMuted, musicMuted;
    private static Music music;
    private static String musicFile;
    /**
     * Sounds played so far, for stopAll, pause and resume.
     */
    private static final ObjectSet<Sound> played = new ObjectSet<>();

    /**
     * Starts from a clean state: statics may outlive an earlier run of the app in the same process.
     */
    public static void init() {
        sfxMuted = false;
        musicMuted = false;
        music = null;
        musicFile = null;
        played.clear();
    }

    /**
     * Plays the sound once unless effects are muted, and returns it (its stop() ends it).
     */
    public static Sound play(String file) {
        return play(load(file));
    }

    /**
     * Plays a sound already loaded once unless effects are muted, and returns it.
     */
    public static Sound play(Sound sound) {
        if (!sfxMuted) {
            sound.play();
            played.add(sound);
        }
        return sound;
    }

    /**
     * The sound, without playing it.
     */
    public static Sound load(String file) {
        return AssetLoader.instance.getSound(file);
    }

    /**
     * Makes file the looping track; a track already current keeps playing from where it is.
     */
    public static void playMusic(String file) {
        if (!file.equals(musicFile)) {
            stopMusic();
            musicFile = file;
            music = AssetLoader.instance.getMusic(file);
            music.setLooping(true);
        }
        if (!musicMuted && !music.isPlaying()) {
            music.play();
        }
    }

    public static void stopMusic() {
        if (music != null) {
            music.stop();
        }
        music = null;
        musicFile = null;
    }

    /**
     * Stops the music and every sound played.
     */
    public static void stopAll() {
        stopMusic();
        for (Sound sound : played) {
            sound.stop();
        }
        played.clear();
    }

    /**
     * Pauses the music and the sounds, e.g. while an ad shows.
     */
    public static void pause() {
        if (music != null) {
            music.pause();
        }
        for (Sound sound : played) {
            sound.pause();
        }
    }

    public static void resume() {
        if (music != null && !musicMuted) {
            music.play();
        }
        for (Sound sound : played) {
            sound.resume();
        }
    }

    public static void setSfxMuted(boolean muted) {
        sfxMuted = muted;
    }

    /**
     * Muting pauses the current track; unmuting plays it on.
     */
    public static void setMusicMuted(boolean muted) {
        musicMuted = muted;
        if (music == null) {
            return;
        }
        if (muted) {
            music.pause();
        } else {
            music.play();
        }
    }
}
