/*
 * Drives the victory popup and decides where the player goes after a win. "show" pauses the level,
 * fills in the result and attaches a native view to the stage; "hide" unpauses and removes both
 * views, and replay, resume and home all hide before acting. Resume and home share the same
 * once-only checks: unlock the lost castle when the level reaches its configured threshold,
 * otherwise show the rating popup at one configured level, otherwise take the plain next step (the
 * next level for resume, the infinity mode screen for home).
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
import app.popup.NativeViewGroup;
import app.popup.VictoryPopup;
import app.event.ActionHandler;

import util.ScreenSize;
import app.util.SoundPlayer;

public class VictoryActionHandler implements ActionHandler {
    /**
     * Created on every show, with no config check. It lives on the stage, not inside view, so it
     * must be removed on its own.
     */
    NativeViewGroup popup;

    BasePopup view;

    public VictoryActionHandler(BasePopup view) {
        this.view = view;
    }

    @Override
    public void handleAction(Actor source, String action, int flag, Object object) {
        switch (action) {
            case "show": {
                LevelController.setPaused(true);
                // object must be a non-null Integer holding the star count, and flag is passed
                // along as the second value.
                int star = (int) object;

                ((VictoryPopup) view).showResult(LevelController.levelId, flag, star);
                GameApp.getViewport().showPopup(view, Align.center);
                view.showCentered();
                SoundPlayer.stopMusic();
                SoundPlayer.play("win.mp3");
                GameApp.pollLoginController();

                popup = NativeViewGroup.create();
                if (popup != null) {
                    ScreenSize.getStage().addActor(popup);
                    popup.setPosition(view.getWidth() * 0.76f, view.getY(Align.center) + 50, Align.center);
                    popup.reposition();
                    popup.setVisible(true);
                }
                break;
            }
            case "hide":
                LevelController.setPaused(false);
                SoundPlayer.play("click.mp3");
                // Clearing actions drops any delayed coin animation that giveGoldReward attached
                // to view.
                view.clearActions();
                view.remove();
                if (popup != null) popup.remove();
                break;
            case "replay":
                SoundPlayer.play("click.mp3");
                // Replay always goes through runWithOptionalAd, with no level threshold; the
                // restart is the second runnable.
                view.runWithOptionalAd(
                        VictoryActionHandler::doNothing2,
                        () -> replayLevel(source, flag, object));


                break;
            case "resume":
                SoundPlayer.play("click.mp3");
                view.runWithOptionalAd(
                        VictoryActionHandler::doNothing,
                        () -> resumeOrUnlock(source, flag, object));

                break;
            case "home":
                // Hides first, which unpauses and removes both views, before a destination is
                // chosen.
                handleAction(source, "hide", flag, object);
                // The castle unlock takes priority over the rating prompt. With an unlock level of
                // 10, winning level 12 while unlockLostCastle is false sets the flag, logs in to
                // the play service, goes to the infinity screen and opens the unlock dialog; later
                // wins skip this branch.
                if (!GameApp.getSession().profile.unlockLostCastle && LevelController.levelId >= GameConfig.getUnlockLostCastle()) {
                    GameApp.getSession().profile.unlockLostCastle = true;
                    GameApp.getPlatform().getPlayService().login();
                    GameApp.instance.changeScreen(GameApp.getInfinityModeScreen());
                    // The delayed action goes on the stage because view has just been removed, and
                    // a removed actor's actions are not run.
                    ScreenSize.getStage().addAction(delay(0.5f, run(
                            VictoryActionHandler::openUnlockCastle
                    )));
                } else if (!GameApp.getSession().profile.showRating && LevelController.levelId == GameConfig.getLevelShowRate()) {
                    GameApp.getSession().profile.showRating = true;
                    GameApp.pollLoginController();

                    GameApp.getViewport().callHandler("rateHandler", "show", 0, (Runnable) () -> {
                        goHome();
                    });

                } else GameApp.instance.changeScreen(GameApp.getInfinityModeScreen());

                break;
            case "vic_ads":
                SoundPlayer.play("click.mp3");
                if (!GameApp.getPlatform().isVideoReady()) {
                    BasePopup.showMessage(view.getBundle().get("video_not_ready"));
                    return;
                }
                GameApp.whenReady(this::giveGoldReward);
                break;
            case "skins":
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
     * Same decision as home, but both the fallback and the rating callback move on to the next
     * level on the current PlayScreen.
     */
    private void resumeOrUnlock(Actor source, int flag, Object object) {
        handleAction(source, "hide", flag, object);
        if (!GameApp.getSession().profile.unlockLostCastle && LevelController.levelId >= GameConfig.getUnlockLostCastle()) {
            GameApp.getSession().profile.unlockLostCastle = true;
            GameApp.getPlatform().getPlayService().login();
            GameApp.instance.changeScreen(GameApp.getInfinityModeScreen());
            ScreenSize.getStage().addAction(delay(0.5f, run(
                    VictoryActionHandler::openUnlockCastleAfterDelay
            )));
        } else if (!GameApp.getSession().profile.showRating && LevelController.levelId == GameConfig.getLevelShowRate()) {
            GameApp.getSession().profile.showRating = true;
            GameApp.pollLoginController();

            GameApp.getViewport().callHandler("rateHandler", "show", 0, (Runnable) () -> {
                resumeGame();
            });
        } else ((PlayScreen) GameApp.getCurrentScreen()).nextLevel();
    }

    private void replayLevel(Actor source, int flag, Object object) {
        handleAction(source, "hide", flag, object);
        ((PlayScreen) GameApp.getCurrentScreen()).restartLevel();
    }

    private static void resumeGame() {
        ((PlayScreen) GameApp.getCurrentScreen()).nextLevel();
    }

    private static void goHome() {
        GameApp.instance.changeScreen(GameApp.getInfinityModeScreen());
    }

    private static void openUnlockCastle() {
        GameApp.getViewport().callHandler("unlockCastleHandler", "show", 0, null);
    }

    private static void openUnlockCastleAfterDelay() {
        GameApp.getViewport().callHandler("unlockCastleHandler", "show", 0, null);
    }

    private static void doNothing() {
    }

    private static void doNothing2() {
    }

    /**
     * Credits the ad coin amount at once and schedules the coin flight 0.5 s later on view. Hiding
     * the popup before then cancels the animation but keeps the coins.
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
     * Ten coins fly from the screen center to the shop button's corner offset by (37, 33), and the
     * HUD money displays are refreshed once they land.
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
}
