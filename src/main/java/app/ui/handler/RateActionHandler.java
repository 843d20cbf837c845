package app.ui.handler;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

import app.core.GameApp;
import app.popup.BasePopup;
import app.event.ActionHandler;

import app.util.SoundPlayer;

/**
 * Handles the actions of the rating popup. "show" may carry a Runnable (the victory flow's next
 * step), which runs when the popup closes by any button. The title's "debugMode" tap is left
 * unhandled: what it should do is unknown.
 */
public class RateActionHandler implements ActionHandler {
    BasePopup view;
    /** Runs once the popup closes; null when the popup was opened from the settings. */
    Runnable onClose;

    public RateActionHandler(BasePopup view) {
        this.view = view;
    }

    @Override
    public void handleAction(Actor source, String action, int flag, Object object) {
        switch (action) {
            case "show":
                onClose = object instanceof Runnable ? (Runnable) object : null;
                view.setX(0);
                GameApp.getViewport().showPopup(view, Align.center);
                view.showCentered();
                break;
            case "yes":
                // No store address exists in the game, so a yes only keeps the prompt from coming
                // back.
                SoundPlayer.play("click.mp3");
                GameApp.getSession().profile.showRating = true;
                GameApp.pollLoginController();
                close();
                break;
            case "no":
            case "hide":
                SoundPlayer.play("click.mp3");
                close();
                break;
            case "locale_change":
                view.reloadBundle();
                break;
        }
    }

    private void close() {
        view.remove();
        if (onClose != null) onClose.run();
    }
}
