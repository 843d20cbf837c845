/*
 * Runs one desktop game for the class on a fresh preferences folder seeded with a returning
 * player's session. It then exercises home screen features by tapping actors found through
 * viewport paths. start() writes the session in Java properties XML, opens the game, and closes
 * the daily gift popup that the new day brings. playsLevel() follows a level from its load through
 * the countdown and any booster popup, then back home. Tests share that session, so they read
 * money and counts before acting.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.core.model.Session;
import com.core.model.dto.DailyGiftDto;
import com.game.DesktopLauncher;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicBoolean;

import app.config.LevelController;
import app.core.GameApp;
import app.popup.BasePopup;
import testutil.GameHarness;
import util.ScreenSize;
import wheel.Wheel;

/**
 * The home screen and its popups as a returning player at level 5 uses them, by taps on the
 * bound buttons, with the desktop ad stand-in's videos and the debug console. The player's last
 * visit was yesterday.
 */
public class HomeScreenTest {
    static GameHarness game;

    @BeforeClass
    public static void start() throws Exception {
        // nanoTime makes the folder new on each run, so no earlier save is read.
        String folder = ".prefs-test-home-" + System.nanoTime() + "/";
        Path dir = Paths.get(System.getProperty("user.home"), folder);
        Files.createDirectories(dir);
        // lastOnline lies 86400000 ms, one day, before now, so the start counts as a new day;
        // lastSpin is now, so no free spin is due at start.
        long now = System.currentTimeMillis();
        Files.writeString(dir.resolve("session"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE properties SYSTEM \"http://java.sun.com/dtd/properties.dtd\">\n<properties>\n<entry key=\"session\">"
                + "{profile:{money:3000,lastSpin:" + now + ",lastOnline:" + (now - 86400000L) + "},"
                + "level:{curLevel:5,reBalanceV3:true,stars:{1:3,2:1}},dailyGift:{dayGift:1,isReceiveGift:true,showDaily:true}}"
                + "</entry>\n</properties>\n");
        game = new GameHarness(new DesktopLauncher(), folder);
        // a new day: the next day's gift opens by itself
        game.waitFor(() -> shown("dailyGift"), 20000);
        // The day's gift moves from day 1 to day 2.
        assertEquals(2, (int) game.call(() -> GameApp.getSession().dailyGift.dayGift));
        tap("dailyGift/hide");
    }

    @AfterClass
    public static void stop() {
        game.exit();
    }

    @Test
    public void theMapsTilesAndPlayButtonLoadLevels() {
        // Tile 6 lies past the saved curLevel of 5, and tapping it keeps the home screen; the
        // start button then plays level 5.
        tap("home/grid/1/6");
        assertTrue(game.call(() -> GameApp.getCurrentScreen() instanceof HomeScreen));
        tap("home/gr_start");
        playsLevel(5);
        tap("home/grid/1/4");
        playsLevel(4);
    }

    @Test
    public void settingsMuteMusicAndSound() {
        tap("home/setting");
        tap("setting/music");
        tap("setting/sound");
        assertFalse(game.call(() -> GameApp.getSession().musicOn() || GameApp.getSession().soundOn()));
        // The music check box must follow the muted setting.
        assertFalse(game.call(() -> GameApp.getViewport().findByPath("setting/music", CheckBox.class).isChecked()));
        tap("setting/music");
        tap("setting/sound");
        assertTrue(game.call(() -> GameApp.getSession().musicOn() && GameApp.getSession().soundOn()));
        tap("setting/hide");
    }

    @Test
    public void aLanguageChangesTheOpenViewsAndOnlyReTapsOfItCount() {
        tap("home/setting");
        tap("setting/language");
        // German is chosen, and the home and setting views must change their texts without being
        // reopened.
        tap("language/grid/de");
        String world = game.call(() -> GameApp.getDataStore().loadBundle("lang_de").get("world"));
        assertTrue(text("home/gr_start/lb_world").startsWith(world));
        assertEquals(game.call(() -> GameApp.getDataStore().loadBundle("lang_de").get("setting")), text("setting/title"));
        int hearts = game.call(() -> GameApp.getSession().inventory.remain(5));
        // Counting the choosing tap, taps two to four on German add nothing and the fifth adds 10
        // of item 5.
        for (int i = 0; i < 3; i++) tap("language/grid/de");
        assertEquals(hearts, (int) game.call(() -> GameApp.getSession().inventory.remain(5)));
        tap("language/grid/de");
        assertEquals(hearts + 10, (int) game.call(() -> GameApp.getSession().inventory.remain(5)));
        // English is restored so later tests see the same texts as before.
        tap("language/grid/en");
        tap("language/hide");
        tap("setting/hide");
    }

    @Test
    public void theRatePopupClosesAndRunsWhatComesNext() {
        tap("home/setting");
        tap("setting/home");
        tap("rate/no");
        assertFalse(game.call(() -> shown("rate")));
        tap("setting/hide");
        AtomicBoolean next = new AtomicBoolean();
        // Opens the rate popup through its handler with a follow-up, which tapping yes must run.
        game.run(() -> GameApp.getViewport().callHandler("rateHandler", "show", 0, (Runnable) () -> next.set(true)));
        tap("rate/yes");
        assertTrue(next.get());
        assertTrue(game.call(() -> GameApp.getSession().profile.showRating));
    }

    @Test
    public void theLevelListLoadsAnOpenLevel() {
        tap("home/level");
        // Entry 6 lies past level 5 and leaves the list open, while entry 3 closes it and loads
        // that level.
        tap("levels/grid/6");
        assertTrue(game.call(() -> shown("levels")));
        tap("levels/grid/3");
        assertFalse(game.call(() -> shown("levels")));
        playsLevel(3);
    }

    @Test
    public void theShopSellsItemsForCoinsOrAVideoAndCharacters() {
        // The session object is read once; its fields are then read live after each tap.
        Session s = game.call(GameApp::getSession);
        int money = s.profile.money, doubleCoins = s.inventory.remain(6);
        tap("home/shop");
        tap("shop/gridItems/3/buy");
        assertEquals(money - 80, s.profile.money);
        assertEquals(doubleCoins + 1, s.inventory.remain(6));
        tap("shop/gridItems/1/ads");
        game.waitFor(() -> s.profile.money == money - 80 + 500, 2000);
        tap("shop/tab_characters");
        // Starting from 3000: buying costs 80 (2920), the video pays 500 (3420), and the character
        // costs 500 (2920).
        tap("shop/gridCharacters/2/buy");
        assertTrue(s.inventory.charIsUnlock(2));
        assertEquals(money - 80 + 500 - 500, s.profile.money);
        tap("shop/gridCharacters/2/select");
        assertEquals(2, s.profile.characterId);
        tap("shop/hide");
    }

    @Test
    public void theDailyGiftIsClaimedOnceADayOrTwiceByVideo() {
        Session s = game.call(GameApp::getSession);
        int money = s.profile.money;
        tap("home/gift");
        tap("dailyGift/grid/2");
        assertEquals(money + 200, s.profile.money);
        assertTrue(s.dailyGift.isReceiveGift);
        tap("dailyGift/hide");

        // newDay readies the next gift, and the video claim pays twice the first reward of day 3:
        // with a quantity of 300, money would end 800 above the start.
        game.run(() -> s.dailyGift.newDay());
        tap("home/gift");
        tap("dailyGift/ads_claim");
        game.waitFor(() -> s.dailyGift.isReceiveGift, 2000);
        assertEquals(3, s.dailyGift.dayGift);
        assertEquals(money + 200 + 2 * DailyGiftDto.getGifts().get(3).gift.get(0).qty, s.profile.money);
        tap("dailyGift/hide");
    }

    @Test
    public void theWheelSpinsFreeEveryTwelveHoursElseByVideoAndPays() {
        Session s = game.call(GameApp::getSession);
        // The last spin is 13 hours ago, so a free spin is due again.
        game.run(() -> s.profile.lastSpin = System.currentTimeMillis() - 13 * 3600 * 1000L);
        // A fixed seed makes the wheel's random result repeat on every run.
        MathUtils.random.setSeed(5);
        tap("home/wheel");
        Wheel wheel = game.call(() -> (Wheel) GameApp.getViewport().findByPath("wheel", Group.class).getChildren()
                .select(a -> a instanceof Wheel).iterator().next());
        int before = wealth(s);
        tap("wheel/spin");
        assertFalse(s.profile.haveSpin);
        // act(9) runs the spin to its end, and act(0) lets what was queued on completion run.
        game.run(() -> { wheel.act(9); wheel.act(0); });
        assertTrue(wealth(s) > before);
        // A countdown starting at 11:59 shows that the next free spin is about twelve hours away.
        game.waitFor(() -> GameApp.getViewport().findByPath("wheel", Group.class).getChildren()
                .select(a -> a instanceof Label && ((Label) a).getText().toString().startsWith("11:59:")).iterator().hasNext(), 2000);

        // The reward shows for 4 s, so 4.1 s clears it before the next spin.
        game.run(() -> GameApp.getViewport().findByPath("wheel", Actor.class).act(4.1f)); // the reward shows for 4 s
        int between = wealth(s);
        // haveSpin is false now, so this spin goes through a video; the wait is for the wheel's
        // first child to start moving.
        tap("wheel/spin");
        game.waitFor(() -> wheel.getChildren().first().hasActions(), 2000);
        game.run(() -> { wheel.act(9); wheel.act(0); });
        assertTrue(wealth(s) > between);
        game.run(() -> GameApp.getViewport().findByPath("wheel", Actor.class).act(4.1f));
        tap("wheel/hide");
    }

    @Test
    public void theCoinVideoPaysCoins() {
        Session s = game.call(GameApp::getSession);
        int money = s.profile.money;
        // The coin icon plays a video whose reward of 500 coins arrives later.
        tap("home/coin/ic");
        game.waitFor(() -> s.profile.money == money + 500, 2000);
    }

    @Test
    public void theGraveKeyOpensTheConsoleAndATypedCommandRuns() throws Exception {
        // The console setup method is private, so it is called by reflection on the game thread.
        Method setup = GameApp.class.getDeclaredMethod("setupDebugConsole");
        setup.setAccessible(true);
        game.run(() -> {
            try {
                setup.invoke(GameApp.instance);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
        InputProcessor keys = GameApp.debugConsole.getInputProcessor();
        try {
            game.run(() -> keys.keyDown(Input.Keys.GRAVE));
            assertTrue(game.call(() -> ((com.strongjoshua.console.Console) GameApp.debugConsole).isVisible()));
            game.run(() -> {
                // help is typed and entered, and its output in the console window must list the
                // exitApp command.
                for (char c : "help".toCharArray()) keys.keyTyped(c);
                keys.keyDown(Input.Keys.ENTER);
            });
            assertTrue(game.call(() -> has(((com.strongjoshua.console.Console) GameApp.debugConsole).getWindow(), "exitApp")));
            game.run(() -> keys.keyDown(Input.Keys.GRAVE));
            assertFalse(game.call(() -> ((com.strongjoshua.console.Console) GameApp.debugConsole).isVisible()));
        } finally {
            // The console is cleared even on failure, so other tests run without it.
            GameApp.debugConsole = null;
        }
    }

    /** A tap on the actor at the path, once its popup stands still, through the stage as a touch. */
    static void tap(String path) {
        // The first path segment names the view; the wait applies only while that view is a
        // BasePopup with running actions, such as popping in, for up to 2 s.
        game.waitFor(() -> !(GameApp.getViewport().findByPath(path.split("/")[0], Actor.class) instanceof BasePopup)
                || !GameApp.getViewport().findByPath(path.split("/")[0], Actor.class).hasActions(), 2000);
        game.run(() -> {
            Actor a = GameApp.getViewport().findByPath(path, Actor.class);
            Stage stage = ScreenSize.getStage();
            // The actor's centre goes from local to stage to screen coordinates, the form
            // touchDown expects; no hit test is done.
            Vector2 p = stage.stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2)));
            stage.touchDown((int) p.x, (int) p.y, 0, 0);
            stage.touchUp((int) p.x, (int) p.y, 0, 0);
        });
    }

    static boolean shown(String name) {
        // Null-safe: a path that does not resolve counts as not shown, and so does a detached
        // actor.
        Actor actor = GameApp.getViewport().findByPath(name, Actor.class);
        return actor != null && actor.getStage() != null;
    }

    static String text(String path) {
        return game.call(() -> GameApp.getViewport().findByPath(path, Label.class).getText().toString());
    }

    /** Loading the level ends in the running level; pause and home then go back. */
    static void playsLevel(int level) {
        // In this class the running level is the menu screen, and it is waited for with the level
        // id set and the countdown pausing it.
        game.waitFor(() -> GameApp.getCurrentScreen() == GameApp.getMenuScreen() && LevelController.levelId == level
                && GameApp.getMenuScreen().isPaused(), 10000);
        // the 3-2-1-GO countdown and its fade pass
        game.run(() -> {
            // 3.1 s ends the countdown, 0.8 s its fade, and act(0) runs what those queued.
            GameApp.getViewport().act(3.1f);
            GameApp.getViewport().act(0.8f);
            GameApp.getViewport().act(0);
        });
        // off the desktop (the harness is headless) levels above 2 first offer boosters
        if (game.call(() -> shown("selectBooster"))) tap("selectBooster/play");
        assertFalse(game.call(() -> GameApp.getMenuScreen().isPaused()));
        tap("hudPlay/pause");
        tap("pause/home");
        assertTrue(game.call(() -> GameApp.getCurrentScreen() instanceof HomeScreen));
    }

    static int wealth(Session s) {
        int sum = s.profile.money;
        // Adds the item counts for ids 1 to 11 to the money, so any coin or item reward raises the
        // sum.
        for (int id = 1; id <= 11; id++) sum += s.inventory.remain(id);
        return sum;
    }

    static boolean has(Actor actor, String text) {
        // Searches the tree depth first and returns true at the first Label whose text contains
        // the words.
        if (actor instanceof Label) return ((Label) actor).getText().toString().contains(text);
        if (actor instanceof Group) for (Actor child : ((Group) actor).getChildren()) if (has(child, text)) return true;
        return false;
    }
}
