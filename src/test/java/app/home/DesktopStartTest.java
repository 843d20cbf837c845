/*
 * Starts the full desktop game in a GameHarness, each test with its own instance exited in
 * finally. One test plays a new user's start, sampling the loading screen's percent label on every
 * wait poll until the menu screen is current. The other edits a session, stops that game, then
 * starts a second one on the same preferences and reads the edits back.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.core.model.Session;
import com.game.DesktopLauncher;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import app.config.LevelController;
import app.core.GameApp;
import testutil.GameHarness;

/**
 * The desktop program's start as a new user and its save surviving a restart.
 */
public class DesktopStartTest {

    @Test
    public void aNewUserSeesTheBarFillAndGoesStraightIntoLevelOne() {
        GameHarness game = new GameHarness(new DesktopLauncher());
        try {
            Set<String> shown = new HashSet<>();
            game.waitFor(() -> {
                LoadingScreen loading = GameApp.getMainScreen();
                // The label is sampled on each poll, and the set drops repeated texts.
                if (loading != null && loading.percentLabel != null) shown.add(loading.percentLabel.getText().toString());
                return GameApp.getCurrentScreen() == GameApp.getMenuScreen();
            }, 20000);
            // At least one sample must be a percent from 1% to 99%, so the bar was caught
            // mid-fill; the set of samples is the failure message.
            assertTrue(shown.toString(), shown.stream().anyMatch(p -> p.matches("[1-9][0-9]?%")));
            assertEquals(1, LevelController.levelId);
            assertTrue(game.call(() -> GameApp.getSession().profile.firstOpen));
        } finally {
            game.exit();
        }
    }

    @Test
    public void aSavedSessionIsBackAfterARestart() throws Exception {
        GameHarness first = new GameHarness(new DesktopLauncher());
        first.waitFor(() -> GameApp.getSession() != null, 10000);
        first.run(() -> {
            Session s = GameApp.getSession();
            s.profile.money = 4321;
            s.profile.name = "Tester";
            s.profile.avtId = 7;
            s.profile.characterId = 5;
            s.inventory.addItem(5, 3);
            s.inventory.unlockCharacter(5);
            s.level.curLevel = 9;
            s.level.putStar(8, 2);
            s.setting.musicOn = false;
            s.setting.setLocaleId(3);
            // pollLoginController is called after every edit and before the exit, in the same
            // game-thread run.
            GameApp.pollLoginController();
        });
        // The game thread is joined after exit, so the first game has fully stopped before the
        // second starts on its preferences.
        first.app.exit();
        first.thread.join();

        GameHarness again = new GameHarness(new DesktopLauncher(), first.preferences);
        try {
            again.waitFor(() -> GameApp.getSession() != null, 10000);
            Session s = again.call(GameApp::getSession);
            assertEquals(4321, s.profile.money);
            assertEquals("Tester", s.profile.name);
            assertEquals(7, s.profile.avtId);
            assertEquals(5, s.profile.characterId);
            // Three were added, so the expected count is one more than that.
            assertEquals(4, s.inventory.remain(5));
            assertTrue(s.inventory.charIsUnlock(5));
            assertEquals(9, s.level.curLevel);
            assertEquals(2, s.level.getStar(8));
            assertFalse(s.musicOn());
            // Locale id 3 reads back as "de".
            assertEquals("de", s.setting.locale);
        } finally {
            again.exit();
        }
    }
}
