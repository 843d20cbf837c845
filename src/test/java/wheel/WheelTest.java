/*
 * Spins a Wheel with three items weighted 1000, 3000 and 6000 two thousand times under a fixed
 * seed. Each reward must leave the disc turned so that item sits under the pointer, and the counts
 * of wins must follow the weights. A second test counts tick sound plays, first with sound effects
 * muted through SoundPlayer and then with them on.
 */
package wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;

import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import app.util.SoundPlayer;
import testutil.CountingSound;

public class WheelTest {

    @Test
    public void spinsToAnItemDrawnByWeightAndStopsWithItUnderThePointer() {
        WheelConfig config = new WheelConfig();
        config.spinDuration = 8;
        config.items = Arrays.asList(WheelItem.create(null, 0, 0, 1, "", 1000),
                WheelItem.create(null, 1, 0, 1, "", 3000), WheelItem.create(null, 2, 0, 1, "", 6000));
        Wheel wheel = new Wheel(config);
        // The disc is the wheel's first child, and its rotation is what the reward check reads.
        Group disc = (Group) wheel.getChildren().first();
        int[] wins = new int[3];
        wheel.setListener(new WheelListener() {
            @Override
            public void onFinished(String id) {
            }

            @Override
            public void onReward(WheelItem item) {
                wins[item.id]++;
                // Item i sits at the top when the disc is turned by i * 120 degrees.
                assertEquals(0, ((disc.getRotation() - item.id * 120) % 360 + 360) % 360, 0.01f);
            }
        });
        // The fixed seed makes the draw sequence repeat, so the tolerance bands below hold on
        // every run.
        MathUtils.random.setSeed(7);
        for (int i = 0; i < 2000; i++) {
            wheel.spin();
            // act(8) covers the whole spinDuration of 8, and act(0) is one more frame with no
            // elapsed time before the next spin.
            wheel.act(8);
            wheel.act(0);
        }
        // Expected wins are each weight's share of 10000 times 2000: 200, 600 and 1200, each
        // within the given tolerance.
        assertEquals(200, wins[0], 40);
        assertEquals(600, wins[1], 60);
        assertEquals(1200, wins[2], 60);
    }

    @Test
    public void ticksOnlyWhenSoundIsOn() {
        AtomicInteger ticks = new AtomicInteger();
        WheelConfig config = new WheelConfig();
        config.spinDuration = 8;
        config.items = Arrays.asList(WheelItem.create(null, 0, 0, 1, "", 1), WheelItem.create(null, 1, 0, 1, "", 1));
        config.tickSound = CountingSound.create(ticks);
        Wheel wheel = new Wheel(config);
        SoundPlayer.init();
        SoundPlayer.setSfxMuted(true);
        wheel.spin();
        // Ninety steps of 0.1 add up to 9 seconds, which is past the 8-second spin.
        for (int i = 0; i < 90; i++) wheel.act(0.1f);
        assertEquals(0, ticks.get());
        SoundPlayer.setSfxMuted(false);
        wheel.spin();
        for (int i = 0; i < 90; i++) wheel.act(0.1f);
        // With sound effects unmuted, the same spin must play at least one tick.
        assertTrue(ticks.get() > 0);
    }
}
