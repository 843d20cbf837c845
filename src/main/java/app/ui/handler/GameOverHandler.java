/*
 * Shows the game-over popup: it pauses the level, shows and submits the score, keeps the best
 * score, optionally adds a native view beside the popup, and logs the run. Continuing closes the
 * popup and returns to the infinity mode screen, with an optional ad in between once the level id
 * passes a configured count. The native view is held in a field so "hide" can remove it.
 */
package app.ui.handler;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;

import app.config.GameConfig;
import app.config.LevelController;
import app.core.GameApp;
import app.popup.BasePopup;
import app.popup.CastleFailedPopup;
import app.popup.NativeViewGroup;

import app.event.ActionHandler;

import java.util.Arrays;
import java.util.List;

import util.ScreenSize;
import app.util.SoundPlayer;

public class GameOverHandler implements ActionHandler {

	
	BasePopup screen;
	/**
	 * Null unless the config enabled it and NativeViewGroup.create returned one.
	 */
	NativeViewGroup popup;
	
	
	public GameOverHandler(BasePopup screen) {
		this.screen = screen;
	}

	@Override
	public void handleAction(Actor actor, String action, int i, Object o) {
		switch (action) {
			case "locale_change":
				screen.reloadBundle();
				break;
			case "show":
				LevelController.setPaused(true);
				((CastleFailedPopup)screen).updateScore(GameApp.getSession().playData.score);
				GameApp.getViewport().showPopup(screen, 1);
				screen.showCentered();
				SoundPlayer.stopMusic();
				SoundPlayer.play("popup_lose.mp3");
				GameApp.getViewport().callHandler("hudPlayHandler", "resetHUD", 0, true);
				List<String> ldbId = Arrays.asList("ldb_all", "ldb_daily", "ldb_weekly");
				// The same score goes to all three leaderboard ids.
				GameApp.getPlatform().getPlayService().updateScore(ldbId, GameApp.getSession().playData.score);


				// Only a strictly higher score replaces the best, so ties leave it unchanged.
				if (GameApp.getSession().playData.score > GameApp.getSession().profile.bestScore) {
					GameApp.getSession().profile.bestScore = GameApp.getSession().playData.score;
					GameApp.pollLoginController();
				}

				if(GameConfig.isPopupItemTv()) {
					popup =  NativeViewGroup.create();
					if (popup != null) {
						ScreenSize.getTopLayer().addActor(popup);
						// Placed at 76% of the popup width and 50 units above its vertical center,
						// on the top layer instead of inside the popup.
						popup.setPosition(screen.getWidth() * 0.76f, screen.getY(Align.center) + 50, Align.center);
						popup.reposition();
						popup.setVisible(true);
					}
				}

				ObjectMap<String, Object> params = new ObjectMap<>();
				params.put("score", GameApp.getSession().playData.score);
				params.put("gold_collect", GameApp.getSession().playData.coin);
				params.put("reason", GameApp.getSession().playData.reason_dead);
				params.put("mapname", GameApp.getSession().playData.curMapName);
				params.put("prevmapname", GameApp.getSession().playData.prevMapName);
				GameApp.getPlatform().logEvent("castle_failed", params);

				break;	
			case "hide":
				LevelController.setPaused(false);
				if(popup != null)
					popup.remove();
				screen.remove();
				break;
			case "continue": {
				SoundPlayer.play("click.mp3");
				// Levels up to the configured count continue at once; later ones go through
				// runWithOptionalAd, with a no-op and closeAndContinue as its two callbacks.
				if(LevelController.levelId > GameConfig.getLevelRestartFullscreenCount()) {
					screen.runWithOptionalAd(
							() -> doNothing(),
							() -> closeAndContinue(actor, i, o)
					);
				}
				else {
					closeAndContinue(actor, i, o);
				}
			}
				break;
		}
	}

	private static void doNothing() {

	}

	/**
	 * Hides first, which unpauses the level and removes the native view, then has infinity mode
	 * refresh before the screen switches.
	 */
	private void closeAndContinue(Actor actor, int i, Object o) {
		handleAction(actor, "hide", i, o);
		GameApp.getViewport().callHandler("infinityModeHandler", "showNoAction", 0, null);
		GameApp.getViewport().callHandler("infinityModeHandler", "actionScore", 0, null);
		GameApp.instance.changeScreen(GameApp.getInfinityModeScreen());
	}

}
