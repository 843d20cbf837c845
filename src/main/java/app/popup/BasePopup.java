/*
 * Holds the behaviour shared by the popups: a localized string bundle, a slide-in entrance, and
 * static helpers that act on the shared viewport. showToast builds one static banner on first use
 * and registers it with the viewport. On each call it slides the banner down from the top edge,
 * holds it for two seconds and slides it back, reusing the same actors and click binding. flyCoins
 * spawns coin images that scatter and then fly to a target point, scheduling a collect effect per
 * coin, two sounds and an optional completion callback on the viewport's action timeline.
 * runWithOptionalAd routes a reward either through a rewarded ad or straight to its callbacks.
 */
package app.popup;

import builder.ButtonBuilder;
import builder.GroupBuilder;
import builder.ImageBuilder;
import builder.LabelBuilder;

import callback.BoolCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

import app.config.GameConfig;
import app.config.LevelController;

import app.core.GameApp;

import effects.EffectFactory;

import app.event.ActionHandler;

import util.ScreenSize;
import app.util.SoundPlayer;

import widget.TableGroup;

public abstract class BasePopup extends TableGroup {
    /**
     * Loaded once when the popup is created, using the language key current at that moment;
     * reloadBundle replaces it after a language change.
     */
    I18NBundle bundle = GameApp.getDataStore().loadBundle(GameApp.getSession().setting.getI18nKey());
    Image background = (Image) ImageBuilder
            .create()
            .color("FFFFFF", 0.8f)
            .size(ScreenSize.width(), ScreenSize.height() * 3)
            .build();

    /**
     * Starts at full screen size; subclasses may resize themselves afterwards.
     */
    public BasePopup() {
        super(ScreenSize.width(), ScreenSize.height());
    }

    /**
     * Shared by every popup and created lazily by the first showToast call; later calls only
     * reposition and relabel the same group.
     */
    static TableGroup toast;
    static class ToastHandler implements ActionHandler {
        static ToastHandler INSTANCE = new ToastHandler();
        public static ToastHandler getInstance() {
            return INSTANCE;
        }
        @Override
        public void handleAction(Actor actor, String action, int index, Object param) {
            // A tap disables the button for one second so repeated taps cannot fire twice, then
            // posts the Runnable carried as param to run on the render thread's next frame.
            if (action.equals("click")) {
                System.out.println("toast click");
                actor.setTouchable(Touchable.disabled);
                actor.addAction(Actions.delay(1, Actions.touchable(Touchable.enabled)));
                if (param instanceof Runnable)  Gdx.app.postRunnable((Runnable) param);
            }
        }
    }
    /**
     * btnText must not be null. An empty string hides the button and widens the message to 850 so
     * it takes the button's space. Any other text shows the button, keeps the message at 650 wide,
     * and binds onClick to the button as the click parameter.
     */
    public static void showToast(String message, String btnText, Runnable onClick) {
        boolean firstShow = toast == null;
        if (firstShow) {
            toast = (TableGroup) GroupBuilder.create().size(900, 150).pos(0, -150).align(Align.top | Align.center)
                    .parent(GameApp.getViewport()).children(
                    ImageBuilder.create().ninePatch("com_popup",40,40,40,40).size(900, 150)
                            .align(Align.center),
                    LabelBuilder.create().text(message).font("font_unstroke").color("b8763b").fontScale(0.7f)
                            .wrap(true,700).pos(0,10).name("lbContent").align(Align.center),
                    ButtonBuilder.create().image("btn_green").pos(30,0).align(Align.right | Align.center)
                            .name("click").children(LabelBuilder.create().text("Click")
                                    .font("font_normal").fontScale(0.7f).pos(0,10).align(Align.center)
                                    .name("lb"))).build();
            // Puts the message's left edge at x 25, so the text starts near the banner's left side
            // and leaves the right side for the button.
            toast.find("lbContent", Label.class).setX(25);
            GameApp.getViewport().registerActor("toast", toast);
            GameApp.getViewport().registerHandler("toastHandler", ToastHandler.getInstance());
        }
        // Brought to the front with its running actions cleared, so a toast requested while
        // another is still animating restarts from the top instead of finishing the old sequence.
        toast.toFront();
        toast.clearActions();
        // Placed just above the visible area, it slides down until its bottom is 170 below the top
        // edge (a 1920-high viewport gives y 1750), waits 2 s, then slides back out, about 2.4 s
        // in all.
        toast.setY(GameApp.getViewport().getHeight());
        toast.addAction(Actions.sequence(
                Actions.moveTo(toast.getX(), GameApp.getViewport().getHeight() - 170, 0.2f, Interpolation.swingOut),
                Actions.delay(2),
                Actions.moveTo(toast.getX(), GameApp.getViewport().getHeight(), 0.2f, Interpolation.swingIn)));
        boolean notShowBtn = btnText.isEmpty();
        TableGroup button = toast.find("click", TableGroup.class);
        button.setVisible((!notShowBtn));
        toast.find("lbContent", Label.class).setText(message);
        toast.find("lbContent", Label.class).setWidth(notShowBtn ? 850 : 650);
        if (!notShowBtn) {
            // Drop the last listener when there is more than one, before bindClick is called
            // again.
            if (button.getListeners().size > 1) button.getListeners().pop();
            button.find("lb", Label.class).setText(btnText);
            GameApp.getViewport().bindClick("toast/click", "toastHandler", "click", 0, onClick);
        }
        // swiping the toast upwards hides it early
        if (firstShow) toast.addListener(new DragListener(){
            float startY;
            @Override
            public void dragStart(InputEvent event, float x, float y, int pointer) {
                startY = y;
                super.dragStart(event, x, y, pointer);
            }

            @Override
            public void dragStop(InputEvent event, float x, float y, int pointer) {
                float deltaY = Math.abs(y - startY);
                // Scene2d's y axis points up, so a y more than 20 above startY is an upward swipe;
                // shorter or downward drags leave the timed sequence running.
                if (y > startY && deltaY > 20) {
                    toast.clearActions();
                    toast.addAction(Actions.moveTo(toast.getX(), GameApp.getViewport().getHeight(), 0.2f, Interpolation.swingIn));
                }
                super.dragStop(event, x, y, pointer);
            }
        });
    }

    private static final Vector2 tmpVector = new Vector2();

    /**
     * getX(align) minus getX() is the offset of the aligned point inside the actor, for example 50
     * for a 100-wide actor with centre alignment; dx and dy are added before converting to stage
     * coordinates. Because cpy returns a new vector, each caller gets its own result and tmpVector
     * itself is not changed.
     */
    public static Vector2 toStageCoordsOffset(Actor actor, float dx, float dy, int align) {
        return actor.localToStageCoordinates(tmpVector.cpy().set(
                dx + actor.getX(align) - actor.getX(),
                dy + actor.getY(align) - actor.getY()
        ));
    }

    /**
     * Same as toStageCoordsOffset with a zero offset.
     */
    public static Vector2 toStageCoords(Actor actor, int align) {
        return actor.localToStageCoordinates(tmpVector.cpy().set(
                actor.getX(align) - actor.getX(),
                actor.getY(align) - actor.getY()
        ));
    }

    /**
     * Each coin moves to a random point within 60 units of the centre over spawnFlyTime, waits the
     * same time, then flies to the label point. A spawn offset of (30, 40) is 50 units away,
     * giving 0.25 s out and 0.25 s still; a label 1000 units from the centre adds 1 s of flight.
     */
    public static void flyCoins(int count, float centerX, float centerY, float labelPadX, float labelPadY, Runnable onFinish) {
        Vector2 center = new Vector2(centerX, centerY);
        Vector2 label = new Vector2(labelPadX, labelPadY);
        float maxFlyTime = 0;
        float maxDistance = 0;
        float flyTime = 0;
        for (int i = 0; i < count; i++) {
            Image coin = new Image(GameApp.getDataStore().getRegion("ui", "coin"));
            float mx = MathUtils.random(-60f, 60f);
            float my = MathUtils.random(-60f, 60f);
            Vector2 medium = center.cpy().set(center.x + mx, center.y + my);
            float distance = center.dst(medium);
            float spawnFlyTime = distance / 200;
            float finalDistance = center.dst(label);
            // Centre and label do not change inside the loop, so flyTime is the same for every
            // coin, and maxFlyTime ends equal to it whenever count is above zero.
            flyTime = finalDistance / 1000;
            if (distance > maxDistance) maxDistance = distance;
            if (flyTime > maxFlyTime) maxFlyTime = flyTime;
            coin.setPosition(center.x, center.y);
            coin.setOrigin(Align.center);
            coin.setScale(1);
            float finalFlyTime = flyTime;
            coin.addAction(Actions.sequence(
                    Actions.moveTo(center.x + mx, center.y + my, spawnFlyTime),
                    Actions.delay(spawnFlyTime),
                    Actions.moveTo(label.x, label.y, finalFlyTime, Interpolation.swingIn),
                    Actions.run(() -> collectCoin(coin, labelPadX, labelPadY))
            ));
            GameApp.getViewport().addActor(coin);
        }
        SoundPlayer.play("flyCoin.mp3");
        // Uses the largest spawn distance: onFinish runs after flyTime plus maxDistance/200 plus
        // 0.5 s, and the collect sound uses the same delay without the extra half second. With
        // count 0 both delays are 0 apart from that 0.5.
        float maxSpawnFlyTime = maxDistance / 200;
        GameApp.getViewport().addAction(Actions.delay(maxFlyTime + maxSpawnFlyTime + 0.5f, Actions.run(() -> runSafely(onFinish))));
        GameApp.getViewport().addAction(Actions.delay(flyTime + maxSpawnFlyTime, Actions.run(BasePopup::playCollectSound)));
    }

    /**
     * Removes the coin and plays a one-shot money effect offset 22 units from the label point.
     */
    private static void collectCoin(final Image coin, final float labelX, final float labelY) {
        coin.remove();
        EffectFactory.get("money_tick")
                .spawn(GameApp.getViewport(), (int)labelX + 22, (int)labelY + 22)
                .setLoop(false);
    }

    private static void runSafely(Runnable r) {
        if (r != null) r.run();
    }
    private static void playCollectSound() {
        SoundPlayer.play("collectGems.mp3");
    }


    public static void showMessage(String message) {
        showToast(message, "", null);
    }

    public void showCentered() {
        showAt(0, 0);
    }

    public void showAt(float dx, float dy) {
        // Starts with its bottom edge at the top of the screen, then moves so that its centre
        // lands on the screen centre shifted by dx and dy, over 0.6 s with an overshoot.
        setY(ScreenSize.height());
        addAction(Actions.moveToAligned(ScreenSize.width() / 2f + dx, ScreenSize.height() / 2f + dy, Align.center, 0.6f, Interpolation.swingOut));
    }

    public I18NBundle getBundle() {
        return bundle;
    }

    public void reloadBundle() {
        String lang = GameApp.getSession().setting.getI18nKey();
        bundle = GameApp.getDataStore().loadBundle(lang);
    }

    /**
     * If an ad is available and the current level is past the configured threshold, onSuccess and
     * onFail are posted from the ad's two callbacks. Otherwise both callbacks are invoked at once
     * with true, so both runnables are posted. A null runnable is skipped.
     */
    public void runWithOptionalAd(Runnable onSuccess, Runnable onFail) {
        BoolCallback adStart = (success) -> postCallback(onSuccess, success);
        BoolCallback adComplete = (success) -> postAltCallback(onFail, success);
        if (GameApp.getPlatform().isAdAvailable() && LevelController.levelId > GameConfig.getLevelToShowFullscreen()) {
            GameApp.getPlatform().showRewardedAd(adStart, adComplete);
        } else {
            adStart.call(true);
            adComplete.call(true);
        }
    }

    /**
     * Posts r to run on the next frame whatever the flag is; a null r is ignored.
     */
    private static void postCallback(Runnable r, boolean flag) {
        if (r != null) Gdx.app.postRunnable(r);
    }

    private static void postAltCallback(Runnable r, boolean flag) {
        if (r != null) Gdx.app.postRunnable(r);
    }

}
