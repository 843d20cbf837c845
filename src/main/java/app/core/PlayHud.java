/*
 * Builds and drives the in-game heads-up display: touch buttons for moving, jumping, entering
 * gates, shooting and pausing, plus a status strip (level, score, timer, stars), a row of hearts,
 * a coin board, buff icons and a boss health bar. The constructor builds the whole actor tree with
 * the builders, looks up by name path the widgets it later changes, attaches input listeners and
 * registers both the tree and this object with the viewport. Other code then drives the display by
 * string keys through handleAction, while button listeners forward input to PlayScreen and
 * LevelController. The static inputEnabled flag is shared between resetState and the left and
 * right listeners, and the static toast is built once and reused.
 */
package app.core;

import builder.ButtonBuilder;
import builder.GridBuilder;
import builder.GroupBuilder;
import builder.ImageBuilder;
import builder.LabelBuilder;

import app.event.ActionHandler;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.core.action.exAction.GSimpleAction;
import com.core.model.composite.Level;
import com.core.model.dto.ShopDto;
import com.game.Logger;
import com.game.gamelogic.model.LdbData;

import app.config.GameConfig;
import app.config.LevelController;
import app.home.PlayScreen;
import app.popup.BasePopup;

import util.ScreenSize;
import app.util.SoundPlayer;

import widget.GridWidget;
import widget.PopupGroup;
import widget.TableGroup;

public class PlayHud implements ActionHandler {
    /**
     * Used only on WebGL: true until the first resetState call, which lets that first reset leave
     * input enabled instead of disabling it.
     */
    public static boolean skipFirstFrame = true;
    /**
     * Shared by every instance; when false, the next enter on the left or right button sets it
     * back to true and ignores that one enter, so no movement starts.
     */
    public static boolean inputEnabled = true;

    /**
     * Layout setting read once from GameConfig; the value 0 picks one set of jump and shoot button
     * positions and scales, any other value picks the other, and only 0 lets showBtnGate move the
     * jump button.
     */
    int shopMode;
    I18NBundle bundle;
    /**
     * Static so the pass toast is built once and reused across HUD instances and calls.
     */
    static TableGroup toast;
    /**
     * Number of boss hearts last built by setBossHearts; it bounds the loop in
     * updateBossHealthBar.
     */
    int bossHealth;
    TableGroup stage;
    /**
     * Set by the "resetHud" key from its data; it decides the status captions in "resetHud" and
     * "locale_change".
     */
    LevelController.GameMode mode;
    PopupGroup leftButton;
    PopupGroup rightButton;
    PopupGroup jumpButton;
    PopupGroup gateButton;
    PopupGroup shootButton;
    Label bulletLabel;
    Label levelLabel;
    Label scoreLabel;
    Label countdownLabel;
    TableGroup starsGroup;
    GridWidget heartsGroup;
    PopupGroup pauseButton;
    TextureAtlas atlas;

    PlayScreen game;
    int starCount = 0;
    /**
     * Hearts counted as filled, capped by maxHearts in updateHearts; flyToTarget aims at the heart
     * after this one.
     */
    int heartsShown = 1;
    /**
     * Stays 0 until a "maxHP" key arrives.
     */
    int maxHearts;
    /**
     * Counts the pass toasts shown so far; nothing in this class reads it.
     */
    int passCount = 0;

    /**
     * Must run after GameApp's data store, session and viewport are ready, because the bundle,
     * atlas and parent viewport all come from them.
     */
    public PlayHud(PlayScreen game) {
        this.game = game;
        shopMode = GameConfig.getLayoutConfig();
        bundle = GameApp.getDataStore().loadBundle(GameApp.getSession().setting.getI18nKey());
        // Fully transparent color for the enlarged bubble copies added below, so they take touches
        // without being seen.
        String transparent = new Color(0, 0, 0, 0).toString();
        // Every widget gets a name here; the find calls after build depend on these names and on
        // the "status/..." and "coin/lb" paths, so renaming a child means updating those lookups.
        stage = GroupBuilder.create()
                .size(ScreenSize.width(), ScreenSize.height())
                .align(Align.center).name("hud_play").parent(GameApp.getViewport())
                .children(ButtonBuilder.create().image("arrow_left").pos(70f, 50).align(Align.bottomLeft).name("btnLeft")
                                .children(ImageBuilder.create().region("Btn_Bubble").align(Align.center),
                                        ImageBuilder.create().region("Btn_Bubble").scale(1.7f, 3.5f).color(transparent).align(Align.center | Align.bottom))
                        , ButtonBuilder.create().image("arrow_right").pos(320, 50).align(Align.bottomLeft).name("btnRight")
                                .children(ImageBuilder.create().region("Btn_Bubble").align(Align.center),
                                        ImageBuilder.create().region("Btn_Bubble").scale(1.7f, 3.5f).color(transparent).align(Align.center | Align.bottom))
                        , ButtonBuilder.create().image("arrow_up").pos(shopMode == 0 ? 50f : 180, shopMode == 0 ? 150f : 200).align(Align.bottomRight).name("btnJump")
                                .children(ImageBuilder.create().region("Btn_Bubble").align(Align.center),
                                        ImageBuilder.create().region("Btn_Bubble").scale(1.5f, 2f).color(transparent).align(Align.center | Align.bottom))
                        , ButtonBuilder.create().image("arrow_down").pos(50f, 50).visible(false).align(Align.bottomRight).name("btnGate")
                                .children(ImageBuilder.create().region("Btn_Bubble").align(Align.center))
                        , ButtonBuilder.create().image("ic_fire").pos(250, 50).align(Align.bottomRight).scale(shopMode == 0 ? 1f : 0.9f).name("btnShoot")
                                .children(ImageBuilder.create().region("Btn_Bubble").align(Align.center),
                                        ImageBuilder.create().region("Btn_Bubble").scale(1.5f, 1.5f).color(transparent).align(Align.center | Align.top),
                                        LabelBuilder.create().text("0").font("font_normal").fontScale(0.7f).pos(-15, -15).align(Align.bottomRight).name("bulletLabel"))
                        , LabelBuilder.create().text("Fps: ").font("font_normal").fontScale(1f).pos(20f, 90f).align(Align.topRight).name("fps").visible(false)
                        , LabelBuilder.create().text("Map: ").font("font_normal").fontScale(0.7f).pos(20f, 90f).align(Align.topLeft).name("map").visible(false)
                        , GroupBuilder.create().size(ScreenSize.width(), 150).align(Align.center | Align.top).name("status")
                                .children(LabelBuilder.create().text(bundle.get("level")).font("font_normal").fontScale(0.8f).pos(-200f, 5).align(Align.center | Align.top).name("levelText"),
                                        LabelBuilder.create().text(bundle.get("score")).font("font_normal").fontScale(0.8f).pos(0, 5).align(Align.center | Align.top).name("scoreText"),
                                        LabelBuilder.create().text(bundle.get("timer")).font("font_normal").fontScale(0.8f).pos(200f, 5).align(Align.center | Align.top).name("timeText"),
                                        LabelBuilder.create().text("0").font("font_normal").fontScale(0.8f).pos(-200, 50).align(Align.center | Align.top).name("levelLabel"),
                                        LabelBuilder.create().text("0").font("font_normal").fontScale(0.8f).pos(0, 50).align(Align.center | Align.top).name("scoreLabel"),
                                        LabelBuilder.create().text("0").font("font_normal").fontScale(0.8f).pos(200f, 50).align(Align.center | Align.top).name("countdownLabel"),
                                        GroupBuilder.create().size(280, 70).align(Align.topRight).name("stars")
                                                .children(ImageBuilder.create().region("Star_empty").pos(220f, 15).align(Align.topRight).name("star_empty1"),
                                                        ImageBuilder.create().region("Star_empty").pos(160f, 15).align(Align.topRight).name("star_empty2"),
                                                        ImageBuilder.create().region("Star_empty").pos(100f, 15).align(Align.topRight).name("star_empty3"),
                                                        ImageBuilder.create().region("Star").pos(222f, 18).visible(false).align(Align.topRight).name("star1"),
                                                        ImageBuilder.create().region("Star").pos(162, 18).visible(false).align(Align.topRight).name("star2"),
                                                        ImageBuilder.create().region("Star").pos(102, 18).visible(false).align(Align.topRight).name("star3")))
                        , GridBuilder.create().columns(5).fill(true, true).spacing(5f).size(300, 70).align(Align.topLeft).name("hearts")
                                .children(ImageBuilder.create().region("heart").name("heart1"),
                                        ImageBuilder.create().region("heart").name("heart2"),
                                        ImageBuilder.create().region("heart").name("heart3"),
                                        ImageBuilder.create().region("heart").name("heart4"),
                                        ImageBuilder.create().region("heart").name("heart5"))
                        , ButtonBuilder.create().image("shop_board").pos(25f, 74f).align(Align.topLeft).name("coin").parent(GameApp.getViewport())
                                .children(ImageBuilder.create().region("coin").pos(-20, 0f).align(Align.center | Align.left).origin(Align.center),
                                        LabelBuilder.create().text("0").font("font_normal").fontScale(0.4f).pos(10, 3f).align(Align.center).name("lb"))
                        , GridBuilder.create().columns(0).fill(true, true).spacing(5f).limit(8).size(300, 110).pos(5, 115).align(Align.topLeft).name("buffs")
                        , GridBuilder.create().columns(10).fill(true, true).spacing(5f).size(550, 120).pos(0, 50).align(Align.center | Align.top).name("bossHealthBar").visible(false)
                        , ButtonBuilder.create().image("btn_pause").pos(10, 10f).align(Align.topRight).name("pause")

                ).build();
        // Every lookup runs after build(), since the named actors exist only once the tree is
        // built.
        atlas = GameApp.getDataStore().getAtlas("ui");
        leftButton = stage.find("btnLeft", PopupGroup.class);
        rightButton = stage.find("btnRight", PopupGroup.class);
        jumpButton = stage.find("btnJump", PopupGroup.class);
        gateButton = stage.find("btnGate", PopupGroup.class);
        shootButton = stage.find("btnShoot", PopupGroup.class);
        Label fpsLabel = stage.find("fps", Label.class);
        bulletLabel = shootButton.find("bulletLabel", Label.class);
        levelLabel = stage.find("status/levelLabel", Label.class);
        scoreLabel = stage.find("status/scoreLabel", Label.class);
        countdownLabel = stage.find("status/countdownLabel", Label.class);
        starsGroup = stage.find("status/stars", TableGroup.class);
        heartsGroup = stage.find("hearts", GridWidget.class);
        pauseButton = stage.find("pause", PopupGroup.class);
        // The action returns false each frame, so it never finishes and the label shows the
        // current FPS for as long as it stays attached, even while hidden.
        fpsLabel.addAction(GSimpleAction.simpleAction((delta, actor) -> {
            fpsLabel.setText("Fps: " + Gdx.graphics.getFramesPerSecond());
            return false;
        }));
        // Listeners are attached only after the button fields are assigned, because
        // addButtonListeners reads those fields.
        addButtonListeners();
        // Registering the handler is what lets other code reach handleAction by key through the
        // viewport.
        GameApp.getViewport().registerActor("hudPlay", stage);
        GameApp.getViewport().registerHandler("hudPlayHandler", this);
        // All five touch buttons are drawn at 60% opacity.
        leftButton.getColor().a = 0.6f;
        rightButton.getColor().a = 0.6f;
        gateButton.getColor().a = 0.6f;
        jumpButton.getColor().a = 0.6f;
        shootButton.getColor().a = 0.6f;

        String platform = GameApp.getPlatform().getPlatform();
        // Desktop and web builds hide the on-screen movement, jump and shoot buttons; the gate and
        // pause buttons keep their own visibility.
        if (platform.equals("DESKTOP") || platform.equals("WEB")) {
            leftButton.setVisible(false);
            rightButton.setVisible(false);
            jumpButton.setVisible(false);
            shootButton.setVisible(false);
        }
    }

    /**
     * Shows a banner that slides in from the right edge when another player's score is passed;
     * data supplies the name, score and avatar id.
     */
    private void showPassToast(LdbData data) {
        // Incremented on every call, before the toast is built or updated.
        passCount++;
        String msg = bundle.get("you_passed") +
                "\n\"[GREEN]" + data.name + "[]\"\n " +
                bundle.get("score") + ": [RED]" + data.score;
        // The toast is built lazily on first use; its avatar region comes from the avatar id of
        // that first call and is replaced below on every call anyway.
        if (toast == null) {
            toast = GroupBuilder.create()
                    .size(400, 100).pos(-400, 100).align(Align.topRight).parent(GameApp.getViewport())
                    .children(ImageBuilder.create().ninePatch("board_shop", 40, 40, 40, 40).size(400, 100).align(Align.center),
                            ImageBuilder.create().region("ava_" + data.avtId).pos(5, 5).align(Align.center | Align.left).origin(Align.center).scale(0.8f, 0.8f).name("avt"),
                            LabelBuilder.create().text(msg).font("font_unstroke").color("b8763b").fontScale(0.4f).wrap(true, 250).pos(20, 10).name("lbContent").align(Align.center))
                    .build();
            GameApp.getViewport().registerActor("toast", toast);
        }
        // A fresh drawable from the "avatars" atlas makes each toast show the avatar of the player
        // in the current data.
        TextureRegionDrawable drawable = new TextureRegionDrawable(GameApp.getDataStore().getRegion("avatars", "ava_" + data.avtId));
        toast.find("lbContent", Label.class).setText(msg);
        toast.find("avt", Image.class).setDrawable(drawable);
        toast.toFront();
        // Clearing earlier actions lets a new pass restart the slide at once instead of waiting
        // for a running sequence to finish.
        toast.clearActions();
        // Parks the toast just past the right edge; it slides to 350 units in from the edge in
        // 0.2s, holds 2s and slides back out in 0.2s.
        toast.setX(GameApp.getViewport().getWidth());
        toast.addAction(Actions.sequence(
                Actions.moveTo(GameApp.getViewport().getWidth() - 350f
                        , toast.getY(), 0.2f, Interpolation.swingOut), Actions.delay(2f)
                , Actions.moveTo(GameApp.getViewport().getWidth(), toast.getY(), 0.2f, Interpolation.swingIn)));

    }

    /**
     * Rebuilds the boss bar from scratch with count full hearts keyed "0", "1", … so
     * updateBossHealthBar can find each one by its index.
     */
    private void setBossHearts(int count) {
        bossHealth = count;
        GridWidget bossHealthBar = stage.find("bossHealthBar", GridWidget.class);
        bossHealthBar.clearItems();
        for (int i = 0; i < bossHealth; i++) {
            bossHealthBar.addItem(ImageBuilder.create().region("boss_heart").scale(1.1f, 1.1f).build(), i + "");
        }
        // The grid holds 10 columns, so with more than 10 hearts the extra ones wrap to a second
        // row, and aligning the table to the top keeps the rows at the top of the bar.
        bossHealthBar.getTable().align(Align.top);
    }

    @Override
    public void handleAction(Actor sender, String key, int color, Object data) {
        switch (key) {
            // "resetHUD" only resets the input flags, while "resetHud" further down also resets
            // stars, score, mode, captions, buffs and the jump icon.
            case "resetHUD":
                resetState();
                break;
            // Clears the actions on each buff's countdown label, so the timer stops ticking and
            // the buff is no longer removed when its time runs out.
            case "pauseBuff":
                GridWidget buffs1 = stage.find("buffs", GridWidget.class);
                for (int i = 1; i <= ShopDto.getShops().size; i++) {
                    TableGroup item = buffs1.findItem(ShopDto.getShops().get(i).itemId + "", TableGroup.class);
                    if (item != null) {
                        item.find("lb", Label.class).clearActions();
                    }
                }
                break;
            // Sets the number of visible hearts to the message number.
            case "updateHeart":
                updateHearts(color);
                break;
            // The message number is the shop item id, which is also the buff's key in the grid.
            case "unBuffItem":
                Actor b = stage.find("buffs", GridWidget.class).findItem(color + "", Actor.class);
                if (b != null) {
                    b.remove();
                }
                break;
            // Adds or replaces the buff icon for shop item id color; if data is a Float it also
            // shows a countdown of that many seconds.
            case "buffItem":
                GridWidget buffs = stage.find("buffs", GridWidget.class);
                ShopDto item = ShopDto.getByItemId(color);
                if (item != null) {
                    String idx = item.itemId + "";
                    // An icon with the same item id is removed first, so buying a buff again
                    // restarts its display and timer instead of adding a second icon.
                    Actor test = buffs.findItem(idx, Actor.class);
                    if (test != null) {
                        test.remove();
                    }
                    TableGroup buff = GroupBuilder.create()
                            .size(60, 90).name(idx)
                            .children(ImageBuilder.create().region(item.resKey).origin(Align.center).pos(0, -20).align(Align.center | Align.top).name("ic"),
                                    LabelBuilder.create().text("").font("font_normal").fontScale(0.4f).visible(false).pos(0, 0).align(Align.center | Align.bottom).name("lb"))
                            .build();
                    Image ic = buff.find("ic", Image.class);

                    // Fits the icon to 60 units wide, e.g. a 120-wide region gives base scale 0.5,
                    // and the pulse then runs between 0.5 and 0.6.
                    float baseScale = 60f / ic.getWidth();
                    ic.setScale(baseScale);
                    // The start delay grows with the item's id, 0.1s per step, so several buffs
                    // pulse out of step with one another.
                    ic.addAction(Actions.delay(item.id * 0.1f, Actions.forever(
                                    Actions.sequence(
                                            Actions.scaleTo(baseScale + 0.1f, baseScale + 0.1f, 0.3f),
                                            Actions.scaleTo(baseScale, baseScale, 0.3f)))
                            )
                    );
                    if (data instanceof Float) {
                        Label lb = buff.find("lb", Label.class);
                        lb.setVisible(true);
                        float maxTime = (Float) data;
                        lb.addAction(GSimpleAction.simpleAction(new GSimpleAction.ActInterface() {
                            // Per-buff timer state held by the anonymous action instance.
                            float elapsedTime;

                            @Override
                            public boolean act(float delta, Actor actor) {
                                // Time counts only while the level is not paused, so pausing
                                // freezes the shown seconds.
                                if (!LevelController.isPaused()) {
                                    elapsedTime += delta;
                                }
                                int remainingTime = (int) (maxTime - elapsedTime * maxTime / maxTime);
                                // A negative duration shows a fixed "99s" and, by the check below,
                                // is never removed.
                                if (maxTime >= 0) {
                                    lb.setText(remainingTime + "s");
                                } else {
                                    lb.setText("99s");
                                }
                                // remove when end time is passed
                                if (maxTime > 0 && elapsedTime >= maxTime) {
                                    // Removing the buff group and returning true ends this action
                                    // once the buff has run its full time.
                                    buff.remove();
                                    return true;
                                }
                                return false;
                            }
                        }));
                    }
                    buffs.addItem(buff, idx);
                }
                // Item id 9 also swaps the jump button icon to the triple-jump image, whether or
                // not the item was found.
                if (color == 9) {
                    setTripleJump(true);
                }
                break;
            // Reloads the bundle for the new locale and rewrites the three captions; the level and
            // timer captions depend on the current mode as in "resetHud".
            case "locale_change":
                String locale = GameApp.getSession().setting.getI18nKey();
                bundle = GameApp.getDataStore().loadBundle(locale);
                stage.find("status/scoreText", Label.class).setText(bundle.get("score"));
                stage.find("status/levelText", Label.class)
                        .setText(mode == LevelController.GameMode.NORMAL ? bundle.get("level") : bundle.get("score"));
                stage.find("status/timeText", Label.class)
                        .setText(mode == LevelController.GameMode.NORMAL ? bundle.get("timer") : bundle.get("high_score"));
                break;
            case "overcomeScore":
                showPassToast((LdbData) data);
                break;
            // Empties every boss heart from index color up to bossHealth - 1; e.g. with 5 hearts
            // and color 3, hearts 3 and 4 turn empty and 0 to 2 stay full.
            case "updateBossHealthBar":
                GridWidget bossHealthBar = stage.find("bossHealthBar", GridWidget.class);
                for (int i = color; i < bossHealth; i++) {
                    Image boss_heart = bossHealthBar.findItem(i + "", Image.class);
                    boss_heart.setDrawable(new TextureRegionDrawable(GameApp.getDataStore().getRegion("ui", "boss_heart_empty")));
                }
                break;
            case "updateMapName":
                stage.find("map", Label.class).setText("Map: " + data);
                break;
            case "show":
                stage.setVisible(true);
                break;
            case "hide":
                stage.setVisible(false);
                break;
            // Shows the coin total from the session profile.
            case "updateCoin":
                stage.find("coin/lb", Label.class).setText(GameApp.getSession().profile.money);
                break;
            // Prepares the HUD for a new run; data must be the LevelController.GameMode of that
            // run.
            case "resetHud":
                for (int i = 0; i < 3; i++) {
                    starsGroup.find("star" + (i + 1), Image.class).setVisible(false);
                }
                scoreLabel.setText(0);
                resetState();
                stage.find("coin/lb", Label.class).setText(GameApp.getSession().profile.money);
                mode = (LevelController.GameMode) data;
                // Stars and the score readout appear only in NORMAL mode; in other modes the level
                // slot shows the score and the timer slot shows the high score.
                if (mode == LevelController.GameMode.NORMAL) {
                    stage.find("status/stars", Actor.class).setVisible(true);
                    stage.find("status/scoreText", Actor.class).setVisible(true);
                    stage.find("status/scoreLabel", Actor.class).setVisible(true);
                } else {
                    stage.find("status/stars", Actor.class).setVisible(false);
                    stage.find("status/scoreText", Actor.class).setVisible(false);
                    stage.find("status/scoreLabel", Actor.class).setVisible(false);
                }
                stage.find("status/levelText", Label.class).setText(mode == LevelController.GameMode.NORMAL ? bundle.get("level") : bundle.get("score"));
                stage.find("status/timeText", Label.class).setText(mode == LevelController.GameMode.NORMAL ? bundle.get("timer") : bundle.get("high_score"));
                // Buffs and the triple-jump icon from the last run are cleared.
                stage.find("buffs", GridWidget.class).clearItems();
                setTripleJump(false);
                break;
            case "lockUI":
                // True makes the whole HUD ignore touches, false turns touch handling back on.
                boolean value = (boolean) data;
                stage.setTouchable(value ? Touchable.disabled : Touchable.enabled);
                break;
            case "updateScore":
                // The score label changes only in NORMAL mode, where it is visible.
                if (LevelController.mode == LevelController.GameMode.NORMAL)
                    scoreLabel.setText(color);
                break;
            case "updateHeight":
                // Negative heights count as 0; the value is stored as the session score, the level
                // slot shows it, and the timer slot shows the larger of it and the saved best
                // score.
                int currentScore = Math.max(0, color);
                GameApp.getSession().playData.score = currentScore;
                countdownLabel.setText(Math.max(GameApp.getSession().playData.score, GameApp.getSession().profile.bestScore));
                stage.find("status/levelLabel", Label.class).setText(currentScore);
                break;
            case "updateCountdown":
                // At 10 seconds or fewer the label flashes red and white forever; the action count
                // check keeps a second flash from stacking on every update.
                if (color <= 10) {
                    if (countdownLabel.getActions().size == 0)
                        countdownLabel.addAction(Actions.forever(Actions.sequence(Actions.color(Color.RED, 0.2f),
                                Actions.color(Color.WHITE, 0.2f))));
                } else {
                    // Above 10 seconds any running flash is removed and the color set back to
                    // white, since clearing the action may leave it red.
                    if (countdownLabel.getActions().size > 0) {
                        countdownLabel.clearActions();
                        countdownLabel.setColor(Color.WHITE);
                    }
                }
                countdownLabel.setText(color);
                break;
            case "collectStar":
                setStars(color);
                break;
            case "setTripleJump":
                setTripleJump((Boolean) data);
                break;
            case "updateBullet":
                bulletLabel.setText(color);
                break;
            case "updateLevel":
                int levelPerBg = Level.levelPerBg;
                // Splits a running level number into group and position, with levelPerBg levels
                // per group; e.g. with 10 per group, 23 gives group 3 and position 3, shown "3-3",
                // and 20 gives "2-10".
                int lv = (color - 1) / levelPerBg + 1;
                int lvK = levelPerBg * lv - levelPerBg;
                int lvNum = color - lvK;
                levelLabel.setText((lv) + "-" + lvNum);
                break;
            case "showBossHealthBar":
                // Rebuilds the boss bar with color hearts whether it is shown or hidden.
                setBossHearts(color);
                boolean show = (boolean) data;
                Actor statusActor = stage.find("status", Actor.class);
                Actor bossBarActor = stage.find("bossHealthBar", Actor.class);
                // Showing slides the status strip up off the top in 0.3s, then after that delay
                // slides the boss bar down to 50 units below the top, so the two never overlap.
                if (show) {
                    statusActor.setY(stage.getHeight() - statusActor.getHeight());
                    statusActor.addAction(Actions.moveTo(statusActor.getX(), stage.getHeight(), 0.3f));
                    bossBarActor.setVisible(true);
                    bossBarActor.setY(stage.getHeight());
                    bossBarActor.addAction(Actions.delay(0.3f, Actions.moveTo(bossBarActor.getX(), stage.getHeight() - 50 - bossBarActor.getHeight(), 0.3f)));
                } else {
                    statusActor.setY(stage.getHeight());
                    statusActor.addAction(Actions.delay(0.3f, Actions.moveTo(statusActor.getX(), stage.getHeight() - statusActor.getHeight(), 0.3f)));
                    bossBarActor.setY(stage.getHeight() - 50 - bossBarActor.getHeight());
                    bossBarActor.addAction(Actions.sequence(Actions.moveTo(bossBarActor.getX(), stage.getHeight(), 0.3f),
                            Actions.visible(false)));
                }
                break;
            case "showBtnGate":
                boolean showGateButton = (boolean) data;
                // Only layout 0 moves the jump button, up to 250 while the gate button is shown
                // and down to 100 otherwise.
                if (shopMode == 0) {
                    jumpButton.setY(showGateButton ? 250 : 100);
                }
                gateButton.setVisible(showGateButton);
                break;
            case "maxHP":
                // Sets the heart cap before drawing, so the hearts shown are capped by the new
                // maximum.
                maxHearts = color;
                updateHearts(color);
                break;
            case "showFps":
                (stage.find("fps", Label.class)).setVisible(GameApp.getSession().playData.showFps);
                break;
        }
    }

    /**
     * Shows the first count filled stars; counts above 3 are ignored and leave the stars as they
     * were, and 0 or less hides all three.
     */
    public void setStars(int count) {
        if (count > 3) return;
        starCount = count;
        // All stars are hidden first, so a lower count than before also clears the extra ones.
        for (int i = 0; i < 3; i++) {
            starsGroup.find("star" + (i + 1), Image.class).setVisible(false);
        }
        for (int i = 0; i < starCount; i++) {
            starsGroup.find("star" + (i + 1), Image.class).setVisible(true);
        }
    }

    // key 1 flies to the next heart, 3 to the next star, anything else to the coin board
    public void flyToTarget(Actor ic, int key, Runnable onCompleted) {
        // Adding ic to the HUD group moves it into HUD space so it can be flown to a HUD target.
        stage.addActor(ic);
        Vector2 pos = new Vector2();
        Actor starCollect;

        if (key == 1) {
            // Aims at the heart after the filled ones, kept within 1 to 5; e.g. with 2 hearts
            // shown it flies to heart3.
            int idx = MathUtils.clamp(heartsShown + 1, 1, 5);
            starCollect = heartsGroup.findItem("heart" + idx, Image.class);

        } else if (key == 3) {
            // Aims at the next filled star, kept within 1 to 3.
            int idx = MathUtils.clamp(starCount + 1, 1, 3);
            starCollect = starsGroup.find("star" + idx, Image.class);

        } else {
            starCollect = stage.find("coin", Image.class);
            // Coin targets get an offset of 70 units to the left and 2 up from the coin board's
            // center.
            pos.x = -70f;
            pos.y = 2;
        }
        // Target point in stage coordinates, taken from the target's center plus the offset.
        Vector2 info = BasePopup.toStageCoordsOffset(starCollect, pos.x, pos.y, Align.center);
        // Ends with ic scaled to the target's scale divided by ic's starting scale; e.g. a target
        // at 1 and an icon at 2 scale to 0.5.
        float scale = starCollect.getScaleX() / ic.getScaleX();
        // Move and scale both take 0.5s, and onCompleted runs only after both are done.
        ic.addAction(Actions.sequence(Actions.parallel(Actions.moveTo(info.x, info.y, 0.5f)
                , Actions.scaleTo(scale, scale, 0.5f))
                , Actions.run(onCompleted)));
    }

    /**
     * Wires each button to the game: left and right set move flags on enter and clear them on
     * exit, jump and shoot act on touch down, gate enters the gate, and pause opens the pause
     * popup.
     */
    public void addButtonListeners() {
        leftButton.addListener(new InputListener() {
            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                super.enter(event, x, y, pointer, fromActor);
                // When input is disabled, this enter only re-enables it and starts no movement.
                if (!inputEnabled) {
                    inputEnabled = true;
                    return;
                }
                game.setMoveLeft(true);
                leftButton.getIcon().setColor(Color.GRAY);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                super.exit(event, x, y, pointer, fromActor);
                // Leaving the button both clears the move flag and stops the player, and resets
                // the tint and scale.
                game.setMoveLeft(false);
                LevelController.getPlayer().moveStop();
                leftButton.getIcon().setColor(Color.WHITE);
                Logger.log("left exit");
                leftButton.setScale(1f);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Stopping the event keeps the touch from reaching the HUD group and the actors
                // behind it.
                event.stop();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                event.stop();
                super.touchUp(event, x, y, pointer, button);
            }
        });
        rightButton.addListener(new InputListener() {
            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                super.enter(event, x, y, pointer, fromActor);
                // Same one-time input check as the left button.
                if (!inputEnabled) {
                    inputEnabled = true;
                    return;
                }
                game.setMoveRight(true);
                rightButton.getIcon().setColor(Color.GRAY);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                super.exit(event, x, y, pointer, fromActor);
                game.setMoveRight(false);
                LevelController.getPlayer().moveStop();
                rightButton.getIcon().setColor(Color.WHITE);
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.stop();
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                event.stop();
                super.touchUp(event, x, y, pointer, button);
            }
        });
        gateButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                System.out.println("change gate");
                // The gate is entered on touch down, without waiting for release.
                LevelController.enterGate();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        jumpButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true keeps this listener receiving the matching touchUp, which stops
                // the player's movement.
                event.stop();
                LevelController.getPlayer().jump();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                LevelController.getPlayer().moveStop();
                event.stop();
                super.touchUp(event, x, y, pointer, button);
            }
        });
        shootButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Fires one bullet per touch down; holding the button does not repeat it.
                event.stop();
                LevelController.fireBullet();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                event.stop();
                super.touchUp(event, x, y, pointer, button);
            }
        });
        pauseButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Asks the handler registered as "pauseHandler" to show itself, plays the pause
                // sound and pauses the level.
                GameApp.getViewport().callHandler("pauseHandler", "show", 0, null);
                SoundPlayer.play("pause.mp3");
                LevelController.setPaused(true);
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    /**
     * On WebGL the first call enables input and every later call disables it until the next left
     * or right enter turns it back on; on other platforms input is always enabled.
     */
    public void resetState() {
        Logger.log("resetHUD");
        if (Gdx.app.getType() == Application.ApplicationType.WebGL) {
            if (skipFirstFrame) {
                skipFirstFrame = false;
                inputEnabled = true;
            } else inputEnabled = false;
        } else {
            inputEnabled = true;
        }
    }

    /**
     * Swaps the jump button's background between the triple-jump and plain up-arrow images.
     */
    public void setTripleJump(boolean value) {
        String icon = value ? "btn_triple_jump" : "arrow_up";
        PopupGroup jumpBtn = stage.find("btnJump", PopupGroup.class);
        jumpBtn.setBackgroundImage(ImageBuilder.create().region(icon).build());
    }

    /**
     * Shows the first color hearts; values above 5 are ignored, and heartsShown is capped by
     * maxHearts while visibility is not, e.g. with maxHearts 3 and color 4 four hearts show but
     * heartsShown is 3.
     */
    public void updateHearts(int color) {
        if (color > 5) return;
        heartsShown = Math.min(color, maxHearts);
        for (int i = 0; i < 5; i++) {
            (heartsGroup.findItem("heart" + (i + 1), Image.class)).setVisible(i < color);
        }
    }
}
