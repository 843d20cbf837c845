/*
 * Runs one level as a libGDX screen: on each entry it resets the play data and the countdown,
 * starts a normal or infinity level, and overlays a three-second "3-2-1-GO" intro. Each frame,
 * update steps the level, camera and map with a capped delta, turns held arrow keys into player
 * movement, and in normal mode ticks the per-second countdown, before render draws the map and the
 * UI stage. Two pause flags interact: this screen's paused flag freezes the simulation, while
 * LevelController's pause blocks key presses and the countdown. Victory, game over, revive,
 * restart and next-level routines end or restart play, and level completion is reported as
 * analytics events.
 */
package app.home;

import builder.GroupBuilder;
import builder.ImageBuilder;
import builder.LabelBuilder;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.game.gamelogic.objects.Creature;

import app.core.GameApp;
import app.core.PlayHud;

import app.config.GameConfig;
import app.config.LevelController;

import app.popup.BoosterPopup;
import app.popup.CastleFailedPopup;
import app.popup.FailedScreen;
import app.popup.PausePopup;
import app.popup.RatePopup;
import app.popup.ShopInGamePopup;
import app.popup.ShopPopup;
import app.popup.VictoryPopup;
import app.popup.VideoRewardPopup;

import app.engine.BaseScreen;
import app.engine.Layer;
import util.ScreenSize;
import app.util.SoundPlayer;

import widget.TableGroup;

public class PlayScreen extends BaseScreen {

    /**
     * Set by the arrow keys and the public setters; update checks right before left, so right wins
     * while both are held.
     */
    boolean moveLeft = false;
    boolean moveRight = false;

    /**
     * Freezes the level, camera and map updates in update; it does not gate keyboard input, which
     * follows LevelController's own pause.
     */
    private boolean paused = false;
    /**
     * Whole seconds left on the level clock, pushed to the HUD about once a second.
     */
    private int countdown;
    /**
     * Frame time gathered toward the next one-second tick; it is reset to zero rather than reduced
     * by one, so any overshoot is dropped.
     */
    private float countdownTimer;
    /**
     * Becomes true only on a tick where the countdown is already zero, so it trails the display
     * reaching zero by about a second.
     */
    private boolean timeUp;

    public PlayHud hud;
    /**
     * Guards the one-time creation of the popups and the HUD in enter.
     */
    boolean initialized;

    /**
     * Each popup is constructed only for the side effects of its constructor; no instance is kept
     * here.
     */
    private void initModules() {
        new VictoryPopup();
        new FailedScreen();
        new CastleFailedPopup();
        new PausePopup();
        new ShopInGamePopup();
        new BoosterPopup();
        // Also used from a level (shop and rate from victory or failure, the ad box's video offer),
        // and a new user's first run starts in level 1 before the home screen builds them.
        new ShopPopup();
        new RatePopup();
        new VideoRewardPopup();
    }

    private void startPause() {
        setPaused(true);
        System.out.println("start pause");
    }

    /**
     * Stores the level's play time in the session and copies it to the countdown, so
     * playData.totalTime and countdown start out equal. Used on entry and again on revive, which
     * gives the player the full time back.
     */
    private void resetCountdown() {
        GameApp.getSession().playData.totalTime = GameConfig.getPlayTime(LevelController.levelId);
        countdown = GameApp.getSession().playData.totalTime;
        countdownTimer = 0f;
        timeUp = false;
    }

    /**
     * Sends the level-complete events with the run's statistics, then sends one-time skill and
     * tutorial events for certain levels, guarded by profile flags so each fires once per profile.
     */
    private void trackLevelComplete() {
        ObjectMap<String, Object> params = new ObjectMap<>();
        params.put("map_id", LevelController.levelId);
        // Time taken is the allotted time minus the time value left in play data; with a total of
        // 120 and 45 left it reports 75.
        params.put("time_completed", GameApp.getSession().playData.totalTime - GameApp.getSession().playData.time);
        params.put("heart_left", GameApp.getSession().playData.heart);
        params.put("bullet_left", GameApp.getSession().playData.bullet);
        params.put("bullet_used", GameApp.getSession().playData.bullet_used);
        params.put("star_collected", GameApp.getSession().playData.star);
        params.put("score", GameApp.getSession().playData.score);
        params.put("times_dead", GameApp.getSession().playData.times_dead);
        params.put("use_golden_heart", GameApp.getSession().playData.use_golden_heart);
        params.put("coin_collected", GameApp.getSession().playData.coin);
        params.put("skin", GameApp.getSession().profile.characterId);
        // Only boosters marked true get a key, so an unused booster is absent from the event
        // rather than sent as false.
        for (IntMap.Entry<Boolean> b : GameApp.getSession().playData.boosted) {
            if (b.value) {
                params.put("boost_item_" + b.key, true);
            }
        }

        GameApp.getPlatform().logEvent("level_complete" + "_" + LevelController.levelId);
        GameApp.getPlatform().logEvent("level_complete", params);
        // The same params map is cleared and reused for each follow-up event, so nothing from the
        // level-complete payload leaks into them.
        if (LevelController.levelId == 5 && !GameApp.getSession().profile.trackLevel5) {
            GameApp.getSession().profile.trackLevel5 = true;
            params.clear();
            params.put("totalDead", GameApp.getSession().profile.totalDead);
            GameApp.getPlatform().logEvent("deadcount" + "5", params);
            params.clear();
            GameApp.getSession().profile.evaluatePlayer(10, 1);
            params.put("skill", GameApp.getSession().profile.userSkillEvaluate);
            params.put("deadcount", GameApp.getSession().profile.totalDead);
            GameApp.getPlatform().logEvent("UserSkillEvaluate" + "_" + "1", params);
        }
        if (LevelController.levelId == 8 && !GameApp.getSession().profile.trackLevel8) {
            GameApp.getSession().profile.trackLevel8 = true;
            params.clear();
            params.put("totalDead", GameApp.getSession().profile.totalDead);
            GameApp.getPlatform().logEvent("deadcount" + "8", params);
            params.clear();
            GameApp.getSession().profile.evaluatePlayer(18, 3);
            params.put("skill", GameApp.getSession().profile.userSkillEvaluate);
            params.put("deadcount", GameApp.getSession().profile.totalDead);
            GameApp.getPlatform().logEvent("UserSkillEvaluate" + "_" + "2", params);
        }
        if (LevelController.levelId == 2 && !GameApp.getSession().profile.trackTutorial) {
            GameApp.getSession().profile.trackTutorial = true;
            GameApp.getPlatform().logEvent("tutorial_completed");
        }
    }

    // Advances the countdown timer every second, notifies the HUD,
    // and marks time-up once the countdown is at zero.
    private void tickCountdown(float delta) {
        countdownTimer += delta;
        // The second boundary is checked even while paused or during a boss, so the HUD keeps
        // getting the frozen value without the count falling.
        if (countdownTimer >= 1f) {
            if (!isPaused() && !LevelController.isBossActive()) {
                if (countdown > 0) {
                    countdown--;
                } else {
                    timeUp = true;
                }
            }
            GameApp.getViewport().callHandler("hudPlayHandler", "updateCountdown", countdown, null);
            // Zeroing rather than subtracting one means that, with delta capped at 1/30, a tick
            // can run up to that much late.
            countdownTimer = 0f;
        }
    }

    /**
     * The id is incremented before the load starts so the loader fetches the next stage; areaIndex
     * is reset before the screen switch so the new level begins in its first area.
     */
    public void nextLevel() {
        LevelController.levelId++;
        LoadingScreen load = GameApp.getMainScreen();
        load.startStageLoad(LevelController.levelId);
        LevelController.areaIndex = 0;
        GameApp.getCurrentScreen().setScreen(load);
    }

    public boolean isTimeUp() {
        return timeUp;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Pauses the level controller first so play stops behind the victory popup, which gets the
     * run's stars and score.
     */
    public void showVictory() {
        LevelController.setPaused(true);
        GameApp.getViewport().callHandler("victoryHandler", "show", GameApp.getSession().playData.star, GameApp.getSession().playData.score);
        trackLevelComplete();
    }

    /**
     * Schedules the screen pause on the stage's action clock, so it fires t seconds of stage time
     * later.
     */
    public void delayStart(float t) {
        ScreenSize.getStage().addAction(
                Actions.delay(t,
                        Actions.run(() -> startPause()
                        )
                )
        );
    }

    /**
     * Modes other than NORMAL and INFINITY_H start no load but still reset the area and switch to
     * the loading screen.
     */
    public void restartLevel() {
        LoadingScreen load = GameApp.getMainScreen();
        if (LevelController.mode == LevelController.GameMode.NORMAL) {
            load.startStageLoad(LevelController.levelId);
        } else if (LevelController.mode == LevelController.GameMode.INFINITY_H) {
            load.startInfinityLoad();
        }
        LevelController.areaIndex = 0;
        GameApp.getCurrentScreen().setScreen(load);
    }

    /**
     * Respawns the player, sets HP to the golden-heart revive value and syncs the heart counter to
     * it, restarts the clock, and counts the use, which trackLevelComplete later reports.
     */
    public void revive() {
        LevelController.respawnPlayer(false);

        LevelController.getPlayer().setHp(GameConfig.getReviveGoldenHeart());
        LevelController.setHeart(LevelController.getPlayer().getHp());
        resetCountdown();

        GameApp.getSession().playData.use_golden_heart ++;
    }

    public void setMoveLeft(boolean moveLeft) {
        this.moveLeft = moveLeft;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setMoveRight(boolean moveRight) {
        this.moveRight = moveRight;
    }

    /**
     * Builds a full-screen cover with a spinning light ring and a big label, then drives them with
     * a three-second action that counts down, says GO and hands control back.
     */
    public void showCountdown() {
        float width = GameApp.getViewport().getWidth();
        float height = GameApp.getViewport().getHeight();
        // Top and bottom bars each cover a third of the height and later slide off by that same
        // amount.
        float barH = height / 3f;
        Image top = ImageBuilder.create().color("FFFFFF", 0.90f).size(width, barH).position(0, 0, Align.top | Align.center).parent(GameApp.getViewport()).name("top").build();
        Image bottom = ImageBuilder.create().color("FFFFFF", 0.90f).size(width, barH).position(0, 0, Align.bottom | Align.center).parent(GameApp.getViewport()).name("bottom").build();

        Image center = ImageBuilder.create().color("FFFFFF", 0.50f).size(width, height).position(0, 0, Align.center).parent(GameApp.getViewport()).name("center").build();

        TableGroup group = GroupBuilder.create().size(198, 194).parent(GameApp.getViewport()).pos(0f, 0f).
                align(Align.center).name("countdown").children(
                        ImageBuilder.create().region("circle_countdown").name("bg").position(0, 0, Align.center),
                        ImageBuilder.create().region("circle_countdown_light").position(-36, -6, Align.center).rotation(180).name("light")
                ).build();
        Label label = LabelBuilder.create().text("3").font("font_50").fontScale(1.3f).pos(0, 10).name("lb").align(Align.center).parent(GameApp.getViewport()).build();
        Image light = group.find("light", Image.class);
        light.setOrigin(97, 96);

        GameApp.getViewport().addAction(new TemporalAction(3) {
            // Starts at the duration, 3, so the first frame with any progress differs from it and
            // shows "3".
            int lastSecond = (int) getDuration();

            private static void playGoSound() {
                if (LevelController.getMagma() != null) {
                    SoundPlayer.play("go_go_go.mp3");
                } else {
                    SoundPlayer.play("ready_go.mp3");
                }
            }

            private void finishCountdown(Image image) {
                image.remove();
                // From level 3 on, off desktop and outside infinity mode, the booster picker is
                // shown instead of unpausing here.
                if (LevelController.levelId > 2 && Gdx.app.getType() != Application.ApplicationType.Desktop && LevelController.mode != LevelController.GameMode.INFINITY_H) {
                    GameApp.getViewport().callHandler("selectBoosterHandler", "show", LevelController.levelId, null);
                } else {
                    setPaused(false);
                }
            }

            @Override
            protected void update(float percent) {

                // Seconds remaining, truncated: with a duration of 3, a percent just above 0 gives
                // 2, above one third gives 1 and above two thirds gives 0.
                int second = (int) (((getDuration() - (getDuration() * percent))));
                // Three full turns over the run, starting from the 180 degrees the light was built
                // with, so it does not jump on the first frame.
                float angle = (percent * 360f * getDuration()) + 180f;
                light.setRotation(angle);

                // The label shows lastSecond, not second, so the displayed digits are 3, 2 and 1
                // as second drops to 2, 1 and 0.
                if (lastSecond != second) {
                    SoundPlayer.play("count.mp3");
                    label.setText(lastSecond);
                    label.getColor().a = 1f;
                    label.addAction(Actions.alpha(0, 0.9f));
                    group.setScale(1f);
                    group.addAction(Actions.sequence(
                            Actions.scaleTo(1.1f, 1.1f, 0.1f),
                            Actions.scaleTo(1f, 1f, 0.2f)
                    ));
                    lastSecond = second;
                    // Second 0 is reached two thirds in, so the go sound plays half a second
                    // later, before the intro ends.
                    if (second == 0) {
                        GameApp.getViewport().addAction(Actions.delay(0.5f,
                                Actions.run(() -> playGoSound())
                        ));
                    }
                }


                // In libGDX's TemporalAction the last update runs with percent 1 and isComplete
                // already true, so this cleanup runs once.
                if (isComplete()) {
                    top.addAction(Actions.sequence(Actions.moveBy(0, barH, 0.7f), Actions.removeActor()));
                    bottom.addAction(Actions.sequence(Actions.moveBy(0, -barH, 0.7f), Actions.removeActor()));
                    center.addAction(Actions.sequence(Actions.alpha(0, 0.7f), Actions.run(() -> finishCountdown(center))));
                    group.remove();
                    label.setText("GO!");
                    label.getColor().a = 1f;
                    label.addAction(Actions.sequence(Actions.alpha(0, 0.9f), Actions.removeActor()));


                }
            }
        });
    }

    public int getCountdown() {
        return countdown;
    }

    @Override
    public void dispose() {
        System.out.println("play screen dispose");
        LevelController.disposeLevel();
    }

    @Override
    public boolean keyDown(int keycode) {
        // A paused controller swallows presses without passing them to the base screen.
        if (LevelController.isPaused()) {
            return false;
        }

        if (keycode == Input.Keys.RIGHT) {
            moveRight = true;
        }
        if (keycode == Input.Keys.LEFT) {
            moveLeft = true;
        }
        if (keycode == Input.Keys.UP) {
            LevelController.getPlayer().jump();
        }
        // Down only enters a gate while the player is at one; otherwise it does nothing here.
        if (keycode == Input.Keys.DOWN && LevelController.getPlayer().getCurGate() != null) {
            System.out.println("keydown gate");
            LevelController.enterGate();
        }
        if (keycode == Input.Keys.SPACE) {
            LevelController.fireBullet();
        }
        return super.keyDown(keycode);
    }

    @Override
    public boolean keyUp(int keycode) {
        // Releases are handled even while paused, so a key let go during a pause does not leave
        // the player moving afterwards.
        if (keycode == Input.Keys.RIGHT) {
            moveRight = false;
        }
        if (keycode == Input.Keys.LEFT) {
            moveLeft = false;
        }
        return super.keyUp(keycode);
    }

    @Override
    public void hide() {
        super.hide();
        // Hides the HUD and stops every sound so neither carries over to the next screen.
        GameApp.getViewport().callHandler("hudPlayHandler", "hide", 0, null);
        SoundPlayer.stopAll();
    }

    @Override
    public void render(float delta) {
        // The simulation is stepped before clearing and drawing, so each frame shows the updated
        // state; the stage is drawn last so the UI sits above the map.
        update();
        ScreenSize.clear();

        LevelController.level.getMap().draw();

        if (Gdx.app.getType().equals(Application.ApplicationType.Desktop)) {
            LevelController.renderDebug();
        }

        ScreenSize.draw();
    }


    @Override
    public void resize(int width, int height) {
        // The map has its own viewport, which must be resized along with the screen's.
        super.resize(width, height);
        (LevelController.level.getMap().getViewport()).update(width, height);
    }


    @Override
    public void enter() {

        // Popups and the HUD are built once per screen instance and reused by later enter
        // calls.
        if (!initialized) {
            initialized = true;
            initModules();
            hud = new PlayHud(this);
        }

        ScreenSize.addToLayer(Layer.ui, GameApp.getViewport());

        // Play data is reset before resetCountdown so the total time it writes lands on the fresh
        // data.
        GameApp.getSession().playData.reset();
        resetCountdown();
        // Unpaused for the moment; delayStart pauses again after 0.3 seconds, so the level runs
        // briefly, then stays frozen until the countdown finishes.
        setPaused(false);
        GameApp.getViewport().callHandler("hudPlayHandler", "lockUI", 0, isPaused());
        GameApp.getViewport().callHandler("hudPlayHandler", "resetHud", 0, LevelController.mode);
        ObjectMap<String, Object> params = new ObjectMap<>();
        if (LevelController.mode == LevelController.GameMode.NORMAL) {
            params.put("map_id", LevelController.levelId);
            GameApp.getPlatform().logEvent("level_start" + "_" + LevelController.levelId);
            GameApp.getPlatform().logEvent("level_start", params);

            LevelController.startLevel(LevelController.levelId, this);
        } else {
            LevelController.startInfinityLevel(this);
        }

        // Starting the level before this pause lets the map and camera settle for a few frames
        // behind the countdown cover.
        delayStart(0.3f);

        LevelController.setPaused(false);

        showCountdown();
        System.gc();

    }

    @Override
    public void show() {
        super.show();
        GameApp.getViewport().callHandler("hudPlayHandler", "show", 0, null);
    }


    @Override
    public void update() {

        // Caps the step at 1/30 s, so a 0.1 s hitch advances the level by only about 0.033 s and
        // objects cannot jump far.
        float delta4 = Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f);
        if (!isPaused()) {
            LevelController.update(delta4);
            LevelController.updateCamera();

            LevelController.level.getMap().update2(delta4);
        }

        // Movement is applied even while the screen is paused, but skipped for a missing or dead
        // player.
        if (LevelController.getPlayer() != null
                && LevelController.getPlayer().getCurState() != Creature.State.DEAD) {
            if (moveRight) {
                LevelController.getPlayer().moveRight();
            } else if (moveLeft) {
                LevelController.getPlayer().moveLeft();
            } else {
                LevelController.getPlayer().moveStop();
            }
        }

        // Infinity mode has no time limit, so only normal levels run the clock, and only while the
        // controller is not paused.
        if (!LevelController.isPaused()) {
            if (LevelController.mode == LevelController.GameMode.NORMAL){
                // only normal levels run the timer
                tickCountdown(delta4);
            }
        }
    }


    /**
     * Covers the screen with a black overlay and a localized game-over label; tapping it sends the
     * player back to level 1 through the loading screen.
     */
    public void showGameOver() {
        I18NBundle i18n = GameApp.getDataStore().loadBundle(GameApp.getSession().setting.getI18nKey());

        TableGroup remove_ads = GroupBuilder.create().size(ScreenSize.width(), ScreenSize.height()).
                align(Align.center).name("remove_ads").parent(GameApp.getViewport()).children(
                        ImageBuilder.create().name("ov"),
                        LabelBuilder.create().text(i18n.get("game_over")).font("font_normal").pos(0, 0).align(Align.center).name("fps")
                ).build();
        Image ov = remove_ads.find("ov", Image.class);
        ov.setSize(ScreenSize.width(), ScreenSize.height());
        ov.setColor(Color.BLACK);
        ov.setPosition(0, 0);
        remove_ads.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // The level id is set before the load starts so the loader reads level 1, and the
                // overlay is removed after the screen switch.
                LevelController.levelId = 1;
                LoadingScreen load = GameApp.getMainScreen();
                load.startStageLoad(LevelController.levelId);
                LevelController.areaIndex = 0;
                GameApp.getCurrentScreen().setScreen(load);

                remove_ads.remove();
            }
        });
        // Game over sends the same completion events as a victory, with the run's statistics at
        // the time of death.
        trackLevelComplete();
    }

}
