/*
 * Swaps the sound loader in the game's AssetLoader for one that returns a CountingSound for any
 * file. It then initialises SoundPlayer and checks that play returns the loaded sound even while
 * effects are muted, but counts a play only once they are unmuted.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.SoundLoader;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import app.engine.AssetLoader;
import testutil.CountingSound;

public class SoundPlayerTest {

    @Test
    public void mutedEffectsDoNotPlay() {
        AtomicInteger plays = new AtomicInteger();
        Sound sound = CountingSound.create(plays);
        // The loader hands out the counting sound for any sound file.
        new AssetLoader().getLoader().setLoader(Sound.class, new SynchronousAssetLoader<Sound, SoundLoader.SoundParameter>(file -> null) {
            @Override
            public Sound load(AssetManager manager, String file, FileHandle handle, SoundLoader.SoundParameter parameter) {
                return sound;
            }

            @Override
            public Array<AssetDescriptor> getDependencies(String file, FileHandle handle, SoundLoader.SoundParameter parameter) {
                return null;
            }
        });
        SoundPlayer.init();

        SoundPlayer.setSfxMuted(true);
        assertSame(sound, SoundPlayer.play("jump.mp3"));
        assertEquals(0, plays.get());

        SoundPlayer.setSfxMuted(false);
        SoundPlayer.play("jump.mp3");
        // Unmuting lets the same file play once, taking the count from 0 to 1.
        assertEquals(1, plays.get());
    }
}
