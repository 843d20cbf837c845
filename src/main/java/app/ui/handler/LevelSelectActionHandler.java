/*
 * Handles the level list popup: it opens on the page given by flag, and choosing a level closes it
 * and starts loading that level on the shared loading screen.
 */
package app.ui.handler;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

import app.config.LevelController;
import app.core.GameApp;
import app.home.LoadingScreen;
import app.popup.BasePopup;
import app.popup.LevelListPopup;
import app.event.ActionHandler;

import app.util.SoundPlayer;

public class LevelSelectActionHandler implements ActionHandler {
    BasePopup view;
    public LevelSelectActionHandler(BasePopup view){
        this.view=view;
    }

    @Override
    public void handleAction(Actor source, String action, int flag, Object object) {
        switch (action) {
            // flag selects the page, and the page is filled before the popup is placed and shown.
            case "show":
                ((LevelListPopup) view).showPage(flag);
                view.setX(0);
                GameApp.getViewport().showPopup(view, Align.center);
                view.showCentered();
                break;
            case "hide":
                SoundPlayer.play("click.mp3");
                view.remove();
                break;
            case "unlock":
                view.remove();
                break;
            case "selectLevel":
                SoundPlayer.play("click.mp3");
                // The popup sits on the UI root that the level screen shares, so it closes first.
                view.remove();
                LoadingScreen loadingScreen=GameApp.getMainScreen();
                // flag is the chosen level, and the area index is reset to 0 before the screen
                // switch.
                loadingScreen.startStageLoad(flag);

                LevelController.areaIndex=0;
                GameApp.getCurrentScreen().setScreen(loadingScreen);
                break;

            case "locale_change":
                view.reloadBundle();
                break;

        }

    }
}
