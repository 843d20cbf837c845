/*
 * Shows the level-complete screen: a scaling panel with level number, stars, a score label and
 * three bonus rows for time, hearts and bullets, plus shop, characters, home, next-level, replay
 * and ad buttons. showResult fills the panel, animates earned stars, saves the star count in the
 * session and starts the bonus tally; showCentered pops the popup in and only then reveals the
 * buttons. The tally is one action sequence on the popup that reveals each bonus row in turn and
 * counts its points into the score label. Button clicks go through the viewport to a
 * VictoryActionHandler registered as "victoryHandler".
 */
package app.popup;

import builder.AnimationBuilder;
import builder.ButtonBuilder;
import builder.GroupBuilder;
import builder.HealthBarBuilder;
import builder.ImageBuilder;
import builder.LabelBuilder;

import app.config.GameConfig;
import app.core.GameApp;
import app.ui.handler.VictoryActionHandler;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.core.action.exAction.GSimpleAction;
import com.core.model.composite.Level;

import util.ScreenSize;
import app.util.SoundPlayer;

import widget.TableGroup;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class VictoryPopup extends BasePopup {

    /**
     * Builds the whole layout once; showResult and showCentered later change only text, drawables,
     * visibility and actions. The centered origin makes the entrance scale grow from the middle.
     */
    public VictoryPopup() {
        setOrigin(Align.center);

        ImageBuilder.create().color("FFFFFF", .8f).size(ScreenSize.width() * 3, ScreenSize.height() * 3).align(Align.center).parent(this).build();

        // All result content sits in the "popup" group and is addressed as "popup/<name>"; the
        // placeholder texts here are overwritten by showResult and showRewards.
        GroupBuilder.create()
                .size(480, 410)
                .pos(0, 0).align(Align.center)
                .name("popup")
                .parent(this)
                .children(
                        ImageBuilder.create().region("win_effect").pos(0, -200).align(Align.center | Align.top).name("win_effect")
                        , AnimationBuilder.create().skeleton("WF_effect").animation("win").loop(true).pos(0, 20).scale(-1, 1).align(Align.topLeft)
                        , AnimationBuilder.create().skeleton("WF_effect").animation("win").loop(true).pos(0, 20).align(Align.topRight)
                        , ImageBuilder.create().region("vic_header").pos(0, -90).align(Align.center | Align.top)
                        , ImageBuilder.create().ninePatch("vic_com_popup", 40, 40, 40, 40).size(480, 410).align(Align.center)
                        , ImageBuilder.create().region("vic_ribbon").pos(0, 70).align(Align.center).scale(.9f, .9f)
                        , ImageBuilder.create().ninePatch("com_board_sm", 17, 17, 20, 19).size(398, 180).pos(0, 45).align(Align.center | Align.bottom)
                        , LabelBuilder.create().text(Text.get("level") + " 1").font("font_unstroke").color("b8763b").fontScale(.8f).pos(0, 10).align(Align.center | Align.top).name("lb_level")
                        , LabelBuilder.create().text("999999999").font("font_unstroke").fontScale(1.1f).pos(0, 100).align(Align.center).name("lb_score")
                        , GroupBuilder.create()
                        .size(320, 60)
                        .pos(0, -15).align(Align.center)
                        .name("grTime").children(
                                ImageBuilder.create().region("ic_time").pos(0, 0).align(Align.center | Align.left)
                                , LabelBuilder.create().text("x10").font("font_unstroke").color("b8763b").fontScale(.7f).pos(70, 5).align(Align.center | Align.left).name("desc")
                                , LabelBuilder.create().text("0").font("font_unstroke").color("b8763b").fontScale(.7f).pos(0, 5).align(Align.center | Align.right).name("lb")
                        )
                        , GroupBuilder.create()
                        .size(320, 60)
                        .pos(0, -75).align(Align.center)
                        .name("grHeart").children(
                                ImageBuilder.create().region("heart").pos(0, 0).align(Align.center | Align.left)
                                , LabelBuilder.create().text("x500").font("font_unstroke").color("b8763b").fontScale(.7f).pos(70, 5).align(Align.center | Align.left).name("desc")
                                , LabelBuilder.create().text("0").font("font_unstroke").color("b8763b").fontScale(.7f).pos(0, 5).align(Align.center | Align.right).name("lb")
                        )
                        , GroupBuilder.create()
                        .size(320, 60)
                        .pos(0, -130).align(Align.center)
                        .name("grBullet").children(
                                ImageBuilder.create().region("ic_fire").scale(.5f, .5f).origin(Align.center | Align.left).pos(0, 0).align(Align.center | Align.left)
                                , LabelBuilder.create().text("x100").font("font_unstroke").color("b8763b").fontScale(.7f).pos(70, 5).align(Align.center | Align.left).name("desc")
                                , LabelBuilder.create().text("0").font("font_unstroke").color("b8763b").fontScale(.7f).pos(0, 5).align(Align.center | Align.right).name("lb")
                        )
                        , ImageBuilder.create().region("vic_star_2").pos(0, -130).align(Align.center | Align.top).name("star2")
                        , ImageBuilder.create().region("vic_star_1").pos(40, -90).align(Align.topLeft).name("star1")
                        , ImageBuilder.create().region("vic_star_3").pos(40, -90).align(Align.topRight).name("star3")
                ).build();

        GroupBuilder.create().size(135, 135).pos(520, 20).align(Align.bottomRight).name("shop")
                .children(
                        AnimationBuilder.create().skeleton("homescreen_icon").animation("shop").loop(true).pos(0, -20).align(Align.center).scale(.8f, .8f),
                        LabelBuilder.create().text(Text.get("shop")).font("font_normal").fontScale(.3f).pos(0, -35).align(Align.center).name("lb")
                ).parent(this).build();

        GroupBuilder.create().size(135, 135).pos(650, 20).align(Align.bottomRight).name("skins")
                .children(
                        AnimationBuilder.create().skeleton("homescreen_icon").animation("skins").loop(true).pos(0, -20).align(Align.center).scale(.8f, .8f),
                        LabelBuilder.create().text(Text.get("characters")).font("font_normal").fontScale(.3f).pos(0, -35).align(Align.center).name("lb")
                ).parent(this).build();

        // setButtonsVisible checks the same replay flag again whenever buttons are shown.
        boolean hasReplay = GameConfig.isShowBtnReplay();

        ButtonBuilder.create().image("btn_home_red").pos(30, 20).align(Align.bottomLeft).name("home").visible(true).parent(this).build();
        ButtonBuilder.create().image("btn_green_big").pos(30, 20).align(Align.bottomRight).name("resume").visible(true).parent(this)
                .children(
                        ImageBuilder.create().region("ic_nextlevel").pos(35, 0).align(Align.center | Align.left).name("ic")
                        , LabelBuilder.create().text(Text.get("next_level")).font("font_normal").fontScale(.9f).pos(35, 10).align(Align.center).name("lb")
                ).build();
        ButtonBuilder.create().image("btn_replay").pos(160, 20).align(Align.bottomLeft).name("replay").visible(hasReplay).parent(this).build();
        ButtonBuilder.create().image("btn_free500coin").pos(300, 20).align(Align.bottomRight).name("vic_ads").parent(this).build();

        // Spins the light behind the header by 10 degrees every 0.2 seconds for the popup's
        // lifetime.
        Image winEffect = find("popup/win_effect", Image.class);
        winEffect.addAction(Actions.forever(Actions.rotateBy(10, .2f)));

        registerHandlers();
    }

    /**
     * Each bonus is a count times a fixed rate: time x10, hearts x500, bullets x100. Totals are
     * chained so each count-up starts where the last one ended. Example: score 1000 with time 12,
     * 2 hearts and 3 bullets gives 1120, 2120 and 2420; after a 1.5 second wait each row appears
     * 0.5 seconds before its points count into the total.
     */
    private void showRewards(int levelScore) {
        TableGroup grTime = find("popup/grTime", TableGroup.class);
        TableGroup grHeart = find("popup/grHeart", TableGroup.class);
        TableGroup grBullet = find("popup/grBullet", TableGroup.class);
        Label lbTotal = find("popup/lb_score", Label.class);
        Label lbTime = grTime.find("lb", Label.class);
        Label lbHeart = grHeart.find("lb", Label.class);
        Label lbBullet = grBullet.find("lb", Label.class);
        Label descTime = grTime.find("desc", Label.class);
        Label descHeart = grHeart.find("desc", Label.class);
        Label descBullet = grBullet.find("desc", Label.class);

        final int time = GameApp.getSession().playData.time;
        final int heart = GameApp.getSession().playData.heart;
        final int bullet = GameApp.getSession().playData.bullet;

        // Row descriptions show the raw counts, replacing the constructor's placeholders.
        descTime.setText("x" + time);
        descHeart.setText("x" + heart);
        descBullet.setText("x" + bullet);

        final int timePlus = time * 10;
        final int heartPlus = heart * 500;
        final int bulletPlus = bullet * 100;
        final int startTotal = levelScore;
        final int afterTimeTotal = startTotal + timePlus;
        final int afterHeartTotal = afterTimeTotal + heartPlus;
        final int afterBulletTotal = afterHeartTotal + bulletPlus;
        SequenceAction sq = sequence(
                delay(1.5f),
                run(() -> revealTime(lbTime, timePlus, grTime)),
                delay(.5f),
                countUp(lbTime, lbTotal, time, afterTimeTotal - timePlus, afterTimeTotal),
                run(() -> revealHeart(lbHeart, heartPlus, grHeart)),
                delay(.5f),
                countUp(lbHeart, lbTotal, heart, afterHeartTotal - heartPlus, afterHeartTotal),
                run(() -> revealBullet(lbBullet, bulletPlus, grBullet)),
                delay(.5f),
                countUp(lbBullet, lbTotal, bullet, afterBulletTotal - bulletPlus, afterBulletTotal)
        );
        // Runs on the popup itself, so clearing the popup's actions would stop the tally midway.
        this.addAction(sq);
    }

    // Moves the bonus from label into lbTotal over roughly 0.75 seconds; finishes at once when value is 0.
    private GSimpleAction countUp(final Label label, final Label lbTotal, final int value, final long fromValue, final long toValue) {
        if (value == 0) {
            return GSimpleAction.simpleAction((delta, actor) -> completeAction(delta, actor));
        }
        final float targetDuration = .75f;

        return GSimpleAction.simpleAction(new GSimpleAction.ActInterface() {
            // Rate that covers the whole difference in 0.75 seconds; 1000 to 1120 gives (long)
            // (120 / 0.75) = 160 per second.
            final long incrementPerSecond = (long) ((toValue - fromValue) / targetDuration);
            long currentValue = fromValue;
            // Holds the points still to add, shown on the row label as it falls toward zero.
            float remainingTime = toValue - fromValue;
            boolean soundStarted = false;

            @Override
            public boolean act(float delta, Actor actor) {
                // The sound starts on the first frame of counting, not when the action is built.
                if (!soundStarted) {
                    soundStarted = true;
                    SoundPlayer.play("score.mp3");
                }
                // The total gains the rate times delta truncated to whole points, while
                // remainingTime loses the untruncated amount; at 60 fps and 160 per second that is
                // 2 against 2.67 per frame, so remainingTime usually hits zero first and the total
                // then jumps to toValue.
                currentValue += (int) (incrementPerSecond * delta);
                remainingTime -= incrementPerSecond * delta;
                if (remainingTime < 0) remainingTime = 0;
                // The action ends once the count passes toValue or no points remain. The total is
                // then clamped so it ends exactly at toValue.
                if (currentValue > toValue || remainingTime <= 0) {
                    remainingTime = 0;
                    currentValue = toValue;
                    lbTotal.setText("" + currentValue);
                    return true;
                }
                lbTotal.setText("" + currentValue);
                label.setText("" + (int) remainingTime);
                return false;
            }
        });
    }

    /**
     * Runs 1 second after the entrance scale finishes.
     */
    private void onEntranceDone() {
        setButtonsVisible(true);
    }

    /**
     * Shows a row holding its full bonus before the count-up drains it; revealHeart and
     * revealBullet do the same for their rows.
     */
    private static void revealTime(Label lb, int value, TableGroup group) {
        lb.setText("" + value);
        group.setVisible(true);
    }

    private static void revealHeart(Label lb, int value, TableGroup group) {
        lb.setText("" + value);
        group.setVisible(true);
    }

    private static void revealBullet(Label lb, int value, TableGroup group) {
        lb.setText("" + value);
        group.setVisible(true);
    }

    /**
     * Returning true ends the action on its first act; used for rows whose count is 0.
     */
    private static boolean completeAction(float delta, Actor actor) {
        return true;
    }

    /**
     * Called with indexes 1 to 3 as each star lands.
     */
    private static void playStarSound(int index) {
        SoundPlayer.play("s" + index + ".mp3");
    }

    /**
     * Replay also needs the config flag and the ad button an available ad. When showing, all six
     * buttons start at scale 0 and grow to 1 over 0.3 seconds, including any left hidden.
     */
    private void setButtonsVisible(boolean visible) {
        Actor shop = find("shop", Actor.class);
        Actor skin = find("skins", Actor.class);
        Actor home = find("home", Actor.class);
        Actor next = find("resume", Actor.class);
        Actor replay = find("replay", Actor.class);
        Actor ads = find("vic_ads", Actor.class);

        shop.setVisible(visible);
        skin.setVisible(visible);
        home.setVisible(visible);
        next.setVisible(visible);
        replay.setVisible(visible && GameConfig.isShowBtnReplay());
        ads.setVisible(visible && GameApp.getPlatform().isAdAvailable());

        if (visible) {
            shop.setScale(0);
            skin.setScale(0);
            home.setScale(0);
            next.setScale(0);
            replay.setScale(0);
            ads.setScale(0);

            Interpolation springOut = Interpolation.fastSlow;
            float dur = .3f;
            shop.addAction(Actions.scaleTo(1, 1, dur, springOut));
            skin.addAction(Actions.scaleTo(1, 1, dur, springOut));
            home.addAction(Actions.scaleTo(1, 1, dur, springOut));
            next.addAction(Actions.scaleTo(1, 1, dur, springOut));
            replay.addAction(Actions.scaleTo(1, 1, dur, springOut));
            ads.addAction(Actions.scaleTo(1, 1, dur, springOut));
        }
    }

    /**
     * Each button path is bound to the handler action of the same name, with no extra argument.
     */
    void registerHandlers() {
        GameApp.getViewport().registerActor("victory", this);
        GameApp.getViewport().registerHandler("victoryHandler", new VictoryActionHandler(this));
        GameApp.getViewport().bindClick("victory/home", "victoryHandler", "home", 0, null);
        GameApp.getViewport().bindClick("victory/resume", "victoryHandler", "resume", 0, null);
        GameApp.getViewport().bindClick("victory/replay", "victoryHandler", "replay", 0, null);
        GameApp.getViewport().bindClick("victory/vic_ads", "victoryHandler", "vic_ads", 0, null);
        GameApp.getViewport().bindClick("victory/shop", "victoryHandler", "shop", 0, null);
        GameApp.getViewport().bindClick("victory/skins", "victoryHandler", "skins", 0, null);
    }

    /**
     * Stars above 3 are capped, and the capped count is what is saved for the level before the
     * bonus tally starts from score.
     */
    public void showResult(int levelIndex, int stars, int score) {

        // Level numbers are shown as "<background>-<level within background>".
        int size = Level.levelPerBg;
        // Example with levelPerBg of 20: levelIndex 25 gives main (24 / 20) + 1 = 2 and child 25 -
        // (40 - 20) = 5, shown as "2-5"; levelIndex 20 gives "1-20".
        int main = ((levelIndex - 1) / size) + 1;
        int child = levelIndex - (size * main - size);

        Label lbLevel = find("popup/lb_level", Label.class);
        lbLevel.setText(Text.get("level") + " " + main + "-" + child);

        Label lbScore = find("popup/lb_score", Label.class);
        lbScore.setText(score);

        // Bonus rows start hidden at 0; showRewards reveals them one by one.
        Label lbTime = find("popup/grTime/lb", Label.class);
        lbTime.setText(0);
        find("popup/grTime", Actor.class).setVisible(false);
        Label lbHeart = find("popup/grHeart/lb", Label.class);
        lbHeart.setText(0);
        find("popup/grHeart", Actor.class).setVisible(false);
        Label lbBullet = find("popup/grBullet/lb", Label.class);
        lbBullet.setText(0);
        find("popup/grBullet", Actor.class).setVisible(false);


        // All stars go back to their off drawables first so stars from an earlier result do not
        // stay lit.
        for (int i = 0; i < 3; i++) {
            Image star = find("popup/star" + (i + 1), Image.class);
            star.setDrawable(HealthBarBuilder.skin.getDrawable("vic_star_off_" + (i + 1)));
        }

        int cappedStars = Math.min(stars, 3);

        // Each earned star drops in from scale 3 while fading in over 0.5 seconds, starting 0.5
        // seconds after the previous star, then plays its sound.
        for (int i = 0; i < cappedStars; i++) {
            final int starIndex = i + 1;
            Image star = find("popup/star" + starIndex, Image.class);
            if (star == null) continue;
            star.clearActions();
            star.setDrawable(HealthBarBuilder.skin.getDrawable("vic_star_" + (starIndex)));
            star.getColor().a = 0;
            star.setScale(3);
            star.addAction(sequence(
                    delay(i * .5f),
                    parallel(Actions.scaleTo(1, 1, .5f), Actions.fadeIn(.5f)),
                    run(() -> playStarSound(starIndex))
            ));
        }
        GameApp.getSession().level.putStar(levelIndex, cappedStars);
        GameApp.pollLoginController();
        showRewards(score);
    }

    @Override
    public void showCentered() {
        // Buttons stay hidden through the 0.6 second swing-out and appear 1 second after it ends.
        // When the platform reports a native view, the panel's center moves to width / 3.3 instead
        // of width / 2.
        setButtonsVisible(false);
        Actor pop = find("popup", Actor.class);
        if (GameApp.getPlatform().isNativeViewAvailable()) {
            pop.setX(getWidth() / 3.3f, Align.center);
        } else {
            pop.setX(getWidth() / 2, Align.center);
        }

        setScale(0);
        addAction(sequence(
                Actions.scaleTo(1, 1, .6f, Interpolation.swingOut),
                delay(1f, run(this::onEntranceDone))
        ));
    }

    @Override
    public void reloadBundle() {
        super.reloadBundle();
        find("shop/lb", Label.class).setText(Text.get("shop"));
        find("skins/lb", Label.class).setText(Text.get("characters"));
        find("resume/lb", Label.class).setText(Text.get("next_level"));
    }
}
