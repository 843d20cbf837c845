package login;

import java.util.function.Consumer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;
import com.core.model.Session;
import com.core.model.composite.DailyGift;
import com.core.model.composite.Inventory;
import com.core.model.composite.Level;
import com.core.model.composite.PlayData;
import com.core.model.composite.Profile;
import com.core.model.composite.Setting;

/**
 * Loads the player's session from the device preferences and saves it back.
 */
public class LoginController {

    static final String PREFS = "session";
    static final String KEY = "session";

    private final Preferences prefs = Gdx.app.getPreferences(PREFS);
    private final Json json = new Json();
    private Session session;

    /**
     * Loads the saved session, or starts a new one, and hands it to listener before returning.
     */
    public void setSessionListener(Consumer<Session> listener) {
        session = load();
        listener.accept(session);
    }

    /**
     * Saves the session now.
     */
    public void poll() {
        if (session == null)
            return;
        prefs.putString(KEY, json.toJson(session));
        prefs.flush();
    }

    /**
     * Parts missing from the save start from their defaults; every part is then repaired.
     */
    private Session load() {
        String saved = prefs.getString(KEY, null);
        Session s = saved == null ? new Session() : json.fromJson(Session.class, saved);
        if (s.profile == null)
            s.profile = Profile.ofDefault();
        if (s.setting == null)
            s.setting = Setting.ofDefault();
        if (s.level == null)
            s.level = Level.ofDefault();
        if (s.playData == null)
            s.playData = new PlayData();
        if (s.inventory == null)
            s.inventory = Inventory.ofDefault();
        if (s.dailyGift == null)
            s.dailyGift = DailyGift.ofDefault();
        s.inventory.session = s;
        s.profile.reBalance();
        s.setting.reBalance();
        s.level.reBalance();
        s.inventory.reBalance();
        s.dailyGift.reBalance();
        return s;
    }
}
