/*
 * Plays whole levels end to end on one game that start() boots once for the class. That game uses
 * a desktop bridge with some remote values overridden; start() then waits for a new user's first
 * level and marks the daily popups as seen. Each test enters a level with load(), and play() lets
 * its countdown run out. The player is moved with put() and key(), and buttons are pressed with
 * tap() by slash paths into the viewport. Tests share one session, so money, bullets, inventory
 * and the reached level carry over between them. That is why tests read their starting values
 * before acting.
 */
package app.config;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.core.object.GameObject;
import com.game.DesktopLauncher;
import com.game.gamelogic.enums.GTileLayer;
import com.game.gamelogic.objects.enemies.Enemy;
import com.game.gamelogic.objects.enemies.boss.Boss;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.core.GameApp;
import app.home.HomeScreen;
import app.home.LoadingScreen;
import app.home.PlayScreen;
import testutil.GameHarness;
import util.ScreenSize;

/** Levels played through the game's own input, popups and handlers, from a new user's first start. */
public class LevelPlayTest {
    /**
     * Made once in start() and shared by every test; game-thread work goes through its run, call
     * and waitFor, whose timeouts are in milliseconds.
     */
    static GameHarness game;

    @BeforeClass
    public static void start() {
        // The desktop bridge, with the stage loading screen's minimum time set to 0.
        game = new GameHarness(new DesktopLauncher() {
            // Only the stage loading key is replaced; every other int key returns the caller's
            // default unchanged.
            @Override
            public int getInt(String key, int def) {
                return key.equals("getTimeLoadingStage2") ? 0 : def;
            }

            /** The ad box asks first (remote "popupItemTV"); level 4 lasts one second. */
            @Override
            public String getString(String key, String def) {
                return key.equals("popupItemTV") ? "true" : key.equals("v2_playTime_4") ? "{\"Normal\":1}" : def;
            }
        });
        // A new user's first start goes straight into level 1.
        game.waitFor(() -> GameApp.getCurrentScreen() instanceof PlayScreen && LevelController.getPlayer() != null, 30000);
        // The first level starts paused in its countdown like any loaded level, so it is let run
        // before the session is changed.
        play();
        // today's daily gift and wheel count as seen, so going home opens no popup over the next level
        game.run(() -> {
            // Both flags are set in one chained assignment, and pollLoginController is called
            // after them in the same run, as DesktopStartTest also does after editing a session.
            GameApp.getSession().dailyGift.showDaily = GameApp.getSession().dailyGift.showLucky = true;
            GameApp.pollLoginController();
        });
    }

    @AfterClass
    public static void stop() {
        // Runs once after all tests, so the single game outlives every test in between.
        game.exit();
    }

    /**
     * Casts without a check, so it may only be used while a PlayScreen is current; on any other
     * screen it throws ClassCastException.
     */
    static PlayScreen screen() {
        return (PlayScreen) GameApp.getCurrentScreen();
    }

    /** Lets the 3-2-1 countdown run out at once. */
    static void play() {
        // Waits for the countdown pause, then advances the viewport by 4 s and then 1 s in
        // separate calls. Whatever finishes inside the first step and starts something new still
        // gets a second of time in the next step.
        game.waitFor(() -> screen().isPaused(), 5000);
        game.run(() -> {
            GameApp.getViewport().act(4);
            GameApp.getViewport().act(1);
        });
    }

    /** Loads the level as "next" and "replay" do, from any screen, and plays it. */
    static void load(int level) {
        game.run(() -> {
            // The level id and area index are set before the load starts, so the loading screen
            // and the next PlayScreen see the requested level.
            LevelController.levelId = level;
            LevelController.areaIndex = 0;
            LoadingScreen loading = GameApp.getMainScreen();
            loading.startStageLoad(level);
            GameApp.getCurrentScreen().setScreen(loading);
        });
        // levelId is already assigned at the start of the run, so the wait also needs a PlayScreen
        // and a player with a physics body, which put and position reads use; 20 s allows for
        // stage loading.
        game.waitFor(() -> GameApp.getCurrentScreen() instanceof PlayScreen && LevelController.levelId == level
                && LevelController.getPlayer() != null && LevelController.getPlayer().getBody() != null, 20000);
        play();
    }

    /** The corner of the first object named name on the layer, in tiles. */
    static Vector2 spot(String layer, String name) {
        // Scans the layer's objects in order and takes the first with a matching name. Map units
        // are divided by 48, so a rectangle at x=480, y=96 gives tile (10, 2). Only the matched
        // object is cast, so it must be a RectangleMapObject.
        for (MapObject o : LevelController.gameMap.getMap().getLayers().get(layer).getObjects()) {
            if (name.equals(o.getName())) {
                Rectangle r = ((RectangleMapObject) o).getRectangle();
                return new Vector2(r.x / 48, r.y / 48);
            }
        }
        // A missing name fails the test with that name as the message.
        throw new AssertionError(name);
    }

    static void put(float x, float y) {
        // Sets the physics position directly on the game thread, in the tile units spot() returns;
        // callers add offsets such as 0.5 for the middle of a tile.
        game.run(() -> LevelController.getPlayer().setPhysicsPosition(x, y));
    }

    static void key(int keycode, boolean down) {
        game.run(() -> {
            // Calls the screen's own key handlers instead of going through Gdx input, so only
            // PlayScreen's keyDown and keyUp logic runs.
            if (down) screen().keyDown(keycode);
            else screen().keyUp(keycode);
        });
    }

    /** Whether the registered view is on screen; call on the game thread (as waitFor does). */
    static boolean isShown(String view) {
        // Registered views stay findable while detached, so being shown is read as having a
        // parent; if findByPath returns null this throws NullPointerException.
        return GameApp.getViewport().findByPath(view, Actor.class).getParent() != null;
    }

    static boolean shown(String view) {
        // Off-thread form of isShown, run on the game thread through call.
        return game.call(() -> isShown(view));
    }

    static boolean visible(String path) {
        // Reads only the actor's own visible flag; a hidden parent still leaves it true.
        return game.call(() -> GameApp.getViewport().findByPath(path, Actor.class).isVisible());
    }

    static void sleep(long ms) {
        // Real time passes while the game keeps running on its own thread; an interrupt becomes a
        // test failure.
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A touch on the screen at the centre of the actor at the viewport path, once it shows there and
     * it and its parents have ended their one-off actions (swinging or popping in); endless ones go on.
     */
    static void tap(String path) {
        // The actor is looked up once, before the wait, so the path must already resolve when tap
        // is called.
        Actor actor = game.call(() -> GameApp.getViewport().findByPath(path, Actor.class));
        Vector2 p = new Vector2();
        game.waitFor(() -> {
            // A non-repeating action on the actor or any ancestor means it is still moving in, so
            // the wait goes on. A RepeatAction, such as an endless pulse, is ignored so it cannot
            // hold the tap forever.
            for (Actor a = actor; a != null; a = a.getParent())
                for (Action action : a.getActions())
                    if (!(action instanceof RepeatAction)) return false;
            // p holds the centre in stage coordinates here and is reused after the wait. The hit
            // must land on the actor or a child, so a popup covering it keeps the wait going, for
            // up to 8 s.
            actor.localToStageCoordinates(p.set(actor.getWidth() / 2, actor.getHeight() / 2));
            Actor hit = actor.getStage() == null ? null : actor.getStage().hit(p.x, p.y, true);
            return hit != null && hit.isDescendantOf(actor);
        }, 8000);
        game.run(() -> {
            // Converts p to screen coordinates (top-left origin), which Stage.touchDown expects;
            // down and up at one point in one run act as a click.
            actor.getStage().stageToScreenCoordinates(p);
            actor.getStage().touchDown((int) p.x, (int) p.y, 0, 0);
            actor.getStage().touchUp((int) p.x, (int) p.y, 0, 0);
        });
    }

    @Test
    public void levelOneRunsJumpsStompsShootsBreaksCollectsAndTakesTheGate() {
        load(1);
        // The start position is read before RIGHT is held, so the check after 0.4 s of real time
        // needs more than one tile of travel.
        float x0 = LevelController.getPlayer().getPosition().x;
        key(Input.Keys.RIGHT, true);
        sleep(400);
        key(Input.Keys.RIGHT, false);
        assertTrue(LevelController.getPlayer().getPosition().x > x0 + 1);
        key(Input.Keys.UP, true);
        // UP starts a jump, seen as an upward speed above 1.
        game.waitFor(() -> LevelController.getPlayer().getBody().getLinearVelocity().y > 1, 2000);

        // a brick hit from below breaks and scores
        Vector2 brick = spot("Brick", "Brick");
        int score = GameApp.getSession().playData.score;
        // Half a tile into the brick's column and two tiles below it, so the jump started by UP
        // reaches the brick from underneath.
        put(brick.x + .5f, brick.y - 2);
        key(Input.Keys.UP, true);
        game.waitFor(() -> GameApp.getSession().playData.score > score, 3000);

        // coins and the bullet item are collected (items can be taken after their first second);
        // SPACE shoots one bullet
        sleep(1000);
        int money = GameApp.getSession().profile.money;
        Vector2 coin = spot("Spawn", "Coin");
        // Adding 0.5 places the player on the middle of the coin's tile.
        put(coin.x + .5f, coin.y + .5f);
        game.waitFor(() -> GameApp.getSession().profile.money > money, 3000);
        Vector2 bullet = spot("Spawn", "Bullet");
        put(bullet.x + .5f, bullet.y + .5f);
        game.waitFor(() -> GameApp.getSession().playData.bullet > 0, 3000);
        int bullets = GameApp.getSession().playData.bullet;
        // SPACE is sent once with no key up; the count read right after must be exactly one lower.
        key(Input.Keys.SPACE, true);
        assertEquals(bullets - 1, GameApp.getSession().playData.bullet);

        // landing on an enemy kills it
        Enemy mushroom = game.call(() -> {
            for (Actor a : GTileLayer.enemies.getGroup().getChildren())
                if (a instanceof Enemy && !((Enemy) a).isDead()) return (Enemy) a;
            return null;
        });
        Vector2 e = mushroom.getPosition();
        // Placed 1.6 tiles above the enemy so the player falls onto it from above.
        put(e.x, e.y + 1.6f);
        game.waitFor(mushroom::isDead, 3000);

        // DOWN on the pipe's gate leads to the underground area
        Vector2 gate = spot("Gate", "Gate");
        // One tile in from the gate's corner; DOWN is sent only once the player reports a current
        // gate.
        put(gate.x + 1, gate.y + .5f);
        game.waitFor(() -> LevelController.getPlayer().getCurGate() != null, 3000);
        key(Input.Keys.DOWN, true);
        // The area change is detected through the background name of the underground area.
        game.waitFor(() -> "Forest_below".equals(LevelController.backgroundName), 3000);
    }

    @Test
    public void boosterPopupBeforeALevelAppliesTheChosenBoosters() {
        game.run(() -> {
            // One each of items 9 and 11 is added so the popup has them to offer; the count of
            // item 9 is read after adding.
            GameApp.getSession().inventory.addItem(9, 1);
            GameApp.getSession().inventory.addItem(11, 1);
        });
        int jumps = GameApp.getSession().inventory.remain(9);
        load(3);
        // off desktop the countdown ends in the booster popup, the level still paused
        game.waitFor(() -> isShown("selectBooster"), 3000);
        assertTrue(screen().isPaused());
        // The info button must show a toast with the description string loaded for the session's
        // current language key.
        tap("selectBooster/grid/5/info");
        assertEquals(GameApp.getDataStore().loadBundle(GameApp.getSession().setting.getI18nKey()).get("shop_desc_8"),
                game.call(() -> GameApp.getViewport().findByPath("toast/lbContent", Label.class).getText().toString()));
        // Tapping the item itself selects it, which shows its check mark.
        tap("selectBooster/grid/5");
        assertTrue(visible("selectBooster/grid/5/check"));
        tap("selectBooster/grid/4");
        tap("selectBooster/play");
        assertFalse(screen().isPaused());
        assertFalse(shown("selectBooster"));
        // Choosing grid items 5 and 4 and pressing play must leave triple jump on and take exactly
        // one of item 9.
        assertTrue(LevelController.isTripleJump());
        assertEquals(jumps - 1, GameApp.getSession().inventory.remain(9));
        // the heart bundle's hearts are held, not only shown
        assertEquals(GameApp.getSession().playData.heart, (int) game.call(() -> LevelController.getPlayer().getHp()));
    }

    @Test
    public void npcShopSellsEachItemOnceForCoinsOrAVideo() {
        load(1);
        // 1000 coins make the heart's 300-coin price end at exactly 700.
        game.run(() -> GameApp.getSession().profile.money = 1000);
        // a tap on the shopkeeper opens the shop and pauses the level
        Vector2 shop = spot("Spawn", "Shop");
        game.run(() -> {
            // Centres the game camera one tile above the shop spot and projects that point to
            // pixels. project uses a bottom-left origin, so y is flipped with the screen height
            // before the touch reaches ScreenSize's stage.
            Vector3 p = LevelController.gameMap.getCamera().position.set(shop.x, shop.y + 1, 0);
            LevelController.gameMap.getCamera().update();
            Vector3 s = LevelController.gameMap.getViewport().project(p.cpy());
            ScreenSize.getStage().touchDown((int) s.x, Gdx.graphics.getHeight() - (int) s.y, 0, 0);
            ScreenSize.getStage().touchUp((int) s.x, Gdx.graphics.getHeight() - (int) s.y, 0, 0);
        });
        assertTrue(shown("shopInGame"));
        assertTrue(LevelController.isPaused());
        // a heart for 300 coins, then sold
        int hearts = GameApp.getSession().playData.heart;
        tap("shopInGame/gridItems/9/buy");
        assertEquals(700, GameApp.getSession().profile.money);
        assertEquals(hearts + 1, GameApp.getSession().playData.heart);
        assertEquals(hearts + 1, (int) game.call(() -> LevelController.getPlayer().getHp()));
        assertTrue(visible("shopInGame/gridItems/9/sold"));
        assertFalse(visible("shopInGame/gridItems/9/buy"));
        // ten bullets for a video
        int bullets = GameApp.getSession().playData.bullet;
        // The video reward arrives later, so the bullet count is waited for; ten are added and the
        // money stays at 700.
        tap("shopInGame/gridItems/7/ads");
        game.waitFor(() -> GameApp.getSession().playData.bullet == bullets + 10, 2000);
        assertTrue(visible("shopInGame/gridItems/7/sold"));
        assertEquals(700, GameApp.getSession().profile.money);
        // Hiding the shop must resume the level it paused.
        tap("shopInGame/hide");
        assertFalse(LevelController.isPaused());
    }

    @Test
    public void adBoxOffersAVideoWhoseRewardIsPaid() {
        load(1);
        int bullets = GameApp.getSession().playData.bullet;
        Vector2 box = spot("Spawn", "Ads");
        sleep(2200);   // the box waits for a video to be ready
        // The player goes to the box's corner itself, with no half-tile offset.
        put(box.x, box.y);
        game.waitFor(() -> isShown("videoReward"), 2000);
        tap("videoReward/yes");
        game.waitFor(() -> GameApp.getSession().playData.bullet > bullets, 2000);
        assertFalse(shown("videoReward"));
    }

    @Test
    public void pausePopupResumesMutesReplaysAndGoesHome() {
        load(1);
        tap("hudPlay/pause");
        assertTrue(shown("pause"));
        assertTrue(LevelController.isPaused());
        // Sound is toggled twice, so the setting ends as it began and later tests keep it.
        boolean sound = GameApp.getSession().setting.soundOn;
        tap("pause/sound");
        assertEquals(!sound, GameApp.getSession().setting.soundOn);
        tap("pause/sound");
        tap("pause/resume");
        assertFalse(shown("pause"));
        assertFalse(LevelController.isPaused());
        tap("hudPlay/pause");
        // Replay passes through the loading screen into a new PlayScreen, which pauses in its
        // countdown again, hence play().
        tap("pause/replay");
        game.waitFor(() -> GameApp.getCurrentScreen() instanceof LoadingScreen, 2000);
        game.waitFor(() -> GameApp.getCurrentScreen() instanceof PlayScreen, 10000);
        play();
        tap("hudPlay/pause");
        tap("pause/home");
        game.waitFor(() -> GameApp.getCurrentScreen() instanceof HomeScreen, 5000);
    }

    @Test
    public void finishFlagShowsVictoryAndNextLoadsLevelTwo() {
        load(1);
        Vector2 flag = spot("Finish", "Finish");
        put(flag.x + .5f, flag.y + 1);
        game.waitFor(() -> isShown("victory"), 5000);
        // At least 2, not equal, because the shared session may already stand past level 2.
        assertTrue(GameApp.getSession().level.curLevel >= 2);
        // The resume button works as "next" here, loading level 2.
        tap("victory/resume");
        game.waitFor(() -> LevelController.levelId == 2 && GameApp.getCurrentScreen() instanceof PlayScreen, 10000);
    }

    @Test
    public void victoryRevealsTheBonusRowsInTurnAndCountsEvenAFewSecondsIntoTheTotal() {
        load(1);
        int score = game.call(() -> {
            // Time, hearts and bullets are set, and showVictory is called directly, so no flag is
            // needed.
            GameApp.getSession().playData.time = 2;
            GameApp.getSession().playData.heart = 1;
            GameApp.getSession().playData.bullet = 0;
            screen().showVictory();
            return GameApp.getSession().playData.score;
        });
        assertFalse(visible("victory/popup/grHeart"));
        // The total must count up to the score plus 2 seconds times 10 plus 500; a score of 1200
        // must end at 1720.
        game.waitFor(() -> GameApp.getViewport().findByPath("victory/popup/lb_score", Label.class).getText()
                .toString().equals("" + (score + 2 * 10 + 500)), 8000);
        // The heart row shows only after the count, not before it.
        assertTrue(visible("victory/popup/grHeart"));
        tap("victory/home");
        game.waitFor(() -> GameApp.getCurrentScreen() instanceof HomeScreen, 5000);
    }

    @Test
    public void deathAndTimeUpOpenTheFailedScreenThatRevivesAndRetries() {
        load(3);
        // Level 3 opens the booster popup, so play must be tapped before the level runs.
        tap("selectBooster/play");
        game.run(() -> {
            // One heart and one hp, so the pit ends the run; one item 5 is added, which revive is
            // checked to spend.
            LevelController.setHeart(1);
            LevelController.getPlayer().setHp(1);
            GameApp.getSession().inventory.addItem(5, 1);
        });
        // falling into a pit loses the last heart
        Vector2 pit = spot("Dead", "Pit");
        put(pit.x + .5f, pit.y + 2);
        game.waitFor(() -> isShown("failed"), 6000);
        // The count is read once the failed screen shows, so only the revive's use of item 5 is
        // measured.
        int golden = GameApp.getSession().inventory.remain(5);
        tap("failed/popup/revive");
        assertFalse(shown("failed"));
        assertFalse(LevelController.getPlayer().isDead());
        assertEquals(golden - 1, GameApp.getSession().inventory.remain(5));
        // level 4 lasts a second; then the player dies of time up, and "try again" reloads it
        load(4);
        tap("selectBooster/play");
        game.waitFor(() -> isShown("failed"), 10000);
        assertTrue(screen().isTimeUp());
        tap("failed/restart");
        // try again must yield a running PlayScreen whose time-up flag is cleared and whose player
        // is alive.
        game.waitFor(() -> GameApp.getCurrentScreen() instanceof PlayScreen && !screen().isTimeUp()
                && LevelController.getPlayer() != null && !LevelController.getPlayer().isDead(), 10000);
        // The reload of level 4 offers boosters again, and after its second runs out the failed
        // screen returns.
        tap("selectBooster/play");
        game.waitFor(() -> isShown("failed"), 10000);
        tap("failed/home");
        game.waitFor(() -> GameApp.getCurrentScreen() instanceof HomeScreen, 5000);
    }

    @Test
    public void bossLevelFightsTheBossWithItsHealthBarToVictory() {
        load(7);
        tap("selectBooster/play");
        // The first boss trigger is cast to GameObject, and the player is moved onto its position
        // to start the fight.
        GameObject trigger = (GameObject) LevelController.getBossTriggers().first();
        put(trigger.getPosition().x, trigger.getPosition().y);
        game.waitFor(() -> LevelController.boss != null, 8000);
        assertTrue(visible("hudPlay/bossHealthBar"));
        // stomped until dead, stepping aside after each hit while it flashes red
        game.run(() -> {
            // Five hearts and five hp so the player can survive hits during the fight.
            LevelController.setHeart(5);
            LevelController.getPlayer().setHp(5);
        });
        Boss boss = LevelController.boss;
        // At most 10 rounds. Each waits until the boss is not red and the player is neither locked
        // nor dead, then drops the player 3 tiles above the boss. After a lower hp or a death, the
        // player steps 6 tiles left and 1 up.
        for (int i = 0; i < 10 && !boss.isDead(); i++) {
            game.waitFor(() -> boss.isDead() || !boss.isEnemyRed() && !LevelController.getPlayer().isLock()
                    && !LevelController.getPlayer().isDead(), 8000);
            int hp = boss.getHp();
            Vector2 b = boss.getPosition();
            put(b.x, b.y + 3);
            game.waitFor(() -> boss.getHp() < hp || LevelController.getPlayer().isDead(), 2000);
            put(b.x - 6, b.y + 1);
        }
        assertTrue(boss.isDead());
        // The boss fight must end and the health bar hide before the flag is taken.
        game.waitFor(() -> !LevelController.isBossActive(), 5000);
        game.waitFor(() -> !GameApp.getViewport().findByPath("hudPlay/bossHealthBar", Actor.class).isVisible(), 2000);
        Vector2 flag = spot("Finish", "Finish");
        put(flag.x + .5f, flag.y + 1);
        game.waitFor(() -> isShown("victory"), 5000);
        tap("victory/home");
        game.waitFor(() -> GameApp.getCurrentScreen() instanceof HomeScreen, 5000);
    }
}
