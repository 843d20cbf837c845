/*
 * Drives the level-failed popup: every UI action string goes through one switch in handleAction,
 * and several cases reuse the "hide" case by calling handleAction again. "show" pauses the level,
 * fills in the result, plays sounds and may attach a native view to the stage. "hide" unpauses and
 * removes both views. Restart and home both log analytics through reportLevelFailed before
 * leaving. The revive and coin-reward paths depend on GameApp.whenReady callbacks that come back
 * into the private helpers below.
 */
package app.ui.handler;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.model.dto.ShopDto;

import app.config.GameConfig;
import app.config.LevelController;
import app.core.GameApp;
import app.home.PlayScreen;
import app.popup.BasePopup;
import app.popup.FailedScreen;
import app.popup.NativeViewGroup;
import app.event.ActionHandler;

import util.ScreenSize;
import app.util.SoundPlayer;

public class FailedActionHandler implements ActionHandler {
    /**
     * Cast to FailedScreen in "show", so it must be that type whenever "show" is handled.
     */
    BasePopup view;
    /**
     * Created on "show" only when the config allows it and create returns non-null. It is added to
     * the stage rather than to view, so view.remove() leaves it in place; hide, skins and shop
     * remove it on their own.
     */
    NativeViewGroup popup;

    public FailedActionHandler(BasePopup view) {
        this.view = view;
    }

    @Override
    public void handleAction(Actor source, String action, int flag, Object object) {
        switch (action) {
            case "show":
                // Pauses play while the popup is up; within this handler only the "hide" case
                // unpauses.
                LevelController.setPaused(true);
                ((FailedScreen)view).setResult(LevelController.levelId,GameApp.getSession().playData.score);
                GameApp.getViewport().showPopup(view, Align.center);
                view.showCentered();
                SoundPlayer.stopMusic();
                SoundPlayer.play("popup_lose.mp3");
                // Asks the play HUD handler to reset, passing true as its object.
                GameApp.getViewport().callHandler("hudPlayHandler","resetHUD",0,true);
                if (GameConfig.isShowNativeFailed()) {
                    popup = NativeViewGroup.create();
                    if (popup != null) {
                        ScreenSize.getStage().addActor(popup);
                        // Places the native view at 76% of the popup's width and 50 units above
                        // its vertical center. For example, a 1000-wide popup centered at y 400
                        // puts it at (760, 450).
                        popup.setPosition(view.getWidth() * 0.76f, view.getY(Align.center) + 50, Align.center);
                        popup.reposition();
                        popup.setVisible(true);
                    }
                }
                break;
            case "hide":
                LevelController.setPaused(false);
                // Null when the native view was never created, for example when the config flag is
                // off.
                if (popup != null) {
                    popup.remove();
                }
                view.remove();
                break;
            case "restart":
                SoundPlayer.play("click.mp3");
                // Logged before branching, so both the ad path and the direct path record the
                // failure.
                reportLevelFailed();
                // Above the configured level count, the reload goes through runWithOptionalAd with
                // a no-op as its first runnable; at or below it, the reload runs at once. With a
                // count of 3, level 3 reloads directly and level 4 goes through runWithOptionalAd.
                if (LevelController.levelId > GameConfig.getLevelRestartFullscreenCount()) {
                    view.runWithOptionalAd(
                            FailedActionHandler::doNothing,
                            () -> hideAndReload(source, flag, object));
                } else hideAndReload(source, flag, object);

                break;
            case "home":
                // The failure is logged here before switching to the infinity mode screen.
                reportLevelFailed();
                SoundPlayer.play("click.mp3");
                GameApp.instance.changeScreen(GameApp.getInfinityModeScreen());
                // Hiding after the screen change still unpauses the level and removes the native
                // view.
                handleAction(source,"hide",flag,object);
                break;
            case "revive":
                SoundPlayer.play("click.mp3");
                // A stocked item 5 pays for the revive without an ad, and one unit is spent only
                // after the popup has been hidden.
                if (GameApp.getSession().inventory.remain(5) > 0) {
                    handleAction(source, "hide", flag, object);
                    GameApp.getSession().inventory.addItem(5, -1);
                    ((PlayScreen) GameApp.getCurrentScreen()).revive();
                } else {
                    // With no item 5 left, the revive needs a rewarded video; if none is ready,
                    // the player gets a message and the popup stays open.
                    if (!GameApp.getPlatform().isVideoReady()) {
                        BasePopup.showMessage(view.getBundle().get("video_not_ready"));
                        return;
                    }
                    // whenReady hands back a success flag, and reviveAfterAd acts only when it is
                    // true.
                    GameApp.whenReady(s -> reviveAfterAd(source, flag, object, s));
                }
                break;
            case "vic_ads":
                SoundPlayer.play("click.mp3");
                if (!GameApp.getPlatform().isVideoReady()) {
                    BasePopup.showMessage(view.getBundle().get("video_not_ready"));
                    return;
                }
                GameApp.whenReady(this::giveGoldReward);
                // The bundle reloads straight after the request, not from inside the reward
                // callback.
                view.reloadBundle();
                break;
            case "skins":
                // Removed so it does not sit over the shop; the field keeps its reference, so a
                // later "hide" calls remove on it again.
                if (popup != null) popup.remove();
                SoundPlayer.play("click.mp3");

                GameApp.getViewport().callHandler("shopHandler", "show", 0, ShopDto.ShopType.CHARACTER);
                break;
            case "shop":
                if (popup != null) popup.remove();

                SoundPlayer.play("click.mp3");
                GameApp.getViewport().callHandler("shopHandler", "show", 0, ShopDto.ShopType.ITEM);
                break;

            case "locale_change":
                view.reloadBundle();
                break;
        }
    }

    /**
     * Hides first, so the level is unpaused and both views are gone, then restarts the level on
     * the current screen, which must be a PlayScreen.
     */
    private void hideAndReload(Actor source, int flag, Object object) {
        handleAction(source, "hide", flag, object);
        ((PlayScreen) GameApp.getCurrentScreen()).restartLevel();
    }

    /**
     * On success this matches the item-based revive without spending stock, and it logs a videoads
     * event of type revive; on failure the popup stays open.
     */
    private void reviveAfterAd(Actor source, int flag, Object object, boolean success) {
        if (success) {
            handleAction(source, "hide", flag, object);
           ((PlayScreen) GameApp.getCurrentScreen()).revive();
            ObjectMap<String, Object> data = new ObjectMap<>();
            data.put("type", "revive");
            GameApp.getPlatform().logEvent("videoads", data);
        }
    }

    /**
     * Credits the configured ad coin amount at once. Half a second later it plays the coin
     * animation toward the popup's shop button; that delayed action is attached to view.
     */
    private void giveGoldReward(boolean success) {
        if (success) {
            GameApp.getSession().profile.addMoney(GameConfig.getCoinAds());
            Vector2 dest = BasePopup.toStageCoordsOffset(view.find("shop", Actor.class), 0, 0, Align.bottomLeft);
            view.addAction(delay(0.5f, run(() -> showCoinFly(dest))));
            ObjectMap<String, Object> data = new ObjectMap<>();
            data.put("type", "gold");
            GameApp.getPlatform().logEvent("videoads", data);
        }
    }

    /**
     * Sends two events: one with no data whose name carries the level id (for example
     * level_failed_7 for level 7), and level_failed with map_id and times_dead.
     */
    private static void reportLevelFailed() {
        ObjectMap<String, Object> data2 = new ObjectMap<>();
        data2.put("map_id", LevelController.levelId);
        data2.put("times_dead", GameApp.getSession().playData.times_dead);
        GameApp.getPlatform().logEvent("level_failed_" + LevelController.levelId);
        GameApp.getPlatform().logEvent("level_failed", data2);
    }

    /**
     * Ten coins fly from the screen center to the target point offset by (37, 33), and when they
     * land both the home and the play HUD money displays are refreshed.
     */
    private static void showCoinFly(Vector2 dest) {
        BasePopup.flyCoins(10, ScreenSize.width() / 2f, ScreenSize.height() / 2f, dest.x + 37, dest.y + 33, () -> {
            refreshHudMoney();
        });
    }

    private static void refreshHudMoney() {
        GameApp.getViewport().callHandler("homeHandler", "updateMoney", 0, null);
        GameApp.getViewport().callHandler("hudPlayHandler", "updateCoin", 0, null);
    }

    /**
     * Empty runnable passed as the first argument to runWithOptionalAd.
     */
    private static void doNothing() {
    }
}
