package platform;

import com.badlogic.gdx.utils.ObjectMap;

import java.time.Instant;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Locale;

import callback.BoolCallback;
import login.LoginController;
import playfab.PlayService;

/**
 * What the game asks of the platform it runs on: remote config, logs and analytics, ads, the
 * native-ad view, saved data and the online play service. Each launcher supplies one.
 */
public interface PlatformBridge {

    /** Remote-config value as text, or def when the key is unknown. */
    String getString(String key, String def);

    /** Remote-config value as a number, or def when the key is unknown. */
    int getInt(String key, int def);

    void log(String message);

    void logError(String message);

    /** Analytics event without parameters. */
    void logEvent(String name);

    /** Analytics event with parameters. */
    void logEvent(String name, ObjectMap<String, ?> params);

    /** Whether a rewarded video can be shown now. */
    boolean isVideoReady();

    /**
     * Shows a rewarded video. onResult gets true once the reward is earned, false otherwise, and is
     * always called exactly once, possibly off the render thread.
     */
    void checkReady(BoolCallback onResult);

    /** Whether full-screen ads are on. */
    boolean isAdAvailable();

    /**
     * Shows the between-levels full-screen ad. Both callbacks are always called, also when no ad
     * shows: onShown first, then onClosed, which carries the game on.
     */
    void showRewardedAd(BoolCallback onShown, BoolCallback onClosed);

    /** Whether a native-ad view is loaded and can be placed on screen. */
    boolean isNativeViewAvailable();

    /** Native view width in screen pixels. */
    int getNativeViewWidth();

    /** Native view height in screen pixels. */
    int getNativeViewHeight();

    /** Places the native view by its gaps, in pixels, to the right and top screen edges. */
    void setNativeViewPosition(float right, float top);

    void setNativeViewVisible(boolean visible);

    /** Called once while the home assets load. */
    void prepare();

    /** Called when a stage's assets are loaded, right before play starts. */
    void onStageReady();

    /** Called when the screen size changes, to lay platform views out again. */
    void refreshLayout();

    /** Loads the assets named in listFile (web only). */
    void loadAssets(String listFile, LoadCallback callback);

    /** Whole calendar days from then to now (both epoch milliseconds), in the device's time zone. */
    default long daysBetween(long now, long then) {
        ZoneId zone = ZoneId.systemDefault();
        return ChronoUnit.DAYS.between(Instant.ofEpochMilli(then).atZone(zone).toLocalDate(),
                Instant.ofEpochMilli(now).atZone(zone).toLocalDate());
    }

    /** Language code of the device, e.g. "en". */
    default String getLocaleCode() {
        return Locale.getDefault().getLanguage();
    }

    /** Platform kind: "ANDROID", "DESKTOP" or "WEB". */
    String getPlatform();

    LoginController getLoginController();

    PlayService getPlayService();

    /**
     * Handed to loadAssets; the game passes it with nothing to override.
     */
    interface LoadCallback {
    }
}
