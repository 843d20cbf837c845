/*
 * Runs the Android launcher under Robolectric through TestLauncher, which replaces the GL game
 * view and supplies lists of two ad units per kind. The first test checks how the launcher wires
 * its container, ads object and platform. The second idles the main looper until consent and
 * loading are done. It checks that a rewarded ad asked for too early answers false, that loading
 * ends on the second unit of each kind, and how the native view is placed and hidden.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import app.core.GameApp;

/** The Android launcher under Robolectric: the game, its views and the ads behind the platform bridge. */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    /**
     * The launcher as it is, save for the GL: libGDX's Android backend stops at its EGL check on the JVM, so the
     * game gets a plain view and a minimal Gdx.app (whose listener is the game the launcher made) in its place.
     */
    public static class TestLauncher extends AndroidLauncher {

        @Override
        View createGameView() {
            try {
                return super.createGameView();
            } catch (LinkageError noEgl) {
                // When the libGDX view cannot link its EGL code, Gdx.app names the game as its
                // listener and runs posted tasks at once. Gdx.graphics reports a width of 1280,
                // which the native view position below depends on.
                Gdx.app = stub(Application.class, "getApplicationListener", GameApp.instance);
                Gdx.graphics = stub(Graphics.class, "getWidth", 1280);
                return new View(this);
            }
        }

        @Override
        public String getString(String key, String def) {
            // Each kind lists two units. The test expects the first interstitial and reward slots
            // never to load, and banner slot 1 to become visible.
            switch (key) {
                case "ADMOB_BANNER_ENABLED": return "true";
                case "ADMOB_BANNER_IDS": return "banner-fail,banner";
                case "ADMOB_FULLSCREEN_IDS": return "inter-fail,inter";
                case "ADMOB_VIDEO_IDS": return "video-fail,video";
                default: return def;
            }
        }
    }

    /** An object of the interface answering the one method with the value; postRunnable runs its task at once. */
    @SuppressWarnings("unchecked")
    static <T> T stub(Class<T> type, String method, Object value) {
        // Unmatched methods return 0 for int, false for boolean and null otherwise, so a caller of
        // a primitive method never unboxes null.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, (proxy, m, args) -> {
            if (m.getName().equals(method)) return value;
            if (m.getName().equals("postRunnable")) ((Runnable) args[0]).run();
            return m.getReturnType() == int.class ? 0 : m.getReturnType() == boolean.class ? false : null;
        });
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls up to 300 times, sleeping 10 ms and running pending main-looper tasks each time.
        // That allows about three seconds before the final assertion fails.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void launcherCreatesGameViewsAndAds() {
        TestLauncher launcher = Robolectric.buildActivity(TestLauncher.class).create().get();
        ViewGroup content = launcher.findViewById(android.R.id.content);
        // The game container is the first child of the content view, and it holds the banner
        // container at index 1.
        assertSame(launcher.gameContainer, content.getChildAt(0));
        AdmobMediation ads = (AdmobMediation) launcher.ads;
        assertSame(launcher, ads.activity);
        assertSame(launcher, ads.config);
        assertSame(ads.container, launcher.gameContainer.getChildAt(1));
        assertSame(launcher, GameApp.getPlatform());
    }

    @Test
    public void consentStartsAdsThatFallBackShowAndReward() throws InterruptedException {
        TestLauncher launcher = Robolectric.buildActivity(TestLauncher.class).create().get();
        AdmobMediation ads = (AdmobMediation) launcher.ads;
        boolean[] answers = new boolean[4];
        // Asked before consent and loading, the rewarded ad answers false to both callbacks at
        // once, and the negated stores turn that into true.
        launcher.showRewardedAd(r -> answers[0] = !r, r -> answers[1] = !r);
        assertTrue(answers[0] && answers[1]);

        idleUntil(() -> launcher.isVideoReady() && ads.isInterReady() && launcher.isNativeViewAvailable());
        assertTrue(UserMessagingPlatform.getConsentInformation(launcher).canRequestAds());
        // Both ads are ready while slot 0 of each kind is unloaded, so readiness comes from the
        // second unit.
        assertFalse(ads.interSlots[0].isLoaded() || ads.rewardSlots[0].isLoaded());
        assertEquals(1, ads.container.getChildCount());
        idleUntil(() -> ads.bannerSlots[1].adView.getVisibility() == View.VISIBLE);

        launcher.showRewardedAd(r -> answers[0] = r, r -> answers[1] = r);
        GameApp.whenReady(r -> answers[2] = r);
        // This call stores r directly, so both answers are true only if the ad rewards. The wait
        // also requires inter and video to be ready again afterwards.
        idleUntil(() -> answers[2] && ads.isInterReady() && launcher.isVideoReady());
        assertTrue(answers[0] && answers[1]);

        View nativeView = ads.nativeSlot.nativeView;
        assertSame(launcher.gameContainer, nativeView.getParent());
        assertTrue(launcher.getNativeViewWidth() > 0);
        launcher.setNativeViewPosition(20, 30);
        launcher.setNativeViewVisible(true);
        // The x of 20 is counted from the right edge: 1280 minus 20 minus the view width. The y of
        // 30 is used as given.
        assertEquals(1260 - launcher.getNativeViewWidth(), nativeView.getX(), 0);
        assertEquals(30, nativeView.getY(), 0);
        assertEquals(View.VISIBLE, nativeView.getVisibility());
        // Hiding sets GONE rather than INVISIBLE, so the view also gives up its layout space.
        launcher.setNativeViewVisible(false);
        assertEquals(View.GONE, nativeView.getVisibility());
    }
}
