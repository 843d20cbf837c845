/*
 * Handles the lucky spin popup: showing it first checks whether enough time has passed since the
 * last spin to grant a new one, and the spin button is passed on to LuckySpinPopup.
 */
package app.ui.handler;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

import app.core.GameApp;
import app.popup.BasePopup;
import app.popup.LuckySpinPopup;
import app.event.ActionHandler;

import app.util.SoundPlayer;

public class SpinActionHandler implements ActionHandler {

    BasePopup view;

    public SpinActionHandler(BasePopup view) {
        this.view = view;
    }

    @Override
    public void handleAction(Actor source, String action, int flag, Object object) {
        switch (action) {
            case "show":
                view.setX(0);
                // A new spin becomes available twelve hours after the last one.
                if (System.currentTimeMillis() - GameApp.getSession().profile.lastSpin > 24 * 60 * 60 * 1000 * 0.5) {
                    // The limit is 86,400,000 × 0.5 = 43,200,000 ms, computed as a double; a
                    // shorter gap leaves haveSpin as it was.
                    GameApp.getSession().profile.haveSpin = true;
                    GameApp.pollLoginController();
                }
                GameApp.getViewport().showPopup(view, Align.center);
                view.showCentered();
                break;
            case "hide":
                SoundPlayer.play("click.mp3");
                view.remove();
                break;
            case "spin":
                SoundPlayer.play("click.mp3");
                ((LuckySpinPopup) view).onSpinClicked();
                break;
            case "locale_change":
                view.reloadBundle();
                break;
        }
    }
}
