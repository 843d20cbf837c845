/*
 * Routes each action to the pause popup's own work. "show" refreshes the music and sound toggles,
 * then shows the popup centered. "resume", "home" and "replay" each leave through close(). The
 * music and sound toggles go through SettingHandler.toggle, which saves the session. "showfps"
 * flips the session's flag and has the HUD handler update its label.
 */
package app.ui.handler;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

import app.config.LevelController;
import app.core.GameApp;
import app.home.PlayScreen;
import app.popup.BasePopup;
import app.popup.PausePopup;
import app.event.ActionHandler;

import app.util.SoundPlayer;

/**
 * Handles the actions of the pause popup. The HUD's pause button pauses the level; every way out
 * of the popup unpauses it.
 */
public class PauseActionHandler implements ActionHandler {
    /**
     * The pause popup; "show" and the toggles cast it to PausePopup.
     */
    BasePopup view;

    public PauseActionHandler(BasePopup view) {
        this.view = view;
    }

    @Override
    public void handleAction(Actor source, String action, int flag, Object object) {
        switch (action) {
            case "show":
                ((PausePopup) view).refreshToggles();
                view.setX(0);
                GameApp.getViewport().showPopup(view, Align.center);
                view.showCentered();
                break;
            case "resume":
                SoundPlayer.play("click.mp3");
                close();
                break;
            case "home":
                SoundPlayer.play("click.mp3");
                GameApp.instance.changeScreen(GameApp.getInfinityModeScreen());
                close();
                break;
            case "replay":
                SoundPlayer.play("click.mp3");
                // Unpausing happens before the restart, and the cast expects the current screen to
                // be a PlayScreen.
                close();
                ((PlayScreen) GameApp.getCurrentScreen()).restartLevel();
                break;
            case "music":
            case "sound":
                SettingHandler.toggle(action);
                ((PausePopup) view).refreshToggles();
                break;
            case "showfps":
                // The hidden title tap switches the HUD's FPS label.
                GameApp.getSession().playData.showFps = !GameApp.getSession().playData.showFps;
                GameApp.getViewport().callHandler("hudPlayHandler", "showFps", 0, null);
                break;
            case "locale_change":
                view.reloadBundle();
                break;
        }
    }

    /**
     * Shared exit: unpauses the level through LevelController, then removes the popup.
     */
    private void close() {
        LevelController.setPaused(false);
        view.remove();
    }
}
